package com.melsafen.skxcpt.vo.response;

import com.melsafen.skxcpt.entity.bean.response.login.UserJson;

/**
 * The user in the login reply: the same object as UserJson, so the login screen can pass it on as
 * EXTRA_user.
 */
public class UserInfo extends UserJson {
    private String apiKey;

    public String getApiKey() {
        return apiKey;
    }
}
