/*
 * Every 10 ms, reads one 320-byte chunk from the owner's recorder under recorderLock and, if bytes
 * came back, sends that many over the talkback handle under netLock. The two locks are taken one
 * after the other, never nested, and the loop ends only after requestStop.
 */
package com.renvonia.gviewer;

final class TalkbackSendThread extends Thread
{
	private boolean stopped = false;

	final TalkbackController owner;

	TalkbackSendThread(TalkbackController owner)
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
		byte[] buffer = new byte[320];
		while (!stopped)
		{
			try
			{
				Thread.sleep(10);

				if (!paused)
				{
					int res = 0;
					synchronized (owner.recorderLock)
					{

						if (owner.recorder != null)
							res = owner.recorder.readAudio(buffer);
					}
					if (res > 0)
					{
						synchronized (owner.netLock)
						{
							NetClient.TBSendWavData(
									owner.talkbackHandle,
									buffer, res);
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
