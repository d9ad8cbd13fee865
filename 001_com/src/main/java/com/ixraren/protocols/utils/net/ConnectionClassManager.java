/*
 * Folds download samples into one exponential moving average of kbit/s, shared through a single
 * instance, and maps that average onto ConnectionQuality bands. All methods are synchronized on
 * the instance, so samples and reads from several threads don't interleave. reset() returns the
 * instance to its no-sample state.
 */
package com.ixraren.protocols.utils.net;

/**
 * Keeps a running average of the measured download bandwidth and rates the connection from it.
 */
public class ConnectionClassManager {
    private static final double BYTES_TO_BITS = 8;
    /** Weight of a new sample in the moving average. */
    private static final double DECAY = 0.05;
    private static final ConnectionClassManager INSTANCE = new ConnectionClassManager();

    /**
     * -1 marks that no sample has arrived yet. Every real average is positive, because only
     * positive samples are accepted.
     */
    private double averageKbps = -1;

    public static ConnectionClassManager getInstance() {
        return INSTANCE;
    }

    /** Adds a sample: bytes received in timeInMs. */
    public synchronized void addBandwidth(long bytes, long timeInMs) {
        if (timeInMs <= 0 || bytes <= 0) {
            return;
        }
        // Bits per millisecond equals kbit/s: 50,000 bytes in 400 ms gives 400,000 / 400 = 1000
        // kbps.
        double kbps = bytes * BYTES_TO_BITS / timeInMs;
        // The first sample is taken as it is, and each later one moves the average by 5%. From
        // 1000, a sample of 200 gives 950 + 10 = 960.
        averageKbps = averageKbps < 0 ? kbps : averageKbps * (1 - DECAY) + kbps * DECAY;
    }

    /** Average download speed in kbit/s, -1 before any sample. */
    public synchronized int getDownloadKBitsPerSecond() {
        return averageKbps < 0 ? -1 : (int) Math.round(averageKbps);
    }

    public synchronized ConnectionQuality getCurrentBandwidthQuality() {
        if (averageKbps < 0) {
            return ConnectionQuality.UNKNOWN;
        }
        // Bands are half-open, so exactly 150 is MODERATE and exactly 2000 is EXCELLENT.
        if (averageKbps < 150) {
            return ConnectionQuality.POOR;
        }
        if (averageKbps < 550) {
            return ConnectionQuality.MODERATE;
        }
        if (averageKbps < 2000) {
            return ConnectionQuality.GOOD;
        }
        return ConnectionQuality.EXCELLENT;
    }

    public synchronized void reset() {
        averageKbps = -1;
    }
}
