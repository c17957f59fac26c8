/*
 * Copies the six views of UserTitleLayout's inflated header into its fields and releases them. For
 * each id bind runs findRequiredView then castView, so a missing view stops binding with an error
 * naming the field. UserTitleLayout.init reaches this through ButterKnife.bind(this, view) right
 * after inflating layout_circle_user_title.
 */
package com.ixrovel.ddtc.circle.usertopic;

import android.view.View;

import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;

public class UserTitleLayout$$ViewBinder<T extends com.ixrovel.ddtc.circle.usertopic.UserTitleLayout> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image_avatar, "field 'mAvatarImage'");
    target.mAvatarImage = finder.castView(view, R.id.image_avatar, "field 'mAvatarImage'");
    view = finder.findRequiredView(source, R.id.text_nickname, "field 'mNickText'");
    target.mNickText = finder.castView(view, R.id.text_nickname, "field 'mNickText'");
    view = finder.findRequiredView(source, R.id.text_volunteer, "field 'mVolunteerText'");
    target.mVolunteerText = finder.castView(view, R.id.text_volunteer, "field 'mVolunteerText'");
    view = finder.findRequiredView(source, R.id.text_dingding, "field 'mDingDingText'");
    target.mDingDingText = finder.castView(view, R.id.text_dingding, "field 'mDingDingText'");
    view = finder.findRequiredView(source, R.id.text_owner, "field 'mOwnerText'");
    target.mOwnerText = finder.castView(view, R.id.text_owner, "field 'mOwnerText'");
    view = finder.findRequiredView(source, R.id.image_take_photo, "field 'mTakePhotoImage'");
    target.mTakePhotoImage = finder.castView(view, R.id.image_take_photo, "field 'mTakePhotoImage'");
  }

  /**
   * Nulls the same six fields; after this, update or hideTakePhoto would meet null views.
   */
  @Override
  public void unbind(T target) {
    target.mAvatarImage = null;
    target.mNickText = null;
    target.mVolunteerText = null;
    target.mDingDingText = null;
    target.mOwnerText = null;
    target.mTakePhotoImage = null;
  }
}
