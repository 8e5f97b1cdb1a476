/*
 * Holds one work index's detail as Gson reads it from the server: a check result, remarks, and
 * separate lists of WorkIndexMediaJson entries for voice, image and video. Any key absent from the
 * JSON leaves its field null, the lists included, so readers check before iterating. Being
 * Serializable, it serializes fully only if each WorkIndexMediaJson entry is serializable too.
 */
package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.response;

import java.io.Serializable;
import java.util.List;

public class WorkIndexDetialJson implements Serializable {
    /**
     * 检查结果
     */
    private String result;
    /**
     * 备注
     */
    private String remarks;
    /**
     * 语音文件
     */
    private List<WorkIndexMediaJson> voice;
    /**
     * 图片文件
     */
    private List<WorkIndexMediaJson> image;
    /**
     * 视频文件
     */
    private List<WorkIndexMediaJson> video;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<WorkIndexMediaJson> getVoice() {
        return voice;
    }

    public void setVoice(List<WorkIndexMediaJson> voice) {
        this.voice = voice;
    }

    public List<WorkIndexMediaJson> getImage() {
        return image;
    }

    public void setImage(List<WorkIndexMediaJson> image) {
        this.image = image;
    }

    public List<WorkIndexMediaJson> getVideo() {
        return video;
    }

    public void setVideo(List<WorkIndexMediaJson> video) {
        this.video = video;
    }
}
