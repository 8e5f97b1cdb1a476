/*
 * Makes one full-screen ImageView per entry and loads each one through the activity's image
 * loader. A "n/total" label is kept in step with the current page.
 */
package com.melsafen.skxcpt.base;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.model.ImageInfo;
import com.melsafen.skxcpt.net.URLs;
import com.melsafen.skxcpt.utils.ImgPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 全屏图片浏览: 左右滑动浏览 extra "data"(ArrayList&lt;ImageInfo&gt;) 中的图片，从 "index" 页开始，点击图片关闭。
 * 调用方还传入 "bdinfo"(缩略图位置) 与 "type"，这里不需要。
 */
public class PreviewImage extends BaseActivity {

    private ViewPager mViewPager;
    private TextView mIndexText;
    private ArrayList<ImageInfo> data;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_preview_image);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        mViewPager = (ViewPager) findViewById(R.id.preview_image_pager);
        mIndexText = (TextView) findViewById(R.id.preview_image_index);
        // The "data" extra must be present, because the loop below iterates it with no null check.
        data = (ArrayList<ImageInfo>) getIntent().getSerializableExtra("data");
        // When "index" is absent, viewing starts at the first image.
        int index = getIntent().getIntExtra("index", 0);

        List<View> views = new ArrayList<>();
        for (ImageInfo info : data) {
            // Every view is built up front. All images start loading when the screen opens, not
            // page by page.
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // displayImage loads asynchronously, so the view is added to the list before its
            // bitmap arrives.
            mImageloader.displayImage(URLs.toServer(info.url), imageView);
            views.add(imageView);
        }
        mViewPager.setAdapter(new ImgPagerAdapter(views));
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        // ViewPager clamps an out-of-range index. For example, index 5 with 3 images selects item
        // 2.
        mViewPager.setCurrentItem(index);
        // The label reads the pager's clamped item rather than index, and is set here because
        // setting the first item may not call onPageSelected. In the example above it shows "3/3".
        showIndex(mViewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Positions count from zero, so position 0 of 4 images shows "1/4".
        mIndexText.setText((position + 1) + "/" + data.size());
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
