package com.melsafen.skxcpt.entity.request.main_activity.patrol.patroling;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * getNearRiverList.do: rivers within distance of a point. No apiKey or userId.
 */
public class GetNearRiverListRequest extends BaseRequest {
    private String longitude;
    private String latitude;
    private String distance;

    public GetNearRiverListRequest(String longitude, String latitude, String distance) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.distance = distance;
    }
}
