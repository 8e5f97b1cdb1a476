/*
 * Shows one patrol work order: a map of the inspector's live position and path above a list of
 * inspection items, each with a pass checkbox, remarks and photo uploads, plus a footer for
 * overall remarks and final submission. Startup runs through initPresenter, which reads the intent
 * extras and requests the order by id; the success branch of getResult then builds the list and
 * the map in initdata. Every server reply comes back through getResult or getError, keyed by a tag
 * string, and per-row requests append "#" and the row index so a reply can be routed to its row.
 * Photo uploads to object storage run on a background executor and report progress and completion
 * to a Handler on the main thread, which then registers the stored file with the server. The
 * status string read from the order ("0", "1" or "2") decides which controls are editable and what
 * the start, back and submit actions do.
 */
package com.melsafen.skxcpt.ui.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.entity.bean.listitem.ListitemDataTaskStar;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;
import com.melsafen.skxcpt.entity.simulation_data.Task;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;
import com.melsafen.skxcpt.net.AsyncHttpNetCenter;
import com.melsafen.skxcpt.ui.activity.image.ImagePreviewActivityWithUrl;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.InputTaskMark;
import com.melsafen.skxcpt.ui.service.MapLocationService;
import com.melsafen.skxcpt.utils.PixelUtil;
import com.melsafen.skxcpt.utils.PressionManager;
import com.melsafen.skxcpt.view.map.interfaces.IMap;
import com.melsafen.skxcpt.vo.request.RequestAddSafetyDoc;
import com.melsafen.skxcpt.vo.request.RequestGetTaskById;
import com.melsafen.skxcpt.vo.request.RequestUpdateSafety;
import com.melsafen.skxcpt.vo.request.RequestUpdateTask;
import com.wq.photo.widget.PickConfig;
import com.yalantis.ucrop.UCrop;
import com.yongchun.library.model.LocalMedia;
import com.yongchun.library.view.ImageSelectorActivity;
import com.zhy.base.adapter.abslistview.CommonAdapter;
import com.zhy.base.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity that drives one work order from start to submission. The status field,
 * canUploadWorkPath and the "current" row fields are shared by the UI callbacks, the location
 * service listener and the upload Handler, so a change to any of them affects all three paths.
 */
public class ActivityTaskStart extends BaseActivity {

  TextView tv_title;
  TextView tv_time;
  TextView et_remarks;
  TextView tv_beizhu;
  Button btn_submit;
  /**
   * Row whose add-photo button was tapped last. It is read when the chosen images are uploaded
   * after onActivityResult, so it must be set before the picker opens.
   */
  private ListitemDataTaskStar listitemDataTaskStarCurrent;
  /**
   * Request tags passed to mHttpPresenter and matched in getResult and getError. Tag_UpdateSafety
   * and Tag_addSafetyDoc are always sent with "#" and the row position appended, so they must be
   * matched by splitting, not by equals.
   */
  public static final String Tag_getWorkOrderById = "Tag_getWorkOrderById";
  public static final String Tag_UpdateSafety = "Tag_UpdateSafety";
  public static final String Tag_addSafetyDoc = "Tag_addSafetyDoc";
  public static final String Tag_UploadTask = "Tag_UploadTask";
  public static final String Tag_UploadPostion = "Tag_UploadPostion";
  public static final String Tag_StartTask = "Tag_StartTask";
  /**
   * Order passed in through EXTRA_WorkOrder. initdata reads its name, date and status, and the
   * start and submit requests send its id.
   */
  WorkOrderJson workOrderJson;
  private MapView mMapView;
  private AMap aMap;
  /**
   * Extra key for the order id used in the load request built in initData.
   */
  public static final String EXTRA_Id = "EXTRA_Id";

  @Override
  public void initContentView() {
    setContentView(R.layout.activity_star_task);
  }

  LinearLayout header_layout_leftview_container;

  /**
   * Looks up the views of the layout set in initContentView. It must run before initListern, which
   * attaches listeners to several of these fields and would otherwise hit null references.
   */
  private void bindViews() {
    titleBar = (TitleBar) findViewById(R.id.title_bar);
    header_layout_leftview_container = (LinearLayout) findViewById(
        R.id.header_layout_leftview_container);
    mCv_map = (CardView) findViewById(R.id.cv_map);
    mMapView = (MapView) findViewById(R.id.map);
    rl_Star = (RelativeLayout) findViewById(R.id.rl_star);
    btnStar = (Button) findViewById(R.id.btn_star);
    lv_task_item = (ListView) findViewById(R.id.lv_task_list);
  }

  @Override
  public void initView() {
    bindViews();
    initListern();
  }

  private void initListern() {
    header_layout_leftview_container.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        goBack();
      }
    });
    rl_Star.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        rl_Star.setVisibility(View.VISIBLE);
      }
    });
    // With status "0" the start button asks the server to move the order to status "1" and waits
    // for the Tag_StartTask reply. With status "1" the order is already running, so it only turns
    // on path recording and hides the start overlay. An empty or other status does nothing.
    btnStar.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (!TextUtils.isEmpty(status)) {
          if (status.equals("0")) {
            RequestUpdateTask requestUpdateTask = new RequestUpdateTask();
            requestUpdateTask.setApiKey(apiKey);
            requestUpdateTask.setUserId(userId);
            requestUpdateTask.setId(workOrderJson.getId());
            requestUpdateTask.setStatus("1");
            mHttpPresenter.GetInfo(ActivityTaskStart.this, requestUpdateTask,
                "https://203.0.113.10:8082/xuncha/api/project/work/updateWorkOrder.do",
                HttpModelImpl.Post, Tag_StartTask);
            showProgress();
          }
          if (status.equals("1")) {
            // The flag is also pushed to the bound location service. If the service is not
            // connected yet, only the local flag changes.
            canUploadWorkPath = true;
            if (mapLocationService != null) {
              mapLocationService.setCanUploadWorkPath(canUploadWorkPath);
            }
            rl_Star.setVisibility(View.GONE);
          }
        }
      }
    });
  }

  private Button btnStar;
  List<Task.Content> contents;
  private TitleBar titleBar;
  String apiKey;
  String userId;
  String id;
  Task task;
  List<Task> tasks;
  int imageCount = 0;
  ArrayList<String> contentsOfSelect;
  /**
   * Built in initdata. The upload Handler and getError call its getView directly to redraw a
   * single row.
   */
  CommonAdapter commonAdapter;
  /**
   * Created in initData on the main thread, so messages sent from upload callbacks are handled on
   * the main thread, where the list may be touched.
   */
  Handler handler;
  /**
   * Rows of the list. The adapter, the Handler and the upload path all index into it by row
   * position.
   */
  List<ListitemDataTaskStar> listitemDataTaskStars;
  IMap iMap;
  /**
   * Set in onServiceConnected once the bound location service is available. It stays null until
   * then.
   */
  MapLocationService mapLocationService;

  private CardView mCv_map;//地图容器
  private AMapLocationClient mlocationClient;
  private AMapLocationClientOption mLocationOption;
  private LocationSource.OnLocationChangedListener mListener;
  private ListView lv_task_item;
  private RelativeLayout rl_Star;

  /**
   * 初始化数据显示内容
   */
  private void initdata() {
    // Runs after the order request succeeds. status must be assigned here, before initbottomview
    // and the adapter run, because both read it to decide whether the order is read-only.
    if (workOrderJson != null) {
      //设置标题
      String name = workOrderJson.getName();
      if (name != null) {
        titleBar.setTitle(name);
      }
      status = workOrderJson.getStatus();
      if (!TextUtils.isEmpty(status)) {
        //0未开始，1进行中，2已结束
        if (status.equals("0")) {
          rl_Star.setVisibility(View.VISIBLE);
        }
        if (status.equals("1")) {
          rl_Star.setVisibility(View.VISIBLE);
          btnStar.setText("继续巡查");
        }
        if (status.equals("2")) {
          rl_Star.setVisibility(View.GONE);
        }
      }
    }
    titleBar.setLeftView(initleftview());

    //设置右边按钮
    ImageView view = new ImageView(this);
    view.setBackgroundResource(R.mipmap.btn_help_bg);
    view.setLayoutParams(
        new LinearLayout.LayoutParams(PixelUtil.dp2px(20f, this), PixelUtil.dp2px(20f, this)));
    titleBar.setRightView(view);
    view.setVisibility(View.GONE);

    // 设置头尾布局
    lv_task_item.addHeaderView(inittopview(), null, false);
    lv_task_item.addFooterView(initbottomview(), null, false);

    if (workOrderJson != null) {
      String name = workOrderJson.getName();
      String workDate = workOrderJson.getWorkDate();
      if (name != null) {
        tv_title.setText(name);
      }
      if (workDate != null) {
        tv_time.setText(workDate);
      }
    }
    // Binds each inspection item row. List views recycle their rows, so every listener is
    // reattached on each bind and captures this row's position and item.
    commonAdapter = new CommonAdapter<ListitemDataTaskStar>(getContext(), R.layout.activity_star_task_list_item,
        listitemDataTaskStars) {
      @Override
      public void convert(ViewHolder holder, final ListitemDataTaskStar listitemDataTaskStar) {
        final int position = holder.getItemPosition();
        // Rows are read-only when status is "2" or empty. In that case the checkbox is disabled
        // and the add-photo button is hidden.
        if (!TextUtils.isEmpty(status)) {
          if (status.equals("2")) {
            AppCompatCheckBox cb_has = (AppCompatCheckBox) holder.getConvertView().findViewById(R.id.cb_has);
            cb_has.setEnabled(false);
            Button tv_add = (Button) holder.getConvertView().findViewById(R.id.tv_add);
            tv_add.setVisibility(View.GONE);
          }
        }else{
          AppCompatCheckBox cb_has = (AppCompatCheckBox) holder.getConvertView().findViewById(R.id.cb_has);
          cb_has.setEnabled(false);
          Button tv_add = (Button) holder.getConvertView().findViewById(R.id.tv_add);
          tv_add.setVisibility(View.GONE);
        }
        //显示巡查项内容
        holder.setText(R.id.tv_content, listitemDataTaskStar.getSafetyString());
        List<WorkDoc> workDocs = listitemDataTaskStar.getWorkDocs();
        // Only documents whose type contains "image", "jpeg", "jpg" or "gif" count as photos. For
        // example, "image/png" is kept and "video/mp4" is not. The count and the preview both use
        // this filtered list.
        final List<WorkDoc> workDocsImage = new ArrayList<WorkDoc>();
        if (workDocs != null) {
          //筛选出图片类的文档
          for (WorkDoc workDoc : workDocs) {
            String type = workDoc.getType();
            if (type != null && !TextUtils.isEmpty(type) && (type.contains("image") || type
                .contains("jpeg") || type.contains("jpg") || type.contains("gif")
            )) {
              workDocsImage.add(workDoc);
            }

            if (type == null || workDoc.getType().contains("image") || workDoc.getType().contains("jpeg") ||
                workDoc.getType().contains("jpg") || workDoc.getType().contains("gif")) {
            } else if (workDoc.getType().contains("mp4")) {
            } else if (workDoc.getType().contains("document")) {
            }
          }
        }
        //显示数量
        holder.setText(R.id.tv_image_count, "" + workDocsImage.size());

        // Upload progress is a percentage. A value of 0 or less hides the bar, so resetting
        // progress to 0 after an upload finishes hides it again.
        holder.setProgress(R.id.pb_image, listitemDataTaskStar.getImageUploadProgress());
        if (listitemDataTaskStar.getImageUploadProgress() <= 0) {
          holder.getView(R.id.pb_image).setVisibility(View.GONE);
        } else {
          holder.getView(R.id.pb_image).setVisibility(View.VISIBLE);
        }
        Button tv_add = (Button) holder.getConvertView().findViewById(R.id.tv_add);
        tv_add.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Photo picking starts only when PressionManager reports the camera permission. The
            // row position and item are stored first, so onActivityResult knows which row the
            // selection belongs to.
            if (PressionManager.getCameraPremission(ActivityTaskStart.this)) {
              positionCurrent = position;
              listitemDataTaskStarCurrent = listitemDataTaskStar;
              ImageSelectorActivity
                  .start(ActivityTaskStart.this, 9, 1, true, true, false);
            }
          }
        });
        holder.setOnClickListener(R.id.rl_image, new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // The preview opens only when the row has at least one photo. Each URL is the
            // document's host path joined with its path.
            if (workDocsImage.size() > 0) {
              List<LocalMedia> tmpLocalMedias = new ArrayList<LocalMedia>();
              for (WorkDoc tmp : workDocsImage) {
                tmpLocalMedias.add(new LocalMedia(tmp.getHostPath() + tmp.getPath()));
              }
              ImagePreviewActivityWithUrl
                  .startPreview(ActivityTaskStart.this, tmpLocalMedias, tmpLocalMedias, 0, 0);
            }
          }
        });
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
          }
        });
        //显示备注
        while (inputRemarks.size() <= position) {
          inputRemarks.add("");
        }
        String remarks = listitemDataTaskStar.getWorkSafety().getRemarks();
        if (!TextUtils.isEmpty(remarks)) {
          inputRemarks.set(position, remarks);
        }
        holder.setOnClickListener(R.id.tv_safety_remarks, new View.OnClickListener() {
          @Override
          public void onClick(final View view) {
            // With status "2" or no status, the remark is shown in a read-only dialog. Otherwise
            // an input dialog edits it.
            if (!TextUtils.isEmpty(status)) {
              if (status.equals("2")) {
                new MaterialDialog.Builder(ActivityTaskStart.this)
                    .title("巡查项备注")
                    .content(TextUtils.isEmpty(inputRemarks.get(position)) ? null
                        : inputRemarks.get(position))
                    .show();
              } else {
                new MaterialDialog.Builder(ActivityTaskStart.this)
                    .title("巡查项备注输入")
                    .input(null, TextUtils.isEmpty(inputRemarks.get(position)) ? null
                            : inputRemarks.get(position),
                        new MaterialDialog.InputCallback() {
                          @Override
                          public void onInput(MaterialDialog dialog, CharSequence input) {
                            //设置本地更新
                            inputRemarks.set(position, input.toString());
                            //请求后台更新
                            RequestUpdateSafety requestUpdateSafety = new RequestUpdateSafety();
                            // The edited text is stored locally at once, before the request is
                            // sent. The request is first filled from the item's safety record
                            // through SetOriginalParamenter, then its id and remarks are set. The
                            // tag carries the row position so a failure can redraw this row.
                            requestUpdateSafety
                                .SetOriginalParamenter(listitemDataTaskStar.getWorkSafety());
                            requestUpdateSafety.setApiKey(apiKey);
                            requestUpdateSafety.setUserId(userId);
                            requestUpdateSafety.setId(listitemDataTaskStar.getSafetyId());
                            requestUpdateSafety.setRemarks(input.toString());
                            mHttpPresenter.GetInfo(ActivityTaskStart.this, requestUpdateSafety,
                                "https://203.0.113.10:8082/xuncha/api/project/work/updateSafety.do",
                                HttpModelImpl.Post, Tag_UpdateSafety + "#" + position);
                          }
                        }
                    ).show();
              }
            } else {
              new MaterialDialog.Builder(ActivityTaskStart.this)
                  .title("巡查项备注")
                  .content(TextUtils.isEmpty(inputRemarks.get(position)) ? null
                      : inputRemarks.get(position))
                  .show();
            }
          }
        });

        //显示检查结果
        ((AppCompatCheckBox) holder.getConvertView().findViewById(R.id.cb_has)).setOnCheckedChangeListener(null);
        // The checkbox listener was cleared just above, so setting the checked state from the
        // server result here does not send an update request. Result "1" means checked and any
        // other non-empty value means unchecked.
        String result = listitemDataTaskStar.getWorkSafety().getResult();
        if (!TextUtils.isEmpty(result)) {
          //设置本地更新
          if (result.equals("1")) {
            holder.setChecked(R.id.cb_has, true);
          } else {
            holder.setChecked(R.id.cb_has, false);
          }
        }
        AppCompatCheckBox appCompatCheckBox = ((AppCompatCheckBox) holder.getConvertView().findViewById(
            R.id.cb_has));
        // Each user toggle sends an update with result "1" for checked or "0" for unchecked. It is
        // tagged with the row position so getError can redraw this row on failure.
        appCompatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            //请求后台更新
            RequestUpdateSafety requestUpdateSafety = new RequestUpdateSafety();
            requestUpdateSafety.SetOriginalParamenter(listitemDataTaskStar.getWorkSafety());
            requestUpdateSafety.setApiKey(apiKey);
            requestUpdateSafety.setUserId(userId);
            requestUpdateSafety.setId(listitemDataTaskStar.getSafetyId());
            if (isChecked) {
              requestUpdateSafety.setResult("1");
            } else {
              requestUpdateSafety.setResult("0");
            }
            mHttpPresenter.GetInfo(ActivityTaskStart.this, requestUpdateSafety,
                "https://203.0.113.10:8082/xuncha/api/project/work/updateSafety.do",
                HttpModelImpl.Post, Tag_UpdateSafety + "#" + position);
          }
        });
      }
    };
    lv_task_item.setAdapter(commonAdapter);
    // Tapping a row only toasts its list position, which counts the header as index 0.
    lv_task_item.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //显示Item内容
        showToast(String.valueOf(position));
      }
    });

    //初始化地图数据
    setUpMap();
  }

  /**
   * Extra keys written by openActivity and read back in initData.
   */
  public static final String EXTRA_WorkOrder = "EXTRA_WorkOrder";
  public static final String EXTRA_apikey = "EXTRA_Apikey";
  public static final String EXTRA_userId = "EXTRA_userId";

  /**
   * @param pContext        环境上下文
   * @param pWorkOrderJson task对象
   */
  public static void openActivity(Context pContext, WorkOrderJson pWorkOrderJson, String
      pApikey, String pUserId, String pId) {
    // Starts this activity with the order, api key, user id and order id as extras. WorkOrderJson
    // travels as a Serializable extra and is read back with getSerializableExtra.
    Intent intent = new Intent(pContext, ActivityTaskStart.class);
    intent.putExtra(EXTRA_WorkOrder, pWorkOrderJson);
    intent.putExtra(EXTRA_apikey, pApikey);
    intent.putExtra(EXTRA_userId, pUserId);
    intent.putExtra(EXTRA_Id, pId);
    pContext.startActivity(intent);
  }

  /**
   * Inflates the list header and keeps its title and date views so initdata can fill them.
   */
  private LinearLayout inittopview() {
    LinearLayout view = (LinearLayout) LayoutInflater.from(this)
        .inflate(R.layout.activity_star_task_top, null);
    tv_title = (TextView) view.findViewById(R.id.tv_title);
    tv_time = (TextView) view.findViewById(R.id.tv_time);
    return view;
  }

  /**
   * Inflates the footer with the overall remarks field and the submit button. It reads status, so
   * it must run after initdata assigns it.
   */
  private LinearLayout initbottomview() {
    LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
        R.layout.activity_star_task_bottom, null);
    et_remarks = (TextView) view.findViewById(R.id.et_remarks);
    // Tapping the remarks field opens the InputTaskMark fragment instead of editing in place.
    et_remarks.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        showInputTaskMark();
      }
    });
    tv_beizhu = (TextView) view.findViewById(R.id.tv_beizhu);
    btn_submit = (Button) view.findViewById(R.id.btn_submit);
    // With status "2" the submit button is hidden and the remarks field is disabled. An empty
    // field is given a single space.
    if (!TextUtils.isEmpty(status) && status.equals("2")) {
      //设置不可见和不可编辑
      btn_submit.setVisibility(View.GONE);
      if (TextUtils.isEmpty(et_remarks.getText().toString())) {
        et_remarks.setText(" ");
      }
      et_remarks.setEnabled(false);
    }
    btn_submit.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View view) {
        new MaterialDialog.Builder(ActivityTaskStart.this)
            .title("提示")
            .content("您确定要提交吗?\n请确认并检查必要的巡查都已经完成")
            .positiveText("确定提交")
            .negativeText("继续巡查")
            .callback(new MaterialDialog.ButtonCallback() {
              @Override
              public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                // Confirming sends the order with status "2" and the trimmed remarks, leaving the
                // remarks out when they are empty. The button stays disabled until getResult
                // finishes the activity or getError re-enables it.
                RequestUpdateTask requestUpdateTask = new RequestUpdateTask();
                requestUpdateTask.setApiKey(apiKey);
                requestUpdateTask.setUserId(userId);
                requestUpdateTask.setId(workOrderJson.getId());
                String trim = et_remarks.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                  requestUpdateTask.setRemarks(trim);
                }
                requestUpdateTask.setStatus("2");
                mHttpPresenter.GetInfo(ActivityTaskStart.this, requestUpdateTask,
                    "https://203.0.113.10:8082/xuncha/api/project/work/updateWorkOrder.do",
                    HttpModelImpl.Post, Tag_UploadTask);
                btn_submit.setEnabled(false);
                showProgress();
              }
            })
            .show();
      }
    });
    return view;
  }

  @Override
  public void initPresenter() {
    // Delegates to initData, which both loads the intent extras and creates the Handler.
    initData();
  }

  private void initData() {
    // Reads the extras written by openActivity. Without an intent these fields stay null and the
    // request below is built with nulls.
    Intent intent = getIntent();
    if (intent != null) {
      apiKey = intent.getStringExtra(EXTRA_apikey);
      userId = intent.getStringExtra(EXTRA_userId);
      id = intent.getStringExtra(EXTRA_Id);
      workOrderJson = (WorkOrderJson) intent.getSerializableExtra(EXTRA_WorkOrder);
    }
    // Requests the order by id. The reply arrives in getResult or getError under
    // Tag_getWorkOrderById.
    RequestGetTaskById requestGetTaskById = new RequestGetTaskById(apiKey, userId, id);
    mHttpPresenter.GetInfo(ActivityTaskStart.this, requestGetTaskById,
        "https://203.0.113.10:8082/xuncha/api/project/work/getWorkOrder.do", HttpModelImpl.Post,
        Tag_getWorkOrderById);
    // Dismissing the loading dialog clears this activity's queued network requests, so backing out
    // of the loader drops the pending load.
    showProgress(true, "正在加载...", new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialogInterface) {
        AsyncHttpNetCenter.getInstance().clearRequestQueue(ActivityTaskStart.this);
      }
    });

    // Handles two kinds of message from the upload callbacks. Message_What_progress carries the
    // percentage in arg1 and the row position in arg2. Message_What_success carries the object key
    // and the row item in its data bundle.
    handler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int position = msg.arg2;
        if (msg.what == Message_What_progress) {
          int progress = msg.arg1;
          listitemDataTaskStars.get(position).setImageUploadProgress(progress);
          // A finished upload (100 or more) resets progress to 0, so the bar is hidden on the next
          // bind.
          if (progress >= 100) {
            listitemDataTaskStars.get(position).setImageUploadProgress(0);
          }
          if (commonAdapter != null && lv_task_item != null) {
            // The child index is position + 1 minus the first visible position, because the header
            // takes list index 0. For row 3 with first visible position 2, the child is 2. Passing
            // that existing view to getView rebinds it in place without refreshing the whole list.
            View view = lv_task_item.getChildAt(position + 1 - lv_task_item.getFirstVisiblePosition());
            commonAdapter.getView(position, view, lv_task_item);
          }
        } else if (msg.what == Message_What_success) {
          String ossObjectName = msg.getData().getString(MessageBundle_ossobj);
          ListitemDataTaskStar listitemDataTaskStar = (ListitemDataTaskStar) msg.getData()
              .getSerializable(MessageBundle_Safety);
          // Once the file is stored, the server is told about it through addSafetyDoc. The object
          // key is sent with a leading "/" and type "jpeg", and the request is tagged with the row
          // position.
          imagePathCurrent = "/" + ossObjectName;
          RequestAddSafetyDoc requestAddSafetyDoc = new RequestAddSafetyDoc
              (apiKey, userId, listitemDataTaskStar.getSafetyId(),
                  "https://oss-bucket.example",
                  "/" + ossObjectName, "jpeg", "100", "");
          mHttpPresenter.GetInfo(ActivityTaskStart.this, requestAddSafetyDoc,
              "https://203.0.113.10:8082/xuncha/api/project/work/addSafetyDoc.do",
              HttpModelImpl.Post, Tag_addSafetyDoc + "#" + position);
        }
      }
    };
  }

  String status;

  @Override
  public void getResult(String pData, String pTag) {
    super.getResult(pData, pTag);
    // The order loaded, so the screen is built through initdata.
    if (pTag.equals(Tag_getWorkOrderById)) {
      hideProgress();
      initdata();
    } else if (pTag.equals(Tag_StartTask)) {
      hideProgress();
      status = "1";
      canUploadWorkPath = true;
      if (mapLocationService != null) {
        mapLocationService.setCanUploadWorkPath(canUploadWorkPath);
      }
      rl_Star.setVisibility(View.GONE);
    } else if (pTag.equals(Tag_UploadTask)) {
      hideProgress();
      showToast("提交成功");
      stopService(new Intent(ActivityTaskStart.this, MapLocationService.class));
      finish();
    }
  }

  @Override
  public void getError(int statusCode, String content, String pTag) {
    super.getError(statusCode, content, pTag);
    if (pTag.equals(Tag_getWorkOrderById)) {
      hideProgress();
      showToast("加载异常,请返回重试");
    } else if (pTag.contains("#")) {
      String[] strings = pTag.split("#");
      if (strings[0].equals(Tag_addSafetyDoc)) {
        showToast("图片上传失败,请重试");
      } else if (strings[0].equals(Tag_UpdateSafety)) {
        if (!TextUtils.isEmpty(strings[1])) {
          int position = Integer.parseInt(strings[1]);
          if (commonAdapter != null && lv_task_item != null) {
            View view = lv_task_item.getChildAt(position + 1 - lv_task_item.getFirstVisiblePosition());
            commonAdapter.getView(position, view, lv_task_item);
          }
        }
      }
    } else if (pTag.equals(Tag_UploadPostion)) {
    } else if (pTag.equals(Tag_UploadTask)) {
      // The submit failed, so the button is enabled again so the user can retry.
      hideProgress();
      btn_submit.setEnabled(true);
      showToast("提交失败,请重试");
    } else if (pTag.equals(Tag_StartTask)) {
      hideProgress();
      showToast("开启失败,请重试");
    }
  }

  @Override
  public boolean isFullScreen() {
    return false;
  }

  android.support.v4.app.FragmentTransaction transaction;
  InputTaskMark mInputTaskMark = null;

  /**
   * Shows InputTaskMark in place of the whole content view, seeded with the current footer remarks
   * and the title bar height. The same fragment instance is reused and updated with setMark on
   * later calls.
   */
  public void showInputTaskMark() {
    transaction = getSupportFragmentManager()
        .beginTransaction();
    int height = titleBar.getHeight();

    ///将高度传递 让它自适应屏幕调整
    if (mInputTaskMark == null) {
      mInputTaskMark = InputTaskMark.newInstance(et_remarks.getText().toString(), height);
    } else {
      mInputTaskMark.setMark(et_remarks.getText().toString());
    }

    //android.R.id.content是整个XML布局文件的最顶层View
    transaction.replace(android.R.id.content,
        mInputTaskMark).commit();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      goBack();
      return false;
    }
    return false;
  }

  /**
   * If the remarks fragment is showing, back closes it: it hides the keyboard, copies the
   * fragment's text into the footer field and dismisses it. Otherwise leaving goes through
   * getBackByDialog.
   */
  private void goBack() {
    if (mInputTaskMark == null) {
      getBackByDialog();
    } else if (mInputTaskMark.isAdded()) {
      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(ActivityTaskStart.this.getCurrentFocus().getWindowToken(),
          InputMethodManager.HIDE_NOT_ALWAYS);
      et_remarks.setText(mInputTaskMark.getMark());
      mInputTaskMark.dismiss();
    } else {
      getBackByDialog();
    }

  }

  /**
   * A running order (status "1") asks for confirmation; confirming stops the location service and
   * finishes. An empty or other status finishes at once.
   */
  private void getBackByDialog() {
    if(!TextUtils.isEmpty(status)) {
      if (status.equals("1")) {
        new MaterialDialog.Builder(this)
            .title("提醒")
            .content("您还没提交工单,确定要返回吗?\n返回将暂停巡查,您可以下次继续巡查")
            .positiveText("确定返回")
            .negativeText("继续巡查")
            .callback(new MaterialDialog.ButtonCallback() {
              @Override
              public void onPositive(MaterialDialog dialog) {
                super.onPositive(dialog);
                stopService(new Intent(ActivityTaskStart.this, MapLocationService.class));
                finish();
              }
            })
            .show();
      } else {
        finish();
      }
    }else{
      finish();
    }
  }

  /**
   * Row position of the last add-photo tap, read when uploads run.
   */
  private int positionCurrent = 0;
  /**
   * Key of the last stored object, set in the Handler's success branch.
   */
  private String imagePathCurrent = "";

  // 保存需要上传oss的图片 以及 索引项
  private List<Map<String, Object>> localFilesUpload2Oss = new ArrayList<>();

  // 保存需要上传后台的传递 以及 索引项
  private List<Map<String, Object>> utlUpload2Background = new ArrayList<>();

  /**
   * Points recorded while canUploadWorkPath is on, in the order the fixes arrive.
   */
  List<LatLng> latLngsWork = new ArrayList<LatLng>();    //轨迹
  List<LatLng> latLngsPlan = new ArrayList<LatLng>();    //计划
  /**
   * Groups of work and plan paths drawn by setUpMap. Each inner list becomes one polyline.
   */
  List<List<LatLng>> latLngsWorks = new ArrayList<List<LatLng>>();    //轨迹
  List<List<LatLng>> latLngsPlans = new ArrayList<List<LatLng>>();    //计划

  /**
   * Remarks for each row, indexed by row position and padded in convert.
   */
  List<String> inputRemarks = new ArrayList<>();//备注

  /**
   * Whether new location fixes are added to the drawn path. Starting or continuing the order turns
   * it on and also pushes it to the location service.
   */
  boolean canUploadWorkPath = false;

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // When images are selected, their paths are saved with the row position, and the user then
    // chooses to upload now or keep them locally.
    if (resultCode == RESULT_OK && requestCode == ImageSelectorActivity.REQUEST_IMAGE) {
      // 图片选择结果回调
      final ArrayList<String> images = (ArrayList<String>) data
          .getSerializableExtra(ImageSelectorActivity.REQUEST_OUTPUT);

      Map<String, Object> temp = new HashMap<>();
      temp.put("position", positionCurrent);
      temp.put("images", images);
      localFilesUpload2Oss.add(temp);

      MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
          .title("提示")
          .content("是否现在就上传选中的图片（将消耗流量,如使用wifi请忽略）")
          .positiveText("确定")
          .negativeText("先保存本地")
          .callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
              super.onPositive(dialog);
              // Uploading now creates one single-thread executor per confirmation, so the images
              // upload one at a time in selection order. The object key ends with the time in
              // milliseconds and the image index; for example, index 2 gives a name ending
              // "_2.jpg". positionCurrent and listitemDataTaskStarCurrent are read when each task
              // runs, not when it is queued.
              ExecutorService executorService = Executors.newSingleThreadExecutor();
              for (int i = 0; i < images.size(); i++) {
                final int finalI = i;
                executorService.execute(new Runnable() {
                  @Override
                  public void run() {
                    String objectPath = "图片测试/" + String.valueOf(System.currentTimeMillis()) + "_" + finalI + ".jpg";
                    asyncPutObjectFromLocalFile("skxc", objectPath, images.get(finalI),
                        positionCurrent, listitemDataTaskStarCurrent);
                  }
                });
              }
            }

            @Override
            public void onNegative(MaterialDialog dialog) {
              super.onNegative(dialog);
              //先保存在本地，什么都不做
            }
          });

      MaterialDialog materialDialog = builder.build();
      materialDialog.show();
    }

    // Results from the PickConfig picker are only logged.
    if (resultCode == RESULT_OK && requestCode == PickConfig.PICK_REQUEST_CODE) {
      ArrayList<String> paths = data.getStringArrayListExtra("data");
      for (String path : paths) {
        Log.i("----", path);
      }
    }
  }

  /**
   * Message codes and bundle keys shared by the upload callbacks and the Handler.
   */
  private static final int Message_What_progress = 0;
  private static final int Message_What_success = 1;
  private static final String MessageBundle_ossobj = "MessageBundle_ossobj";
  private static final String MessageBundle_Safety = "MessageBundle_Safety";
  private static final String messageBundle_ossobj_path = "messageBundle_ossobj_path";
  private static final String messageBundle_ossobj_host = "messageBundle_ossobj_host";

  /**
   * 非阻塞上传
   *
   * @param bucketName           bucket名字
   * @param objectKey            object键
   * @param imagePath            图片本地路径
   * @param position             当前listitem的位置
   * @param listitemDataTaskStar 当前巡查项
   */
  public void asyncPutObjectFromLocalFile(final String bucketName, final String
      objectKey, String imagePath, final int
                                              position,
                                          final ListitemDataTaskStar listitemDataTaskStar) {
    // 构造上传请求
    PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, imagePath);

    // 异步上传时可以设置进度回调
    put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
      @Override
      public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
        Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
        // Progress callbacks come from the storage client, so the update is posted to the Handler
        // instead of touching the list here.
        Message message = handler.obtainMessage();
        message.what = Message_What_progress;
        // Converts bytes to a percentage. For example, 512 of 2048 bytes gives 0.25 * 100 = 25.
        message.arg1 = (int) (currentSize * 1.0 / totalSize * 100);
        message.arg2 = position;
        handler.sendMessage(message);
      }
    });

    BaseApplication application = (BaseApplication) getApplication();
    // Starts the asynchronous put on the shared client held in BaseApplication.oss.
    BaseApplication.oss.asyncPutObject(put, new
        OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
          @Override
          public void onSuccess(PutObjectRequest request, PutObjectResult result) {
            Log.d("PutObject", "UploadSuccess");

            Log.d("ETag", result.getETag());
            Log.d("RequestId", result.getRequestId());
            // On success, the object key and the row item are posted so the Handler can register
            // the file with the server.
            Message message = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putString(MessageBundle_ossobj, objectKey);
            bundle.putSerializable(MessageBundle_Safety, listitemDataTaskStar);
            message.setData(bundle);
            message.what = Message_What_success;
            message.arg2 = position;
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
            // On any failure a progress message of 0 is posted, so the row's progress bar is
            // hidden.
            handler.sendMessage(handler.obtainMessage(Message_What_progress, 0, position));
          }
        });

  }

  /**
   * Crop options handed to the picker. They are set to JPEG at quality 80 when the camera
   * permission result arrives.
   */
  UCrop.Options options = new UCrop.Options();

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                         int[] grantResults) {
    // After the camera permission request, this opens the multi-picker with up to 9 images in 3
    // columns. The camera entry is shown only if the first permission was granted.
    switch (requestCode) {
      case PressionManager.REQUEST_CAMERA:
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(80);
        boolean isShowCamera = (grantResults[0] == PackageManager.PERMISSION_GRANTED);
        new PickConfig
            .Builder(this)
            .isNeedCrop(false)
            .toolbarColor(getResources().getColor(R.color.main_blue))
            .statusBarColor(getResources().getColor(R.color.main_blue))
            .isNeedCamera(isShowCamera)
            .isNeedCompress(false)
            .setUCropOptions(options)
            .setSelectedList((List) null)     //过滤上一次选择过的照片，让其不重复显示
            .maxPickSize(9).spanCount(3).pickMode(PickConfig.MODE_MULTIP_PICK).build();
        break;
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // mMapView is assigned only in bindViews, so the views must already be bound when
    // super.onCreate returns. The map view gets its onCreate before init asks it for the map.
    mMapView.onCreate(savedInstanceState);// 此方法必须重写
    init();
  }

  /**
   * Fetches the map object once. setUpMap relies on aMap being set.
   */
  private void init() {
    if (aMap == null) {
      aMap = mMapView.getMap();
    }
  }

  private void setUpMap() {
    // When the map activates its location layer, the location service is started and bound. The
    // map's listener is kept so fixes from the service can be forwarded to it.
    aMap.setLocationSource(new LocationSource() {
      @Override
      public void activate(OnLocationChangedListener pOnLocationChangedListener) {
        mListener = pOnLocationChangedListener;
        MapLocationService.startService(ActivityTaskStart.this, workOrderJson, apiKey, userId);

        Intent intent = new Intent("com.melsafen.skxcpt.PatrolingLocationService");
        intent.setClass(ActivityTaskStart.this, MapLocationService.class);
        serviceConnection = new ServiceConnection() {
              @Override
              public void onServiceConnected(ComponentName name, IBinder service) {
                // The start button is enabled once the service is bound, so path recording can be
                // pushed to it.
                btnStar.setEnabled(true);
                mapLocationService = ((MapLocationService.MsgBinder) service
                ).getService();
                if (mapLocationService != null) {
                  mapLocationService.setOnLocationChangedListener(new MapLocationService
                      .OnLocationChangedListener() {
                    @Override
                    public void OnLocationChanged(AMapLocation aMapLocation) {
                      if (aMapLocation != null) {
                        if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                          mListener.onLocationChanged(aMapLocation);
                          // On the first successful fix the position joins the bounds points. With
                          // at least two points, the camera fits them all with 150 pixels of
                          // padding. Later fixes skip this step.
                          if (isFirstLocationChanged) {
                            latLngsOfBunds
                                .add(new LatLng(aMapLocation.getLatitude(), aMapLocation
                                    .getLongitude()));
                            if (latLngsOfBunds.size() >= 2) {
                              LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
                              for (LatLng tempLatLng : latLngsOfBunds) {
                                boundsBuilder.include(tempLatLng);
                              }
                              LatLngBounds build = boundsBuilder.build();
                              aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 150));
                            }
                            isFirstLocationChanged = false;
                          }
                          // While recording, each fix is appended to polylineOptions, and a new
                          // polyline holding every point so far is added to the map.
                          if (canUploadWorkPath) {
                            LatLng latLng = new LatLng(aMapLocation.getLatitude(), aMapLocation
                                .getLongitude());
                            latLngsWork.add(latLng);
                            polylineOptions = polylineOptions.add(latLng);
                            aMap.addPolyline(polylineOptions);
                          }
                        }
                      }
                    }
                  });
                }
              }

              @Override
              public void onServiceDisconnected(ComponentName name) {

              }
            }

        ;
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
      }

      @Override
      public void deactivate() {

      }
    });
    // Shows the locate button, zooms to level 17 and turns on the my-location layer, which
    // triggers activate above.
    aMap.getUiSettings().setMyLocationButtonEnabled(true);//显示默认的定位按钮
    aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
    aMap.setMyLocationEnabled(true);// 可触发定位并显示当前位置
    aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
    if (workOrderJson != null) {
    }

    //绘制轨迹和计划path

    for (List<LatLng> latLngsplan : latLngsPlans) {
      // Each plan path is drawn as a green line with a start marker at its first point. Paths with
      // two or more points also get an end marker at their last point.
      polylineOptions_plan = new PolylineOptions().addAll(latLngsplan).color(Color.GREEN)
          .useGradient(true).width(10);
      aMap.addPolyline(polylineOptions_plan);
      if (latLngsplan.size() >= 1) {
        MarkerOptions markerOption_plan = new MarkerOptions()
            .position(latLngsplan.get(0))
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.start))
            .anchor(0.5f, 1f);
        aMap.addMarker(markerOption_plan);
        if (latLngsplan.size() >= 2) {
          MarkerOptions markerOption_plan_end = new MarkerOptions()
              .position(latLngsplan.get(latLngsplan.size() - 1))
              .icon(BitmapDescriptorFactory.fromResource(R.mipmap.end))
              .anchor(0.5f, 1f);
          aMap.addMarker(markerOption_plan_end);
        }
      }
    }

    for (List<LatLng> latLngswork : latLngsWorks) {
      // Each work path is drawn in blue with a marker at its first point. polylineOptions ends up
      // holding the last work path, which live fixes then extend.
      polylineOptions = new PolylineOptions().addAll(latLngswork).color(Color.BLUE)
          .useGradient
              (true).width(10);
      aMap.addPolyline(polylineOptions);
      if (latLngswork.size() >= 1) {
        MarkerOptions markerOption = new MarkerOptions()
            .position
                (latLngswork.get(0))
            .icon(BitmapDescriptorFactory.fromResource(R.mipmap.man))
            .anchor(0.5f, 1f);
        aMap.addMarker(markerOption);
      }
    }

    for (List<LatLng> latLngsplan : latLngsPlans) {
      for (LatLng latLngplan : latLngsplan) {
        // Every plan and work point is collected so the camera can fit them all. A fit needs at
        // least two points, so a single point leaves the zoom-17 view in place.
        latLngsOfBunds.add(latLngplan);
      }
    }
    for (List<LatLng> latLngswork : latLngsWorks) {
      for (LatLng latLngplan : latLngswork) {
        latLngsOfBunds.add(latLngplan);
      }
    }

    if (latLngsOfBunds.size() >= 2) {
      LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
      for (LatLng tempLatLng : latLngsOfBunds) {
        boundsBuilder.include(tempLatLng);
      }
      LatLngBounds build = boundsBuilder.build();
      aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(build, 150));
    }
    aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
      @Override
      public void onMapLoaded() {
      }
    });
  }

  /**
   * polylineOptions is the live path that location fixes extend. polylineOptions_plan holds the
   * last plan line drawn.
   */
  PolylineOptions polylineOptions = new PolylineOptions(), polylineOptions_plan;
  List<LatLng> latLngsOfBunds = new ArrayList<LatLng>();    //地图显示范围所含的点
  private int positionUploadCount = 0;
  private List<LatLng> latLngsUpload = new ArrayList<>();

  /**
   * 方法必须重写
   */
  @Override
  protected void onResume() {
    super.onResume();
    mMapView.onResume();
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onPause() {
    super.onPause();
    mMapView.onPause();
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    mMapView.onSaveInstanceState(outState);
  }

  /**
   * 方法必须重写
   */
  @Override
  protected void onDestroy() {
    // Tears down the map view, then unbinds from the location service if a connection was made.
    // Stopping the service itself is left to the submit and confirmed-back paths.
    super.onDestroy();
    mMapView.onDestroy();
    if (null != mlocationClient) {
      mlocationClient.onDestroy();
    }
    if (serviceConnection != null) {
      unbindService(serviceConnection);
    }
  }

  /**
   * Connection created in activate. A non-null value means bindService was called.
   */
  ServiceConnection serviceConnection;

  /**
   * Stays true until the first successful location fix is handled.
   */
  boolean isFirstLocationChanged = true;
}
