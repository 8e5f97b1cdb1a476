/* Stand-in for afinal's FinalHttp under its obfuscated name (net.tsz.afinal.c_2), which is not served:
 * a(...) starts one real download (see http.c) of the URL and returns its handle at once. */
package net.tsz.afinal;

import net.tsz.afinal.http.a_2;
import net.tsz.afinal.http.c;

public class c_2 {

    public c_2() {
    }

    /** download: GET url into the file target; isResume appends to what the file already holds. */
    public c a(String url, String target, boolean isResume, a_2 callBack) {
        c handler = new c(url, target, isResume, callBack);
        new Thread(handler, "FinalHttp download").start();
        return handler;
    }
}
