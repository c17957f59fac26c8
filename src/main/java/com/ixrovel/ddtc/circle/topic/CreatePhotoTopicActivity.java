/*
 * Lets the user compose a topic from text and up to nine photos, and sends it to the circle server
 * in one upload. Photos passed in the starting intent under KEY_PHOTOS, or returned by the photo
 * picker, are appended to mPhotoModelList, which the grid adapter reads directly through its
 * listener. Confirm builds a request URL carrying the token, the topic text as JSON and client
 * details. It then uploads the files' original paths on a background thread while loading is
 * shown. onCreate must bind the views before the init steps run, because those steps use them.
 */
package com.ixrovel.ddtc.circle.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.homepage.CircleModel;
import com.ixrovel.ddtc.circle.homepage.OkhttpUploadModel;
import com.ixrovel.ddtc.util.CircleWebConfig;
import com.ixrovel.ddtc.util.ToastUtil;
import com.photoselector.model.PhotoModel;
import com.photoselector.ui.PhotoSelectorActivity;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Response;

public class CreatePhotoTopicActivity extends BaseExActivity {
    /**
     * 选择照片的Code
     */
    private static final int PHOTO_SELECT_CODE = 0;
    /**
     * Intent extra holding a serializable list of PhotoModel that prefills the grid.
     */
    public static final String KEY_PHOTOS = "com.ixrovel.ddtc.circle.topic.CreatePHotoTopicActivity.photos";
    private OkhttpUploadModel uploadModel;
    /**
     * Shared with the adapter by reference. Any change made after the adapter is set needs
     * notifyDataSetChanged for the grid to match.
     */
    private List<PhotoModel> mPhotoModelList = new ArrayList<PhotoModel>();

    @Bind(R.id.layout_recycler)
    RecyclerView mRecyclerView;
    @Bind(R.id.toolbar)
    Toolbar mToolbar;
    //文字内容
    @Bind(R.id.edit_text) EditText mContentEdit;

    private CreatePhotoRecyclerAdapter mCreatePhotoRecyclerAdapter;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_photo_topic);
        ButterKnife.bind(this);
        // Photos are loaded before the recycler view is set up, so the first layout already counts
        // them.
        initPhotos();
        initToolBar();
        initRecyclerView();
        initOkhttpUploadModel();
    }
    private void initOkhttpUploadModel(){
        uploadModel = new OkhttpUploadModel();
    }

    private void initPhotos() {
        // A missing extra gives null and leaves the list empty.
        List<PhotoModel> photoModels = (List<PhotoModel>) getIntent().getSerializableExtra(KEY_PHOTOS);
        if (null != photoModels) {
            mPhotoModelList.addAll(photoModels);
        }
    }

    private void initToolBar() {
        mToolbar.setTitle("取消");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_create_text, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
	        // Only the confirm item is handled here; every item still goes on to the superclass.
	        case R.id.action_confirm: {
                confirm();
                break;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化图片显示列表
     */
    private void initRecyclerView() {
        // Four columns per row, so with the cap of nine photos the grid has at most three rows.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        mRecyclerView.setLayoutManager(gridLayoutManager);

        mCreatePhotoRecyclerAdapter = new CreatePhotoRecyclerAdapter(new CreatePhotoRecyclerAdapter
		        .CreatePhotoAdapterListener() {
            @Override
            public Context getContextEx() {
                return CreatePhotoTopicActivity.this;
            }

            @Override
            public List<PhotoModel> getImageUrlList() {
                return mPhotoModelList;
            }

            @Override
            public void gotoSelect() {
                gotoSelectPhotos();
            }
        });
        mRecyclerView.setAdapter(mCreatePhotoRecyclerAdapter);
    }

    private void confirm() {
		final String text = mContentEdit.getText().toString();
		// Posting needs text or at least one photo. Empty text with photos is allowed and sends an
		// empty topic text.
		if(TextUtils.isEmpty(text) && mPhotoModelList.isEmpty()){
			ToastUtil.showToast(this, "请选择图片或输入文字");
		}else{
            Thread thread = new Thread(){
                @Override
                public void run() {
                    // Only the original file paths are sent, in the order they were added to the
                    // list.
                    List<String> photos = new ArrayList<String>();
                    for(PhotoModel model : mPhotoModelList){
                        photos.add(model.getOriginalPath());
                    }
                    // getUrl runs on this background thread and reads the token and app version
                    // through the activity.
                    uploadModel.uploadFile(getUrl(text), photos, new OkhttpUploadModel.UploadCallback() {
                        @Override public void onFailure(IOException e) {
                            Log.i("图片上传失败", "e.getMessage()="+e.getMessage()+" \n e.getLocalizedMessage() = "+e.getLocalizedMessage());
                            // errProc is run on the UI thread and is given no response object.
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    errProc(null);
                                }
                            });
                        }

                        @Override public void onResponse(Response response) {
                            try {
                                // The response body is read here only so it can be logged.
                                Log.i("图片上传成功",response.body().string());
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // On success, the topic list is flagged for refresh and the screen
                            // closes. On failure, the loading ends with a message and the screen
                            // stays open.
                            CircleModel.setNeedRefreshTopics(CreatePhotoTopicActivity.this, true);
                            finish();
                        }
                    });
                }
            };
            thread.start();
            // Loading starts right after the thread is started and is shown while the upload runs.
            sendLoadingMsg();
		}
	}

    private void gotoSelectPhotos(){
    	Intent intent = new Intent(this, PhotoSelectorActivity.class);
		// The picker receives the cap of nine and the number of photos already chosen.
		intent.putExtra("key_max", 9);
		int size = mPhotoModelList.size();
		intent.putExtra("totalPhotosNum", size);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		startActivityForResult(intent, PHOTO_SELECT_CODE);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are read only for this request code and only when extras are present; the result
        // code itself is not looked at.
        if (requestCode == PHOTO_SELECT_CODE && null != data && null != data.getExtras()) {
            List<PhotoModel> photos = (List<PhotoModel>) data.getExtras().getSerializable("photos");
            if(null != photos && !photos.isEmpty()){
                // New picks are appended rather than replacing earlier ones, so repeated picks add
                // up, and a photo picked twice appears twice.
                mPhotoModelList.addAll(photos);
                mCreatePhotoRecyclerAdapter.notifyDataSetChanged();
            }
        }
    }

	private String getUrl(String content){
		Topic mTopic = new Topic();
		mTopic.text = content;

		// The topic parameter is the Topic serialized to JSON and then URL-encoded. OSVersion is
		// "Android:" plus the release string, also encoded, and requestSource is always app.
		return String.format("%s?token=%s&topic=%s&appVersion=%s&OSVersion=%s&requestSource=%s",
				CircleWebConfig.getHost() + "/topic/createTopic",
				UserInfoModel.getInstance().getToken(CreatePhotoTopicActivity.this),
				URLEncoder.encode(JSON.toJSONString(mTopic)),
				URLEncoder.encode(DdtcApplication.getAppVersionName(CreatePhotoTopicActivity.this)),
				URLEncoder.encode("Android:" + Build.VERSION.RELEASE), "app");
	}
}
