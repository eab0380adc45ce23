// Stand-in for the native AMR-WB encoder (a JNI library that can't be had here). It keeps the
// AMR-WB storage framing (a header byte with the frame type, then that type's payload) but its
// payload is a plain coding of its own: 60 bytes, each the 8-bit average of 1/60 of the 20 ms
// block. AmrDecoder reads it back.
package com.sydatec.core;

public class AmrEncoder {
    static final int FRAME_TYPE = 8; // 23.85 kbit/s, 60 payload bytes
    static final int PAYLOAD = 60;
    private static long sHandles = 0;

    public static synchronized long init() {
        return ++sHandles;
    }

    /** Codes 320 little-endian 16-bit samples from pcm[offset] into out; returns the frame length. */
    public static int encode(long handle, byte[] pcm, int offset, byte[] out) {
        if (handle == 0 || offset + 640 > pcm.length || out.length < PAYLOAD + 1) {
            return -1;
        }
        out[0] = (byte) ((FRAME_TYPE << 3) | 0x04); // frame type, quality bit set
        for (int k = 0; k < PAYLOAD; k++) {
            int from = k * 320 / PAYLOAD, to = (k + 1) * 320 / PAYLOAD, sum = 0;
            for (int i = from; i < to; i++) {
                sum += (short) ((pcm[offset + 2 * i + 1] << 8) | (pcm[offset + 2 * i] & 0xFF));
            }
            out[k + 1] = (byte) ((sum / (to - from)) >> 8);
        }
        return PAYLOAD + 1;
    }
}
