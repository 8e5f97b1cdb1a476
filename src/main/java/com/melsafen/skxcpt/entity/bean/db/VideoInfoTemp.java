/*
 * Plain record mapped by the afinal table annotation to videoInfoTemp, holding a video file path,
 * a voice file name, a long time value, a text flag for immediate upload and an int _id.
 */
package com.melsafen.skxcpt.entity.bean.db;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 *
 * 视频对象
 */

@Table(name = "videoInfoTemp")
public class VideoInfoTemp {
    private String videoFilePath;
    private String voiceFileName;
    /**
     * A long with no unit fixed here; it holds whatever the caller stores.
     */
    private long videoFileTime;

    /**
     * Kept as a String, not a boolean, so the flag is stored and compared as text.
     */
    private String immediatelyUpload;

    public VideoInfoTemp() {
    }

    /**
     * Fills every field except _id, which stays 0 until set_id is called.
     */
    public VideoInfoTemp(String videoFilePath, String  voiceFileName, long videoFileTime, String immediatelyUpload) {
        this.videoFilePath = videoFilePath;
        this.voiceFileName = voiceFileName;
        this.videoFileTime = videoFileTime;
        this.immediatelyUpload = immediatelyUpload;
    }

    /**
     * The accessors keep the underscore of the field name: get_id and set_id.
     */
    private int _id;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getVideoFilePath() {
        return videoFilePath;
    }

    public void setVideoFilePath(String videoFilePath) {
        this.videoFilePath = videoFilePath;
    }

    public String getVoiceFileName() {return voiceFileName;}

    public void setVoiceFileName(String voiceFileName) {this.voiceFileName = voiceFileName;}

    public long getVideoFileTime() {
        return videoFileTime;
    }

    public void setVideoFileTime(long videoFileTime) {
        this.videoFileTime = videoFileTime;
    }

    public String getImmediatelyUpload() {
        return immediatelyUpload;
    }

    public void setImmediatelyUpload(String immediatelyUpload) {
        this.immediatelyUpload = immediatelyUpload;
    }
}
