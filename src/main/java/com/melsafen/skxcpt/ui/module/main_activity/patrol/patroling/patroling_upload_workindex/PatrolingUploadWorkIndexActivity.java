/*
 * Drives the screen where one patrol work index is filled in: a result level picked from four
 * radio buttons, free remarks, patrol reasons offered as checkboxes from the server, and attached
 * pictures, voice recordings and videos. On start it asks the presenter for the index's saved
 * detail, reloads this device's pending rows from WorkIndexMediaDb (matched by a mediaId built
 * from userId, workId and indexId) and fetches the reason list. Every media URL is turned into a
 * local file through getCache before a tile is added for it. New pictures are compressed one at a
 * time, collected by the main-thread handler and uploaded as a batch, while voices and videos go
 * up through asyncPutObjectFromLocalFile; each finished upload is stored as a pending row and
 * shown. Submitting reads the pending rows back, sends them as JSON with the result, remarks and
 * reasons through the presenter, and on success deletes the rows and closes the screen.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.commons.Global;
import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.entity.bean.db.FileNotUploadDb;
import com.melsafen.skxcpt.entity.bean.db.VideoInfoTemp;
import com.melsafen.skxcpt.entity.bean.response.GetChildIndexRoot;
import com.melsafen.skxcpt.model.impl.HttpModelGetInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.net.Upload;
import com.melsafen.skxcpt.ui.activity.ActivityVoiceRecorder;
import com.melsafen.skxcpt.ui.activity.image.ImagePreviewActivityWithUrl;
import com.melsafen.skxcpt.ui.activity.video.FFmpegPreviewActivity;
import com.melsafen.skxcpt.ui.activity.video.FFmpegRecorderActivity;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.PlaybackFragment;
import com.melsafen.skxcpt.ui.fragment.RecordingItem;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.db.WorkIndexMediaDb;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.request.GetWorkIndexDetailRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.request.SaveWorkIndexDetailRequest;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.request.WorkIndexMediaNoId;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.response.WorkIndexDetialJson;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.response.WorkIndexMediaJson;
import com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.status.MediaStatus;
import com.melsafen.skxcpt.utils.FileCaCheUtil.FileCache;
import com.melsafen.skxcpt.utils.FileCaCheUtil.FileCacheImpl;
import com.melsafen.skxcpt.utils.KeyboardUtils;
import com.melsafen.skxcpt.utils.Logger;
import com.melsafen.skxcpt.utils.PermissionUtils;
import com.melsafen.skxcpt.utils.SdCardUtil;
import com.melsafen.skxcpt.utils.StringUtil;
import com.melsafen.skxcpt.utils.VolleyImageUtils;
import com.melsafen.skxcpt.view.FilterImageView;
import com.melsafen.skxcpt.view.gridview.NoScroolGridView;
import com.melsafen.skxcpt.vo.request.GetChildIndexRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zhy.base.adapter.abslistview.CommonAdapter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Implements Upload.GetPhotoUrl so that each uploaded picture's object name comes back through
 * getPhtotResult, and the contract's View so that the presenter can deliver the saved detail and
 * the save result.
 */
public class PatrolingUploadWorkIndexActivity extends BaseActivity implements Upload.GetPhotoUrl,PatrolingUploadWorkIndexContract.View {

    TitleBar titleBar;
    /**
     * Clicking this container closes the screen, as wired in intitListern.
     */
    LinearLayout header_layout_leftview_container;

    /**
     * The checked button in this group sets index_result, which the submit sends to the server.
     */
    private RadioGroup rgTrouble;
    private RadioButton rbNormal, rbLowtrouble, rbCentertrouble, rbHightrouble;
    /**
     * Read on submit as the remarks, and filled from the server's remarks when the detail arrives.
     */
    private EditText et_remarks;
    private TextView txt_yichang_remain;

    private TextView txt_pic_remain;
    private NoScroolGridView gvPicture;
    private HorizontalScrollView scrollview_pic;
    /**
     * Picture tiles are inserted before this container's last child, so whatever child is last
     * stays last. A tile's child index is also its index in localMedias when the tile is tapped
     * for preview.
     */
    private LinearLayout ll_pic_container;
    private FilterImageView img_addPic;
    private HorizontalScrollView scrollViewVioceRecorder;
    /**
     * Voice tiles go in before the last child, and child index i plays recordingItems.get(i), so
     * tiles and list must be appended in step.
     */
    private LinearLayout llVioceRecorder;
    private FilterImageView imgAddVoiceRecoder;
    /**
     * The four result codes index_result can hold; the submit sends one, and the server detail is
     * compared against them to check a radio button.
     */
    public static final String RESULT_NORMAL = "1";
    public static final String RESULT_LOW_TROUBLE = "2";
    public static final String RESULT_CENTER_TROUBLE = "3";
    public static final String RESULT_HIGH_TROUBLE = "4";
    private Button btnSubmit;
    private HorizontalScrollView scrollViewVideoRecorder;
    /**
     * Video tiles go in before the last child, and child index i opens videoScrollPaths.get(i).
     */
    private LinearLayout llVideoRecorder;
    private FilterImageView imgAddVideoRecoder;

    /**
     * Container that getChildIndex fills with a temporary progress bar, then a heading and one
     * checkbox per patrol reason.
     */
    private LinearLayout ll;

    /**
     * Created in initPresenter; initData uses it to load the detail and the submit uses it to
     * save, so it must exist before initView runs.
     */
    PatrolingUploadWorkIndexContract.Presenter presenter;

    public static final int RESULT_AddDoc = 1;

    /**
     * Intent keys written by startActivity and read back in initData.
     */
    public static final String EXTRA_apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_WorkId = "EXTRA_WorkId";
    public static final String EXTRA_indexId = "EXTRA_indexId";
    public static final String EXTRA_workIndexName = "EXTRA_workIndexName";
    public static final String EXTRA_workOrder_status = "EXTRA_workOrder_status";
    public static final String EXTRA_workOrder_weidu = "EXTRA_workOrder_weidu";
    public static final String EXTRA_workOrder_jindu = "EXTRA_workOrder_jindu";

    /**
     * userId, workId and indexId are joined with no separator into the mediaId that keys every
     * WorkIndexMediaDb row of this screen; for example "7", "12" and "3" give "7123".
     */
    String apiKey = "", userId = "", workId = "", indexId = "";
    String workIndexName = "";
    GetWorkIndexDetailRequest getWorkIndexDetailRequest;
    SaveWorkIndexDetailRequest saveWorkIndexDetailRequest;
    String workSafetyRemarks;
    /**
     * Any value containing "2" makes the screen read-only in initStatus.
     */
    String workOrder_status = "";
    String result_workSafety = RESULT_NORMAL;
    /**
     * Starts as the normal code, then follows the radio group and the server's saved result; this
     * is the result the submit sends.
     */
    String index_result = RESULT_NORMAL;
    /**
     * jindu and weidu come from the intent and are passed unchanged into the save request.
     */
    String jindu = "";
    String weidu = "";
    /**
     * Patrol reason checkboxes in the order added; the submit joins the texts of the checked ones
     * with commas.
     */
    List<CheckBox> cbList=new ArrayList<>();

    /**
     * Image URLs from the server detail, which getWorkIndexDetialJsonSuccess resolves to local
     * files.
     */
    ArrayList<String> imageHttpPaths = new ArrayList<>();
    /**
     * Local paths of all displayed pictures, kept in tile order because the preview opens this
     * list at the tapped tile's index.
     */
    List<LocalMedia> localMedias = new ArrayList<>();
    /**
     * Compressed files of the current picture batch; the handler starts uploading when it holds
     * the whole batch and clears it once every upload has reported.
     */
    ArrayList<String> imagePaths_ToUpload_Oss = new ArrayList<>();
    /**
     * Names or URLs returned by the uploads of the current batch, saved as pending rows and then
     * cleared.
     */
    ArrayList<String> imagePaths_ToUpload = new ArrayList<>();
    ArrayList<String> imagePaths_db = new ArrayList<>();
    /**
     * Voice items in the same order as the voice tiles, so a tap can look up its item by child
     * index.
     */
    List<RecordingItem> recordingItems = new ArrayList<>();
    /**
     * Video URLs from the server detail.
     */
    List<String> videoPaths = new ArrayList<>();
    /**
     * Local video paths in tile order; every caller appends here before adding the tiles for the
     * same paths.
     */
    List<String> videoScrollPaths = new ArrayList<>();
    ArrayList<String> voiceHttpPaths = new ArrayList<>();
    /**
     * The separator-prefixed object name of the last uploaded voice, set by the handler and read
     * when a voice result tag arrives in getResult.
     */
    String voicePath_toUpload = "";
    String videoPath_toUpload = "";

    /**
     * How many upload results of the current picture batch have reached the handler; reset to zero
     * when it reaches the batch size.
     */
    int number_image_uploadToOss_success = 0;
    /**
     * Tile edge length and right margin in pixels, read from dimension resources in initPresenter
     * before any tile is built.
     */
    int size;
    int padding;
    public static final String EXTRA_WorkOrderWorkIndexListJson = "EXTRA_WorkOrderWorkIndexListJson";

    public static final String EXTRA_Compress_picture_path = "EXTRA_Compress_picture_path";
    public static final String EXTRA_Compress_picture_number = "EXTRA_Compress_picture_number";

    /**
     * What codes for the handler: a finished upload, or one compressed picture.
     */
    private static final int Message_What_Oss_success = 1;
    private static final int Message_What_pictureCompress = 2;
    /**
     * Bundle keys for the object name, the file type and the recording time carried in upload
     * messages.
     */
    private static final String MessageBundle_ossobj = "MessageBundle_ossobj";
    private static final String MessageBundle_fileType = "MessageBundle_fileType";
    private static final String MessageBundle_fileTime = "MessageBundle_fileTime";
    /**
     * The file type travels with an upload message and picks the handler branch that stores and
     * shows the file.
     */
    public static final String FileType_JPEG = "jpeg";
    public static final String FileType_VOICE = "voice";
    public static final String FileType_VIDEO = "video";
    /**
     * Tags compared in getResult and getError; only Tag_UpdateSafety closes the screen from there.
     */
    private final String Tag_addSafetyDoc_image = "Tag_addSafetyDoc_image";
    private final String Tag_addSafetyDoc_voice = "Tag_addSafetyDoc_voice";
    private final String Tag_addSafetyDoc_video= "Tag_addSafetyDoc_video";
    public static final String Tag_UpdateSafety = "Tag_UpdateSafety";

    // Base address of the OSS bucket that uploaded media is served from
    private static final String skxcBaseUrl_oss = "https://media.oss.example";

    DisplayImageOptions options;
    /**
     * Computed once, when the class loads, from the external storage directory.
     */
    public static final String voiceDownloadFileDir = Environment.getExternalStorageDirectory() + File.separator + "com.lq.skxcpt" + File.separator + "VoiceRecorderDownload" + File.separator;
    /**
     * Set in initContentView; the voice and video tile builders skip every item while it is null.
     */
    LayoutInflater layoutInflater;
    CommonAdapter commonAdapter_picture;

    /**
     * Needs an Activity as context, since the cast fails for any other Context, and the result
     * comes back to that activity under requestCode. Every extra is stored under its own key, so
     * the order of the jindu and weidu arguments here does not matter.
     */
    public static void startActivity(Context context, int requestCode, String apikey, String userId, String workId, String indexId, String workIndexName, String status, String jindu, String weidu) {
        Intent intent = new Intent(context, PatrolingUploadWorkIndexActivity.class);
        intent.putExtra(EXTRA_apikey, apikey);
        intent.putExtra(EXTRA_userId, userId);
        intent.putExtra(EXTRA_WorkId, workId);
        intent.putExtra(EXTRA_indexId, indexId);
        intent.putExtra(EXTRA_workIndexName, workIndexName);
        intent.putExtra(EXTRA_workOrder_status, status);
        intent.putExtra(EXTRA_workOrder_weidu, weidu);
        intent.putExtra(EXTRA_workOrder_jindu, jindu);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceStatus) {
        super.onCreate(savedInstanceStatus);
        // Only asks for permissions here, with request code 0; the grant callback does nothing,
        // and the layout and data are set up by the init overrides.
        PermissionUtils.requestPermission(PatrolingUploadWorkIndexActivity.this, 0, mPermissionGrant);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_patroling_uploadworkindex);
        layoutInflater = getLayoutInflater();
        bindViews();
    }

    /**
     * Looks up each view once and keeps it in a field; the final call hides the soft keyboard if
     * it is showing.
     */
    private void bindViews() {
        titleBar = (TitleBar) findViewById(R.id.title_bar);
        header_layout_leftview_container = (LinearLayout) findViewById(R.id.header_layout_leftview_container);
        rgTrouble = (RadioGroup) findViewById(R.id.rg_trouble);
        rbNormal = (RadioButton) findViewById(R.id.rb_normal);
        rbLowtrouble = (RadioButton) findViewById(R.id.rb_lowtrouble);
        rbCentertrouble = (RadioButton) findViewById(R.id.rb_centertrouble);
        rbHightrouble = (RadioButton) findViewById(R.id.rb_hightrouble);
        et_remarks = (EditText) findViewById(R.id.et_remarks);
        txt_yichang_remain = (TextView) findViewById(R.id.txt_yichang_remain);

        txt_pic_remain = (TextView) findViewById(R.id.txt_pic_remain);
        gvPicture = (NoScroolGridView) findViewById(R.id.gv_picture);
        scrollview_pic = (HorizontalScrollView) findViewById(R.id.scrollview_pic);
        ll_pic_container = (LinearLayout) findViewById(R.id.ll_pic_container);
        img_addPic = (FilterImageView) findViewById(R.id.img_addPic);
        scrollViewVioceRecorder = (HorizontalScrollView) findViewById(R.id.scrollView_vioce_recorder);
        llVioceRecorder = (LinearLayout) findViewById(R.id.ll_vioce_recorder);
        imgAddVoiceRecoder = (FilterImageView) findViewById(R.id.img_addvoice_recoder);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        scrollViewVideoRecorder = (HorizontalScrollView) findViewById(R.id.scrollView_video_recorder);
        llVideoRecorder = (LinearLayout) findViewById(R.id.ll_video_recorder);
        imgAddVideoRecoder = (FilterImageView) findViewById(R.id.img_addvideo_recoder);
        ll = (LinearLayout) findViewById(R.id.id_ll);
        KeyboardUtils.hideSoftInputIfIsShow(this);
    }

    @Override
    public void initView() {
        initData();
        initStatus();
        intitListern();
        titleBar.setLeftView(initleftview());
    }

    /**
     * Copies the extras, then starts four independent loads: the server detail through the
     * presenter, the three kinds of pending media rows from the database, and the patrol reasons.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            apiKey = intent.getStringExtra(EXTRA_apikey);
            userId = intent.getStringExtra(EXTRA_userId);
            workId = intent.getStringExtra(EXTRA_WorkId);
            indexId = intent.getStringExtra(EXTRA_indexId);
            workIndexName = intent.getStringExtra(EXTRA_workIndexName);
            workOrder_status = intent.getStringExtra(EXTRA_workOrder_status);
            jindu = intent.getStringExtra(EXTRA_workOrder_jindu);
            weidu = intent.getStringExtra(EXTRA_workOrder_weidu);
        }
        titleBar.setTitle(workIndexName);
        // The detail arrives later in getWorkIndexDetialJsonSuccess, which adds the server's media
        // after whatever the database loads have already shown.
        getWorkIndexDetailRequest = new GetWorkIndexDetailRequest(userId, apiKey, workId, indexId);
        presenter.getWorkIndexDetialJson(getWorkIndexDetailRequest);


        // Reads this index's pending picture rows (mediaType 0, uploadType 0) on an io thread and
        // hands them to the main thread. Nothing is emitted for an empty result, and onCompleted
        // is never called.
        Observable.create(new Observable.OnSubscribe<List<WorkIndexMediaDb>>() {
            @Override
            public void call(Subscriber<? super List<WorkIndexMediaDb>> subscriber) {
                List<WorkIndexMediaDb> imagePaths_db=null;
                try {
                    imagePaths_db = mFinalDb.findAllByWhere(WorkIndexMediaDb.class, mediaIdClause() + " and mediaType=0" + " and uploadType=0");
                } catch (Exception e) {
                    e.printStackTrace();
                    // After onError the list is still null, so the check below returns before
                    // onNext can run.
                    subscriber.onError(e);
                }
                if (imagePaths_db == null || imagePaths_db.size() <= 0)
                    return;
                subscriber.onNext(imagePaths_db);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<WorkIndexMediaDb>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<WorkIndexMediaDb> workIndexMediaDbs) {
                final List<LocalMedia> localMedias_toupload=new ArrayList<LocalMedia>();
                List<String> imagePaths=new ArrayList<>();
                for (WorkIndexMediaDb workIndexMediaDb:workIndexMediaDbs) {
                    imagePaths.add(workIndexMediaDb.getFilePath());
                }
                getCache(imagePaths, Global.FILECACHE_DIR_PICTURE, new FileCache.FileCacheListCallBack() {
                    @Override
                    public void getSuccess(List<String> filepaths) {

                        for (String path : filepaths) {
                            localMedias_toupload.add(new LocalMedia(path));
                            // A LocalMedia of its own goes into localMedias for every tile, so
                            // preview indices match tile indices.
                            localMedias.add(new LocalMedia(path));
                        }
                        addPicturesToScollView(localMedias_toupload);
                    }

                    @Override
                    public void getError(String error) {

                    }
                });
            }
        });

        // The same pattern as the picture load, for pending voice rows (mediaType 1).
        Observable.create(new Observable.OnSubscribe<List<WorkIndexMediaDb>>() {
            @Override
            public void call(Subscriber<? super List<WorkIndexMediaDb>> subscriber) {
                List<WorkIndexMediaDb> recordingItems_db=null;
                try {
                    recordingItems_db = mFinalDb.findAllByWhere(WorkIndexMediaDb.class, mediaIdClause() + " and mediaType=1" + " and uploadType=0");
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                if (recordingItems_db == null || recordingItems_db.size() <= 0)
                    return;
                subscriber.onNext(recordingItems_db);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<WorkIndexMediaDb>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<WorkIndexMediaDb> workIndexMediaDbs) {
                List<RecordingItem> recordingItems_toUpload=new ArrayList<>();
                List<String> filepaths = new ArrayList<>();
                for (WorkIndexMediaDb m:workIndexMediaDbs) {
                    filepaths.add(m.getFilePath());
                }
                getCache(filepaths, Global.FILECACHE_DIR_VOICE, new FileCache.FileCacheListCallBack() {
                    @Override
                    public void getSuccess(List<String> filepaths) {
                        for (String path : filepaths) {
                            RecordingItem recordingItem = new RecordingItem();
                            recordingItem.setFilePath(path);
                            // Added to the shared list before the tiles are built, so that a tap's
                            // child index finds this item.
                            recordingItems.add(recordingItem);
                            recordingItems_toUpload.add(recordingItem);
                        }
                        addVoicesToScollView(recordingItems_toUpload);
                    }

                    @Override
                    public void getError(String error) {

                    }
                });
            }
        });

        // The same pattern again, for pending video rows (mediaType 2).
        Observable.create(new Observable.OnSubscribe<List<WorkIndexMediaDb>>() {
            @Override
            public void call(Subscriber<? super List<WorkIndexMediaDb>> subscriber) {
                List<WorkIndexMediaDb> videoPaths_db=null;
                try {
                    videoPaths_db = mFinalDb.findAllByWhere(WorkIndexMediaDb.class, mediaIdClause() + " and mediaType=2" + " and uploadType=0");
                } catch (Exception e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                }
                if (videoPaths_db == null || videoPaths_db.size() <= 0)
                    return;
                subscriber.onNext(videoPaths_db);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<WorkIndexMediaDb>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(List<WorkIndexMediaDb> workIndexMediaDbs) {
                List<String> videoPaths_toUpload=new ArrayList<>();
                List<String> filepaths = new ArrayList<>();
                for (WorkIndexMediaDb m:workIndexMediaDbs) {
                    filepaths.add(m.getFilePath());
                }
                getCache(filepaths, Global.FILECACHE_DIR_VIDEO, new FileCache.FileCacheListCallBack() {
                    @Override
                    public void getSuccess(List<String> filepaths) {
                        for (String path : filepaths) {
                            // Appended before the tiles are built, so that a tap's child index
                            // finds this path.
                            videoScrollPaths.add(path);
                        }
                        addVideosToScollView(filepaths);
                    }

                    @Override
                    public void getError(String error) {

                    }
                });
            }
        });

        // Started last; its checkboxes go into ll and do not depend on the media loads.
        getChildIndex();
    }

    /**
     * Puts a progress bar at the end of ll, posts a request for the child indexes of indexId, and
     * on either answer removes ll's last child, which is that progress bar as long as nothing else
     * was appended in the meantime.
     */
    private void getChildIndex() {
        // A local that shadows the field padding: 20 dp converted to pixels and rounded, so a
        // density of 2.0 gives 40.5, stored as 40.
        int padding=(int) ((getResources().getDisplayMetrics().density*20)+0.5f);
        ProgressBar progressBar=new ProgressBar(this);
        ll.addView(progressBar);
        GetChildIndexRequest request=new GetChildIndexRequest();
        request.userId=userId;
        request.apiKey=apiKey;
        // indexId must be a decimal int; any other value, null included, throws
        // NumberFormatException here before any request is sent.
        request.indexId=Integer.valueOf(indexId);
        new HttpModelGetInfo().GetInfo(this, request, "https://203.0.113.10:8800/nxhzz_2017/api/mobile/getChildIndex.do", HttpModelImpl.Post, null, new HttpModelGetInfo.GetHttpResult() {
            @Override
            public void getResult(String result, String responMsg) {
                ll.removeViewAt(ll.getChildCount()-1);
                Gson gson=new Gson();
                // Parses the reply into GetChildIndexRoot. With an empty or missing result list,
                // only the progress bar is removed and no heading or checkboxes appear.
                GetChildIndexRoot getChildIndexRoot=gson.fromJson(result,GetChildIndexRoot.class);
                if(getChildIndexRoot.getResult()!=null&&getChildIndexRoot.getResult().size()>0){
                    TextView textView=new TextView(PatrolingUploadWorkIndexActivity.this);
                    // The heading gets the 20 dp padding above and below.
                    textView.setPadding(0,padding,0,padding);
                    textView.setText("巡查原因");
                    ll.addView(textView);
                    for (int i = 0; i <getChildIndexRoot.getResult().size() ; i++) {
                        CheckBox checkBox=new CheckBox(PatrolingUploadWorkIndexActivity.this);
                        checkBox.setText(getChildIndexRoot.getResult().get(i).getName());
                        ll.addView(checkBox);
                        // Each checkbox is kept in cbList, where the submit reads its checked
                        // state and text.
                        cbList.add(checkBox);
                    }
                }

            }

            @Override
            public void getError(int type, String msg, String responMsg) {
                ll.removeViewAt(ll.getChildCount()-1);
                Toast.makeText(PatrolingUploadWorkIndexActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Resolves each URL to a local file through its own FileCacheImpl, naming the file by the text
     * after the last separator, and gathers the results in the order they arrive. The list
     * callback fires once, when the success count reaches the input size: with three URLs it fires
     * on the third success with three paths. An empty URL, a failure or an exception leaves the
     * count short, and an empty input never starts it, so in those cases the callback never fires.
     */
    private void getCache(List<String> filepaths, String dir, FileCache.FileCacheListCallBack fileCacheListCallBack) {
        final int[] currentNumber = {0};
        final List<String> localpaths = new ArrayList<>();
        for (String url : filepaths) {
            FileCache fileCache = new FileCacheImpl();
            if (!TextUtils.isEmpty(url)) {
                // For "a/b/123.jpg" this gives "123.jpg".
                String filename_try_cache_image = url.substring(url.lastIndexOf(File.separator) + 1);
                try {
                    fileCache.getFileLocalPathByHttpUrl(url, dir, filename_try_cache_image, new FileCache.FileCacheCallBack() {
                        @Override
                        public void getSuccess(String filepath) {
                            localpaths.add(filepath);
                            currentNumber[0]++;
                            // Compared against the full input size, including entries skipped for
                            // being empty.
                            if (currentNumber[0] >= filepaths.size()) {

                                if (fileCacheListCallBack != null) {
                                    fileCacheListCallBack.getSuccess(localpaths);
                                }
                            }
                        }

                        @Override
                        public void getError(String error) {
                            Logger.i(error);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    void addPicturesToScollView(List<LocalMedia> imagePaths) {
        for (int i = 0; i < imagePaths.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.rightMargin = padding;
            final FilterImageView img = new FilterImageView(this);
            img.setLayoutParams(layoutParams);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("file://" + imagePaths.get(i).getPath(), img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the tapped tile's child index and opens the preview on localMedias at
                    // that index, so the list and the tiles must stay aligned.
                    for (int i = 0; i < ll_pic_container.getChildCount(); i++) {
                        if (v == ll_pic_container.getChildAt(i)) {
                            ImagePreviewActivityWithUrl.startPreview(PatrolingUploadWorkIndexActivity.this, localMedias, localMedias, 0, i);
                        }
                    }
                }
            });
            // Inserted before the last child, so a container with only that child receives tiles
            // at index 0, 1, 2 and so on.
            ll_pic_container.addView(img, ll_pic_container.getChildCount() - 1);
        }
        // The scroll waits 50 ms so the new tiles are laid out before the view jumps to the right
        // end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview_pic.fullScroll(View.FOCUS_RIGHT);
            }
        }, 50);
    }

    /**
     * Inflates one voice_button per item. When the file name without its suffix is all digits, it
     * is read as epoch milliseconds and shown as a two-line date and time.
     */
    void addVoicesToScollView(List<RecordingItem> recordingItems) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd\nHH:mm:ss");
        for (int i = 0; i < recordingItems.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.rightMargin = padding;
            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.voice_button, null);
                view.setLayoutParams(layoutParams);
                TextView textView_time = (TextView) view.findViewById(R.id.textView_time);
                String localPath = recordingItems.get(i).getFilePath();
                String localPath_substring = localPath.substring(localPath.lastIndexOf("/") + 1);
                // The file name must contain a dot; lastIndexOf returns -1 without one, and
                // substring(0, -1) throws.
                String localPath_substring_withoutSuffix = localPath_substring.substring(0, localPath_substring.lastIndexOf("."));
                if (StringUtil.isNumeric(localPath_substring_withoutSuffix)) {
                    textView_time.setText(sdf.format(new Date(Long.valueOf(localPath_substring_withoutSuffix))));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < llVioceRecorder.getChildCount(); i++) {
                            if (v == llVioceRecorder.getChildAt(i)) {
                                // The tapped child's index picks the item from the field
                                // recordingItems, not from the parameter of the same name, which
                                // may hold only the newly added items.
                                RecordingItem recordingItem = PatrolingUploadWorkIndexActivity.this.recordingItems.get(i);
                                FragmentManager fm = getSupportFragmentManager();
                                PlaybackFragment fragment = new PlaybackFragment().newInstance(recordingItem);
                                // The item plays in a PlaybackFragment dialog shown under the tag
                                // "dialog_playback".
                                fragment.show(fm, "dialog_playback");
                            }
                        }

                    }
                });
                llVioceRecorder.addView(view, llVioceRecorder.getChildCount() - 1);
            }

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewVioceRecorder.fullScroll(View.FOCUS_RIGHT);
            }
        }, 50);
    }

    /**
     * Mirrors addVoicesToScollView, but with video_button tiles and plain path strings; the same
     * rule about a dot in the file name applies.
     */
    void addVideosToScollView(List<String> recordingItems) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy MM dd\nHH:mm:ss");
        for (int i = 0; i < recordingItems.size(); i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
            layoutParams.rightMargin = padding;
            if (layoutInflater != null) {
                View view = layoutInflater.inflate(R.layout.video_button, null);
                view.setLayoutParams(layoutParams);
                TextView textView_time = (TextView) view.findViewById(R.id.textView_time);
                String localPath = recordingItems.get(i);
                String localPath_substring = localPath.substring(localPath.lastIndexOf("/") + 1);
                String localPath_substring_withoutSuffix = localPath_substring.substring(0, localPath_substring.lastIndexOf("."));
                if (StringUtil.isNumeric(localPath_substring_withoutSuffix)) {
                    textView_time.setText(sdf.format(new Date(Long.valueOf(localPath_substring_withoutSuffix))));
                }
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int i = 0; i < llVideoRecorder.getChildCount(); i++) {
                            if (v == llVideoRecorder.getChildAt(i)) {
                                // Opens the path at the tapped child's index in videoScrollPaths.
                                FFmpegPreviewActivity.startActivity(PatrolingUploadWorkIndexActivity.this, videoScrollPaths.get(i), true);
                            }
                        }

                    }
                });
                llVideoRecorder.addView(view, llVideoRecorder.getChildCount() - 1);
            }

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewVideoRecorder.fullScroll(View.FOCUS_RIGHT);
            }
        }, 50);
    }

    /**
     * Wires every click and check listener; the pickers and recorders it opens report back through
     * onActivityResult.
     */
    private void intitListern() {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_addPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selector's result returns to onActivityResult under
                // ImageSelectorActivity.REQUEST_IMAGE.
                ImageSelectorActivity.start(PatrolingUploadWorkIndexActivity.this, 9, 1, true, true, false);
            }
        });
        rgTrouble.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps the checked radio id to its result code; an id that matches none leaves
                // index_result unchanged.
                if (checkedId == R.id.rb_normal) {
                    index_result = RESULT_NORMAL;
                } else if (checkedId == R.id.rb_lowtrouble) {
                    index_result = RESULT_LOW_TROUBLE;
                } else if (checkedId == R.id.rb_centertrouble) {
                    index_result = RESULT_CENTER_TROUBLE;
                } else if (checkedId == R.id.rb_hightrouble) {
                    index_result = RESULT_HIGH_TROUBLE;
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the checked reasons with trailing commas and trims the last one: "A" and
                // "C" checked give "A,C," and then "A,C". With none checked the reason stays
                // empty.
                String reason="";
                if(cbList!=null&&cbList.size()>0){
                    for (int i = 0; i <cbList.size() ; i++) {
                        CheckBox checkBox=cbList.get(i);
                        if(checkBox.isChecked()){
                            reason+=checkBox.getText().toString()+",";
                        }
                    }
                }
                // reason is never null; the length check keeps substring from running on an empty
                // string.
                if(reason!=null&&reason.length()>0){
                    reason=reason.substring(0,reason.length()-1);
                }
                final String finalReason = reason;
                // Nothing is read or sent unless the positive button of this confirmation dialog
                // is pressed.
                new MaterialDialog.Builder(getContext()).title("提示").content("确定提交这个检查指标?")
                        .positiveText("确定").negativeText("取消")

                        .negativeColor(Color.RED)
                        .callback(new MaterialDialog.ButtonCallback() {
                            @Override
                            public void onPositive(MaterialDialog dialog) {
                                super.onPositive(dialog);
                                // Reads the three kinds of pending rows on an io thread and emits
                                // them together as one array, indexed 0 pictures, 1 voices, 2
                                // videos.
                                Observable.create(new Observable.OnSubscribe<List<WorkIndexMediaDb>[]>() {
                                    @Override
                                    public void call(Subscriber<? super List<WorkIndexMediaDb>[]> subscriber) {
                                        List<WorkIndexMediaDb>[] lists_db = new List[3];
                                        try {
                                            lists_db[0] = mFinalDb.findAllByWhere(WorkIndexMediaDb.class, mediaIdClause() + " and mediaType=0" + " and uploadType=0");
                                            lists_db[1] = mFinalDb.findAllByWhere(WorkIndexMediaDb.class, mediaIdClause() + " and mediaType=1" + " and uploadType=0");
                                            lists_db[2] = mFinalDb.findAllByWhere(WorkIndexMediaDb.class, mediaIdClause() + " and mediaType=2" + " and uploadType=0");
                                        } catch (Exception e) {
                                            subscriber.onError(e);
                                            e.printStackTrace();
                                        }
                                        subscriber.onNext(lists_db);
                                    }
                                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<WorkIndexMediaDb>[]>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(List<WorkIndexMediaDb>[] lists) {
                                        // Each non-empty list becomes a JSON array of
                                        // WorkIndexMediaNoId entries, each holding a row's file
                                        // path and remarks; an empty kind is sent as an empty
                                        // string.
                                        String picPaths = "";
                                        String voicePaths = "";
                                        String videoPaths = "";
                                        // The remarks are read on the main thread, after the
                                        // database read has finished.
                                        String remarks = et_remarks.getText().toString();
                                        if (lists != null) {
                                            Gson gson=new Gson();
                                            if (lists[0]!=null&&lists[0].size()>0) {
                                                List<WorkIndexMediaNoId> workIndexMediaNoIds=new ArrayList<>();
                                                for (int i = 0; i < lists[0].size(); i++) {
                                                    workIndexMediaNoIds.add(new WorkIndexMediaNoId(lists[0].get(i).getFilePath(),lists[0].get(i).getRemarks()));
                                                }
                                                picPaths=gson.toJson(workIndexMediaNoIds);
                                            }

                                            if(lists[1]!=null&&lists[1].size()>0){
                                                List<WorkIndexMediaNoId> workIndexMediaNoIds=new ArrayList<>();
                                                for (int i = 0; i < lists[1].size(); i++) {
                                                    workIndexMediaNoIds.add(new WorkIndexMediaNoId(lists[1].get(i).getFilePath(),lists[1].get(i).getRemarks()));
                                                }
                                                voicePaths=gson.toJson(workIndexMediaNoIds);
                                            }

                                            if (lists[2]!=null&&lists[2].size()>0){
                                                List<WorkIndexMediaNoId> workIndexMediaNoIds=new ArrayList<>();
                                                for (int i = 0; i < lists[2].size(); i++) {
                                                    workIndexMediaNoIds.add(new WorkIndexMediaNoId(lists[2].get(i).getFilePath(),lists[2].get(i).getRemarks()));
                                                }
                                                videoPaths=gson.toJson(workIndexMediaNoIds);
                                            }
                                        }

                                        // Only picture rows saved on this device count here, not
                                        // images shown from the server detail; without any such
                                        // row a toast is shown and nothing is sent.
                                        if (picPaths == null || picPaths.equals("")) {
                                            Toast.makeText(PatrolingUploadWorkIndexActivity.this, "必须添加图片！", Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                        SaveWorkIndexDetailRequest request = new SaveWorkIndexDetailRequest(userId, apiKey, workId, indexId, index_result, remarks, finalReason, picPaths, voicePaths, videoPaths, jindu, weidu);
                                        // The answer comes back through
                                        // saveWorkIndexDetailSuccess.
                                        presenter.saveWorkIndexDetail(request);
                                    }
                                });
                            }
                        }).show();
            }
        });
        imgAddVoiceRecoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recording returns to onActivityResult under
                // ActivityVoiceRecorder.REQUEST_VoiceRecorder.
                ActivityVoiceRecorder.startActivity(PatrolingUploadWorkIndexActivity.this);
            }
        });
        imgAddVideoRecoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recording returns under FFmpegRecorderActivity.REQUEST_VideoRecorder, with
                // its details left in the VideoInfoTemp table.
                FFmpegRecorderActivity.startActivity(PatrolingUploadWorkIndexActivity.this);
            }
        });
    }

    @Override
    public void initPresenter() {
        size = (int) getResources().getDimension(R.dimen.size_100);
        padding = (int) getResources().getDimension(R.dimen.padding_10);
        options = new DisplayImageOptions.Builder()

                .cacheInMemory(true)
                .cacheOnDisk(false)
                .showImageForEmptyUri(R.mipmap.ic_aj_logo)
                .showImageOnFail(R.mipmap.ic_aj_logo)
                .showImageOnLoading(R.mipmap.ic_aj_logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        presenter = new PatrolingUploadWorkIndexPresenter(this, this);
    }

    /**
     * A status such as "2" or "12" contains "2" and makes the screen read-only: the result and
     * remarks controls are disabled, and the add buttons and submit are hidden.
     */
    private void initStatus() {
        if (!TextUtils.isEmpty(workOrder_status)) {
            if (workOrder_status.contains("2")) {
                // Disabling a RadioGroup does not disable its buttons, so each button is disabled
                // as well.
                rgTrouble.setEnabled(false);
                rbNormal.setEnabled(false);
                rbLowtrouble.setEnabled(false);
                rbCentertrouble.setEnabled(false);
                rbHightrouble.setEnabled(false);
                et_remarks.setEnabled(false);

                img_addPic.setVisibility(View.GONE);
                imgAddVoiceRecoder.setVisibility(View.GONE);
                imgAddVideoRecoder.setVisibility(View.GONE);
                btnSubmit.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
                ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra(ImageSelectorActivity.REQUEST_OUTPUT);
                File path_compressPicture;
                // Compressed copies go to the SD card directory when there is a card, otherwise to
                // the data directory; either is created if missing.
                if (VolleyImageUtils.isHasSdcard()) {
                    path_compressPicture = new File(Global.PICTURE_DIR_COMPRESS);
                    if (!path_compressPicture.exists()) {
                        path_compressPicture.mkdirs();
                    }
                } else {
                    path_compressPicture = new File(Global.PICTURE_DIR_DATA_COMPRESS);
                    if (!path_compressPicture.exists()) {
                        path_compressPicture.mkdirs();
                    }
                }
                // A single-thread executor compresses the images one after another, in selection
                // order.
                ExecutorService mExecutorService = Executors.newSingleThreadExecutor();
                // The images of this batch still to be uploaded: a failed compression takes one off.
                final int[] total = {images.size()};
                // This dialog stays up until the handler starts the upload, or until a compression
                // fails.
                showProgress("正在压缩图片");
                for (String str : images) {
                    final String path = str;
                    // Each output file is named by the current time in milliseconds and the image's
                    // place in the selection, with a ".jpg" suffix, so images picked in the same
                    // millisecond get files of their own. It is created empty before compression
                    // writes to it.
                    final File path_compressPicture1 = new File(path_compressPicture, String.valueOf(System.currentTimeMillis()) + "_" + images.indexOf(str) + ".jpg");
                    if (!path_compressPicture1.exists()) {
                        try {
                            // A failure to create the file is only printed, and compression is
                            // still tried on the same path.
                            path_compressPicture1.createNewFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Compression runs off the main thread; both outcomes report to the main
                    // thread only through handler messages.
                    mExecutorService.execute(new Runnable() {
                        @Override
                        public void run() {
                            VolleyImageUtils volleyImageUtils = new VolleyImageUtils();
                            volleyImageUtils.setCompressCaback(new VolleyImageUtils.CompressCaback() {
                                @Override
                                public void onSuccess() {
                                    Message message = handler.obtainMessage(Message_What_pictureCompress);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(EXTRA_Compress_picture_path, path_compressPicture1.getAbsolutePath());
                                    // The total sent with every message is the selection size less
                                    // the failures so far, which the handler compares against the
                                    // number of compressed paths received so far.
                                    bundle.putInt(EXTRA_Compress_picture_number, total[0]);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onError() {
                                    // A failed compression hides the progress dialog and posts a
                                    // message without a path, so the batch's other images still go
                                    // up.
                                    hideProgress();
                                    total[0]--;
                                    Message message = handler.obtainMessage(Message_What_pictureCompress);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt(EXTRA_Compress_picture_number, total[0]);
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }
                            });
                            volleyImageUtils.compress(path, path_compressPicture1.getAbsolutePath(), 1920, 1920, 30);
                        }
                    });
                }
            } else if (requestCode == ActivityVoiceRecorder.REQUEST_VoiceRecorder) {
                // The recorder returns the file's path, its name (used in the object name) and its
                // time.
                String filepath = data.getStringExtra("EXTRA_voiceFilePath");
                final String fileName = data.getStringExtra("EXTRA_voiceFileName");
                final long fileTime = data.getLongExtra("EXTRA_voiceFileTime", 0);
                String immediatelyUpload = data.getStringExtra("EXTRA_immediatelyUpload");
                // The upload-choice extra must be present, since a null value throws on equals.
                if (immediatelyUpload.equals("ImmediatelyUpload_upload")) {
                    // Dismissing this dialog clears this activity's queue in AsyncHttpNetCenter.
                    showProgress(false, "正在上传语音...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AsyncHttpNetCenter.getInstance().clearRequestQueue(PatrolingUploadWorkIndexActivity.this);
                        }
                    });
                    // On success the handler's voice branch stores and shows the recording; on
                    // failure a toast is shown and the dialog hidden.
                    asyncPutObjectFromLocalFile("skxc", Global.OSS_FOLDER_VOICE + fileName, filepath, FileType_VOICE, String.valueOf(fileTime));
                } else if (immediatelyUpload.equals("ImmediatelyUpload_SaveLocal")) {
                    // Saving locally writes a FileNotUploadDb row under the same mediaId; this
                    // screen's loads read only WorkIndexMediaDb, so such a recording is not shown
                    // here.
                    String mediaId = userId + workId + indexId;
                    FileNotUploadDb fileNotUploadDb = new FileNotUploadDb(mediaId, fileName, filepath, "FILE_TYPE_VOICE");
                    mFinalDb.save(fileNotUploadDb);
                }
            } else if (requestCode == FFmpegRecorderActivity.REQUEST_VideoRecorder) {
                // The video recorder leaves its result in the VideoInfoTemp table; the first row
                // is used and all rows are then deleted, so each recording is handled once.
                List<VideoInfoTemp> videoInfoTemps = mFinalDb.findAll(VideoInfoTemp.class);
                if (videoInfoTemps != null && videoInfoTemps.size() > 0) {
                    VideoInfoTemp videoInfoTemp = videoInfoTemps.get(0);
                    mFinalDb.deleteAll(VideoInfoTemp.class);
                    String filepath = videoInfoTemp.getVideoFilePath();
                    final String fileName = videoInfoTemp.getVoiceFileName();
                    final long fileTime = videoInfoTemp.getVideoFileTime();
                    String immediatelyUpload = videoInfoTemp.getImmediatelyUpload();

                    // With a name and path present, the recording is copied into the video cache
                    // directory under its file name, so a later getCache lookup of that name can
                    // find it on the card.
                    if (!TextUtils.isEmpty(fileName) && !(TextUtils.isEmpty(filepath))) {
                        String dir2 = SdCardUtil.getNormalSDCardPath() + File.separator + Global.FILECACHE_DIR_VIDEO;
                        File dirFile2 = new File(dir2);
                        if (!(dirFile2.exists())) {
                            dirFile2.mkdirs();
                        }
                        File filenew2 = new File(dirFile2 + File.separator + fileName);
                        File file = new File(filepath);
                        if (file.exists()) {
                            SdCardUtil.copyfile(file, filenew2, true);//复制视频文件至卡
                        }
                    }
                    // The upload choice must be non-null; the upload reads the original recording
                    // path, not the copy.
                    if (immediatelyUpload.equals("ImmediatelyUpload_upload")) {
                        showProgress(false, "正在上传视频...", new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                AsyncHttpNetCenter.getInstance().clearRequestQueue(PatrolingUploadWorkIndexActivity.this);
                            }
                        });
                        asyncPutObjectFromLocalFile("skxc", Global.OSS_FOLDER_VIDEO + fileName, filepath, FileType_VIDEO, String.valueOf(fileTime));
                    } else if (immediatelyUpload.equals("ImmediatelyUpload_SaveLocal")) {


                    }
                }
            }

        }
    }

    /**
     * Decodes the file at the given path into a Bitmap; a missing file is printed and null
     * returned, and BitmapFactory also returns null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);  ///把流转化为Bitmap图片

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Created while the activity is constructed on the main thread, so every message, from
     * whatever thread it is sent, is handled on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // An upload finished; the file type chooses how the object is stored and shown.
            if (msg.what == Message_What_Oss_success) {
                String fileType = msg.getData().getString(MessageBundle_fileType);
                if (!TextUtils.isEmpty(fileType)) {
                    if (fileType.equals(FileType_JPEG)) {
                        String ossObj = msg.getData().getString(MessageBundle_ossobj);
                        if (!TextUtils.isEmpty(ossObj))
                        {
                            // arg1 is 0 from getPhtotResult, where the value is stored as it is,
                            // and 1 from asyncPutObjectFromLocalFile, where the bucket base URL
                            // and a separator are put in front; "img/1.jpg" becomes the base
                            // followed by "/img/1.jpg".
                            if(msg.arg1==0)
                            {
                                imagePaths_ToUpload.add(ossObj);
                            }else if(msg.arg1==1)
                            {
                                imagePaths_ToUpload.add(skxcBaseUrl_oss + File.separator + ossObj);
                            }
                        }
                        // Counted even when the name is empty, so a batch still finishes if one
                        // upload reports nothing.
                        number_image_uploadToOss_success++;
                        // With three compressed files, the third result closes the batch: the
                        // counter and the file list are reset for the next batch before the rows
                        // are saved.
                        if (number_image_uploadToOss_success >= imagePaths_ToUpload_Oss.size()) {
                            number_image_uploadToOss_success = 0;
                            imagePaths_ToUpload_Oss.clear();
                            hideProgress();
                            Observable.create(new Observable.OnSubscribe<List<String>>() {
                                @Override
                                public void call(Subscriber<? super List<String>> subscriber) {
                                    // Each URL becomes a pending picture row under this index's
                                    // mediaId, with empty remarks; the submit later reads exactly
                                    // these rows.
                                    for (String path:imagePaths_ToUpload) {
                                        WorkIndexMediaDb workIndexMediaDb=new WorkIndexMediaDb(userId+workId+indexId,path,MediaStatus.mediaType_picture,MediaStatus.uploadType_notupload,"");
                                        mFinalDb.save(workIndexMediaDb);
                                    }

                                    subscriber.onNext(imagePaths_ToUpload);
                                }
                            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<String>>() {
                                @Override
                                public void call(List<String> imagePaths_ToUpload_temp) {
                                    // The URLs are copied and the field cleared before getCache
                                    // runs, so the next batch starts with an empty list.
                                    List<String> imagePaths_ToUpload_temp1=new ArrayList<String>();
                                    imagePaths_ToUpload_temp1.addAll(imagePaths_ToUpload);
                                    imagePaths_ToUpload.clear();
                                    final List<LocalMedia> localMedias_toupload=new ArrayList<LocalMedia>();
                                    getCache(imagePaths_ToUpload_temp1, Global.FILECACHE_DIR_PICTURE, new FileCache.FileCacheListCallBack() {
                                        @Override
                                        public void getSuccess(List<String> filepaths) {
                                            for (String path : filepaths) {
                                                localMedias_toupload.add(new LocalMedia(path));
                                                localMedias.add(new LocalMedia(path));
                                            }
                                            addPicturesToScollView(localMedias_toupload);
                                        }

                                        @Override
                                        public void getError(String error) {

                                        }
                                    });
                                }
                            });

                        }
                    } else if (fileType.equals(FileType_VOICE)) {
                        // Voice branch: the stored URL is the base plus "/" plus the object name,
                        // so "v/a.amr" is stored as the base followed by "/v/a.amr".
                        hideProgress();
                        String ossObj = msg.getData().getString(MessageBundle_ossobj);
                        String fileTime = msg.getData().getString(MessageBundle_fileTime);
                        final String finalOssObj = File.separator+ossObj;
                        voicePath_toUpload = finalOssObj;
                        if (!TextUtils.isEmpty(finalOssObj)) {
                            Observable.create(new Observable.OnSubscribe<String>() {
                                      @Override
                                      public void call(Subscriber<? super String> subscriber) {
                                          WorkIndexMediaDb workIndexMediaDb=new WorkIndexMediaDb(userId+workId+indexId,skxcBaseUrl_oss+finalOssObj,MediaStatus.mediaType_voice,MediaStatus.uploadType_notupload,"");
                                          mFinalDb.save(workIndexMediaDb);
                                          // Only onCompleted is signalled, so the main-thread
                                          // subscriber does its work in onCompleted and its onNext
                                          // stays empty.
                                          subscriber.onCompleted();
                                      }
                                  }
                            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    // The new URL is resolved to a local file and added to
                                    // recordingItems before its tile, keeping the two aligned.
                                    List<String> filepaths = new ArrayList<String>();
                                    filepaths.add(skxcBaseUrl_oss + finalOssObj);
                                    getCache(filepaths, Global.FILECACHE_DIR_VOICE, new FileCache.FileCacheListCallBack() {
                                        @Override
                                        public void getSuccess(List<String> filepaths) {
                                            List<RecordingItem> recordingItems_temp = new ArrayList<RecordingItem>();
                                            for (String path : filepaths) {
                                                RecordingItem recordingItem = new RecordingItem();
                                                recordingItem.setFilePath(path);
                                                recordingItems.add(recordingItem);
                                                recordingItems_temp.add(recordingItem);
                                            }
                                            addVoicesToScollView(recordingItems_temp);
                                        }

                                        @Override
                                        public void getError(String error) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(String s) {

                                }
                            });

                        }

                    } else if (fileType.equals(FileType_VIDEO)) {
                        // The same steps as the voice branch, saving a video row and adding a
                        // video tile.
                        hideProgress();
                        String ossObj = msg.getData().getString(MessageBundle_ossobj);
                        String fileTime = msg.getData().getString(MessageBundle_fileTime);
                        final String finalOssObj = File.separator+ossObj;
                        videoPath_toUpload = finalOssObj;
                        if (!TextUtils.isEmpty(finalOssObj)) {
                            Observable.create(new Observable.OnSubscribe<String>() {
                                      @Override
                                      public void call(Subscriber<? super String> subscriber) {
                                          WorkIndexMediaDb workIndexMediaDb=new WorkIndexMediaDb(userId+workId+indexId,skxcBaseUrl_oss+finalOssObj,MediaStatus.mediaType_video,MediaStatus.uploadType_notupload,"");
                                          mFinalDb.save(workIndexMediaDb);
                                          subscriber.onCompleted();
                                      }
                                  }
                            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<String>() {
                                @Override
                                public void onCompleted() {
                                    List<String> filepaths = new ArrayList<String>();
                                    filepaths.add(skxcBaseUrl_oss + finalOssObj);
                                    getCache(filepaths, Global.FILECACHE_DIR_VIDEO, new FileCache.FileCacheListCallBack() {
                                        @Override
                                        public void getSuccess(List<String> filepaths) {
                                            for (String path : filepaths) {
                                                videoScrollPaths.add(path);
                                            }
                                            addVideosToScollView(filepaths);
                                        }

                                        @Override
                                        public void getError(String error) {

                                        }
                                    });
                                }

                                @Override
                                public void onError(Throwable throwable) {

                                }

                                @Override
                                public void onNext(String s) {

                                }
                            });

                        }

                    }
                }
            } else if (msg.what == Message_What_pictureCompress) {
                // Each compressed file arrives here separately with the batch total. Uploading
                // starts only once every file of the batch has been queued. A compression that
                // fails posts no path and a total without its image.
                String path = (String) msg.getData().get(EXTRA_Compress_picture_path);
                // A failed compression posts no path, so only real files are queued for upload.
                if (path != null) imagePaths_ToUpload_Oss.add(path);
                // The batch total after failures so far, unboxed from the bundle.
                int totailNumber = (int) msg.getData().get(EXTRA_Compress_picture_number);
                // Example with three images where the third fails: two success messages carry a
                // total of 3, so two paths are not enough; the failure then brings the total to 2,
                // which the two paths meet, and the upload starts. If every image fails the total
                // is 0 and nothing is uploaded.
                if (totailNumber > 0 && imagePaths_ToUpload_Oss.size() >= totailNumber) {
                    hideProgress();
                    showProgress("正在上传图片");
                    for (int i = 0; i < imagePaths_ToUpload_Oss.size(); i++) {
                        String objectName = Global.OSS_FOLDER_IMAGE
                                + String.valueOf(System.currentTimeMillis())
                                + ".jpg";
                        System.out.println("开始上传图片");
                        // Each file is uploaded through uploadPhoto; its result comes back in
                        // getPhtotResult as a message with arg1 0.
                        uploadPhoto(imagePaths_ToUpload_Oss.get(i),PatrolingUploadWorkIndexActivity.this);

                    }
                }
            }
        }

        ;
    };

    /**
     * Uploads one local file to the given bucket and object name. On success it posts a
     * Message_What_Oss_success with the object name and type, plus time[0] for voice and video, so
     * those callers must pass at least one time value. On failure it shows a toast for each kind
     * of exception and hides the progress dialog.
     */
    public void asyncPutObjectFromLocalFile(final String ossBucket, final String ossObj, String uploadFilePath, final String fileType, final String... time) {
        // 构造上传请求

        PutObjectRequest put = new PutObjectRequest(ossBucket, ossObj,
                uploadFilePath);

        // 异步上传时可以设置进度回调
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request,
                                   long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });

        // Uses the client held statically in BaseApplication.oss; the callbacks below do not touch
        // the views directly.
        BaseApplication.oss.asyncPutObject(put,
                new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());

                        Message message = handler.obtainMessage(Message_What_Oss_success);
                        Bundle bundle = new Bundle();
                        bundle.putString(MessageBundle_ossobj, ossObj);
                        bundle.putString(MessageBundle_fileType, fileType);
                        if (fileType.equals(FileType_VOICE)) {
                            bundle.putString(MessageBundle_fileTime, time[0]);
                        } else if (fileType.equals(FileType_VIDEO)) {
                            bundle.putString(MessageBundle_fileTime, time[0]);
                        }
                        message.setData(bundle);
                        // arg1 = 1 tells the picture branch of the handler to put the bucket base
                        // URL in front of the object name.
                        message.arg1=1;
                        handler.sendMessage(message);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientExcepion,
                                          ServiceException serviceException) {
                        // 请求异常
                        if (clientExcepion != null) {
                            // 本地异常如网络异常等
                            clientExcepion.printStackTrace();
                            showToast("网络异常,请重试");
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            showToast("服务器异常,请重试");
                        }
                        // Runs for both kinds of failure, so the upload dialog always closes when
                        // an upload fails.
                        hideProgress();
                    }
                });
    }

    @Override
    public void getResult(String jsonData, String TAG) {
        super.getResult(jsonData, TAG);
        hideProgress();
        if (TAG.equals(Tag_addSafetyDoc_image)) {
            getNewDocToWorkSafety(jsonData);
            final List<LocalMedia> localMedias_toupload=new ArrayList<>();
            List<String> imagePaths_ToUpload_temp=new ArrayList<String>();
            for(String str:imagePaths_ToUpload){
                // Names in imagePaths_ToUpload have no leading separator, so one is added after
                // the base URL.
                imagePaths_ToUpload_temp.add(skxcBaseUrl_oss+File.separator+str);
            }
            getCache(imagePaths_ToUpload_temp, Global.FILECACHE_DIR_PICTURE, new FileCache.FileCacheListCallBack() {
                @Override
                public void getSuccess(List<String> filepaths) {
                    for (String path : filepaths) {
                        localMedias_toupload.add(new LocalMedia(path));
                        localMedias.add(new LocalMedia(path));
                    }
                    addPicturesToScollView(localMedias_toupload);
                }

                @Override
                public void getError(String error) {

                }
            });

        } else if (TAG.equals(Tag_addSafetyDoc_voice)) {
            getNewDocToWorkSafety(jsonData);
            if(!TextUtils.isEmpty(voicePath_toUpload))
            {
                List<String> urls=new ArrayList<>();
                // voicePath_toUpload already begins with a separator, so it is joined to the base
                // URL directly.
                urls.add(skxcBaseUrl_oss+voicePath_toUpload);
                getCache(urls, Global.FILECACHE_DIR_VOICE, new FileCache.FileCacheListCallBack() {
                    @Override
                    public void getSuccess(List<String> filepaths) {
                        List<RecordingItem> recordingItems_temp=new ArrayList<RecordingItem>();
                        for (String path : filepaths) {
                            RecordingItem recordingItem = new RecordingItem();
                            recordingItem.setFilePath(path);
                            recordingItems.add(recordingItem);
                            recordingItems_temp.add(recordingItem);
                        }
                        addVoicesToScollView(recordingItems_temp);
                    }

                    @Override
                    public void getError(String error) {

                    }
                });
            }

        } else if (TAG.equals(Tag_addSafetyDoc_video)) {
            getNewDocToWorkSafety(jsonData);
            if(!TextUtils.isEmpty(videoPath_toUpload))
            {
                // videoPath_toUpload also begins with a separator.
                String httpPath=skxcBaseUrl_oss+videoPath_toUpload;
                final List<String> videoPaths_ToUpload=new ArrayList<>();
                videoPaths_ToUpload.add(httpPath);
                getCache(videoPaths_ToUpload, Global.FILECACHE_DIR_VIDEO, new FileCache.FileCacheListCallBack() {
                    @Override
                    public void getSuccess(List<String> filepaths) {
                        for (String path : filepaths) {
                            videoScrollPaths.add(path);
                        }
                        addVideosToScollView(filepaths);
                    }

                    @Override
                    public void getError(String error) {

                    }
                });
            }


        }else if(TAG.equals(Tag_UpdateSafety)){
            finish();
        }
    }

    @Override
    public void getError(int code, String error, String TAG) {
        super.getError(code, error, TAG);
        if (TAG.equals(Tag_addSafetyDoc_image)) {
            hideProgress();
        } else if (TAG.equals(Tag_addSafetyDoc_voice)) {
            hideProgress();
        } else if (TAG.equals(Tag_addSafetyDoc_video)) {
            hideProgress();
        }else if(TAG.equals(Tag_UpdateSafety)){
            hideProgress();
        }
    }

    /**
     * Parses the reply's "data" array into a list of WorkDoc. getJSONArray throws rather than
     * return null when "data" is missing or is not an array, and that exception is printed.
     */
    private void getNewDocToWorkSafety(String jsonData) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(jsonData);
            JSONArray jsonArray = jsonObject.getJSONArray("data");
            if (jsonArray != null) {
                List<WorkDoc> listnew = gson.fromJson(jsonArray.toString(), new TypeToken<List<WorkDoc>>() {
                }.getType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The grant callback takes no action for any request code.
     */
    private PermissionUtils.PermissionGrant mPermissionGrant = new PermissionUtils.PermissionGrant() {
        @Override
        public void onPermissionGranted(int requestCode) {
            switch (requestCode) {
                default:
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to PermissionUtils, with the same callback that onCreate passed.
        PermissionUtils.requestPermissionsResult(this, requestCode, permissions, grantResults, mPermissionGrant);
    }

    /**
     * Runs the upload through doBackWithUI, which the base class provides; the object name comes
     * back through mGetPhotoUrl.getPhtotResult.
     */
    private void uploadPhoto(final String fname, final Upload.GetPhotoUrl mGetPhotoUrl) {
        doBackWithUI(new Runnable() {
            @Override
            public void run() {
                // Prepares a looper on the thread that runs this, which throws if that thread
                // already has one; Looper.loop then keeps the thread in its message loop until
                // that looper is quit.
                Looper.prepare();
                File file = new File(fname);
                try {
                    Upload.uploadFileToOss(getApplicationContext(), file, mGetPhotoUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Looper.loop();
            }
        });
    }

    @Override
    public void getPhtotResult(String ossobj) {
        Message message = handler.obtainMessage(Message_What_Oss_success);
        Bundle bundle = new Bundle();
        bundle.putString(MessageBundle_ossobj, ossobj);
        bundle.putString(MessageBundle_fileType, FileType_JPEG);
        message.setData(bundle);
        message.arg1=0;
        handler.sendMessage(message);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void getWorkIndexDetialJsonSuccess(WorkIndexDetialJson workIndexDetialJson) {
        if (workIndexDetialJson != null) {
            List<WorkIndexMediaJson> images = workIndexDetialJson.getImage();
            List<WorkIndexMediaJson> voices = workIndexDetialJson.getVoice();
            List<WorkIndexMediaJson> videos = workIndexDetialJson.getVideo();
            if (images != null && images.size() > 0) {
                for (int i = 0; i < images.size(); i++) {
                    // URLs are appended to the fields, so a second call would include the first
                    // call's URLs again.
                    imageHttpPaths.add(images.get(i).getFilePath());
                }
            }

            if (voices != null && voices.size() > 0) {
                for (int i = 0; i < voices.size(); i++) {
                    voiceHttpPaths.add(voices.get(i).getFilePath());
                }
            }

            if (videos != null && videos.size() > 0) {
                for (int i = 0; i < videos.size(); i++) {
                    videoPaths.add(videos.get(i).getFilePath());
                }
            }

            getCache(imageHttpPaths, Global.FILECACHE_DIR_PICTURE, new FileCache.FileCacheListCallBack() {
                @Override
                public void getSuccess(List<String> filepaths) {

                    for (String path : filepaths) {
                        localMedias.add(new LocalMedia(path));
                    }
                    // Shows only the server's images, the end of localMedias; anything added to it
                    // before this point is already shown.
                    addPicturesToScollView(localMedias.subList(localMedias.size() - filepaths.size(), localMedias.size()));
                }

                @Override
                public void getError(String error) {

                }
            });

            getCache(voiceHttpPaths, Global.FILECACHE_DIR_VOICE, new FileCache.FileCacheListCallBack() {
                @Override
                public void getSuccess(List<String> filepaths) {
                    for (String path : filepaths) {
                        RecordingItem recordingItem = new RecordingItem();
                        recordingItem.setFilePath(path);
                        recordingItems.add(recordingItem);
                    }
                    // With two voices from the database and three from the server, the list holds
                    // five and only items 2 to 4 get new tiles.
                    addVoicesToScollView(recordingItems.subList(recordingItems.size() - filepaths.size(), recordingItems.size()));
                }

                @Override
                public void getError(String error) {

                }
            });

            getCache(videoPaths, Global.FILECACHE_DIR_VIDEO, new FileCache.FileCacheListCallBack() {
                @Override
                public void getSuccess(List<String> filepaths) {
                    for (String path : filepaths) {
                        videoScrollPaths.add(path);
                    }
                    // Shows only the server's videos, the end of videoScrollPaths, so the tiles
                    // keep the order of the list their index lookup uses.
                    addVideosToScollView(videoScrollPaths.subList(videoScrollPaths.size() - filepaths.size(), videoScrollPaths.size()));
                }

                @Override
                public void getError(String error) {

                }
            });

            // The saved result must be non-null for the checks below; a code that matches none of
            // the four is kept and sent on submit with no button checked.
            index_result = workIndexDetialJson.getResult();
            if (index_result.equals(RESULT_NORMAL)) {
                // Checking a button fires the group listener, which sets index_result to the same
                // code.
                rbNormal.setChecked(true);
            } else if (index_result.equals(RESULT_LOW_TROUBLE)) {
                rbLowtrouble.setChecked(true);
            } else if (index_result.equals(RESULT_CENTER_TROUBLE)) {
                rbCentertrouble.setChecked(true);
            } else if (index_result.equals(RESULT_HIGH_TROUBLE)) {
                rbHightrouble.setChecked(true);
            }
            String remarks=workIndexDetialJson.getRemarks();
            if(!TextUtils.isEmpty(remarks)){
                et_remarks.setText(remarks);
            }
        }
    }


    @Override
    public void saveWorkIndexDetailSuccess(String jsonData) {
        showToast("保存指标信息成功!");
        Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    mFinalDb.deleteByWhere(WorkIndexMediaDb.class, mediaIdClause());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext("保存成功");
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<String>() {
            @Override
            public void call(String s) {
                PatrolingUploadWorkIndexActivity.this.finish();
            }
        });
    }

    /**
     * Builds the where clause that matches this index's rows, doubling any single quote so it
     * stays inside the SQL string: ids "a'b", "1" and "2" give mediaId='a''b12'.
     */
    private String mediaIdClause() {
        String mediaId = userId + workId + indexId;
        return "mediaId='" + mediaId.replace("'", "''") + "'";
    }
}
