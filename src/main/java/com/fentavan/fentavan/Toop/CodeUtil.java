package com.fentavan.fentavan.Toop;

import org.json.JSONException;
import org.json.JSONObject;

public class CodeUtil {
    /** The "code" of a reply's envelope (1 success, 2 no report, 3 already bought); -1 without one. */
    public static int code(String reply) {
        try {
            return new JSONObject(reply).optInt("code", -1);
        } catch (JSONException e) {
            return -1;
        }
    }
}
