/* Stand-in for afinal's FinalHttp (net.tsz.afinal.FinalHttp), which is not served: download(...)
 * starts one real download (see http.HttpHandler) of the URL and returns its handle at once. */
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class FinalHttp {

    public FinalHttp() {
    }

    /** GETs url into the file target; isResume appends to what the file already holds. */
    public HttpHandler download(String url, String target, boolean isResume, AjaxCallBack callBack) {
        HttpHandler handler = new HttpHandler(url, target, isResume, callBack);
        new Thread(handler, "FinalHttp download").start();
        return handler;
    }
}
