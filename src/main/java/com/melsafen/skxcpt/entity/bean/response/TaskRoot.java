package com.melsafen.skxcpt.entity.bean.response;

import com.melsafen.skxcpt.entity.BaseData;
import com.melsafen.skxcpt.entity.response.main_activity.patrol.WorkOrderJson;

import java.util.List;

/**
 * Reply of the old server's findWorkByType.do: the orders under "data".
 */
public class TaskRoot extends BaseData {
    private List<WorkOrderJson> data;

    public List<WorkOrderJson> getData() {
        return data;
    }
}
