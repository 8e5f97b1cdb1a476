package com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * addSelfWorkTaskProject.do: links the river (project) the user picked to a self-started task.
 */
public class AddSelfWorkTaskProjectRequest extends BaseRequest {
    private String userId;
    private String apiKey;
    private Integer taskId;
    private Integer projectId;

    public AddSelfWorkTaskProjectRequest(String userId, String apiKey, Integer taskId, Integer projectId) {
        this.userId = userId;
        this.apiKey = apiKey;
        this.taskId = taskId;
        this.projectId = projectId;
    }
}
