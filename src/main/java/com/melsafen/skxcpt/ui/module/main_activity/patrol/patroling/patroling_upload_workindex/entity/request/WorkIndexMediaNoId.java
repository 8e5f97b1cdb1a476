package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.request;

/**
 * One media file as sent in the image/voice/video arrays of SaveWorkIndexDetailRequest.
 */
public class WorkIndexMediaNoId {
    private String filePath;
    private String remarks;

    public WorkIndexMediaNoId(String filePath, String remarks) {
        this.filePath = filePath;
        this.remarks = remarks;
    }
}
