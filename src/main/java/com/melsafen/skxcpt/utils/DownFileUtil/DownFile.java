/*
 * Wraps a FinalHttp download so a caller can start one file download, receive its progress,
 * success and failure through a DownFileInf, and stop it later. StartDown creates the shared
 * FinalHttp on first use, sets isDowning and keeps the returned handler. The callbacks keep
 * isDowning current, and StopDown relies on both the flag and the handler. installApp is a
 * separate static helper that opens a downloaded package file for installation.
 */
package com.melsafen.skxcpt.utils.DownFileUtil;

import android.content.Intent;
import android.net.Uri;

import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.net.URLs;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public class DownFile {
    /**
     * Handler of the most recent StartDown call; a second call replaces it, so StopDown stops only
     * the latest download.
     */
    private HttpHandler handler;
    private FinalHttp mfinalHttp;
    public boolean isDowning = false;

    /**
     * Does nothing once success or failure has cleared isDowning. The flag is cleared before
     * handler.stop() runs.
     */
    public void StopDown() {
        if(handler != null && isDowning){
            isDowning = false;
            handler.stop();
        }
    }


    public void StartDown(final String httpUri, final String local, final DownFileInf mDownFileInf) {
        if (mfinalHttp == null) {
            mfinalHttp = new FinalHttp();
        }
        // Set before the request begins so StopDown works even before the first progress callback
        // arrives.
        isDowning = true;
        // The false argument asks FinalHttp not to resume a partial file at the local path.
        handler = mfinalHttp.download(URLs.toServer(httpUri), local, false, new AjaxCallBack() {
            @Override
            public void onLoading(long count, long current) {
                super.onLoading(count, current);
                isDowning = true;
                if (mDownFileInf != null) {
                    mDownFileInf.onGetFileOnLoading(count,current);
                }
            }

            @Override
            public void onSuccess(Object result) {
                super.onSuccess(result);
                isDowning = false;
                if (mDownFileInf != null) {
                    mDownFileInf.onGetFileSuccess(result);
                }
            }

            @Override
            public void onFailure(Throwable throwable, int errorNo, String strMsg) {
                super.onFailure(throwable, errorNo, strMsg);
                isDowning = false;
                if (mDownFileInf != null) {
                    mDownFileInf.onGetFileFailure(throwable,errorNo,strMsg);
                }
            }
        });
    }

    public static void installApp(File file) {
        Intent intent = new Intent("android.intent.action.VIEW");
        // The intent is started from the application context rather than an activity, which
        // requires the new-task flag.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        BaseApplication.getInstance().startActivity(intent);
    }
}
