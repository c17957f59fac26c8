package org.hybridsquad.android.library;

/**
 * Stand-in for the cropper library's parameters (the library is not served by any registry): the
 * format the cropped image is written in, the name of a Bitmap.CompressFormat.
 */
public class CropParams {

    public String outputFormat = "JPEG";
}
