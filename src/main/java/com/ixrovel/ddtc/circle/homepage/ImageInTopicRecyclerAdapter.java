/*
 * Shows a topic's images in a RecyclerView, one ImageView per URL, and opens the full-size viewer
 * when one is tapped. Every read goes through ImageInTopicListener: the item count and bound URLs
 * come from getImageUrl, the inflater and launch context come from getContextEx, and the viewer's
 * picture list comes from getOriginalImageUrl. The adapter keeps no copy of these lists. It
 * fetches them on each call, so its state is only the listener reference.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ImageInTopicRecyclerAdapter extends RecyclerView.Adapter<ImageInTopicRecyclerAdapter.ImageInTopicViewHolder> {

    /**
     * getImageUrl and getOriginalImageUrl must list the same pictures in the same order. A tapped
     * thumbnail's index is reused as the start index in the original list.
     */
    public interface ImageInTopicListener {

        public Context getContextEx();

        public List<String> getImageUrl();

        public List<String> getOriginalImageUrl();
    }

    private ImageInTopicListener mImageInTopicListener;

    public ImageInTopicRecyclerAdapter(ImageInTopicListener imageInTopicListener) {
        setImageInTopicListener(imageInTopicListener);
    }

    @Override
    public ImageInTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(mImageInTopicListener.getContextEx())
                .inflate(R.layout.recycler_item_image_in_topic, parent, false);
        return new ImageInTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageInTopicViewHolder holder, int position) {
        final String url = mImageInTopicListener.getImageUrl().get(position);
        holder.bind(url, position);
    }

    @Override
    public int getItemCount() {
        // The count follows the thumbnail list, which keeps the position given to onBindViewHolder
        // inside that list.
        return mImageInTopicListener.getImageUrl().size();
    }

    public void setImageInTopicListener(ImageInTopicListener imageInTopicListener) {
        this.mImageInTopicListener = imageInTopicListener;
    }

    public class ImageInTopicViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.image_topic)
        ImageView mCommentImage;

        public ImageInTopicViewHolder(final View itemView) {
            super(itemView);

            ButterKnife.bind(this, itemView);
        }

        /**
         * The click handler uses the position captured here, not the holder's current adapter
         * position.
         */
        public void bind(final String image, final int position) {
            ImageLoader.getInstance().displayImage(image, mCommentImage);

            mCommentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mImageInTopicListener.getContextEx(), PhotoDetailActivity.class);
                    // The cast requires getOriginalImageUrl to return an actual ArrayList, or the
                    // tap throws ClassCastException. The pics and position keys match what
                    // PhotoDetailActivity reads.
                    intent.putStringArrayListExtra("pics", (ArrayList<String>)mImageInTopicListener.getOriginalImageUrl());
                    intent.putExtra("position",position);
                    mImageInTopicListener.getContextEx().startActivity(intent);

                }
            });
        }
    }


}
