/*
 * Connects the view and model for the password change. It creates its own NewPasswordModel from
 * the given Context, shows progress before the request, and hides progress in either callback
 * before passing on the success result or showing the error as a toast.
 */
package com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseRequest;

public class NewPasswordPresenter implements NewPasswordContract.Presenter {
    NewPasswordContract.View view;
    NewPasswordContract.Model model;

    public NewPasswordPresenter(Context context, NewPasswordContract.View view) {
        this.view = view;
        this.model=new NewPasswordModel(context);
    }

    @Override
    public void modifyPassword(BaseRequest request) {
        // Progress is shown before the model call, and both callbacks hide it, so a dialog left
        // open means neither callback has fired yet.
        if (view!=null)
            view.showProgress("正在加载");
        if (model!=null)
            model.modifyPassword(request, new NewPasswordContract.Model.GetData() {
                @Override
                public void modifyPasswordSuccess(String result) {
                    if (view!=null){
                        view.hideProgress();
                        view.modifyPasswordSuccess(result);
                    }
                }

                @Override
                public void getError(String errorMessage) {
                    if (view!=null){
                        view.hideProgress();
                        view.showToast(errorMessage);
                    }
                }
            });
    }
}
