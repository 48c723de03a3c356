package cn.jzvd.touch;

/**
 * How far a touch has moved from where it went down, in pixels.
 */
public class GestureDelta {

    private final float deltaX;
    private final float deltaY;

    public GestureDelta(float deltaX, float deltaY) {
        this.deltaX = deltaX;
        this.deltaY = deltaY;
    }

    public float getDeltaX() {
        return deltaX;
    }

    public float getDeltaY() {
        return deltaY;
    }
}
