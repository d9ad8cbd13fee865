package com.ixraren.ottplayer.ad.utils;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Tells whether a host name resolves.
 */
public class DnsTest {
    public boolean testDNS(String host) {
        if (host == null) {
            return false;
        }
        try {
            return InetAddress.getByName(host) != null;
        } catch (UnknownHostException e) {
            return false;
        }
    }
}
