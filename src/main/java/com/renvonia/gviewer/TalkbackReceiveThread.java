/*
 * Polls the talkback session every 10 ms for received audio and plays it. Each pass copies up to
 * the owner's buffer length under netLock, then writes the returned byte count to the owner's
 * player under playerLock. The write is skipped when no bytes arrived or the player is gone.
 */
package com.renvonia.gviewer;

final class TalkbackReceiveThread extends Thread
{
	private boolean stopped = false;

	final TalkbackController owner;

	TalkbackReceiveThread(TalkbackController owner)
	{
		this.owner = owner;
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
					synchronized (owner.netLock)
					{
						res = NetClient.TBGetWavData(owner.talkbackHandle,
								owner.buffer, owner.buffer.length);
					}
					synchronized (owner.playerLock)
					{
						if (res > 0)
						{
							if (owner.player != null)
							{
								owner.player.write(owner.buffer, res);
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
