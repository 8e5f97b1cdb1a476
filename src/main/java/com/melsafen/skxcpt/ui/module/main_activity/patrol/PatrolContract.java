/*
 * Groups the three roles of the patrol work-order list. The Presenter takes a request and hands it
 * to the Model with a GetData callback. It then passes either the parsed list or an error message
 * on to the View.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.base.IBaseView;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;

import java.util.List;

public class PatrolContract {
    public interface Model {
        public interface GetData{
            void getWorkOrderJsons(List<WorkOrderJson> result);
            void getError(String error);
        }

        void getWorkOrderJsons(BaseRequest baseRequest, GetData getData);
    }

    public interface View extends IBaseView {
        void getWorkOrderJsonsSuccess(List<WorkOrderJson> result);
        /**
         * The presenter always passes error_type 0 and a null extra.
         */
        void getError(int error_type, String error, String extra);
    }

    public interface Presenter {
        void getWorkOrderJsons(BaseRequest baseRequest);
    }
}
