package com.sydatec.core.picker;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Settles a pick's Promise once. A single pick resolves with the first result. A multiple pick
 * gathers results into an array and resolves when the wait count is reached. The first problem
 * rejects, and anything after the Promise is settled is dropped.
 */
public class ResultCollector {
    private final Promise promise;
    private final boolean multiple;
    private int waitCount;
    private JSONArray results = new JSONArray();
    private boolean settled;

    public ResultCollector(Promise promise, boolean multiple) {
        this.promise = promise;
        this.multiple = multiple;
    }

    public synchronized void setWaitCount(int waitCount) {
        this.waitCount = waitCount;
        this.results = new JSONArray();
    }

    public synchronized void notifySuccess(JSONObject result) {
        if (settled) {
            return;
        }
        if (!multiple) {
            settled = true;
            promise.resolve(result);
            return;
        }
        results.put(result);
        if (results.length() >= waitCount) {
            settled = true;
            promise.resolve(results);
        }
    }

    public synchronized void notifyProblem(String code, String message) {
        if (!settled) {
            settled = true;
            promise.reject(code, message);
        }
    }

    public synchronized void notifyProblem(String code, Throwable throwable) {
        if (!settled) {
            settled = true;
            promise.reject(code, null, throwable);
        }
    }
}
