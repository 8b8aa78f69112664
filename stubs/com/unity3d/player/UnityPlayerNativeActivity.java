// Stand-in for Unity's activity, which the Unity host provides at run time: it only makes itself the current activity.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerNativeActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Only this; Unity's real activity also creates and shows its player view.
		UnityPlayer.currentActivity = this;
	}
}
