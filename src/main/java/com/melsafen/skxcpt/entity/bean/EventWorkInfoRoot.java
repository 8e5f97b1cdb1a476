package com.melsafen.skxcpt.entity.bean;

import com.melsafen.skxcpt.entity.BaseData;

/**
 * Reply of getEventWorkInfo.do: status and msg from BaseData, the event under "result".
 */
public class EventWorkInfoRoot extends BaseData {
    private EventWorkInfo result;

    public EventWorkInfo getResult() {
        return result;
    }
}
