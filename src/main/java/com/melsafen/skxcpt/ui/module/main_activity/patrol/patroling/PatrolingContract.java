/*
 * Defines the contract for the patrol work screen. The View calls a Presenter method with a
 * BaseRequest. The Presenter forwards it to the matching Model method together with a callback.
 * The Model answers through that callback's success method or its getError, and the Presenter
 * turns that answer into View calls. Each of the seven requests has its own callback interface, so
 * each success can carry its own payload type while every failure arrives as a plain message
 * string.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.base.IBaseView;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverList;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;

import java.util.List;

public class PatrolingContract {

    /**
     * These are the entry points the View calls. Each takes only the request because the Presenter
     * supplies the model callback itself and reports back through View.
     */
    public interface Presenter {
        void getWorkOrderDetailJson(BaseRequest base);

        void saveWorkOrderDetail(BaseRequest base);

        void startWorkOrder(BaseRequest base);

        void endWorkOrder(BaseRequest base);

        void getWorkIndexDetailJson(BaseRequest base);

        void getNearRiverListJson(BaseRequest base);

        void addSelfWorkTaskProjectJson(BaseRequest base);
    }

    public interface Model {

        /**
         * This is the callback for the work-order detail request. The model calls exactly one of
         * its two methods per reply, and only when it has something to report.
         */
        interface GetData {
            void getWorkOrderDetailJson(WorkOrderDetailJson workOrderDetailJson);

            void getError(String errorMessage);
        }

        /**
         * The save, start, end and add-task callbacks deliver only a message string, never
         * response data. The view therefore learns that the call succeeded but not what the server
         * returned.
         */
        interface GetData_saveWorkOrderDetail {
            void saveWorkOrderDetailSuccess(String successMessage);

            void getError(String errorMessage);
        }

        interface GetData_startWorkOrder {
            void startWorkOrderSuccess(String successMessage);

            void getError(String errorMessage);
        }

        interface GetData_endWorkOrder {
            void endWorkOrderSuccess(String successMessage);

            void getError(String errorMessage);
        }

        //getWorkIndexDetailJson 请求和返回数据接口类
        interface GetData_getWorkIndexDetail {
            /**
             * This receives the parsed index list. A reply whose result is the literal "[]" is
             * reported through getError instead of as an empty list.
             */
            void getWorkIndexDetailJson(List<WorkIndexDetailJson> workIndexDetailJson);

            void getError(String errorMessage);
        }

        //getNearRiverList 请求获取数据接口类
        interface GetData_getNearRiverList {
            void getNearRiverList(GetNearRiverList getNearRiverList);

            void getError(String errorMessage);
        }

        interface GetData_addSelfWorkTaskProject {
            void addSelfWorkTaskProjectSuccess(String successMessage);
            void getError(String errorMessage);
        }

        //请求获取数据方法，获取成功将返回GetData.getWorkOrderDetailJson方法
        void getWorkOrderDetailJson(BaseRequest base, Model.GetData getData);

        /**
         * The second argument is the callback for this request. Passing null is tolerated, because
         * the model checks for null before each call.
         */
        void saveWorkOrderDetail(BaseRequest base, Model.GetData_saveWorkOrderDetail getData);

        /**
         * Here the method is named startWorkOrderDetail, but the Presenter calls it
         * startWorkOrder. The same naming split applies to endWorkOrderDetail below.
         */
        void startWorkOrderDetail(BaseRequest base, Model.GetData_startWorkOrder getData);

        void endWorkOrderDetail(BaseRequest base, Model.GetData_endWorkOrder getData);

        void getWorkIndexDetailJson(BaseRequest base, GetData_getWorkIndexDetail getData_getWorkIndexDetail);

        //获取附近水域数据方法
        void getNearRiverList(BaseRequest base, GetData_getNearRiverList getData_getNearRiverList);

        void addSelfWorkTaskProject(BaseRequest base, GetData_addSelfWorkTaskProject getData);
    }

    //UI界面的操作接口
    public interface View extends IBaseView {
        /**
         * This interface holds success callbacks only. Failures reach the view through showToast,
         * and showProgress/hideProgress bracket most requests; all three come from IBaseView.
         */
        void getWorkOrderDetailJsonSuccess(WorkOrderDetailJson workOrderDetailJson);

        void saveWorkOrderDetailSuccess(String successMessage);

        void startWorkOrderSuccess(String successMessage);

        void endWorkOrderSuccess(String successMessage);

        void getWorkIndexDetailSuccess(List<WorkIndexDetailJson> workIndexDetailJsonList);

        //getNearRiverList请求成功返回方法
        void getNearRiverListSuccess(GetNearRiverList getNearRiverList);

        void addSelfWorkTaskProjectSuccess(String successMessage);
    }

}
