package com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling;

import java.io.Serializable;
import java.util.List;

/**
 * One node of a work order's index tree. A null or empty sonList makes a leaf. id is an integer
 * string; result is "1" to "4".
 */
public class WorkOrderWorkIndexListJson implements Serializable {
    private String id;
    private String indexName;
    private String result;
    private List<WorkOrderWorkIndexListJson> sonList;

    public String getId() {
        return id;
    }

    public String getIndexName() {
        return indexName;
    }

    public String getResult() {
        return result;
    }

    public List<WorkOrderWorkIndexListJson> getSonList() {
        return sonList;
    }
}
