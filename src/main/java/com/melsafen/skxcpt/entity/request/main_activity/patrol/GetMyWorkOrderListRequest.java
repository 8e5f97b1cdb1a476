/*
 * Parameters for the order list. BaseRequest.getMapParams sends each non-null field under its own
 * field name. Every value, including page numbers and counts, is a string, so callers must convert
 * numbers before building the request.
 */
package com.melsafen.skxcpt.entity.request.main_activity.patrol;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * getMyWorkOrderList.do: one page of the user's orders, filtered by date range, source and status.
 * A null field is not sent.
 */
public class GetMyWorkOrderListRequest extends BaseRequest {
    private String userId;
    private String apiKey;
    /**
     * The page number goes as text, for example "1" for the first page.
     */
    private String nowPage;
    /**
     * 每页条数
     */
    private String pageCount;
    private String startTime;
    private String endTime;
    /**
     * 工单来源: "0" 日常, "1" 投诉, "2" 临时, "3" 自主巡河
     */
    private String from;
    /**
     * 工单状态: "0" 待巡河, "1" 巡河中, "2" 已完成
     */
    private String status;

    public GetMyWorkOrderListRequest(String userId, String apiKey, String nowPage, String pageCount,
                                     String startTime, String endTime, String from, String status) {
        this.userId = userId;
        this.apiKey = apiKey;
        this.nowPage = nowPage;
        this.pageCount = pageCount;
        this.startTime = startTime;
        this.endTime = endTime;
        this.from = from;
        this.status = status;
    }

    /**
     * This form leaves status null, so the status parameter is omitted from the request.
     */
    public GetMyWorkOrderListRequest(String userId, String apiKey, String nowPage, String pageCount,
                                     String startTime, String endTime, String from) {
        this(userId, apiKey, nowPage, pageCount, startTime, endTime, from, null);
    }

    /**
     * The setters let one instance be reused, for example for the next page or a new date range.
     * pageCount and status have no setters and keep their constructed values.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setNowPage(String nowPage) {
        this.nowPage = nowPage;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
