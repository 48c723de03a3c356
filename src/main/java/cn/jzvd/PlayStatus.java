package cn.jzvd;

/**
 * One playback state as reported by a player: 0 idle, 1 preparing, 2 buffering, 3 playing,
 * 4 paused, 5 completed, 6 error, 7 reset. The tag is the id of the player that sent it, so a view
 * can drop reports from a player it no longer shows; msg carries the error text.
 */
public class PlayStatus {

    private final int status;
    private final String playerUniqueTag;
    private final String msg;

    public PlayStatus(int status, String playerUniqueTag, String msg) {
        this.status = status;
        this.playerUniqueTag = playerUniqueTag;
        this.msg = msg;
    }

    public int getStatus() {
        return status;
    }

    public String getPlayerUniqueTag() {
        return playerUniqueTag;
    }

    public String getMsg() {
        return msg;
    }
}
