/*
 * Shows a list of file entries passed in through fragment arguments, with each row giving a name
 * and a size. initView reads the serialized list and builds the adapter over it. onLazyLoad
 * depends on both being ready, and attaches the adapter to a recycler with pull refresh and load
 * more switched off. An empty list shows a placeholder instead, and tapping a row of file type 1
 * opens the new-password screen.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseLazyFragment;
import com.melsafen.skxcpt.bigjin.view.MyLoadingMoreFooter;
import com.melsafen.skxcpt.entity.bean.EventWorkInfo;
import com.melsafen.skxcpt.entity.bean.WorkDoc;
import com.melsafen.skxcpt.model.ImageBDInfo;
import com.melsafen.skxcpt.model.ImageInfo;
import com.melsafen.skxcpt.ui.module.main_activity.setting.newpassword.NewPasswordActivity;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentFile extends BaseLazyFragment {
    protected ImageBDInfo bdInfo;
    private ArrayList<ImageInfo> data;
    XRecyclerView recyclerView;
    CommonAdapter commonAdapter;
    List<EventWorkInfo.file> flies =new ArrayList<>();
      /**
       * This is the argument key under which the caller stores the serializable list of file
       * entries.
       */
      String EXTRA_files="EXTRA_files";
    List<WorkDoc> workDocs = new ArrayList<>();

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_history_list;
    }

    @Override
    public void initView() {
        recyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);
        // Without arguments the list stays the empty one created at its declaration, so onLazyLoad
        // shows the placeholder.
        if (getArguments()!=null){
            flies= (List<EventWorkInfo.file>) getArguments().getSerializable(EXTRA_files);
        }
        // The adapter is built here over the list read above, but it is attached to the recycler
        // only in onLazyLoad.
        commonAdapter = new CommonAdapter(getContext(), R.layout.listitem_file, flies) {
            @Override
            public void convert(ViewHolder holder, Object item) {
                final EventWorkInfo.file file = (EventWorkInfo.file) item;
                holder.setText(R.id.tv_name,file.getFileName());
                holder.setText(R.id.tv_size,file.getFileSize());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Only file type 1 reacts to a tap; rows of any other type ignore clicks.
                        if (file.getFileType()==1){
                            openActivity(NewPasswordActivity.class);
                        }
                    }
                });
            }
        };
    }

    @Override
    public void onLazyLoad() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setRefreshProgressStyle(22);
        recyclerView.setLoadingMoreProgressStyle(7);
        recyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        recyclerView.setAdapter(commonAdapter);
        MyLoadingMoreFooter footView = new MyLoadingMoreFooter(getContext());
        recyclerView.setFootView(footView);
        // Both gestures are disabled because the whole list comes from the arguments and no
        // further page is requested.
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        // With entries, the placeholder is hidden and the adapter is refreshed; with zero entries
        // the placeholder is shown over the empty recycler.
        if (flies.size()!=0){
            mLayoutView.findViewById(R.id.tv_null).setVisibility(View.GONE);
            commonAdapter.notifyDataSetChanged();
        }else {
            mLayoutView.findViewById(R.id.tv_null).setVisibility(View.VISIBLE);
        }
    }
}
