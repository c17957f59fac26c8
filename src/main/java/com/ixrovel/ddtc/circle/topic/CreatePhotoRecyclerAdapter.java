/*
 * Shows a grid of picked photos followed by one add tile, and reads all of its data through a
 * listener that the host screen owns. The adapter keeps no list of its own: the item count and
 * each bound model come from getImageUrlList() on every call, so the host must call
 * notifyDataSetChanged after it changes that list. A holder shows a photo when it is bound to a
 * model and the add image when it is bound to null. A tap on a holder whose tag is null calls
 * gotoSelect on the listener.
 */
package com.ixrovel.ddtc.circle.topic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.util.LogUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.photoselector.model.PhotoModel;

import java.util.List;

public class CreatePhotoRecyclerAdapter extends
        RecyclerView.Adapter<CreatePhotoRecyclerAdapter.CreatePhotoViewHolder> {
    private CreatePhotoAdapterListener mCreatePhotoAdapterListener;

    public CreatePhotoRecyclerAdapter(CreatePhotoAdapterListener createPhotoAdapterListener) {
        setCreatePhotoAdapterListener(createPhotoAdapterListener);
    }

    @Override
    public CreatePhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CreatePhotoViewHolder(LayoutInflater.from(mCreatePhotoAdapterListener.getContextEx()).inflate(
                R.layout.recycler_item_create_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(CreatePhotoViewHolder holder, int position) {
        // Positions past the last photo belong to the add tile, which is bound with null.
        if (position < mCreatePhotoAdapterListener.getImageUrlList().size()) {
            holder.bind(mCreatePhotoAdapterListener.getImageUrlList().get(position));
        } else {
            holder.bind(null);
        }
    }

    @Override
    public int getItemCount() {
        int size = mCreatePhotoAdapterListener.getImageUrlList().size();
        // Below nine photos one extra add tile is appended, so 3 photos give a count of 4 and 8
        // give 9. At 9 photos the count stays 9, so the add tile disappears once the cap is
        // reached.
        return size < 9 ? (size + 1) : size;
    }

    public void setCreatePhotoAdapterListener(CreatePhotoAdapterListener createPhotoAdapterListener) {
        mCreatePhotoAdapterListener = createPhotoAdapterListener;

    }

    public interface CreatePhotoAdapterListener {
        Context getContextEx();

        List<PhotoModel> getImageUrlList();

        void gotoSelect();
    }

    public class CreatePhotoViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.image_photo) ImageView mPhotoImage;
        private Drawable mAddDrawable;

        public CreatePhotoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The layout's own image is captured before any photo is set, so it can be restored
            // when a recycled holder becomes the add tile again.
            mAddDrawable = mPhotoImage.getDrawable();
            initImageView();
        }

        public void bind(PhotoModel photoModel) {
            if (null != photoModel) {
				try {
					// Paths containing crop_ are decoded synchronously on the calling thread.
					// Other paths are loaded through the image loader as file URIs, with EXIF
					// orientation applied.
					if (photoModel.getOriginalPath().contains("crop_")) {
						Bitmap bmp = BitmapFactory.decodeFile(photoModel.getOriginalPath());
						mPhotoImage.setImageBitmap(bmp);
					} else {
						DisplayImageOptions options = new DisplayImageOptions.Builder()
								.considerExifParams(true).build();
						ImageLoader.getInstance().displayImage(
								"file://" + photoModel.getOriginalPath(), mPhotoImage, options);
					}
				} catch (Exception e) {
					// Load errors are only logged and the tag is still set, so a tile that failed
					// to load counts as a photo and a tap on it does nothing.
					LogUtil.e(this.getClass().toString(), e.toString());
				}
                itemView.setTag(photoModel);
            } else {
                // Any pending load left from the holder's previous photo is cancelled so it cannot
                // draw over the add image.
                ImageLoader.getInstance().cancelDisplayTask(mPhotoImage);
                mPhotoImage.setImageDrawable(mAddDrawable);
                itemView.setTag(null);
            }
        }

        public void initImageView() {
            mPhotoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag set in bind decides what a tap does: only the add tile, whose tag is
                    // null, opens photo selection.
                    PhotoModel photoModel = (PhotoModel)itemView.getTag();
                    if(null == photoModel){
                        mCreatePhotoAdapterListener.gotoSelect();
                    }
                }
            });
        }
    }
}
