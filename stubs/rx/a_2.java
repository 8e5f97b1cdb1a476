/* Stand-in for RxJava 1's Observable under its obfuscated name (rx.a_2): a thin wrapper that hands
 * every call on to the served rx.Observable of RxJava 1.3.8 (create, subscribeOn, observeOn, subscribe). */
package rx;

import rx.a.c;

public class a_2<T> {

    /** The obfuscated Observable.OnSubscribe. */
    public interface f<T> {
        void call(g_2<? super T> subscriber);
    }

    private final Observable<T> observable;

    private a_2(Observable<T> observable) {
        this.observable = observable;
    }

    /** create */
    public static <T> a_2<T> a(final f<T> onSubscribe) {
        return new a_2<T>(Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(final Subscriber<? super T> subscriber) {
                onSubscribe.call(new g_2<T>() {
                    @Override
                    public void onCompleted() {
                        subscriber.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        subscriber.onError(e);
                    }

                    @Override
                    public void onNext(T t) {
                        subscriber.onNext(t);
                    }
                });
            }
        }));
    }

    /** subscribeOn */
    public a_2<T> d(Scheduler scheduler) {
        return new a_2<T>(observable.subscribeOn(scheduler));
    }

    /** observeOn */
    public a_2<T> a(Scheduler scheduler) {
        return new a_2<T>(observable.observeOn(scheduler));
    }

    /** subscribe(Subscriber) */
    public Subscription b(g_2<? super T> subscriber) {
        return observable.subscribe(subscriber);
    }

    /** subscribe(Action1) */
    public Subscription g(c<? super T> onNext) {
        return observable.subscribe(onNext);
    }
}
