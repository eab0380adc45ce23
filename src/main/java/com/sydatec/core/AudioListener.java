package com.sydatec.core;

/**
 * Told by AudioEncoder when a recording reaches its time limit, and by AudioDecoder when a
 * playback has played its last frame.
 */
public interface AudioListener {
    void end();
}
