// Repackaged fastjson 1.x JSONObject, as the SDK names it: thin, handing on to com.alibaba:fastjson.
package com.obbedex.ft_fastjson;

import java.util.Map;

public class JSONObject extends com.alibaba.fastjson.JSONObject {
    public JSONObject() {
        super();
    }

    public JSONObject(Map<String, Object> map) {
        super(map);
    }

    /**
     * A bean here, or plain List in getJSONArray, fails the cast; fastjson converts both.
     */
    @Override
    public JSONObject getJSONObject(String key) {
        Object value = get(key);
        if (value instanceof String) return JSON.parseObject((String) value);
        return (JSONObject) JSON.wrap(value instanceof Map && !(value instanceof com.alibaba.fastjson.JSONObject)
                ? new com.alibaba.fastjson.JSONObject((Map<String, Object>) value) : value);
    }

    @Override
    public JSONArray getJSONArray(String key) {
        Object value = get(key);
        if (value instanceof String) return JSON.parseArray((String) value);
        return (JSONArray) JSON.wrap(value);
    }
}
