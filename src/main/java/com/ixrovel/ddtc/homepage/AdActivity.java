/*
 * Shows the offers passed in the intent extra "ads" as pages of a ViewPager, with a circle
 * indicator linked to the pager. Each page loads its image through ImageLoader and shows its
 * title. A tap on a page opens SharedWebPagesActivity with the offer's link and title, and the
 * close button finishes the activity.
 */
package com.ixrovel.ddtc.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseActivity;
import com.ixrovel.ddtc.entity.Advertisement;
import com.ixrovel.ddtc.ownlocks.ownparking.SharedWebPagesActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.List;

/**
 * 优惠活动: the offers of the extra "ads" (a list of Advertisement), one page each; a page opens
 * its offer's page, the close button leaves.
 */
public class AdActivity extends BaseActivity {

    /**
     * Read once in onCreate; the adapter calls size() on it, so the extra must be present.
     */
    private List<Advertisement> mAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);
        // An unchecked cast: the extra is expected to be a serializable List of Advertisement.
        mAds = (List<Advertisement>) getIntent().getSerializableExtra("ads");
        ViewPager pager = (ViewPager) findViewById(R.id.viewpager_ads);
        pager.setAdapter(new AdAdapter());
        ((CirclePageIndicator) findViewById(R.id.indicator_ads)).setViewPager(pager);
        findViewById(R.id.button_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void gotoAd(Advertisement ad) {
        Intent intent = new Intent(this, SharedWebPagesActivity.class);
        // The link and title are passed under the keys "url" and "title".
        intent.putExtra("url", ad.linkUrl);
        intent.putExtra("title", ad.title);
        startActivity(intent);
    }

    private class AdAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mAds.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so the key object and the view are the
            // same.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final Advertisement ad = mAds.get(position);
            // The page is inflated without attaching to the container, because instantiateItem
            // adds it below.
            View page = LayoutInflater.from(AdActivity.this).inflate(R.layout.item_ad, container, false);
            ImageLoader.getInstance().displayImage(ad.imageUrl, (ImageView) page.findViewById(R.id.imageview_ad));
            ((TextView) page.findViewById(R.id.textview_ad_title)).setText(ad.title);
            page.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoAd(ad);
                }
            });
            // The pager requires instantiateItem to add the page to the container itself.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
