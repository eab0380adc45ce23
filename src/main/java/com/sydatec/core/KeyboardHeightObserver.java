package com.sydatec.core;

/**
 * Receives each keyboard height that KeyboardHeightProvider measures, in pixels (0 when closed),
 * with the orientation from Configuration.
 */
public interface KeyboardHeightObserver {
    void onKeyboardHeightChanged(int height, int orientation);
}
