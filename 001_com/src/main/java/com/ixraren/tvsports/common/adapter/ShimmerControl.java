package com.ixraren.tvsports.common.adapter;

/**
 * Start, stop, reset, pause and resume operations that an implementor's shimmer effect must
 * provide.
 */
public interface ShimmerControl {
    void startShimmer();

    void stopShimmer();

    void resetShimmer();

    void pauseShimmer();

    void resumeShimmer();
}
