/*
 * Stand-in for the app's backend (the real server can't be had): part of stubs/server, not app code.
 * A home channel tab (the app's com.mivonex.gkd.bean.home.HomeLabelInfo); linkKey names the feed
 * ("home/follow", "video", "film", "tv", or a navigation feed key).
 */
package stubs.server;

import com.google.gson.JsonObject;

public final class NavigationLabel {
    public final String id;
    public String name;
    public String linkKey;
    public int sort;
    public boolean isDefault;
    public boolean isSystem;
    public boolean isEnable = true;

    public NavigationLabel(String id, String name, String linkKey, int sort, boolean isDefault, boolean isSystem) {
        this.id = id;
        this.name = name;
        this.linkKey = linkKey;
        this.sort = sort;
        this.isDefault = isDefault;
        this.isSystem = isSystem;
    }

    public JsonObject toJson() {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        o.addProperty("linkKey", linkKey);
        o.addProperty("sort", sort);
        o.addProperty("isDefault", isDefault);
        o.addProperty("isSystem", isSystem);
        o.addProperty("isEnable", isEnable);
        return o;
    }
}
