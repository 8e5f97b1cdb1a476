package com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling;

import java.io.Serializable;

/**
 * One media file saved for a work index: its URL, remark and input time. The upload screen reads
 * the same JSON item as WorkIndexMediaJson, which extends this class.
 */
public class WorkIndexDetailMediaJson implements Serializable {
    private String filePath;
    private String remark;
    private String inputTime;

    public String getFilePath() {
        return filePath;
    }

    public String getRemark() {
        return remark;
    }

    public String getInputTime() {
        return inputTime;
    }
}
