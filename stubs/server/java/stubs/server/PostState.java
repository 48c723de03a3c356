/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Posts, their comments and replies, likes/dislikes, favourites, reports and "not interested" marks (PostEndpoints).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class PostState {
    /** A post: type 1 text, 2 photo, 3 video; chargeType 1 free, 2 paid. */
    public static final class Post {
        public final long id;
        public final long userId;
        public int type;
        public String title;
        public String content;
        public final List<String> images = new ArrayList<>();
        public long topicId;
        public String topicName;
        /** Tag id -> name. */
        public final Map<Long, String> tags = new LinkedHashMap<>();
        public int chargeType = 1;
        public int feeAmount;
        public long shareCount;
        public long watchCount;
        public final long createdAt;
        public boolean deleted;
        public final Set<Long> diggers = new LinkedHashSet<>();
        public final Set<Long> buriers = new LinkedHashSet<>();
        public final Set<Long> favoredBy = new LinkedHashSet<>();

        Post(long id, long userId, int type, long createdAt) {
            this.id = id;
            this.userId = userId;
            this.type = type;
            this.createdAt = createdAt;
        }
    }

    /** A comment on a post (replyTo 0) or a reply to a comment (commentId its comment, replyTo the reply answered, if any). */
    public static final class Comment {
        public final long id;
        public final long postId;
        public final long userId;
        /** 0 for a comment; the comment a reply belongs to. */
        public final long commentId;
        /** The reply a reply answers (0 = it answers the comment). */
        public long replyTo;
        public String content;
        public final List<String> images = new ArrayList<>();
        public final long createdAt;
        public boolean deleted;
        public final Set<Long> diggers = new LinkedHashSet<>();
        public final Set<Long> buriers = new LinkedHashSet<>();

        Comment(long id, long postId, long userId, long commentId, long createdAt) {
            this.id = id;
            this.postId = postId;
            this.userId = userId;
            this.commentId = commentId;
            this.createdAt = createdAt;
        }

        public boolean isReply() {
            return commentId != 0;
        }
    }

    public final Map<Long, Post> posts = new LinkedHashMap<>();
    /** Comments and replies by id. */
    public final Map<Long, Comment> comments = new LinkedHashMap<>();
    /** Reports as sent (ReportParamBean) plus userId and receivedAt. */
    public final List<JsonObject> reports = new ArrayList<>();
    /** "Not interested"/block marks as sent (ShieldBean) plus userId. */
    public final List<JsonObject> shields = new ArrayList<>();
    /** user id -> post ids browsed (PermissionApi.addBrowserRecord). */
    public final Map<Long, Set<Long>> browsed = new LinkedHashMap<>();

    public Post addPost(Store store, long userId, int type, String title, String content) {
        Post p = new Post(store.newId(), userId, type, store.now());
        p.title = title;
        p.content = content;
        posts.put(p.id, p);
        return p;
    }

    public Comment addComment(Store store, long postId, long userId, String content) {
        Comment c = new Comment(store.newId(), postId, userId, 0, store.now());
        c.content = content;
        comments.put(c.id, c);
        return c;
    }

    public Comment addReply(Store store, long commentId, long userId, String content) {
        Comment comment = comments.get(commentId);
        Comment r = new Comment(store.newId(), comment.postId, userId, commentId, store.now());
        r.content = content;
        comments.put(r.id, r);
        return r;
    }

    /** The live comments of a post (no replies), newest first. */
    public List<Comment> commentsOf(long postId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.postId == postId && !c.isReply() && !c.deleted) {
                list.add(0, c);
            }
        }
        return list;
    }

    /** The live replies of a comment, oldest first. */
    public List<Comment> repliesOf(long commentId) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : comments.values()) {
            if (c.commentId == commentId && !c.deleted) {
                list.add(c);
            }
        }
        return list;
    }

    /** Comments plus replies a post has, as its comment count. */
    public long commentCount(long postId) {
        long n = 0;
        for (Comment c : comments.values()) {
            if (c.postId == postId && !c.deleted && (!c.isReply() || !comments.get(c.commentId).deleted)) {
                n++;
            }
        }
        return n;
    }
}
