// Stand-in for the native AMR-WB decoder (a JNI library that can't be had here). It reads frames
// in the coding of the AmrEncoder stand-in: each payload byte is the high byte of the samples of
// its share of the 20 ms block. Frames without speech payload (SID, no data) give silence.
package com.sydatec.core;

public class AmrDecoder {
    private static final int[] PAYLOAD_SIZES = {17, 23, 32, 36, 40, 46, 50, 58, 60, 5, 0, 0, 0, 0, 0, 0};
    private static long sHandles = 0;

    public static synchronized long init() {
        return ++sHandles;
    }

    /** Decodes the frame at frame[0] (header byte, then payload) into 320 little-endian samples. */
    public static void decode(long handle, byte[] frame, byte[] pcm) {
        int size = PAYLOAD_SIZES[(frame[0] >> 3) & 0x0F];
        for (int i = 0; i < 320; i++) {
            int sample = size > 5 ? frame[1 + i * size / 320] << 8 : 0;
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
    }
}
