/* Stand-in for RxJava 1's Schedulers under its obfuscated name (rx.e.e): e() hands on to the served
 * Schedulers.io() of RxJava 1.3.8. */
package rx.e;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class e {

    /** io */
    public static Scheduler e() {
        return Schedulers.io();
    }
}
