package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.db;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A media file added to a work index on the device and not yet saved to the server.
 * mediaId = userId + workId + indexId; mediaType and uploadType take MediaStatus' values.
 */
@Table(a = "workIndexMediaDb")
public class WorkIndexMediaDb {
    private int _id;
    private String mediaId;
    private String filePath;
    private int mediaType;
    private int uploadType;
    private String remarks;

    public WorkIndexMediaDb() {
    }

    public WorkIndexMediaDb(String mediaId, String filePath, int mediaType, int uploadType, String remarks) {
        this.mediaId = mediaId;
        this.filePath = filePath;
        this.mediaType = mediaType;
        this.uploadType = uploadType;
        this.remarks = remarks;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getUploadType() {
        return uploadType;
    }

    public void setUploadType(int uploadType) {
        this.uploadType = uploadType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
