package com.melsafen.skxcpt.entity.bean.response;

import com.melsafen.skxcpt.entity.BaseData;
import com.melsafen.skxcpt.entity.bean.WorkSafety;

import java.util.List;

/**
 * Reply of the old server's getWorkSafetyByBody.do: the check items under "data".
 */
public class WorkSafetyRoot extends BaseData {
    private List<WorkSafety> data;

    public List<WorkSafety> getData() {
        return data;
    }
}
