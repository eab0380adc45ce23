/*
 * Gathers Crash packages for a single upload; add appends in call order and keeps duplicates.
 */
package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of an upload with cmd 830.
 */
public class CrashList extends SerializableObject {
    @FieldAnno(order = 1)
    public List<Crash> list = new ArrayList<>();

    public void add(Crash crash) {
        list.add(crash);
    }
}
