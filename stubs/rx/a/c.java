/* Stand-in for RxJava 1's Action1 under its obfuscated name (rx.a.c): it is the served
 * rx.functions.Action1 of RxJava 1.3.8 (void call(T)), under this name. */
package rx.a;

import rx.functions.Action1;

public interface c<T> extends Action1<T> {
}
