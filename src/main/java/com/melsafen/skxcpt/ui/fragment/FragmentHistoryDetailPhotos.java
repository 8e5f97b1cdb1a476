/*
 * Shows the work order detail's images in a two-column grid of square cells with optional remark
 * captions, and opens PreviewImage at the tapped image. initView reads the detail from the
 * arguments, takes its image list and calls initData, which builds two lists in the same order:
 * WorkDoc items for the grid cells and ImageInfo items holding just the URL for the preview. The
 * click handler passes the whole ImageInfo list with an index, so both lists must stay aligned.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.base.PreviewImage;
import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailMediaJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkOrderDetailJson;
import com.melsafen.skxcpt.model.ImageBDInfo;
import com.melsafen.skxcpt.model.ImageInfo;
import com.melsafen.skxcpt.utils.Options;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentHistoryDetailPhotos extends BaseFragment {


    /**
     * Argument key for the WorkOrderDetailJson whose image list is shown.
     */
    public static final String EXTRA_WorkOrder = "EXTRA_WorkOrder";
    WorkOrderDetailJson workOrderJson;

    public static FragmentHistoryDetailPhotos newInstance(WorkOrderDetailJson workOrderDetailJson) {
        FragmentHistoryDetailPhotos fragment = new FragmentHistoryDetailPhotos();
        Bundle args = new Bundle();
        args.putSerializable(EXTRA_WorkOrder, workOrderDetailJson);
        fragment.setArguments(args);
        return fragment;
    }

    XRecyclerView mRecyclerView;
    List<WorkDoc> workDocs;


    protected ImageInfo imageInfo;
    protected ImageBDInfo bdInfo;
    /**
     * Preview data for PreviewImage; entry i has the same URL as workDocs entry i.
     */
    private ArrayList<ImageInfo> data;


    List<WorkIndexDetailMediaJson> photo = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_history_detail_photos;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview_photos);
        if (getArguments() != null) {
            workOrderJson = (WorkOrderDetailJson) getArguments().getSerializable(EXTRA_WorkOrder);
        }
        // workOrderJson is read only when arguments exist but is used here either way, so the
        // fragment must be created through newInstance.
        photo = workOrderJson.getImageList();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // Refresh and load-more are turned off because the whole list comes from the arguments.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);

        // initData must run before the adapter is built, since the adapter takes workDocs as its
        // item list.
        initData();
        CommonAdapter adapter = new CommonAdapter(getContext(), R.layout.listitem_history_datial_photos, workDocs) {
            @Override
            public void convert(final ViewHolder holder, Object item) {
                WorkDoc workDoc = (WorkDoc) item;
                ImageView photo = holder.getView(R.id.iv_photo);
                RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) photo.getLayoutParams();
                //宽高均设为屏幕宽度的一半
                linearParams.height = BaseApplication.screenWidth / 2;
                linearParams.width = BaseApplication.screenWidth / 2;
                // The square size is applied to the whole cell view, so a 1080 px screen width
                // gives 540 by 540 cells.
                holder.getConvertView().setLayoutParams(linearParams);
                getActivityImageLoader().displayImage(workDoc.getPath(), photo, Options.getDefaultOptions());

                // A null or empty remark hides the caption; a remark shows it again in a reused cell.
                if (workDoc.getSafetyName() == null || workDoc.getSafetyName().isEmpty()) {
                    holder.setVisible(R.id.tv_des, false);
                } else {
                    holder.setVisible(R.id.tv_des, true);
                    holder.setText(R.id.tv_des, workDoc.getSafetyName());
                }
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(getActivity(), PreviewImage.class);
                        intent.putExtra("data", data);
                        intent.putExtra("bdinfo", bdInfo);
                        // The holder position minus one becomes the index into data, which was
                        // built in the same order as workDocs.
                        intent.putExtra("index", getPosition(holder) - 1);
                        intent.putExtra("type", 4);
                        startActivity(intent);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(adapter);

    }

    /**
     * Rebuilds workDocs, data and bdInfo from scratch; an empty image list gives an empty grid.
     */
    private void initData() {
        workDocs = new ArrayList<>();
        data = new ArrayList<>();
        bdInfo = new ImageBDInfo();
        for (int i = 0; i < photo.size(); i++) {
            WorkDoc workDoc = new WorkDoc();
            workDoc.setPath(photo.get(i).getFilePath());
            workDoc.setSafetyName(photo.get(i).getRemark());
            workDocs.add(workDoc);

            imageInfo = new ImageInfo();
            imageInfo.url = photo.get(i).getFilePath();
            data.add(imageInfo);
        }
    }
}
