/* Stand-in for afinal's AjaxCallBack (net.tsz.afinal.http.AjaxCallBack), which is not served: the
 * callback of one download started by FinalHttp. Every method is called on the main thread; the bodies do nothing. */
package net.tsz.afinal.http;

public class AjaxCallBack<T> {

    /** Progress: count is the total number of bytes (never 0), current the bytes written so far. */
    public void onLoading(long count, long current) {
    }

    /** The download is complete; t is the target java.io.File. */
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status (300 or more), or 0 after an I/O error or a stop. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
