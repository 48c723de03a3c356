package cn.jzvd;

/**
 * Position and duration in milliseconds, as posted by the player's progress ticks.
 */
public class PlayerProgressInfo {

    private final long currentPosition;
    private final long totalPosition;

    public PlayerProgressInfo(long currentPosition, long totalPosition) {
        this.currentPosition = currentPosition;
        this.totalPosition = totalPosition;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getTotalPosition() {
        return totalPosition;
    }
}
