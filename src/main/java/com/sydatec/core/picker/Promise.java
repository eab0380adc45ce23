package com.sydatec.core.picker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands a pick's outcome to one of two callbacks. A rejection is sent as {"code", "message"}; a
 * missing message is taken from the Throwable.
 */
public class Promise {
    private final Callback resolve;
    private final Callback reject;

    public Promise(Callback resolve, Callback reject) {
        this.resolve = resolve;
        this.reject = reject;
    }

    public void resolve(Object value) {
        resolve.invoke(value);
    }

    public void reject(String code, String message) {
        reject(code, message, null);
    }

    public void reject(String code, String message, Throwable e) {
        JSONObject error = new JSONObject();
        try {
            error.put("code", code);
            error.put("message", message == null && e != null ? String.valueOf(e.getMessage()) : message);
        } catch (JSONException ignored) {
        }
        reject.invoke(error);
    }
}
