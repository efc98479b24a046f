/*
 * Stores app settings, each in its own private preferences file whose name equals its key, so
 * reading or writing one setting never touches another's file. Every getter supplies a default
 * when nothing has been saved. Every setter uses apply(), which updates the in-memory value at
 * once and writes to disk in the background.
 */
package com.garritia.baixaki.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtil {
    /**
     * Each KEY_ constant serves both as the preferences file name and as the key inside that file.
     */
    private static final String KEY_REGISTERED_APP_VERSION = "com.garritia.baixaki.REGISTERED_APP_VERSION";
    private static final String KEY_REGISTRARION_ID = "com.garritia.baixaki.REGISTRATION_ID_SNS";
    private static final String KEY_TUTORIAL = "com.garritia.baixaki.TUTORIAL";
    private static final String KEY_NOTIFICATION_ENABLED = "com.garritia.baixaki.NOTIFICATION_ENABLED";

    /**
     * Uses the same literal as file name and key, matching getLanguage; changing one string
     * without the other would lose the stored value.
     */
    public static void setLanguage(Context context, int language) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.garritia.baixaki.language", Context.MODE_PRIVATE);
        sharedPreferences.edit().putInt("com.garritia.baixaki.language", language).apply();
    }

    public static int getLanguage(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("com.garritia.baixaki.language", Context.MODE_PRIVATE);

        // 0 means no language has been stored yet.
        return sharedPreferences.getInt("com.garritia.baixaki.language", 0);
    }

    /**
     * Defaults to true, so notifications count as enabled until setNotificationEnabled(context,
     * false) has been called.
     */
    public static boolean isNotificationEnabled(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_NOTIFICATION_ENABLED, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(KEY_NOTIFICATION_ENABLED, true);
    }

    public static void setNotificationEnabled(Context context, boolean isActivated) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_NOTIFICATION_ENABLED, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_NOTIFICATION_ENABLED, isActivated).apply();
    }

    /**
     * Boxes the primitive from getBoolean, so the result is never null; it stays true until
     * setTutorialKey stores false.
     */
    public static Boolean getTutorialKey(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_TUTORIAL, Context.MODE_PRIVATE);

        return sharedPreferences.getBoolean(KEY_TUTORIAL, true);
    }

    public static void setTutorialKey(Context context, boolean isTutorial) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_TUTORIAL, Context.MODE_PRIVATE);

        sharedPreferences.edit().putBoolean(KEY_TUTORIAL, isTutorial).apply();
    }

    /**
     * Returns 0 until setRegisteredAppVersion has stored a value.
     */
    public static int getRegisteredAppVersion(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_REGISTERED_APP_VERSION, Context.MODE_PRIVATE);

        return sharedPreferences.getInt(KEY_REGISTERED_APP_VERSION, 0);
    }

    public static void setRegisteredAppVersion(Context context, int version) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_REGISTERED_APP_VERSION, Context.MODE_PRIVATE);

        sharedPreferences.edit().putInt(KEY_REGISTERED_APP_VERSION, version).apply();
    }

    /**
     * Returns null when no id has been stored, or after setRegistrationId(context, null).
     */
    public static String getRegistrationId(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_REGISTRARION_ID, Context.MODE_PRIVATE);

        return sharedPreferences.getString(KEY_REGISTRARION_ID, null);
    }

    public static void setRegistrationId(Context context, String registrationId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(KEY_REGISTRARION_ID, Context.MODE_PRIVATE);

        // A null value removes the key.
        sharedPreferences.edit().putString(KEY_REGISTRARION_ID, registrationId).apply();
    }
}
