package com.melsafen.skxcpt.entity.bean;

/**
 * 投诉(举报)信息: the "result" of getCprlInfo.do. Every field is shown with TextView.setText, so all
 * are strings; images is one string of comma-separated image URLs.
 */
public class CprlInfo {
    private String name;
    private String phone;
    private String address;
    /**
     * 问题类型名称
     */
    private String qTypeName;
    private String level;
    private String describe;
    private String images;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getqTypeName() {
        return qTypeName;
    }

    public String getLevel() {
        return level;
    }

    public String getDescribe() {
        return describe;
    }

    public String getImages() {
        return images;
    }
}
