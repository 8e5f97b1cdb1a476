package com.melsafen.skxcpt.entity.simulation_data;

import java.io.Serializable;
import java.util.List;

/**
 * One history record of the bundled sample data; the same members as Task, but its content lines
 * are its own static Content type, which Gson can build.
 */
public class TaskForHistory implements Serializable {
    private String time;
    private String timeType;
    private String title;
    private String checkCount;
    private int hiddenType;
    private List<Content> content;
    private List<TaskOld.HistoryCheckResult> historyCheckResults;

    public String getTime() {
        return time;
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

    public String getCheckCount() {
        return checkCount;
    }

    public void setCheckCount(String checkCount) {
        this.checkCount = checkCount;
    }

    public int getHiddenType() {
        return hiddenType;
    }

    public void setHiddenType(int hiddenType) {
        this.hiddenType = hiddenType;
    }

    public List<Content> getContent() {
        return content;
    }

    public void setContent(List<Content> content) {
        this.content = content;
    }

    public List<TaskOld.HistoryCheckResult> getHistoryCheckResults() {
        return historyCheckResults;
    }

    public void setHistoryCheckResults(List<TaskOld.HistoryCheckResult> historyCheckResults) {
        this.historyCheckResults = historyCheckResults;
    }

    public static class Content implements Serializable {
        private String contentText;

        public String getContentText() {
            return contentText;
        }

        public void setContentText(String contentText) {
            this.contentText = contentText;
        }
    }
}
