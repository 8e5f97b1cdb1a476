/*
 * Lists the user's work orders for today in a list that supports pull-to-refresh and load-more. On
 * lazy load it reads its arguments and builds the presenter and adapter. It sends the first
 * request only when apiKey, userId and uId are all non-empty. A single getMyWorkOrderListRequest
 * is reused for every call, and only its page changes. The GetData_type flag, set before each
 * call, decides in getWorkOrderJsonsSuccess whether results replace the list (1), are appended
 * after a load-more (2) or are simply appended (anything else). Tapping a row opens a screen
 * chosen by the order's from value.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseLazyFragment;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.entity.request.main_activity.patrol.GetMyWorkOrderListRequest;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.ui.activity.ActivityCprlInfoDetail;
import com.melsafen.skxcpt.ui.activity.ActivityEventWorkInfoDetail;
import com.melsafen.skxcpt.ui.activity.ActivityHistoryDetial;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.PatrolingActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PatrolFragment extends BaseLazyFragment implements PatrolContract.View{
    String Tag = PatrolFragment.class.getSimpleName();
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_uId = "EXTRA_uId";
    public static final String EXTRA_workOrderJson = "EXTRA_workOrderJson";
    public static final String EXTRA_user = "EXTRA_user";
    public static final String EXTRA_from = "EXTRA_from";
    public static final int REQUEST_PatrolFragment = 1;
    String apiKey = "";
    String userId = "";
    String uId = "";
    private String from = "";
    UserJson user;
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_main_xuncha;
    }

    @Override
    public void initView() {

    }

    XRecyclerView recyclerView;
    List<WorkOrderJson> workOrderJsons;
    CommonAdapter commonAdapter;
    @Override
    public void onLazyLoad() {
        // recyclerView is assigned only here, so every callback below that touches it relies on
        // onLazyLoad having run first.
        recyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);
        initData();
    }

    /**
     * The values are read back in getArguementsData during lazy load. A fragment built without
     * this factory keeps empty strings and never sends a request.
     */
    public static final PatrolFragment newInstance(String Apikey, String userId,String uId, UserJson user, String from){
        PatrolFragment f = new PatrolFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_apikey, Apikey);
        bundle.putString(EXTRA_userId, userId);
        bundle.putString(EXTRA_uId,uId);
        bundle.putSerializable(EXTRA_user, user);
        bundle.putString(EXTRA_from, from);
        f.setArguments(bundle);
        return f;
    }
    private void getArguementsData(){
        Bundle bundle = getArguments();
        if (bundle !=  null){
            apiKey = bundle.getString(EXTRA_apikey);
            userId = bundle.getString(EXTRA_userId);
            uId = bundle.getString(EXTRA_uId);
            user   = (UserJson) bundle.getSerializable(EXTRA_user);
            from = bundle.getString(EXTRA_from);
        }
    }
    PatrolContract.Presenter presenter;
    private void initData(){
        getArguementsData();
        presenter = new PatrolPresenter(getContext(), this);
        workOrderJsons = new ArrayList<>();
        // Each row shows times, project, a status label and a title, and decides what a click
        // opens.
        commonAdapter = new CommonAdapter<WorkOrderJson>(getContext(), R.layout.listitem_xuncha_new, workOrderJsons) {
            @Override
            public void convert(ViewHolder holder, WorkOrderJson item) {
                // The item and its status are captured when the row is bound, so a click acts on
                // the values shown at that moment.
                final WorkOrderJson workOrderJson = item;
                if (null != workOrderJson) {
                    final String status = workOrderJson.getStatus();
                    if (!TextUtils.isEmpty(status)) {
                        // Status "2" (done) shows the actual start and end times, and every other
                        // non-empty status shows the planned times. In both cases the times are
                        // prefixed with the work date, e.g. date + " " + time.
                        if(status.equals("2")){
                            holder.setText(R.id.tv_starttime, workOrderJson.getWorkDate() + " " + workOrderJson.getRealStartTime());
                            holder.setText(R.id.tv_endtime, workOrderJson.getWorkDate() + " " + workOrderJson.getRealEndTime());
                        }else{
                            holder.setText(R.id.tv_starttime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanStartTime());
                            holder.setText(R.id.tv_endtime, workOrderJson.getWorkDate() + " " + workOrderJson.getPlanEndTime());
                        }
                    }
                    holder.setText(R.id.id_tv_project,workOrderJson.getProjectName());

                    // Only "1" and "2" get their own labels. "0", any unknown value and an empty
                    // status all show the pending label.
                    if(!TextUtils.isEmpty(status)){
                        if(status.equals("0")){
                            holder.setText(R.id.tv_taskStatus,"待巡河");
                        }else if(status.equals("1")){
                            holder.setText(R.id.tv_taskStatus,"巡河中");
                        }else if(status.equals("2")){
                            holder.setText(R.id.tv_taskStatus,"已完成");
                        }else{
                            holder.setText(R.id.tv_taskStatus,"待巡河");
                        }
                    }else{
                        holder.setText(R.id.tv_taskStatus,"待巡河");
                    }

                    holder.setText(R.id.tv_taskTitle,workOrderJson.getName());

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // from 0 or 3 is a patrol. A finished one opens the history detail,
                            // and an unfinished one opens PatrolingActivity for a result, which
                            // onActivityResult turns into a refresh. from 1 and from 2 open their
                            // own detail screens with the key, user and order. Any other from
                            // value makes the click do nothing.
                            if(workOrderJson.getFrom() == 0 || workOrderJson.getFrom() == 3){//巡查
                                if("2".equals(status)){
                                    ActivityHistoryDetial.startActivity(PatrolFragment.this.getContext(),apiKey,userId,workOrderJson.getId(),workOrderJson,status,"2");
                                }else{
                                    PatrolingActivity.startActivityForResult(PatrolFragment.this, REQUEST_PatrolFragment,apiKey, userId, workOrderJson.getId(),workOrderJson, status);
                                }
                            }else if (workOrderJson.getFrom() == 1){
                                Bundle bundle = new Bundle();
                                bundle.putString(EXTRA_apikey,apiKey);
                                bundle.putString(EXTRA_userId,userId);
                                bundle.putSerializable(EXTRA_workOrderJson,workOrderJson);
                                openActivity(ActivityCprlInfoDetail.class,bundle);
                            }else if (workOrderJson.getFrom() == 2){
                                Bundle bundle = new Bundle();
                                bundle.putString(EXTRA_apikey,apiKey);
                                bundle.putString(EXTRA_userId,userId);
                                bundle.putSerializable(EXTRA_workOrderJson,workOrderJson);
                                openActivity(ActivityEventWorkInfoDetail.class,bundle);
                            }
                        }
                    });
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setAdapter(commonAdapter);
        recyclerView.setFootView(new MyLoadingMoreFooter(getContext()));
        // Refresh goes through reflist. Load-more asks for nowPage, which the previous success
        // already moved past the last loaded page.
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                reflist();
            }


            @Override
            public void onLoadMore() {
                GetData_type = 2;
                getMyWorkOrderListRequest.setNowPage(String.valueOf(nowPage));
                presenter.getWorkOrderJsons(getMyWorkOrderListRequest);
            }
        });

        // The start and end are both today's date in yyyy-MM-dd (default locale and time zone), so
        // the request covers one day. The page is not set here, so it keeps the value set when the
        // request object was built.
        if(!TextUtils.isEmpty(apiKey) && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uId)){
            showProgress("正在加载...");
            Calendar calendar=Calendar.getInstance();
            SimpleDateFormat sf=new SimpleDateFormat("yyyy-MM-dd");
            String time=sf.format(calendar.getTime());
            getMyWorkOrderListRequest.setApiKey(apiKey);
            getMyWorkOrderListRequest.setUserId(userId);
            getMyWorkOrderListRequest.setStartTime(time);
            getMyWorkOrderListRequest.setEndTime(time);
            getMyWorkOrderListRequest.setFrom(from);
            presenter.getWorkOrderJsons(getMyWorkOrderListRequest);
        }
    }



    /**
     * This initializer runs when the fragment is constructed, before the arguments are read. So
     * userId, apiKey and from are still empty here, and initData sets them later through the
     * setters. uId is checked in initData but never copied into the request.
     */
    GetMyWorkOrderListRequest getMyWorkOrderListRequest = new GetMyWorkOrderListRequest(userId,apiKey,String.valueOf(nowPage),String.valueOf(pageCount),"","",from);

    @Override
    public void getResult(String result, String extra) {
        // Result handling is left to the base class; list data arrives through
        // getWorkOrderJsonsSuccess instead.
        super.getResult(result, extra);
    }
    @Override
    public void getError(int error_type, String error, String extra) {
        // Both the refresh and load-more indicators are stopped because the failed call could be
        // either. nowPage is not advanced, so the next load-more asks for the same page again.
        super.getError(error_type, error, extra);
        hideProgress();
        showToast(error);
        recyclerView.refreshComplete();
        recyclerView.loadMoreComplete();
    }

    @Override
    public void getWorkOrderJsonsSuccess(List<WorkOrderJson> result) {
        // A refresh resets nowPage to pageSizeStart before the increment below. For example, if
        // pageSizeStart were 1, the refresh loads page 1 and the next load-more asks for page 2.
        if(GetData_type == 1){//请求最新数据
            nowPage = pageSizeStart;
            workOrderJsons.clear();
            workOrderJsons.addAll(result);
            recyclerView.refreshComplete();
        }else if (GetData_type == 2){//加载更多
            workOrderJsons.addAll(result);
            recyclerView.loadMoreComplete();
        }else{//默认请求
            workOrderJsons.addAll(result);
        }
        nowPage++;
        // A page shorter than pageCount ends paging. For example, with pageCount 10, a reply of 7
        // items disables load-more until reflist or a result from PatrolingActivity calls
        // setIsnomore(false).
        if(result.size()<pageCount){
            recyclerView.noMoreLoading();
        }

        // The info text shows only while the whole list, not just this reply, is empty.
        if(workOrderJsons.size() == 0){
            mLayoutView.findViewById(R.id.tv_info).setVisibility(View.VISIBLE);
        }else{
            mLayoutView.findViewById(R.id.tv_info).setVisibility(View.GONE);
        }

        commonAdapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a return from the PatrolingActivity started above with RESULT_startWorkOrder
        // triggers the refresh. The steps match reflist except for the log line.
        if(requestCode == REQUEST_PatrolFragment && resultCode == PatrolingActivity.RESULT_startWorkOrder){
            Log.i("patrolFragment","---onActivityResult-requestCode:"+requestCode+"resultCode:"+resultCode);
            recyclerView.setIsnomore(false);
            GetData_type = 1;
            getMyWorkOrderListRequest.setNowPage(String.valueOf(pageSizeStart));
            presenter.getWorkOrderJsons(getMyWorkOrderListRequest);
        }
    }

    /**
     * This is called by pull-to-refresh. It re-enables load-more and asks for the first page in
     * replace mode.
     */
    public void reflist() {//请求数据
        recyclerView.setIsnomore(false);
        GetData_type = 1;
        getMyWorkOrderListRequest.setNowPage(String.valueOf(pageSizeStart));
        presenter.getWorkOrderJsons(getMyWorkOrderListRequest);
    }

}
