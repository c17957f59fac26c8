/*
 * Collects evidence that a rented space is taken. The parking record arrives as a Serializable
 * extra and labels the screen. The camera returns a thumbnail that onActivityResult saves to the
 * cache directory, and upload posts that file with the plate number, order id and lock id.
 * mPhotoPath links the two steps and stays null until a photo is saved. Loading shows once the
 * post starts, and a successful upload closes the screen.
 */
package com.ixrovel.ddtc.rent.proof;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.request.UploadProofRequest;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 车位被占取证: for the parking record its caller sends, the user photographs the car standing
 * on the space, gives its plate number and uploads both.
 */
public class CarPortProofExActivity extends BaseExActivity {

    /**
     * The caller must send it, because onCreate reads the record's fields without a null check.
     */
    public static final String KEY_PARKING_RECORD = "com.ixrovel.ddtc.rent.proof.CarPortProofExActivity.ParkingRecord";
    /**
     * Tags the camera request so that onActivityResult ignores any other result.
     */
    static final int REQUEST_PHOTO = 1;

    Toolbar mToolBar;
    EditText mPlateNoEdit;
    ImageView mProofImage;
    ParkingRecord mParkingRecord;
    /**
     * Path of the saved photo. It is null until the first successful save, and later saves reuse
     * the same path.
     */
    String mPhotoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_carport_proof);
        mParkingRecord = (ParkingRecord) getIntent().getSerializableExtra(KEY_PARKING_RECORD);
        mToolBar = (Toolbar) findViewById(R.id.toolbar);
        mToolBar.setTitle("车位被占取证");
        setSupportActionBar(mToolBar);
        mToolBar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        ((TextView) findViewById(R.id.text_record)).setText(mParkingRecord.areaName + " " + mParkingRecord.areaCode
                + "\n开始时间：" + mParkingRecord.startTime);
        mPlateNoEdit = (EditText) findViewById(R.id.edittext_plateno);
        mProofImage = (ImageView) findViewById(R.id.image_proof);
        findViewById(R.id.button_photo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no output file given, the camera app returns only a small bitmap in the
                // "data" extra, which onActivityResult reads.
                startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_PHOTO);
            }
        });
        findViewById(R.id.button_upload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
            }
        });
    }

    /**
     * The camera hands back a small picture, kept as a file for the upload.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request leaves the earlier photo and path as they were.
        if (requestCode != REQUEST_PHOTO || resultCode != RESULT_OK || data == null) {
            return;
        }
        Bitmap photo = (Bitmap) data.getExtras().get("data");
        // The name is fixed, so each new photo overwrites the last one and only the latest is
        // uploaded.
        File file = new File(getCacheDir(), "proof.jpg");
        try {
            FileOutputStream out = new FileOutputStream(file);
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
        } catch (IOException e) {
            // When the write fails, the path and preview are not updated, so any earlier photo
            // stays the one to upload.
            LogUtil.e(getClass().toString(), e.toString());
            return;
        }
        // Set only after the file has been written and closed.
        mPhotoPath = file.getPath();
        mProofImage.setImageBitmap(photo);
    }

    private void upload() {
        // Normalised before the check: " ab123 " becomes "AB123", and input of spaces alone fails
        // isEmpty.
        String plateNo = mPlateNoEdit.getText().toString().trim().toUpperCase();
        if (TextUtils.isEmpty(plateNo)) {
            ToastUtil.showToast(this, "请输入占用车位的车牌号");
            return;
        }
        // Checked after the plate, so the plate message comes first when both are missing.
        if (mPhotoPath == null) {
            ToastUtil.showToast(this, "请拍照取证");
            return;
        }
        UploadProofRequest req = new UploadProofRequest(this, mParkingRecord.orderId, mParkingRecord.lockId, plateNo, mPhotoPath);
        req.postFile(new IDataStatusChangedListener<BaseResponse>() {
            @Override
            public void onDataStatusChanged(BaseRequest<BaseResponse> data, BaseResponse response, int dataStatus, Throwable e) {
                hideLoading();
                if (response != null && response.isOk()) {
                    ToastUtil.showToast(CarPortProofExActivity.this, "取证已上传");
                    // On failure the screen stays open, so the user can press upload again.
                    finish();
                } else {
                    errProc(response);
                }
            }
        });
        sendLoadingMsg();
    }
}
