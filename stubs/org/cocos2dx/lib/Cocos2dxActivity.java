// Stand-in for the cocos2d-x engine's Cocos2dxActivity (an engine, not rebuilt here): only what
// this project calls. Like the engine, it loads the game's native library when it is created.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity{
	private static Context sContext = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		System.loadLibrary("cocos2dlua");
		// Unlike the engine's onCreate, builds no GL view.
		sContext = this;
	}

	public static Context getContext()
	{
		return sContext;
	}
}
