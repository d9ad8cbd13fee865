/*
 * Empty FragmentActivity subclass that declares no members of its own.
 */
package com.ixraren.tvsports.activity;

import android.support.v4.app.FragmentActivity;

public class MainActivity extends FragmentActivity {
}
