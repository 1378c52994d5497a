/*
 * Takes one location fix from a location SDK client, formats it as a JSON-like string and hands it
 * to native code through LocationResult, then stops the client. SetLocationClient must supply a
 * client before StartLocation does anything. The client is stopped after each callback, so every
 * new fix needs another StartLocation call.
 */
package org.cocos2dx.lua;

import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

public class MyLocationListener implements BDLocationListener{
	private static MyLocationListener instance = null;
	public static LocationClient mLocationClient = null; //声明LocationClient类
	public static int RetryCount = 3;
	
	public static native void LocationResult(String result);
	
	public static void SetLocationClient(LocationClient locationClient)
	{
		mLocationClient = locationClient;
	}
	
	/**
	 * Does nothing until SetLocationClient has supplied a client.
	 */
	public static void StartLocation()
	{
		if(mLocationClient != null)
		{
			mLocationClient.start();													//开始定位
		}
	}
	
	public static MyLocationListener getInstance()
	{
		if(instance == null)
		{
			instance = new MyLocationListener();
		}
		return instance;
	}
	
	 @Override  
	 public void onReceiveLocation(BDLocation location) 
	 {
		 
		// Builds e.g. {"error code" : <type>,"latitude" : ..,"longitude" : ..,"describe" : ".."}.
		// Coordinates are added only for GPS, network and offline fixes, failure types get only a
		// describe text, and any other type yields just the code.
		StringBuffer sb = new StringBuffer(256);
        
        sb.append("{");
        
        // Holds the location type code, whether the fix succeeded or failed.
        sb.append("\"error code\" : ");
        sb.append(location.getLocType());
        
        if (location.getLocType() == BDLocation.TypeGpsLocation){
        	sb.append(",\"latitude\" : ");
            sb.append(location.getLatitude());
            sb.append(",\"longitude\" : ");
            sb.append(location.getLongitude());
            
            sb.append(",\"describe\" : ");
            sb.append("\"gps定位成功\"");
        } else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
        	sb.append(",\"latitude\" : ");
            sb.append(location.getLatitude());
            sb.append(",\"longitude\" : ");
            sb.append(location.getLongitude());
            
            sb.append(",\"describe\" : ");
            sb.append("\"网络定位成功\"");
        } else if (location.getLocType() == BDLocation.TypeOffLineLocation) {
        	sb.append(",\"latitude\" : ");
            sb.append(location.getLatitude());
            sb.append(",\"longitude\" : ");
            sb.append(location.getLongitude());
            
            sb.append(",\"describe\" : ");
            sb.append("\"离线定位成功，离线定位结果也是有效的\"");
        } else if (location.getLocType() == BDLocation.TypeServerError) {
        	sb.append(",\"describe\" : ");
            sb.append("\"服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因\"");
        } else if (location.getLocType() == BDLocation.TypeNetWorkException) {
        	sb.append(",\"describe\" : ");
            sb.append("\"网络不同导致定位失败，请检查网络是否通畅\"");
        } else if (location.getLocType() == BDLocation.TypeCriteriaException) {
        	sb.append(",\"describe\" : ");
            sb.append("\"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机\"");
        }
        
        sb.append("}");
        
        String result = sb.toString();
        Log.i("BaiduLocationApiDem", result);
        Log.i("LocationResult", result);
        	
		// Native code receives the string for failed types too, so it must check the code.
		LocationResult(result);
        
        // Stopping here limits each StartLocation to a single reported fix.
        if(mLocationClient != null)
        {
        	mLocationClient.stop();
        }
 
	 }
	 
	 /**
	  * Required by the interface; hotspot messages are ignored.
	  */
	 @Override
	 public void onConnectHotSpotMessage(String s,int i){}
}
