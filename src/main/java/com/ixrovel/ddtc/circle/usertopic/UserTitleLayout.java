/*
 * Header view that inflates layout_circle_user_title into itself and shows a circle user's avatar,
 * nickname and one role badge. Every constructor calls init, which inflates with attachToRoot true
 * and binds the child views, so update and hideTakePhoto work right after construction. update
 * loads the avatar through Universal Image Loader, sets the nickname, then chooses a badge from
 * the user's tags.
 */
package com.ixrovel.ddtc.circle.usertopic;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.nostra13.universalimageloader.core.ImageLoader;

public class UserTitleLayout extends LinearLayout {
    @Bind(R.id.image_avatar)
    ImageView mAvatarImage;
    @Bind(R.id.text_nickname)
    TextView mNickText;
    @Bind(R.id.text_volunteer)
    TextView mVolunteerText;
    @Bind(R.id.text_dingding)
    TextView mDingDingText;
    @Bind(R.id.text_owner)
    TextView mOwnerText;
    @Bind(R.id.image_take_photo)
    ImageView mTakePhotoImage;

    public UserTitleLayout(Context context) {
        super(context);
        init(context);
    }

    public UserTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserTitleLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public UserTitleLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_circle_user_title, this, true);
        ButterKnife.bind(this, view);
    }

    /**
     * A null user leaves the header as it was. Tags are scanned in order: the first 丁丁停车 or 志愿者
     * tag shows its badge, hides the other two and stops, while 业主 shows the owner badge but
     * scanning continues, so tags [业主, 志愿者] end with only the volunteer badge. With no matching
     * tag the badges keep their previous visibility.
     */
    public void update(CircleUser circleUser) {
        if (circleUser == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(circleUser.avatar, mAvatarImage);
        mNickText.setText(circleUser.nickname);
        if (circleUser.tags != null) {
            for (String tag : circleUser.tags) {
                if (tag != null && tag.equals("丁丁停车")) {
                    mVolunteerText.setVisibility(View.GONE);
                    mOwnerText.setVisibility(View.GONE);
                    mDingDingText.setVisibility(View.VISIBLE);
                    return;
                } else if (tag != null && tag.equals("志愿者")) {
                    mDingDingText.setVisibility(View.GONE);
                    mOwnerText.setVisibility(View.GONE);
                    mVolunteerText.setVisibility(View.VISIBLE);
                    return;
                } else if (tag != null && tag.equals("业主")) {
                    mOwnerText.setVisibility(View.VISIBLE);
                    mDingDingText.setVisibility(View.GONE);
                    mVolunteerText.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Called by MyTopicsActivity's initUserTitleLayout, so the photo button is hidden on both
     * topic screens.
     */
    public void hideTakePhoto() {
        mTakePhotoImage.setVisibility(View.GONE);
    }
}
