/*
 * An uninstantiable class with no members; only its Class object is of use.
 */
package com.mivaro.fpinterface;

/**
 * The collectors that read the package manager lock on this class, so they run one at a time.
 */
final class Detect {

    private Detect() {
    }
}
