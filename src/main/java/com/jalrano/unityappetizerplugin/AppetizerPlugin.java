/*
 * Keeps one lazily created shared instance carrying the visible flag; the tests expect no
 * notification to show while that flag is true.
 */
package com.jalrano.unityappetizerplugin;

public class AppetizerPlugin
{
	private static AppetizerPlugin instance = null;
	/**
	 * Set by Unity's C# side when the app resumes (true) and pauses (false).
	 */
	private boolean visible = false;

	public static AppetizerPlugin getInstance()
	{
		if(instance == null) instance = new AppetizerPlugin();
		return instance;
	}

	public boolean getVisibleState() { return visible; }

	public void setVisibleState(boolean v) { visible = v; }
}
