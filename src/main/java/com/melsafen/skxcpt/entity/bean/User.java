package com.melsafen.skxcpt.entity.bean;

import com.melsafen.skxcpt.entity.bean.response.login.UserJson;

/**
 * A UserJson under the name ActivityMainXuncha.startActivity takes; the screen reads the same extra
 * back as a UserJson.
 */
public class User extends UserJson {
}
