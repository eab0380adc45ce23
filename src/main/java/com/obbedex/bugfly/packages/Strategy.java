/*
 * Holds the server's strategy: an enable flag that is true on a new instance, and four URL
 * strings, in FieldAnno order.
 */
package com.obbedex.bugfly.packages;

import com.obbedex.bugfly.serialize.FieldAnno;
import com.obbedex.bugfly.serialize.SerializableObject;

/**
 * The reporting strategy the server sends back (cmd 510).
 */
public class Strategy extends SerializableObject {
    @FieldAnno(order = 1)
    public boolean enable = true;
    @FieldAnno(order = 2)
    public String url;
    @FieldAnno(order = 3)
    public String expUrl;
    @FieldAnno(order = 4)
    public String httpsUrl;
    @FieldAnno(order = 5)
    public String httpsExpUrl;
}
