/*
 * Shows a swipeable list of images, remote or local, one full-screen page each, starting at a
 * given index. The caller's list is copied into an ArrayList so it can travel as a Serializable
 * extra. initView reads the list back, builds a state pager adapter over it and keeps the title in
 * step with the selected page. Each page's path goes through URLs.toServer, which rewrites only
 * http and https paths.
 */
package com.melsafen.skxcpt.ui.activity.image;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.base.BaseActivity;
import com.melsafen.skxcpt.net.URLs;
import com.melsafen.skxcpt.ui.custom.TitleBar;
import com.melsafen.skxcpt.ui.fragment.image.ImagePreviewFragmentForUrl;
import com.yongchun.library.model.LocalMedia;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图预览(网络地址或本地文件): 每页一个 ImagePreviewFragmentForUrl，标题栏显示 "第几张/共几张"，点击图片显示/隐藏标题栏
 */
public class ImagePreviewActivityWithUrl extends BaseActivity {
    public static final String EXTRA_PREVIEW_LIST = "previewList";
    public static final String EXTRA_POSITION = "position";

    private TitleBar titleBar;
    private ViewPager viewPager;
    /**
     * Set once in initView; the adapter and showIndex both read its size.
     */
    private List<LocalMedia> images;

    /**
     * 与图片选择库 ImagePreviewActivity 相同的调用形式; selectImages 与 maxSelectNum 在这里只预览不选择，不使用。
     */
    public static void startPreview(Activity context, List<LocalMedia> images, List<LocalMedia> selectImages, int maxSelectNum, int position) {
        Intent intent = new Intent(context, ImagePreviewActivityWithUrl.class);
        // Copying into an ArrayList gives putExtra a Serializable list whatever List type the
        // caller passed.
        intent.putExtra(EXTRA_PREVIEW_LIST, new ArrayList<LocalMedia>(images));
        intent.putExtra(EXTRA_POSITION, position);
        context.startActivity(intent);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_image_preview_with_url);
    }

    @Override
    public void initPresenter() {
    }

    @Override
    @SuppressWarnings("unchecked")
    public void initView() {
        images = (List<LocalMedia>) getIntent().getSerializableExtra(EXTRA_PREVIEW_LIST);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        titleBar = (TitleBar) findViewById(R.id.title_bar);
        titleBar.setLeftView(initleftview());
        findViewById(R.id.header_layout_leftview_container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        viewPager = (ViewPager) findViewById(R.id.preview_pager);
        // A state adapter destroys pages that are off screen and keeps only their saved state, so
        // a long list does not keep every image's fragment alive.
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return ImagePreviewFragmentForUrl.getInstance(URLs.toServer(images.get(position).getPath()));
            }

            @Override
            public int getCount() {
                return images.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        viewPager.setCurrentItem(position);
        // The current item is read back rather than reusing position because ViewPager clamps it:
        // position 7 with 3 images selects page 2 and shows 3/3. The explicit call is needed
        // because selecting page 0 at start fires no onPageSelected.
        showIndex(viewPager.getCurrentItem());
    }

    private void showIndex(int position) {
        // Turns the zero-based page into a one-based count: page 0 of 4 shows 1/4.
        titleBar.setTitle((position + 1) + "/" + images.size());
    }

    /**
     * 显示/隐藏标题栏
     */
    public void switchBarVisibility() {
        titleBar.setVisibility(titleBar.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean isFullScreen() {
        return true;
    }
}
