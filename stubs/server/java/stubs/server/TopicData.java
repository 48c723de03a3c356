/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * A topic and a topic category as the server keeps them (the app's com.mivonex.gkd.bean.home.Topic,
 * TopicChosenItemBean and TopicSortItemBean are built from these by TopicEndpoints).
 */
package stubs.server;

import java.util.LinkedHashSet;
import java.util.Set;

public final class TopicData {
    public final long id;
    public String name;
    public String description = "";
    public String addrImg = "";
    public String coverImg = "";
    public long categoryId;
    public long creatorId;
    /** 1 hot, 2 activity, 3 new, 4 other (Topic.tab). */
    public int tab = 4;
    public boolean recommend;
    public boolean chosen;
    public int orderNumber;
    public long postCount;
    public long postViewCount;
    public long interactCount;
    public final long createdAt;
    /** Ids of the users following this topic. */
    public final Set<Long> followers = new LinkedHashSet<>();
    /** Header columns shown on the topic's page (TopicHeadColumnVO rows: title, targetType, targetId, targetUrl). */
    public final com.google.gson.JsonArray headColumns = new com.google.gson.JsonArray();

    public TopicData(long id, String name, long createdAt) {
        this.id = id;
        this.name = name;
        this.createdAt = createdAt;
    }

    /** Category of the topic list (TopicSortItemBean: id, name). */
    public static final class Category {
        public final long id;
        public final String name;

        public Category(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }
}
