/*
 * Serializable holder for one recording's local file path, which stays null until setFilePath is
 * called because the constructor sets nothing.
 */
package com.melsafen.skxcpt.ui.fragment;

import java.io.Serializable;

/**
 * 一条语音录音(本地文件路径)，作为 PlaybackFragment 的参数
 */
public class RecordingItem implements Serializable {

    private String filePath;

    public RecordingItem() {
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
