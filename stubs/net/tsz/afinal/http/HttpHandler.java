/* Stand-in for afinal's HttpHandler (net.tsz.afinal.http.HttpHandler), which is not served: one download
 * started by FinalHttp. It really GETs the URL over HttpURLConnection on its own thread and writes the body
 * into the target file; the callback hears on the main Looper. stop() stops it, leaving the partial file. */
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * afinal's own HttpHandler runs as an AsyncTask over Apache HttpClient; this stub is a plain
 * Runnable that FinalHttp starts on a bare Thread.
 */
public class HttpHandler implements Runnable {

    private static final String STOP_MSG = "user stop download thread";
    private static final int TIMEOUT = 10 * 1000;

    private final String url;
    private final File target;
    private final boolean isResume;
    private final AjaxCallBack callBack;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile boolean stop;

    public HttpHandler(String url, String target, boolean isResume, AjaxCallBack callBack) {
        this.url = url;
        this.target = new File(target);
        this.isResume = isResume;
        this.callBack = callBack;
    }

    public void stop() {
        stop = true;
    }

    @Override
    public void run() {
        HttpURLConnection conn = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            long existing = isResume && target.exists() ? target.length() : 0;
            conn = (HttpURLConnection) new URL(encode(url)).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            if (existing > 0) {
                conn.setRequestProperty("Range", "bytes=" + existing + "-");
            }
            int status = conn.getResponseCode();
            if (status >= 300) {
                String reason = conn.getResponseMessage();
                failure(new IOException(status + " " + reason), status, reason);
                return;
            }
            if (status != HttpURLConnection.HTTP_PARTIAL) {
                existing = 0;
            }
            long length = conn.getContentLength();
            long total = length < 0 ? -1 : existing + length;
            in = conn.getInputStream();
            out = new FileOutputStream(target, existing > 0);
            byte[] buffer = new byte[8192];
            long current = existing;
            long lastReport = 0;
            boolean done = false;
            while (!stop) {
                int n = in.read(buffer);
                if (n == -1) {
                    if (total >= 0 && current < total) {
                        throw new IOException("unexpected end of stream");
                    }
                    done = true;
                    break;
                }
                out.write(buffer, 0, n);
                current += n;
                if (total >= 0 && current >= total) {
                    done = true;
                    break;
                }
                long now = System.currentTimeMillis();
                // The one-second interval is fixed here; in afinal the callback chooses through
                // progress(boolean, int) whether it hears progress at all and how often.
                if (total > 0 && now - lastReport >= 1000) {
                    lastReport = now;
                    progress(total, current);
                }
            }
            out.close();
            out = null;
            if (!done) {
                failure(new IOException(STOP_MSG), 0, STOP_MSG);
                return;
            }
            if (total > 0) {
                progress(total, current);
            }
            success();
        } catch (IOException e) {
            failure(e, 0, e.getMessage());
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** Percent-encodes (UTF-8) the non-ASCII characters, e.g. of Chinese object keys. */
    private static String encode(String url) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch < 0x80) {
                sb.append(ch);
            } else {
                int end = Character.isHighSurrogate(ch) && i + 1 < url.length() ? i + 2 : i + 1;
                sb.append(URLEncoder.encode(url.substring(i, end), "UTF-8"));
                i = end - 1;
            }
        }
        return sb.toString();
    }

    private void progress(final long count, final long current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void success() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(target);
            }
        });
    }

    private void failure(final Throwable t, final int errorNo, final String strMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, strMsg);
            }
        });
    }
}
