package com.melsafen.skxcpt.ui.module.main_activity.patrol.patroling.patroling_upload_workindex.entity.response;

import com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling.WorkIndexDetailMediaJson;

/**
 * The media item of WorkIndexDetialJson: the same JSON item as WorkIndexDetailMediaJson.
 */
public class WorkIndexMediaJson extends WorkIndexDetailMediaJson {
}
