/* Stand-in for LeakCanary's install entry point under its obfuscated name (com.squareup.leakcanary.a):
 * a plain no-op. Leak watching is a debugging tool the app's behaviour does not depend on. */
package com.squareup.leakcanary;

import android.app.Application;

public class a {

    /** install: watches nothing. */
    public static void a(Application application) {
    }
}
