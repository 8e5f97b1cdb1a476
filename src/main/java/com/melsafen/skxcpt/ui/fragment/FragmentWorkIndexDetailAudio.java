/*
 * Shows the voice recordings of one work index detail as a two-column grid, with no refresh or
 * paging. The detail object arrives through the fragment arguments. initData turns each voice
 * entry into a WorkDoc holding its file path, remark and input time. Tapping a cell opens
 * FFmpegPreviewActivity with that recording's path.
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

public class FragmentWorkIndexDetailAudio extends BaseFragment {
    public static final String EXTRA_WorkIndexDetailJson = "EXTRA_WorkIndexDetailJson";
    XRecyclerView mRecyclerView;
    WorkIndexDetailJson mWorkIndexDetailJson;
    List<WorkDoc> workDocs;
    List<WorkIndexDetailMediaJson> voice = new ArrayList<>();

    /**
     * Stores the detail as a Serializable argument. initView reads it back under the same key.
     */
    public static FragmentWorkIndexDetailAudio newInstance(WorkIndexDetailJson workIndexDetailJson) {
        FragmentWorkIndexDetailAudio fragmentWorkIndexDetailAudio = new FragmentWorkIndexDetailAudio();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_WorkIndexDetailJson, workIndexDetailJson);
        fragmentWorkIndexDetailAudio.setArguments(bundle);
        return fragmentWorkIndexDetailAudio;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_index_audio;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview_audio);
        if (getArguments() != null) {
            mWorkIndexDetailJson = (WorkIndexDetailJson) getArguments().getSerializable(EXTRA_WorkIndexDetailJson);
        }
        // The arguments must carry the detail and it must have a voice list, because initData
        // loops over this list without any null check.
        voice = mWorkIndexDetailJson.getVoice();
        //设置布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        mRecyclerView.setLayoutManager(layoutManager);
        // Both pull-to-refresh and load-more are turned off, because the grid only shows the list
        // passed in.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Must run before the adapter is built, because the adapter is given the workDocs list
        // reference.
        initData();
        //set commonAdapter
        CommonAdapter workDocAdapter = new CommonAdapter(getContext()
                , R.layout.listitem_history_datial_photos
                , workDocs) {
            @Override
            public void convert(ViewHolder holder, Object o) {
                final WorkDoc workDoc = (WorkDoc) o;
                ImageView imageView = holder.getView(R.id.iv_photo);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                // Each cell is made a square one third of the screen width wide, even though the
                // grid has two columns.
                layoutParams.height = BaseApplication.screenWidth / 3;
                layoutParams.width = BaseApplication.screenWidth / 3;
                holder.getConvertView().setLayoutParams(layoutParams);
                // Every cell shows the same audio icon. Only the caption, which is the recording's
                // input time, tells cells apart.
                imageView.setImageResource(R.drawable.audio);
                holder.setText(R.id.tv_des, workDoc.getTimes());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FFmpegPreviewActivity.startActivity(FragmentWorkIndexDetailAudio.this.getActivity(), workDoc.getPath(), true);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(workDocAdapter);
    }

    private void initData() {
        workDocs = new ArrayList<>();
        for (int i = 0; i < voice.size(); i++) {
            WorkDoc workDoc = new WorkDoc();
            workDoc.setPath(voice.get(i).getFilePath());
            // The remark is kept in safetyName. The cells display only the time and use only the
            // path.
            workDoc.setSafetyName(voice.get(i).getRemark());
            workDoc.setTimes(voice.get(i).getInputTime());
            workDocs.add(workDoc);
        }
    }
}
