/*
 * Robolectric shadow of AbstractHttpClient whose route planner asks the JVM's default
 * ProxySelector for each route, over the client's own scheme registry. A proxy set on the host
 * therefore reaches the client's connections.
 */
package com.ixraren.tvsports.common;

import java.net.ProxySelector;

import org.apache.http.conn.routing.HttpRoutePlanner;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * The host's part (named, with org.apache.http instrumented, by the tests whose screens use
 * DefaultHttpClient): Android's Apache HTTP client routes through the system's proxy setting, the
 * Maven httpclient the host runs does not; here it does, as on the device.
 */
@Implements(value = AbstractHttpClient.class, isInAndroidSdk = false)
public class HostHttpRoutes {
    @RealObject
    private AbstractHttpClient client;

    @Implementation
    protected HttpRoutePlanner createHttpRoutePlanner() {
        // ProxySelector.getDefault is read once, when the client builds its planner; a selector
        // installed later is not seen by that client.
        return new ProxySelectorRoutePlanner(client.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault());
    }
}
