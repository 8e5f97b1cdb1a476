/*
 * Relays work-path uploads to a PatrolingLocationModel built from the given Context: it forwards
 * the request and point list, then passes the model's answer to the view. Success hands back the
 * reply with the same list, and failures become a toast. Both are skipped when the view is null.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPointDb;

import java.util.List;

public class PatrolingLocationPresenter implements PatrolingLocationContract.Presenter {

    PatrolingLocationContract.View view;
    /**
     * model
     */
    PatrolingLocationContract.Model model;

    /**
     * In this code the location service builds this presenter, passing itself as both the Context
     * and the view.
     */
    public PatrolingLocationPresenter(Context context, PatrolingLocationContract.View view) {
        this.view = view;
        this.model = new PatrolingLocationModel(context);
    }

    @Override
    public void saveWorkPath(BaseRequest baseRequest, List<PatrolingPointDb> listResults) {
        model.saveWorkPath(baseRequest, new PatrolingLocationContract.Model.GetData() {
            @Override
            public void saveWorkPathSuccess(String result, List<PatrolingPointDb> listResults) {
                if(view !=null){
                    view.saveWorkPathSuccess(result,listResults);
                }
            }

            @Override
            public void getError(String error) {
                if(view !=null){
                    view.showToast(error);
                }
            }
        },listResults);
    }
}
