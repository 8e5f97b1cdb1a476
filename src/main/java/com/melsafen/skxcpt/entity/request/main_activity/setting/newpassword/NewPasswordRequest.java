/*
 * Holds a password change request: apiKey, userId, the old password and the new one, each stored
 * as given, with no trimming or checks.
 */
package com.melsafen.skxcpt.entity.request.main_activity.setting.newpassword;

import com.melsafen.skxcpt.base.BaseRequest;

/**
 * updateMyPassword.do.
 */
public class NewPasswordRequest extends BaseRequest {
    private String apiKey;
    private String userId;
    private String oldPassword;
    private String newPassword;

    public NewPasswordRequest(String apiKey, String userId, String oldPassword, String newPassword) {
        this.apiKey = apiKey;
        this.userId = userId;
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
