/*
 * Holds the single active PlayerControl in a static field. Switching to a different player first
 * takes the old one out of fullscreen and releases it, and the new player's URL is then dropped
 * from the VideoPreloader.
 */
package cn.jzvd.audio;

import cn.jzvd.callback.PlayerControl;
import cn.jzvd.preload.VideoPreloader;

public class CurrentPlayer {

    private static PlayerControl current;

    public static void setCurrent(PlayerControl current) {
        if (CurrentPlayer.current != null && CurrentPlayer.current != current) {
            CurrentPlayer.current.setFullscreen(false);
            CurrentPlayer.current.release();
        }
        CurrentPlayer.current = current;
        if (current != null) {
            VideoPreloader.getInstance().remove(current.getCurrentUrl());
        }
    }

    public static PlayerControl getCurrent() {
        return current;
    }

}
