/*
 * Wraps the circle homepage's server calls and keeps the state they page through: the loaded
 * topics, the notification titles and the current circle user. Each request method builds a
 * request object and calls its get with a callback. When the call succeeds the callback updates
 * the cached lists or user, then forwards the response to a caller-supplied listener; failures go
 * to that listener's onError. Context and token come from a CircleModeListener, which has to be
 * set before any method that reads it is called. A static pair of helpers stores a "topics need
 * refreshing" flag in preferences.
 */
package com.ixrovel.ddtc.circle.homepage;

import android.content.Context;

import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.request.DeleteRefreshInfoReq;
import com.ixrovel.ddtc.circle.request.HasRefreshInfoReq;
import com.ixrovel.ddtc.circle.request.OriginalImageUrlReq;
import com.ixrovel.ddtc.circle.request.QueryNotificationTitlesReq;
import com.ixrovel.ddtc.circle.request.QueryTopicsReq;
import com.ixrovel.ddtc.circle.request.RefreshCircleUserReq;
import com.ixrovel.ddtc.circle.response.HasFreshInfoResp;
import com.ixrovel.ddtc.circle.response.OriginalImageUrlResp;
import com.ixrovel.ddtc.circle.response.QueryNotificationTitlesResp;
import com.ixrovel.ddtc.circle.response.QueryTopicsResp;
import com.ixrovel.ddtc.circle.response.RefreshCircleUserResp;
import com.ixrovel.ddtc.net.http.model.BaseRequest;
import com.ixrovel.ddtc.net.http.model.IDataStatusChangedListener;
import com.ixrovel.ddtc.net.http.response.BaseResponse;
import com.ixrovel.ddtc.util.PrefUtil;
import com.ixrovel.ddtc.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CircleModel {

    /**
     * Preference key for the topics-need-refreshing flag; it is read and written only through the
     * two static helpers, so any instance or caller sees the same value.
     */
    private static final String KEY_REFRESH_TOPIC = "com.ixrovel.ddtc.circle.homepage.circlemodel.refreshtopic";

    /**
     * Holds every topic loaded so far; its size is the paging offset for the next reqTopicList
     * call.
     */
    private List<Topic>             mTopicList = new ArrayList<Topic>();
    private List<NotificationTitle> mNotificationTitleList =
            new ArrayList<NotificationTitle>();

    /**
     * Filled in by reqCircleUser on success; it stays null until a successful call or an explicit
     * setCircleUser.
     */
    private CircleUser mCircleUser;

    /**
     * Supplies the context and token for reqCircleUser, reqHasFreshInfo, reqTopicList and
     * reqNotificationTitles; the no-argument constructor leaves it null, so setCircleModeListener
     * must run before those methods.
     */
    private CircleModeListener mCircleModeListener;

    /**
     * Page sizes sent with each request: 5 topics per topic page and 10 titles per notification
     * page.
     */
    private final int mTopicCount;
    private final int mNotificationCount;

    public CircleModel() {
        mTopicCount = 5;
        mNotificationCount = 10;
    }

    public CircleModel(CircleModeListener circleModeListener) {
        mTopicCount = 5;
        mNotificationCount = 10;

        mCircleModeListener = circleModeListener;
    }

    /**
     * Fetches the current circle user; on success the user is cached before the listener hears
     * about it, so the listener can already read getCircleUser.
     */
    public void reqCircleUser(final ReqCircleUserListener listener) {

        RefreshCircleUserReq request = new RefreshCircleUserReq(
                mCircleModeListener.getContextEx(), mCircleModeListener.getToken());
        request.get(new IDataStatusChangedListener<RefreshCircleUserResp>() {
            @Override
            public void onDataStatusChanged(
                    BaseRequest<RefreshCircleUserResp> request,
                    RefreshCircleUserResp response, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(response)) {
                    setCircleUser(response.user);
                    listener.onSuccess(response);
                } else {
                    listener.onError(response);
                }
            }
        });
    }

    public void reqHasFreshInfo(final ReqHasFreshInfoListener listener){
        HasRefreshInfoReq request = new HasRefreshInfoReq(
                mCircleModeListener.getContextEx(), mCircleModeListener.getToken());
        request.get(new IDataStatusChangedListener<HasFreshInfoResp>() {
            @Override
            public void onDataStatusChanged(
                    BaseRequest<HasFreshInfoResp> request,
                    HasFreshInfoResp response, int dataStatus, Throwable error) {
                // Does not touch any cached state; the response is only passed through to the
                // listener.
                if (BaseResponse.isOk(response)) {

                    listener.onSuccess(response);
                } else {
                    listener.onError(response);
                }
            }
        });
    }
    /**
     * Unlike the other requests, this one takes its context and token as arguments instead of from
     * the CircleModeListener. Failures are reported only by a toast, and the listener's onComplet
     * runs only on success.
     */
    public void reqDeleteFreshInfo(final ReqDeleteFreshInfoListener listener,
                                   final Context context,String token){
        DeleteRefreshInfoReq request = new DeleteRefreshInfoReq(context, token);
        request.get(new IDataStatusChangedListener<HasFreshInfoResp>() {
            @Override
            public void onDataStatusChanged(
                    BaseRequest<HasFreshInfoResp> request,
                    HasFreshInfoResp response, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(response)) {
                    ToastUtil.showToast(context,"清空完毕");
                    listener.onComplet();
                } else {
                    // A null response has no errMessage to show, so it gets a fixed toast; any
                    // other failure shows the server's errMessage.
                    if(response == null){
                        ToastUtil.showToast(context,"后台返回数据为空");
                    }else {
                        ToastUtil.showToast(context,response.errMessage);
                    }
                }
            }
        });
    }

    /**
     * Requests the next page after what is already loaded: with 10 topics held, it asks for offset
     * "10" and count "5".
     */
    public void reqTopicList(final ReqTopicListListener listener) {

        int offset = mTopicList.size();
        QueryTopicsReq request = new QueryTopicsReq(mCircleModeListener.getContextEx(),
                                                    mCircleModeListener.getToken(),
                                                    String.valueOf(offset),
                                                    String.valueOf(mTopicCount));
        request.get(new IDataStatusChangedListener<QueryTopicsResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryTopicsResp> request,
                                            QueryTopicsResp response, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(response)) {
                    // The new topics are appended before the listener runs, so the listener sees
                    // the grown list through getTopicList.
                    mTopicList.addAll(response.topics);
                    listener.onSuccess(response);
                } else if (QueryTopicsResp.isEmpty(response)) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(response);
                }
            }
        });
    }

    public void reqNotificationTitles(final ReqNotificationTitlesListener listener) {

        // Same offset paging as topics but 10 per page; with 20 titles held the request sends
        // offset "20", count "10". There is no empty-result branch here, so any response that is
        // not ok goes to onError.
        int offset = mNotificationTitleList.size();
        QueryNotificationTitlesReq request =
                new QueryNotificationTitlesReq(
                        mCircleModeListener.getContextEx(), mCircleModeListener.getToken(),
                        String.valueOf(offset), String.valueOf(mNotificationCount));
        request.get(new IDataStatusChangedListener<QueryNotificationTitlesResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<QueryNotificationTitlesResp> request,
                                            QueryNotificationTitlesResp response, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(response)) {
                    // The titles are appended before the listener runs so it sees the updated
                    // list.
                    mNotificationTitleList.addAll(response.notificationTitles);
                    listener.onSuccess(response);
                } else {
                    listener.onError(response);
                }
            }
        });
    }

    /**
     * Needs no token or CircleModeListener and changes no cached state; the caller supplies the
     * context and image id.
     */
    public void reqOriginalImageUrlInfo(Context context, String imageId, final ReqOriginalImageUrlListener listener) {
        OriginalImageUrlReq request = new OriginalImageUrlReq(context, imageId);
        request.get(new IDataStatusChangedListener<OriginalImageUrlResp>() {
            @Override
            public void onDataStatusChanged(BaseRequest<OriginalImageUrlResp> request,
                                             OriginalImageUrlResp response, int dataStatus, Throwable error) {
                if (BaseResponse.isOk(response)) {
                    listener.onSuccess(response);
                } else {
                    listener.onError(response);
                }
            }
        });
    }

    /**
     * Static, so code without a CircleModel instance can check or set the flag; the result is
     * whatever PrefUtil returns for this key.
     */
    public static boolean isNeedRefreshTopics(Context context) {
        return PrefUtil.getBoolean(context, KEY_REFRESH_TOPIC);
    }

    public static void setNeedRefreshTopics(Context context, Boolean value) {
        PrefUtil.setBoolean(context, KEY_REFRESH_TOPIC, value);
    }


    public void setCircleModeListener(CircleModeListener circleModeListener) {
        mCircleModeListener = circleModeListener;
    }

    public void setCircleUser(CircleUser circleUser) {
        mCircleUser = circleUser;
    }

    public CircleUser getCircleUser() {
        return mCircleUser;
    }

    /**
     * Replaces the list object itself, so the next reqTopicList offset becomes the size of the
     * list passed in here.
     */
    public void setTopicList(List<Topic> topicList) {
        mTopicList = topicList;
    }

    /**
     * Returns the model's own list, so a caller that adds or removes entries also shifts the next
     * paging offset.
     */
    public List<Topic> getTopicList() {
        return mTopicList;
    }

    /**
     * Emptying the list resets the topic offset to 0, so the next reqTopicList loads again from
     * the first topic.
     */
    public void clearTopics() {
        mTopicList.clear();
    }

    /**
     * Replaces the list object, and with it the offset used by reqNotificationTitles.
     */
    public void setNotificationTitleList(List<NotificationTitle> notificationTitleList) {
        mNotificationTitleList = notificationTitleList;
    }

    public List<NotificationTitle> getNotificationTitleList() {
        return mNotificationTitleList;
    }

    /**
     * Implemented by the owner of the model to provide the context and token that the requests
     * need.
     */
    public interface CircleModeListener {
        public Context getContextEx();
        public String getToken();
    }

    public interface ReqCircleUserListener {
        public void onSuccess(RefreshCircleUserResp response);
        public void onError(BaseResponse response);
    }
    public interface  ReqHasFreshInfoListener{
        public void onSuccess(HasFreshInfoResp response);
        public void onError(BaseResponse response);
    }

    public interface ReqTopicListListener {
        public void onSuccess(QueryTopicsResp response);
        public void onError(BaseResponse response);
    }

    public interface ReqNotificationTitlesListener {
        public void onSuccess(QueryNotificationTitlesResp response);
        public void onError(BaseResponse response);
    }

    public interface ReqOriginalImageUrlListener {
        public void onSuccess(OriginalImageUrlResp response);
        public void onError(BaseResponse response);
    }
    /**
     * Called by reqDeleteFreshInfo only after a successful delete.
     */
    public interface ReqDeleteFreshInfoListener {
        public void onComplet();
    }
}
