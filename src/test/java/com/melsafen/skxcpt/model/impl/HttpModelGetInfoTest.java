/*
 * Tests the HTTP path that turns a request object into a tagged callback, run against the stub
 * server that ServerTest provides. send builds a Reply and hands it either to
 * HttpPresenterImpl.GetInfo or directly to HttpModelGetInfo.GetInfo with the application context,
 * then polls until Reply.got is set. Each test compares that flattened string. A success arrives
 * as "result t <json>", so the first test strips the prefix before parsing the body with Gson.
 * Refusals and transport failures arrive as "error <code> <msg> t".
 */
package com.melsafen.skxcpt.model.impl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.DialogInterface;

import com.google.gson.Gson;
import com.melsafen.skxcpt.ServerTest;
import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.commons.Urls;
import com.melsafen.skxcpt.entity.bean.response.WorkOrderRoot;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.GetMyWorkOrderListRequest;
import com.melsafen.skxcpt.presenter.impl.HttpPresenterImpl;
import com.melsafen.skxcpt.ui.view.interfaces.IViewGetHttpResult;
import com.melsafen.skxcpt.vo.request.GetCprlInfoRequest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class HttpModelGetInfoTest extends ServerTest {

    /** What a caller is handed: "result <tag> <body>" or "error <code> <msg> <tag>". */
    static class Reply implements HttpModelGetInfo.GetHttpResult, IViewGetHttpResult {
        /**
         * Stays null until one of the two callbacks fires, and send's wait ends only once it is
         * set.
         */
        String got;
        public void getResult(String result, String tag) { got = "result " + tag + " " + result; }
        public void getError(int code, String msg, String tag) { got = "error " + code + " " + msg + " " + tag; }
        /**
         * Of the view methods, only getContext does real work: the direct path in send takes its
         * Context from here, and the progress and toast hooks are empty, so the presenter can call
         * them without effect.
         */
        public Context getContext() { return RuntimeEnvironment.getApplication(); }
        public void showProgress() { }
        public void showProgress(boolean cancel) { }
        public void showProgress(String msg) { }
        public void showProgress(boolean cancel, String msg, DialogInterface.OnDismissListener l) { }
        public void hideProgress() { }
        public void showToast(String msg) { }
        public void showToast(int resId) { }
        public void close() { }
    }

    /** Sends through HttpPresenterImpl or HttpModelGetInfo; waits for the answer. */
    private static String send(boolean presenter, BaseRequest request, String url) throws Exception {
        Reply reply = new Reply();
        // Both paths get the same 2 and tag "t"; the tag comes back inside every reply string, and
        // the assertions depend on that.
        if (presenter) new HttpPresenterImpl().GetInfo(reply, request, url, 2, "t");
        else new HttpModelGetInfo().GetInfo(reply.getContext(), request, url, 2, "t", reply);
        // GetInfo returns before the answer arrives, so the result is read only after polling sees
        // got set.
        waitFor(() -> reply.got != null);
        return reply.got;
    }

    /**
     * Builds the complaint-info request for the fixed test user; apiKey and workId vary, so one
     * test can reach both the no-data refusal and the bad-key refusal.
     */
    private static GetCprlInfoRequest cprl(String apiKey, String workId) {
        GetCprlInfoRequest r = new GetCprlInfoRequest();
        r.apiKey = apiKey;
        r.userId = UID;
        r.workId = workId;
        return r;
    }

    @Test
    public void aRequestReachesTheServerThroughTheSettingAndComesBackParsed() throws Exception {
        // Both ends of the list request are today's date in yyyy-MM-dd form, so only today's
        // orders are asked for.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String got = send(false, new GetMyWorkOrderListRequest(UID, KEY, "1", "20", today, today, "0"),
                Urls.Url_GetMyWorkOrderList);
        // "result t " is nine characters (word, space, tag, space), so substring(0, 9) checks the
        // prefix and substring(9) is the raw JSON body.
        assertEquals("result t ", got.substring(0, 9));
        WorkOrderRoot root = new Gson().fromJson(got.substring(9), WorkOrderRoot.class);
        // The first two parsed orders must be 1001 and 1002, in that order.
        assertEquals("1001 1002", root.getResult().get(0).getId() + " " + root.getResult().get(1).getId());
    }

    @Test
    public void refusalsReachTheCallerAsErrorsWithTheServersMessage() throws Exception {
        // Code 0 carries the server's own message, here for an order that has no complaint on
        // record; the next line gets the bad-key message the same way.
        assertEquals("error 0 该工单没有投诉信息 t", send(true, cprl(KEY, "1001"), Urls.Url_GetCprlInfo));
        assertEquals("error 0 apiKey无效，请重新登录 t", send(true, cprl("ak0000000000000", "1004"), Urls.Url_GetCprlInfo));
        // No such path: HTTP 405.
        assertEquals("error -2 服务器有问题或网络错误 t", send(true, cprl(KEY, "1004"),
                Urls.Address + Urls.Moudle_Work + "/getCprlInfo"));
    }
}
