// Stand-in for the desugar runtime that Android's build tools add to old-API builds; it is not served.
// The app calls only printStackTrace, which prints the throwable as the JVM does.
package com.google.devtools.build.android.desugar.runtime;

public final class ThrowableExtension {
    public static void printStackTrace(Throwable throwable) {
        throwable.printStackTrace();
    }
}
