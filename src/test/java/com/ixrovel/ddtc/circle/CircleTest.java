/*
 * Exercises the home page's circle tab and the screens it opens against the test backend: feed,
 * topic detail, news, notices, topic creation, photo viewer and user topic lists. A test often
 * seeds data first by sending the app's own request classes through send. It then signs in and
 * opens the tab with openTab and clicks through the views. next builds each screen that a click
 * started from the recorded intent. Backends.waitFor waits for a visible result, and settle
 * advances the looper so rows are laid out before they are read. The tall screen qualifier lets
 * more list rows be laid out at once.
 */
package com.ixrovel.ddtc.circle;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrovel.ddtc.Backends;
import com.ixrovel.ddtc.R;
import com.ixrovel.ddtc.base.DdtcApplication;
import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.homepage.CircleFragment;
import com.ixrovel.ddtc.circle.homepage.CommentEditFragment;
import com.ixrovel.ddtc.circle.homepage.ImageInTopicRecyclerAdapter;
import com.ixrovel.ddtc.circle.homepage.NotificationTitleFragment;
import com.ixrovel.ddtc.circle.homepage.PhotoDetailActivity;
import com.ixrovel.ddtc.circle.homepage.ReplyCommentEditFragment;
import com.ixrovel.ddtc.circle.notification.NotificationActivity;
import com.ixrovel.ddtc.circle.request.CommentTopicRequest;
import com.ixrovel.ddtc.circle.request.CreateTopicReq;
import com.ixrovel.ddtc.circle.request.LikeTopicRequest;
import com.ixrovel.ddtc.circle.request.RefreshTopicDetailRequest;
import com.ixrovel.ddtc.circle.request.UpdateCircleUserReq;
import com.ixrovel.ddtc.circle.topic.CreatePhotoTopicActivity;
import com.ixrovel.ddtc.circle.topic.CreateTextTopicActivity;
import com.ixrovel.ddtc.circle.topic.CreateTopicActivity;
import com.ixrovel.ddtc.circle.topic.TopicActivity;
import com.ixrovel.ddtc.circle.topicnews.TopicNewsActivity;
import com.ixrovel.ddtc.circle.usertopic.MyTopicsActivity;
import com.ixrovel.ddtc.circle.usertopic.OtherTopicsActivity;
import com.ixrovel.ddtc.homepage.HomePageActivity;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.photoselector.ui.PhotoSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The circle tab of the home page and every screen it leads to, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2400dp")
public class CircleTest {

    /**
     * Seeded users: tests mostly sign in as ME and seed content as NEIGHBOUR, so the feed holds
     * another user's posts.
     */
    static final String ME = "13800000301M";
    static final String NEIGHBOUR = "13800000302M";

    private Backend mBackend;
    private Context mContext;
    private ActivityController<HomePageActivity> mHost;
    private CircleFragment mFragment;
    private RecyclerView mFeed;

    @Before
    public void setUp() {
        mBackend = Backends.start();
        mContext = RuntimeEnvironment.getApplication();
    }

    /**
     * The backend is started once per run and outlives each test, so reachability turned off in
     * createsAPhotoTopic must be restored even when that test fails.
     */
    @After
    public void tearDown() {
        mBackend.setReachable(true);
    }

    /** Signs the user in, starts the app and opens the circle tab with its first page of topics. */
    private void openTab(String userId) {
        // Position 2 of the bottom bar is the circle tab (find, my lock, circle, me).
        mHost = Backends.home(userId, 2);
        mFragment = (CircleFragment) mHost.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        mFeed = (RecyclerView) mFragment.getView().findViewById(R.id.layout_recycler);
        // Row 0 is never read as a topic (topics are read from row 1 on), so more than one item
        // means topics arrived; the circle user must also be loaded, since screens read it from
        // the application.
        Backends.waitFor(() -> mFeed.getAdapter().getItemCount() > 1 && app().getCircleUser() != null);
        settle();
    }

    /** Comes back to the tab from another screen. */
    private void returnToTab() {
        // Pausing and resuming the host acts as coming back from another screen; the wait lets the
        // feed come back with its rows.
        mHost.pause().resume();
        Backends.waitFor(() -> mFeed.getAdapter().getItemCount() > 1);
        settle();
    }

    private DdtcApplication app() {
        return (DdtcApplication) RuntimeEnvironment.getApplication();
    }

    /** Lets the looper lay the screens out. */
    private static void settle() {
        // Advances the looper clock by 200 ms, running delayed posts such as layout passes, which
        // a plain idle would leave waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private static View row(RecyclerView list, int position) {
        // Throws NullPointerException while the row is not laid out, so callers settle or wait
        // first.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The text of a view in a list's row; null while the row is not laid out or has no such view. */
    private static String text(RecyclerView list, int position, int id) {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        TextView view = holder == null ? null : (TextView) holder.itemView.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    private static String lastText(RecyclerView list, int id) {
        // The last row is often outside the layout until the list has scrolled; the null this
        // gives makes callers' waits simply retry.
        return text(list, list.getAdapter().getItemCount() - 1, id);
    }

    /** The screen that the given one started last, started itself. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the recorded intent, so each click can be followed only
        // once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A wrong navigation fails here with both class names, not later with a missing view.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Sends a request of the app and waits for its answer. */
    private static <T extends BaseResponse> T send(BaseRequest<T> request, boolean multipart) {
        // A done flag, not a null check, ends the wait, so an answer with a null response still
        // returns.
        final List<T> answer = new ArrayList<T>();
        final boolean[] done = {false};
        IDataStatusChangedListener<T> listener = new IDataStatusChangedListener<T>() {
            @Override
            public void onDataStatusChanged(BaseRequest<T> data, T response, int status, Throwable e) {
                answer.add(response);
                done[0] = true;
            }
        };
        if (multipart) {
            // The caller picks: requests carrying files go through postFile, the others through
            // get.
            request.postFile(listener);
        } else {
            request.get(listener);
        }
        Backends.waitFor(() -> done[0]);
        // Only the first answer is returned; any later call of the listener is ignored.
        return answer.get(0);
    }

    private String newTopic(String userId, String text) {
        // Passes tk- plus the user id as the token, as every seeded request here does, and returns
        // the new topic's id for later requests.
        return send(new CreateTopicReq(mContext, "tk-" + userId, text), true).topicId;
    }

    private static String unique(String text) {
        // Appending nanoTime keeps each text distinct across tests sharing one backend, so a wait
        // on equal text cannot match an earlier test's topic.
        return text + System.nanoTime();
    }

    /** What the app loads from an address. */
    private static byte[] fetch(String url) throws IOException {
        // Reads the address with plain Java networking, outside the app, so the bytes are exactly
        // what the backend serves.
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    private CommentEditFragment commentBox(AppCompatActivity activity, Class<?> type) {
        // The box is added by a fragment transaction after the click; running pending transactions
        // makes it findable at once.
        activity.getSupportFragmentManager().executePendingTransactions();
        // The tag is the class's toString, as in "class
        // com.ixrovel.ddtc.circle.homepage.CommentEditFragment", so the comment box and the reply
        // box are told apart by class.
        return (CommentEditFragment) activity.getSupportFragmentManager().findFragmentByTag(type.toString());
    }

    private void write(CommentEditFragment box, String text) {
        ((TextView) box.getView().findViewById(R.id.edit_comment)).setText(text);
        box.getView().findViewById(R.id.button_confirm).performClick();
    }

    @Test
    public void feedListsTopicsAndRefreshes() {
        openTab(ME);
        assertTrue(mFeed.getAdapter().getItemCount() > 2);
        String text = unique("新帖");
        newTopic(NEIGHBOUR, text);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) mFragment.getView().findViewById(R.id.layout_swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
        // Row 1 holds the newest topic, so the neighbour's fresh post must be there after the
        // refresh.
        Backends.waitFor(() -> text.equals(text(mFeed, 1, R.id.text_content)));
        assertEquals("邻居老李", text(row(mFeed, 1), R.id.text_nickname));
    }

    @Test
    public void freshInfoShowsAndOpensTheNews() {
        String topicId = newTopic(ME, unique("我的帖"));
        String comment = unique("评论");
        // A like and a comment by the neighbour on the user's own topic, sent before the tab
        // opens, give the news icon something to report.
        send(new LikeTopicRequest(mContext, "tk-" + NEIGHBOUR, topicId), false);
        send(new CommentTopicRequest(mContext, "tk-" + NEIGHBOUR, comment, topicId), false);

        openTab(ME);
        Toolbar toolbar = (Toolbar) mFragment.getView().findViewById(R.id.toolbar);
        // The icon's resource id tells the has-news drawable apart; it changes only after the
        // tab's news check answers.
        Backends.waitFor(() -> shadowOf(toolbar.getMenu().getItem(0).getIcon()).getCreatedFromResId() == R.drawable.icon_fresh_info_has);

        toolbar.getMenu().performIdentifierAction(R.id.action_fresh_info, 0);
        TopicNewsActivity news = next(mHost.get(), TopicNewsActivity.class);
        RecyclerView list = (RecyclerView) news.findViewById(R.id.layout_recycler);
        Backends.waitFor(() -> list.getAdapter().getItemCount() >= 2);
        settle();
        // Newest first: the comment, sent after the like, is row 0.
        assertEquals(comment, text(row(list, 0), R.id.text_content));
        assertEquals("赞了你的帖子", text(row(list, 1), R.id.text_content));
        assertEquals("邻居老李", text(row(list, 1), R.id.text_nickname));

        shadowOf(news).clickMenuItem(R.id.action_clear);
        Backends.waitFor(() -> list.getAdapter().getItemCount() == 0);
    }

    private CreateTextTopicActivity openCreateText() {
        openTab(ME);
        View fab = mFragment.getView().findViewById(R.id.fab);
        // performClick also works on hidden views, so visibility is checked before pressing.
        assertEquals(View.VISIBLE, fab.getVisibility());
        fab.performClick();
        CreateTopicActivity create = next(mHost.get(), CreateTopicActivity.class);
        create.findViewById(R.id.text_text).performClick();
        // The create screen offers text or photo; text_text leads to the text editor.
        return next(create, CreateTextTopicActivity.class);
    }

    @Test
    public void createsATextTopic() {
        CreateTextTopicActivity create = openCreateText();
        String text = unique("文字帖");
        ((TextView) create.findViewById(R.id.edit_text)).setText(text);
        shadowOf(create).clickMenuItem(R.id.action_confirm);
        Backends.waitFor(create::isFinishing);

        returnToTab();
        // The new topic heads the reloaded feed under the signed-in user's nickname.
        assertEquals(text, text(row(mFeed, 1), R.id.text_content));
        assertEquals("车主小王", text(row(mFeed, 1), R.id.text_nickname));
    }

    @Test
    public void emptyTopicIsRefused() {
        CreateTextTopicActivity create = openCreateText();
        shadowOf(create).clickMenuItem(R.id.action_confirm);
        // No request goes out for empty text, so a settle is enough before reading the toast.
        settle();
        assertEquals("请输入文字", ShadowToast.getTextOfLatestToast());
        assertFalse(create.isFinishing());
    }

    @Test
    public void createsAPhotoTopic() throws IOException {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // Each file is seven bytes, the length checked against the served files after upload; they
        // are placed in the public pictures directory for the selector to offer.
        for (String name : new String[]{"a.png", "b.png"}) {
            FileOutputStream out = new FileOutputStream(new File(pictures, name));
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
            out.close();
        }
        openTab(ME);
        mFragment.getView().findViewById(R.id.fab).performClick();
        CreateTopicActivity create = next(mHost.get(), CreateTopicActivity.class);
        create.findViewById(R.id.text_select).performClick();

        // Peeking leaves the intent queued for next, and keeps it so that the selector's result
        // can be delivered against the same request.
        Intent pick = shadowOf(create).peekNextStartedActivityForResult().intent;
        PhotoSelectorActivity selector = next(create, PhotoSelectorActivity.class);
        // The list is reached by position in the selector's layout: the second child of the
        // content root's first child.
        ListView photos = (ListView) ((LinearLayout) ((FrameLayout) selector.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        shadowOf(photos).performItemClick(0);
        shadowOf(photos).performItemClick(1);
        ((LinearLayout) photos.getParent()).getChildAt(0).performClick();
        // Results do not travel between activities on their own here, so the selector's result is
        // handed to the create screen explicitly.
        shadowOf(create).receiveResult(pick, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        CreatePhotoTopicActivity photoTopic = next(create, CreatePhotoTopicActivity.class);
        // Two picked photos give three items in the editor's list.
        assertEquals(3, ((RecyclerView) photoTopic.findViewById(R.id.layout_recycler)).getAdapter().getItemCount());
        String text = unique("图片帖");
        ((TextView) photoTopic.findViewById(R.id.edit_text)).setText(text);
        // Out of network, the upload fails: the loading ends, a message says so, the screen stays.
        mBackend.setReachable(false);
        shadowOf(photoTopic).clickMenuItem(R.id.action_confirm);
        // 600 ms of looper time lets the failing upload's callbacks run before polling for the
        // toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Backends.waitFor(() -> "网络异常，请确保网络正常后重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(photoTopic.isFinishing());
        Dialog loading = ShadowDialog.getLatestDialog();
        // Passes when no dialog was shown at all, or when the loading dialog has been dismissed.
        assertFalse(loading != null && loading.isShowing());
        mBackend.setReachable(true);
        // The retry from the same screen must succeed, showing the failure left it usable.
        shadowOf(photoTopic).clickMenuItem(R.id.action_confirm);
        Backends.waitFor(photoTopic::isFinishing);

        returnToTab();
        assertEquals(text, text(row(mFeed, 1), R.id.text_content));
        RecyclerView.Adapter<?> images = ((RecyclerView) row(mFeed, 1).findViewById(R.id.layout_images)).getAdapter();
        assertEquals(2, images.getItemCount());
        // Each thumbnail and the picture the viewer opens for it are the file uploaded.
        ImageInTopicRecyclerAdapter.ImageInTopicListener urls = ReflectionHelpers.getField(images, "mImageInTopicListener");
        for (int i = 0; i < 2; i++) {
            // 7 is each uploaded file's size, so both addresses serve the uploaded bytes
            // unchanged.
            assertEquals(7, fetch(urls.getImageUrl().get(i)).length);
            assertEquals(7, fetch(urls.getOriginalImageUrl().get(i)).length);
        }
    }

    /** Opens the newest topic (row 1) from the tab. */
    private TopicActivity openNewestTopic() {
        row(mFeed, 1).performClick();
        TopicActivity topic = next(mHost.get(), TopicActivity.class);
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.layout_recycler);
        // Waits for the detail list's adapter and at least one laid-out child, the topic at row 0.
        Backends.waitFor(() -> list.getAdapter() != null && list.getChildCount() > 0);
        return topic;
    }

    @Test
    public void opensATopicLikesCommentsAndReplies() {
        String text = unique("详情帖");
        newTopic(ME, text);
        openTab(ME);
        TopicActivity topic = openNewestTopic();
        RecyclerView list = (RecyclerView) topic.findViewById(R.id.layout_recycler);
        assertEquals(text, text(row(list, 0), R.id.text_content));

        row(list, 0).findViewById(R.id.text_like).performClick();
        // Liking adds the user's nickname to the like line; unliking the only like then hides that
        // line.
        Backends.waitFor(() -> "车主小王".equals(text(row(list, 0), R.id.text_like_users)));
        assertTrue(row(list, 0).findViewById(R.id.text_like).isSelected());
        row(list, 0).findViewById(R.id.text_like).performClick();
        Backends.waitFor(() -> row(list, 0).findViewById(R.id.text_like_users).getVisibility() == View.GONE);

        String comment = unique("沙发");
        row(list, 0).findViewById(R.id.text_comment).performClick();
        write(commentBox(topic, CommentEditFragment.class), comment);
        RecyclerView comments = (RecyclerView) row(list, 0).findViewById(R.id.layout_comments);
        Backends.waitFor(() -> comments.getAdapter().getItemCount() == 1);
        settle();
        // A comment row reads the nickname, a full-width colon, then the text.
        assertEquals("车主小王：" + comment, text(row(comments, 0), R.id.textview_comment));

        String reply = unique("回复");
        // Clicking an existing comment opens the reply box, found by its own class tag.
        row(comments, 0).findViewById(R.id.textview_comment).performClick();
        write(commentBox(topic, ReplyCommentEditFragment.class), reply);
        Backends.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        settle();
        // A reply row names the replier, then the user replied to, then the text; here both are
        // the signed-in user.
        assertEquals("车主小王回复车主小王：" + reply, text(row(comments, 1), R.id.textview_comment));
    }

    @Test
    public void deletesAnOwnCommentAndTopic() {
        String topicId = newTopic(ME, unique("待删帖"));
        String comment = unique("待删评论");
        send(new CommentTopicRequest(mContext, "tk-" + ME, comment, topicId), false);
        openTab(ME);

        RecyclerView comments = (RecyclerView) row(mFeed, 1).findViewById(R.id.layout_comments);
        // A long click on the user's own comment opens a dialog with a delete item.
        row(comments, 0).findViewById(R.id.textview_comment).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_delete).performClick();
        // The feed row and its comment list are looked up afresh on each poll, because the feed
        // may rebind the row.
        Backends.waitFor(() -> ((RecyclerView) row(mFeed, 1).findViewById(R.id.layout_comments)).getAdapter().getItemCount() == 0);

        TopicActivity topic = openNewestTopic();
        View delete = row((RecyclerView) topic.findViewById(R.id.layout_recycler), 0).findViewById(R.id.text_delete);
        // The topic is the user's own; its delete control must be shown before it is pressed.
        assertEquals(View.VISIBLE, delete.getVisibility());
        delete.performClick();
        Backends.waitFor(topic::isFinishing);
        // The detail request for the deleted topic must answer with error number 2003.
        assertEquals("2003", send(new RefreshTopicDetailRequest(mContext, "tk-" + ME, topicId), false).errNo);
    }

    @Test
    public void noticesShowCommentsLikesAndReplies() throws IOException {
        openTab(ME);
        // The notice banner is the tab's first child fragment, added once the tab's data arrives.
        Backends.waitFor(() -> !mFragment.getChildFragmentManager().getFragments().isEmpty());
        Fragment page = mFragment.getChildFragmentManager().getFragments().get(0);
        assertTrue(page instanceof NotificationTitleFragment);
        NotificationTitle banner = (NotificationTitle) page.getArguments().getSerializable(NotificationTitleFragment.KEY_NOTIFICATION_TITLE);
        // Reads three bytes from offset 1 of the served banner image; for a file starting 0x89 P N
        // G this gives "PNG".
        assertEquals("PNG", new String(fetch(banner.titleImage), 1, 3));
        page.getView().findViewById(R.id.image_title).performClick();
        NotificationActivity notice = next(mHost.get(), NotificationActivity.class);
        RecyclerView list = (RecyclerView) notice.findViewById(R.id.layout_recycler);
        Backends.waitFor(() -> list.getAdapter().getItemCount() > 1);
        settle();
        // Row 0 is the notice itself, and row 1 its first comment.
        assertEquals("小区停车须知", text(row(list, 0), R.id.text_title));
        assertEquals("邻居老李：支持物业", text(row(list, 1), R.id.textview_comment));

        TextView edit = (TextView) notice.findViewById(R.id.edit_comment);
        String comment = unique("好的");
        edit.setText(comment);
        notice.findViewById(R.id.button_confirm).performClick();
        // New comments are appended, so the last row is read; it may be outside the layout until
        // then, and the wait retries.
        Backends.waitFor(() -> ("车主小王：" + comment).equals(lastText(list, R.id.textview_comment)));

        // Clicking a comment turns the same edit box into a reply to that comment's author.
        row(list, 1).findViewById(R.id.textview_comment).performClick();
        String reply = unique("同意");
        edit.setText(reply);
        notice.findViewById(R.id.button_confirm).performClick();
        Backends.waitFor(() -> ("车主小王回复邻居老李：" + reply).equals(lastText(list, R.id.textview_comment)));

        notice.findViewById(R.id.button_like).performClick();
        // The notice row shows the like count as text; 1 after this user's like.
        Backends.waitFor(() -> "1".equals(text(list, 0, R.id.tv_like)));
        assertTrue(notice.findViewById(R.id.button_like).isSelected());
    }

    @Test
    public void photoOpensFullSize() {
        List<InputStream> images = Arrays.<InputStream>asList(new ByteArrayInputStream(new byte[]{1, 2}), new ByteArrayInputStream(new byte[]{3}));
        // Uploads two in-memory images of two bytes and one byte straight through the multipart
        // request, without the selector.
        send(new CreateTopicReq(mContext, "tk-" + ME, unique("两张图"), images), true);
        openTab(ME);

        RecyclerView thumbnails = (RecyclerView) row(mFeed, 1).findViewById(R.id.layout_images);
        // Clicking the second thumbnail opens the viewer at that picture, so the pager reads 2/2,
        // and 1/2 after moving to item 0.
        row(thumbnails, 1).findViewById(R.id.image_topic).performClick();
        PhotoDetailActivity photos = next(mHost.get(), PhotoDetailActivity.class);
        assertEquals("2/2", text(photos.getWindow().getDecorView(), R.id.tv_vp_page));
        ((android.support.v4.view.ViewPager) photos.findViewById(R.id.vp)).setCurrentItem(0);
        assertEquals("1/2", text(photos.getWindow().getDecorView(), R.id.tv_vp_page));
    }

    @Test
    public void ownAndOtherTopicsAndTheUpdatedProfile() throws IOException {
        File avatar = File.createTempFile("avatar", ".png");
        CircleUser profile = new CircleUser();
        profile.nickname = unique("新昵称");
        // Gives a third seeded user a fresh nickname and an empty temporary file as avatar before
        // that user signs in, so the tab loads the changed profile.
        assertTrue(send(new UpdateCircleUserReq(mContext, "tk-13800000303M", profile, avatar.getPath()), true).isOk());
        String neighbours = unique("邻居的帖");
        newTopic(NEIGHBOUR, neighbours);

        openTab("13800000303M");
        // The avatar address keeps the uploaded file's .png ending.
        assertTrue(app().getCircleUser().avatar.endsWith(".png"));
        mFeed.findViewById(R.id.image_mine).performClick();
        MyTopicsActivity mine = next(mHost.get(), MyTopicsActivity.class);
        // This user has no topics, so the empty-state layout is what appears.
        Backends.waitFor(() -> mine.findViewById(R.id.layout_no_topics).getVisibility() == View.VISIBLE);
        assertEquals(profile.nickname, text(mine.findViewById(R.id.layout_user_title), R.id.text_nickname));

        // Row 1 is the neighbour's topic just created; pressing its avatar opens that user's topic
        // list.
        row(mFeed, 1).findViewById(R.id.image_avatar).performClick();
        OtherTopicsActivity others = next(mHost.get(), OtherTopicsActivity.class);
        RecyclerView list = (RecyclerView) others.findViewById(R.id.layout_recycler);
        Backends.waitFor(() -> list.getAdapter().getItemCount() > 0);
        settle();
        assertEquals(neighbours, text(row(list, 0), R.id.text_content));
        assertEquals("邻居老李", text(others.findViewById(R.id.layout_user_title), R.id.text_nickname));
        assertEquals(View.VISIBLE, others.findViewById(R.id.text_volunteer).getVisibility());
    }
}
