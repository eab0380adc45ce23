/*
 * Collapses repeated custom exceptions into one stored object per name, message and stack, and
 * throttles their upload. The first report of a key is sent at once. A repeat raises the stored
 * object's counter and, if no send is pending, schedules a delayed send. The upload handler builds
 * an Error from the stored object under its lock, clears its pending flag and counter, and hands
 * the Error on synchronously.
 */
package com.obbedex.bugfly.proxy;

import com.obbedex.bugfly.core.Dockable;
import com.obbedex.bugfly.core.ImportPoint;
import com.obbedex.bugfly.core.Routine;
import com.obbedex.bugfly.entity.Error;
import com.obbedex.bugfly.entity.exception.CustomException;
import com.obbedex.bugfly.util.Toolkit;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class CustomExceptionProxy extends Dockable{
    /**
     * Insertion-ordered and holding at most five keys; a key that is reported again is removed and
     * re-put, so the first entry is always the one reported least recently.
     */
    private LinkedHashMap<String, CustomException> mMergeMap = new LinkedHashMap<>();

    @ImportPoint(routine = Routine.CUSTOM_EXCEPTION)
    public void onCustomException(CustomException exception) {
        if (exception == null) {
            log("empty custom exception");
            return ;
        }
        CustomException target;
        synchronized (mMergeMap) {
            String hash = Toolkit.sjoin(exception.getException(), exception.getMessage(), exception.getStack());
            if (mMergeMap.containsKey(hash)) {
                // move it to the end of list
                target = mMergeMap.remove(hash);
            } else {
                // When the map is full, the oldest key is dropped; if that exception comes again,
                // it starts over at fallback 0 and is sent at once.
                if (mMergeMap.size() >= /* Max exceptions */5) {
                    Iterator<Map.Entry<String, CustomException>> iter = mMergeMap.entrySet().iterator();
                    iter.next();
                    iter.remove();
                }
                // init to be not fallback
                exception.fallback = 0l;
                target = exception;
            }
            mMergeMap.put(hash, target);
        }
        synchronized (target) {
            if (target.fallback == 0) {
                target.fallback = 1000l;
                target.sending = true;
                unload(Routine.UPLOAD_CUSTOM_EXCEPTION, target);
            } else {
                target.count++;
                if (!target.sending) {
                    target.sending = true;
                    // The stored object takes the time of the newest duplicate report.
                    target.time = exception.time;
                    unloadAfter(Routine.UPLOAD_CUSTOM_EXCEPTION, target.fallback, target);
                    // Fallback is never reset after an upload, so an entry that stays in the map
                    // settles at 60000: 1000, 2000, 4000 ... 32000, then 60000.
                    target.fallback = Math.min(target.fallback * 2, 60000);
                }
            }
        }
    }

    @ImportPoint(routine = Routine.UPLOAD_CUSTOM_EXCEPTION)
    public void onUploadException(CustomException exception) {
        Error error;
        synchronized (exception) {
            error = Error.fromCustomException(exception);
            exception.sending = false;
            exception.count = -1;
        }
        shipSync(Routine.UPLOAD_ERROR, error, null);
    }

    @Override
    protected void plan() {
        establish(ServerProxy.class);
    }
}
