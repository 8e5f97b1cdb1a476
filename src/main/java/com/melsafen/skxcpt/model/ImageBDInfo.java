package com.melsafen.skxcpt.model;

import java.io.Serializable;

/**
 * On-screen bounds of the tapped thumbnail, passed to PreviewImage as "bdinfo". Every caller passes a
 * fresh instance, so all values are 0.
 */
public class ImageBDInfo implements Serializable {
    public float x;
    public float y;
    public float width;
    public float height;
}
