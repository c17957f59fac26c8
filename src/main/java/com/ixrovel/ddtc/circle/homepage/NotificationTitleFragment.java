/*
 * Shows one notification title as a tappable image page. newInstance stores the title in the
 * arguments and onCreate reads it back. onCreateView binds the views and loads the image, and a
 * tap opens NotificationActivity with the title. update later replaces the title from the pager
 * adapter and reloads the image on the UI thread.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExFragment;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.notification.NotificationActivity;
import com.ixrovel.ddtc.util.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

public class NotificationTitleFragment extends BaseExFragment {

    /**
     * Argument key shared by newInstance and onCreate. A fragment built without newInstance has no
     * arguments for onCreate to read.
     */
    public static final String KEY_NOTIFICATION_TITLE = "com.ixrovel.ddtc.homepage.NotificationTitleFragment.title";

    @Bind(R.id.image_title)
    ImageView mImageTitle;
    @Bind(R.id.text_title)
    TextView mTextTitle;

    private NotificationTitle mNotificationTitle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mNotificationTitle = (NotificationTitle)getArguments().getSerializable(KEY_NOTIFICATION_TITLE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notification_title, container, false);
        ButterKnife.bind(this, view);

        initImageTitle();
        initTextTitle();

        return view;
    }

    private void initImageTitle() {

        mImageTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The title is read at tap time, so a title set by update is what
                // NotificationActivity receives.
                Intent intent = new Intent(NotificationTitleFragment.this.getActivity(), NotificationActivity.class);
                intent.putExtra("com.ixrovel.ddtc.circle.notification.NotificationActivity.title", mNotificationTitle);
                startActivity(intent);
            }
        });

        // TextUtils.isEmpty is true for null or empty, so a title with no image leaves the view as
        // laid out.
        if(!TextUtils.isEmpty(mNotificationTitle.titleImage)) {
            ImageLoader.getInstance().displayImage(mNotificationTitle.titleImage, mImageTitle);
        }
    }

    private void initTextTitle() {

    }

    public void update(final NotificationTitle title) {

        // A Handler built here is bound to the calling thread's Looper, and the work is posted
        // instead of run inline. runOnUiThread then runs it on the main thread, directly if
        // already there.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                NotificationTitleFragment.this.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any exception while assigning the title or loading the image is logged
                        // and dropped, so a failed refresh leaves the page as it was.
                        try {
                            mNotificationTitle = title;

                            if(!TextUtils.isEmpty(mNotificationTitle.titleImage)) {
                                ImageLoader.getInstance().displayImage(mNotificationTitle.titleImage, mImageTitle);
                            }
                        } catch (Exception e) {
                            LogUtil.e(this.getClass().toString(), e.toString());
                        }
                    }
                });
            }
        });
    }

    public static NotificationTitleFragment newInstance(NotificationTitle notificationTitle) {

        Bundle args = new Bundle();
        args.putSerializable(KEY_NOTIFICATION_TITLE, notificationTitle);

        NotificationTitleFragment fragment = new NotificationTitleFragment();
        fragment.setArguments(args);

        return fragment;
    }
}
