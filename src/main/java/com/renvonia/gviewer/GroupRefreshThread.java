/*
 * Runs a background loop that redraws the first nine video views of a VideoGroupLayout about every
 * 20 ms, and sleeps 100 ms at a time while paused. The loop ends only after requestStop; an
 * interrupt only cuts the current sleep short.
 */
package com.renvonia.gviewer;

final class GroupRefreshThread extends Thread
{
	private boolean stopped = false;
	private boolean paused = false;

	final VideoGroupLayout layout;

	GroupRefreshThread(VideoGroupLayout layout)
	{
		this.layout = layout;
	}

	public void requestStop()
	{
		this.stopped = true;
	}

	public void setPaused(boolean paused)
	{
		this.paused = paused;
	}

	@Override
	public void run()
	{
		while (!stopped)
		{
			try
			{
				if (!paused)
				{
					for (int i = 0; i < 9; i++)
					{
						layout.videoViews[i].refresh();
					}
					Thread.sleep(20);
				} else
				{
					Thread.sleep(100);
				}
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		stopped = true;
	}
}
