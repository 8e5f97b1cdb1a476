/*
 * Uses the fragment_m layout and keeps a reference to its rcl_view RecyclerView, found once
 * initView runs.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.support.v7.widget.RecyclerView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseFragment;

public class FragmentM extends BaseFragment {

    RecyclerView mRecyclerView;

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_m;
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) mLayoutView.findViewById(R.id.rcl_view);
    }
}
