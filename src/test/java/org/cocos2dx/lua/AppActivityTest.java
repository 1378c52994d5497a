/*
 * Drives the activity under Robolectric. Each test builds a fresh AppActivity, plays an outside
 * app by taking the intent the code started and feeding a result back, and then checks the files
 * written or the log. The static helpers and the static activity field are shared with
 * ImageCropTest and MyLocationListenerTest, which call start() themselves, so start() must run
 * before any helper is used.
 */
package org.cocos2dx.lua;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** One test a job; the test plays the Lua scripts and the camera, gallery and crop apps. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	/**
	 * Static so the other test classes can reach it; every start() replaces it, so it only ever
	 * holds the running test's activity.
	 */
	static AppActivity activity;

	@Before
	public void start()
	{
		activity = Robolectric.buildActivity(AppActivity.class).setup().get();
	}

	static void grant(String... permissions)
	{
		shadowOf(activity.getApplication()).grantPermissions(permissions);
	}

	static Intent started()
	{
		// Takes the oldest intent the activity has started, or null when none is left; each call
		// consumes one, so a second call sees the next.
		return shadowOf(activity).getNextStartedActivity();
	}

	static void answer(Intent request, int resultCode, Intent data)
	{
		// Finishes the app that request started, which reaches AppActivity.onActivityResult with
		// that intent's request code.
		shadowOf(activity).receiveResult(request, resultCode, data);
	}

	static void writeJpeg(Uri uri, int size) throws IOException
	{
		File file = new File(uri.getPath());
		// The output folder the code picks may not exist yet in the test's file system.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Makes a square image of the given side: 800 for a camera or gallery photo, and 600
			// to match the crop size the code asks for.
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	static File thumbnail(Intent crop, String name)
	{
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The thumbnail is expected beside the crop output, named after the request name plus
		// "small.jpg", so "camera" gives camerasmall.jpg.
		return new File(new File(output.getPath()).getParent(), name + "small.jpg");
	}

	/** Checks the crop of source, answers it with a 600x600 JPEG and checks the thumbnail. */
	static void crop(Uri source, String name) throws IOException
	{
		Intent crop = started();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(source, crop.getData());
		assertEquals("image/*", crop.getType());
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		assertEquals(1, crop.getIntExtra("aspectY", 0));
		assertEquals(600, crop.getIntExtra("outputX", 0));
		assertEquals(600, crop.getIntExtra("outputY", 0));
		assertFalse(crop.getBooleanExtra("return-data", true));
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals(name + ".jpg", output.getLastPathSegment());
		writeJpeg(output, 600);
		// The answer carries no data, because the crop asked for return-data false, so the code
		// must read the output file itself.
		answer(crop, Activity.RESULT_OK, null);
		File thumbnail = thumbnail(crop, name);
		assertTrue(thumbnail.exists());
		Bitmap small = BitmapFactory.decodeFile(thumbnail.getPath());
		// The 600x600 crop must come back scaled to 100 on both sides.
		assertEquals(100, small.getWidth());
		assertEquals(100, small.getHeight());
	}

	@Test
	public void photoFromTheCamera() throws IOException
	{
		grant(CAMERA, WRITE_EXTERNAL_STORAGE);
		ImageCrop.openCamera("camera");
		Intent camera = started();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Uri temp = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("temp.jpg", temp.getLastPathSegment());
		writeJpeg(temp, 800);
		answer(camera, Activity.RESULT_OK, null);
		// The crop must read the camera's own temp file, the one just written.
		crop(temp, "camera");
	}

	@Test
	public void photoFromTheGallery() throws IOException
	{
		ImageCrop.openPhoto("gallery");
		Intent pick = started();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		assertEquals("image/*", pick.getType());
		Uri picked = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "picked.jpg"));
		writeJpeg(picked, 800);
		answer(pick, Activity.RESULT_OK, new Intent().setData(picked));
		crop(picked, "gallery");
	}

	@Test
	public void oneLocation()
	{
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		MyLocationListener.StartLocation();
		// Robolectric's GPS fix passes through the LocationClient stub as type 61, and the test
		// expects the listener to log it under LocationResult as this exact string.
		assertEquals("{\"error code\" : 61,\"latitude\" : 39.9,\"longitude\" : 116.4,\"describe\" : \"gps定位成功\"}",
				ShadowLog.getLogsForTag("LocationResult").get(0).msg);
	}
}
