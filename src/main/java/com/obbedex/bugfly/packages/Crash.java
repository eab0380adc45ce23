/*
 * Holds the upload form of one error, filled field for field by Error.toPackage. Each FieldAnno
 * order gives a field's position when serialized, so it must match what the server reads.
 */
package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One error as it is uploaded inside a CrashList.
 */
public class Crash extends SerializableObject {
    @FieldAnno(order = 1)
    public int type;
    @FieldAnno(order = 2)
    public String id;
    @FieldAnno(order = 3)
    public long time;
    @FieldAnno(order = 4)
    public String process;
    @FieldAnno(order = 5)
    public String thread;
    @FieldAnno(order = 6)
    public String exception;
    @FieldAnno(order = 7)
    public String message;
    @FieldAnno(order = 8)
    public String stack;
    @FieldAnno(order = 9)
    public String symbolStack;
    @FieldAnno(order = 10)
    public int count;
    @FieldAnno(order = 11)
    public boolean foreground;
    @FieldAnno(order = 12)
    public long launchTime;
    /**
     * Both collections start empty, so toPackage can add into them directly without null checks.
     */
    @FieldAnno(order = 13)
    public Map<String, String> userInfo = new HashMap<>();
    @FieldAnno(order = 14)
    public List<Value> attachments = new ArrayList<>();
}
