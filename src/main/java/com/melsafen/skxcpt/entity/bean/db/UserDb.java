package com.melsafen.skxcpt.entity.bean.db;

import net.tsz.afinal.annotation.sqlite.Table;

/**
 * The signed-in user as the login screen stores it. The change-password screen sends passWord of
 * the first row as the old password.
 */
@Table(name = "userDb")
public class UserDb {
    private int _id;
    private String userName;
    private String passWord;

    public UserDb() {
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
