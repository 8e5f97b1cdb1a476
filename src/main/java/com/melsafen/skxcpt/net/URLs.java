/*
 * Maps short keys to endpoint URLs, and can redirect any http or https URL to another server named
 * by a system property.
 */
package com.melsafen.skxcpt.net;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 接口地址，以及服务器地址设置 skxcpt.server
 */
public class URLs {

    private static final Map<String, String> urls = new HashMap<>();

    static {
        // 手机号码归属地查询
        urls.put("get", "http://apis.juhe.cn/mobile/get");
    }

    /**
     * Matches the scheme and authority, case-insensitively, and stops before the first slash,
     * question mark or hash, so the path is never part of the match.
     */
    private static final Pattern SERVER_PREFIX = Pattern.compile("^https?://[^/?#]*", Pattern.CASE_INSENSITIVE);

    public static String getURL(String key) {
        return urls.get(key);
    }

    /**
     * 系统属性 skxcpt.server(如 http://127.0.0.1:8800)设置时，把 http(s) 地址的 scheme://host[:port]
     * 换成它；未设置时原样返回。
     */
    public static String toServer(String url) {
        String server = System.getProperty("skxcpt.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        Matcher matcher = SERVER_PREFIX.matcher(url);
        // Non-http URLs, such as local file paths, are returned unchanged.
        if (!matcher.find()) {
            return url;
        }
        // Only the matched prefix is replaced, and the path, query and fragment follow the
        // property value directly, so a value ending in a slash yields a double slash.
        return server + url.substring(matcher.end());
    }
}
