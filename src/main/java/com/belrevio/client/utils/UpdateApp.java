/*
 * Reads this app's own versionCode and versionName from the PackageManager, returning 0 or an
 * empty string instead of throwing when the package lookup fails.
 */
package com.belrevio.client.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 读取本应用的版本信息。
 */
public class UpdateApp {

    /** 本应用的 versionCode，读取失败返回 0。 */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic package info, which holds both version fields.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** 本应用的 versionName，读取失败返回空串。 */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
