package com.melsafen.skxcpt.model;

import java.io.Serializable;

/**
 * Passed to PreviewImage as "bdinfo" with the tapped thumbnail. Every caller passes a fresh instance
 * and PreviewImage does not read it.
 */
public class ImageBDInfo implements Serializable {
}
