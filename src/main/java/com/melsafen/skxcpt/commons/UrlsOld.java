/*
 * Endpoint set for an older service under a different host and context path, built the same way as
 * Urls from host, context, module and action. Changing Host here leaves Urls untouched, and the
 * reverse is also true.
 */
package com.melsafen.skxcpt.commons;

/**
 * 服务器地址管理
 */

public class UrlsOld {
    public static final String Host = "https://203.0.113.30:8082";
    public static final String Application = "/xuncha";

    public static final String Address = Host + Application;

    /**
     * Absolute URL on its own port and path, not built from Host.
     */
    public static final String Url_addFeedback = "https://203.0.113.30:8001/drawSystemService/api/hy/addFeedback";

    public static final String Moudle_login = "/api/login";
    public static final String Do_login = "/userlogin.do";
    public static final String Url_login = Host + Application + Moudle_login + Do_login;

    public static final String Moudle_Task = "/api/project/task";
    public static final String Do_GetTask = "/findWorkOrderByUser.do";
    public static final String Do_CountTask = "/countTask.do";
    /**
     * Uses the work module path literally, not Moudle_Task, so it equals Moudle_Work + Do_GetTask
     * even though Do_GetTask sits with the task constants.
     */
    public static final String Url_getTask = Host + Application + "/api/project/work" + Do_GetTask;
    /**
     * Unlike Url_getTask, this one goes through the task module.
     */
    public static final String Url_CountTask = Host + Application + Moudle_Task + Do_CountTask;

    public static final String Moudle_Work = "/api/project/work";
    public static final String Do_GetWorkSafetyByBody = "/getWorkSafetyByBody.do";
    public static final String Do_AddSafetyDoc = "/addSafetyDoc.do";
    public static final String Do_GetWorkOrder = "/getWorkOrder.do";
    public static final String Do_UpdateWorkOrder = "/updateWorkOrder.do";
    public static final String Do_FindWorkByType = "/findWorkByType.do";
    public static final String Do_UpdateSafety = "/updateSafety.do";
    /**
     * The Do_ fragments above are all joined onto Host + Application + "/api/project/work".
     */
    public static final String Url_AddSafetyDoc = Host + Application + Moudle_Work + Do_AddSafetyDoc;
    public static final String Url_GetWorkSafetyByBody = Host + Application + Moudle_Work + Do_GetWorkSafetyByBody;
    public static final String Url_GetWorkOrder = Host + Application + Moudle_Work + Do_GetWorkOrder;
    public static final String Url_UpdateWorkOrder = Host + Application + Moudle_Work + Do_UpdateWorkOrder;
    public static final String Url_FindWorkByType = Host + Application + Moudle_Work + Do_FindWorkByType;
    public static final String Url_UpdateSafety = Host + Application + Moudle_Work + Do_UpdateSafety;


}
