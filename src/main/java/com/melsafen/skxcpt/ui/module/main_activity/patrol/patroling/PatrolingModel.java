package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.BaseResult;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.GetNearRiverList;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.model.impl.HttpModelGetData;
import com.melsafen.skxcpt.model.impl.HttpModelGetInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends each patrol request as a POST through the inherited mHttpModelGetInfo helper, and converts
 * the asynchronous reply into one call on the caller's callback. Replies are handled in three
 * ways. The detail and index requests take the string getResultString returns for the key "result"
 * and parse it with Gson. The near-river and add-task requests parse the whole body and check for
 * a status of 1. The save, start and end requests treat any completed reply as success with a
 * fixed message. Transport errors pass the helper's message straight to getError, and every
 * callback use is guarded by a null check.
 */
public class PatrolingModel extends HttpModelGetData implements PatrolingContract.Model {
    /**
     * The context is handed to every GetInfo call and is kept for the model's whole lifetime.
     */
    Context context;

    public PatrolingModel(Context context) {
        this.context = context;
    }

    /**
     * If getResultString yields null or an empty string, the callback gets getError with a fixed
     * message. Otherwise Gson builds a WorkOrderDetailJson. A JsonSyntaxException is caught and
     * only printed. The success callback runs only when parsing produced an object and a callback
     * was supplied.
     */
    @Override
    public void getWorkOrderDetailJson(BaseRequest base, final PatrolingContract.Model.GetData getData) {
        String urlInterface = "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getWorkOrderDetailNew.do";//接口

        mHttpModelGetInfo.GetInfo(context, base, urlInterface, HttpModelImpl.Post, null, new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String tag) {
                String Data = getResultString(result, "result");
                if (!TextUtils.isEmpty(Data)) {
                    Gson gson = new Gson();
                    // The TypeToken captures the target type. For a non-generic class like this
                    // one, it resolves to the same type as WorkOrderDetailJson.class.
                    Type type = new TypeToken<WorkOrderDetailJson>() {
                    }.getType();
                    WorkOrderDetailJson workOrderDetailJson = null;
                    try {
                        workOrderDetailJson = gson.fromJson(Data, type);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                    if (workOrderDetailJson != null && getData != null) {
                        getData.getWorkOrderDetailJson(workOrderDetailJson);
                    }
                } else {
                    if (getData != null) {
                        getData.getError("数据有异常");
                    }
                }
            }

            @Override
            public void getError(int errorCode, String errorMessage, String tag) {
                if (getData != null) {
                    getData.getError(errorMessage);
                }
            }
        });
    }

    /**
     * Success depends only on the request completing. The body is never read, so the view gets the
     * same fixed message whatever the server put in the reply.
     */
    @Override
    public void saveWorkOrderDetail(BaseRequest base, final PatrolingContract.Model.GetData_saveWorkOrderDetail getData) {
        String urlInterface = "https://203.0.113.10:8800/nxhzz_2017/api/mobile/saveWorkOrderDetail.do";//接口

        mHttpModelGetInfo.GetInfo(context, base, urlInterface, HttpModelImpl.Post, "", new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String tag) {
                if (getData != null) {
                    getData.saveWorkOrderDetailSuccess("提交工单详情成功");
                }
            }

            @Override
            public void getError(int errorCode, String errorMessage, String tag) {
                if (getData != null) {
                    getData.getError(errorMessage);
                }
            }
        });
    }

    /**
     * This follows the same pattern as saveWorkOrderDetail: any completed reply counts as success
     * and the body is ignored.
     */
    @Override
    public void startWorkOrderDetail(BaseRequest base, final PatrolingContract.Model.GetData_startWorkOrder getData) {
        String urlInterface = "https://203.0.113.10:8800/nxhzz_2017/api/mobile/startWorkOrder.do";//接口

        mHttpModelGetInfo.GetInfo(context, base, urlInterface, HttpModelImpl.Post, "", new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String tag) {
                if (getData != null) {
                    getData.startWorkOrderSuccess("开始成功");
                }
            }

            @Override
            public void getError(int errorCode, String errorMessage, String tag) {
                if (getData != null) {
                    getData.getError(errorMessage);
                }
            }
        });
    }

    /**
     * This also follows the saveWorkOrderDetail pattern. Only a transport-level failure reaches
     * getError.
     */
    @Override
    public void endWorkOrderDetail(BaseRequest base, final PatrolingContract.Model.GetData_endWorkOrder getData) {
        String urlInterface = "https://203.0.113.10:8800/nxhzz_2017/api/mobile/endWorkOrder.do";//接口

        mHttpModelGetInfo.GetInfo(context, base, urlInterface, HttpModelImpl.Post, "", new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String tag) {
                if (getData != null) {
                    getData.endWorkOrderSuccess("结束成功");
                }
            }

            @Override
            public void getError(int errorCode, String errorMessage, String tag) {
                if (getData != null) {
                    getData.getError(errorMessage);
                }
            }
        });
    }

    /**
     * A result that is exactly "[]" goes to getError with a no-data message. Any other non-empty
     * string is parsed into an ArrayList of WorkIndexDetailJson and passed on when it has at least
     * one element. For example, a result holding a two-element array is delivered as a two-item
     * list. A null or empty result gives the generic data-error message.
     */
    @Override
    public void getWorkIndexDetailJson(BaseRequest base, final PatrolingContract.Model.GetData_getWorkIndexDetail getData_getWorkIndexDetail) {
        String urlInterface = "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getWorkIndexDetailNew.do";//接口

        mHttpModelGetInfo.GetInfo(context, base, urlInterface, HttpModelImpl.Post, null, new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String tag) {
                String Data = getResultString(result, "result");
                if (!TextUtils.isEmpty(Data)) {
                    Gson gson = new Gson();
                    if (Data.equals("[]")) {
                        if (getData_getWorkIndexDetail != null) {
                            getData_getWorkIndexDetail.getError("无数据");
                        }
                    } else {
                        // The extracted string must be a JSON array. This parse has no try/catch,
                        // unlike the one in getWorkOrderDetailJson, so a JsonSyntaxException
                        // propagates out of getResult.
                        Type type = new TypeToken<ArrayList<WorkIndexDetailJson>>() {
                        }.getType();
                        List<WorkIndexDetailJson> data = gson.fromJson(Data, type);
                        if (data.size() > 0) {
                            if (getData_getWorkIndexDetail != null) {
                                getData_getWorkIndexDetail.getWorkIndexDetailJson(data);
                            }
                        }
                    }
                } else {
                    if (getData_getWorkIndexDetail != null) {
                        getData_getWorkIndexDetail.getError("数据有异常");
                    }
                }
            }

            @Override
            public void getError(int errorCode, String errorMessage, String tag) {
                if (getData_getWorkIndexDetail != null) {
                    getData_getWorkIndexDetail.getError(errorMessage);
                }
            }
        });
    }

    /**
     * This method parses the whole body into GetNearRiverList rather than a "result" field. A
     * status of 1 forwards the parsed object. Any other status sends a fixed failure text instead
     * of anything taken from the reply. A null body produces no callback.
     */
    @Override
    public void getNearRiverList(BaseRequest base, final GetData_getNearRiverList getData_getNearRiverList) {
        String urlInterface = "https://203.0.113.10:8800/nxhzz_2017/api/riverList/getNearRiverList.do";

        mHttpModelGetInfo.GetInfo(context, base, urlInterface, HttpModelImpl.Post, "", new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String tag) {
                if (result != null) {
                    Gson gson = new Gson();
                    GetNearRiverList getNearRiverList = gson.fromJson(result, GetNearRiverList.class);
                    if (getData_getNearRiverList != null) {
                        // The status check runs inside the callback null check, so without a
                        // callback the parsed object is simply dropped.
                        if (getNearRiverList.getStatus() == 1) {//成功
                            getData_getNearRiverList.getNearRiverList(getNearRiverList);
                        } else {//失败
                            getData_getNearRiverList.getError("未知错误获取失败");
                        }
                    }
                }
            }

            @Override
            public void getError(int errorCode, String errorMessage, String tag) {
                if (getData_getNearRiverList != null) {
                    getData_getNearRiverList.getError(errorMessage);
                }
            }
        });
    }

    /**
     * This method parses the whole body as BaseResult. A status of 1 sends a fixed success text.
     * Any other status forwards the server's own message, for example a status of 0 with message m
     * calls getError(m). Parsing happens only when a callback was supplied.
     */
    @Override
    public void addSelfWorkTaskProject(BaseRequest base, final GetData_addSelfWorkTaskProject getData) {
        String urlInterface = "https://203.0.113.10:8800/nxhzz_2017/api/mobile/addSelfWorkTaskProject.do";//接口

        mHttpModelGetInfo.GetInfo(context, base, urlInterface, HttpModelImpl.Post, "", new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String tag) {
                if (getData != null) {
                    Gson gson = new Gson();
                    BaseResult baseResult = gson.fromJson(result, BaseResult.class);
                    if (baseResult.getStatus() == 1) {//成功
                        getData.addSelfWorkTaskProjectSuccess("提交成功");
                    } else {//失败
                        getData.getError(baseResult.getMsg());
                    }
                }
            }

            @Override
            public void getError(int errorCode, String errorMessage, String tag) {
                if (getData != null) {
                    getData.getError(errorMessage);
                }
            }
        });
    }
}
