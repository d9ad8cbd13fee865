// Stand-in for the Android desugar runtime's ThrowableExtension (added to classes by the build tool, not served by a registry):
// prints a throwable's stack trace.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    private ThrowableExtension() {
    }

    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
