/*
 * Registers handlers under ROOT on the Backend, each wrapped by route() so that the caller's token
 * is resolved to a Member before the handler runs; a token with no Member yet creates one on the
 * spot. install() has to run before profile(), because profile() reads the static instance. A
 * single counter, mNextId, numbers topics, comments and saved images alike. Likes and comments on
 * a topic add entries to the owner's news list via tell(), except when the owner acted on their
 * own topic.
 */
package backend;

import com.ixrovel.ddtc.circle.entity.CircleUser;
import com.ixrovel.ddtc.circle.entity.Comment;
import com.ixrovel.ddtc.circle.entity.FreshInformation;
import com.ixrovel.ddtc.circle.entity.NotificationContent;
import com.ixrovel.ddtc.circle.entity.NotificationDetail;
import com.ixrovel.ddtc.circle.entity.NotificationTitle;
import com.ixrovel.ddtc.circle.entity.Topic;
import com.ixrovel.ddtc.circle.response.CommentNotificationResp;
import com.ixrovel.ddtc.circle.response.CommentTopicResponse;
import com.ixrovel.ddtc.circle.response.CreateTopicResp;
import com.ixrovel.ddtc.circle.response.DeleteCommentResp;
import com.ixrovel.ddtc.circle.response.DeleteTopicResp;
import com.ixrovel.ddtc.circle.response.DisLikeTopicResp;
import com.ixrovel.ddtc.circle.response.HasFreshInfoResp;
import com.ixrovel.ddtc.circle.response.LikeNotificationResp;
import com.ixrovel.ddtc.circle.response.LikeTopicResp;
import com.ixrovel.ddtc.circle.response.OriginalImageUrlResp;
import com.ixrovel.ddtc.circle.response.QueryMyFreshInfoResp;
import com.ixrovel.ddtc.circle.response.QueryMyTopicsResp;
import com.ixrovel.ddtc.circle.response.QueryNotificationCommentResp;
import com.ixrovel.ddtc.circle.response.QueryNotificationDetailResp;
import com.ixrovel.ddtc.circle.response.QueryNotificationTitlesResp;
import com.ixrovel.ddtc.circle.response.QueryTopicCommentsResp;
import com.ixrovel.ddtc.circle.response.QueryTopicsResp;
import com.ixrovel.ddtc.circle.response.QueryUserTopicsResp;
import com.ixrovel.ddtc.circle.response.RefreshCircleUserResp;
import com.ixrovel.ddtc.circle.response.RefreshTopicDetailResponse;
import com.ixrovel.ddtc.circle.response.ReplyTopicCommentResp;
import com.ixrovel.ddtc.circle.response.UpdateCircleUserResp;
import com.ixrovel.ddtc.net.http.response.BaseResponse;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.Backend.copy;
import static backend.Backend.error;
import static backend.Backend.ok;

/**
 * Part of the server stand-in (see Backend): the neighbour circle under "/ddCircle". It keeps the
 * circle users (one per app user: seeded from seed-circle.json, which brings three app users of its
 * own, or made when an app user first comes), their topics with likes and comments, the notices
 * with theirs and their title pictures, the images uploaded with topics and avatars (served at
 * the addresses it gives), and each user's news about their topics. Lists come newest topic
 * first, comments oldest first, a page from "offset" and "count".
 */
public class CircleApi {

    static final String ROOT = "/ddCircle";
    /** The comments a topic carries in lists and in its detail; the rest come page by page. */
    static final int PREVIEW = 5;

    /** A circle user and the app user it belongs to. */
    static class Member {
        String userid;
        String canCreateTopic;
        CircleUser user;
    }

    static class Post {
        String topicId;
        String circleUserId;
        String text;
        String createTime;
        List<String> images = new ArrayList<String>();
        List<String> originalImages = new ArrayList<String>();
        Set<String> likes = new LinkedHashSet<String>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Notice {
        NotificationTitle title;
        List<NotificationContent> contents;
        String webUrl;
        int browseCount;
        Set<String> likes = new LinkedHashSet<String>();
        List<Comment> comments = new ArrayList<Comment>();
    }

    static class Seed {
        Backend.User[] users;
        Member[] members;
        CircleUser company;
        Post[] topics;
        Notice[] notices;
        Map<String, String> images;
    }

    interface MemberRoute {
        Object handle(Member me, Map<String, String> params);
    }

    private final Backend mBackend;
    /** By app user id. */
    private final Map<String, Member> mMembers = new LinkedHashMap<String, Member>();
    private final List<Post> mPosts = new ArrayList<Post>();
    private final List<Notice> mNotices = new ArrayList<Notice>();
    /** Each circle user's news, newest first. */
    private final Map<String, List<FreshInformation>> mNews = new HashMap<String, List<FreshInformation>>();
    /** Uploaded images: thumbnail URL to original URL. */
    private final Map<String, String> mOriginals = new HashMap<String, String>();
    private int mNextId = 1;

    private CircleApi(Backend backend) {
        mBackend = backend;
        Seed seed = Backend.seed("seed-circle.json", Seed.class);
        for (Backend.User user : seed.users) {
            backend.mUsers.put(user.info.userid, user);
        }
        for (Member member : seed.members) {
            mMembers.put(member.userid, member);
        }
        for (Post post : seed.topics) {
            relink(post.comments);
            mPosts.add(post);
        }
        for (final Map.Entry<String, String> image : seed.images.entrySet()) {
            backend.route(ROOT + "/" + image.getKey(), p -> Base64.getDecoder().decode(image.getValue()));
        }
        for (Notice notice : seed.notices) {
            notice.title.user = seed.company;
            relink(notice.comments);
            mNotices.add(notice);
        }
    }

    private static CircleApi sInstance;

    static void install(Backend backend) {
        sInstance = new CircleApi(backend);
        sInstance.routes();
    }

    /** The circle profile the stand-in keeps for an app user, as the server would show it. */
    public static CircleUser profile(String userId) {
        Member member = sInstance.mMembers.get(userId);
        return member == null ? null : member.user;
    }

    private void routes() {
        route("/user/refreshUser", (me, p) -> {
            RefreshCircleUserResp resp = ok(new RefreshCircleUserResp());
            resp.user = me.user;
            resp.canCreateTopic = me.canCreateTopic;
            return resp;
        });
        route("/user/updateUser", (me, p) -> {
            CircleUser sent = Backend.GSON.fromJson(p.get("user"), CircleUser.class);
            me.user.nickname = sent.nickname;
            me.user.gender = sent.gender;
            if (p.containsKey("avatar")) {
                me.user.avatar = saveImage(p.get("avatar"));
            }
            UpdateCircleUserResp resp = ok(new UpdateCircleUserResp());
            resp.user = me.user;
            return resp;
        });
        route("/user/queryHasFreshInformation", (me, p) -> {
            HasFreshInfoResp resp = ok(new HasFreshInfoResp());
            for (FreshInformation info : news(me)) {
                resp.hasNew |= info.isNewInfo;
            }
            return resp;
        });
        route("/user/queryMyFreshInformation", (me, p) -> {
            List<FreshInformation> ofType = new ArrayList<FreshInformation>();
            for (FreshInformation info : news(me)) {
                if (info.freshType.equals(p.get("type"))) {
                    ofType.add(info);
                }
            }
            QueryMyFreshInfoResp resp = ok(new QueryMyFreshInfoResp());
            resp.freshInformations = new ArrayList<FreshInformation>();
            for (FreshInformation info : page(ofType, p)) {
                resp.freshInformations.add(copy(info, FreshInformation.class));
                info.isNewInfo = false;
            }
            return resp;
        });
        route("/user/deleteFreshInformation", (me, p) -> {
            news(me).clear();
            return ok(new HasFreshInfoResp());
        });
        route("/user/getOriginalImageUrl", (me, p) -> {
            String original = mOriginals.get(p.get("imageUrl"));
            if (original == null) {
                return error(new OriginalImageUrlResp(), "404");
            }
            OriginalImageUrlResp resp = ok(new OriginalImageUrlResp());
            resp.originalImageUrl = original;
            return resp;
        });

        route("/topic/queryTopics", (me, p) -> {
            QueryTopicsResp resp = new QueryTopicsResp();
            resp.topics = views(page(mPosts, p), me);
            return noMoreTopics(resp, resp.topics);
        });
        route("/topic/queryMyTopics", (me, p) -> {
            QueryMyTopicsResp resp = new QueryMyTopicsResp();
            resp.topics = views(page(postsOf(me.user.circleUserId), p), me);
            return noMoreTopics(resp, resp.topics);
        });
        route("/topic/queryUserTopics", (me, p) -> {
            QueryUserTopicsResp resp = new QueryUserTopicsResp();
            resp.topics = views(page(postsOf(p.get("circleUserId")), p), me);
            return noMoreTopics(resp, resp.topics);
        });
        route("/topic/queryTopicDetail", (me, p) -> {
            Post post = post(p.get("topicId"));
            if (post == null) {
                return noTopic(new RefreshTopicDetailResponse());
            }
            RefreshTopicDetailResponse resp = ok(new RefreshTopicDetailResponse());
            resp.topic = view(post, me);
            return resp;
        });
        route("/topic/queryTopicComments", (me, p) -> {
            Post post = post(p.get("topicId"));
            if (post == null) {
                return noTopic(new QueryTopicCommentsResp());
            }
            QueryTopicCommentsResp resp = ok(new QueryTopicCommentsResp());
            resp.comments = page(post.comments, p);
            return resp;
        });
        route("/topic/createTopic", (me, p) -> {
            if (!"true".equals(me.canCreateTopic)) {
                return error(new CreateTopicResp(), "403");
            }
            Post post = new Post();
            post.topicId = "t" + mNextId++;
            post.circleUserId = me.user.circleUserId;
            post.text = Backend.GSON.fromJson(p.get("topic"), Topic.class).text;
            post.createTime = now();
            // The images are the file parts "0.png", "1.png", ...
            for (int i = 0; p.containsKey(i + ".png"); i++) {
                String original = saveImage(p.get(i + ".png"));
                String thumbnail = original.replace(".png", "_s.png");
                mOriginals.put(thumbnail, original);
                post.images.add(thumbnail);
                post.originalImages.add(original);
            }
            mPosts.add(0, post);
            CreateTopicResp resp = ok(new CreateTopicResp());
            resp.topicId = post.topicId;
            return resp;
        });
        route("/topic/likeTopic", (me, p) -> {
            Post post = post(p.get("topicId"));
            if (post == null) {
                return noTopic(new LikeTopicResp());
            }
            if (post.likes.add(me.user.circleUserId)) {
                tell(post.circleUserId, me, post, FreshInformation.OperTypeValue.like, null);
            }
            return ok(new LikeTopicResp());
        });
        route("/topic/dislikeTopic", (me, p) -> {
            Post post = post(p.get("topicId"));
            if (post == null) {
                return noTopic(new DisLikeTopicResp());
            }
            post.likes.remove(me.user.circleUserId);
            return ok(new DisLikeTopicResp());
        });
        route("/topic/commentTopic", (me, p) -> {
            Post post = post(p.get("topicId"));
            if (post == null) {
                return noTopic(new CommentTopicResponse());
            }
            Comment comment = comment(me, p.get("text"), null);
            comment.topicId = post.topicId;
            post.comments.add(comment);
            tell(post.circleUserId, me, post, FreshInformation.OperTypeValue.comment, comment);
            return ok(new CommentTopicResponse());
        });
        route("/topic/replyTopicComment", (me, p) -> {
            for (Post post : mPosts) {
                Comment replied = find(post.comments, p.get("commentId"));
                if (replied != null) {
                    Comment comment = comment(me, p.get("text"), replied.commentUser);
                    comment.topicId = post.topicId;
                    post.comments.add(comment);
                    tell(replied.commentUser.circleUserId, me, post, FreshInformation.OperTypeValue.comment, comment);
                    return ok(new ReplyTopicCommentResp());
                }
            }
            return noComment(new ReplyTopicCommentResp());
        });
        route("/topic/deleteTopicComment", (me, p) -> {
            for (Post post : mPosts) {
                Comment comment = find(post.comments, p.get("commentId"));
                if (comment != null) {
                    if (!comment.commentUser.circleUserId.equals(me.user.circleUserId)) {
                        return error(new DeleteCommentResp(), "403");
                    }
                    post.comments.remove(comment);
                    return ok(new DeleteCommentResp());
                }
            }
            return noComment(new DeleteCommentResp());
        });
        route("/topic/deleteTopic", (me, p) -> {
            Post post = post(p.get("topicId"));
            if (post == null) {
                return noTopic(new DeleteTopicResp());
            }
            if (!post.circleUserId.equals(me.user.circleUserId)) {
                return error(new DeleteTopicResp(), "403");
            }
            mPosts.remove(post);
            return ok(new DeleteTopicResp());
        });

        route("/notification/queryNotificationTitles", (me, p) -> {
            QueryNotificationTitlesResp resp = ok(new QueryNotificationTitlesResp());
            resp.notificationTitles = new ArrayList<NotificationTitle>();
            for (Notice notice : page(mNotices, p)) {
                resp.notificationTitles.add(title(notice, me));
            }
            return resp;
        });
        route("/notification/queryNotificationDetail", (me, p) -> {
            Notice notice = notice(p.get("notificationId"));
            if (notice == null) {
                return error(new QueryNotificationDetailResp(), "2201");
            }
            notice.browseCount++;
            NotificationDetail detail = new NotificationDetail();
            detail.notificationTitle = title(notice, me);
            detail.contents = notice.contents;
            detail.webUrl = notice.webUrl;
            detail.comments = new ArrayList<Comment>();
            detail.likeUsers = users(notice.likes);
            detail.likeCount = String.valueOf(notice.likes.size());
            detail.commentCount = String.valueOf(notice.comments.size());
            detail.browseCount = String.valueOf(notice.browseCount);
            QueryNotificationDetailResp resp = ok(new QueryNotificationDetailResp());
            resp.notificationDetail = detail;
            return resp;
        });
        route("/notification/queryNotificationComments", (me, p) -> {
            Notice notice = notice(p.get("notificationId"));
            if (notice == null) {
                return error(new QueryNotificationCommentResp(), "2201");
            }
            List<Comment> comments = page(notice.comments, p);
            if (comments.isEmpty()) {
                QueryNotificationCommentResp resp = error(new QueryNotificationCommentResp(), "2202");
                resp.errMessage = "没有更多评论了";
                return resp;
            }
            QueryNotificationCommentResp resp = ok(new QueryNotificationCommentResp());
            resp.comments = comments;
            return resp;
        });
        route("/notification/commentNotification", (me, p) -> {
            Notice notice = notice(p.get("notificationId"));
            if (notice == null) {
                return error(new CommentNotificationResp(), "2201");
            }
            Comment comment = comment(me, p.get("text"), null);
            comment.notificationId = notice.title.notificationId;
            notice.comments.add(comment);
            return ok(new CommentNotificationResp());
        });
        route("/notification/replyNotificationComment", (me, p) -> {
            for (Notice notice : mNotices) {
                Comment replied = find(notice.comments, p.get("commentId"));
                if (replied != null) {
                    Comment comment = comment(me, p.get("text"), replied.commentUser);
                    comment.notificationId = notice.title.notificationId;
                    notice.comments.add(comment);
                    return ok(new CommentNotificationResp());
                }
            }
            return noComment(new CommentNotificationResp());
        });
        route("/notification/likeNotification", (me, p) -> {
            Notice notice = notice(p.get("notificationId"));
            if (notice == null) {
                return error(new LikeNotificationResp(), "2201");
            }
            notice.likes.add(me.user.circleUserId);
            return ok(new LikeNotificationResp());
        });
    }

    /** A route for signed-in users: the token names the caller, else the answer is "403". */
    private void route(String path, MemberRoute route) {
        mBackend.route(ROOT + path, p -> {
            Member me = member(p);
            if (me == null) {
                BaseResponse resp = error(new BaseResponse(), "403");
                resp.errMessage = "请先登录";
                return resp;
            }
            return route.handle(me, p);
        });
    }

    /** The caller's circle user, made when an app user is first seen in the circle. */
    private Member member(Map<String, String> p) {
        Backend.User user = mBackend.byToken(p);
        if (user == null) {
            return null;
        }
        Member member = mMembers.get(user.info.userid);
        if (member == null) {
            member = new Member();
            member.userid = user.info.userid;
            member.canCreateTopic = "true";
            member.user = new CircleUser();
            member.user.circleUserId = "cu-" + user.info.userid;
            member.user.nickname = user.info.phonenum;
            member.user.avatar = "";
            member.user.tags = new ArrayList<String>();
            mMembers.put(member.userid, member);
        }
        return member;
    }

    private CircleUser user(String circleUserId) {
        for (Member member : mMembers.values()) {
            if (member.user.circleUserId.equals(circleUserId)) {
                return member.user;
            }
        }
        return null;
    }

    private List<CircleUser> users(Set<String> circleUserIds) {
        List<CircleUser> users = new ArrayList<CircleUser>();
        for (String id : circleUserIds) {
            users.add(user(id));
        }
        return users;
    }

    /** Points seeded comments at the members themselves, so later profile changes show. */
    private void relink(List<Comment> comments) {
        for (Comment comment : comments) {
            comment.commentUser = user(comment.commentUser.circleUserId);
            if (comment.replyUser != null) {
                comment.replyUser = user(comment.replyUser.circleUserId);
            }
        }
    }

    private Post post(String topicId) {
        for (Post post : mPosts) {
            if (post.topicId.equals(topicId)) {
                return post;
            }
        }
        return null;
    }

    private List<Post> postsOf(String circleUserId) {
        List<Post> posts = new ArrayList<Post>();
        for (Post post : mPosts) {
            if (post.circleUserId.equals(circleUserId)) {
                posts.add(post);
            }
        }
        return posts;
    }

    private Notice notice(String notificationId) {
        for (Notice notice : mNotices) {
            if (notice.title.notificationId.equals(notificationId)) {
                return notice;
            }
        }
        return null;
    }

    private static Comment find(List<Comment> comments, String commentId) {
        for (Comment comment : comments) {
            if (comment.commentId.equals(commentId)) {
                return comment;
            }
        }
        return null;
    }

    private Comment comment(Member me, String text, CircleUser replyUser) {
        Comment comment = new Comment();
        comment.commentId = "c" + mNextId++;
        comment.commentUser = me.user;
        comment.replyUser = replyUser;
        comment.text = text;
        comment.createTime = now();
        return comment;
    }

    /** A topic as one user sees it: whether they like it, who does, and the first comments. */
    private Topic view(Post post, Member me) {
        Topic topic = new Topic();
        topic.topicId = post.topicId;
        topic.user = user(post.circleUserId);
        topic.text = post.text;
        topic.createTime = post.createTime;
        topic.images = post.images;
        topic.originalImages = post.originalImages;
        topic.isLike = String.valueOf(post.likes.contains(me.user.circleUserId));
        topic.likeCount = String.valueOf(post.likes.size());
        topic.likeUsers = users(post.likes);
        topic.comments = new ArrayList<Comment>(post.comments.subList(0, Math.min(PREVIEW, post.comments.size())));
        topic.commentCount = String.valueOf(post.comments.size());
        return topic;
    }

    private List<Topic> views(List<Post> posts, Member me) {
        List<Topic> topics = new ArrayList<Topic>();
        for (Post post : posts) {
            topics.add(view(post, me));
        }
        return topics;
    }

    private NotificationTitle title(Notice notice, Member me) {
        NotificationTitle title = copy(notice.title, NotificationTitle.class);
        title.isLike = notice.likes.contains(me.user.circleUserId);
        title.titleImage = System.getProperty("ddtc.circle.server") + "/" + title.titleImage;
        return title;
    }

    private List<FreshInformation> news(Member member) {
        List<FreshInformation> news = mNews.get(member.user.circleUserId);
        if (news == null) {
            news = new ArrayList<FreshInformation>();
            mNews.put(member.user.circleUserId, news);
        }
        return news;
    }

    /** Tells a topic's owner (or a replied-to user) what someone else did to it. */
    private void tell(String circleUserId, Member actor, Post post, FreshInformation.OperTypeValue oper, Comment comment) {
        if (circleUserId.equals(actor.user.circleUserId)) {
            return;
        }
        for (Member member : mMembers.values()) {
            if (member.user.circleUserId.equals(circleUserId)) {
                FreshInformation info = new FreshInformation();
                info.freshType = FreshInformation.FreshTypeValue.topic.toString();
                info.operType = oper.toString();
                info.user = actor.user;
                info.topic = view(post, member);
                info.comment = comment;
                info.operTime = now();
                info.isNewInfo = true;
                news(member).add(0, info);
            }
        }
    }

    /** Keeps an uploaded image (a file part, see Multipart), served at the address given and as its thumbnail. */
    private String saveImage(String file) {
        String path = "/image/" + mNextId++ + ".png";
        byte[] bytes = file.getBytes(StandardCharsets.ISO_8859_1);
        mBackend.route(ROOT + path, p -> bytes);
        mBackend.route(ROOT + path.replace(".png", "_s.png"), p -> bytes);
        return System.getProperty("ddtc.circle.server") + path;
    }

    private static <T> List<T> page(List<T> all, Map<String, String> p) {
        int offset = Math.min(Integer.parseInt(p.get("offset")), all.size());
        int end = Math.min(offset + Integer.parseInt(p.get("count")), all.size());
        return new ArrayList<T>(all.subList(offset, end));
    }

    /** An empty page of topics is the error "2002", which the app reads as "no more". */
    private static <T extends BaseResponse> T noMoreTopics(T resp, List<Topic> topics) {
        if (topics.isEmpty()) {
            error(resp, "2002").errMessage = "没有更多帖子了";
            return resp;
        }
        return ok(resp);
    }

    private static <T extends BaseResponse> T noTopic(T resp) {
        error(resp, "2003").errMessage = "帖子已删除";
        return resp;
    }

    private static <T extends BaseResponse> T noComment(T resp) {
        error(resp, "2004").errMessage = "评论已删除";
        return resp;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
