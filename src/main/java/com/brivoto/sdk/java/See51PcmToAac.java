/*
 * Encodes PCM byte arrays to AAC with one VoAACEncoder set up in the constructor with fixed
 * arguments; empty input, or a null or empty encoder result, yields null.
 */
package com.brivoto.sdk.java;

import android.util.Log;

import com.sinaapp.bashell.VoAACEncoder;

public class See51PcmToAac {
	
	VoAACEncoder voAACEncoder = new VoAACEncoder();
		
	public See51PcmToAac()
	{
		int initResult = voAACEncoder.Init(16000,16000,(short)1,(short)1);
		Log.d(" voAACEncoder:","pcm"+initResult);
	}
	
	public byte[] OnPcmToAac(byte[] pcm)
	{
		if (pcm.length < 1)
			return null;
		
		Log.d("pcm","pcm"+pcm.length);
		byte[] aac = voAACEncoder.Enc(pcm);
		
		if (aac == null || aac.length==0)
		   return null;
		else
		   return aac;
		
	}

}
