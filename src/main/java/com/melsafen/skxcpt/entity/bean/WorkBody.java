package com.melsafen.skxcpt.entity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 检查主体 with its check items. The list starts empty, never null, because the expandable adapter
 * counts it and the task screen removes and inserts items in it.
 */
public class WorkBody implements Serializable {
    private String bodyName;
    private List<WorkSafety> safetylist = new ArrayList<>();

    public String getBodyName() {
        return bodyName;
    }

    public List<WorkSafety> getSafetylist() {
        return safetylist;
    }
}
