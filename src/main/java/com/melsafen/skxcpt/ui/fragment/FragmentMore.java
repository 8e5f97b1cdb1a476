/*
 * Shows a three-column grid of entries parsed from models.json, under a header holding a swipeable
 * image pager and a row of dots that marks the current page. Tapping an entry asks the base
 * activity to show a dialog with the entry's name and its position. The refresh and load-more
 * handlers end at once, since nothing is reloaded. getvp_items builds the pager pages and the dot
 * views together, one pair per image address, and setPoint redraws the dots whenever a page is
 * selected.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.entity.Model;
import com.melsafen.skxcpt.entity.ParseEntity;
import com.melsafen.skxcpt.utils.ImgPagerAdapter;
import com.melsafen.skxcpt.utils.Options;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.util.ArrayList;
import java.util.List;

public class FragmentMore extends BaseFragment{
    XRecyclerView mRecyclerView;
    List<Model> models;
    @Override
    public int getLayoutRes() {
        return R.layout.fragment_more;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);
        // Runs before the adapter is built so that models is filled; if the file text is null or
        // empty, models stays null.
        initData();
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(),3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // The header goes in before the adapter is set, so it sits above the grid.
        mRecyclerView.addHeaderView(getHeader());
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Nothing is reloaded, so the spinner is stopped at once.
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mRecyclerView.loadMoreComplete();
            }
        });
        CommonAdapter adapter = new CommonAdapter(getContext(), R.layout.fragment_more_item, models) {
            @Override
            public void convert(final ViewHolder holder, final Object ob) {
                final Model m = (Model) ob;
                holder.setText(R.id.enter_name, m.getModelName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is turned into a string by concatenation and passed as the
                        // dialog's second argument.
                        getBaseActivity().showDialog(m.getModelName(), "" + holder.getPosition(), true);
                    }
                });
            }
        };
        mRecyclerView.setAdapter(adapter);
    }

    private void initData() {
        String data = ParseEntity.getJsonStringFromAssets(getActivity(), "models.json");
        // A null or empty file text skips parsing and leaves models unset.
        if (data != null && !data.equals("")) {
            models = new ParseEntity<Model[]>().parse(data, Model[].class);
        }
    }

    private View getHeader() {
        // The content view is passed only to resolve layout params. With attachToRoot false the
        // header is not added there; XRecyclerView places it.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.recyclerview_header, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
        ViewPager vp_img = (ViewPager) view.findViewById(R.id.vp_img);
        final LinearLayout ly_bottom = (LinearLayout) view.findViewById(R.id.ly_bottom);
        List<String> urls = new ArrayList<>();
        urls.add("http://ww1.sinaimg.cn/mw690/7f0b4796gw1f3af7ykrlgj20bb0dlq53.jpg");
        urls.add("http://ww3.sinaimg.cn/mw690/7f0b4796gw1f3af7z866fj20c80ik76v.jpg");
        urls.add("http://ww3.sinaimg.cn/mw690/7f0b4796gw1f3af7y40jdj20c80icabt.jpg");
        // This list is filled by getvp_items before setPoint and the page listener read it, so the
        // call order below matters.
        final List<ImageView> viewpoints = new ArrayList<>();
        ImgPagerAdapter imgadapter = new ImgPagerAdapter(getvp_items(urls, viewpoints));
        // Marks the first page's dot, because onPageSelected is not called for the initial page.
        setPoint(ly_bottom, 0, viewpoints);
        vp_img.setAdapter(imgadapter);
        vp_img.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setPoint(ly_bottom, position, viewpoints);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        return view;
    }

    /**
     * For each address it inflates one page and loads the image into it through the activity's
     * image loader. It also creates one dot with 6 pixels of side padding. Both lists grow in
     * step, so page i pairs with dot i; three addresses give three pages and three dots.
     */
    private List<View> getvp_items(List<String> urls, List<ImageView> viewpoints) {
        List<View> vp_items = new ArrayList<>();
        for (String url : urls) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_img_item, (ViewGroup) getActivity().findViewById(android.R.id.content), false);
            ImageView iv_img = (ImageView) view.findViewById(R.id.iv_img);
            getActivityImageLoader().displayImage(url, iv_img, Options.getDefaultOptions());
            vp_items.add(view);
            ImageView img = new ImageView(getActivity());
            img.setPadding(6, 0, 6, 0);
            img.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            viewpoints.add(img);
        }
        return vp_items;
    }

    /**
     * The same ImageView objects are re-added on each call, so all children are removed first; a
     * view that already has a parent cannot be added again. A position outside the list shows
     * every dot as unselected.
     */
    public void setPoint(LinearLayout ly_bottom, int position, List<ImageView> viewpoints) {
        ly_bottom.removeAllViews();
        for (int i = 0; i < viewpoints.size(); i++) {
            if (i == position) {
                viewpoints.get(i).setImageResource(R.drawable.oval_blue_small);
            } else {
                viewpoints.get(i).setImageResource(R.drawable.oval_blue_white);
            }
            ly_bottom.addView(viewpoints.get(i));
        }
    }
}
