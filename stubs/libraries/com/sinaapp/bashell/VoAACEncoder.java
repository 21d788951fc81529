// Stand-in for com.sinaapp.bashell.VoAACEncoder, a native AAC encoder that no served package
// replaces. It frames PCM into AAC-LC frames of the right timing and headers, but there is no
// codec here: each frame carries no spectral data, so the frames decode to silence.
package com.sinaapp.bashell;

import java.io.ByteArrayOutputStream;

/**
 * Takes 16-bit little-endian PCM and makes one AAC-LC frame from every 1024 samples per channel,
 * with an ADTS header when asked for. Samples short of a full frame wait for the next call.
 */
public class VoAACEncoder {
    private static final int[] SAMPLE_RATES =
            {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
    private static final int SAMPLES_PER_FRAME = 1024;

    private int mRateIndex = -1;
    private int mChannels;
    private boolean mAdts;
    private final ByteArrayOutputStream mPending = new ByteArrayOutputStream();

    /**
     * Returns 0 when ready, -1 for a sample rate AAC has no index for or a channel count other
     * than 1 or 2. The bit rate is not used: the frames carry no coded audio.
     */
    public int Init(int sampleRate, int bitRate, short channels, short adtsUsed) {
        mRateIndex = -1;
        for (int i = 0; i < SAMPLE_RATES.length; i++) {
            if (SAMPLE_RATES[i] == sampleRate) {
                mRateIndex = i;
            }
        }
        if (mRateIndex < 0 || channels < 1 || channels > 2) {
            mRateIndex = -1;
            return -1;
        }
        mChannels = channels;
        mAdts = adtsUsed != 0;
        mPending.reset();
        return 0;
    }

    /** The frames completed by this PCM (empty when none is full yet), or null before a good Init. */
    public byte[] Enc(byte[] pcm) {
        if (mRateIndex < 0) {
            return null;
        }
        mPending.write(pcm, 0, pcm.length);
        byte[] all = mPending.toByteArray();
        int frameBytes = SAMPLES_PER_FRAME * 2 * mChannels;
        int frames = all.length / frameBytes;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < frames; i++) {
            byte[] raw = rawDataBlock();
            if (mAdts) {
                out.write(adtsHeader(7 + raw.length), 0, 7);
            }
            out.write(raw, 0, raw.length);
        }
        mPending.reset();
        mPending.write(all, frames * frameBytes, all.length - frames * frameBytes);
        return out.toByteArray();
    }

    /** One channel element per frame (SCE for mono, CPE for stereo) with no scale factor bands, then END. */
    private byte[] rawDataBlock() {
        Bits bits = new Bits();
        bits.put(mChannels == 1 ? 0 : 1, 3); // id_syn_ele: SCE or CPE
        bits.put(0, 4);                      // element_instance_tag
        if (mChannels == 2) {
            bits.put(0, 1);                  // common_window
        }
        for (int c = 0; c < mChannels; c++) {
            bits.put(100, 8);                // global_gain
            bits.put(0, 1);                  // ics_reserved_bit
            bits.put(0, 2);                  // window_sequence: ONLY_LONG
            bits.put(0, 1);                  // window_shape
            bits.put(0, 6);                  // max_sfb: no bands, so no section, scale factor or spectral data
            bits.put(0, 1);                  // predictor_data_present
            bits.put(0, 1);                  // pulse_data_present
            bits.put(0, 1);                  // tns_data_present
            bits.put(0, 1);                  // gain_control_data_present
        }
        bits.put(7, 3);                      // ID_END
        return bits.toBytes();
    }

    private byte[] adtsHeader(int frameLength) {
        Bits bits = new Bits();
        bits.put(0xFFF, 12);                 // syncword
        bits.put(0, 1);                      // MPEG-4
        bits.put(0, 2);                      // layer
        bits.put(1, 1);                      // protection_absent
        bits.put(1, 2);                      // profile: AAC LC
        bits.put(mRateIndex, 4);
        bits.put(0, 1);                      // private_bit
        bits.put(mChannels, 3);              // channel_configuration
        bits.put(0, 4);                      // original/copy, home, copyright id bit and start
        bits.put(frameLength, 13);
        bits.put(0x7FF, 11);                 // buffer fullness: variable rate
        bits.put(0, 2);                      // one raw data block
        return bits.toBytes();
    }

    /** Writes bits most significant first; the last byte is padded with zeros. */
    private static final class Bits {
        private final ByteArrayOutputStream mOut = new ByteArrayOutputStream();
        private int mCurrent;
        private int mCount;

        void put(int value, int width) {
            for (int i = width - 1; i >= 0; i--) {
                mCurrent = (mCurrent << 1) | ((value >> i) & 1);
                if (++mCount == 8) {
                    mOut.write(mCurrent);
                    mCurrent = 0;
                    mCount = 0;
                }
            }
        }

        byte[] toBytes() {
            if (mCount > 0) {
                mOut.write(mCurrent << (8 - mCount));
                mCurrent = 0;
                mCount = 0;
            }
            return mOut.toByteArray();
        }
    }
}
