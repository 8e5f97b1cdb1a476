package com.melsafen.skxcpt.entity.bean;

import java.io.Serializable;

/**
 * A document of a check item (old server), also used as a display holder for media. The full URL
 * is hostPath + path.
 */
public class WorkDoc implements Serializable {
    /**
     * picture/jpeg/jpg/image/img/gif, voice, video/mp4, document
     */
    private String type;
    private String hostPath;
    private String path;
    /**
     * Caption or remark of the file.
     */
    private String safetyName;
    /**
     * Shown under audio and video tiles.
     */
    private String times;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHostPath() {
        return hostPath;
    }

    public void setHostPath(String hostPath) {
        this.hostPath = hostPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSafetyName() {
        return safetyName;
    }

    public void setSafetyName(String safetyName) {
        this.safetyName = safetyName;
    }

    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }
}
