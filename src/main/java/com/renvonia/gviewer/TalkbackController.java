/*
 * Runs a two-way voice session with the device named by a GUID through NetClient. start opens the
 * talkback handle, then starts playback with a receive thread and capture with a send thread; stop
 * closes the handle and shuts both down. The handle, buffer, player and recorder are shared with
 * those threads and guarded by netLock, playerLock and recorderLock.
 */
package com.renvonia.gviewer;

public final class TalkbackController
{
	long talkbackHandle = 0;
	AudioPlayer player;
	AudioRecorder recorder = null;
	Object netLock = new Object();
	Object recorderLock = new Object();
	Object playerLock = new Object();
	/**
	 * TalkbackReceiveThread fills this buffer from the network and passes it to the player.
	 */
	byte[] buffer = new byte[1280];
	private TalkbackSendThread sendThread = null;
	private TalkbackReceiveThread receiveThread = null;

	public boolean stop()
	{
		boolean ret = false;
		synchronized (netLock)
		{
			if (talkbackHandle != 0)
			{
				NetClient.TBStopTalkback(talkbackHandle);
				NetClient.TBCloseTalkback(talkbackHandle);
				talkbackHandle = 0;
				ret = true;
			}
		}
		// Each thread is told to stop and interrupted to wake it from its sleep. Its player or
		// recorder is then released under the matching lock, which the threads also hold while
		// they use it.
		if (player != null)
		{
			if (receiveThread != null)
			{
				final Thread t = receiveThread;
				receiveThread.requestStop();
				receiveThread = null;
				t.interrupt();
			}
			synchronized (playerLock)
			{
				player.stop();
				player = null;
			}
		}

		if (recorder != null)
		{
			if (sendThread != null)
			{
				final Thread t = sendThread;
				sendThread.requestStop();
				sendThread = null;
				t.interrupt();
			}
			synchronized (recorderLock)
			{
				recorder.stop();
				recorder = null;
			}
		}

		return ret;
	}

	public boolean start(String guid)
	{
		boolean ret = false;
		// All setup holds netLock, so neither thread can touch the talkback handle until start
		// returns.
		synchronized (netLock)
		{
			talkbackHandle = NetClient.TBOpenTalkback(guid, 0, 0);
			NetClient.TBStartTalkback(talkbackHandle);
			if (talkbackHandle != 0)
			{
				ret = true;
			}
			if (talkbackHandle != 0)
			{
				player = new AudioPlayer();
				player.start();
				if (receiveThread == null)
				{
					receiveThread = new TalkbackReceiveThread(this);
					receiveThread.start();
				}
			}
			if (talkbackHandle != 0)
			{
				recorder = new AudioRecorder();
				recorder.start();
				if (sendThread == null)
				{
					sendThread = new TalkbackSendThread(this);
					sendThread.start();
				}
			}
			return ret;
		}
	}
}
