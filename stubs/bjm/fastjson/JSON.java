// Repackaged fastjson 1.x API, as the SDK names it: thin, handing on to com.alibaba:fastjson.
package bjm.fastjson;

import java.util.List;
import java.util.Map;

public abstract class JSON {
    public static Object parse(String text) {
        return wrap(com.alibaba.fastjson.JSON.parse(text));
    }

    public static JSONObject parseObject(String text) {
        com.alibaba.fastjson.JSONObject object = com.alibaba.fastjson.JSON.parseObject(text);
        return object == null ? null : new JSONObject(object);
    }

    public static <T> T parseObject(String text, Class<T> type) {
        return com.alibaba.fastjson.JSON.parseObject(text, type);
    }

    public static JSONArray parseArray(String text) {
        com.alibaba.fastjson.JSONArray array = com.alibaba.fastjson.JSON.parseArray(text);
        return array == null ? null : new JSONArray(array);
    }

    public static <T> List<T> parseArray(String text, Class<T> type) {
        return com.alibaba.fastjson.JSON.parseArray(text, type);
    }

    public static String toJSONString(Object object) {
        return com.alibaba.fastjson.JSON.toJSONString(object);
    }

    /**
     * Nested object values are wrapped, but elements inside an array keep fastjson's own types
     * here; JSONArray.getJSONObject wraps them only when read.
     */
    static Object wrap(Object value) {
        if (value instanceof JSONObject || value instanceof JSONArray) return value;
        if (value instanceof com.alibaba.fastjson.JSONObject) {
            // The values inside come back as the repackaged types too, as callers cast them.
            for (Map.Entry<String, Object> e : ((com.alibaba.fastjson.JSONObject) value).entrySet()) e.setValue(wrap(e.getValue()));
            return new JSONObject((com.alibaba.fastjson.JSONObject) value);
        }
        if (value instanceof com.alibaba.fastjson.JSONArray) return new JSONArray((com.alibaba.fastjson.JSONArray) value);
        return value;
    }
}
