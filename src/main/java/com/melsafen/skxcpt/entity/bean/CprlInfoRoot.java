package com.melsafen.skxcpt.entity.bean;

import com.melsafen.skxcpt.entity.BaseData;

/**
 * Reply of getCprlInfo.do: status and msg from BaseData, the complaint under "result".
 */
public class CprlInfoRoot extends BaseData {
    private CprlInfo result;

    public CprlInfo getResult() {
        return result;
    }
}
