/*
 * Holds the flashlight permission name as a constant string for lookups.
 */
package com.melsafen.skxcpt;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String FLASHLIGHT="android.permission.FLASHLIGHT";
    }
}
