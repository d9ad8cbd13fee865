/*
 * Holds a QR bitmap and its qrid in public, mutable fields.
 */
package com.ixraren.account.transaction;

import android.graphics.Bitmap;

public class BitMapResult {
    public Bitmap qr;
    public String qrid;
}
