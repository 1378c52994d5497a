// Stand-in for the location result of Baidu's location SDK, which no registry serves: a location
// type, with the SDK's type codes, a latitude and a longitude.
package com.baidu.location;

public class BDLocation{
	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkException = 63;
	public static final int TypeOffLineLocation = 66;
	public static final int TypeNetWorkLocation = 161;
	public static final int TypeServerError = 167;

	private int locType;
	private double latitude;
	private double longitude;

	public int getLocType() { return locType; }
	public void setLocType(int locType) { this.locType = locType; }
	public double getLatitude() { return latitude; }
	public void setLatitude(double latitude) { this.latitude = latitude; }
	public double getLongitude() { return longitude; }
	public void setLongitude(double longitude) { this.longitude = longitude; }
}
