/*
 * Static helpers for the fingerprint code: permission checks against the calling process or the
 * app itself, and an MD5 hex digest. The class cannot be instantiated.
 */
package com.mivaro.fpinterface;

import android.content.Context;
import android.content.pm.PackageManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Permission checks and digests for the fingerprint collectors.
 */
final class Common {

    private Common() {
    }

    static boolean checkPermission(Context context, String permission) {
        // checkCallingOrSelfPermission passes if either the IPC caller or this app holds the
        // permission.
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    static boolean checkPermissions(Context context, String[] permissions) {
        // Stops at the first permission that is missing; an empty array returns true.
        for (String permission : permissions) {
            if (!checkPermission(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 32 lower-case hex digits of the bytes' MD5.
     */
    static String encryptionMd5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            StringBuilder sb = new StringBuilder(32);
            for (byte b : digest) {
                // Each byte becomes two hex digits, high nibble first, so leading zeros stay and
                // the result is always 32 characters. Example: byte 0xA7 becomes "a7".
                sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide MD5, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
