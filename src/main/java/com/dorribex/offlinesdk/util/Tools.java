/*
 * Parses JSON into a new instance of the given class using Gson.
 */
package com.dorribex.offlinesdk.util;

import com.google.gson.Gson;

public class Tools {
    public static Object ToObject(String json, Class<?> clazz) {
        return new Gson().fromJson(json, clazz);
    }
}
