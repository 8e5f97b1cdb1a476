/*
 * Receives DownFile's forwarded progress counts, failure details and success result.
 */
package com.melsafen.skxcpt.utils.DownFileUtil;

public  interface DownFileInf {
    public void onGetFileOnLoading(long count,long current);
    public void onGetFileFailure(Throwable throwable, int errorNo, String strMsg);
    public void onGetFileSuccess(Object result);
}
