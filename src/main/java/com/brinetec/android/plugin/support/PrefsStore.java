/*
 * Helpers for private SharedPreferences files and string resources found by name.
 */
package com.brinetec.android.plugin.support;

import android.content.Context;

/**
 * SharedPreferences和字符串资源的读写
 */
public class PrefsStore {

    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putString(Context context, String file, String key, String value) {
        // commit writes synchronously before returning.
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * 读取应用中名为name的字符串资源，没有时返回""
     */
    public static String getString(Context context, String name) {
        // getIdentifier returns 0 when no string resource has that name in the app package, which
        // is why 0 maps to "".
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if(id == 0) {
            return "";
        }
        return context.getString(id);
    }
}
