/*
 * Lists the user's fresh information of the topic kind: likes of their topics and comments, each
 * with its topic. One page is requested when the screen opens, and its items are appended to a
 * list that the inner adapter reads directly. The clear menu item asks the server to delete the
 * news and empties the list only when that request completes. Tapping a row opens TopicActivity
 * with that row's topic and the application's circle user.
 */
package com.ixrovel.ddtc.circle.topicnews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.BaseExActivity;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.base.model.UserInfoModel;
import com.ixrovel.ddtc.circle.entity.FreshInformation;
import com.ixrovel.ddtc.circle.homepage.CircleModel;
import com.ixrovel.ddtc.circle.request.QueryMyFreshInfoReq;
import com.ixrovel.ddtc.circle.response.QueryMyFreshInfoResp;
import com.ixrovel.ddtc.circle.topic.TopicActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.DateUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The circle's news about the user's topics: who liked them, commented on them or replied to the
 * user's comments, newest first. A tap opens the topic; the menu clears the news.
 */
public class TopicNewsActivity extends BaseExActivity {

    private Toolbar mToolbar;
    private RecyclerView mRecyclerView;
    private FreshInfoRecyclerAdapter mFreshInfoRecyclerAdapter;
    /**
     * Shared by the adapter and the request callbacks; it is only appended to or cleared, and its
     * size is the offset of the next page.
     */
    private List<FreshInformation> mFreshInfoList = new ArrayList<FreshInformation>();
    /**
     * Sends the delete request behind the clear menu item.
     */
    private CircleModel mCircleModel = new CircleModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic_news);
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mRecyclerView = (RecyclerView) findViewById(R.id.layout_recycler);
        initToolBar();
        initRecycler();
        // Runs after initRecycler, so the adapter exists when the response calls
        // notifyDataSetChanged.
        reqFreshInfo();
    }

    private void initToolBar() {
        mToolbar.setTitle("消息");
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.icon_back_selector);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_topic_news, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the clear item is handled here; every item is still passed to the base class.
        if (item.getItemId() == R.id.action_clear) {
            mCircleModel.reqDeleteFreshInfo(new CircleModel.ReqDeleteFreshInfoListener() {
                @Override
                public void onComplet() {
                    // The list and the screen are emptied only inside this completion callback.
                    mFreshInfoList.clear();
                    mFreshInfoRecyclerAdapter.notifyDataSetChanged();
                }
            }, this, UserInfoModel.getInstance().getToken(this));
        }
        return super.onOptionsItemSelected(item);
    }

    private void initRecycler() {
        mFreshInfoRecyclerAdapter = new FreshInfoRecyclerAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mFreshInfoRecyclerAdapter);
    }

    private void reqFreshInfo() {
        // The offset is the current list size and the page size is 20. Example: the first call,
        // with an empty list, sends "0" and "20", asking for items 0 to 19 of the topic kind.
        QueryMyFreshInfoReq request = new QueryMyFreshInfoReq(this, UserInfoModel.getInstance().getToken(this),
                String.valueOf(mFreshInfoList.size()), String.valueOf(20), FreshInformation.FreshTypeValue.topic.toString());
        request.get(new IDataStatusChangedListener<QueryMyFreshInfoResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryMyFreshInfoResp> data, QueryMyFreshInfoResp response,
                                            int dataStatus, Throwable error) {
                // Closes the loading message whether the response is ok or not.
                hideLoading();
                if (BaseResponse.isOk(response)) {
                    // New items are appended, so the list size stays equal to the number of items
                    // received.
                    mFreshInfoList.addAll(response.freshInformations);
                    mFreshInfoRecyclerAdapter.notifyDataSetChanged();
                } else {
                    // A response that is not ok goes to the base activity's error handling, and
                    // the list is left unchanged.
                    errProc(response);
                }
            }
        });
        // Shows the loading message that the callback's hideLoading closes.
        sendLoadingMsg();
    }

    private void gotoTopic(FreshInformation freshInformation) {
        DdtcApplication application = (DdtcApplication) getApplication();
        Intent intent = new Intent(this, TopicActivity.class);
        intent.putExtra(TopicActivity.KEY_TOPIC, freshInformation.topic);
        // The circle user comes from the application, not from the row.
        intent.putExtra(TopicActivity.KEY_CIRCLE_USER, application.getCircleUser());
        startActivity(intent);
    }

    /**
     * Reads mFreshInfoList directly, so every change to that list needs a notifyDataSetChanged.
     */
    private class FreshInfoRecyclerAdapter extends RecyclerView.Adapter<FreshInfoViewHolder> {

        @Override
        public FreshInfoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FreshInfoViewHolder(LayoutInflater.from(TopicNewsActivity.this)
                    .inflate(R.layout.recycler_item_fresh_info, parent, false));
        }

        @Override
        public void onBindViewHolder(FreshInfoViewHolder holder, int position) {
            holder.bind(mFreshInfoList.get(position));
        }

        @Override
        public int getItemCount() {
            return mFreshInfoList.size();
        }
    }

    private class FreshInfoViewHolder extends RecyclerView.ViewHolder {

        private ImageView mAvatarImage;
        private TextView mNickText;
        private TextView mContentText;
        private TextView mTimeText;
        private TextView mTopicText;

        FreshInfoViewHolder(View itemView) {
            super(itemView);
            mAvatarImage = (ImageView) itemView.findViewById(R.id.image_avatar);
            mNickText = (TextView) itemView.findViewById(R.id.text_nickname);
            mContentText = (TextView) itemView.findViewById(R.id.text_content);
            mTimeText = (TextView) itemView.findViewById(R.id.text_time);
            mTopicText = (TextView) itemView.findViewById(R.id.text_topic);
        }

        /**
         * Sets every field on each bind because holders are recycled.
         */
        void bind(final FreshInformation freshInformation) {
            ImageLoader.getInstance().displayImage(freshInformation.user.avatar, mAvatarImage);
            mNickText.setText(freshInformation.user.nickname);
            // A like shows fixed text; any other item shows its comment without the nickname, so
            // its comment must not be null.
            if (freshInformation.isLike()) {
                mContentText.setText("赞了你的帖子");
            } else {
                mContentText.setText(freshInformation.comment.getCommentNoNickname());
            }
            // operTime is turned into display text by DateUtil.proceedStr.
            mTimeText.setText(DateUtil.proceedStr(freshInformation.operTime));
            mTopicText.setText(freshInformation.topic.text);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoTopic(freshInformation);
                }
            });
        }
    }
}
