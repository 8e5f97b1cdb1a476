/*
 * Request naming the user, the API key and the work order to end, with all three fields fixed by
 * the constructor and no getters or setters.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.entity.request;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * endWorkOrder.do.
 */
public class EndWorkOrderRequest extends BaseRequest {
    private String userId;
    private String apiKey;
    private String workId;

    public EndWorkOrderRequest(String userId, String apiKey, String workId) {
        this.userId = userId;
        this.apiKey = apiKey;
        this.workId = workId;
    }
}
