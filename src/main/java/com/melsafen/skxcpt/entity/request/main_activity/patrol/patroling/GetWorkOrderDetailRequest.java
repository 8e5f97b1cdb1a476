/*
 * Carries the apiKey, userId and workId fields of a work order detail request, each stored
 * unchanged from the constructor argument of the same position.
 */
package com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * getWorkOrderDetailNew.do. Note the order: apiKey first.
 */
public class GetWorkOrderDetailRequest extends BaseRequest {
    private String apiKey;
    private String userId;
    private String workId;

    public GetWorkOrderDetailRequest(String apiKey, String userId, String workId) {
        this.apiKey = apiKey;
        this.userId = userId;
        this.workId = workId;
    }
}
