// Stand-in for the video device SDK's native face (NetClient): a plain in-process device and media
// server. Real play gives RGB565 frames whose shade moves, sound a 440 Hz tone (8 kHz 16-bit mono),
// record writes the frames it gives to a file, talkback echoes what is sent, PTZ is accepted and kept.
package com.renvonia.gviewer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashMap;

public final class NetClient
{
	public static final int FRAME_WIDTH = 160;
	public static final int FRAME_HEIGHT = 120;
	static final int FRAME_MS = 100;

	/** The last PTZ command accepted. */
	public static String lastPtzIdno;
	public static int lastPtzChannel = -1, lastPtzCommand = -1, lastPtzParam;

	private static String dirSvrIp, dirSvrLanIp;
	private static int dirSvrPort;
	private static long nextHandle = 1;
	private static final HashMap<Long, Play> plays = new HashMap<Long, Play>();
	private static final HashMap<Long, Talk> talks = new HashMap<Long, Talk>();

	private static final class Play
	{
		String idno;
		int channel;
		boolean playing, sound;
		long start, frameNo = -1, soundStart, samples;
		FileOutputStream record;
	}

	private static final class Talk
	{
		boolean started;
		byte[] echo = new byte[0];
	}

	public static synchronized int SetDirSvr(String ip, String lanIp, int port)
	{
		dirSvrIp = ip;
		dirSvrLanIp = lanIp;
		dirSvrPort = port;
		return 0;
	}

	private static boolean connected()
	{
		return dirSvrPort > 0 && ((dirSvrIp != null && dirSvrIp.length() > 0)
				|| (dirSvrLanIp != null && dirSvrLanIp.length() > 0));
	}

	/** Returns the play handle, 0 when no server is set or the idno is empty. */
	public static synchronized long OpenRealPlay(String idno, int channel)
	{
		if (!connected() || idno == null || idno.length() == 0)
			return 0;
		Play p = new Play();
		p.idno = idno;
		p.channel = channel;
		plays.put(nextHandle, p);
		return nextHandle++;
	}

	public static synchronized int StartRealPlay(long handle)
	{
		Play p = plays.get(handle);
		if (p == null)
			return -1;
		p.playing = true;
		p.start = System.currentTimeMillis();
		return 0;
	}

	public static synchronized int StopRealPlay(long handle)
	{
		Play p = plays.get(handle);
		if (p == null)
			return -1;
		p.playing = false;
		return 0;
	}

	public static synchronized int CloseRealPlay(long handle)
	{
		StopRecord(handle);
		return plays.remove(handle) == null ? -1 : 0;
	}

	/**
	 * Fills buffer (FRAME_WIDTH * FRAME_HEIGHT * 2 bytes, little-endian RGB565) with the next frame
	 * and returns its byte count; 0 when no new frame is due (one each FRAME_MS).
	 */
	public static synchronized int GetRGB565Data(long handle, byte[] buffer)
	{
		Play p = plays.get(handle);
		if (p == null || !p.playing)
			return 0;
		long no = (System.currentTimeMillis() - p.start) / FRAME_MS;
		if (no == p.frameNo)
			return 0;
		p.frameNo = no;
		int i = 0;
		for (int y = 0; y < FRAME_HEIGHT; y++)
		{
			for (int x = 0; x < FRAME_WIDTH; x++)
			{
				int level = (int) (x + y / 2 + no * 8 + p.channel * 64) & 0xff;
				int c = (level >> 3) << 11 | (level >> 2) << 5 | (level >> 3);
				buffer[i++] = (byte) c;
				buffer[i++] = (byte) (c >> 8);
			}
		}
		if (p.record != null)
		{
			try
			{
				p.record.write(buffer, 0, i);
			} catch (IOException e)
			{
				StopRecord(handle);
			}
		}
		return i;
	}

	public static synchronized int PlaySound(long handle)
	{
		Play p = plays.get(handle);
		if (p == null)
			return -1;
		p.sound = true;
		p.soundStart = System.currentTimeMillis();
		p.samples = 0;
		return 0;
	}

	public static synchronized int StopSound(long handle)
	{
		Play p = plays.get(handle);
		if (p == null)
			return -1;
		p.sound = false;
		return 0;
	}

	/** Fills buffer with the tone's samples due since PlaySound (at most len bytes); returns the byte count. */
	public static synchronized int GetWavData(long handle, byte[] buffer, int len)
	{
		Play p = plays.get(handle);
		if (p == null || !p.sound)
			return 0;
		int n = (int) Math.max(0, Math.min((System.currentTimeMillis() - p.soundStart) * 8 - p.samples, len / 2));
		for (int i = 0; i < n; i++, p.samples++)
		{
			short s = (short) (8000 * Math.sin(2 * Math.PI * 440 * p.samples / 8000));
			buffer[2 * i] = (byte) s;
			buffer[2 * i + 1] = (byte) (s >> 8);
		}
		return n * 2;
	}

	/** Writes every frame given from now on to path (raw RGB565 frames). */
	public static synchronized int StartRecord(long handle, String path)
	{
		Play p = plays.get(handle);
		if (p == null || p.record != null)
			return -1;
		try
		{
			new File(path).getAbsoluteFile().getParentFile().mkdirs();
			p.record = new FileOutputStream(path);
			return 0;
		} catch (IOException e)
		{
			return -1;
		}
	}

	public static synchronized int StopRecord(long handle)
	{
		Play p = plays.get(handle);
		if (p == null || p.record == null)
			return -1;
		try
		{
			p.record.close();
		} catch (IOException e)
		{
		}
		p.record = null;
		return 0;
	}

	public static synchronized int PtzControl(String idno, int channel, int command, int param)
	{
		if (!connected() || idno == null)
			return -1;
		lastPtzIdno = idno;
		lastPtzChannel = channel;
		lastPtzCommand = command;
		lastPtzParam = param;
		return 0;
	}

	public static synchronized long TBOpenTalkback(String guid, int channel, int mode)
	{
		if (!connected() || guid == null || guid.length() == 0)
			return 0;
		talks.put(nextHandle, new Talk());
		return nextHandle++;
	}

	public static synchronized int TBStartTalkback(long handle)
	{
		Talk t = talks.get(handle);
		if (t == null)
			return -1;
		t.started = true;
		return 0;
	}

	public static synchronized int TBStopTalkback(long handle)
	{
		Talk t = talks.get(handle);
		if (t == null)
			return -1;
		t.started = false;
		t.echo = new byte[0];
		return 0;
	}

	public static synchronized int TBCloseTalkback(long handle)
	{
		return talks.remove(handle) == null ? -1 : 0;
	}

	public static synchronized int TBSendWavData(long handle, byte[] data, int len)
	{
		Talk t = talks.get(handle);
		if (t == null || !t.started)
			return -1;
		byte[] echo = Arrays.copyOf(t.echo, t.echo.length + len);
		System.arraycopy(data, 0, echo, t.echo.length, len);
		t.echo = echo;
		return 0;
	}

	/** Returns up to len bytes of what was sent, in order. */
	public static synchronized int TBGetWavData(long handle, byte[] buffer, int len)
	{
		Talk t = talks.get(handle);
		if (t == null || !t.started)
			return 0;
		int n = Math.min(len, t.echo.length);
		System.arraycopy(t.echo, 0, buffer, 0, n);
		t.echo = Arrays.copyOfRange(t.echo, n, t.echo.length);
		return n;
	}
}
