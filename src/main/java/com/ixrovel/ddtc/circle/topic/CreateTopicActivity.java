/*
 * Offers three ways to start a new topic: a text-only topic, photos picked in the photo selector,
 * or one photo taken with the camera. The click listeners set in initText lead to gotoCreateText,
 * gotoSelectPhotos or gotoTake. The last two come back through onActivityResult, which routes by
 * request code to gotoCreatePhotos or gotoCreateFromTake; each of these, like gotoCreateText,
 * starts a create screen and finishes this one. mUri carries the camera output file from gotoTake
 * to the result and is saved in the instance state, so it survives the activity being recreated
 * while the camera is open.
 */
package com.ixrovel.ddtc.circle.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.util.LogUtil;
import com.ixrovel.ddtc.util.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hybridsquad.android.library.CropHandler;
import org.hybridsquad.android.library.CropParams;

public class CreateTopicActivity extends BaseActivity{
   /**
    * Request code for the photo selector; the camera uses the literal 123, and onActivityResult
    * tells the two apart by these values.
    */
   private static final int PHOTO_SELECT_CODE = 0;

   @Bind(R.id.rl_create_topic)
   RelativeLayout mRlCreateTopic;
   @Bind(R.id.text_text)
   TextView mTextText;
   @Bind(R.id.text_select)
   TextView mSelectText;
   @Bind(R.id.text_take)
   TextView mTakeTake;
   /**
    * Crop-library callbacks: a finished crop goes to gotoCreateFromTake, while a cancel or failure
    * is only logged.
    */
   private CropHandler mCropHandler;
   CropParams mCropParams;
   /**
    * File URI the camera writes to. It is set in gotoTake, read in onActivityResult, and kept
    * across recreation under the key "mUri".
    */
   private Uri mUri;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Restore the pending camera URI before anything else, so a capture result delivered to a
      // recreated activity still finds its file.
      if (savedInstanceState != null) {
         mUri = savedInstanceState.getParcelable("mUri");
      }

      setContentView(R.layout.activity_create_topic);
      // Binding must follow setContentView so the views exist, and must precede initText, which
      // dereferences the bound fields.
      ButterKnife.bind(this);

      initText();
      initCropper();
   }

   private void initText() {
      // Tapping the root layout behaves like Back.
      mRlCreateTopic.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            CreateTopicActivity.this.onBackPressed();
         }
      });


      mTextText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {

            gotoCreateText();
         }
      });

      mSelectText.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            gotoSelectPhotos();
         }
      });

      mTakeTake.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            gotoTake();
         }
      });

   }

   private void initCropper() {
      mCropParams = new CropParams();
      // The format is stored as the enum constant's name, "JPEG".
      mCropParams.outputFormat = Bitmap.CompressFormat.JPEG.toString();
      
      mCropHandler = new CropHandler() {
         @Override
         public void onPhotoCropped(Uri uri) {
            LogUtil.e(getClass().toString(), uri.toString());
            CreateTopicActivity.this.gotoCreateFromTake(uri.toString());
         }

         @Override
         public void onCropCancel() {
            LogUtil.e(getClass().toString(), "crop cancel");
         }

         @Override
         public void onCropFailed(String s) {
            LogUtil.e(getClass().toString(), "crop failed");
         }

         @Override
         public CropParams getCropParams() {
            // Returns the shared field rather than a copy, so later changes to mCropParams are
            // seen by the handler.
            return CreateTopicActivity.this.mCropParams;
         }

         @Override
         public Activity getContext() {
            return CreateTopicActivity.this;
         }
      };
   }

   private void gotoCreateText() {
      Intent intent = new Intent(this, CreateTextTopicActivity.class);
      startActivity(intent);
      // Finishing removes this chooser from the back stack, so Back on the text screen does not
      // return here.
      finish();
   }

   private void gotoSelectPhotos() {
      Intent intent = new Intent(this, PhotoSelectorActivity.class);
      // "key_max" caps the selection at nine photos. The selector is started for a result so the
      // chosen list comes back to onActivityResult.
      intent.putExtra("key_max", 9);
      intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
      startActivityForResult(intent, PHOTO_SELECT_CODE);
   }

   private void gotoTake() {
      // Without mounted external storage, only a toast is shown and the camera is not launched.
      if (!Environment.getExternalStorageState().equals(
              Environment.MEDIA_MOUNTED)) {
         ToastUtil.showToast(this, "没有sd卡");
         return;
      }

      String path = getSecondDir(this, "photos");
      // Because the check above passed, getSecondDir resolves under external storage, giving a
      // path like <external>/ddtc/photos/<millis>.png. The millisecond timestamp gives each shot
      // its own name.
      File picture = new File(path + "/" + new Date().getTime() + ".png");
      mUri = Uri.fromFile(picture);

      Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
      // EXTRA_OUTPUT asks the camera to write the image to mUri. The path is therefore taken from
      // mUri later, not from the result Intent.
      intent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
      startActivityForResult(intent, 123);
   }


   @Override
   protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      if (requestCode == PHOTO_SELECT_CODE) {
         // The selector may return no data, so both the Intent and its extras are checked. A null
         // or empty list is ignored and leaves this screen open.
         if (data != null && data.getExtras() != null) {
            List<PhotoModel> photoList = (List<PhotoModel>) data.getExtras()
                    .getSerializable("photos");
            if (photoList != null && !photoList.isEmpty()) {
               gotoCreatePhotos(photoList);
            }
         }
      } else if (requestCode == 123) {
         // Only a successful capture continues; a cancel leaves the user on this screen.
         if (resultCode == Activity.RESULT_OK) {// -1 = RESULT_OK
            gotoCreateFromTake(mUri.toString());
         }
      }
   }

   private void gotoCreatePhotos(List<PhotoModel> photos) {
      
      Intent intent = new Intent(this, CreatePhotoTopicActivity.class);
      // CreatePhotoTopicActivity reads the list under this exact key string, so the two must
      // match.
      intent.putExtra("com.ixrovel.ddtc.circle.topic.CreatePHotoTopicActivity.photos", (Serializable) photos);
      startActivity(intent);

      finish();
   }

   private void gotoCreateFromTake(String path) {
      PhotoModel photoModel = new PhotoModel(path.substring(path.indexOf(":")+1));
      List<PhotoModel> photoModels = new ArrayList<>();
      photoModels.add(photoModel);

      Intent intent = new Intent(this, CreatePhotoTopicActivity.class);
      // Uses the same key and list shape as gotoCreatePhotos, so the photo screen treats one
      // camera shot as a one-item list.
      intent.putExtra("com.ixrovel.ddtc.circle.topic.CreatePHotoTopicActivity.photos", (Serializable) photoModels);
      startActivity(intent);
      finish();
   }

   @Override
   protected void onSaveInstanceState(Bundle outState) {
      super.onSaveInstanceState(outState);
      // Uses the same key that onCreate reads back.
      outState.putParcelable("mUri", mUri);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
   }

   /**
    * Returns a "ddtc/" directory path ending in a slash. It lives under external storage when that
    * is mounted and under the app cache directory otherwise, and is created if absent.
    */
   public String getBaseDir(Context context) {
      String baseDir;
      if (Environment.getExternalStorageState().equals(
              Environment.MEDIA_MOUNTED)) {
         baseDir = Environment.getExternalStorageDirectory() + "/ddtc/";
      } else {

         baseDir = context.getCacheDir()
                 .getAbsolutePath() + "/ddtc/"; // /data/data类型。系统自动删除。
      }

      File baseDirFile = new File(baseDir);

      if (!baseDirFile.exists()) {
         baseDirFile.mkdirs();
      }

      return baseDir;
   }

   /**
    * Appends name directly to the base path, e.g. "photos" gives ".../ddtc/photos" with no
    * trailing slash; this is why gotoTake inserts "/" itself.
    */
   public String getSecondDir(Context context, String name) {
      String basedir = getBaseDir(context);
      String dir = basedir + name;

      File dirFile = new File(dir);
      if (!dirFile.exists()) {
         dirFile.mkdirs();
      }

      return dir;
   }


}
