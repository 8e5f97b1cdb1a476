/*
 * Serializable item for a nearby-river result: river name, river code and administrative area as
 * strings, plus a project id.
 */
package com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling;

import java.io.Serializable;

/**
 * 获取附近河流
 */

public class GetNearRiverResult implements Serializable {
    /**
     * 河流名称
     */
    private String rvnm;
    /**
     * 河流编码
     */
    private String rvcd;
    /**
     * 所属行政区划
     */
    private String adnm;

    /**
     * A boxed Integer, so it stays null when never set instead of reading 0, and unboxing it into
     * an int while null throws NullPointerException.
     */
    private Integer projectId;

    public String getRvnm() {
        return rvnm;
    }

    public void setRvnm(String rvnm) {
        this.rvnm = rvnm;
    }

    public String getRvcd() {
        return rvcd;
    }

    public void setRvcd(String rvcd) {
        this.rvcd = rvcd;
    }

    public String getAdnm() {
        return adnm;
    }

    public void setAdnm(String adnm) {
        this.adnm = adnm;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }
}
