/*
 * Builds the server endpoints the app calls by joining a host, an application context path, a
 * module path and an action path. Every value is a constant expression, so it is inlined into any
 * class that uses it, and a change to Host only takes effect in classes compiled after it. Most
 * endpoints appear both as a bare action fragment and as a full Url_ string.
 */
package com.melsafen.skxcpt.commons;

/**
 * 服务器地址管理
 */

public class  Urls {

    //服务器地址
    public static final String Host = "https://203.0.113.10:8800";


    //应用地址
    public static final String Application = "/nxhzz_2017";


    /**
     * Host followed by the application path; the full URLs below repeat Host + Application instead
     * of using this.
     */
    public static final String Address = Host + Application;

    public static final String Moudle_login = "/api/login";//app登录
    public static final String Do_login = "/login.do";
    /**
     * Gives Host + "/nxhzz_2017/api/login/login.do".
     */
    public static final String Url_login = Host + Application + Moudle_login + Do_login;

    public static final String Moudle_Task = "/api/project/task";

    public static final String Moudle_River = "/api/riverList";//获取河流地址
    public static final String GetNearRiverList = "/getNearRiverList.do";
    /**
     * Resolves to the river module path plus "/getNearRiverList.do" on this host.
     */
    public static final String Url_GetNearRiverList = Host + Application + Moudle_River + GetNearRiverList;

    public static final String Moudle_Work = "/api/mobile";//获取Work地址
    public static final String Do_GetMyWorkOrderList = "/getMyWorkOrderList.do";
    /**
     * Every Url_ constant from here to the password URL shares the "/api/mobile" module prefix.
     */
    public static final String Url_GetMyWorkOrderList = Host + Application + Moudle_Work + Do_GetMyWorkOrderList;
    public static final String CreateSelfWorkOrder = "/createSelfWorkOrder.do";
    public static final String Url_CreateSelfWorkOrder = Host + Application + Moudle_Work + CreateSelfWorkOrder;
    public static final String GetEventWorkInfo = "/getEventWorkInfo.do";
    public static final String Url_GetEventWorkInfo = Host + Application + Moudle_Work + GetEventWorkInfo;
    public static final String GetCprlInfo = "/getCprlInfo.do";
    public static final String Url_GetCprlInfo = Host + Application + Moudle_Work + GetCprlInfo;
    public static final String AddSelfWorkTaskProject = "/addSelfWorkTaskProject.do";
    public static final String Url_AddSelfWorkTaskProject = Host + Application + Moudle_Work + AddSelfWorkTaskProject;
    public static final String GetChildIndex = "/getChildIndex.do";
    public static final String Url_GetChildIndex = Host + Application + Moudle_Work + GetChildIndex;
    /**
     * These URLs write the action path inline, with no separate Do_ constant to reuse.
     */
    public static final String Url_getWorkIndexDetail = Host + Application + Moudle_Work + "/getWorkIndexDetailNew.do";
    public static final String Url_saveWorkIndexDetail = Host + Application + Moudle_Work + "/saveWorkIndexDetailNew.do";
    public static final String Url_startWorkOrder = Host + Application + Moudle_Work + "/startWorkOrder.do";
    public static final String Url_endWorkOrder = Host + Application + Moudle_Work + "/endWorkOrder.do";
    public static final String Url_saveWorkOrderDetail = Host + Application + Moudle_Work + "/saveWorkOrderDetail.do";
    public static final String Url_saveWorkPath = Host + Application + Moudle_Work + "/saveWorkPath.do";
    /**
     * Resolves to the same endpoint as Url_GetMyWorkOrderList.
     */
    public static final String Url_getTask = Host + Application + Moudle_Work + "/getMyWorkOrderList.do";
    /**
     * Do_ fragments carry no host or module, so a caller joins them to Address and Moudle_Work
     * itself.
     */
    public static final String Do_GetTask = "/getMyWorkOrderList.do";
    public static final String Url_getTaskDetail = Host + Application + Moudle_Work + "/getWorkOrderDetailNew.do";
    public static final String Do_GetTaskDetail = "/getWorkOrderDetailNew.do";
    public static final String Do_GetMyStatisticalInfo = "/getMyStatisticalInfo.do";
    /**
     * The fragment is declared on the line above, so this concatenation reads an already-set
     * constant.
     */
    public static final String Url_GetMyStatisticalInfo = Host + Application + Moudle_Work + Do_GetMyStatisticalInfo;//获取统计信息
    public static final String Url_statisticalOKCounts = Host + Application + Moudle_Work + "/statisticalOKCounts.do";
    public static final String Do_statisticalOKCounts = "/statisticalOKCounts.do";

    public static final String Url_updateMyPassword = Host + Application + Moudle_Work + "/updateMyPassword.do";


    public static final String Moudle_Updata = "/api/util";//获取app版本
    public static final String Do_getVersion = "/getVersion.do";
    /**
     * Application version endpoint under the "/api/util" module.
     */
    public static final String Url_getVersion = Host + Application + Moudle_Updata + Do_getVersion;


    //省河长制系统地址
    public static final String XHT_SYSC = "https://203.0.113.20:9007/nxhzt/help/pdf/web/viewer.html?file=../../xht.pdf";
    public static final String HZT_SYSC = "https://203.0.113.20:9007/nxhzt/help/pdf/web/viewer.html?file=../../hzt.pdf";
}
