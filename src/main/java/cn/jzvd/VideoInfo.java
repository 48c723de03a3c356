package cn.jzvd;

/**
 * The size of the video being played, 0 x 0 until the player reports it.
 */
public class VideoInfo {

    private int videoWidth;
    private int videoHeight;

    public VideoInfo(int videoWidth, int videoHeight) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public boolean hasVideoSize() {
        return videoWidth > 0 && videoHeight > 0;
    }
}
