package com.melsafen.skxcpt.entity.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 事件信息: the "result" of getEventWorkInfo.do, with its attachments.
 */
public class EventWorkInfo implements Serializable {
    private String title;
    private String levelStr;
    private String statusStr;
    private String describe;
    private String time;
    private List<file> files;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public void setLevelStr(String levelStr) {
        this.levelStr = levelStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public List<file> getFiles() {
        return files;
    }

    public void setFiles(List<file> files) {
        this.files = files;
    }

    /**
     * 附件. fileType: 1 图片, 2 pdf, 3 语音, 4 视频.
     */
    public static class file implements Serializable {
        private String fileName;
        private String fileSize;
        private int fileType;
        private String fileUrl;

        public String getFileName() {
            return fileName;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public void setFileSize(String fileSize) {
            this.fileSize = fileSize;
        }

        public int getFileType() {
            return fileType;
        }

        public void setFileType(int fileType) {
            this.fileType = fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
