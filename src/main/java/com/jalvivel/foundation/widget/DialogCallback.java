package com.jalvivel.foundation.widget;

/** The buttons and the closing of a foundation dialog. */
public interface DialogCallback {
    void positiveClick();

    void negativeClick();

    void onDismiss();
}
