package com.jalvivel.foundation.listener;

/** A click on an extra item of the floating dock; true when the listener handled that type. */
public interface OnExtraDockClickListener {
    boolean onClick(int type);
}
