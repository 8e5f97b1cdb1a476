/*
 * Request carrying the remarks for one work order together with the user id and API key; all four
 * fields are set once by the constructor and are never exposed through getters or setters.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.entity.request;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * saveWorkOrderDetail.do: the remarks of a finished patrol.
 */
public class SaveWorkOrderDetailRequest extends BaseRequest {
    private String userId;
    private String apiKey;
    private String workId;
    private String remarks;

    public SaveWorkOrderDetailRequest(String userId, String apiKey, String workId, String remarks) {
        this.userId = userId;
        this.apiKey = apiKey;
        this.workId = workId;
        this.remarks = remarks;
    }
}
