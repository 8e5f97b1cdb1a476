/*
 * Defines the three roles of the password-change flow. The presenter takes a request, the model
 * performs it and reports back through GetData, and the view is told of success.
 */
package com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.base.IBaseView;

public class NewPasswordContract {
    public interface View extends IBaseView {

        void modifyPasswordSuccess(String result);
    }

    public interface Presenter{
        void modifyPassword(BaseRequest request);
    }

    public interface Model {
        void modifyPassword(BaseRequest request,GetData getData);

        interface GetData{
            void modifyPasswordSuccess(String result);
            void getError(String errorMessage);
        }
    }
}
