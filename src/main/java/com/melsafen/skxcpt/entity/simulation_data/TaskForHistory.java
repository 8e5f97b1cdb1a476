package com.melsafen.skxcpt.entity.simulation_data;

import java.io.Serializable;
import java.util.List;

/**
 * One history record of the bundled sample data: what the history detail page shows of it. Its
 * content lines are its own static Content type, which Gson can build.
 */
public class TaskForHistory implements Serializable {
    private String time;
    private String timeType;
    private String title;
    private List<Content> content;
    private List<TaskOld.HistoryCheckResult> historyCheckResults;

    public String getTime() {
        return time;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getTitle() {
        return title;
    }

    public List<Content> getContent() {
        return content;
    }

    public List<TaskOld.HistoryCheckResult> getHistoryCheckResults() {
        return historyCheckResults;
    }

    public static class Content implements Serializable {
        private String contentText;

        public String getContentText() {
            return contentText;
        }
    }
}
