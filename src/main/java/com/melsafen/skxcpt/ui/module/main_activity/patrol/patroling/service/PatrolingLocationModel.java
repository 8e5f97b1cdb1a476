/*
 * Posts a work-path upload through the inherited mHttpModelGetInfo and reports the outcome to a
 * GetData listener. The point list is not sent by this class; the callback only holds it and hands
 * it back unchanged with the raw reply on success. Errors forward only the message text, and a
 * null listener silences both outcomes.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.model.impl.HttpModelGetData;
import com.melsafen.skxcpt.model.impl.HttpModelGetInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPointDb;

import java.util.List;

public class PatrolingLocationModel extends HttpModelGetData implements PatrolingLocationContract.Model {
    Context context;


    public PatrolingLocationModel(Context context) {
        this.context = context;
    }

    @Override
    public void saveWorkPath(BaseRequest baseRequest, final GetData getData, final List<PatrolingPointDb> listResults) {
        mHttpModelGetInfo.GetInfo(context, baseRequest, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/saveWorkPath.do", HttpModelImpl.Post, null,
                new HttpModelGetInfo.GetHttpResult() {
                    @Override
                    public void getResult(String result, String tag) {
                        if(getData !=null){
                            getData.saveWorkPathSuccess(result,listResults);
                        }
                    }

                    @Override
                    public void getError(int errorCode, String error, String tag) {
                        if(getData !=null){
                            getData.getError(error);
                        }
                    }
                });
    }
}
