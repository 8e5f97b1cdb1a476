/*
 * Shows a work item's photos as a two-column grid of square thumbnails, each captioned with its
 * remark, and opens a full-screen preview when one is tapped. newInstance puts the detail object
 * in the arguments, and initView reads it back and takes its image list. initView then calls
 * initData before building the adapter, because the adapter is given workDocs when it is
 * constructed. initData turns each media entry into two parallel lists: WorkDoc rows for the grid
 * and ImageInfo URLs for the preview, so row i and preview index i refer to the same file.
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
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailMediaJson;
import com.melsafen.skxcpt.model.ImageBDInfo;
import com.melsafen.skxcpt.model.ImageInfo;
import com.melsafen.skxcpt.utils.Options;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentWorkIndexDetailPhoto extends BaseFragment {
    public static final String EXTRA_WorkIndexDetailJson = "EXTRA_WorkIndexDetailJson";
    /**
     * Preview URLs, one per photo, in the same order as workDocs; the whole list is sent to the
     * preview screen on every tap.
     */
    private ArrayList<ImageInfo> data;
    /**
     * Created empty in initData and passed unchanged with every preview launch.
     */
    protected ImageBDInfo bdInfo;
    protected ImageInfo imageInfo;
    WorkIndexDetailJson mWorkIndexDetailJson;
    XRecyclerView mRecyclerView;
    List<WorkIndexDetailMediaJson> photo = new ArrayList<>();
    List<WorkDoc> workDocs;

    public static FragmentWorkIndexDetailPhoto newInstance(WorkIndexDetailJson data){
        FragmentWorkIndexDetailPhoto fragment = new FragmentWorkIndexDetailPhoto();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_WorkIndexDetailJson,data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_history_detail_photos;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview_photos);
        if (getArguments()!=null){
            mWorkIndexDetailJson = (WorkIndexDetailJson) getArguments().getSerializable(EXTRA_WorkIndexDetailJson);
        }
        // Assumes the arguments held a detail object; its image list replaces the empty default
        // list.
        photo = mWorkIndexDetailJson.getImage();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        initData();
        // workDocs must already be filled at this point, since the adapter receives it here.
        CommonAdapter<Object> objectCommonRvAdapter = new CommonAdapter<Object>(getContext(), R.layout.listitem_history_datial_photos, workDocs) {
            @Override
            public void convert(final ViewHolder holder, Object data) {
                final WorkDoc workPhoto = (WorkDoc)data;
                ImageView imageView = holder.getView(R.id.iv_photo);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Each tile is a square half the screen width, e.g. 540 px on a 1080 px screen, to
                // match the two grid columns; the image view's own params object is then also set
                // on the item root.
                params.height = BaseApplication.screenWidth/2;
                params.width = BaseApplication.screenWidth/2;
                holder.getConvertView().setLayoutParams(params);
                getActivityImageLoader().displayImage(workPhoto.getPath(), imageView, Options.getDefaultOptions());
                holder.setText(R.id.tv_des,workPhoto.getSafetyName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), PreviewImage.class);
                        intent.putExtra("data", FragmentWorkIndexDetailPhoto.this.data);
                        intent.putExtra("bdinfo", bdInfo);
                        // The preview index is the holder position minus one, e.g. a holder at
                        // position 3 opens entry 2 of data.
                        intent.putExtra("index", getPosition(holder) - 1);
                        startActivity(intent);

                    }
                });
            }
        };
        mRecyclerView.setAdapter(objectCommonRvAdapter);
    }

    private void initData() {
        workDocs = new ArrayList<>();
        data = new ArrayList<>();
        bdInfo = new ImageBDInfo();
        // One pass fills both lists, so they keep the same length and order; an empty image list
        // leaves the grid empty.
        for (int i=0;i<photo.size();i++) {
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
