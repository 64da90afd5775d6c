package unnamed;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.tuya.smart.android.common.utils.L;

import java.lang.reflect.Type;

/**
 * JSON to objects, over fastjson.
 */
public class JsonParser {
    /** The object of {@code type} that {@code json} holds; null when it is empty or not JSON of that type. */
    public <T> T fromJson(String json, Type type) {
        try {
            return JSON.parseObject(json, type);
        } catch (JSONException e) {
            L.e("JsonParser", "not parsed: " + e.getMessage());
            return null;
        }
    }
}
