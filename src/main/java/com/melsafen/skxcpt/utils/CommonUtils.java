/*
 * Holds one Gson instance that is shared across the app rather than created on each call.
 */
package com.melsafen.skxcpt.utils;

import com.google.gson.Gson;

public class CommonUtils {

    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
