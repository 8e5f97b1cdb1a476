package com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling;

import com.melsafen.skxcpt.entity.BaseData;

import java.util.List;

/**
 * Reply of getNearRiverList.do: the rivers near the point under "result".
 */
public class GetNearRiverList extends BaseData {
    private List<GetNearRiverResult> result;

    public List<GetNearRiverResult> getResult() {
        return result;
    }
}
