/*
 * Declares the contract for reading and saving one work index's detail: the View asks the
 * Presenter with a BaseRequest, the Presenter asks the Model, and the Model answers through
 * GetData or GetData_saveWorkIndexDetail, each with a success method and a getError method
 * carrying a message. The View has success methods only; errors reach it through the showToast it
 * inherits from IBaseView.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.base.IBaseView;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.response.WorkIndexDetialJson;

public class PatrolingUploadWorkIndexContract {
    public interface Model {
        void getWorkIndexDetialJson(BaseRequest baseRequest, GetData getData);

        interface GetData {
            void getWorkIndexDetialJson(WorkIndexDetialJson workIndexDetialJson);

            void getError(String error);
        }

        void saveWorkIndexDetail(BaseRequest baseRequest, GetData_saveWorkIndexDetail getData_saveWorkIndexDetail);

        interface GetData_saveWorkIndexDetail {
            void saveSuccess(String result);

            void getError(String error);
        }
    }

    public interface View extends IBaseView {
        void getWorkIndexDetialJsonSuccess(WorkIndexDetialJson workIndexDetialJson);

        void saveWorkIndexDetailSuccess(String result);
    }

    public interface Presenter {
        void getWorkIndexDetialJson(BaseRequest baseRequest);

        void saveWorkIndexDetail(BaseRequest baseRequest);
    }
}
