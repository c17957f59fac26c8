/*
 * Pages through a list of area maps passed in the starting intent. onCreate reads the list, then
 * finds and styles the title, pager and dot indicator, then hooks the title's left button to back.
 * Last, it sets an adapter that makes one AreaMapFragment per map. The order matters, since the
 * adapter reads mMapUrls and the listeners use the title view found earlier.
 */
package com.ixrovel.ddtc.search.locks;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.base.BaseTitleLayout;
import com.ixrovel.ddtc.base.PhotoViewPager;
import com.ixrovel.ddtc.entity.MapUrlEntity;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

public class AreaMapsExActivity extends BaseActivity {
	public static final String KEY_MAPS = "com.ixrovel.ddtc.activity.AreaMapsExActivity.keymaps";

	List<MapUrlEntity> mMapUrls;
	AreaMapsTitleLayout mTitleLayout;
	PhotoViewPager mAreaMapPager;
	CirclePageIndicator mAreaMapIndicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_areamaps_ex);

		initValues();

		initViews();

		initListeners();

		initFragments();
	}

	void initValues() {
		// The intent must carry a serializable list under KEY_MAPS, because getCount calls size on
		// it and a missing extra fails once the pager is bound.
		mMapUrls = (List<MapUrlEntity>) getIntent().getSerializableExtra(
				KEY_MAPS);
	}

	void initViews() {
		mTitleLayout = (AreaMapsTitleLayout) findViewById(R.id.layout_title);

		mAreaMapPager = (PhotoViewPager) findViewById(R.id.viewpager_areamap);

		mAreaMapIndicator = (CirclePageIndicator) findViewById(R.id.indicator_areamap);
		final float density = getResources().getDisplayMetrics().density;
		mAreaMapIndicator.setBackgroundColor(Color.TRANSPARENT);
		// Sizes are given in dp and scaled by density, so at density 2.0 the dot radius is 10 px
		// and the stroke is 4 px.
		mAreaMapIndicator.setRadius(5 * density);
		// 0x1e808080 is gray with alpha 0x1e, which is 30 of 255, so unselected dots and strokes
		// are faint.
		mAreaMapIndicator.setPageColor(0x1e808080);
		mAreaMapIndicator.setFillColor(getResources().getColor(
				R.color.color_text_area_map_name));
		mAreaMapIndicator.setStrokeColor(0x1e808080);
		mAreaMapIndicator.setStrokeWidth(2 * density);
	}

	void initListeners() {
		mTitleLayout.setListener(new BaseTitleLayout.TitleLayoutListener() {
			@Override
			public void onRightClick() {
			}

			@Override
			public void onLeftClick() {
				onBackPressed();
			}
		});
	}

	void initFragments() {
		FragmentManager fm = getSupportFragmentManager();
		mAreaMapPager
				.setAdapter(new FragmentStatePagerAdapter(fm) {

					@Override
					public int getCount() {
						return mMapUrls.size();
					}

					@Override
					public Fragment getItem(int position) {
						// The state adapter builds fragments on demand. setEntity stores the map
						// in the fragment's arguments, which survive when the fragment is
						// re-created.
						AreaMapFragment f = new AreaMapFragment();
						f.setEntity(mMapUrls.get(position));
						return f;
					}
		});

		// The indicator is bound only after setAdapter, because it requires the pager to already
		// have an adapter.
		mAreaMapIndicator.setViewPager(mAreaMapPager);
	}
}
