/* Stand-in for the image selector's com.yongchun.library.model.LocalMedia (library not served): the
 * path or URL of one image. Serializable, as lists of it travel to the image preview screen. */
package com.yongchun.library.model;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private String path;

    public LocalMedia(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
