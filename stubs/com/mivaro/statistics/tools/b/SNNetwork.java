// Stand-in for the closed APM SDK's DNS hook for OkHttp 2: resolves through the given network and
// records the lookup time.
package com.mivaro.statistics.tools.b;

import com.mivaro.statistics.beans.HttpInformationEntry;
import com.mivaro.statistics.tools.c.StatisticsManager;
import com.squareup.okhttp.internal.Network;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class SNNetwork implements Network {

    private final Network network;

    public SNNetwork(Network network) {
        this.network = network;
    }

    @Override
    public InetAddress[] resolveInetAddresses(String host) throws UnknownHostException {
        HttpInformationEntry entry = StatisticsManager.getInstance().getEntry();
        entry.dnsStart = System.currentTimeMillis();
        try {
            return network.resolveInetAddresses(host);
        } finally {
            entry.dnsEnd = System.currentTimeMillis();
        }
    }
}
