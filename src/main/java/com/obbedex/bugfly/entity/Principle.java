package com.obbedex.bugfly.entity;

import com.obbedex.bugfly.serialize.SerializableObject;

/**
 * The reporting settings every module receives along SET_PRINCIPLE.
 */
public class Principle extends SerializableObject {
    public boolean NativeEnabled = true;
    public boolean AnrEnabled = true;
    public boolean JavaEnabled = true;
    public boolean LogcatEnabled;
    public String UploadUrl;
}
