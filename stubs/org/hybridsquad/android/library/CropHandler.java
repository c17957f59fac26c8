package org.hybridsquad.android.library;

import android.app.Activity;
import android.net.Uri;

/**
 * Stand-in for the cropper library's callback (the library is not served by any registry): the
 * screen that asks for a crop hands in its parameters and hears back the cropped image's Uri, a
 * cancel or a failure.
 */
public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCropCancel();

    void onCropFailed(String message);

    CropParams getCropParams();

    Activity getContext();
}
