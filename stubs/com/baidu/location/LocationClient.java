// Stand-in for the client of Baidu's location SDK, which no registry serves and which needs Baidu's
// servers: start() hands each listener the device's last known location, GPS first, then network.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class LocationClient{
	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();

	public LocationClient(Context context)
	{
		this.context = context;
	}

	public void registerLocationListener(BDLocationListener listener)
	{
		listeners.add(listener);
	}

	public void start()
	{
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		BDLocation location = new BDLocation();
		location.setLocType(BDLocation.TypeGpsLocation);
		Location fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		if (fix == null) {
			location.setLocType(BDLocation.TypeNetWorkLocation);
			fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
		if (fix == null) {
			location.setLocType(BDLocation.TypeCriteriaException);
		} else {
			location.setLatitude(fix.getLatitude());
			location.setLongitude(fix.getLongitude());
		}
		for (BDLocationListener listener : listeners) {
			// Listeners are called at once on the caller's thread, unlike the SDK, which delivers
			// results later through its own service.
			listener.onReceiveLocation(location);
		}
	}

	// start() gives its one result at once: nothing runs on to stop.
	public void stop()
	{
	}
}
