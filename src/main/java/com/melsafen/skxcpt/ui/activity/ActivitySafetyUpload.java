/*
 * Lets a user review and extend one safety inspection point: it shows the point's existing
 * pictures, voice clips and videos from a local file cache, records a risk level and remarks, and
 * submits them. New media follow a fixed path: pictures are compressed on a single-thread
 * executor, each file is put to OSS, and the stored object names are then registered with the
 * server through an add-doc request. The reply to that request is merged into workSafety's doc
 * list and shown in the matching scroll strip. Background callbacks hand their results to handler
 * as messages, and handler is where the batch lists and counters are updated. Leaving by the back
 * key, by the title bar's left container or by a successful submit returns the possibly extended
 * workSafety to the caller with RESULT_OK.
 */
package com.melsafen.skxcpt.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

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
import com.melsafen.skxcpt.entity.bean.WorkSafety;
import com.melsafen.skxcpt.entity.bean.db.FileNotUploadDb;
import com.melsafen.skxcpt.entity.bean.db.VideoInfoTemp;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.ui.activity.image.ImagePreviewActivityWithUrl;
import com.melsafen.skxcpt.ui.activity.video.FFmpegPreviewActivity;
import com.melsafen.skxcpt.ui.activity.video.FFmpegRecorderActivity;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.PlaybackFragment;
import com.melsafen.skxcpt.ui.fragment.RecordingItem;
import com.melsafen.skxcpt.utils.FileCaCheUtil.FileCache;
import com.melsafen.skxcpt.utils.FileCaCheUtil.FileCacheImpl;
import com.melsafen.skxcpt.utils.KeyboardUtils;
import com.melsafen.skxcpt.utils.Logger;
import com.melsafen.skxcpt.utils.SdCardUtil;
import com.melsafen.skxcpt.utils.StringUtil;
import com.melsafen.skxcpt.utils.VolleyImageUtils;
import com.melsafen.skxcpt.view.FilterImageView;
import com.melsafen.skxcpt.view.gridview.NoScroolGridView;
import com.melsafen.skxcpt.vo.request.RequestAddSafetyDoc;
import com.melsafen.skxcpt.vo.request.RequestUpdateSafety;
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

/**
 * 实景安全巡检点
 */
public class ActivitySafetyUpload extends BaseActivity {

    /**
     * Request code used by startActivity; the caller receives the updated WorkSafety under
     * EXTRA_WorkSafety together with this code.
     */
    public static final int REQUEST_AddDoc=909;

    TitleBar titleBar;
    LinearLayout header_layout_leftview_container;
    //风险
    private RadioGroup rgTrouble;
    private RadioButton rbNormal;
    private RadioButton rbLowtrouble;
    private RadioButton rbCentertrouble;
    private RadioButton rbHightrouble;
    private EditText et_remarks;
    private TextView txt_yichang_remain;
    private TextView txt_pic_remain;
    //图片
    private NoScroolGridView gvPicture;
    private HorizontalScrollView scrollview_pic;
    private LinearLayout ll_pic_container;
    private FilterImageView img_addPic;
    CommonAdapter commonAdapter_picture;
    //语音
    private HorizontalScrollView scrollViewVioceRecorder;
    private LinearLayout llVioceRecorder;
    private FilterImageView imgAddVoiceRecoder;

    //视频
    private HorizontalScrollView scrollViewVideoRecorder;
    private LinearLayout llVideoRecorder;
    private FilterImageView imgAddVideoRecoder;

    //提交
    private Button btnSubmit;

    /**
     * Remarks read from et_remarks at submit time; they are sent only when non-empty.
     */
    String workSafetyRemarks;
    //结果
    public static final String RESULT_NORMAL="1";//正常
    public static final String RESULT_LOW_TROUBLE="2";//低风险
    public static final String RESULT_CENTER_TROUBLE="3";//中风险
    public static final String RESULT_HIGH_TROUBLE="4";//高风险
    /**
     * Risk level sent on submit. It starts as normal, is overwritten from workSafety.getResult()
     * in initData, and then follows the checked radio button.
     */
    String result_workSafety=RESULT_NORMAL;

    LayoutInflater layoutInflater;




    /**
     * Routes the submit reply in getResult and getError, where it leads to finishing the screen or
     * to hiding the progress dialog.
     */
    public static final String Tag_UpdateSafety = "Tag_UpdateSafety";

    /**
     * Intent keys read in initData; EXTRA_WorkSafety also carries the updated WorkSafety back in
     * each result Intent.
     */
    public static final String EXTRA_Apikey = "EXTRA_Apikey";
    public static final String EXTRA_userId = "EXTRA_userId";
    public static final String EXTRA_TaskId = "EXTRA_WorkId";
    public static final String EXTRA_WorkSafety = "EXTRA_WorkOrderWorkIndexListJson";
    public static final String EXTRA_position = "EXTRA_position";

    /**
     * Bundle keys for Message_What_pictureCompress: the compressed file's path, and the size of
     * the selection it belongs to, which handler uses as the expected count.
     */
    public static final String EXTRA_Compress_picture_path = "EXTRA_Compress_picture_path";
    public static final String EXTRA_Compress_picture_number = "EXTRA_Compress_picture_number";

    //压缩完图片 开始上传OSS
    private static final int Message_What_pictureCompress = 2;
    //文件上传OSS成功
    private static final int Message_What_Oss_success = 1;
    /**
     * Bundle keys for Message_What_Oss_success: the OSS object name, its FileType_ value and, for
     * voice and video only, the recording time as a string.
     */
    private static final String MessageBundle_ossobj = "MessageBundle_ossobj";
    private static final String MessageBundle_fileTime = "MessageBundle_fileTime";//上传语音和视频时携带的时间
    private static final String MessageBundle_fileType = "MessageBundle_fileType";
    /**
     * Type tags passed through asyncPutObjectFromLocalFile to handler, which uses them to pick the
     * add-doc request that follows.
     */
    public static final String FileType_JPEG = "jpeg";
    public static final String FileType_VOICE = "voice";
    public static final String FileType_VIDEO = "video";
    /**
     * Thumbnail side and right margin in pixels, set in initPresenter; each strip item is size by
     * size.
     */
    int size,padding;
    DisplayImageOptions options;
    /**
     * Caller's credentials and task id taken from the Intent and sent with the server requests.
     */
    String apiKey,userId,taskId;

    /**
     * Point being edited; docs returned by add-doc replies are appended to its doc list, so the
     * caller sees them.
     */
    WorkSafety workSafety;
    /**
     * Remote URLs of existing picture docs, each built as host path plus path.
     */
    ArrayList<String> imageHttpPaths=new ArrayList<>();
    /**
     * Local cache paths of all pictures shown, in strip order; the tapped thumbnail's child index
     * is used as the index into this list.
     */
    List<LocalMedia> localMedias=new ArrayList<>();//用于ImagePreviewActivityWithUrl
    /**
     * Compressed files of the current selection. handler fills it, and it serves both as the
     * upload list and as the count that OSS successes must reach.
     */
    ArrayList<String> imagePaths_ToUpload_Oss= new ArrayList<>();//用于上传oss 图片路径名
    /**
     * OSS object names of the current batch that uploaded; they are joined into the add-doc
     * request and later turned back into URLs for caching.
     */
    ArrayList<String> imagePaths_ToUpload=new ArrayList<>();//用于HTTP 上传 图片路径名
    /**
     * Voice items in strip order; a tapped voice view's child index picks its item here.
     */
    List<RecordingItem> recordingItems=new ArrayList<>();
    /**
     * Remote URLs of existing video docs.
     */
    List<String> videoPaths=new ArrayList<>();
    List<String> videoScrollPaths=new ArrayList<>();//用于滑动条滑动的集合
    /**
     * Remote URLs of existing voice docs.
     */
    ArrayList<String> voiceHttpPaths=new ArrayList<>();
    /**
     * Object paths, each with a leading separator, of the last voice and video uploads; they are
     * kept for the cache lookup after the add-doc reply.
     */
    String voicePath_toUpload="";
    String videoPath_toUpload="";

    //上传的图片成功计数
    int number_image_uploadToOss_success=0;

    public static final String voiceDownloadFileDir=Environment.getExternalStorageDirectory()+ File.separator
            +"com.lq.skxcpt"+File.separator+"VoiceRecorderDownload"+File.separator;


    public ActivitySafetyUpload() {
    }

    /**
     * Looks up each view once. It must run after setContentView, and later methods assume these
     * fields are set.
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
        KeyboardUtils.hideSoftInputIfIsShow(this);
    }


    /**
     * Packs the four values under the EXTRA_ keys and starts for result with REQUEST_AddDoc;
     * context must be an Activity, since it is cast to one.
     */
    public static void startActivity(Context context, String apikey,String userId,WorkSafety workSafety,String taskId) {
        Intent intent=new Intent(context,ActivitySafetyUpload.class);
        intent.putExtra(ActivitySafetyUpload.EXTRA_Apikey,apikey);
        intent.putExtra(ActivitySafetyUpload.EXTRA_userId,userId);
        intent.putExtra(ActivitySafetyUpload.EXTRA_TaskId,taskId);
        intent.putExtra(ActivitySafetyUpload.EXTRA_WorkSafety,workSafety);
        ((Activity) context).startActivityForResult(intent,REQUEST_AddDoc);
    }


    /**
     * initData and intitListern use views bound in initContentView, so that binding must already
     * have happened. initData also runs before the listeners exist, so its setChecked calls do not
     * go through the radio listener.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        intitListern();
    }

    /**
     * Keeps the inflater that the voice and video strips use to build their buttons.
     */
    @Override
    public void initContentView() {
        setContentView(R.layout.activity_safety_upload);
        layoutInflater=getLayoutInflater();
        bindViews();
    }

    /**
     * Sorts the existing docs by type into three URL lists and starts one cache load per list;
     * each load fills its strip once all of its files are local. Without an Intent or a WorkSafety
     * nothing is shown.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            apiKey = intent.getStringExtra(EXTRA_Apikey);
            userId=intent.getStringExtra(EXTRA_userId);
            taskId=intent.getStringExtra(EXTRA_TaskId);
            workSafety = (WorkSafety) intent.getSerializableExtra(EXTRA_WorkSafety);
            if (workSafety != null) {
                titleBar.setTitle(workSafety.getSafetyName());
                List<WorkDoc> doclist = workSafety.getDoclist();
                if (doclist!=null){
                    for (WorkDoc doc : doclist) {
                        // A doc counts as a picture if its type contains any of these substrings,
                        // so "image/jpeg" matches. Voice and video need an exact type, and docs of
                        // any other type are dropped.
                        if (doc.getType().contains("picture")||doc.getType().contains("jpeg")||doc.getType().contains("jpg")||doc.getType().contains("image")||doc.getType().contains("img")) {
                            imageHttpPaths.add(doc.getHostPath() + doc.getPath());
                        }else if (doc.getType().equals("voice")){
                            voiceHttpPaths.add(doc.getHostPath() + doc.getPath());
                        }else if (doc.getType().equals("video")){
                            videoPaths.add(doc.getHostPath() + doc.getPath());
                        }
                    }

                    //获取图片
                    getCache(imageHttpPaths, Global.FILECACHE_DIR_PICTURE, new FileCache.FileCacheListCallBack() {
                        @Override
                        public void getSuccess(List<String> localPaths) {
                            // Local paths arrive in the order the downloads finished, which can
                            // differ from the order in doclist.
                            for (String path : localPaths) {
                                localMedias.add(new LocalMedia(path));
                            }
                            addPicturesToScollView(localMedias);
                        }

                        @Override
                        public void getError(String msg) {

                        }
                    });
                    //获取语音
                    getCache(voiceHttpPaths, Global.FILECACHE_DIR_VOICE, new FileCache.FileCacheListCallBack() {
                        @Override
                        public void getSuccess(List<String> localPaths) {
                            for (String path : localPaths) {
                                RecordingItem recordingItem = new RecordingItem();
                                recordingItem.setFilePath(path);
                                recordingItems.add(recordingItem);
                            }
                            addVoicesToScollView(recordingItems);
                        }

                        @Override
                        public void getError(String msg) {

                        }
                    });

                    //获取视频
                    getCache(videoPaths, Global.FILECACHE_DIR_VIDEO, new FileCache.FileCacheListCallBack() {
                        @Override
                        public void getSuccess(List<String> localPaths) {
                            for (String localPath : localPaths) {
                                videoScrollPaths.add(localPath);
                            }
                            addVideosToScollView(videoScrollPaths);
                        }

                        @Override
                        public void getError(String msg) {

                        }
                    });

                }


                // Checks the radio button that matches the stored result; an unknown value leaves
                // all of them unchecked while result_workSafety keeps that value.
                result_workSafety=workSafety.getResult();
                if (result_workSafety.equals(RESULT_NORMAL)){
                    rbNormal.setChecked(true);
                }else if (result_workSafety.equals(RESULT_LOW_TROUBLE)){
                    rbLowtrouble.setChecked(true);
                }else if (result_workSafety.equals(RESULT_CENTER_TROUBLE)){
                    rbCentertrouble.setChecked(true);
                }else if (result_workSafety.equals(RESULT_HIGH_TROUBLE)){
                    rbHightrouble.setChecked(true);
                }
                // Prefills the remarks, so a submit sends them again unless they were edited.
                String remarks=workSafety.getRemarks();
                if (!TextUtils.isEmpty(remarks)){
                    et_remarks.setText(remarks);
                }

            }
        }
    }

    /**
     获取缓存方法
     * */
    private void getCache(final List<String> httpUrls, String EXTRA_DIRECTORY, final FileCache.FileCacheListCallBack fileCacheListCallBack){
        // A one-element array lets the anonymous callbacks share and increment the success count.
        final int[] cacheNumber = {0};
        final List<String> localPaths=new ArrayList<>();
        // Starts one cache lookup per URL. The list callback fires once the success count reaches
        // httpUrls.size(), so it is not called for an empty list, for a list with a blank URL, or
        // after any failed lookup; errors are only logged.
        for (String httpUrl : httpUrls) {
            final FileCache fileCache = new FileCacheImpl();
            if (!TextUtils.isEmpty(httpUrl)){
                try {
                    // The cache file name is the part after the last separator, so
                    // ".../doc/123.jpg" gives "123.jpg".
                    fileCache.getFileLocalPathByHttpUrl(httpUrl, EXTRA_DIRECTORY, httpUrl.substring(httpUrl.lastIndexOf(File.separator)+1), new FileCache.FileCacheCallBack() {
                        @Override
                        public void getSuccess(String localPath) {
                            localPaths.add(localPath);
                            cacheNumber[0]++;
                            if (cacheNumber[0]>=httpUrls.size()&&fileCacheListCallBack!=null){
                                fileCacheListCallBack.getSuccess(localPaths);
                            }
                        }

                        @Override
                        public void getError(String msg) {
                            Logger.i(msg);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


    }


    /**
     * @param localMedias   localMedias 需要添加到滑动条的图片路径
     */
    void addPicturesToScollView(List<LocalMedia> localMedias) {
        // Builds one size-by-size thumbnail per item from its local file and inserts it before the
        // container's current last child, which therefore stays last.
        for (int i = 0; i < localMedias.size(); i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
            p.rightMargin=padding;
            FilterImageView imageView = new FilterImageView(this);
            imageView.setLayoutParams(p);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ImageLoader.getInstance().displayImage("file://" + localMedias.get(i).getPath(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped view's child index is used as the position in localMedias, so
                    // strip order and list order have to grow in step.
                    for (int j = 0; j < ll_pic_container.getChildCount(); j++) {
                        if (v == ll_pic_container.getChildAt(j)) {
                            ImagePreviewActivityWithUrl.startPreview(ActivitySafetyUpload.this, ActivitySafetyUpload.this.localMedias, ActivitySafetyUpload.this.localMedias, 0, j);
                        }
                    }
                }
            });
            ll_pic_container.addView(imageView, ll_pic_container.getChildCount() - 1);

        }
        // Scrolls to the end after a short delay so that the new children are laid out first;
        // right after addView, the content width does not yet include them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollview_pic.fullScroll(scrollview_pic.FOCUS_RIGHT);
            }
        }, 50);
    }

    /**
     * @param recordingItems   recordingItems 需要添加到滑动条的语音
     */
    void addVoicesToScollView(List<RecordingItem> recordingItems) {
        // Two-line label: the date on the first line and the time on the second.
        final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy MM dd\nHH:mm:ss");
        for (int i = 0; i < recordingItems.size(); i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
            p.rightMargin=padding;
            if (layoutInflater!=null){
                View voiceBtn=layoutInflater.inflate(R.layout.voice_button,null);
                voiceBtn.setLayoutParams(p);
                TextView textView_time= (TextView) voiceBtn.findViewById(R.id.textView_time);
                String filePath=recordingItems.get(i).getFilePath();
                // A file whose base name is all digits has that number read as epoch milliseconds,
                // so "123456" with any extension gives Date(123456) as the label; other names keep
                // the label that the layout already has.
                String fileNameWithExt=filePath.substring(filePath.lastIndexOf("/")+1);
                String fileNameWithoutExt=fileNameWithExt.substring(0,fileNameWithExt.lastIndexOf("."));
                if (StringUtil.isNumeric(fileNameWithoutExt)){
                    textView_time.setText(simpleDateFormat.format(new Date(Long.valueOf(fileNameWithoutExt))));
                }
                voiceBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < llVioceRecorder.getChildCount(); j++) {
                            if (v == llVioceRecorder.getChildAt(j)) {
                                // Child index j picks the recording, so recordingItems must stay
                                // in strip order.
                                PlaybackFragment playbackFragment =new PlaybackFragment().newInstance(ActivitySafetyUpload.this.recordingItems.get(j));
                                playbackFragment.show(getSupportFragmentManager(), "dialog_playback");
                            }
                        }
                    }
                });
                llVioceRecorder.addView(voiceBtn, llVioceRecorder.getChildCount() - 1);

            }

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewVioceRecorder.fullScroll(scrollViewVioceRecorder.FOCUS_RIGHT);
            }
        }, 50);
    }


    /**
     * @param paths   List<String> 需要添加到滑动条的视频路径
     */
    void addVideosToScollView(List<String> paths) {
        // Same button layout and time-label rule as the voice strip.
        final SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy MM dd\nHH:mm:ss");
        for (int i = 0; i < paths.size(); i++) {
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(size, size);
            p.rightMargin=padding;
            if (layoutInflater!=null){
                View videoBtn=layoutInflater.inflate(R.layout.video_button,null);
                videoBtn.setLayoutParams(p);
                TextView textView_time= (TextView) videoBtn.findViewById(R.id.textView_time);
                String filePath=paths.get(i);
                String fileNameWithExt=filePath.substring(filePath.lastIndexOf("/")+1);
                String fileNameWithoutExt=fileNameWithExt.substring(0,fileNameWithExt.lastIndexOf("."));
                if (StringUtil.isNumeric(fileNameWithoutExt)){
                    textView_time.setText(simpleDateFormat.format(new Date(Long.valueOf(fileNameWithoutExt))));
                }
                videoBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        for (int j = 0; j < llVideoRecorder.getChildCount(); j++) {
                            if (v == llVideoRecorder.getChildAt(j)) {
                                // videoScrollPaths is indexed here, not paths, because paths may
                                // hold only the newly added batch.
                                FFmpegPreviewActivity.startActivity(ActivitySafetyUpload.this, videoScrollPaths.get(j), true);
                            }
                        }
                    }
                });
                llVideoRecorder.addView(videoBtn, llVideoRecorder.getChildCount() - 1);

            }

        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollViewVideoRecorder.fullScroll(scrollViewVideoRecorder.FOCUS_RIGHT);
            }
        }, 50);
    }

    private void intitListern() {
        header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving gives RESULT_OK and the current workSafety even without a submit, so
                // docs already added by uploads reach the caller.
                setResult(RESULT_OK,new Intent().putExtra(EXTRA_WorkSafety,workSafety));
                finish();
            }
        });
        //添加图片
        img_addPic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked file paths come back in onActivityResult under
                // ImageSelectorActivity.REQUEST_IMAGE.
                ImageSelectorActivity.start(ActivitySafetyUpload.this, 9, 1, true, true, false);
            }
        });

        //选择风险等级
       rgTrouble.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
           @Override
           public void onCheckedChanged(RadioGroup group, int checkedId) {
               // Maps each radio id to its result code, "1" to "4".
               if (checkedId==R.id.rb_normal) {
                   result_workSafety = RESULT_NORMAL;
               }else if (checkedId==R.id.rb_lowtrouble){
                   result_workSafety = RESULT_LOW_TROUBLE;
               }else if (checkedId==R.id.rb_centertrouble){
                   result_workSafety = RESULT_CENTER_TROUBLE;
               }else if (checkedId==R.id.rb_hightrouble){
                   result_workSafety = RESULT_HIGH_TROUBLE;
               }
           }
       });
        //提交
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request starts from the values SetOriginalParamenter takes from workSafety,
                // then id, result and any remarks are set. With an empty remarks box setRemarks is
                // not called, so the request sends whatever remarks value it already holds.
                if (workSafety!=null){
                    RequestUpdateSafety requestUpdateSafety=new RequestUpdateSafety();
                    requestUpdateSafety.SetOriginalParamenter(workSafety);
                    requestUpdateSafety.setApiKey(apiKey);
                    requestUpdateSafety.setUserId(userId);
                    requestUpdateSafety.setId(workSafety.getId());
                    workSafetyRemarks=et_remarks.getText().toString();
                    if (!TextUtils.isEmpty(workSafetyRemarks)) {
                        requestUpdateSafety.setRemarks(workSafetyRemarks);
                    }
                    requestUpdateSafety.setResult(result_workSafety);
                    mHttpPresenter.GetInfo(ActivitySafetyUpload.this, requestUpdateSafety, "https://203.0.113.1:8082/xuncha/api/project/work/updateSafety.do", HttpModelImpl.Post, Tag_UpdateSafety);
                    // The dialog stays up until getResult or getError for Tag_UpdateSafety hides
                    // it.
                    showProgress("正在提交");

                }
            }
        });

        //添加语音
        imgAddVoiceRecoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recording comes back in onActivityResult under REQUEST_VoiceRecorder.
                ActivityVoiceRecorder.startActivity(ActivitySafetyUpload.this);
            }
        });

        //添加视频
        imgAddVideoRecoder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The video recorder's result is read from the VideoInfoTemp table in
                // onActivityResult, not from the Intent.
                FFmpegRecorderActivity.startActivity(ActivitySafetyUpload.this);
            }
        });

    }


    @Override
    public void initPresenter() {
        // Dimensions are truncated to whole pixels; they give each strip item its width, its
        // height and its right margin.
        size= (int) getResources().getDimension(R.dimen.size_100);
        padding= (int) getResources().getDimension(R.dimen.padding_10);
        options = new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(false).showImageForEmptyUri(R.mipmap.ic_aj_logo)
                .showImageOnFail(R.mipmap.ic_aj_logo).showImageOnLoading(R.mipmap.ic_aj_logo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer())
                .build();


    }


    @Override
    public void initView() {
        titleBar.setLeftView(initleftview());
    }



    @Override
    public boolean isFullScreen() {
        return false;
    }

    /**
     * 1）图片压缩照片成功
     2）图片 视频 语音
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //选择图片返回
        if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
            // Original paths of the picked files; each one becomes one compress task.
            ArrayList<String> images = (ArrayList<String>) data.getSerializableExtra(ImageSelectorActivity.REQUEST_OUTPUT);
            File dir;
            // Compressed copies go to external storage when it is present, and otherwise to
            // Global.PICTURE_DIR_DATA_COMPRESS.
            if (VolleyImageUtils.isHasSdcard()){
                dir = new File(Global.PICTURE_DIR_COMPRESS);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }else{
                dir = new File(Global.PICTURE_DIR_DATA_COMPRESS);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            // A new selection starts a new batch, also when a picture of the last one failed.
            imagePaths_ToUpload_Oss.clear();
            number_image_uploadToOss_success=0;
            // The single-thread executor compresses one file at a time in selection order;
            // shutdown after queueing lets the queued tasks finish and then ends the thread.
            ExecutorService threadPool = Executors.newSingleThreadExecutor();
            //批量异步压缩图片
            showProgress("正在压缩图片");
            int index = 0;
            for (final String path :images) {

                // The index suffix keeps names distinct when several files get the same
                // millisecond, for example 1000_0.jpg and 1000_1.jpg.
                final File path_compressPicture = new File(dir, String.valueOf(System.currentTimeMillis())+"_"+index+".jpg");
                index++;
                // The target file is created empty before compression writes to it; a failure here
                // is only logged.
                if (!path_compressPicture.exists()){
                    try {
                        path_compressPicture.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }


                    threadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            final VolleyImageUtils volleyImageUtils = new VolleyImageUtils();
                            volleyImageUtils.setCompressCaback(new VolleyImageUtils.CompressCaback() {
                                @Override
                                public void onSuccess() {
                                    // Each message carries the expected count, so handler knows
                                    // the batch is complete once it holds images.size() paths;
                                    // three picks mean three messages.
                                    Message message=handler.obtainMessage(Message_What_pictureCompress);
                                    Bundle bundle = new Bundle();
                                    bundle.putString(EXTRA_Compress_picture_path,path_compressPicture.getAbsolutePath());
                                    bundle.putInt(EXTRA_Compress_picture_number, images.size());
                                    message.setData(bundle);
                                    handler.sendMessage(message);
                                }

                                @Override
                                public void onError() {
                                    // Nothing is posted on failure, so handler's count for this
                                    // selection stays below images.size() and the OSS upload for
                                    // the selection does not start.
                                    hideProgress();

                                }
                            });

                            volleyImageUtils.compress(path, path_compressPicture.getAbsolutePath(), 1920, 1920, 30);
                        }
                    });



            }
            threadPool.shutdown();

            //语音录制完成 上传 或者 不上传
        }else if(resultCode == RESULT_OK && requestCode==ActivityVoiceRecorder.REQUEST_VoiceRecorder){
            final String voiceFilePath=data.getStringExtra("EXTRA_voiceFilePath");
            final String voiceFileName=data.getStringExtra("EXTRA_voiceFileName");
            final long voiceFileTime=data.getLongExtra("EXTRA_voiceFileTime", 0L);
            // "ImmediatelyUpload_upload" puts the file to OSS now; "ImmediatelyUpload_SaveLocal"
            // only records it in the FileNotUploadDb table.
            final String immediatelyUpload=data.getStringExtra("EXTRA_immediatelyUpload");
            //语音录制完成点击上传按钮
            if (immediatelyUpload.equals("ImmediatelyUpload_upload")){
                showProgress(false, "正在上传语音...", new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Dismissing the dialog clears only this activity's AsyncHttpNetCenter
                        // request queue.
                        AsyncHttpNetCenter.getInstance().clearRequestQueue(ActivitySafetyUpload.this);
                    }
                });
                // The object name is the voice folder plus the recorder's file name; the record
                // time goes through as a string to the add-doc request.
                asyncPutObjectFromLocalFile("skxc",Global.OSS_FOLDER_VOICE+ voiceFileName,voiceFilePath,FileType_VOICE,String.valueOf(voiceFileTime));
                //语音录制完成 点击稍后上传
            }else if (immediatelyUpload.equals("ImmediatelyUpload_SaveLocal")){
               // The row key is the plain concatenation of the user, task and safety ids, so "u1",
               // "t2" and "s3" give "u1t2s3".
               String tableId=userId+taskId+workSafety.getSafetyId();
               FileNotUploadDb fileNotUploadDb=new FileNotUploadDb(tableId,voiceFileName,voiceFilePath,"FILE_TYPE_VOICE");
               mFinalDb.save(fileNotUploadDb);
            }


            //视频录制完成 上传或者不上传
        }else if(resultCode == RESULT_OK && requestCode==FFmpegRecorderActivity.REQUEST_VideoRecorder){
            // Only the first VideoInfoTemp row is used, and then all rows are deleted, so a later
            // result cannot pick up an older row.
            List<VideoInfoTemp> videoInfoTemps=mFinalDb.findAll(VideoInfoTemp.class);
            if (videoInfoTemps!=null&&videoInfoTemps.size()>0){
                VideoInfoTemp videoInfoTemp=videoInfoTemps.get(0);
                mFinalDb.deleteAll(VideoInfoTemp.class);
                final String videoFilePath=videoInfoTemp.getVideoFilePath();
                final String videoFileName=videoInfoTemp.getVoiceFileName();
                final long videoFileTime=videoInfoTemp.getVideoFileTime();
                final String immediatelyUpload=videoInfoTemp.getImmediatelyUpload();

                //文件名不为空 文件录制完成 拷贝一份至Global.FILECACHE_DIR_VIDEO文件目录下
                if (!TextUtils.isEmpty(videoFileName)&&!TextUtils.isEmpty(videoFilePath)){
                    // Copies the recording into the video cache directory under its file name; the
                    // copy is skipped when the source file is missing.
                    String filePath=SdCardUtil.getNormalSDCardPath()+File.separator+Global.FILECACHE_DIR_VIDEO;
                    File fileDir = new File(filePath);
                    if (!fileDir.exists()){
                        fileDir.mkdirs();
                    }
                    File outFile = new File(fileDir + File.separator + videoFileName);
                    File originalFile=new File(videoFilePath);
                    if (originalFile.exists()){
                        SdCardUtil.copyfile(originalFile,outFile,true);
                    }
                }


                //视频录制完成点击上传按钮
                if (immediatelyUpload.equals("ImmediatelyUpload_upload")){
                    showProgress(false, "正在上传视频...", new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            AsyncHttpNetCenter.getInstance().clearRequestQueue(ActivitySafetyUpload.this);
                        }
                    });
                    asyncPutObjectFromLocalFile("skxc",Global.OSS_FOLDER_VIDEO+  videoFileName,videoFilePath,FileType_VIDEO,String.valueOf(videoFileTime));
                    //视频录制完成 点击稍后上传
                }else if (immediatelyUpload.equals("ImmediatelyUpload_SaveLocal")){
                }

            }





        }
    }

   /**
    * Created with the activity, so handleMessage runs on that thread even though both message
    * kinds are sent from background callbacks.
    */
   Handler handler=new Handler(){
       @Override
       public void handleMessage(Message msg) {
           super.handleMessage(msg);
           // An OSS upload finished; its type decides which add-doc request follows.
           if (msg.what==Message_What_Oss_success){
               String fileType=msg.getData().getString(MessageBundle_fileType);
               if (!TextUtils.isEmpty(fileType)) {
                   if (fileType.equals(FileType_JPEG)) {
                       String ossobj=msg.getData().getString(MessageBundle_ossobj);
                       if (!TextUtils.isEmpty(ossobj)){
                           imagePaths_ToUpload.add(ossobj);
                       }
                       // Each picture success counts, even one with an empty object name. When the
                       // count reaches the batch size, all names go in one request and the batch
                       // state is reset.
                       number_image_uploadToOss_success++;
                       if (number_image_uploadToOss_success>=imagePaths_ToUpload_Oss.size()){
                           imagePaths_ToUpload_Oss.clear();
                           number_image_uploadToOss_success=0;
                           if (!TextUtils.isEmpty(apiKey)&&!TextUtils.isEmpty(userId)&&workSafety!=null&&!TextUtils.isEmpty(workSafety.getId())){
                               // The host prefix is sent as its own field, apart from the joined
                               // paths.
                               String path_qianzhui="https://oss.example";
                               String pathAll="";
                               String typeAll="";
                               // Paths and types are joined with "|", each path with a leading
                               // separator, so a.jpg and b.jpg give "/a.jpg|/b.jpg" and
                               // "picture|picture"; the trailing bar is trimmed below.
                               for (String image:imagePaths_ToUpload){
                                   pathAll+=File.separator+image+"|";
                                   typeAll+="picture|";

                               }
                               if (pathAll.endsWith("|")){
                                   pathAll=pathAll.substring(0,pathAll.length()-1);
                               }
                               if (typeAll.endsWith("|")){
                                   typeAll=typeAll.substring(0,typeAll.length()-1);
                               }
                               // This is reached only when apiKey, userId and the point id are all
                               // non-empty.
                               RequestAddSafetyDoc requestAddSafetyDoc=new RequestAddSafetyDoc(apiKey,userId,workSafety.getId(),path_qianzhui,pathAll,typeAll,"100","");
                               mHttpPresenter.GetInfo(ActivitySafetyUpload.this, requestAddSafetyDoc, "https://203.0.113.1:8082/xuncha/api/project/work/addSafetyDoc.do", HttpModelImpl.Post, Tag_addSafetyDoc_image);//设置Presenter的接口回调
                           }

                       }
                   } else if (fileType.equals(FileType_VOICE)) {
                       String ossobj=msg.getData().getString(MessageBundle_ossobj);
                       String fileTime=msg.getData().getString(MessageBundle_fileTime);
                       // Voice and video each send one path with a leading separator, plus their
                       // recording time; the path is kept for the cache lookup after the reply.
                       String qianzhui = File.separator;
                       String pathAll=qianzhui+ossobj;
                       voicePath_toUpload=pathAll;
                       if (!TextUtils.isEmpty(pathAll)){
                           String path_qianzhui="https://oss.example";
                           RequestAddSafetyDoc requestAddSafetyDoc=new RequestAddSafetyDoc(apiKey,userId,workSafety.getId(),path_qianzhui,pathAll,"voice","100","",fileTime);
                           mHttpPresenter.GetInfo(ActivitySafetyUpload.this, requestAddSafetyDoc, "https://203.0.113.1:8082/xuncha/api/project/work/addSafetyDoc.do", HttpModelImpl.Post, Tag_addSafetyDoc_voice);//设置Presenter的接口回调
                       }
                   }else if (fileType.equals(FileType_VIDEO)) {
                       String ossobj=msg.getData().getString(MessageBundle_ossobj);
                       String fileTime=msg.getData().getString(MessageBundle_fileTime);
                       String qianzhui = File.separator;
                       String pathAll=qianzhui+ossobj;
                       videoPath_toUpload=pathAll;
                       if (!TextUtils.isEmpty(pathAll)){
                           String path_qianzhui="https://oss.example";
                           RequestAddSafetyDoc requestAddSafetyDoc=new RequestAddSafetyDoc(apiKey,userId,workSafety.getId(),path_qianzhui,pathAll,"video","100","",fileTime);
                           mHttpPresenter.GetInfo(ActivitySafetyUpload.this, requestAddSafetyDoc, "https://203.0.113.1:8082/xuncha/api/project/work/addSafetyDoc.do", HttpModelImpl.Post, Tag_addSafetyDoc_video);//设置Presenter的接口回调
                       }
                   }
               }

           }else if (msg.what==Message_What_pictureCompress){
               // A compressed picture is ready and joins the batch; once the batch holds as many
               // files as were selected, each file is put to OSS.
               String imagePath=(String)(msg.getData().get(EXTRA_Compress_picture_path));
               imagePaths_ToUpload_Oss.add(imagePath);//将压缩过的图片 加入要上传Oss的list集合
               int quantity_compress_image_success_should=(int)(msg.getData().get(EXTRA_Compress_picture_number));
               int quantity_compress_image_success_real=imagePaths_ToUpload_Oss.size();
               //压缩完成 开始上传至OSS
               if (quantity_compress_image_success_real>=quantity_compress_image_success_should){
                   hideProgress();
                   showProgress("正在上传图片");
                   // Names from the earlier batch are cleared only here, just before new uploads
                   // start, because getResult reads this list after the previous add-doc reply.
                   imagePaths_ToUpload.clear();
                   for (int j = 0; j < imagePaths_ToUpload_Oss.size(); j++) {
                       // The loop index keeps object names distinct within one millisecond, so
                       // names end in 1000_0.jpg, 1000_1.jpg after the image folder prefix.
                       String ossFileName=Global.OSS_FOLDER_IMAGE + String.valueOf(System.currentTimeMillis()) + "_" + j + ".jpg";
                       asyncPutObjectFromLocalFile("skxc", ossFileName, imagePaths_ToUpload_Oss.get(j), FileType_JPEG);
                   }

               }
           }
       }
   };


    /**
     * Decodes the file at url into a Bitmap. A missing file gives null, and BitmapFactory also
     * returns null for data it cannot decode.
     */
    public static Bitmap getLoacalBitmap(String url) {
        Bitmap bitmap = null;
        try {
            FileInputStream fis = new FileInputStream(url);
            bitmap = BitmapFactory.decodeStream(fis);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            bitmap=null;
        }
        return bitmap;
    }


    /**
     * Puts one local file to OSS under object in the given bucket. time must hold at least one
     * value when fileType is voice or video, because time[0] is read on success; picture uploads
     * pass none.
     */
    public void asyncPutObjectFromLocalFile(String bucketName,final String object,String uploadFilePath,final String fileType,String... time) {
        PutObjectRequest put = new PutObjectRequest(bucketName, object, uploadFilePath);

        // Progress is only logged.
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
            }
        });


        // Success is forwarded to handler together with the object name, type and time, rather
        // than handled in this callback. Failure hides the progress dialog and shows a toast:
        // nothing is posted, so any batch count waiting on this upload is not advanced.
        BaseApplication.oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
               Log.d("PutObject", "UploadSuccess");
                Log.d("ETag", result.getETag());
                Log.d("RequestId", result.getRequestId());
                Message message=handler.obtainMessage(Message_What_Oss_success);
                Bundle bundle=new Bundle();
                bundle.putString(MessageBundle_ossobj,object);
                bundle.putString(MessageBundle_fileType,fileType);
                // Only voice and video messages carry a time; picture messages leave it out.
                if (fileType.equals(FileType_VOICE)){
                    bundle.putString(MessageBundle_fileTime,time[0]);
                }else  if (fileType.equals(FileType_VIDEO)){
                    bundle.putString(MessageBundle_fileTime,time[0]);
                }
                message.setData(bundle);
                handler.sendMessage(message);
            }


            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                hideProgress();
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
            }
        });
    }

    /**
     * Tags that route add-doc replies in getResult and getError by media type.
     */
    private final String Tag_addSafetyDoc_image="Tag_addSafetyDoc_image";

    private final String Tag_addSafetyDoc_voice="Tag_addSafetyDoc_voice";

    private final String Tag_addSafetyDoc_video="Tag_addSafetyDoc_video";

    @Override
    public void getResult(String result, String Tag) {
        super.getResult(result, Tag);
        // Each reply hides the progress dialog before being dispatched, including the dialog left
        // open by an upload.
        hideProgress();
        if (Tag.equals(Tag_addSafetyDoc_image)){
            //上传图片后返回新增的doc并添加到workSafety中
            getNewDocToWorkSafety(result);
           //缓存
            final List<LocalMedia> localMedias_toupload=new ArrayList<>();
            // Uploaded object names become full URLs again through the same prefix and separator.
            // The cached results are appended to localMedias and to the strip in the same order,
            // which keeps preview indexes aligned.
            List<String> localPaths_toupload=new ArrayList<>();
            for (String imagePath:imagePaths_ToUpload){
                localPaths_toupload.add("https://oss.example"+File.separator+imagePath);
            }
            getCache(localPaths_toupload, Global.FILECACHE_DIR_PICTURE, new FileCache.FileCacheListCallBack() {
                @Override
                public void getSuccess(List<String> localPaths) {
                    for (String localPath : localPaths) {
                        localMedias_toupload.add(new LocalMedia(localPath));
                        localMedias.add(new LocalMedia(localPath));
                    }
                    addPicturesToScollView(localMedias_toupload);
                }

                @Override
                public void getError(String msg) {

                }
            });

        }else if (Tag.equals(Tag_addSafetyDoc_voice)){
            //上传语音后返回新增的doc并添加到workSafety中
            getNewDocToWorkSafety(result);
            // The voice path is set in handler before the add-doc request is sent, so it is
            // present when this reply arrives.
            if (!TextUtils.isEmpty(voicePath_toUpload)){
                List<String> localPaths_toupload=new ArrayList<>();
                localPaths_toupload.add("https://oss.example"+voicePath_toUpload);
                getCache(localPaths_toupload, Global.FILECACHE_DIR_VOICE, new FileCache.FileCacheListCallBack() {
                    @Override
                    public void getSuccess(List<String> localPaths) {
                        // New items go both into recordingItems and into a separate list, so only
                        // the new ones are added to the strip while the indexes still line up.
                        List<RecordingItem> recordingItems_toUpload=new ArrayList<>();
                        for (String path : localPaths) {
                            RecordingItem recordingItem = new RecordingItem();
                            recordingItem.setFilePath(path);
                            recordingItems.add(recordingItem);
                            recordingItems_toUpload.add(recordingItem);
                        }
                        addVoicesToScollView(recordingItems_toUpload);
                    }

                    @Override
                    public void getError(String msg) {

                    }
                });

            }
        }  else if (Tag.equals(Tag_addSafetyDoc_video)){
            //上传视频后返回新增的doc并添加到workSafety中
            getNewDocToWorkSafety(result);
            if (!TextUtils.isEmpty(videoPath_toUpload)){
                String needCachePath="https://oss.example"+videoPath_toUpload;
                List<String> list=new ArrayList<String>();
                list.add(needCachePath);
                getCache(list, Global.FILECACHE_DIR_VIDEO, new FileCache.FileCacheListCallBack() {
                    @Override
                    public void getSuccess(List<String> localPaths) {
                        for (String localPath : localPaths) {
                            // Appended to videoScrollPaths before the views are added, matching
                            // the child index that the click handler uses.
                            videoScrollPaths.add(localPath);
                        }
                        addVideosToScollView(localPaths);
                    }

                    @Override
                    public void getError(String msg) {

                    }
                });
            }
        }else if (Tag.equals(Tag_UpdateSafety)){
            // Submit succeeded: hand back workSafety, including docs added during this visit, and
            // close.
            setResult(RESULT_OK,new Intent().putExtra(EXTRA_WorkSafety,workSafety));
            finish();
        }
    }



    /**
     * Hides the dialog for this screen's tags; other tags are left to the base class.
     */
    @Override
    public void getError(int error, String msg, String Tag) {
        super.getError(error, msg, Tag);
        if (Tag.equals(Tag_addSafetyDoc_image)){
            hideProgress();
        }else if (Tag.equals(Tag_addSafetyDoc_voice)){
            hideProgress();
        } else if (Tag.equals(Tag_addSafetyDoc_video)){
            hideProgress();
        }else if (Tag.equals(Tag_UpdateSafety)){
            hideProgress();
        }
    }

    /**
     * Reads the reply's "data" array into WorkDoc objects with Gson and appends them to
     * workSafety's doc list, creating the list if it is null. A reply without that array throws
     * JSONException, which is logged and adds nothing; {"data":[{...},{...}]} appends two docs.
     */
    private void getNewDocToWorkSafety(String result) {
        Gson gson=new Gson();
        JSONObject object= null;
        try {
            object = new JSONObject(result);
            JSONArray data=object.getJSONArray("data");
            if (data!=null){
                List<WorkDoc> workDocs=gson.fromJson(data.toString(),new TypeToken<List<WorkDoc>>(){}.getType());
                if (workDocs!=null){
                    if (workSafety.getDoclist()==null){
                        workSafety.setDoclist(new ArrayList<WorkDoc>());
                    }
                    workSafety.getDoclist().addAll(workDocs);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }



    }

    /**
     * Back returns RESULT_OK with workSafety instead of cancelling, so the caller gets the doc
     * list as extended by uploads.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_OK,new Intent().putExtra(EXTRA_WorkSafety,workSafety));
        finish();
    }


}
