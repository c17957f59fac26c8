/*
 * Shows a non-cancelable prompt announcing a firmware download. The positive button, "update now",
 * calls the listener's onDownloadClick. The negative button, "later", just dismisses the dialog.
 * The host registers the listener through setOTADownloadFragmentListener.
 */
package com.ixrovel.ddtc.usercenter.locks.ota;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;

import com.ixrovel.ddtc.base.BaseDialogFragment;

public class OTADownloadFragment extends BaseDialogFragment {

    public interface OTADownloadFragmentListener {
        public void onDownloadClick();
    }

    private OTADownloadFragmentListener mOTADownloadFragmentListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cancelable off means back and outside touches are ignored, so the user must choose one
        // of the two buttons.
        setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The package size shown here is literal text and is not read from the downloaded file.
        builder.setMessage("即将为您下载最新版车位锁固件，安装包大小：102k");
        builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                OTADownloadFragment.this.dismiss();
            }
        })
                .setPositiveButton("现在更新", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // When no listener is registered, the tap starts nothing and the dialog
                        // simply closes.
                        if(null != mOTADownloadFragmentListener) {
                            mOTADownloadFragmentListener.onDownloadClick();
                        }
                    }
                });
        return builder.create();
    }

    public void setOTADownloadFragmentListener(OTADownloadFragmentListener listener) {
        mOTADownloadFragmentListener = listener;
    }

}
