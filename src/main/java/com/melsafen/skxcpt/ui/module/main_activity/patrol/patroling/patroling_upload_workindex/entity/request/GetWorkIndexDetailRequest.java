/*
 * Request that identifies one index within one work order, where indexId narrows workId, sent with
 * the user id and API key; every field is fixed by the constructor.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.request;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * getWorkIndexDetailNew.do: what was saved for one index of a work order.
 */
public class GetWorkIndexDetailRequest extends BaseRequest {
    private String userId;
    private String apiKey;
    private String workId;
    private String indexId;

    public GetWorkIndexDetailRequest(String userId, String apiKey, String workId, String indexId) {
        this.userId = userId;
        this.apiKey = apiKey;
        this.workId = workId;
        this.indexId = indexId;
    }
}
