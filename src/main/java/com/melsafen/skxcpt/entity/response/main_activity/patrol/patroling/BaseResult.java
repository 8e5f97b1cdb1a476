package com.melsafen.skxcpt.entity.response.main_activity.patrol.patroling;

import com.melsafen.skxcpt.entity.BaseData;

/**
 * A reply with no payload: status and msg only.
 */
public class BaseResult extends BaseData {
}
