/*
 * Shows a work item's videos as a grid of tiles, each with a fixed video icon and the recording's
 * input time, and plays a video in FFmpegPreviewActivity when its tile is tapped. The detail
 * object travels through the fragment arguments, and initView reads it back and takes its video
 * list. initData must run before the adapter is built, since the adapter is given workDocs when it
 * is constructed. Each media entry becomes one WorkDoc carrying its path, remark and input time,
 * in the list's order.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.BaseApplication;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailJson;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailMediaJson;
import com.melsafen.skxcpt.ui.activity.video.FFmpegPreviewActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentWorkIndexDetailVideo extends BaseFragment {
    public static final String EXTRA_WorkIndexDetailJson = "EXTRA_WorkIndexDetailJson";
    WorkIndexDetailJson mWorkIndexDetailJson;
    XRecyclerView mRecyclerView;
    List<WorkIndexDetailMediaJson> video = new ArrayList<>();
    List<WorkDoc> workDocs;

    public static FragmentWorkIndexDetailVideo newInstance(WorkIndexDetailJson data){
        FragmentWorkIndexDetailVideo fragment = new FragmentWorkIndexDetailVideo();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_WorkIndexDetailJson,data);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_index_video;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview_video);
        if (getArguments()!=null){
            mWorkIndexDetailJson = (WorkIndexDetailJson) getArguments().getSerializable(EXTRA_WorkIndexDetailJson);
        }
        // Needs the arguments to have held a detail object; its video list replaces the empty
        // default list.
        video = mWorkIndexDetailJson.getVideo();
        // The grid has two columns, though each tile below is sized to a third of the screen
        // width.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),2);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        initData();
        CommonAdapter<Object> objectCommonRvAdapter = new CommonAdapter<Object>(getContext(), R.layout.listitem_history_datial_photos, workDocs) {
            @Override
            public void convert(ViewHolder holder, Object data) {
                final WorkDoc workDoc = (WorkDoc)data;
                ImageView imageView = holder.getView(R.id.iv_photo);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Tiles are squares a third of the screen wide, e.g. 360 px on a 1080 px screen;
                // the params object from the image view is also set on the item root.
                params.height = BaseApplication.screenWidth/3;
                params.width = BaseApplication.screenWidth/3;
                holder.getConvertView().setLayoutParams(params);
                // No thumbnail is loaded: every tile shows the same drawable, and its caption is
                // the input time rather than the remark.
                imageView.setImageResource(R.drawable.video);
                holder.setText(R.id.tv_des,workDoc.getTimes());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The path captured for this row is passed along with the flag true; the
                        // tile's position plays no part.
                        FFmpegPreviewActivity.startActivity(getActivity(), workDoc.getPath(), true);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(objectCommonRvAdapter);
    }

    private void initData() {
        workDocs = new ArrayList<>();
        for (int i=0;i<video.size();i++) {
            WorkDoc workDoc = new WorkDoc();
            workDoc.setPath(video.get(i).getFilePath());
            // The remark is stored, but this grid never displays it.
            workDoc.setSafetyName(video.get(i).getRemark());
            workDoc.setTimes(video.get(i).getInputTime());
            workDocs.add(workDoc);
        }
    }
}
