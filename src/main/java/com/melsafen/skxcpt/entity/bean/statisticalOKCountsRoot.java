package com.melsafen.skxcpt.entity.bean;

import com.melsafen.skxcpt.entity.BaseData;

import java.util.List;

/**
 * Reply of statisticalOKCounts.do: one count per order source under "result".
 */
public class statisticalOKCountsRoot extends BaseData {
    private List<statisticalOKCounts> result;

    public List<statisticalOKCounts> getResult() {
        return result;
    }
}
