// Repackaged fastjson 1.x JSONArray, as the SDK names it: thin, handing on to com.alibaba:fastjson.
package bjm.fastjson;

import java.util.List;

public class JSONArray extends com.alibaba.fastjson.JSONArray {
    public JSONArray() {
        super();
    }

    public JSONArray(List<Object> list) {
        super(list);
    }

    @Override
    public JSONObject getJSONObject(int index) {
        return (JSONObject) JSON.wrap(super.getJSONObject(index));
    }
}
