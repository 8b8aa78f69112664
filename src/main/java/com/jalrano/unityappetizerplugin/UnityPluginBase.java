/*
 * Tags every log line with the name given at construction.
 */
package com.jalrano.unityappetizerplugin;

public class UnityPluginBase
{
	private final String name;

	public UnityPluginBase(String name)
	{
		this.name = name;
	}

	protected void log(String msg)
	{
		Logger.d(name, msg);
	}
}
