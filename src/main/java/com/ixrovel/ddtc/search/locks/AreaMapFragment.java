/*
 * Shows one area map image as a pager page. The entity given through setEntity and saved in the
 * arguments supplies the image URL and name, and onCreateView restores it and builds the view.
 * initViews starts an asynchronous image load whose callbacks drive the host activity's loading
 * indicator. Pinch zoom is attached only once the bitmap has arrived, and onResume refreshes that
 * attacher when it exists.
 */
package com.ixrovel.ddtc.search.locks;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.ixrovel.ddtc.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import uk.co.senab.photoview.PhotoViewAttacher;

public class AreaMapFragment extends Fragment {
	private static final String KEY_ENTITY = "com.ixrovel.ddtc.search.locks.AreaMapFragment.entity";

	ImageView mAreaMapImage;
	TextView mMapNameText;

	MapUrlEntity mMapUrlEntity;

	PhotoViewAttacher mAttacher;

	/**
	 * Must be called before the view is created, because initViews reads the entity immediately.
	 * It is kept in the arguments too, so a fragment restored by the pager gets it back.
	 */
	public void setEntity(MapUrlEntity entity) {
		mMapUrlEntity = entity;
		Bundle args = new Bundle();
		args.putSerializable(KEY_ENTITY, entity);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reading from the arguments rather than the field means that a fragment re-created by the
		// system, whose field starts out null, still gets its entity.
		mMapUrlEntity = (MapUrlEntity) getArguments().getSerializable(KEY_ENTITY);
		View view = inflater.inflate(R.layout.fragment_area_map, container,
				false);

		initViews(view);

		return view;
	}

	void initViews(View view) {
		mAreaMapImage = (ImageView) view.findViewById(R.id.image_area_map);
		// The load is posted to the view's message queue so it begins only after onCreateView has
		// returned the view to its container.
		mAreaMapImage.post(new Runnable() {
			@Override
			public void run() {
				// Images are cached in memory and on disc and decoded as ARGB_8888, four bytes per
				// pixel, so a 1000 by 800 map takes 3,200,000 bytes in memory.
				DisplayImageOptions options = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.ARGB_8888).build();
				ImageLoader.getInstance().displayImage(mMapUrlEntity.url,
					mAreaMapImage, options, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {
							// Callbacks can arrive after the fragment has left its activity.
							// getActivity is then null and the cast would throw, so the callback
							// does nothing.
							if (getActivity() == null) return;
							((BaseActivity) getActivity()).sendLoadingMsg();
						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							// The failed, complete and cancelled callbacks each hide the indicator
							// that onLoadingStarted showed.
							if (getActivity() == null) return;
							((BaseActivity) getActivity()).hideLoading();

							// 加载失败
							ToastUtil.showToast(getActivity(), "未能加载图片");
						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap arg2) {
							// 加载成功
							if (getActivity() == null) return;
							((BaseActivity) getActivity()).hideLoading();

							// The attacher is built only after the bitmap is displayed and allows
							// zoom up to six times. Until then mAttacher stays null.
							mAttacher = new PhotoViewAttacher(mAreaMapImage);
							mAttacher.setMaximumScale(6.0f);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {
							if (getActivity() == null) return;
							((BaseActivity) getActivity()).hideLoading();
						}
					});
			}
		});

		mMapNameText = (TextView) view.findViewById(R.id.textview_map_name);
		// Throws if setEntity was never called.
		mMapNameText.setText(mMapUrlEntity.name);
	}

	@Override
	public void onResume() {
		super.onResume();
		// update re-syncs the attacher with the image view's current drawable and size. It is
		// skipped while no image has loaded yet.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}
}
