package com.melsafen.skxcpt.vo.request;

import com.melsafen.skxcpt.entity.request.main_activity.patrol.GetMyWorkOrderListRequest;

/**
 * The same getMyWorkOrderList.do request as GetMyWorkOrderListRequest, built with its arguments in
 * another order and filtering by task type instead of by source.
 */
public class RequestGetTasksByUser extends GetMyWorkOrderListRequest {
    /**
     * 任务类型: "1" 日常检查, "2" 汛后检查, "3" 汛前检查, or "" for all
     */
    private String tasktype;

    public RequestGetTasksByUser(String userId, String apiKey, String tasktype, String nowPage, String pageCount,
                                 String startTime, String endTime, String status) {
        super(userId, apiKey, nowPage, pageCount, startTime, endTime, null, status);
        this.tasktype = tasktype;
    }
}
