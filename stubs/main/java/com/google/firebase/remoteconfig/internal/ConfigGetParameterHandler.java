package com.google.firebase.remoteconfig.internal;

import android.util.Log;

import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Stand-in for Firebase Remote Config's parameter reader, which is not served here: the active
 * values and the defaults, a lookup in one of them, the patterns for true and false values, and
 * the log line for a value that can't be read as a type.
 */
public class ConfigGetParameterHandler {
    public static final Pattern TRUE_REGEX = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE);
    public static final Pattern FALSE_REGEX = Pattern.compile("^(0|false|f|no|n|off)$", Pattern.CASE_INSENSITIVE);

    /** Active values; replaced as a whole when fetched values are activated. */
    public volatile Map<String, String> activatedConfigs = Collections.emptyMap();
    /** Default values. */
    public volatile Map<String, String> defaultConfigs = Collections.emptyMap();

    /** The value of key in source, or null. */
    public static String getStringFromCache(Map<String, String> source, String key) {
        return source == null ? null : source.get(key);
    }

    public static void logParameterValueDoesNotExist(String key, String type) {
        Log.w("FirebaseRemoteConfig", "No value of type '" + type + "' for parameter key '" + key + "'.");
    }
}
