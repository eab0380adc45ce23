package com.dratetor.multibundle.protocol;

/** The multi-bundle service of the React Native screens (RnComponent and ReactFoundationActivity hold one). */
public interface MultiBundleProtocol {
}
