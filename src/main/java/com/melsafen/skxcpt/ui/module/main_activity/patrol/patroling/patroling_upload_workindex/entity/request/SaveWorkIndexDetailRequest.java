package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.request;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * saveWorkIndexDetailNew.do: the result of one index with its new media. image, voice and video
 * each hold a JSON array of WorkIndexMediaNoId, or "" when there is none.
 */
public class SaveWorkIndexDetailRequest extends BaseRequest {
    private String userId;
    private String apiKey;
    private String workId;
    private String indexId;
    /**
     * "1" 正常, "2" 一般, "3" 较严重, "4" 严重
     */
    private String result;
    private String remarks;
    /**
     * 巡查原因: the checked labels joined with ","
     */
    private String reason;
    private String image;
    private String voice;
    private String video;
    private String longitude;
    private String latitude;

    public SaveWorkIndexDetailRequest(String userId, String apiKey, String workId, String indexId,
                                      String result, String remarks, String reason, String image,
                                      String voice, String video, String longitude, String latitude) {
        this.userId = userId;
        this.apiKey = apiKey;
        this.workId = workId;
        this.indexId = indexId;
        this.result = result;
        this.remarks = remarks;
        this.reason = reason;
        this.image = image;
        this.voice = voice;
        this.video = video;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
