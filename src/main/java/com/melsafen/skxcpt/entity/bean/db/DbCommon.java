/*
 * Type tag constants for image, video and voice files; each value equals its constant's name.
 */
package com.melsafen.skxcpt.entity.bean.db;

public class DbCommon {
	public static final String FILE_TYPE_IMAGE = "FILE_TYPE_IMAGE";
	public static final String FILE_TYPE_VIDEO = "FILE_TYPE_VIDEO";
	public static final String FILE_TYPE_VOICE = "FILE_TYPE_VOICE";
}
