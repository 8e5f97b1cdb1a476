package com.melsafen.skxcpt.model;

import java.io.Serializable;

/**
 * Passed to PreviewImage as "bdinfo" (the on-screen bounds of the tapped thumbnail in the original
 * library). Every caller passes a fresh instance and PreviewImage does not read it, so it has no
 * members.
 */
public class ImageBDInfo implements Serializable {
}
