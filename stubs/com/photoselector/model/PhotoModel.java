package com.photoselector.model;

import java.io.Serializable;

/**
 * Stand-in for the photo selector library's picked photo (the library is not served by any
 * registry): the path of one image file on the device.
 */
public class PhotoModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String originalPath;

    public PhotoModel(String originalPath) {
        this.originalPath = originalPath;
    }

    public String getOriginalPath() {
        return originalPath;
    }
}
