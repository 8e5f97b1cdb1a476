/*
 * Lists history work orders fetched page by page from a remote endpoint, filtered by a record type
 * and a hidden-danger level that the caller chooses. newInstance stores the filter, key and user
 * id as arguments, and initView reads them back. The lazy load then builds the adapter, sends the
 * first page request, and only after that attaches the refresh and load-more listeners. Each
 * request carries a tag, and getResult and getError use it to decide whether to replace rows,
 * append rows or roll back the page counter. The page counter and workOrderJsons are the shared
 * state these paths update.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseLazyFragment;
import com.melsafen.skxcpt.entity.bean.response.TaskRoot;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.simulation_data.TaskForHistory;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.vo.request.RequestFindWorkByType;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistory extends BaseLazyFragment {

    /**
     * This holds one of the hiddenType_ constants; when it is empty, initData does nothing and no
     * request is sent.
     */
    private String hiddenTypeString;

    public static final String EXTRA_historyRecordsType="EXTRA_historyRecordsType";
    public static final String EXTRA_hiddenType="EXTRA_hiddenType";
    public static final String EXTRA_apikey="EXTRA_Apikey";
    public static final String EXTRA_userId="EXTRA_userId";
    private String historyRecordsType;
    String apiKey;
    String userId;

    XRecyclerView recyclerView;
    CommonAdapter commonAdapter;
    List<WorkOrderJson> workOrderJsons;
    /**
     * These are the tags for the initial load, pull to refresh and load more. Both response
     * handlers branch on them, so a new kind of request needs its own tag here and its own
     * branches in getResult and getError.
     */
    public final static String TAG_FindWorkByType="TAG_FindWorkByType";
    public final static String TAG_FindWorkByType_reflash="TAG_FindWorkByType_reflash";
    public final static String TAG_FindWorkByType_loadmore="TAG_FindWorkByType_loadmore";
    /**
     * These are the level filter values given to newInstance; ActionFindWorkByType maps them to
     * the numeric level strings the request carries.
     */
    public final static String hiddenType_all="hiddenType_all";
    public final static String hiddenType_no="hiddenType_no";
    public final static String hiddenType_low="hiddenType_low";
    public final static String hiddenType_center="hiddenType_center";
    public final static String hiddenType_high="hiddenType_high";
    List<TaskForHistory> tasks;
    /**
     * This is the page number sent with each request, starting at 1. rows is both the page size
     * and the count below which a response is treated as the last page.
     */
    int page=1;
    int rows=20;

    /**
     * Any of the four strings may be null; they are only read back in initView.
     */
    public static final FragmentHistory newInstance(String historyRecordsType,String hiddenType,String apikey,String userId){
        FragmentHistory fragmentHistory=new FragmentHistory();
        Bundle bundle=new Bundle();
        bundle.putString(EXTRA_historyRecordsType,historyRecordsType);
        bundle.putString(EXTRA_hiddenType,hiddenType);
        bundle.putString(EXTRA_apikey,apikey);
        bundle.putString(EXTRA_userId,userId);
        fragmentHistory.setArguments(bundle);
        return  fragmentHistory;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_history_list;
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);
        if (getArguments()!=null){
            historyRecordsType=getArguments().getString(EXTRA_historyRecordsType);
            hiddenTypeString=getArguments().getString(EXTRA_hiddenType);
            apiKey=getArguments().getString(EXTRA_apikey);
            userId=getArguments().getString(EXTRA_userId);
        }
    }

    @Override
    public void onLazyLoad() {
        initData();
    }

    /**
     * This is called after the first request is sent, so a refresh or load more can only start
     * once the adapter and its list exist.
     */
    private void initListern(){
        if (recyclerView!=null){
            recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
                @Override
                public void onRefresh() {
                    ActionFindWorkByType(historyRecordsType,TAG_FindWorkByType_reflash,hiddenTypeString);

                }
                @Override
                public void onLoadMore() {
                    ActionFindWorkByType(historyRecordsType,TAG_FindWorkByType_loadmore,hiddenTypeString);
                }
            });
        }

    }

    /**
     * The page counter is adjusted by tag before the request is built: refresh resets it to 1, and
     * load more increments it first, so after the initial page 1 it asks for page 2. An unknown
     * tag falls back to the initial-load tag and leaves the page unchanged.
     */
    private void ActionFindWorkByType(String historyRecordsType,String requestTag,String... hiddenType){
        String tag=TAG_FindWorkByType;
        if(requestTag.equals(TAG_FindWorkByType)){
            tag=TAG_FindWorkByType;
        }else if (requestTag.equals(TAG_FindWorkByType_reflash)){
            tag=TAG_FindWorkByType_reflash;
            page=1;
        }else if (requestTag.equals(TAG_FindWorkByType_loadmore)){
            page++;
            tag=TAG_FindWorkByType_loadmore;
        }

        RequestFindWorkByType requestFindWorkByType=null;
        // hiddenType is a varargs array, and each shown caller passes one string, so this branch
        // is the one that builds the level-aware request.
        if (hiddenType!=null){
            if (hiddenType.length>=1){
                //这个接口比较特殊 有一个需要隐患类型发过去，选择是 全部、等级低、等级中、等级高、无等级的时候，要把等级数值转换一下
                String hiddenTypeString=hiddenType[0];
                if (!TextUtils.isEmpty(hiddenTypeString)){
                    String hiddenLevel="";
                    // For example, hiddenType_low becomes level "2", while hiddenType_all or any
                    // unrecognised value keeps the empty level.
                    if (hiddenTypeString.equals(hiddenType_all)){
                        hiddenLevel="";
                    }else if (hiddenTypeString.equals(hiddenType_no)){
                        hiddenLevel="1";
                    }else if (hiddenTypeString.equals(hiddenType_low)){
                        hiddenLevel="2";
                    }else if (hiddenTypeString.equals(hiddenType_center)){
                        hiddenLevel="3";
                    }else if (hiddenTypeString.equals(hiddenType_high)){
                        hiddenLevel="4";
                    }
                    // This is the level-aware constructor; page and rows are sent as strings.
                    requestFindWorkByType=new RequestFindWorkByType(userId,apiKey,hiddenLevel,"3",historyRecordsType,String.valueOf(page),String.valueOf(rows));
                }else {
                    //参数错误
                }
            }
        }else {
            // This is reached only when a null array is passed, and this constructor takes no
            // level.
            requestFindWorkByType=new RequestFindWorkByType(userId,apiKey,"3",historyRecordsType,String.valueOf(page),String.valueOf(rows));

        }


        String Url= "https://203.0.113.10:8082/xuncha/api/project/work/findWorkByType.do";
        // When the hidden-type string was empty no request object exists, so nothing is sent and
        // no callback arrives for this tag.
        if (requestFindWorkByType!=null){
            // The presenter reports back through getResult or getError with the same tag, which
            // routes the response.
            getActivityHttpPresenter().GetInfo(this,requestFindWorkByType,Url,HttpModelImpl.Post,tag);
        }
    }

    @Override
    public void getResult(String result, String tag) {
        super.getResult(result, tag);
        // The whole response is parsed into TaskRoot, and only its data list is used below.
        TaskRoot taskRoot = new Gson().fromJson(result, TaskRoot.class);
        List<WorkOrderJson> list = taskRoot.getData();
        // On the initial load, the progress shown in initData is hidden and the first page is
        // appended.
        if (tag.equals(TAG_FindWorkByType)){
            hideProgress();
            if (list!=null){
                if (list.size()>0){
                    workOrderJsons.addAll(list);
                    commonAdapter.notifyDataSetChanged();
                }
                // A short page ends paging. With rows at 20, a response of 12 items calls
                // noMoreLoading, while exactly 20 items leaves load more enabled.
                if (list.size()<rows){
                    recyclerView.noMoreLoading();
                }
            }
        }else if (tag.equals(TAG_FindWorkByType_reflash)){
            if (recyclerView != null) {
                recyclerView.refreshComplete();
                if (list!=null){
                    // Refresh replaces the rows even when the response is empty, so a zero-item
                    // page clears the list; a null list leaves the old rows in place.
                    workOrderJsons.clear();
                    if (list.size()>0){
                        workOrderJsons.addAll(list);
                    }
                    commonAdapter.notifyDataSetChanged();
                    if (list.size()<rows){
                        recyclerView.noMoreLoading();
                    }
                }
            }
        }else if (tag.equals(TAG_FindWorkByType_loadmore)){
            if (recyclerView != null) {
                // Load more appends to the rows already shown rather than replacing them.
                recyclerView.loadMoreComplete();
                if (list!=null){
                    if (list.size()>0){
                        workOrderJsons.addAll(list);
                        commonAdapter.notifyDataSetChanged();
                    }
                    if (list.size()<rows){
                        recyclerView.noMoreLoading();
                    }
                }
            }
        }
    }

    @Override
    public void getError(int errorCode, String result, String tag) {
        super.getError(errorCode, result, tag);
        // Each tag stops its own indicator: the initial load hides the progress, and refresh and
        // load more finish their recycler animations.
        if (tag.equals(TAG_FindWorkByType)){
            hideProgress();
        }else if (tag.equals(TAG_FindWorkByType_reflash)){
            recyclerView.refreshComplete();
        }else if (tag.equals(TAG_FindWorkByType_loadmore)){
            // This undoes the increment made before the failed load-more request, so the next
            // attempt asks for the same page again.
            page--;
            recyclerView.loadMoreComplete();
        }
    }

    private void initData() {
        // Without a hidden type nothing is built, so the recycler gets no adapter and no request
        // is sent.
        if (!TextUtils.isEmpty(hiddenTypeString)){
            // The list is created here and handed to the adapter; getResult changes it in place
            // and then notifies the adapter.
            workOrderJsons = new ArrayList<>();
            commonAdapter = new CommonAdapter(getContext(), R.layout.listitem_history, workOrderJsons) {
                @Override
                public void convert(ViewHolder holder, Object item) {
                    WorkOrderJson workOrderJson = (WorkOrderJson) item;
                    holder.setText(R.id.tv_title,workOrderJson.getName());
                    holder.setText(R.id.tv_time,workOrderJson.getPlanStartTime());
                    // Row colour follows the status: "1" picks history_button_no, "2" or "3" picks
                    // history_button_normal, "4" picks history_button_serious, and anything else
                    // keeps history_button_all.
                    int color= R.color.history_button_all;
                    if (workOrderJson.getStatus().equals("1")){
                        color= R.color.history_button_no;
                    }else if (workOrderJson.getStatus().equals("2")||workOrderJson.getStatus().equals("3")){
                        color= R.color.history_button_normal;
                    }else if (workOrderJson.getStatus().equals("4")){
                        color= R.color.history_button_serious;
                    }
                    //根据status去颜色
                    holder.setBackgroundColor(R.id.tv_topColor, getResources().getColor(color));
                    holder.setBackgroundColor(R.id.tv_mark, getResources().getColor(color));

                    // The resolved colour integer is written in base 16 after a "#" and placed in
                    // font tags. The three values inserted into the history_list_text template,
                    // fixed as 1, 0 and 0, are tagged with the row's colour.
                    String colorHex="#"+Integer.toString(getResources().getColor(color),16);
                    TextView textView = holder.getView(R.id.tv_content);
                    textView.setText(Html.fromHtml(String.format(getResources().getString(R.string.history_list_text),
                            "<font color=\""+colorHex+"\">1</font>",
                            "<font color=\""+colorHex+"\">0</font>",
                            "<font color=\""+colorHex+"\">0</font>"
                    )));

                    holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                        }
                    });
                }
            };
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setRefreshProgressStyle(22);
            recyclerView.setLoadingMoreProgressStyle(7);
            recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
            recyclerView.setAdapter(commonAdapter);
            // The progress shown here is hidden in getResult or getError when the initial-load tag
            // comes back.
            showProgress();
            ActionFindWorkByType(historyRecordsType,TAG_FindWorkByType,hiddenTypeString);
            initListern();
        }
    }



}
