/*
 * Serializable holder of an image's url, hdurl, and float width and height in public fields;
 * toString prints all except hdurl.
 */
package com.melsafen.skxcpt.model;

import java.io.Serializable;

public class ImageInfo implements Serializable{
    public String url;
    public String hdurl;
    public float width;
    public float height;

    @Override
    public String toString() {
        return "ImageInfo{" +
                "url='" + url + '\'' +
                ", width=" + width +
                ", height=" + height +
                '}';
    }
}
