/*
 * Runs a photo-picking flow for the native game layer. openCamera or openPhoto starts a camera
 * capture or a gallery pick, and onActivityResult passes the chosen image to the system crop
 * activity. After the crop, it writes a 100x100 thumbnail and reports the saved path through the
 * native onImageSaved callback. All state is static: the activity set by init, the base file name
 * from the last open call, and imgUri. imgUri first points at the camera's temp file and is then
 * repointed at the crop output. init must run before either open call, and the host activity must
 * forward its results to onActivityResult.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.cocos2dx.lib.Cocos2dxActivity;

public class ImageCrop{
	
	// 请求码
    public static final int NONE = 0;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult: camera
     * capture, gallery pick, then crop.
     */
    public static final int PHOTOHRAPH = 1;// 拍照
    public static final int PHOTOZOOM = 2;
    public static final int PHOTORESOULT = 3;// 结果
    public static final String IMAGE_UNSPECIFIED = "image/*";
    public static final String photoname = "";
    private static ImageCrop instance = null;
    private static Cocos2dxActivity activity = null;
    private static String TAG = "ImageCrop";
    /**
     * Every file goes directly under the external storage root, e.g. cookieName "avatar" gives
     * "<root>/avatar.jpg" and "<root>/avatarsmall.jpg".
     */
    private static String savePath = Environment.getExternalStorageDirectory() + "/";
	
    private static String filename = "";
    private static String photoName = "";
    private static Uri imgUri = null;
    private static Uri smallimgUri = null;
    
	public static void openCamera(String cookieName)
	{
		if(activity != null)
		{
			// If either permission is denied, the flow falls back to the gallery instead of the
			// camera.
			int status = Cocos2dxActivity.getContext().checkSelfPermission(Manifest.permission.CAMERA);
            int status2 = Cocos2dxActivity.getContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            
            // Both permissions are needed to capture into the external file.
            if(status != PackageManager.PERMISSION_DENIED && status2 != PackageManager.PERMISSION_DENIED)
			{
				filename = cookieName;
				photoName= filename + ".jpg";
				File saveDir = new File(savePath);
				if (!saveDir.exists()) {
					saveDir.mkdirs();
				}

				// The camera writes into temp.jpg, which is removed first so the file holds only
				// this capture.
				File tempFile = new File(savePath, "temp.jpg");
				if (tempFile.exists()) {
					tempFile.delete();
				}
				imgUri=Uri.fromFile(tempFile);
				
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
				
				activity.startActivityForResult(intent, PHOTOHRAPH);
			}else
			{
				openPhoto(cookieName); // 假如没有拍照权限则直接进入相册
			}
		}
	}
	
	public static void openPhoto(String cookieName)
	{
		filename = cookieName;
		photoName= filename + ".jpg";
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
		activity.startActivityForResult(intent, PHOTOZOOM);
	}
		 
	    /**
	     * Reads the cropped image from imgUri, which startPhotoZoom pointed at savePath plus
	     * photoName, and writes it as filename plus "small.jpg", JPEG quality 60; returns silently
	     * if decoding fails.
	     */
	    private void SaveSmallImage()
	    {
	    	String smallphotoName= filename + "small.jpg"; 
	    	Log.e(TAG,"smallphotoName:"+smallphotoName);
	    	//保存缩略图
			File smallFile = new File(savePath, smallphotoName);
			if (smallFile.exists()) {
				smallFile.delete();
			}
			smallimgUri=Uri.fromFile(smallFile);

			Bitmap bmOriginal =decodeUriAsBitmap(imgUri);
			if (bmOriginal == null) {
				return;
			}
			Matrix matrix=new Matrix();
			// Scales to exactly 100x100 whatever the aspect ratio, e.g. a 600x600 crop gives a
			// factor of 1/6 on both axes.
			matrix.setScale(100f/bmOriginal.getWidth(), 100f/bmOriginal.getHeight());
			Bitmap bmSmall =Bitmap.createBitmap(bmOriginal, 0, 0, bmOriginal.getWidth(), bmOriginal.getHeight(),matrix,false);
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(smallFile);
				bmSmall.compress(Bitmap.CompressFormat.JPEG, 60, out);// 把数据写入文件
				out.flush();
				out.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	    
	    /**
	     * Returns null when the stream cannot be opened or the data is not a decodable image;
	     * other IO errors are logged and whatever was decoded is returned.
	     */
	    private Bitmap decodeUriAsBitmap(Uri uri)
	    {
	    	 Bitmap bitmap = null;
	    	 try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
	    	 bitmap = BitmapFactory.decodeStream(in);
	    	 } catch (FileNotFoundException e) {
	    	 e.printStackTrace();
	    	 return null;
	    	 } catch (IOException e) {
	    	 e.printStackTrace();
	    	 }
	    	 return bitmap;
	    }
	    
	   
	    
	    /**
	     * Receives the full path of the full-size cropped image, not the thumbnail.
	     */
	    public static native void onImageSaved(String filename);
	    
	    public static ImageCrop getInstance()
	    {
	    	if(instance == null)
	    	{
	    		instance = new ImageCrop();
	    	}
	    	return instance;
	    }
	    
	    public void init(Cocos2dxActivity activity)
	    {
	    	ImageCrop.activity = activity;
	    }
	    	
	    /**
	     * Camera and gallery results both lead to a crop request; only the crop result saves the
	     * thumbnail and notifies native code. The request codes differ, so at most one branch runs
	     * per call.
	     */
	    public void onActivityResult(int requestCode, int resultCode, Intent data)
		{
			Log.e(TAG,"onActivityResult call requestCode is "+requestCode);
			// A cancelled camera, gallery or crop step ends the flow without a callback.
			if(resultCode == Activity.RESULT_CANCELED)
				return;
			// 拍照
			if (requestCode == PHOTOHRAPH)
			{
				if(imgUri==null)
				{
					Log.e(TAG,"PHOTOHRAPH imgUri is null OO");
					return;
				}
				// Here imgUri still points at temp.jpg; startPhotoZoom reads from it and then
				// repoints imgUri at the final file.
				startPhotoZoom(imgUri);
			}
			
			if (requestCode == PHOTOZOOM)
			{
				if(data == null)
				{
					Log.e(TAG,"data is null");
					return;
				}
				if(data.getData() == null)
				{
					Log.e(TAG,"data.getData() is null");
					return;
				}
				startPhotoZoom(data.getData());
			}
			
			if (requestCode == PHOTORESOULT)
			{
				SaveSmallImage();
				
				Log.e("ImageCrop", "图片已经保存，通知c++层");
				// Built the same way as the crop output path in startPhotoZoom.
				onImageSaved(savePath+photoName);
			}
		}	
	    
	    public void startPhotoZoom(Uri uri)
		{
			Log.e("ImageCrop", "savePath:"+savePath);
			Log.e("ImageCrop", "photoName:"+photoName);
			// Reassigned before the intent is built so both EXTRA_OUTPUT and the later
			// SaveSmallImage use the final file.
			imgUri = Uri.fromFile(new File(savePath, photoName));

			Intent intent = new Intent("com.android.camera.action.CROP");
			intent.setDataAndType(uri, IMAGE_UNSPECIFIED);
			intent.putExtra("crop", "true");
			// Requests a square 600x600 crop written to EXTRA_OUTPUT rather than returned in the
			// result Intent.
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 600);
			intent.putExtra("outputY", 600);
			intent.putExtra("return-data", false);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,imgUri);
			activity.startActivityForResult(intent, PHOTORESOULT);
		}
}
