/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * Publishing state (ReleaseEndpoints): the post tags grouped by type, as the tag picker lists them, and the
 * posts users created.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ReleaseState {
    /** A post tag: id, name, description; a deleted tag stays listed but can't be picked. */
    public static final class Tag {
        public final long id;
        public final String name;
        public final String description;
        public boolean deleted;

        Tag(long id, String name, String description) {
            this.id = id;
            this.name = name;
            this.description = description;
        }
    }

    /** A tag type (one tab of the picker) and its tags. */
    public static final class TagType {
        public final long id;
        public final String name;
        public final List<Tag> tags = new ArrayList<>();

        TagType(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    public final List<TagType> tagTypes = new ArrayList<>();
    /** Tag id -> tag, across the types. */
    public final Map<Long, Tag> tags = new LinkedHashMap<>();
    /** Created posts as stored: the request's fields plus id, userId and createdAt. */
    public final List<JsonObject> posts = new ArrayList<>();

    ReleaseState() {
        long id = 9000;
        TagType life = new TagType(++id, "Life");
        TagType hobby = new TagType(++id, "Hobby");
        tagTypes.add(life);
        tagTypes.add(hobby);
        String[][] seeds = {{"Daily", "Everyday moments"}, {"Food", "Cooking and eating"}, {"Travel", "Trips"}};
        for (String[] s : seeds) {
            add(life, new Tag(++id, s[0], s[1]));
        }
        String[][] hobbies = {{"Music", "Songs and playing"}, {"Games", "Playing games"}, {"Sport", "Moving"}};
        for (String[] s : hobbies) {
            add(hobby, new Tag(++id, s[0], s[1]));
        }
    }

    private void add(TagType type, Tag tag) {
        type.tags.add(tag);
        tags.put(tag.id, tag);
    }
}
