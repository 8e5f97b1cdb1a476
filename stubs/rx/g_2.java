/* Stand-in for RxJava 1's Subscriber under its obfuscated name (rx.g_2): it is the served
 * rx.Subscriber of RxJava 1.3.8 (onNext, onError, onCompleted), under this name. */
package rx;

public abstract class g_2<T> extends Subscriber<T> {
}
