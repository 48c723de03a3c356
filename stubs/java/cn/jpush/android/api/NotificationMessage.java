// Stand-in for cn.jpush.android.api.NotificationMessage (JPush SDK): a notification handed to
// JPushMessageReceiver.onNotifyMessageArrived / onNotifyMessageOpened. The app reads only notificationExtras
// (a JSON string).
package cn.jpush.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcels only notificationExtras, whereas the SDK's class has many more public fields, such as
 * title and content.
 */
public class NotificationMessage implements Parcelable {
    public String notificationExtras;

    public NotificationMessage() {
    }

    protected NotificationMessage(Parcel in) {
        notificationExtras = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(notificationExtras);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<NotificationMessage> CREATOR = new Creator<NotificationMessage>() {
        @Override
        public NotificationMessage createFromParcel(Parcel in) {
            return new NotificationMessage(in);
        }

        @Override
        public NotificationMessage[] newArray(int size) {
            return new NotificationMessage[size];
        }
    };

    @Override
    public String toString() {
        return "NotificationMessage{notificationExtras='" + notificationExtras + "'}";
    }
}
