// Stand-in for the JMessage IM SDK (cn.jpush.im, not served): an in-memory IM, see JMessageClient.
// Stands in for cn.jpush.im.android.api.options.MessageSendingOptions: how the recipient's notification for a sent
// message reads (custom title and text when enabled).
package cn.jpush.im.android.api.options;

public class MessageSendingOptions {
    private boolean customNotificationEnabled;
    private String notificationTitle;
    private String notificationText;

    public void setCustomNotificationEnabled(boolean enabled) {
        this.customNotificationEnabled = enabled;
    }

    public boolean isCustomNotificationEnabled() {
        return customNotificationEnabled;
    }

    public void setNotificationTitle(String title) {
        this.notificationTitle = title;
    }

    public String getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationText(String text) {
        this.notificationText = text;
    }

    public String getNotificationText() {
        return notificationText;
    }
}
