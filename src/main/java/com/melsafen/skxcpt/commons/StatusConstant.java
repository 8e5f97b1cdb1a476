/*
 * Holds the app's shared string codes for task categories, schedule kinds, river level and type,
 * tree leaf and deletion flags, work-order status, patrol result, user role, yes/no results, edit
 * permission and task lifecycle state. Most groups pair a code constant with a NAME constant that
 * holds its display label, so mapping a code to text means matching the suffix by hand. Every
 * value is a string, so comparisons must use equals, and the same digit means different things in
 * different groups.
 */
package com.melsafen.skxcpt.commons;

/**
 * 常量
 */
public class StatusConstant {

    //项目类型大类
    public static final String TASK_TYPE_1 = "1";//日常检查
    /**
     * Each TASK_TYPE_NAME_n is the label for the TASK_TYPE_n with the same suffix, for example "2"
     * maps to TASK_TYPE_NAME_2.
     */
    public static final String TASK_TYPE_NAME_1 = "日常检查";
    public static final String TASK_TYPE_2 = "2";//临时巡查
    public static final String TASK_TYPE_NAME_2 = "临时巡查";
    public static final String TASK_TYPE_3 = "3";//专项检查
    public static final String TASK_TYPE_NAME_3 = "专项检查";

    //项目类型大类具体
    public static final String TASK_XC_TYPE_1 = "1";//每天
    /**
     * The codes are the same digits as the TASK_DATE_TYPE group further down, with the same
     * labels.
     */
    public static final String TASK_XC_TYPE_NAME_1 = "每天";
    public static final String TASK_XC_TYPE_2 = "2";//自定义
    public static final String TASK_XC_TYPE_NAME_2 = "自定义";
    public static final String TASK_XC_TYPE_3 = "3";//一次性
    public static final String TASK_XC_TYPE_NAME_3 = "一次性";

    /**
     * 河流等级组织
     * 1:省级
     * 2:市级
     * 3:县级
     * 4:镇级
     */
    //河流等级
    public static final String OFFICE_LEVEL_1 = "1";
    /**
     * Levels run from "1" at province down to "4" at town.
     */
    public static final String OFFICE_LEVEL_2 = "2";
    public static final String OFFICE_LEVEL_3 = "3";
    public static final String OFFICE_LEVEL_4 = "4";

    /**
     * 河流类别组织
     * 1:河流
     * 2:施工
     * 3:岸线
     * 4:问题
     * 5:组织
     */
    //河流类别
    //河流
    public static final String OFFICE_TYPE_1 = "1";

    //施工
    public static final String OFFICE_TYPE_2 = "2";
    //岸线
    public static final String OFFICE_TYPE_3 = "3";
    //问题
    public static final String OFFICE_TYPE_4 = "4";
    //管理组织
    public static final String OFFICE_TYPE_5 = "5";

    //判断子节点
    public static final String IS_LEAF_TRUE = "1";
    /**
     * Flags use "1" for true and "0" for false, and DEL_FLAG and RESULT follow the same rule.
     */
    public static final String IS_LEAF_FALSE = "0";
    //数据删除情况
    public static final String DEL_FLAG_DELETE = "1";
    public static final String DEL_FLAG_NORMAL= "0";
    /**
     * 任务状态
     * 0:全部
     * 1:未巡查
     * 2:巡查中
     * 3:已完成
     * 4:已延缓
     * 5:隐患
     */
    public static final String WORK_ORDER_STATUS_ALL = "0";
    /**
     * ALL is "0" and sits next to the real statuses "1" to "5", so a status filter can pass it
     * through the same string field.
     */
    public static final String WORK_ORDER_STATUS_1 = "1";
    public static final String WORK_ORDER_STATUS_2 = "2";
    public static final String WORK_ORDER_STATUS_3 = "3";
    public static final String WORK_ORDER_STATUS_4 = "4";
    public static final String WORK_ORDER_STATUS_5 = "5";
    //任务状态名
    public static final String WORK_ORDER_STATUS_NAME_ALL = "全部";
    public static final String WORK_ORDER_STATUS_NAME_1 = "未巡查";
    public static final String WORK_ORDER_STATUS_NAME_2 = "巡查中";
    public static final String WORK_ORDER_STATUS_NAME_3 = "已完成";
    public static final String WORK_ORDER_STATUS_NAME_4 = "已延缓";
    public static final String WORK_ORDER_STATUS_NAME_5 = "隐患";

    /**
     * 河流巡查结果
     * 1:正常
     * 2:一般
     * 3:较严重
     * 4:严重
     */
    public static final String WORK_RESULT_0 = "0";
    /**
     * This group includes a "0" code even though the doc block above starts at "1".
     */
    public static final String WORK_RESULT_1 = "1";
    public static final String WORK_RESULT_2 = "2";
    public static final String WORK_RESULT_3 = "3";
    public static final String WORK_RESULT_4 = "4";
    //河流巡查结果名
    public static final String WORK_RESULT_NAME_0 = "0";
    public static final String WORK_RESULT_NAME_1 = "1";
    public static final String WORK_RESULT_NAME_2 = "2";
    public static final String WORK_RESULT_NAME_3 = "3";
    public static final String WORK_RESULT_NAME_4 = "4";


    //用户类型
    public static final String USER_TYPE_USER = "1";
    /**
     * System admin is "0", declared last, while the other roles run from "1" to "5".
     */
    public static final String USER_TYPE_CREATE = "2";
    public static final String USER_TYPE_ADMIN = "3";
    public static final String USER_TYPE_OWNER = "4";
    public static final String USER_TYPE_ALL = "5";
    public static final String USER_TYPE_SYS_ADMIN = "0";

    //结果判断
    public static final String RESULT_TRUE = "1";
    public static final String RESULT_FALSE = "0";

    //是否可以修改删除
    public static final String CAN_MODFY_NORMAL = "0";
    /**
     * "1" here means deletable, matching DEL_FLAG_DELETE.
     */
    public static final String CAN_MODFY_DELETE = "1";

    //任务时间类型
    public static final String TASK_DATE_TYPE_2 = "2";//自定义
    /**
     * Code "1" for this group is declared further down, after the names.
     */
    public static final String TASK_DATE_TYPE_3 = "3";//一次性
    public static final String TASK_DATE_TYPE_NAME_2 = "自定义";
    public static final String TASK_DATE_TYPE_NAME_3 = "一次性";
    public static final String TASK_DATE_TYPE_NAME_1 = "每天";

    public static final String TASK_DATE＿TYPE_1 = "1";//每天
    //任务状态
    public static final String TASK_STATUS_1 = "1";//待开始
    /**
     * Lifecycle codes run from "1" to "6", and only the trailing comments give their meaning.
     */
    public static final String TASK_STATUS_2 = "2";//进行中
    public static final String TASK_STATUS_3 = "3";//已结束
    public static final String TASK_STATUS_4 = "4";//可暂停
    public static final String TASK_STATUS_5 = "5";//已暂停
    public static final String TASK_STATUS_6 = "6";//已完成

    //重点关注类型
    public static final String PROJECT_TYPE_DICT_TYPE = "gclx";






}
