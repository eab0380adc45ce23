// Stand-in for the native (WebRTC-style) noise suppressor, a JNI library that can't be had here.
// A plain noise gate: it follows the noise floor as the quietest recent 10 ms frame level and
// scales each frame down by how little it rises above that floor; a higher mode (0-3) cuts more.
// Only the low band is used (the high-band arrays may be null).
package com.sydatec.core;

public class NoiseSuppression {
    private boolean enabled;
    private int mode;
    private double noiseFloor = -1;

    public NoiseSuppression useNs() {
        enabled = true;
        return this;
    }

    public NoiseSuppression setNsConfig(int sampleRate, int mode) {
        this.mode = Math.max(0, Math.min(3, mode));
        return this;
    }

    public NoiseSuppression prepareNs() {
        noiseFloor = -1;
        return this;
    }

    public void nsProcess(short[] in, short[] inHigh, short[] out, short[] outHigh) {
        double sum = 0;
        for (short s : in) {
            sum += (double) s * s;
        }
        double level = Math.sqrt(sum / in.length);
        // The floor drops at once to a quieter frame and rises by 2% a frame otherwise.
        noiseFloor = noiseFloor < 0 ? level : Math.min(level, noiseFloor * 1.02 + 1);
        double gain = 1;
        if (enabled && level > 0) {
            gain = Math.max(0.1, Math.min(1, (level - noiseFloor * (0.5 + 0.25 * mode)) / level));
        }
        for (int i = 0; i < in.length; i++) {
            out[i] = (short) Math.round(in[i] * gain);
        }
    }

    public void closeNs() {
        enabled = false;
        noiseFloor = -1;
    }
}
