/*
 * Holds the permission arrays and checks them through EasyPermissions. A check is true only when
 * every permission in its array is granted.
 */
package com.bignerdranch.android.fardimension.common.utils;

import android.Manifest;
import android.content.Context;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The runtime permissions the app asks for: all of them at launch, storage again at login.
 */
public class PermissionsUtil {
    /**
     * A subset of perms, so this check can pass while camera or audio are still refused.
     */
    public static final String[] storagePerms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] perms = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    /**
     * False if any one of the four permissions is missing.
     */
    public static boolean haveAll(Context context) {
        return EasyPermissions.hasPermissions(context, perms);
    }

    public static boolean haveStorage(Context context) {
        return EasyPermissions.hasPermissions(context, storagePerms);
    }
}
