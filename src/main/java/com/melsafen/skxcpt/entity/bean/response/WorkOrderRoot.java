package com.melsafen.skxcpt.entity.bean.response;

import com.melsafen.skxcpt.entity.BaseData;
import com.melsafen.skxcpt.entity.bean.WorkBody;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;

import java.util.List;

/**
 * Reply of getMyWorkOrderList.do: one page of orders under "result". The old API's getWorkOrder.do
 * answers its order under "result" and the order's check bodies under "data".
 */
public class WorkOrderRoot extends BaseData {
    private List<WorkOrderJson> result;
    private List<WorkBody> data;

    public List<WorkOrderJson> getResult() {
        return result;
    }

    public List<WorkBody> getData() {
        return data;
    }
}
