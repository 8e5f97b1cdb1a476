package com.melsafen.skxcpt.utils;

public class LoadLocalImageUtil {

    /**
     * Universal Image Loader 读取 drawable/mipmap 资源的地址
     */
    public static String getUriFromDrawable(int resId) {
        return "drawable://" + resId;
    }
}
