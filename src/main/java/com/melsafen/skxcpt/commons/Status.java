/*
 * Pairs stored status codes with their display labels for two sets: work-order patrol state and
 * inspection-index result. Each code is a string, so comparisons need equals rather than ==.
 */
package com.melsafen.skxcpt.commons;

/**
 * 工单-巡查状态列表
 */

public class Status {

    /**
     * These three codes run from "0" to "2". StatusConstant uses the same digits for other states,
     * so "1" means in progress here but not patrolled there, and the two sets must not be mixed.
     */
    public static final String WorkOrder_Status_NotStart = "0";//待巡河
    public static final String WorkOrder_Status_NotStart_str = "待巡河";
    public static final String WorkOrder_Status_Doing = "1";//巡河中
    public static final String WorkOrder_Status_Doing_str = "巡河中";
    public static final String WorkOrder_Status_Done = "2";//已完成
    public static final String WorkOrder_Status_Done_str = "已完成";

    /**
     * Result codes start at "1", with no "0" entry, and rise with severity up to "4".
     */
    public static final String WORK_INDEX_RESULT_NORMAL = "1";//正常
    public static final String WORK_INDEX_RESULT_NORMAL_str = "正常";
    public static final String WORK_INDEX_RESULT_COMMON = "2";//一般
    public static final String WORK_INDEX_RESULT_COMMON_str = "一般";
    public static final String WORK_INDEX_RESULT_MORESEVERE = "3";//较严重
    public static final String WORK_INDEX_RESULT_MORESEVERE_str = "较严重";
    public static final String WORK_INDEX_RESULT_SERIOUS = "4";//严重
    public static final String WORK_INDEX_RESULT_SERIOUS_str = "严重";
}
