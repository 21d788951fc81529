package com.ic70.kkplayer.sdk;

// PCM回调
// sample_rate 采样率,一般为8000,11025,22050,12100,44100,48000
// channels 说话的声道一般是1,理论上不可能是0,立体声是2声道。
// bit_pr_sample_per_channel 一个音频采样时使用的量化位数,一般是8bit,16bit
// buf 真实的PCM数据
public interface IKKAudioToPcm {
	/**
	 * Called with each PCM buffer and the format needed to interpret it.
	 */
	void OnRecPcmBuffer(int sample_rate,int channels,int bit_pr_sample_per_channel,byte[] buf);
}
