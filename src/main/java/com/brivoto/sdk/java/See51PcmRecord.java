/*
 * Captures 16 kHz mono 16-bit microphone PCM on whatever thread runs run(), adding each read
 * buffer as a new array to a bounded queue. start() only clears the queue and resets the stop
 * flag. stop() sets the flag and returns the same live queue; the loop ends after its current
 * read, then stops and releases the recorder.
 */
package com.brivoto.sdk.java;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;

public class See51PcmRecord implements Runnable {

	private static final int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
	private AudioRecord audioRecord;
	private int bufferSize;  
	private volatile boolean bStop = false;
	private int nVolume = 0;
	private static final int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_MONO;
	/**
	 * Read only by the constructor, so a change affects recorders built afterwards, not existing
	 * ones.
	 */
	public static int RECORDER_SAMPLERATE = 16000;
	private ArrayBlockingQueue<byte[]> audioFrames;
	private Context context;
	 

	public See51PcmRecord(Context context) { 
		this.context = context;
		bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE,RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);  
		// Floor of 2048 bytes, that is 1024 16-bit samples or 64 ms at 16000 Hz.
		if (bufferSize < 2048)
			bufferSize = 2048;
		
		audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,  
				RECORDER_SAMPLERATE,RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize); 
		audioFrames = new ArrayBlockingQueue<byte[]>(1024);
	}

	public void start() { 

		audioFrames.clear();
		bStop = false;
 
	}
	
	private int computeVolume(byte[] audiodata, int bufferreadresult) {
		int volume = 0;

		for (int i = 0; i < bufferreadresult - 1; i += 2) {

			// Little-endian sample: unsigned low byte plus signed high byte times 256, e.g. bytes
			// 0x10, 0xFF give 16 - 256 = -240, magnitude 240.
			int v = (audiodata[i] & 0xFF) + audiodata[i + 1] * 256;

			if (Math.abs(v) > volume) {
				volume = Math.abs(v);
			}

		}
		return volume;
	}

	@Override
	public void run() {
		try {
  
			audioRecord.startRecording();
			
			Log.d("Pcm", "AACRecord：Ok");
 
		} catch (final IllegalStateException e) {
			// 既然不能工作那就摧毁它吧...
			Log.d("Pcm", "AACRecord：err");
			e.printStackTrace();
			audioRecord.release();
			audioRecord = null;
			return;
		}
		int bufferReadResult = 0;
		while (!bStop) {

			// A fresh array each pass, because queued arrays go to the consumer and must not be
			// overwritten.
			byte[] audiodata = new byte[bufferSize];
			try {
				bufferReadResult = audioRecord.read(audiodata, 0, bufferSize);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

			nVolume = computeVolume(audiodata, bufferReadResult);

			if (AudioRecord.ERROR_INVALID_OPERATION != bufferReadResult) {
				try {
					audioFrames.add(audiodata);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}

		}

		if (audioRecord != null) {
			// 停止录制
			audioRecord.stop();
			// 释放资源
			audioRecord.release(); 
			audioRecord = null;
		}
	}
	
	public ArrayBlockingQueue<byte[]> stop() {
		bStop = true;
		return audioFrames;
		
	}
}
