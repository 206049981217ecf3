/*
 * Plays a video stream's audio. Every 10 ms it pulls audio for the view's playHandle into the
 * view's audioBuffer under netLock, then, under playerLock, writes the returned byte count to the
 * view's audioPlayer if bytes arrived and a player exists. Interrupts only shorten a sleep, and
 * requestStop ends the loop.
 */
package com.renvonia.gviewer;

final class VideoAudioThread extends Thread
{
	private boolean stopped = false;

	final VideoView view;

	VideoAudioThread(VideoView view)
	{
		this.view = view;
	}

	public void requestStop()
	{
		this.stopped = true;
	}

	@Override
	public void run()
	{

		boolean paused = false;
		while (!stopped)
		{
			try
			{
				Thread.sleep(10);

				if (!paused)
				{
					int res = 0;
					synchronized (view.netLock)
					{
						res = NetClient.GetWavData(view.playHandle, view.audioBuffer, view.audioBuffer.length);
					}
					synchronized (view.playerLock)
					{
						if (res > 0)
						{
							if (view.audioPlayer != null)
							{
								view.audioPlayer.write(view.audioBuffer, res);
							}
						}
					}
				}
			} catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
		stopped = true;
	}
}
