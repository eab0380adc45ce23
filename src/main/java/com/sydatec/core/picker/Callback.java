package com.sydatec.core.picker;

/**
 * One side of a Promise: resolve gets the result, reject gets a JSONObject with "code" and
 * "message".
 */
public interface Callback {
    void invoke(Object... args);
}
