package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.db;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * A media file added to a work index on the device and not yet saved to the server.
 * mediaId = userId + workId + indexId; mediaType and uploadType take MediaStatus' values.
 */
@Table(name = "workIndexMediaDb")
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

    public String getFilePath() {
        return filePath;
    }

    public String getRemarks() {
        return remarks;
    }
}
