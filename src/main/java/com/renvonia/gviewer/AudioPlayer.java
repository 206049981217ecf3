/*
 * Plays raw 16-bit PCM audio at 8000 Hz through a streaming AudioTrack. Call start to create the
 * track and begin playback, feed bytes with write, and call stop to release it; start stops any
 * existing track first, so a second start replaces the track.
 */
package com.renvonia.gviewer;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

public final class AudioPlayer
{
	AudioTrack track;

	int sampleRate = 8000;
	int channelConfig = AudioFormat.CHANNEL_CONFIGURATION_DEFAULT;
	int audioFormat = AudioFormat.ENCODING_PCM_16BIT;

	public AudioPlayer()
	{
		this.sampleRate = 8000;
		this.audioFormat = AudioFormat.ENCODING_PCM_16BIT;
		this.channelConfig = AudioFormat.CHANNEL_CONFIGURATION_MONO;// 单声道
	}

	public void start()
	{
		if (track != null)
		{
			stop();
		}

		// The buffer is twice the platform minimum for this rate, channel layout and encoding.
		int samplesize = AudioTrack.getMinBufferSize(sampleRate, channelConfig,
				audioFormat) * 2;
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				channelConfig, audioFormat, samplesize, AudioTrack.MODE_STREAM);
		track.play();
	}

	public void write(byte[] data, int size)
	{
		// Null or empty arrays are ignored, and size is passed to the track unchecked; any
		// exception from the track is only logged, including the one thrown when start was never
		// called.
		if (data != null && data.length != 0)
		{
			try
			{
				track.write(data, 0, size);
			} catch (Exception e)
			{
				Log.i("MyAudioTrack", "catch exception...");
			}
		}
	}

	public void stop()
	{
		if (track != null)
		{
			track.stop();
			track.release();
			track = null;
		}
	}
}
