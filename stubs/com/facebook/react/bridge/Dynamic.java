// Stand-in for React Native's Dynamic: one JS value of a type known only at run time.
package com.facebook.react.bridge;

public interface Dynamic {
    boolean isNull();

    ReadableType getType();

    boolean asBoolean();

    double asDouble();

    int asInt();

    String asString();

    ReadableArray asArray();

    ReadableMap asMap();
}
