/*
 * Drives the proof upload screen with a ParkingRecord built in the test and passed as an intent
 * extra. Upload is tapped three times: without a plate, then without a photo, then with both; the
 * first two are each answered by a toast. The photo arrives as a camera result fed back through
 * Robolectric. The final check reads the backend's stored proof for the order.
 */
package com.ixrovel.ddtc.rent;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.entity.ParkingRecord;
import com.ixrovel.ddtc.rent.proof.CarPortProofExActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;
import backend.RentApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Proof of an occupied space: only the older lock screens (OpLockActivity, OperFragment), which
 * nothing the app shows starts, open it, with the lock's last parking record; this test starts it
 * by its intent with a record of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class CarPortProofTest {

    @Test
    public void photoAndPlateOfTheCarOnTheSpaceAreUploaded() {
        Backend backend = Backends.start();
        Backends.signIn(backend, "13800000408M");
        ParkingRecord record = new ParkingRecord();
        record.orderId = "RO-proof-408";
        record.lockId = "R1-006";
        record.areaName = "秦淮停车场";
        record.areaCode = "R-006";
        record.startTime = "2026-01-01 08:00:00";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CarPortProofExActivity.class);
        intent.putExtra("com.ixrovel.ddtc.rent.proof.CarPortProofExActivity.ParkingRecord", record);
        CarPortProofExActivity activity = Robolectric.buildActivity(CarPortProofExActivity.class, intent).setup().get();

        // The plate is checked before the photo, so an empty form gets the plate toast first.
        activity.findViewById(R.id.button_upload).performClick();
        assertEquals("请输入占用车位的车牌号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.edittext_plateno)).setText("苏b54321");
        activity.findViewById(R.id.button_upload).performClick();
        assertEquals("请拍照取证", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.button_photo).performClick();
        // The photo button starts an activity for result that Robolectric never runs, so the test
        // answers it with a 32 by 24 bitmap under the data extra, the form of a camera thumbnail.
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888));
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo);
        activity.findViewById(R.id.button_upload).performClick();

        // The screen finishes itself once the upload succeeds, so waiting for isFinishing waits
        // for the server's answer.
        Backends.waitFor(activity::isFinishing);
        assertEquals("取证已上传", ShadowToast.getTextOfLatestToast());
        RentApi.Proof proof = RentApi.proofOf("RO-proof-408");
        // The plate was typed with a lower-case letter and reaches the server upper-cased.
        assertEquals("苏B54321", proof.plateNo);
        // photoSize is stored as a string; any positive size shows that photo bytes were sent.
        assertTrue(Integer.parseInt(proof.photoSize) > 0);
    }
}
