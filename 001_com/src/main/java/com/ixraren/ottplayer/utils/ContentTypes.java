/*
 * Single-constant enum mapping a content type to its MIME string, read through
 * getMediaSourceParamsContentType; DASH maps to the DASH manifest type.
 */
package com.ixraren.ottplayer.utils;

/**
 * Content types the DRM playlist proxy is told about, with their MIME types.
 */
public enum ContentTypes {
    DASH("application/dash+xml");

    private final String mediaSourceParamsContentType;

    ContentTypes(String mediaSourceParamsContentType) {
        this.mediaSourceParamsContentType = mediaSourceParamsContentType;
    }

    public String getMediaSourceParamsContentType() {
        return mediaSourceParamsContentType;
    }
}
