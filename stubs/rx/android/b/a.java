/* Stand-in for RxAndroid 1's AndroidSchedulers under its obfuscated name (rx.android.b.a): a() hands
 * on to the served AndroidSchedulers.mainThread() of RxAndroid 1.2.1. */
package rx.android.b;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;

public class a {

    /** mainThread */
    public static Scheduler a() {
        return AndroidSchedulers.mainThread();
    }
}
