/*
 * Checks the installed app version against the server and then shows an update dialog, an "already
 * latest" message or a short failure toast. checkUpdata builds a new UpdateDialog on each call and
 * caches the installed versionName in a static field the first time it is read. It then posts the
 * shared static request through the shared HttpModelGetInfo, and the callback hides the optional
 * waiting view before deciding what to show. getUpdateDialog returns the dialog from the latest
 * call, or null before any call.
 */
package com.melsafen.skxcpt.bigjin.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melsafen.skxcpt.R;
import com.melsafen.skxcpt.app.HttpStatus;
import com.melsafen.skxcpt.bigjin.dialog.UpdateDialog;
import com.melsafen.skxcpt.bigjin.jsonbean.Version;
import com.melsafen.skxcpt.bigjin.requestbean.UpdataRequest;
import com.melsafen.skxcpt.model.impl.HttpModelGetInfo;
import com.melsafen.skxcpt.model.impl.HttpModelImpl;

/** 
 * Update版本检查 并更新界面
 */
public class UpdataUtil {
	
	private static UpdateDialog myDialog=null;
	
	private static UpdataRequest request=new UpdataRequest();
	private static HttpModelGetInfo mHttpModelGetInfo=new HttpModelGetInfo();
	
	/**
	 * Filled once per process and reused by every later check, so the package lookup runs only
	 * until it first succeeds.
	 */
	private static String nowVersion=null;
	
	public static UpdateDialog getUpdateDialog(){
		return myDialog;
	}
	/***
	 * 
	 * @param context
	 * @param v 等待框
	 * @param needShowOK 是否需要显示最新版本提示
	 * @param iscancle 是否能取消
	 */
	public static void checkUpdata(final Context context,final View v,final boolean needShowOK,boolean iscancle){
		myDialog=new UpdateDialog(context, R.style.UpdateDialog);
		myDialog.setCancelable(iscancle);
		if(nowVersion==null){
			try {
				nowVersion=context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
			}catch (Exception e){
				Toast.makeText(context, "未知原因,获取当前版本号失败", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		String url="https://203.0.113.10:8800/nxhzz_2017/api/util/getVersion.do";
		mHttpModelGetInfo.GetInfo(context, request, url, HttpModelImpl.Post, null, new HttpModelGetInfo.GetHttpResult() {
			
			@Override
			public void getResult(final String result, String tag) {
				// Both callbacks hide the waiting view, so it goes away on success and on network
				// error alike.
				if(v!=null){
					v.setVisibility(View.GONE);
				}
				if(!TextUtils.isEmpty(result)){
					try {
						Version version=new Gson().fromJson(result, Version.class);
						// A reply that parses but carries a status other than HttpStatus.SUCCESS
						// gets the same failure toast.
						if(version.getStatus()!=HttpStatus.SUCCESS){
							Toast.makeText(context, "未知错误，版本号获取失败", Toast.LENGTH_SHORT).show();
							return ;
						}
						// This is plain string inequality, not an ordering: a local "1.2" against
						// a server "1.1" still shows the update dialog.
						if(!nowVersion.equals(version.getAndroidVersion())){
					
							// The download URL is set before show so the dialog has its target
							// when the user acts on it.
							myDialog.setUrl(version.getAndroidDownloadUrl());
							myDialog.show(nowVersion, version.getAndroidVersion(), version.getAndroidSize(), version.getAndroidVersionNote());

						}else{
							// When needShowOK is false, the up-to-date case shows nothing at all.
							if(needShowOK){
								new MaterialDialog.Builder(context)
										.title("检查更新")
										.content("已经是最新版")
										.positiveText("确定")
										.callback(new MaterialDialog.ButtonCallback() {
											@Override
											public void onPositive(MaterialDialog dialog) {
												super.onPositive(dialog);
												dialog.dismiss();
											}})
										.show();
							}
						}
						
					} catch (JsonSyntaxException e) {
						// Malformed JSON ends here with the same toast as the other failures.
						e.printStackTrace();
						Toast.makeText(context, "未知错误，版本号获取失败", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(context, "未知错误，版本号获取失败", Toast.LENGTH_SHORT).show();
				}
			}
			
			@Override
			public void getError(int errorCode, String errorInfo, String tag) {
				if(v!=null){
					v.setVisibility(View.GONE);
				}
				Toast.makeText(context, "未知错误，版本号获取失败", Toast.LENGTH_SHORT).show();
			}
		});
		
	}
	
	

}
