package com.melsafen.skxcpt.entity.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One check item of a work order (old server). id is the record id sent back on updates; safetyId
 * is the item's own id. The doc list starts empty so that new docs can be appended to it.
 */
public class WorkSafety implements Serializable {
    private String id;
    private String safetyId;
    private String safetyName;
    /**
     * "1" to "4" on the upload screen, "1"/"0" from the check box of the old task screen.
     */
    private String result;
    private String remarks;
    private List<WorkDoc> doclist = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getSafetyId() {
        return safetyId;
    }

    public String getSafetyName() {
        return safetyName;
    }

    public String getResult() {
        return result;
    }

    public String getRemarks() {
        return remarks;
    }

    public List<WorkDoc> getDoclist() {
        return doclist;
    }

    public void setDoclist(List<WorkDoc> doclist) {
        this.doclist = doclist;
    }
}
