/*
 * Serializable user record passed in intents. userId has a setter, but name can only be filled by
 * deserialization.
 */
package com.melsafen.skxcpt.entity.bean.response.login;

import java.io.Serializable;

/**
 * The signed-in user, passed between screens as EXTRA_user.
 */
public class UserJson implements Serializable {
    private String userId;
    private String name;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }
}
