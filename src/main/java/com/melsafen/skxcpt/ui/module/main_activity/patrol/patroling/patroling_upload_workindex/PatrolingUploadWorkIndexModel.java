/*
 * Sends the work-index detail requests as HTTP POSTs through the inherited mHttpModelGetInfo and
 * turns each reply into one listener callback. A fetch parses the first element of the reply's
 * result array into a WorkIndexDetialJson, while a save counts any delivered reply as done without
 * reading it. Transport failures pass the helper's error text through unchanged, but every parse
 * failure becomes one fixed message. Each callback is skipped when the caller passes a null
 * listener.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.model.impl.HttpModelGetData;
import com.melsafen.skxcpt.model.impl.HttpModelGetInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.response.WorkIndexDetialJson;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class PatrolingUploadWorkIndexModel extends HttpModelGetData implements PatrolingUploadWorkIndexContract.Model {
    /**
     * Passed to every GetInfo call; set once in the constructor.
     */
    Context context;


    public PatrolingUploadWorkIndexModel(Context context) {
        this.context = context;
    }

    @Override
    public void getWorkIndexDetialJson(BaseRequest baseRequest, final GetData getData) {
        mHttpModelGetInfo.GetInfo(context, baseRequest,
                "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getWorkIndexDetailNew.do", HttpModelImpl.Post, "", new HttpModelGetInfo.GetHttpResult() {
                    @Override
                    public void getResult(String result, String tag) {
                        try {
                            // A reply that is not a JSON object, such as an empty string or a bare
                            // array, throws JSONException here and is reported through the catch
                            // below.
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject != null) {
                                // "result" is the array that getWorkIndexDetailNew.do returns; its first
                                // element is this index's detail. getJSONArray throws JSONException
                                // when "result" is absent or not an array, and Gson throws
                                // JsonSyntaxException when the element is not a detail object, so both
                                // cases are handled by the catch block below. An empty array gives
                                // "null", which Gson reads as no detail.
                                String str_result = String.valueOf(jsonObject.getJSONArray("result").opt(0));
                                if (!TextUtils.isEmpty(str_result)) {
                                    // The TypeToken hands Gson the target type; for this
                                    // non-generic class it is simply WorkIndexDetialJson.
                                    Type type = new TypeToken<WorkIndexDetialJson>() {
                                    }.getType();
                                    Gson gson = new Gson();
                                    // Gson maps keys to field names and ignores any others: for
                                    // example an element {"remarks":"ok","image":[]} yields a
                                    // detail with remarks "ok", an empty image list and null
                                    // result, voice and video.
                                    WorkIndexDetialJson workIndexDetialJson = gson.fromJson(str_result, type);
                                    if (getData != null) {
                                        getData.getWorkIndexDetialJson(workIndexDetialJson);
                                    }
                                } else {
                                    if (getData != null) {
                                        getData.getError("服务数据有问题");
                                    }
                                }
                            } else {
                                if (getData != null) {
                                    getData.getError("服务数据有问题");
                                }
                            }
                        } catch (JSONException | JsonSyntaxException e) {
                            e.printStackTrace();
                            if (getData != null) {
                                getData.getError("服务数据有问题");
                            }
                        }
                    }

                    @Override
                    public void getError(int errorCode, String error, String tag) {
                        if (getData != null) {
                            getData.getError(error);
                        }
                    }
                });
    }

    @Override
    public void saveWorkIndexDetail(BaseRequest baseRequest, final GetData_saveWorkIndexDetail getData) {
        mHttpModelGetInfo.GetInfo(context, baseRequest,
                "https://203.0.113.10:8800/nxhzz_2017/api/mobile/saveWorkIndexDetailNew.do", HttpModelImpl.Post, "", new HttpModelGetInfo.GetHttpResult() {
                    @Override
                    public void getResult(String result, String tag) {
                        // The reply body is not inspected: any reply GetInfo delivers as a result
                        // counts as saved, and the listener gets a fixed success text instead of
                        // result.
                        if (getData != null) {
                            getData.saveSuccess("保存成功");
                        }
                    }

                    @Override
                    public void getError(int errorCode, String error, String tag) {
                        if (getData != null) {
                            getData.getError(error);
                        }
                    }
                });
    }


}
