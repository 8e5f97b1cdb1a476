package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.base.BaseRequest;
import com.melsafen.skxcpt.entity.bean.WorkSafety;

/**
 * updateSafety.do (old server): the result and remarks of one check item.
 */
public class RequestUpdateSafety extends BaseRequest {
    private String apiKey;
    private String userId;
    private String id;
    private String result;
    private String remarks;

    public RequestUpdateSafety() {
    }

    // Starts from the item's current values, so a call that sets only one of them keeps the other.
    public void SetOriginalParamenter(WorkSafety workSafety) {
        if (workSafety != null) {
            this.result = workSafety.getResult();
            this.remarks = workSafety.getRemarks();
        }
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
