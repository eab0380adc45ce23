// Repackaged fastjson 1.x TypeReference, as the SDK names it: thin, handing on to com.alibaba:fastjson.
package com.obbedex.ft_fastjson;

public class TypeReference<T> extends com.alibaba.fastjson.TypeReference<T> {
    protected TypeReference() {
        super();
    }
}
