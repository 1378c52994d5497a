// Stand-in for the listener of Baidu's location SDK, which no registry serves: only what this
// project calls.
package com.baidu.location;

public interface BDLocationListener{
	void onReceiveLocation(BDLocation location);

	void onConnectHotSpotMessage(String s, int i);
}
