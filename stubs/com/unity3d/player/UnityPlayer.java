// Stand-in for Unity's engine class, which the Unity host provides at run time; only what the plug-in reads.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer
{
	public static Activity currentActivity;
}
