package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import android.content.Context;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverList;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;

import java.util.List;

/**
 * Connects the patrol View to PatrolingModel. Each public method except saveWorkOrderDetail first
 * shows a progress indicator, then calls the matching model method with an anonymous callback. On
 * either outcome the callback hides the progress and then either hands the payload to the view's
 * success method or shows the error text as a toast. The model and view references are the only
 * state, and every callback checks view for null before touching it.
 */
public class PatrolingPresenter implements PatrolingContract.Presenter {
    PatrolingContract.Model model;
    PatrolingContract.View view;

    /**
     * The presenter creates its own PatrolingModel from the context, so callers never supply a
     * model. The view is stored as given and nothing in this class changes it afterwards.
     */
    public PatrolingPresenter(Context context, PatrolingContract.View view) {
        this.view = view;
        model = new PatrolingModel(context);//实例化Model,直接返回数据到这里的Presenter
    }

    /**
     * hideProgress runs in both callbacks, before the success or toast call, so the indicator
     * shown here is closed on whichever outcome the model reports.
     */
    @Override
    public void getWorkOrderDetailJson(BaseRequest base) {
        if (view != null) {
            view.showProgress("正在加载");
        }

        model.getWorkOrderDetailJson(base, new PatrolingContract.Model.GetData() {
            @Override
            public void getWorkOrderDetailJson(WorkOrderDetailJson workOrderDetailJson) {
                if (view != null) {
                    view.hideProgress();
                    view.getWorkOrderDetailJsonSuccess(workOrderDetailJson);
                }
            }

            @Override
            public void getError(String errorMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Unlike the other requests, this one does not call showProgress or hideProgress. Results go
     * straight to the view's success method or toast.
     */
    @Override
    public void saveWorkOrderDetail(BaseRequest base) {
        model.saveWorkOrderDetail(base, new PatrolingContract.Model.GetData_saveWorkOrderDetail() {
            @Override
            public void saveWorkOrderDetailSuccess(String successMessage) {
                if (view != null) {
                    view.saveWorkOrderDetailSuccess(successMessage);
                }
            }

            @Override
            public void getError(String errorMessage) {
                if (view != null) {
                    view.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Presenter.startWorkOrder maps onto Model.startWorkOrderDetail. The success text the view
     * receives is the fixed message from the model, not server data.
     */
    @Override
    public void startWorkOrder(BaseRequest base) {
        if (view != null) {
            view.showProgress("正在加载");
        }

        model.startWorkOrderDetail(base, new PatrolingContract.Model.GetData_startWorkOrder() {
            @Override
            public void startWorkOrderSuccess(String successMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.startWorkOrderSuccess(successMessage);
                }
            }

            @Override
            public void getError(String errorMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * Presenter.endWorkOrder maps onto Model.endWorkOrderDetail, with the same progress and toast
     * handling as startWorkOrder.
     */
    @Override
    public void endWorkOrder(BaseRequest base) {
        if (view != null) {
            view.showProgress("正在加载");
        }

        model.endWorkOrderDetail(base, new PatrolingContract.Model.GetData_endWorkOrder() {
            @Override
            public void endWorkOrderSuccess(String successMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.endWorkOrderSuccess(successMessage);
                }
            }

            @Override
            public void getError(String errorMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * A "[]" result arrives here through getError, so in that case the view shows a toast rather
     * than receiving an empty list.
     */
    @Override
    public void getWorkIndexDetailJson(BaseRequest base) {
        if (view != null) {
            view.showProgress("正在加载");
        }
        model.getWorkIndexDetailJson(base, new PatrolingContract.Model.GetData_getWorkIndexDetail() {
            @Override
            public void getWorkIndexDetailJson(List<WorkIndexDetailJson> workIndexDetailJson) {
                if (view != null) {
                    view.hideProgress();
                    view.getWorkIndexDetailSuccess(workIndexDetailJson);
                }
            }

            @Override
            public void getError(String errorMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * The method is named getNearRiverListJson but calls Model.getNearRiverList. Any status other
     * than 1 arrives as getError and is shown as a toast.
     */
    @Override
    public void getNearRiverListJson(BaseRequest base) {
        if (view != null) {
            view.showProgress("正在加载");
        }
        model.getNearRiverList(base, new PatrolingContract.Model.GetData_getNearRiverList() {
            @Override
            public void getNearRiverList(GetNearRiverList getNearRiverList) {
                if (view != null) {
                    view.hideProgress();
                    view.getNearRiverListSuccess(getNearRiverList);
                }
            }

            @Override
            public void getError(String errorMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.showToast(errorMessage);
                }
            }
        });
    }

    /**
     * A server-side refusal reaches the view as a toast carrying the server's own message.
     */
    @Override
    public void addSelfWorkTaskProjectJson(BaseRequest base) {
        if (view != null) {
            view.showProgress("正在加载");
        }
        model.addSelfWorkTaskProject(base, new PatrolingContract.Model.GetData_addSelfWorkTaskProject() {
            @Override
            public void addSelfWorkTaskProjectSuccess(String successMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.addSelfWorkTaskProjectSuccess(successMessage);
                }
            }

            @Override
            public void getError(String errorMessage) {
                if (view != null) {
                    view.hideProgress();
                    view.showToast(errorMessage);
                }
            }
        });
    }
}
