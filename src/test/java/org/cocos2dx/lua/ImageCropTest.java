/*
 * Checks the edge cases of the image flow with the AppActivityTest helpers. A cancelled or empty
 * step must start nothing further, a crop with no file must still be reported, and a camera
 * request without both permissions must fall back to the gallery.
 */
package org.cocos2dx.lua;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.cocos2dx.lua.AppActivityTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ImageCropTest {
	/**
	 * No file is ever written for this pick, so a crop started from it has no image behind it and
	 * only the chain of intents is tested.
	 */
	static final Intent PICKED = new Intent().setData(Uri.parse("file:///picked.jpg"));

	@Before
	public void start()
	{
		// Reuses AppActivityTest.start so that the shared static activity is this test's fresh
		// one.
		new AppActivityTest().start();
	}

	static Intent cropOfGalleryImage(String name)
	{
		ImageCrop.openPhoto(name);
		answer(started(), Activity.RESULT_OK, PICKED);
		return started();
	}

	@Test
	public void cancelledStepEndsTheFlow() throws IOException
	{
		grant(CAMERA, WRITE_EXTERNAL_STORAGE);
		ImageCrop.openCamera("cancelled");
		answer(started(), Activity.RESULT_CANCELED, null);
		assertNull(started());

		ImageCrop.openPhoto("cancelled");
		// Even when it carries a URI, a cancelled pick starts no crop.
		answer(started(), Activity.RESULT_CANCELED, PICKED);
		assertNull(started());

		Intent crop = cropOfGalleryImage("cancelled");
		writeJpeg((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT), 600);
		answer(crop, Activity.RESULT_CANCELED, null);
		assertNull(started());
		// A cancelled crop leaves the 600px file that was written alone and builds no thumbnail
		// from it.
		assertFalse(thumbnail(crop, "cancelled").exists());
	}

	@Test
	public void galleryResultWithoutUriStartsNoCrop()
	{
		ImageCrop.openPhoto("nouri");
		answer(started(), Activity.RESULT_OK, null);
		assertNull(started());
		ImageCrop.openPhoto("nouri");
		// An answer with an intent but no data URI also counts as no image.
		answer(started(), Activity.RESULT_OK, new Intent());
		assertNull(started());
	}

	@Test
	public void undecodableCropWritesNoThumbnailButReports()
	{
		// The crop app wrote no file, so there is nothing to decode.
		Intent crop = cropOfGalleryImage("undecodable");
		answer(crop, Activity.RESULT_OK, null);
		assertFalse(thumbnail(crop, "undecodable").exists());
		// The log line is matched word for word, so changing that string breaks this test.
		assertTrue(ShadowLog.getLogsForTag("ImageCrop").stream().anyMatch(log -> log.msg.equals("图片已经保存，通知c++层")));
	}

	@Test
	public void openCameraWithOnePermissionOpensTheGallery()
	{
		grant(CAMERA);
		ImageCrop.openCamera("one");
		assertEquals(Intent.ACTION_PICK, started().getAction());
		// The second half swaps which of the two permissions is missing.
		shadowOf(activity.getApplication()).denyPermissions(CAMERA);
		grant(WRITE_EXTERNAL_STORAGE);
		ImageCrop.openCamera("one");
		assertEquals(Intent.ACTION_PICK, started().getAction());
	}
}
