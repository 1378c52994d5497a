/*
 * Wires the two Java helpers to the activity once the engine has set itself up, and routes every
 * returned activity result, whatever its request code, on to the ImageCrop singleton.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.location.LocationClient;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity: joins ImageCrop and MyLocationListener to it and forwards its results.
 */
public class AppActivity extends Cocos2dxActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		ImageCrop.getInstance().init(this);
		LocationClient locationClient = new LocationClient(getApplicationContext());
		// The listener is registered before the client is handed over, so MyLocationListener never
		// holds a client that lacks it.
		locationClient.registerLocationListener(MyLocationListener.getInstance());
		MyLocationListener.SetLocationClient(locationClient);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		ImageCrop.getInstance().onActivityResult(requestCode, resultCode, data);
	}
}
