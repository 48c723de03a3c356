/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Topics (com.mivonex.gkd.topic.TopicApi): the topic lists (all, recommended, chosen, by category, followed by a
 * user), a topic's detail, the categories, following and unfollowing a topic, and the users a topic or tag can be
 * shared with. Lists page by timeline: the first page is timeline 0, each page hands back the cursor of its last
 * row (its position) and hasNext 1 while rows remain.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

final class TopicEndpoints {
    private TopicEndpoints() {
    }

    // followTopic {topicId} (POST follow/v1/follow, routed here by FollowEndpoints when the body names a topic): a registered user follows the topic; relation 3 = following (FollowStatusBean).
    static final Handler FOLLOW_TOPIC = req -> {
        if (!req.isRegistered()) {
            return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
        }
        Long topicId = req.bodyLong("topicId");
        TopicData topic = topicId == null ? null : req.store.topics.get(topicId);
        if (topic == null) {
            return Reply.error(Reply.NOT_FOUND, "topic does not exist");
        }
        topic.followers.add(req.user.id);
        JsonObject o = new JsonObject();
        o.addProperty("relation", 3);
        o.addProperty("followId", topic.id);
        return Reply.ok(o);
    };
    // unfollowTopic ?topicId (DELETE follow/v1/follow, routed here by FollowEndpoints when the query names a topic): relation 0, cancelFollowId = the topic.
    static final Handler UNFOLLOW_TOPIC = req -> {
        if (!req.isRegistered()) {
            return Reply.error(Reply.LOGIN_REQUIRED, "please log in first");
        }
        TopicData topic = req.store.topics.get(req.queryLong("topicId", -1));
        if (topic == null) {
            return Reply.error(Reply.NOT_FOUND, "topic does not exist");
        }
        topic.followers.remove(req.user.id);
        JsonObject o = new JsonObject();
        o.addProperty("relation", 0);
        o.addProperty("cancelFollowId", topic.id);
        return Reply.ok(o);
    };

    static void register(StubServer server) {
        // getTopic / getAllTopic: every enabled topic, in order.
        server.route("GET", "major-api/topic/v1/topic", req -> page(req, t -> true));
        // getTopicRecommend: the recommended topics.
        server.route("GET", "major-api/topic/v1/topic/recommend", req -> page(req, t -> t.recommend));
        // getTopicByCategoryId: the topics of one category.
        server.route("GET", "major-api/topic/v1/topic/selectTopicVoByTimeline", req -> {
            long category = req.queryLong("topicCategoryId", -1);
            return page(req, t -> t.categoryId == category);
        });
        // getChosenTopic: the chosen topics, each with its latest posts (TopicChosenBean).
        server.route("GET", "major-api/topic/v1/topicRec/timeline", req -> {
            List<TopicData> rows = select(req.store, t -> t.chosen);
            return paged(req, rows, true);
        });
        // getFollowTopic(userId): the topics that user follows.
        server.route("GET", "major-api/follow/v1/follow/topic/{userId}", req -> {
            long userId;
            try {
                userId = req.paramLong("userId");
            } catch (NumberFormatException e) {
                return Reply.error(Reply.FAILED, "bad user id");
            }
            return page(req, t -> t.followers.contains(userId));
        });
        // getTopicById: the topic's detail as the caller sees it (isFollow).
        server.route("GET", "major-api/topic/v1/topic/{id}", req -> {
            TopicData topic;
            try {
                topic = req.store.topics.get(req.paramLong("id"));
            } catch (NumberFormatException e) {
                topic = null;
            }
            if (topic == null) {
                return Reply.error(Reply.NOT_FOUND, "topic does not exist");
            }
            return Reply.ok(topicJson(topic, req.user));
        });
        // getTopicSort: the categories (TopicSortBean is a plain list of TopicSortItemBean).
        server.route("GET", "major-api/topic/v1/topicCategory/all", req -> {
            JsonArray list = new JsonArray();
            for (TopicData.Category c : req.store.topicCategories) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("name", c.name);
                o.addProperty("isSelected", false);
                list.add(o);
            }
            return Reply.ok(list);
        });
        // getShareUser: the users the caller follows (ShareUser rows), filtered by nickName when given.
        server.userRoute("GET", "major-api/follow/v1/follow/share", req -> {
            String nickName = req.query("nickName", "");
            List<JsonObject> rows = new ArrayList<>();
            for (Long toId : req.store.following.getOrDefault(req.user.id, java.util.Set.of())) {
                User to = req.store.user(toId);
                if (to == null || (!nickName.isEmpty() && (to.nickName == null || !to.nickName.contains(nickName)))) {
                    continue;
                }
                JsonObject o = new JsonObject();
                o.addProperty("id", toId);
                o.addProperty("fromUserId", req.user.id);
                o.addProperty("toUserId", toId);
                o.add("fromUser", req.user.toJson(req.store, req.user));
                o.add("toUser", to.toJson(req.store, req.user));
                o.addProperty("relation", 3);
                o.addProperty("shareCount", 0);
                rows.add(o);
            }
            int from = (int) Math.max(0, req.queryLong("timeline", 0));
            int count = Math.max(1, req.queryInt("count", 10));
            JsonArray list = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + count); i++) {
                list.add(rows.get(i));
            }
            JsonObject o = new JsonObject();
            o.addProperty("hasNext", from + count < rows.size() ? 1 : 0);
            o.add("list", list);
            o.addProperty("timeline", Math.min(rows.size(), from + count));
            return Reply.ok(o);
        });
    }

    private static List<TopicData> select(Store store, Predicate<TopicData> filter) {
        List<TopicData> rows = new ArrayList<>();
        for (TopicData t : store.topics.values()) {
            if (filter.test(t)) {
                rows.add(t);
            }
        }
        return rows;
    }

    private static Reply page(Request req, Predicate<TopicData> filter) {
        return paged(req, select(req.store, filter), false);
    }

    private static Reply paged(Request req, List<TopicData> rows, boolean chosen) {
        return Reply.ok(req.offsetPage(rows, t -> {
            JsonObject o = topicJson(t, req.user);
            if (chosen) {
                o.add("postVOList", new JsonArray());
            }
            return o;
        }));
    }

    /** The app's Topic as the viewer sees it (isFollow); the lists it does not hold are empty. */
    static JsonObject topicJson(TopicData t, User viewer) {
        JsonObject o = new JsonObject();
        o.addProperty("id", t.id);
        o.addProperty("name", t.name);
        o.addProperty("description", t.description);
        o.addProperty("addrImg", t.addrImg);
        o.addProperty("coverImg", t.coverImg);
        o.addProperty("creatorId", t.creatorId);
        o.addProperty("followCount", t.followers.size());
        o.addProperty("interactCount", t.interactCount);
        o.addProperty("postCount", t.postCount);
        o.addProperty("postViewCount", t.postViewCount);
        o.addProperty("isDeleted", false);
        o.addProperty("isEnable", true);
        o.addProperty("isFollow", viewer != null && t.followers.contains(viewer.id));
        o.addProperty("isRecommend", t.recommend);
        o.addProperty("orderNumber", t.orderNumber);
        o.addProperty("tab", t.tab);
        o.addProperty("videoCount", 0);
        o.add("bannerVOList", new JsonArray());
        o.add("tagVOList", new JsonArray());
        o.add("noticeHeadColumnList", new JsonArray());
        o.add("topHeadColumnList", t.headColumns.deepCopy());
        o.add("topicTopTenNewPostVOList", new JsonArray());
        o.add("topicTopThreeWatchPostVOList", new JsonArray());
        return o;
    }
}
