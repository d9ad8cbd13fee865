/*
 * Stand-in for the Intertrust Wasabi DRM SDK (closed vendor SDK, served by no registry). It has
 * no licences and no licence service: licence checks and service tokens are always refused
 * (ErrorCodeException), and the playlist proxy hands back the source URL unchanged.
 */
package com.intertrust.wasabi;

import java.util.EnumMap;
import java.util.UUID;

public class Runtime {
    /** Error code of every refused licence request. */
    public static final int ERROR_NO_LICENSE = -100;

    public enum Property {
        NEMO_DEVICE_ID,
        ROOTED_OK
    }

    private static final EnumMap<Property, Object> properties = new EnumMap<>(Property.class);
    private static String storageDir;
    private static boolean personalized;

    public static synchronized void setProperty(Property property, Object value) {
        properties.put(property, value);
    }

    public static synchronized Object getProperty(Property property) {
        if (property == Property.NEMO_DEVICE_ID && !properties.containsKey(property)) {
            properties.put(property, UUID.randomUUID().toString());
        }
        return properties.get(property);
    }

    public static synchronized void initialize(String dir) throws ErrorCodeException {
        storageDir = dir;
    }

    public static synchronized boolean isPersonalized() {
        return personalized;
    }

    public static synchronized void personalize() throws ErrorCodeException {
        if (storageDir == null) {
            throw new ErrorCodeException(-1, "runtime not initialized");
        }
        personalized = true;
    }

    /**
     * Licence check for a content id: there are no licences here.
     */
    public static void d(String contentId) throws ErrorCodeException {
        throw new ErrorCodeException(ERROR_NO_LICENSE, "no licence for " + contentId);
    }

    /**
     * Processes a licence service token: no licence service is available, so it is refused.
     */
    public static void processServiceToken(String token) throws ErrorCodeException {
        throw new ErrorCodeException(ERROR_NO_LICENSE, "licence service not available");
    }
}
