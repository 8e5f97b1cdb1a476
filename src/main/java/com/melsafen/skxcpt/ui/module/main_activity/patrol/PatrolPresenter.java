/*
 * Builds its own PatrolModel from the context and sends each request to it. On success it hides
 * the view's progress first and then hands over the list. On failure it calls view.getError with
 * type 0 and a null extra, and the fragment's getError hides the progress itself. A null view
 * makes both results silent.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;

import java.util.List;

public class PatrolPresenter implements PatrolContract.Presenter {
    PatrolContract.Model model;
    PatrolContract.View view;
    public PatrolPresenter(Context context, PatrolContract.View view) {
        this.view = view;
        this.model = new PatrolModel(context);
    }

    @Override
    public void getWorkOrderJsons(BaseRequest baseRequest) {
        model.getWorkOrderJsons(baseRequest, new PatrolContract.Model.GetData() {
            @Override
            public void getWorkOrderJsons(List<WorkOrderJson> result) {
                if (view != null){
                    // The fragment's success handler never hides the progress itself, so it is
                    // done here.
                    view.hideProgress();
                    view.getWorkOrderJsonsSuccess(result);
                }
            }

            @Override
            public void getError(String error) {
                if (view != null){
                    view.getError(0, error, null);
                }
            }
        });
    }
}
