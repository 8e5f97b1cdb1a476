/*
 * Request for uploading one batch of track points. It can be built whole with the five-argument
 * constructor, or created empty and filled through the setters. userId, apiKey, workId and
 * sessionKey can only be written, while JSONStr can also be read back.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.service.entity;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * saveWorkPath.do: a batch of track points. JSONStr is a JSON array of PatrolingPoint; sessionKey
 * names the batch.
 */
public class PatrolingSaveWorkPathRequest extends BaseRequest {
    private String userId;
    private String apiKey;
    private String workId;
    private String sessionKey;
    private String JSONStr;

    /**
     * Leaves every field null until the setters fill it.
     */
    public PatrolingSaveWorkPathRequest() {
    }

    public PatrolingSaveWorkPathRequest(String userId, String apiKey, String workId, String sessionKey, String JSONStr) {
        this.userId = userId;
        this.apiKey = apiKey;
        this.workId = workId;
        this.sessionKey = sessionKey;
        this.JSONStr = JSONStr;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setWorkId(String workId) {
        this.workId = workId;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    /**
     * JSONStr is the only field with a getter, so it is the only value that can be read back after
     * it is set.
     */
    public String getJSONStr() {
        return JSONStr;
    }

    public void setJSONStr(String JSONStr) {
        this.JSONStr = JSONStr;
    }
}
