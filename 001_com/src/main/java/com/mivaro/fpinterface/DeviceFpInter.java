/*
 * Gives read access to the 32-hex-digit fingerprint that DeviceFp.init computed.
 */
package com.mivaro.fpinterface;

/**
 * The device fingerprint made by {@link DeviceFp#init}.
 */
public interface DeviceFpInter {
    String getDeviceFp();
}
