/*
 * The event and its nested attachment class are both Serializable, so a whole EventWorkInfo can be
 * put into an Intent or Bundle. Except for the attachment's int fileType, every value is a string
 * exactly as received.
 */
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
    /**
     * No default list is set here, so this stays null when the reply carries no files.
     */
    private List<file> files;

    public String getTitle() {
        return title;
    }

    public String getLevelStr() {
        return levelStr;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public String getDescribe() {
        return describe;
    }

    public String getTime() {
        return time;
    }

    public List<file> getFiles() {
        return files;
    }

    /**
     * 附件. fileType: 1 图片, 2 pdf, 3 语音, 4 视频.
     */
    public static class file implements Serializable {
        private String fileName;
        private String fileSize;
        /**
         * fileType is the only int field here, so compare it to the numbers 1 to 4, not to
         * strings.
         */
        private int fileType;
        private String fileUrl;

        public String getFileName() {
            return fileName;
        }

        public String getFileSize() {
            return fileSize;
        }

        public int getFileType() {
            return fileType;
        }

        public String getFileUrl() {
            return fileUrl;
        }
    }
}
