/*
 * Serializable detail of one checked item: the result and remark strings, and separate lists of
 * media entries for voice, image and video.
 */
package com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling;

import java.io.Serializable;
import java.util.List;

/**
 * Serializing an instance also needs WorkIndexDetailMediaJson to be Serializable, since its lists
 * hold those entries.
 */
public class WorkIndexDetailJson implements Serializable {
    /**
     * 结果
     */
    private String result;
    /**
     * 备注
     */
    private String remark;
    /**
     * 音频
     */
    private List<WorkIndexDetailMediaJson> voice;
    /**
     * 图片
     */
    private List<WorkIndexDetailMediaJson> image;
    /**
     * 视频
     */
    private List<WorkIndexDetailMediaJson> video;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Each media getter returns the stored list itself, or null when nothing was set, so callers
     * must check before iterating.
     */
    public List<WorkIndexDetailMediaJson> getVoice() {
        return voice;
    }

    public void setVoice(List<WorkIndexDetailMediaJson> voice) {
        this.voice = voice;
    }

    public List<WorkIndexDetailMediaJson> getImage() {
        return image;
    }

    public void setImage(List<WorkIndexDetailMediaJson> image) {
        this.image = image;
    }

    public List<WorkIndexDetailMediaJson> getVideo() {
        return video;
    }

    public void setVideo(List<WorkIndexDetailMediaJson> video) {
        this.video = video;
    }
}
