/*
 * Declares the contract for uploading a patrol's stored track points: the Presenter takes a
 * request and the point list, and the Model sends it and answers through GetData. On success the
 * same list comes back together with the server's reply, which ties the reply to the points it
 * covers.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.base.IBaseView;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity.PatrolingPointDb;

import java.util.List;

public class PatrolingLocationContract {

    public interface Model {
        void saveWorkPath(BaseRequest baseRequest, GetData getData, List<PatrolingPointDb> listResults);

        interface GetData {
            void saveWorkPathSuccess(String result, List<PatrolingPointDb> listResults);
            void getError(String error);
        }
    }

    public interface View extends IBaseView {
        void saveWorkPathSuccess(String result, List<PatrolingPointDb> listResults);
    }

    public interface Presenter {
        void saveWorkPath(BaseRequest baseRequest, List<PatrolingPointDb> listResults);
    }
}
