/*
 * Shows the signed-in user's statistics page. On the first lazy load it reads the fragment
 * arguments, shows the name and a default avatar, and sends two POST requests whose end date is
 * today. Both responses come back through getResult and are told apart by tag: one fills four wave
 * gauges, the other fills four count labels keyed by a "from" code. The range radio buttons
 * recompute start_time and end_time and repeat the same two requests. The four list rows pass the
 * current range, the credentials and a "from" code on to ActivityHistoryList. The avatar tap opens
 * an image picker directly or after the camera permission result, and the picked image comes back
 * in onActivityResult.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseLazyFragment;
import com.melsafen.skxcpt.entity.ParseEntity;
import com.melsafen.skxcpt.entity.bean.response.login.UserJson;
import com.melsafen.skxcpt.entity.bean.statisticalOKCounts;
import com.melsafen.skxcpt.entity.bean.statisticalOKCountsRoot;
import com.melsafen.skxcpt.entity.simulation_data.HistoryRecords;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.ui.activity.ActivityHistoryList;
import com.melsafen.skxcpt.ui.activity.ActivityHistroryRecords;
import com.melsafen.skxcpt.utils.LoadLocalImageUtil;
import com.melsafen.skxcpt.utils.Options;
import com.melsafen.skxcpt.utils.PressionManager;
import com.melsafen.skxcpt.view.RoundedImageView;
import com.melsafen.skxcpt.view.waterwave.WaterWaveProgress;
import com.melsafen.skxcpt.vo.request.RequestCountTask;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lazy fragment whose fields apiKey, userId, start_time and end_time are shared by every click
 * handler; initArgumentsData and the range buttons write them, and the list rows and requests read
 * them.
 */
public class FragmentMainMy extends BaseLazyFragment {
    /**
     * Gauge that shows the image count read from result.fileCount.image in the TAG_countTask
     * response.
     */
    private WaterWaveProgress bar_pic;
    //圆形头像
    private RoundedImageView iv_photo;
    //姓名
    private TextView tvName;
    //工作量
    private TextView tv_myNumber;
    private TextView tvAge;
    //工作时间
    private WaterWaveProgress waterWaveProgressTime;
    //处理隐患
    private WaterWaveProgress waterWaveProgressTrouble;
    //分公里
    private WaterWaveProgress waterWaveProgressDistance;

    /**
     * Argument and extra keys used both by newInstance and by the list-row handlers; EXTRA_from
     * carries the "0".."3" code that getResult also uses to pick a label.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_user = "EXTRA_user";
    public static final String EXTRA_start_time = "EXTRA_start_time";
    public static final String EXTRA_end_time = "EXTRA_end_time";
    public static final String EXTRA_from = "EXTRA_from";



    /**
     * Tag for the statisticalOKCounts request, which getResult routes to the four count labels.
     */
    public static final String TAG_workOrderList = "TAG_workOrderList";

    /**
     * Two-decimal formatter for the hours and distance gauges, e.g. 2.5 becomes "2.50"; the range
     * handlers declare a local df that hides this field inside their bodies.
     */
    DecimalFormat df = new DecimalFormat("0.00");


    //App Key
    String apiKey;
    //USER ID
    String userId;
    //用户信息
    UserJson user;

    XRecyclerView recyclerView;

    //历史记录

    //添加历史记录的标志
    private TextView mTv_mark;
    private RelativeLayout rl_histery_records;
    // 日常 常规 特别
    private LinearLayout ll_daily,ll_regular,ll_especially,ll_my;


    //常规
    private TextView tv_regularNumber;
    //特殊
    private TextView tv_especiallyNumber;
    //日常
    private TextView tv_dailyNumber;


    /**
     * Value that every list-row handler puts under EXTRA_historyRecordsType, whichever row was
     * tapped.
     */
    public static final String historyRecordsType = "historyRecordsType";
    public static final String EXTRA_historyRecordsType = "EXTRA_historyRecordsType";
    public static final String EXTRA_type = "EXTRA_type";
    //记录类型 -- 常规
    public final static String regularHistoryRecords = "regularHistoryRecords";
    //记录类型 -- 日常
    public final static String dailyHistoryRecords = "dailyHistoryRecords";
    //记录类型 -- 特殊
    public final static String especiallyHistoryRecords  = "especiallyHistoryRecords";


    //历史记录类
    HistoryRecords historyRecords;

      //顶部导航栏
    private LinearLayout mLl_header;
    //选择时间
    private RadioButton rb_all,rb_one_week,rb_one_month,rb_three_month;
    //开始时间，结束时间
    String start_time = "", end_time = "";


    /**
     * One shared crop options object; both picker builders set it to JPEG at quality 80 before
     * use, so changes made in one place carry over to the other.
     */
    UCrop.Options options=new UCrop.Options();

    /**
     * Tag for the getMyStatisticalInfo request, whose response fills the four wave gauges.
     */
    public final static String TAG_countTask = "TAG_countTask";


    /**
     * The values are only stored in the arguments bundle here; initArgumentsData copies them into
     * fields during the lazy load. The user object goes in with putSerializable, so UserJson must
     * stay Serializable.
     */
    public static final FragmentMainMy newInstance(String apikey, String userId, UserJson user) {
        FragmentMainMy fragment = new FragmentMainMy();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_apikey, apikey);
        bundle.putString(EXTRA_userId, userId);
        bundle.putSerializable(EXTRA_user,user);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView() {
        // bindViews must run before initListern, because the listeners are attached to the views
        // it assigns.
        bindViews();
        initListern();
    }

    @Override
    public void onLazyLoad() {
        // All data loading is deferred to here, so apiKey and userId stay null until the fragment
        // first becomes visible; a range button tapped earlier would send null credentials.
        initData();
    }


    /**
     * Each cast assumes the view type declared in the layout; a mismatch throws ClassCastException
     * when the view is created.
     */
    private void bindViews(){
        mLl_header = (LinearLayout)mLayoutView.findViewById(R.id.ll_header);
        iv_photo = (RoundedImageView)mLayoutView.findViewById(R.id.iv_photo);
        tvName = (TextView)mLayoutView.findViewById(R.id.tv_name);
        tv_myNumber =(TextView) mLayoutView.findViewById(R.id.tv_myNumber);

        tvAge = (TextView)mLayoutView.findViewById(R.id.tv_age);

        waterWaveProgressTime = (WaterWaveProgress)mLayoutView.findViewById(R.id.waterWaveProgress_time);
        bar_pic = (WaterWaveProgress) mLayoutView.findViewById(R.id.bar_pic);
        waterWaveProgressTrouble = (WaterWaveProgress)mLayoutView.findViewById(R.id.waterWaveProgress_pro);
        waterWaveProgressDistance = (WaterWaveProgress)mLayoutView.findViewById(R.id.waterWaveProgress_distance);

        rl_histery_records = (RelativeLayout)mLayoutView.findViewById(R.id.rl_histery_records);
        //添加历史记录的标志
        mTv_mark = (TextView) mLayoutView.findViewById(R.id.tv_mark);



        ll_regular = (LinearLayout) mLayoutView.findViewById(R.id.ll_regular);
        ll_my = (LinearLayout) mLayoutView.findViewById(R.id.ll_my);
        tv_regularNumber = (TextView)mLayoutView.findViewById(R.id.tv_regularNumber);
        ll_daily = (LinearLayout) mLayoutView.findViewById(R.id.ll_daily);
        tv_dailyNumber = (TextView)mLayoutView.findViewById(R.id.tv_dailyNumber);
        ll_especially = (LinearLayout) mLayoutView.findViewById(R.id.ll_especially);
        tv_especiallyNumber = (TextView)mLayoutView.findViewById(R.id.tv_especiallyNumber);

        rb_all = (RadioButton)mLayoutView.findViewById(R.id.rb_all);
        rb_one_week =(RadioButton) mLayoutView.findViewById(R.id.rb_oneWeek);
        rb_one_month =(RadioButton) mLayoutView.findViewById(R.id.rb_oneMonth);
        rb_three_month = (RadioButton)mLayoutView.findViewById(R.id.rb_threeMonth);
    }


    private void initListern(){
        //修改头像
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When this check returns false the tap does nothing further here;
                // onRequestPermissionsResult builds the picker for PressionManager.REQUEST_CAMERA.
                if (PressionManager.getCameraPremission(getActivity())){
                    options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
                    options.setCompressionQuality(80);
                    // Single-pick mode with crop and compression; onActivityResult reads the first
                    // returned path when the result carries PickConfig.PICK_REQUEST_CODE.
                    PickConfig.Builder builder = new PickConfig.Builder(getActivity())
                            .isNeedCrop(true)
                            .toolbarColor(getResources().getColor(R.color.main_blue))
                            .statusBarColor(getResources().getColor(R.color.main_blue))/*指定主题色*/
                            .isNeedCamera(true)
                            .isNeedCompress(true)/*是否压缩图片*/
                            .setUCropOptions(options)/*压缩设置*/
                            .setSelectedList((List)null)/*默认选择*/
                            .maxPickSize(9)/*最多选择图片数*/
                            .spanCount(3)/*图片列数*/
                            .pickMode(PickConfig.MODE_SINGLE_PICK);
                    builder.build();
                }
            }
        });
        //历史记录
        rl_histery_records.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
            }
        });

        //regular 常规
        ll_regular.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The regular row sends from "3", the same code getResult uses for
                // tv_regularNumber. start_time is "" before any range is chosen and null after
                // "all".
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_historyRecordsType,historyRecordsType);
                bundle.putString(EXTRA_apikey,apiKey);
                bundle.putString(EXTRA_userId,userId);
                bundle.putString(EXTRA_start_time,start_time);
                bundle.putString(EXTRA_end_time,end_time);
                bundle.putString(EXTRA_from,"3");

                openActivity(ActivityHistoryList.class,bundle);
            }
        });
        //api 日常
        ll_daily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_historyRecordsType,historyRecordsType);
                bundle.putString(EXTRA_apikey,apiKey);
                bundle.putString(EXTRA_userId,userId);
                bundle.putString(EXTRA_start_time,start_time);
                bundle.putString(EXTRA_end_time,end_time);
                // The daily row sends from "2", matching tv_dailyNumber in getResult.
                bundle.putString(EXTRA_from,"2");

                openActivity(ActivityHistoryList.class,bundle);
            }
        });

        //api 我的

        ll_my.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_historyRecordsType,historyRecordsType);
                bundle.putString(EXTRA_apikey,apiKey);
                bundle.putString(EXTRA_userId,userId);
                bundle.putString(EXTRA_start_time,start_time);
                bundle.putString(EXTRA_end_time,end_time);
                // The "my" row sends from "0", matching tv_myNumber in getResult.
                bundle.putString(EXTRA_from,"0");

                openActivity(ActivityHistoryList.class,bundle);
            }
        });

        //api 特殊
        ll_especially.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(EXTRA_historyRecordsType,historyRecordsType);
                bundle.putString(EXTRA_apikey,apiKey);
                bundle.putString(EXTRA_userId,userId);
                bundle.putString(EXTRA_start_time,start_time);
                bundle.putString(EXTRA_end_time,end_time);
                // The special row sends from "1", matching tv_especiallyNumber in getResult.
                bundle.putString(EXTRA_from,"1");

                openActivity(ActivityHistoryList.class,bundle);
            }
        });

        //一个月
        rb_one_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前时间
                Date d = new Date();
                // Two calendars start at now; the first is moved by 0 days and stays today, while
                // the second moves back 30 days.
                Date date = new Date();


                Calendar calendar = Calendar.getInstance();  //得到日历
                Calendar c = Calendar.getInstance();
                calendar.setTime(d);//把当前时间赋给日历
                c.setTime(date);

                calendar.add(Calendar.DAY_OF_MONTH, 0);  //设置为前几天
                // Calendar.add rolls over month and year borders, e.g. on the 10th, with a
                // previous month of 31 days, minus 30 days lands on the 11th of that month.
                c.add(Calendar.DAY_OF_MONTH, -30);  //设置为前几天
                Date endDate = calendar.getTime();   //得到当前日期
                Date startDate = c.getTime();   //得到前30天的时间

                // Only the day is kept, so both bounds are whole dates in the device's default
                // time zone.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                end_time = df.format(endDate);
                start_time = df.format(startDate);


                // The constructor takes the end date before the start date; keep this order when
                // adding ranges.
                RequestCountTask requestCountTask = new RequestCountTask(userId,apiKey,end_time,start_time,"2");

                // Both requests share one request object and are told apart only by the tag that
                // getResult and getError receive.
                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do", HttpModelImpl.Post, TAG_countTask);
                Log.i("----","userId:"+userId+"; URL:"+"https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do"+"; today:"+end_time);


                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/statisticalOKCounts.do", HttpModelImpl.Post, TAG_workOrderList);
                // The progress dialog opens after both calls; getResult and getError each call
                // hideProgress, so whichever callback runs first closes it.
                showProgress("正在加载");

            }
        });

        //七天
        rb_one_week.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前时间
                Date d = new Date();
                Date date = new Date();


                Calendar calendar = Calendar.getInstance();  //得到日历
                Calendar c = Calendar.getInstance();

                calendar.setTime(d);//把当前时间赋给日历
                c.setTime(date);

                calendar.add(Calendar.DAY_OF_MONTH, 0);  //设置为前几天
                // Same steps as the one-month handler, with the start moved back 7 days.
                c.add(Calendar.DAY_OF_MONTH, -7);  //设置为前几天
                Date endDate = calendar.getTime();   //得到当前日期
                Date startDate = c.getTime();   //得到前7天的时间

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                end_time = df.format(endDate);
                start_time = df.format(startDate);


                RequestCountTask requestCountTask = new RequestCountTask(userId,apiKey,end_time,start_time,"2");

                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do", HttpModelImpl.Post, TAG_countTask);
                Log.i("----","userId:"+userId+"; URL:"+"https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do"+"; today:"+end_time);


                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/statisticalOKCounts.do", HttpModelImpl.Post, TAG_workOrderList);
                showProgress("正在加载");

            }
        });

        //三个月
        rb_three_month.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前时间
                Date d = new Date();
                Date date = new Date();


                Calendar calendar = Calendar.getInstance();  //得到日历
                Calendar c = Calendar.getInstance();
                calendar.setTime(d);//把当前时间赋给日历
                c.setTime(date);

                calendar.add(Calendar.DAY_OF_MONTH, 0);  //设置为前几天
                // Goes back 90 days, not three calendar months, so the start day can differ from
                // today's day of the month.
                c.add(Calendar.DAY_OF_MONTH, -90);  //设置为前几天
                Date endDate = calendar.getTime();   //得到当前日期
                Date startDate = c.getTime();   //得到前90天的时间

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                end_time = df.format(endDate);
                start_time = df.format(startDate);


                RequestCountTask requestCountTask = new RequestCountTask(userId,apiKey,end_time,start_time,"2");

                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do", HttpModelImpl.Post, TAG_countTask);
                Log.i("----","userId:"+userId+"; URL:"+"https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do"+"; today:"+end_time);


                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/statisticalOKCounts.do", HttpModelImpl.Post, TAG_workOrderList);
                showProgress("正在加载");

            }
        });
        //所有
        rb_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //获取当前时间
                Date d = new Date();



                Calendar calendar = Calendar.getInstance();  //得到日历

                calendar.setTime(d);//把当前时间赋给日历

                calendar.add(Calendar.DAY_OF_MONTH, 0);  //设置为前几天
                        Date endDate = calendar.getTime();   //得到当前日期

                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                end_time = df.format(endDate);
                // The "all" range clears the start; list rows tapped afterwards pass null under
                // EXTRA_start_time, and the request gets null as its start.
                start_time =  null;


                RequestCountTask requestCountTask = new RequestCountTask(userId,apiKey,end_time,null,"2");

                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do", HttpModelImpl.Post, TAG_countTask);
                Log.i("----","userId:"+userId+"; URL:"+"https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do"+"; today:"+end_time);


                getActivityHttpPresenter().GetInfo(FragmentMainMy.this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/statisticalOKCounts.do", HttpModelImpl.Post, TAG_workOrderList);
                showProgress("正在加载");

            }
        });

    }


    /**
     * initArgumentsData has to run first, because the requests below read apiKey and userId from
     * fields.
     */
    private void initData() {

        initArgumentsData();

        if (user!=null) {
            //姓名
            String name = user.getName();
            // An empty or null name leaves whatever text the layout already holds.
            if(!TextUtils.isEmpty(name)){
                tvName.setText(name);
            }
            // Whenever user is present, each lazy load resets the avatar to the app logo drawable,
            // replacing any image picked earlier.
            getActivityImageLoader().displayImage( LoadLocalImageUtil.getUriFromDrawable(R.mipmap.ic_aj_logo), iv_photo, Options.getDefaultOptions());

        }

        String jsonString = "";
        //获取当前时间
        Date d = new Date();
        Calendar calendar = Calendar.getInstance();  //得到日历
        calendar.setTime(d);//把当前时间赋给日历


        calendar.add(Calendar.DAY_OF_MONTH, 0);  //设置为前几天
        Date endDate = calendar.getTime();   //得到当前日期


        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        end_time = df.format(endDate);
        // Sends a null start like the "all" button, but the start_time field keeps its initial "",
        // which the list rows then forward.
        RequestCountTask requestCountTask = new RequestCountTask(userId,apiKey,end_time,null,"2");
        getActivityHttpPresenter().GetInfo(this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do", HttpModelImpl.Post, TAG_countTask);
        Log.i("----","userId:"+userId+"; URL:"+"https://203.0.113.10:8800/nxhzz_2017/api/mobile/getMyStatisticalInfo.do"+"; today:"+end_time);


        // No progress dialog is opened for this initial pair, though getResult still calls
        // hideProgress when each reply arrives.
        getActivityHttpPresenter().GetInfo(this, requestCountTask, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/statisticalOKCounts.do", HttpModelImpl.Post, TAG_workOrderList);
        InputStream inputStream= null;
        String Result="";
        String line="";
        try {
            // Reads a bundled asset line by line; readLine drops line breaks and the lines are
            // joined with no separator. On IOException, Result stays "" and parsing is skipped.
            inputStream = getActivity().getAssets().open("jsonstring_my.json");
            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(inputStream));

            StringBuffer stringBuffer=new StringBuffer();
            while ((line=bufferedReader.readLine())!=null){
                stringBuffer.append(line);
            }
            Result=stringBuffer.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            // Closes the asset stream in finally, so it is released whether or not reading
            // succeeded.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        jsonString = Result;

        // Parses only when the asset produced text; otherwise historyRecords keeps its earlier
        // value.
        if (jsonString!= null && !jsonString.equals("")){
            historyRecords = new ParseEntity<HistoryRecords>().parseOne(jsonString, HistoryRecords.class);
            System.out.print(historyRecords);
        }
        //历史记录数量
        if (historyRecords!=null){
            //常规

            tv_regularNumber.setText("0");
            // Once a record object exists, the three labels are reset to "0" without reading its
            // contents; the TAG_workOrderList response sets the real counts.
            tv_dailyNumber.setText("0");
            tv_especiallyNumber.setText("0");

        }


    }

    /**
     * 初始化参数数据集合为BEAN属性
     */
    private void initArgumentsData() {
        // With no arguments, apiKey, userId and user stay as they were, which is null on first
        // load.
        Bundle args = getArguments();
        if (args != null ) {
            apiKey = args.getString(EXTRA_apikey);
            userId = args.getString(EXTRA_userId);
            user = (UserJson) args.getSerializable(EXTRA_user);
        }
    }

    /**
     * 跳转到历史记录界面
     */
    private void jumpToActivityHistroryRecords(String type){
        // Opens ActivityHistroryRecords with the record type under its EXTRA_tasktype key.
        Intent intent = new Intent();
        intent.putExtra(ActivityHistroryRecords.EXTRA_tasktype, type);
        intent.setClass(getContext(), ActivityHistroryRecords.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Posts animateWave to each gauge's message queue so it runs after the view is attached. Only
     * bar_pic is null-checked; the other gauges are bound in the same bindViews pass.
     */
    public void startAnim(float progress){
        if (null != bar_pic) {
            bar_pic.post(new Runnable() {
                @Override
                public void run() {
                    bar_pic.animateWave();
                }
            });
           waterWaveProgressTime.post(new Runnable() {
                @Override
                public void run() {
                    waterWaveProgressTime.animateWave();
                }
            });
            waterWaveProgressTrouble.post(new Runnable() {
                @Override
                public void run() {
                    waterWaveProgressTrouble.animateWave();
                }
            });
            waterWaveProgressDistance.post(new Runnable() {
                @Override
                public void run() {
                    waterWaveProgressDistance.animateWave();
                }
            });

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        // Acts only on a successful result from the picker's request code; the selected paths come
        // back as a string list under "data".
        if (resultCode == Activity.RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
            List<String> list = data.getStringArrayListExtra("data");
            if (list != null) {

                getActivityImageLoader().displayImage("file://"+list.get(0), iv_photo, Options.getDefaultOptions());

            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,String[] permissions,int[] grantResults) {

        // The picker opens whether or not permission was granted; the first grant result only
        // decides whether the camera option is offered.
        if (requestCode == PressionManager.REQUEST_CAMERA)
        {
            options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
            options.setCompressionQuality(80);
            boolean showCamera=grantResults[0]== PackageManager.PERMISSION_GRANTED;
            PickConfig.Builder builder = new PickConfig.Builder(getActivity())
                    .isNeedCrop(true)
                    .toolbarColor(getResources().getColor(R.color.main_blue))
                    .statusBarColor(getResources().getColor(R.color.main_blue))/*指定主题色*/
                    .isNeedCamera(showCamera)
                    .isNeedCompress(true)/*是否压缩图片*/
                    .setUCropOptions(options)/*压缩设置*/
                    .setSelectedList((List)null)/*默认选择*/
                    .maxPickSize(9)/*最多选择图片数*/
                    .spanCount(3)/*图片列数*/
                    .pickMode(PickConfig.MODE_SINGLE_PICK);
            builder.build();
        }
    }



    @Override
    public void getResult(String resultNumber, String tag) {
        // Dispatches on tag: TAG_countTask fills the gauges, TAG_workOrderList fills the count
        // labels, and any other tag only closes the progress dialog.
        super.getResult(resultNumber, tag);
        if (tag.equals(TAG_countTask)) {

            try {
                JSONObject jo = new JSONObject(resultNumber);

                if (jo != null) {
                    // A reply without "result" throws here, jumps to the outer catch, and leaves
                    // every gauge unchanged.
                    jo = jo.getJSONObject("result");

                    // A missing fileCount becomes an empty object, so the image lookup below
                    // throws and bar_pic keeps its old value.
                    JSONObject fileCount = jo.has("fileCount") ? jo.getJSONObject("fileCount") : new JSONObject();

                    if (jo != null) {
                        // Each gauge has its own try, so a missing field affects only that gauge.
                        try {
                            String countTime = jo.getString("timeCount");
                            String[] hourMinute = countTime.split(":");
                            // timeCount is split as hours:minutes, e.g. "3:45" gives 3 + 45 / 60.0
                            // = 3.75, shown as "3.75"; the 60.0 avoids integer division.
                            double hours = Integer.parseInt(hourMinute[0]) + Integer.parseInt(hourMinute[1]) / 60.0;

                            // The wave fill level is a fixed 50; only the content text comes from
                            // the reply.
                            waterWaveProgressTime.setProgress(50);
                            waterWaveProgressTime.setCotent(df.format(hours));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            int wrongCount = jo.getInt("wrongCount");

                            // Fixed fill of 30, with the wrongCount value shown as plain text.
                            waterWaveProgressTrouble.setProgress(30);
                            waterWaveProgressTrouble.setCotent(String.valueOf(wrongCount));


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            long length =  jo.getLong("totalDistance");
                            waterWaveProgressDistance.setProgress(50);
                            // totalDistance is divided by 1000 and shown with two decimals, e.g.
                            // 2500 becomes "2.50".
                            waterWaveProgressDistance.setCotent(df.format(length / 1000.00));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {
                            int countPic = fileCount.getInt("image");

                            // Fixed fill of 30, with the image count from fileCount shown as text.
                            bar_pic.setProgress(30);
                            bar_pic.setCotent(String.valueOf(countPic));

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }



                    }
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ////////////////////////////获取工单和巡逻统计数量
        else if (tag.equals(TAG_workOrderList))
        {
            Gson gson = new Gson();

            // Gson maps the reply onto the root bean; each result entry pairs a from code with a
            // count.
            statisticalOKCountsRoot statisticalOKCountsRoots = gson.fromJson(resultNumber, statisticalOKCountsRoot.class);


            // A null result list leaves all four labels unchanged; entries with other codes are
            // skipped, and if a code repeats, the last entry wins.
            if (statisticalOKCountsRoots.getResult()!=null)
            {
                for(statisticalOKCounts statisticalOKCountss: statisticalOKCountsRoots.getResult())
                {
                    if(statisticalOKCountss.getFrom().toString().equals("0"))
                    {
                        tv_myNumber.setText(statisticalOKCountss.getCount());
                    }
                    else if (statisticalOKCountss.getFrom().toString().equals("1"))
                    {
                        tv_especiallyNumber.setText(statisticalOKCountss.getCount());

                    }
                    else if (statisticalOKCountss.getFrom().toString().equals("2"))
                    {
                        tv_dailyNumber.setText(statisticalOKCountss.getCount());

                    }
                    else if (statisticalOKCountss.getFrom().toString().equals("3"))
                    {
                        tv_regularNumber.setText(statisticalOKCountss.getCount());
                    }
                }
            }

        }

        // Runs for every tag, closing the dialog opened by a range button.
        hideProgress();
    }


    @Override
    public void getError(int what, String error, String tag) {
        // Errors only close the progress dialog; gauges and labels keep their previous values.
        super.getError(what, error, tag);
        hideProgress();
    }
}
