// Stand-in for the host app's plug-in helpers.
package com.lt.plugin;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PluginUtils {

    public static int dpToPx(Context ctx, float dp) {
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        try {
            return new Gson().fromJson(json, cls);
        } catch(JsonParseException e) {
            return null;
        }
    }

    public static EventParams createParams(int size) {
        return new EventParams(size);
    }

    public static class EventParams {
        private final Map<String, Object> values;

        EventParams(int size) {
            values = new LinkedHashMap<>(size);
        }

        public EventParams put(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public JSONObject build() {
            return new JSONObject(values);
        }
    }
}
