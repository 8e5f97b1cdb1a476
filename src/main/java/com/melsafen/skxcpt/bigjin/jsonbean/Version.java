/*
 * Reply of the version check, built on BaseData. It holds the newest Android version, its download
 * address, its size and its notes, all kept as strings exactly as received.
 */
package com.melsafen.skxcpt.bigjin.jsonbean;

import com.melsafen.skxcpt.entity.BaseData;

/**
 * api/util/getVersion.do 的回复
 */
public class Version extends BaseData {

    private String androidVersion;
    private String androidDownloadUrl;
    /** 安装包大小(MB) */
    private String androidSize;
    /** 更新说明(HTML) */
    private String androidVersionNote;

    public String getAndroidVersion() {
        return androidVersion;
    }

    public String getAndroidDownloadUrl() {
        return androidDownloadUrl;
    }

    public String getAndroidSize() {
        return androidSize;
    }

    public String getAndroidVersionNote() {
        return androidVersionNote;
    }
}
