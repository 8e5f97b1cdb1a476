/*
 * Shows a list of menu entries read from the models.json asset, on a list whose refresh finishes
 * at once and whose load-more is turned off. Of the row clicks, only the sixth row (position 5)
 * does anything. A tap there starts a download of an APK file to G.UPDATE_APP_SAVE_PATH, or stops
 * it if one is already running. Progress appears as a notification, and the file is installed when
 * it finishes. getvp_items and setPoint build image pages and their dot indicators for a pager.
 */
package com.melsafen.skxcpt.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.G;
import com.melsafen.skxcpt.base.BaseFragment;
import com.melsafen.skxcpt.entity.Model;
import com.melsafen.skxcpt.entity.ParseEntity;
import com.melsafen.skxcpt.utils.DownFileUtil.DownFile;
import com.melsafen.skxcpt.utils.DownFileUtil.DownFileInf;
import com.melsafen.skxcpt.utils.NotificationUtil.NotificationHelper;
import com.melsafen.skxcpt.utils.Options;
import com.zhy.base.adapter.ViewHolder;
import com.zhy.base.adapter.recyclerview.CommonAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FragmentSetting extends BaseFragment {
    XRecyclerView mRecyclerView;
    List<Model> models;
    /**
     * A single DownFile instance is kept for the fragment's whole life, so a later tap can check
     * isDowning on the same object and stop a download that is running.
     */
    DownFile mDownFile = new DownFile();


    @Override
    public int getLayoutRes() {
        return R.layout.fragment_setting;
    }

    @Override
    public void initView() {
        mRecyclerView = (XRecyclerView) mLayoutView.findViewById(R.id.recyclerview);

        // Must run before the adapter is built, because the adapter is given the models list
        // reference. If the asset is missing or empty, models stays null.
        initData();

        //设置布局管理器
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);//设置刷新样式
        mRecyclerView.setLoadingMoreProgressStyle(7);
        mRecyclerView.setArrowImageView(R.mipmap.iconfont_downgrey);
        // Load-more is turned off and refresh finishes at once, because the list comes from a
        // fixed asset and there is nothing to reload.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mRecyclerView.refreshComplete();
            }

            @Override
            public void onLoadMore() {
                mRecyclerView.loadMoreComplete();
            }
        });

        CommonAdapter commonAdapter = new CommonAdapter(getContext(), R.layout.fragment_setting_item, models) {
            @Override
            public void convert(final ViewHolder holder, Object o) {
                Model model = (Model) o;

                holder.setText(R.id.enter_name, model.getModelName());
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rows at positions 0 to 4 have no action. Only the sixth row starts
                        // or stops the download.
                        switch (holder.getPosition()) {
                            case 0:
                                break;
                            case 1:
                                break;
                            case 2:
                                break;
                            case 3:
                                break;
                            case 4:
                                break;
                            case 5:
                                // A second tap while a download is running stops it and returns,
                                // so it does not start again.
                                if (mDownFile.isDowning) {
                                    mDownFile.StopDown();
                                    return;
                                }
                                // Creates the storage directory first so that the downloaded file
                                // has somewhere to be saved.
                                File filepath = new File(G.STORAGEPATH);
                                if (!filepath.exists()) {
                                    filepath.mkdirs();
                                }
                                mDownFile.StartDown("http://gdown.baidu.com/data/wisegame/c17a5bf6bc57e3cb/weibo_2165.apk",
                                        G.UPDATE_APP_SAVE_PATH, new DownFileInf() {
                                            @Override
                                            public void onGetFileOnLoading(long total, long current) {
                                                // The percentage is worked out in floating point and
                                                // then cut down to an int. For example, 512 of 2048
                                                // bytes gives 25%.
                                                NotificationHelper.sendDefaultNotice("正在下载"
                                                        , (int)(current*1.0/total*100)+"%"
                                                        , R.mipmap.ic_launcher, R.string.app_name);
                                            }

                                            @Override
                                            public void onGetFileSuccess(Object object2File) {
                                                NotificationHelper.clearNotification(R.string.app_name);
                                                DownFile.installApp(new File(G.UPDATE_APP_SAVE_PATH));

                                            }

                                            @Override
                                            public void onGetFileFailure(Throwable error, int statusCode, String msg) {
                                                // A status of 0 shows a pause message. 416 (HTTP
                                                // Range Not Satisfiable) is taken to mean the file
                                                // is already complete, so it is installed. Any other
                                                // failure removes the progress notification.
                                                if (statusCode == 0) {
                                                    showToast("暂停下载");
                                                } else if (statusCode == 416) {
                                                    DownFile.installApp(new File(G.UPDATE_APP_SAVE_PATH));
                                                }else {
                                                    NotificationHelper.clearNotification(R.string.app_name);
                                                }
                                            }
                                        });
                                break;
                        }
                    }
                });
            }
        };
        mRecyclerView.setAdapter(commonAdapter);
    }

    private void initData() {
        // A null or empty asset leaves models unset, with no error reported.
        String json = ParseEntity.getJsonStringFromAssets(getActivity(), "models.json");
        if (json == null || json.equals("")) {
            return;
        }
        // The JSON is parsed as an array of Model and stored as the list that the adapter shows.
        models = new ParseEntity<Model>().parse(json, Model[].class);
    }

    /**
     * Creates one page view and one dot ImageView for each URL, in URL order. The dots are added
     * to the caller's ivPoints list, and the pages are returned.
     */
    private List<View> getvp_items(List<String> urls, List<ImageView> ivPoints) {
        List<View> vp_items = new ArrayList<View>();

        for (String url : urls) {
            //获取布局文件填充得到的View
            View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.viewpager_img_item,
                    (ViewGroup) getActivity().findViewById(android.R.id.content), false);
            //获取相应的图片控件
            ImageView iv = (ImageView) itemView.findViewById(R.id.iv_img);
            //使用图片加载框架加载图片到图片控件中
            getActivityImageLoader().displayImage(url, iv, Options.getDefaultOptions());
            //将View 添加到viewpage中展示的元素中
            vp_items.add(itemView);

            //创建多个点作为轮换指示
            ImageView ivPoint = new ImageView(getActivity());
            // Padding is set in raw pixels, 6 on the left and 6 on the right, so the dots keep a
            // small gap between them.
            ivPoint.setPadding(6, 0, 6, 0);
            //设置控件属性
            ivPoint.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            //将点添加到集合中
            ivPoints.add(ivPoint);
        }

        return vp_items;

    }


    /**
     * 设置viewpage点的数量以及选中的点
     *
     * @param ll           存放点的容器
     * @param index        当前选中点的下标
     * @param ivPointLists 存放点的集合
     */
    public void setPoint(LinearLayout ll, int index, List<ImageView> ivPointLists) {
        //先清楚之前的点，然后再设置
        ll.removeAllViews();
        // The dot at index is drawn with the blue drawable and the rest with the white one. An
        // index outside the list leaves no dot highlighted.
        for (int i = 0; i < ivPointLists.size(); i++) {

            if (i == index) {
                ivPointLists.get(i).setImageResource(R.drawable.oval_blue_small);
            } else {
                ivPointLists.get(i).setImageResource(R.drawable.oval_blue_white);
            }
            ll.addView(ivPointLists.get(i));
        }

    }
}
