// Stand-in for the native SoundTouch library (JNI, can't be had here). Plain resampling: tempo,
// speed and pitch (2^(semitones/12)) multiply into one playback rate, so unlike the real library
// a pitch change also changes the length. Mono 16-bit little-endian samples; rate 1 passes the
// samples through unchanged.
package com.sydatec.core;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

public class SoundTouch {
    private float tempo = 1f;
    private float speed = 1f;
    private float semiTones = 0f;
    private short[] pending = new short[0];
    private double position;
    private final ByteArrayOutputStream ready = new ByteArrayOutputStream();

    public void setTempo(float tempo) {
        this.tempo = tempo;
    }

    public void setPitchSemiTones(float semiTones) {
        this.semiTones = semiTones;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public synchronized void put(byte[] samples, int length, int sampleRate, int channels) {
        int old = pending.length;
        pending = Arrays.copyOf(pending, old + length / 2);
        for (int i = 0; i < length / 2; i++) {
            pending[old + i] = (short) ((samples[2 * i + 1] << 8) | (samples[2 * i] & 0xFF));
        }
        resample(false);
    }

    /** Bytes ready to receive. */
    public synchronized int bufferSize(int channels) {
        return ready.size();
    }

    /** Moves as many ready bytes as fit into buffer. */
    public synchronized void receive(byte[] buffer, int channels) {
        byte[] all = ready.toByteArray();
        int n = Math.min(buffer.length, all.length);
        System.arraycopy(all, 0, buffer, 0, n);
        ready.reset();
        ready.write(all, n, all.length - n);
    }

    /** Makes the samples still held back for interpolation ready. */
    public synchronized void flush() {
        resample(true);
        pending = new short[0];
        position = 0;
    }

    private void resample(boolean all) {
        double rate = Math.max(0.01, tempo * speed * Math.pow(2, semiTones / 12.0));
        int n = pending.length;
        while (position + 1 < n || (all && position < n)) {
            int i = (int) position;
            int a = pending[i];
            int b = i + 1 < n ? pending[i + 1] : a;
            int s = (int) Math.round(a + (b - a) * (position - i));
            ready.write(s & 0xFF);
            ready.write((s >> 8) & 0xFF);
            position += rate;
        }
        int used = Math.min((int) position, n);
        pending = Arrays.copyOfRange(pending, used, n);
        position -= used;
    }
}
