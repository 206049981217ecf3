/*
 * Wraps a call to the layout's refreshLayout as a Runnable for deferred execution.
 */
package com.renvonia.gviewer;

final class LayoutRefreshRunnable implements Runnable
{
	final VideoGroupLayout layout;

	LayoutRefreshRunnable(VideoGroupLayout layout)
	{
		this.layout = layout;
	}

	public void run()
	{
		layout.refreshLayout();
	}
}
