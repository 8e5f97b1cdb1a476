/*
 * Shows today's counts for three kinds of work and opens the matching list, or starts a
 * self-created work order, from four cards. initView reads apiKey, userId and user from the
 * arguments that newInstance set. It then fixes time to today's date, wires the cards and calls
 * getInfo. Both getInfo and createSelfWorkOrder post through the hosting activity's HTTP
 * presenter. Their replies arrive in getResult and are told apart only by their tag: the count
 * reply fills tv_1 to tv_3, and the create reply opens PatrolingActivity.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseLazyFragment;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.entity.bean.statisticalOKCounts;
import com.melsafen.skxcpt.entity.bean.statisticalOKCountsRoot;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.activity.ActivityDoList;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingActivity;
import com.melsafen.skxcpt.vo.request.GetCprlInfoRequest;
import com.melsafen.skxcpt.vo.request.RequestCountTask2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMain extends BaseLazyFragment {
    CardView cv_1,cv_2,cv_3,cv_4;
    TextView tv_1,tv_2,tv_3,tv_4;
    /**
     * Holds the count request last built by getInfo, which carries userId, apiKey and today's date
     * as both start and end.
     */
    RequestCountTask2 requestCountTask;
    /**
     * Today's date in yyyy-MM-dd form. It is set only in initView and is used as both start and
     * end time by getInfo and by every list bundle, so each query covers exactly one day.
     */
    String time;
    String apiKey,userId;
    /**
     * Tag for the create-work-order reply, which getResult uses to choose the second branch.
     */
    private String Tag_CreateSelfWorkOrder="Tag_CreateSelfWorkOrder";
    /**
     * Bundle keys: newInstance uses some to store arguments, and the card clicks use them to fill
     * the bundle handed to ActivityDoList.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    /**
     * Tags the count request and its reply, not a list request.
     */
    public static final String TAG_workOrderList = "TAG_workOrderList";
    public static final String EXTRA_user = "EXTRA_user";
    public static final String EXTRA_start_time = "EXTRA_start_time";
    public static final String EXTRA_end_time = "EXTRA_end_time";
    public static final String EXTRA_from = "EXTRA_from";
    public static final String EXTRA_tasktype = "EXTRA_tasktype";
    public static final String EXTRA_type = "EXTRA_type";
    public static final String EXTRA_historyRecordsType = "EXTRA_historyRecordsType";
    public UserJson user;
    /**
     * Puts the values in the fragment arguments rather than fields so that initView can read them
     * back; UserJson travels as a Serializable.
     */
    public static final FragmentMain newInstance(String apiKey,String userId,UserJson user){
        FragmentMain fragment = new FragmentMain();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_apikey,apiKey);
        bundle.putString(EXTRA_userId,userId);
        bundle.putSerializable(EXTRA_user,user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_main;
    }

    /**
     * Left empty: the count request is sent from initView instead.
     */
    @Override
    public void onLazyLoad() {

    }

    @Override
    public void initView() {
        Bundle bundle = getArguments();
        // With no arguments, apiKey, userId and user stay null and are sent as such.
        if(bundle!=null){
            apiKey = bundle.getString(EXTRA_apikey);
            userId = bundle.getString(EXTRA_userId);
            user = (UserJson)bundle.getSerializable(EXTRA_user);
        }
        Date dateNow = new Date(); //当前时间
        Calendar calendar = Calendar.getInstance(); //得到日历
        calendar.setTime(dateNow);//把当前时间赋给日历
        // Adding zero days leaves the date unchanged, so dateToday is the current day.
        calendar.add(Calendar.DAY_OF_MONTH, 0);
        Date dateToday = calendar.getTime();
        // The format uses the device's default time zone, so the date is the local calendar day.
        time = new SimpleDateFormat("yyyy-MM-dd").format(dateToday);
        tv_1 = (TextView)mLayoutView.findViewById(R.id.tv_1);
        tv_2 = (TextView)mLayoutView.findViewById(R.id.tv_2);
        tv_3 = (TextView)mLayoutView.findViewById(R.id.tv_3);
        tv_4 = (TextView)mLayoutView.findViewById(R.id.tv_4);

        cv_1= (CardView) mLayoutView.findViewById(R.id.cv_1);
        cv_2= (CardView) mLayoutView.findViewById(R.id.cv_2);
        cv_3= (CardView) mLayoutView.findViewById(R.id.cv_3);
        cv_4= (CardView) mLayoutView.findViewById(R.id.cv_4);
        // The first three cards differ only in EXTRA_from, "0", "1" or "2". These are the same
        // from values that getResult maps to tv_1, tv_2 and tv_3, so each card opens the list
        // whose count it shows.
        cv_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(FragmentMain.EXTRA_apikey, apiKey);
                bundle.putString(FragmentMain.EXTRA_userId,userId);
                bundle.putString(EXTRA_start_time, time);
                bundle.putString(EXTRA_end_time, time);
                bundle.putString(EXTRA_from, "0");
                bundle.putSerializable(EXTRA_user,user);
                openActivity(ActivityDoList.class, bundle);
            }
        });
        cv_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(FragmentMain.EXTRA_apikey, apiKey);
                bundle.putString(FragmentMain.EXTRA_userId,userId);
                bundle.putString(EXTRA_start_time, time);
                bundle.putString(EXTRA_end_time, time);
                bundle.putString(EXTRA_from, "1");
                bundle.putSerializable(EXTRA_user,user);
                openActivity(ActivityDoList.class, bundle);
            }
        });
        cv_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(FragmentMain.EXTRA_apikey, apiKey);
                bundle.putString(FragmentMain.EXTRA_userId,userId);
                bundle.putString(EXTRA_start_time, time);
                bundle.putString(EXTRA_end_time, time);
                bundle.putString(EXTRA_from, "2");
                bundle.putSerializable(EXTRA_user,user);
                openActivity(ActivityDoList.class, bundle);
            }
        });
        // The fourth card opens no list; it sends a create request and waits for its reply in
        // getResult.
        cv_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              createSelfWorkOrder();
            }
        });
        // Sent only after the text views are found, because the reply writes into tv_1 to tv_3.
        getInfo();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void getResult(String result, String dialogTag) {
        super.getResult(result, dialogTag);
        if(dialogTag.equals(TAG_workOrderList)) {
            statisticalOKCountsRoot countsRoot = new Gson().fromJson(result, statisticalOKCountsRoot.class);
            List<statisticalOKCounts> okCounts = countsRoot.getResult();
            if (okCounts != null) {
                // Each entry's from value picks a text view; for example from "1" with count 5
                // shows 5 followed by the unit suffix in tv_2. A from of "3" or any other value
                // changes nothing, and a later entry with the same from overwrites an earlier one.
                for (statisticalOKCounts okCount : okCounts) {
                    if (okCount.getFrom().toString().equals("0")) {
                        tv_1.setText(okCount.getCount()+"个");
                    } else if (okCount.getFrom().toString().equals("1")) {
                        tv_2.setText(okCount.getCount()+"个");
                    } else if (okCount.getFrom().toString().equals("2")) {
                        tv_3.setText(okCount.getCount()+"个");
                    } else if (okCount.getFrom().toString().equals("3")) {
                    }
                }
            }
        }else if(dialogTag.equals(Tag_CreateSelfWorkOrder)) {
            // Closes the dialog opened by createSelfWorkOrder; getError closes it on failure.
            hideProgress();
            String status = "";
            String msg = "";
            String resultJson = "";
            // getString throws when a key is absent. The keys are read in order, so a reply
            // without "msg" keeps status but leaves msg and resultJson empty.
            try {
                JSONObject object = new JSONObject(result);
                if (object != null) {
                    status = object.getString("status");
                    msg = object.getString("msg");
                    resultJson = object.getString("result");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Any status ending in "1", such as "1", counts as success. A status left empty by a
            // parse failure goes to the else branch, which shows msg as it stands.
            if (status.endsWith("1")) {
                Gson gson = new Gson();
                com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson data = gson.fromJson(resultJson, WorkOrderJson.class);
                // A null data, which is what an empty result string gives, shows the toast instead
                // of starting the activity.
                if(data!=null) {
                    // Starts the activity with request code 1, passing the new order's id and
                    // status along with the order itself.
                    PatrolingActivity.startActivityForResult(this, 1,apiKey, userId, data.getId(), data, data.getStatus());
                }else {
                    showToast("无法自主巡河，请联系管理员");
                }
            } else {
                showToast(msg);
            }
        }
    }

    @Override
    public void getError(int requestCode, String errorMessage, String dialogTag) {
        super.getError(requestCode, errorMessage, dialogTag);
        hideProgress();
        showToast(errorMessage);
    }

    public void getInfo() {
        /**
         * @apiKey:string:true:密钥
         * @userId:string:true:用户id
         * @startTime :string:true:统计当天时间(yyyy-MM-dd)
         * @endTime :string:true:统计当天时间(yyyy-MM-dd)
         */
        requestCountTask=new RequestCountTask2(userId,apiKey,time,time);
        // With no presenter nothing is sent, and the count views keep their layout text.
        if (getActivityHttpPresenter() != null) {
            getActivityHttpPresenter().GetInfo(this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/statisticalOKCounts.do", HttpModelImpl.Post, TAG_workOrderList);
        }
    }
    /**
     * The progress dialog opened here is closed in getResult or getError when the reply for
     * Tag_CreateSelfWorkOrder comes back.
     */
    private void createSelfWorkOrder() {
        GetCprlInfoRequest getCprlInfoRequest=new GetCprlInfoRequest();
        getCprlInfoRequest.apiKey = apiKey;
        getCprlInfoRequest.userId = userId;
        showProgress("正在加载");
        getActivityHttpPresenter().GetInfo(this, getCprlInfoRequest, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/createSelfWorkOrder.do", HttpModelImpl.Post, Tag_CreateSelfWorkOrder);
    }
}
