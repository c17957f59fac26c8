/*
 * Full-screen viewer that pages through a list of picture URLs, starting at a given index and
 * showing a counter such as 3/5. onCreate reads the pics and position extras, then initView finds
 * the views, initData installs the pager adapter, and initLoading prepares the loading dialog.
 * Each page is a zoomable PhotoView filled by ImageLoader, whose load callbacks show and hide the
 * dialog. The screen closes on a single confirmed tap, seen through the GestureDetector fed from
 * dispatchTouchEvent, or on a click on the root layout.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.LoadingHandler;
import com.ixrovel.ddtc.circle.widget.HackyViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoDetailActivity extends Activity implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener, View.OnTouchListener {

	private HackyViewPager vp;
	private MyPagerAdapter mViewAdapter;
	/**
	 * Start index from the intent. It defaults to 0 when no position extra was sent.
	 */
	private int position = 0;
	private TextView tv_vp_page;
	private List<String> pics;

	private GestureDetector gestureDetector;
    protected CancelableLoadingDialog mNetworkLoadingDlg;
    private LoadingHandler mLoadingHandler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo_detail_vp);
		// The activity passes itself, and because it also implements OnDoubleTapListener, the
		// detector reports onSingleTapConfirmed to it too.
		gestureDetector = new GestureDetector(this);
		position = getIntent().getIntExtra ("position", 0);
		// The pics extra is required, since the adapter count, the counter text and page loading
		// all read this list.
		pics = (List<String>) getIntent().getSerializableExtra("pics");
		initView();
		initData();
        initLoading();
	}
	private void initView() {
        RelativeLayout mPhotoDetail = (RelativeLayout) findViewById(R.id.rl_photo_detail);
		vp = (HackyViewPager) findViewById(R.id.vp);
		tv_vp_page = (TextView) findViewById(R.id.tv_vp_page);
        mPhotoDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
	}
	private void initData() {
		// Runs only while no adapter exists, so the pager is set up once.
		if (mViewAdapter == null) {
			mViewAdapter = new MyPagerAdapter();
			vp.setAdapter(mViewAdapter);
			vp.setOnPageChangeListener(new MyOnPageChangeListener());
			// The counter is 1-based: index 2 of five pictures shows 3/5.
			vp.setCurrentItem(position);
			tv_vp_page.setText((position+1)+"/"+pics.size());
		}
	}
	private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener  {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			// Keeps the counter in step with swipes, in the same 1-based form as initData.
			tv_vp_page.setText((position+1)+"/"+pics.size());
		}

	}
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the PhotoView itself as the page key, so an identity check
			// matches a page to its view.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup viewPager, int position, Object object) {
			viewPager.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup viewPager, int position) {
			// Each page gets a new PhotoView, and destroyItem removes it from the pager again.
			PhotoView iv = new PhotoView(PhotoDetailActivity.this);
			// Failure, completion and cancellation all hide the dialog, so it does not stay up
			// after a load ends.
			ImageLoader.getInstance().displayImage(pics.get(position), iv, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String s, View view) {
					showLoading();
				}
				@Override
				public void onLoadingFailed(String s, View view, FailReason failReason) {
					hideLoading();
				}
				@Override
				public void onLoadingComplete(String s, View view, Bitmap bitmap) {
					hideLoading();
				}
				@Override
				public void onLoadingCancelled(String s, View view) {
					hideLoading();
				}
			});
			viewPager.addView(iv);
			return iv;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

    private void initLoading() {
        mNetworkLoadingDlg = new CancelableLoadingDialog(this);
        mLoadingHandler = new LoadingHandler();
        mLoadingHandler.setListener(new LoadingHandler.LoadingHandlerListener() {
            @Override
            public void onLoadingShow() {
                showLoading();
            }
        });
    }

    /**
     * Recreates the dialog after hideLoading has cleared it. Exceptions from show are dropped.
     */
    protected void showLoading() {
        try {
            if (mNetworkLoadingDlg == null) {
                mNetworkLoadingDlg = new CancelableLoadingDialog(this);
            }
            mNetworkLoadingDlg.show();
        } catch (Exception e) {
            // failures while showing the dialog are ignored
        }
    }

    public void hideLoading() {
        try {
            // Calls cancelLoadingMsg first, then dismisses and nulls the dialog so the next
            // showLoading builds a new one.
            mLoadingHandler.cancelLoadingMsg();
            if (mNetworkLoadingDlg != null) {
                mNetworkLoadingDlg.dismiss();
                mNetworkLoadingDlg = null;
            }
        } catch (Exception e) {
            // failures while dismissing the dialog are ignored
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches the gesture detector before normal dispatch, so taps are seen even
        // when a child view consumes them.
        gestureDetector.onTouchEvent(ev);
        boolean dispatchTouchEvent = false;
        try {
            // An IllegalArgumentException from normal dispatch is printed, and the event is
            // reported as unhandled (false).
            dispatchTouchEvent = super.dispatchTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        return dispatchTouchEvent;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    @Override
    public boolean onDoubleTap(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent motionEvent) {
        // A confirmed single tap, one with no second tap after it, leaves the viewer through
        // onBackPressed.
        onBackPressed();
        return false;
    }
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }
}
