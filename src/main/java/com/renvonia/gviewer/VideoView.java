/*
 * Owns one channel's play handle, its optional sound thread and record, and a bitmap of the latest
 * frame. refresh copies frames in, and onDraw paints them with the channel name and a border.
 * netLock covers the handle and the NetClient calls, playerLock covers the audio player, and frame
 * covers the bitmap and hasFrame. stopPlay ends sound and record before it closes the handle,
 * because both of them use it.
 */
package com.renvonia.gviewer;

import java.io.FileOutputStream;
import java.io.IOException;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.renvonia.model.DeviceBase;

/**
 * One channel's video window: pulls frames and sound from NetClient, draws the frame, the channel
 * name and a focus border, and passes its gestures to the group.
 */
public final class VideoView extends View
{
	private final int index;
	final VideoGroupListener groupListener;
	/** netLock guards playHandle and the NetClient calls, playerLock the audio player. */
	final Object netLock = new Object();
	final Object playerLock = new Object();
	/**
	 * 0 means stopped; the value only changes under netLock.
	 */
	long playHandle = 0;
	byte[] audioBuffer = new byte[1280];
	AudioPlayer audioPlayer;
	/**
	 * Non-null exactly while sound is open; it doubles as the open flag.
	 */
	private VideoAudioThread audioThread;
	private String recordPath;
	private DeviceBase device;
	private boolean focusView = false;

	private final GestureDetector gestureDetector;
	/**
	 * Two bytes per RGB565 pixel of a FRAME_WIDTH by FRAME_HEIGHT frame.
	 */
	private final byte[] frameData = new byte[NetClient.FRAME_WIDTH * NetClient.FRAME_HEIGHT * 2];
	private final int[] pixels = new int[NetClient.FRAME_WIDTH * NetClient.FRAME_HEIGHT];
	/** Also the lock of the frame and hasFrame. */
	private final Bitmap frame = Bitmap.createBitmap(NetClient.FRAME_WIDTH, NetClient.FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
	private boolean hasFrame = false;
	private final Paint paint = new Paint();

	VideoView(Context context, int index, VideoGroupListener groupListener)
	{
		super(context);
		this.index = index;
		this.groupListener = groupListener;
		gestureDetector = new GestureDetector(context, new VideoGestureListener(this));
		setBackgroundColor(Color.BLACK);
		paint.setAntiAlias(true);
		// 14 sp, so the label follows the font scale.
		paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
	}

	public int getIndex()
	{
		return index;
	}

	void setDevice(DeviceBase device)
	{
		this.device = device;
		postInvalidate();
	}

	void setFocusView(boolean focusView)
	{
		this.focusView = focusView;
		invalidate();
	}

	boolean isPlaying()
	{
		return playHandle != 0;
	}

	boolean isSoundOpen()
	{
		return audioThread != null;
	}

	boolean isRecording()
	{
		return recordPath != null;
	}

	void startPlay()
	{
		synchronized (netLock)
		{
			// Opens at most once; a zero handle from OpenRealPlay leaves the view stopped.
			if (playHandle == 0 && device != null)
			{
				playHandle = NetClient.OpenRealPlay(device.getIdno(), index);
				if (playHandle != 0)
					NetClient.StartRealPlay(playHandle);
			}
		}
	}

	void stopPlay()
	{
		closeSound();
		stopRecord();
		synchronized (netLock)
		{
			if (playHandle != 0)
			{
				NetClient.StopRealPlay(playHandle);
				NetClient.CloseRealPlay(playHandle);
				playHandle = 0;
			}
		}
		// Without a frame, onDraw shows only the background and capture returns false.
		synchronized (frame)
		{
			hasFrame = false;
		}
		postInvalidate();
	}

	/** Called by GroupRefreshThread: takes a new frame, if one came, and redraws. */
	void refresh()
	{
		int size;
		synchronized (netLock)
		{
			// Read under netLock so stopPlay cannot close the handle during the call; a size of 0
			// or less means no new frame, and the last frame is kept.
			size = playHandle == 0 ? 0 : NetClient.GetRGB565Data(playHandle, frameData);
		}
		if (size <= 0)
			return;
		synchronized (frame)
		{
			for (int i = 0; i < pixels.length; i++)
			{
				// Little-endian RGB565: each 5- or 6-bit part moves to the top of its ARGB byte,
				// so 0xFFFF becomes 0xFFF8FCF8.
				int c = (frameData[2 * i] & 0xff) | (frameData[2 * i + 1] & 0xff) << 8;
				pixels[i] = 0xff000000 | (c & 0xf800) << 8 | (c & 0x7e0) << 5 | (c & 0x1f) << 3;
			}
			frame.setPixels(pixels, 0, NetClient.FRAME_WIDTH, 0, 0, NetClient.FRAME_WIDTH, NetClient.FRAME_HEIGHT);
			hasFrame = true;
		}
		postInvalidate();
	}

	void openSound()
	{
		// Opening twice does nothing.
		if (audioThread != null)
			return;
		synchronized (playerLock)
		{
			audioPlayer = new AudioPlayer();
			audioPlayer.start();
		}
		synchronized (netLock)
		{
			NetClient.PlaySound(playHandle);
		}
		audioThread = new VideoAudioThread(this);
		audioThread.start();
	}

	void closeSound()
	{
		if (audioThread == null)
			return;
		// The thread is asked to stop first, then the sound stream is stopped, then the player.
		audioThread.requestStop();
		audioThread = null;
		synchronized (netLock)
		{
			NetClient.StopSound(playHandle);
		}
		synchronized (playerLock)
		{
			audioPlayer.stop();
			audioPlayer = null;
		}
	}

	boolean startRecord(String path)
	{
		synchronized (netLock)
		{
			// A nonzero result means failure; recordPath is set only after success.
			if (NetClient.StartRecord(playHandle, path) != 0)
				return false;
		}
		recordPath = path;
		return true;
	}

	/** Returns the file recorded, null when not recording. */
	String stopRecord()
	{
		String path = recordPath;
		if (path != null)
		{
			synchronized (netLock)
			{
				NetClient.StopRecord(playHandle);
			}
			recordPath = null;
		}
		return path;
	}

	/** Writes the current frame to path as PNG; false when there is no frame or the write fails. */
	boolean capture(String path)
	{
		synchronized (frame)
		{
			if (!hasFrame)
				return false;
			// Holding the frame lock keeps refresh from changing the pixels during the write.
			try (FileOutputStream out = new FileOutputStream(path))
			{
				return frame.compress(Bitmap.CompressFormat.PNG, 100, out);
			} catch (IOException e)
			{
				return false;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		gestureDetector.onTouchEvent(event);
		// Returning true keeps each gesture's later events coming to this view.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		int w = getWidth(), h = getHeight();
		synchronized (frame)
		{
			// A null source rect scales the whole frame to the view.
			if (hasFrame)
				canvas.drawBitmap(frame, null, new Rect(0, 0, w, h), null);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		// A baseline at 8 plus the text size leaves the label about 8 px from the top.
		if (device != null)
			canvas.drawText(device.getChannelName(index), 8, 8 + paint.getTextSize(), paint);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(focusView ? Color.YELLOW : Color.DKGRAY);
		paint.setStrokeWidth(focusView ? 4 : 1);
		// The border is inset one pixel, and the focused view gets a 4 px yellow border.
		canvas.drawRect(1, 1, w - 1, h - 1, paint);
	}
}
