package com.ixraren.tvsports.pushsdk.util;

import com.ixraren.tvsports.common.utils.NetworkUtils2;

/**
 * NetworkUtils2's network state checks, under the name the push SDK uses.
 */
public class NetworkHelper extends NetworkUtils2 {
}
