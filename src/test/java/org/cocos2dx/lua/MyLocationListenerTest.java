/*
 * Hands the listener singleton one BDLocation per type code, bypassing LocationClient, and reads
 * back the last line it logged under LocationResult to check the string built for each type.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import com.baidu.location.BDLocation;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyLocationListenerTest {
	@Before
	public void start()
	{
		new AppActivityTest().start();
	}

	static String result(int locType)
	{
		BDLocation location = new BDLocation();
		location.setLocType(locType);
		location.setLatitude(31.2);
		location.setLongitude(121.5);
		MyLocationListener.getInstance().onReceiveLocation(location);
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LocationResult");
		// Takes the last line, not the first, because the log keeps every earlier call within the
		// test.
		return logs.get(logs.size() - 1).msg;
	}

	@Test
	public void eachLocationTypeGivesItsString()
	{
		assertEquals("{\"error code\" : 161,\"latitude\" : 31.2,\"longitude\" : 121.5,\"describe\" : \"网络定位成功\"}",
				result(BDLocation.TypeNetWorkLocation));
		assertEquals("{\"error code\" : 66,\"latitude\" : 31.2,\"longitude\" : 121.5,\"describe\" : \"离线定位成功，离线定位结果也是有效的\"}",
				result(BDLocation.TypeOffLineLocation));
		// Failure types carry no coordinates, only the code and a description.
		assertEquals("{\"error code\" : 167,\"describe\" : \"服务端网络定位失败，可以反馈IMEI号和大体定位时间到loc-bugs@baidu.com，会有人追查原因\"}",
				result(BDLocation.TypeServerError));
		assertEquals("{\"error code\" : 63,\"describe\" : \"网络不同导致定位失败，请检查网络是否通畅\"}",
				result(BDLocation.TypeNetWorkException));
		assertEquals("{\"error code\" : 62,\"describe\" : \"无法获取有效定位依据导致定位失败，一般是由于手机的原因，处于飞行模式下一般会造成这种结果，可以试着重启手机\"}",
				result(BDLocation.TypeCriteriaException));
		// A code without a case of its own gives only the error code.
		assertEquals("{\"error code\" : 65}", result(65));
	}
}
