/*
 * Fetches the work-order list over HTTP using the inherited mHttpModelGetInfo, with a POST to a
 * fixed endpoint. A non-empty body is parsed with Gson into a WorkOrderRoot, and its result list
 * goes to the GetData callback unchanged. A blank body, a null parse result or a
 * JsonSyntaxException all give the same message, "数据有异常". A transport failure passes its own
 * message through instead. When getData is null, every outcome is dropped.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.entity.bean.response.WorkOrderRoot;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.model.impl.HttpModelGetData;
import com.melsafen.skxcpt.model.impl.HttpModelGetInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;

import java.util.List;

public class PatrolModel extends HttpModelGetData implements PatrolContract.Model {
    Context context;
    public PatrolModel(Context context) {
        this.context = context;
    }
    @Override
    public void getWorkOrderJsons(BaseRequest baseRequest, final PatrolContract.Model.GetData getData) {
        mHttpModelGetInfo.GetInfo(context,baseRequest, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyWorkOrderList.do", HttpModelImpl.Post, null, new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String extra) {
                if (!TextUtils.isEmpty(result)) {
                    try{
                        // Gson returns null here for a body that is the JSON literal null, which
                        // leads to the else branch below.
                        WorkOrderRoot workOrderRoot = new Gson().fromJson(result,WorkOrderRoot.class);
                        if (workOrderRoot != null) {
                            List<WorkOrderJson> workOrderJsons = workOrderRoot.getResult();
                            if (getData != null){
                                getData.getWorkOrderJsons(workOrderJsons);
                            }
                        } else {
                            if (getData != null){
                                getData.getError("数据有异常");
                            }
                        }
                    }catch (JsonSyntaxException e){
                        e.printStackTrace();
                        if (getData != null){
                            getData.getError("数据有异常");
                        }
                    }
                } else {
                    if (getData != null){
                        getData.getError("数据有异常");
                    }
                }
            }
            @Override
            public void getError(int error_type, String error, String extra) {
                if (getData != null){
                    getData.getError(error);
                }
            }
        });
    }
}
