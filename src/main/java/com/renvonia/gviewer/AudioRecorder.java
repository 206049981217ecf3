/*
 * Captures 16-bit PCM from the microphone at 8000 Hz with AudioRecord. start creates the recorder
 * on first use and begins capture, readAudio pulls one fixed chunk, and stop releases the recorder
 * so the next start builds a new one.
 */
package com.renvonia.gviewer;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

public final class AudioRecorder
{
	private static int SAMPLE_RATE = 8000;
	private static int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_DEFAULT;
	private static int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;

	private int audioSource = MediaRecorder.AudioSource.MIC;
	private int minBufferSize = 0;
	private AudioRecord recorder = null;

	private boolean recording = false;

	public int readAudio(byte[] buffer)
	{
		// Reads at most 320 bytes, which is 160 16-bit samples or 20 ms of mono audio at 8000 Hz,
		// so the buffer must hold at least 320 bytes; returns the byte count or a negative error
		// code.
		return recorder.read(buffer, 0, 320);
	}

	public void start()
	{

		if (recorder == null)
		{
			minBufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
					CHANNEL_CONFIG, AUDIO_FORMAT);
			recorder = new AudioRecord(audioSource, SAMPLE_RATE, CHANNEL_CONFIG,
					AUDIO_FORMAT, minBufferSize);
		}

		recorder.startRecording();
		recording = true;
	}

	public void stop()
	{
		if (recorder != null)
		{
			System.out.println("stopRecord");
			recording = false;
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
