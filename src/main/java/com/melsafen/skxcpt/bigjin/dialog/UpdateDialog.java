/*
 * Shows an update prompt in a dialog, downloads the new APK when its button is tapped, and then
 * opens the system installer on the file. A caller sets the download address with setUrl and fills
 * in the text with show(...). onClick builds a target path under external storage and hands it to
 * downfile, whose DownFile callbacks call setText for progress, setError on failure, and
 * setDownloadOK plus an immediate install on success. setText, setError and setDownloadOK are
 * public, so another component can drive the same progress views. Each state change replaces the
 * update button's click listener, which changes what a tap does.
 */
package com.melsafen.skxcpt.bigjin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.utils.DownFileUtil.DownFile;
import com.melsafen.skxcpt.utils.DownFileUtil.DownFileInf;

import java.io.File;

/**
 * 更新窗口
 *
 */
public class UpdateDialog extends Dialog implements View.OnClickListener {
    @Bind(R.id.id_tv_version)
    TextView tv_version;
    @Bind(R.id.id_tv_size)
    TextView tv_size;
    @Bind(R.id.id_tv_content)
    TextView tv_content;
    @Bind(R.id.id_btn_update)
    Button btn_update;
    @Bind(R.id.id_pb)
    ProgressBar pb;
    @Bind(R.id.id_v)
    View v;

    /**
     * Download address read by every click handler, which calls url.isEmpty() on it, so setUrl
     * must be called before the button is tapped.
     */
    private String url;

    public UpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The downloader exists from construction on, so downfile normally reuses this one
        // instance.
        downFile = new DownFile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update);
        // Binding must follow setContentView, because the views are looked up in the layout just
        // set; the listener and setMax calls below use the bound fields.
        ButterKnife.bind(this);
        btn_update.setOnClickListener(this);
        tv_content.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Progress values are percentages, so the bar's range is 0 to 100.
        pb.setMax(100);
    }

    /**
     * 显示窗口
     */
    public void show(String current_version, String new_version, String version_size, String version_info) {
        try {
            // show() comes first so that onCreate has run and the view fields are bound before the
            // text is set; any exception here is only printed.
            show();
            tv_version.setText("当前版本:" + current_version + " 最新版:" + new_version);
            // An empty size shows as unknown; otherwise a value such as 12.5 is shown with an M
            // suffix, as 12.5M.
            if (!version_size.isEmpty()) {
                tv_size.setText("版本大小:" + version_size + "M");
            } else {
                tv_size.setText("版本大小:" + "未知");
            }
            if (version_info == null || version_info.isEmpty()) {
                version_info = "无简介";
            }
            // The notes are parsed as HTML, so markup in version_info renders as styled text; null
            // or empty notes become a fixed placeholder.
            tv_content.setText(Html.fromHtml(version_info));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_update:
                if (url.isEmpty()) {
                    dismiss();
                    Toast.makeText(getContext(), "下载地址错误！", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "开始下载", Toast.LENGTH_SHORT).show();
                    // While the download runs, the dialog can't be cancelled and the button is
                    // disabled, so a second tap can't start a parallel download.
                    setCancelable(false);
                    btn_update.setEnabled(false);
                    //下载路径，如果路径无效了，可换成你的下载路径
                    String mSavePath = Environment.getExternalStorageDirectory() + "/LQUpdate/";
                    // The name is the part after the last slash: for a url ending in /files/app it
                    // is app, saved as LQUpdate/app.apk; with no slash, lastIndexOf returns -1 and
                    // the whole url is used.
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    File pathFile = new File(mSavePath);
                    if (!pathFile.exists()) {
                        // Creates the folder and any missing parents; the result is not checked.
                        pathFile.mkdirs();
                    }
                    File file = new File(mSavePath + fileName + ".apk");
                    downfile(url, file.getAbsolutePath());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Hides view v, shows the progress bar and mirrors the percentage in the button label; runs on
     * every progress callback.
     */
    public void setText(int progress) {
        v.setVisibility(View.GONE);

        pb.setVisibility(View.VISIBLE);
        pb.setProgress(progress);
        btn_update.setText("正在下载：" + progress + "%");
    }

    /**
     * Resets the bar, shows v again and re-enables the button with a retry handler that repeats
     * the onClick download steps, without the start toast.
     */
    public void setError() {
        pb.setProgress(0);
        v.setVisibility(View.VISIBLE);
        pb.setVisibility(View.GONE);
        btn_update.setText("下载失败，点击重试");
        btn_update.setEnabled(true);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (url.isEmpty()) {
                    dismiss();
                    Toast.makeText(getContext(), "下载地址错误！", Toast.LENGTH_SHORT).show();
                } else {
                    btn_update.setEnabled(false);
                    //下载路径，如果路径无效了，可换成你的下载路径
                    String mSavePath = Environment.getExternalStorageDirectory() + "/LQUpdate/";
                    String fileName = url.substring(url.lastIndexOf("/") + 1);
                    File pathFile = new File(mSavePath);
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    File file = new File(mSavePath + fileName + ".apk");
                    downfile(url, file.getAbsolutePath());
                }
            }
        });
    }

    /**
     * Turns the button into an install trigger for the file at path; its listener repeats the
     * install intent that downfile's success callback already fires once.
     */
    public void setDownloadOK(final String path) {
        btn_update.setText("点击安装");
        btn_update.setEnabled(true);
        btn_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File f = new File(path);
                Intent i = new Intent(Intent.ACTION_VIEW);
                // From API 24 (N) a file URI can't be handed to another app, so the APK goes
                // through FileProvider with a read grant, and setFlags leaves only that flag; the
                // authority must match the app's FileProvider. Older versions use a file URI in a
                // new task.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(getContext(), "com.melsafen.skxcpt.fileProvider", f);
                    i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    i.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(i);
            }
        });
    }

    /**
     * Kept as a field so that the callbacks can call StopDown on the same instance that started
     * the download.
     */
    DownFile downFile = null;

    private void downfile(String url, final String path) {
        if (downFile == null)
            downFile = new DownFile();
        downFile.StartDown(url, path, new DownFileInf() {
            @Override
            public void onGetFileOnLoading(long total, long current) {
                // Integer percentage: current 512 of total 2048 gives 100*512/2048 = 25;
                // multiplying first keeps the fraction from truncating to 0.
                int value = (int) (100 * current / total);
                setText(value);
            }

            @Override
            public void onGetFileSuccess(Object result) {
                // On success the downloader is stopped, the button becomes an install trigger and
                // the installer opens at once.
                downFile.StopDown();
                setDownloadOK(path);
                File f = new File(path);
                Intent i = new Intent(Intent.ACTION_VIEW);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri contentUri = FileProvider.getUriForFile(getContext(), "com.melsafen.skxcpt.fileProvider", f);
                    i.setDataAndType(contentUri, "application/vnd.android.package-archive");
                } else {
                    i.setDataAndType(Uri.fromFile(f), "application/vnd.android.package-archive");
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                getContext().startActivity(i);
            }

            @Override
            public void onGetFileFailure(Throwable t, int errorNo, String strMsg) {
                // Failure resets the UI for a retry before the downloader is stopped.
                setError();
                downFile.StopDown();
            }
        });
    }
}
