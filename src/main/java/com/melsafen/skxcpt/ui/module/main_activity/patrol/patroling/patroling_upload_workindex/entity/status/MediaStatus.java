/*
 * Integer codes for media: 0 to 2 name the kind (picture, voice, video) and 0 or 1 mark the upload
 * state, so the same number means different things in each set.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.status;

public class MediaStatus {


	//媒体种类
	/**
	 * 拍照
	 */
	public static final int mediaType_picture = 0;
	/**
	 * 录音
	 */
	public static final int mediaType_voice = 1;
	/**
	 * 视频
	 */
	public static final int mediaType_video = 2;


	//上传情况
	/**
	 * "未上传"
	 */
	public static final int uploadType_notupload = 0;
	/**
	 * "已上传"
	 */
	public static final int uploadType_uploaded = 1;


}
