/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * The splash advert (the app's com.mivonex.gkd.bean.user.AdvertBean): type 1 image, 2 gif, 3 video; content is
 * the media path the app resolves against its image/video hosts (the stub server's own files).
 */
package stubs.server;

import com.google.gson.JsonObject;

public final class Advert {
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_VIDEO = 3;

    public final long id;
    public int type;
    public String content;
    public String link;
    public boolean enabled = true;
    public String startTime;
    public String endTime;
    public String createdAt;
    public String updatedAt;

    public Advert(long id, int type, String content, String link) {
        this.id = id;
        this.type = type;
        this.content = content;
        this.link = link;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("type", type);
        o.addProperty("content", content);
        o.addProperty("link", link);
        o.addProperty("device", "android");
        o.addProperty("isEnable", enabled);
        o.addProperty("isDeleted", false);
        o.addProperty("startTime", startTime);
        o.addProperty("endTime", endTime);
        o.addProperty("createdAt", createdAt);
        o.addProperty("updatedAt", updatedAt);
        o.addProperty("creatorId", 1L);
        o.addProperty("updatedId", 1L);
        return o;
    }
}
