/*
 * Shows a list of NotificationContent items as text rows or image rows. The adapter keeps no list
 * of its own: count, view type and binding all read getContentList() from the listener on every
 * call, so they follow whatever list the listener returns at that moment. getItemViewType turns
 * each item's type string into a ContentType ordinal. onCreateViewHolder then inflates the
 * matching layout, and onBindViewHolder dispatches on the holder class. Tapping an image row opens
 * PhotoDetailActivity with a one-element list holding that image's url.
 */
package com.ixrovel.ddtc.circle.notification;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.circle.entity.NotificationContent;
import com.ixrovel.ddtc.circle.homepage.PhotoDetailActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ContentRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Must be set before the RecyclerView first asks for the item count, because every adapter
     * method dereferences it.
     */
    private ContentRecyclerListener mContentRecyclerListener;

    public ContentRecyclerAdapter(ContentRecyclerListener contentRecyclerListener) {
        setContentRecyclerListener(contentRecyclerListener);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;
        // Only the text ordinal gets a text holder. Every other view type gets an image holder.
        if (type == NotificationContent.ContentType.text.ordinal()) {
            viewHolder = new TextViewHolder(LayoutInflater.from(mContentRecyclerListener.getContextEx())
                    .inflate(R.layout.recycler_item_notification_content_text,viewGroup, false));
        } else {
            viewHolder = new ImageViewHolder(LayoutInflater.from(mContentRecyclerListener.getContextEx())
                    .inflate(R.layout.recycler_item_notification_content_image,viewGroup, false));
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof TextViewHolder) {

            TextViewHolder textViewHolder = (TextViewHolder) holder;
            // The same content string is the displayed text for text rows and the image url for
            // image rows.
            textViewHolder.bind(mContentRecyclerListener.getContentList().get(position).content);
        } else if (holder instanceof ImageViewHolder) {

            ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            imageViewHolder.bind(mContentRecyclerListener.getContentList().get(position).content);
        }

    }

    @Override
    public int getItemCount() {
        // The count is the live size of the listener's list, so the owner must call a notify
        // method after changing that list.
        return mContentRecyclerListener.getContentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type string is compared with the text constant's toString(). Any other value,
        // including null, which TextUtils.equals accepts, falls back to image. For example, type
        // "text" gives the text ordinal, and any other string gives the image ordinal.
        NotificationContent notificationContent = mContentRecyclerListener.getContentList().get(position);
        if (TextUtils.equals(notificationContent.type, NotificationContent.ContentType.text.toString())) {
            return NotificationContent.ContentType.text.ordinal();
        } else {
            return NotificationContent.ContentType.image.ordinal();
        }

    }

    public void setContentRecyclerListener(ContentRecyclerListener contentRecyclerListener) {
        mContentRecyclerListener = contentRecyclerListener;
    }

    public interface ContentRecyclerListener {
        List<NotificationContent> getContentList();
        Context getContextEx();
    }

    /**
     * An inner, non-static class; its ButterKnife binding fills mContentText from the inflated
     * layout.
     */
    public class TextViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.textview_content)
        TextView mContentText;

        public TextViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void bind(String content) {
            mContentText.setText(content);
        }
    }


    /**
     * Non-static so that its click handler can reach the adapter's mContentRecyclerListener for
     * the Context.
     */
    public class ImageViewHolder extends RecyclerView.ViewHolder {


        @Bind(R.id.image_content)
        ImageView mContentImage;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * A new click listener is set on every bind, so a recycled holder always opens the url of
         * the row it currently shows.
         */
        public void bind(final String url) {
            ImageLoader.getInstance().displayImage(url, mContentImage);
            mContentImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // putStringArrayListExtra requires an ArrayList, so the list is created as one
                    // and cast back when it is put in the intent.
                    List<String>urlList = new ArrayList<String>();
                    urlList.add(url);
                    Intent intent = new Intent(mContentRecyclerListener.getContextEx(), PhotoDetailActivity.class);
                    intent.putStringArrayListExtra("pics" , (ArrayList<String>)urlList);
                    mContentRecyclerListener.getContextEx().startActivity(intent);

                }
            });
        }
    }
}
