package com.melsafen.skxcpt.entity.simulation_data;

import java.io.Serializable;

/**
 * Holder of the element types of Task's lists: content lines and past check results with their
 * pictures and checked contents.
 */
public class TaskOld {

    public static class Content implements Serializable {
    }

    public static class HistoryCheckResult implements Serializable {

        public static class Picture implements Serializable {
        }

        public static class CheckResultContent implements Serializable {
        }
    }
}
