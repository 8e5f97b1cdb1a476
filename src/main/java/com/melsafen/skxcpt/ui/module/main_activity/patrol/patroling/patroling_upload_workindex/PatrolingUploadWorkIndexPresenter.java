/*
 * Connects the work-index screen to its model: each call forwards the request to a
 * PatrolingUploadWorkIndexModel built from the given Context and relays the answer to the view.
 * Successes go to the matching View method, and every error, whether from transport or parsing, is
 * shown as a toast.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.response.WorkIndexDetialJson;

public class PatrolingUploadWorkIndexPresenter implements PatrolingUploadWorkIndexContract.Presenter {

    /**
     * Checked for null before every callback, so a presenter built with a null view drops all
     * results silently.
     */
    PatrolingUploadWorkIndexContract.View view;
    /**
     * model
     */
    PatrolingUploadWorkIndexContract.Model model;

    public PatrolingUploadWorkIndexPresenter(Context context, PatrolingUploadWorkIndexContract.View view) {
        this.view = view;
        this.model = new PatrolingUploadWorkIndexModel(context);
    }

    @Override
    public void getWorkIndexDetialJson(BaseRequest baseRequest) {
        model.getWorkIndexDetialJson(baseRequest,
                new PatrolingUploadWorkIndexContract.Model.GetData() {
                    @Override
                    public void getWorkIndexDetialJson(WorkIndexDetialJson workIndexDetialJson) {
                        // The detail may be null, for example when the server's result array is
                        // empty, so the view has to handle a null argument.
                        if(view !=null){
                            view.getWorkIndexDetialJsonSuccess(workIndexDetialJson);
                        }
                    }

                    @Override
                    public void getError(String error) {
                        if(view != null){
                            view.showToast(error);
                        }
                    }
                });
    }

    @Override
    public void saveWorkIndexDetail(BaseRequest baseRequest) {
        model.saveWorkIndexDetail(baseRequest,
                new PatrolingUploadWorkIndexContract.Model.GetData_saveWorkIndexDetail() {
                    @Override
                    public void saveSuccess(String result) {
                        // The view gets the same fixed text whatever the model passes as result.
                        if(view !=null){
                            view.saveWorkIndexDetailSuccess("保存成功");
                        }
                    }

                    @Override
                    public void getError(String error) {
                        if(view !=null){
                            view.showToast(error);
                        }
                    }
                });
    }

}
