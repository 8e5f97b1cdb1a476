package com.melsafen.skxcpt.entity.bean.response;

import com.melsafen.skxcpt.entity.BaseData;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;

import java.util.List;

/**
 * Reply of getMyWorkOrderList.do: one page of orders under "result".
 */
public class WorkOrderRoot extends BaseData {
    private List<WorkOrderJson> result;

    public List<WorkOrderJson> getResult() {
        return result;
    }
}
