// Stand-in for Umeng push's message: only the "extra" key/value map of its JSON body.
package com.umeng.message.entity;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class UMessage {
    public Map<String, String> extra;

    public UMessage(JSONObject json) {
        JSONObject ex = json.optJSONObject("extra");
        if (ex == null) return;
        extra = new HashMap<>();
        for (Iterator<String> keys = ex.keys(); keys.hasNext(); ) {
            String k = keys.next();
            extra.put(k, ex.optString(k));
        }
    }
}
