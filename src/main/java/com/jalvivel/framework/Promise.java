package com.jalvivel.framework;

import bjm.fastjson.JSONObject;

/** The two outcomes of a pick: the picked image ({path, width, height, size}) or the error ({code, message}). */
public class Promise {
    public interface Callback {
        void invoke(JSONObject value);
    }

    private final Callback onOk;
    private final Callback onFail;

    public Promise(Callback onOk, Callback onFail) {
        this.onOk = onOk;
        this.onFail = onFail;
    }

    void resolve(JSONObject value) {
        onOk.invoke(value);
    }

    void reject(JSONObject error) {
        onFail.invoke(error);
    }
}
