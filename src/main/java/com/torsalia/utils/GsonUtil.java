/*
 * Converts between JSON text and objects through a new Gson instance on every call; Json2Bean logs
 * a parse failure and returns null.
 */
package com.torsalia.utils;

import com.google.gson.Gson;

public class GsonUtil {
    public static <T> T Json2Bean(String result, Class<T> clz) {
        T bean = null;
        try {
            Gson gson = new Gson();
            // Any exception from parsing, including malformed JSON, is logged, and the caller gets
            // null instead of an exception.
            bean = gson.fromJson(result, clz);
        } catch (Exception ex) {
            XLog.e(ex.getMessage());
        }
        return bean;
    }

    public static String Bean2Json(Object obj) {
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

}
