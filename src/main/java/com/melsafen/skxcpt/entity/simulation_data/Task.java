/*
 * Serializable record of one check task: when and what to check, how many checks, a hidden-danger
 * level, and lists of content items and past check results. The level is an int compared against
 * the three static codes; every other field is plain text or a list stored by reference. The
 * nested Content and HistoryCheckResult classes have the same shapes as the list items, but the
 * lists themselves are typed with TaskOld's nested classes.
 */
package com.melsafen.skxcpt.entity.simulation_data;

import java.io.Serializable;
import java.util.List;

public class Task implements Serializable {
    /**
     * Codes for hiddenType: 0 means none, 1 normal, 2 serious; a new Task has hiddenType 0, which
     * matches hiddenType_no.
     */
    public static int hiddenType_no = 0;
    public static int hiddenType_normal = 1;
    public static int hiddenType_serious = 2;
    private String time;
    private String timeType;
    private String title;
    /**
     * The check count is text, so a value like "3" must be parsed before it can be compared or
     * incremented.
     */
    private String checkCount;
    private int hiddenType;
    /**
     * Both lists hold TaskOld nested types, so instances of Task.Content or
     * Task.HistoryCheckResult cannot be added to them.
     */
    private List<TaskOld.Content> content;
    private List<TaskOld.HistoryCheckResult> historyCheckResults;

    public List<TaskOld.HistoryCheckResult> getHistoryCheckResults() {
        return historyCheckResults;
    }

    public void setHistoryCheckResults(List<TaskOld.HistoryCheckResult> historyCheckResults) {
        this.historyCheckResults = historyCheckResults;
    }

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public String getTime() {
        return time;
    }

    public int getHiddenType() {
        return hiddenType;
    }

    public void setHiddenType(int hiddenType) {
        this.hiddenType = hiddenType;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<TaskOld.Content> getContent() {
        return content;
    }

    public void setContent(List<TaskOld.Content> content) {
        this.content = content;
    }

    @Override
    public String toString() {
        // Log output is labelled WorkOrderJson and shows hiddenType as EXTRA_hiddenType, so search
        // logs for those labels rather than the class and field names.
        return "WorkOrderJson{" +
                "time='" + time + '\'' +
                ", timeType='" + timeType + '\'' +
                ", title='" + title + '\'' +
                ", checkCount='" + checkCount + '\'' +
                ", EXTRA_hiddenType=" + hiddenType +
                ", content=" + content +
                ", historyCheckResults=" + historyCheckResults +
                '}';
    }

    /**
     * A non-static inner class, so each instance needs an enclosing Task, as in task.new
     * Content(), and serializing it also serializes that Task.
     */
    public class Content implements Serializable {
        private String contentText;

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }

        @Override
        public String toString() {
            return "Content{" +
                    "contentText='" + contentText + '\'' +
                    '}';
        }
    }

    /**
     * Has no toString of its own, so printing it gives the default class name and hash code.
     */
    public class HistoryCheckResult implements Serializable {
        private String useTime;
        /**
         * Like the outer lists, these are typed with TaskOld's nested classes rather than the
         * Picture and CheckResultContent classes declared below.
         */
        private List<TaskOld.HistoryCheckResult.Picture> pictures;
        private List<TaskOld.HistoryCheckResult.CheckResultContent> checkResultContents;

        public String getUseTime() {
            return useTime;
        }

        public void setUseTime(String useTime) {
            this.useTime = useTime;
        }

        public List<TaskOld.HistoryCheckResult.Picture> getPictures() {
            return pictures;
        }

        public void setPictures(List<TaskOld.HistoryCheckResult.Picture> pictures) {
            this.pictures = pictures;
        }

        public List<TaskOld.HistoryCheckResult.CheckResultContent> getCheckResultContents() {

            return checkResultContents;
        }

        public void setCheckResultContents(List<TaskOld.HistoryCheckResult.CheckResultContent> checkResultContents) {
            this.checkResultContents = checkResultContents;
        }

        public class Picture implements Serializable {
            private String pictureTitle;
            private String picturePath;

            public String getPictureTitle() {
                return pictureTitle;
            }

            public void setPictureTitle(String pictureTitle) {
                this.pictureTitle = pictureTitle;
            }

            public String getPicturePath() {
                return picturePath;
            }

            public void setPicturePath(String picturePath) {
                this.picturePath = picturePath;
            }
        }

        public class CheckResultContent implements Serializable {
            private String contentText;
            /**
             * The safety flag is text, not a boolean, so callers compare the string itself.
             */
            private String isSafe;

            public String getContentText() {
                return contentText;
            }

            public void setContentText(String contentText) {
                this.contentText = contentText;
            }

            public String getIsSafe() {
                return isSafe;
            }

            public void setIsSafe(String isSafe) {
                this.isSafe = isSafe;
            }
        }
    }

}
