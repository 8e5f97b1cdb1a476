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

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getqTypeName() {
        return qTypeName;
    }

    public void setqTypeName(String qTypeName) {
        this.qTypeName = qTypeName;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }
}
