// Stand-in for cn.jpush.android.api.JPushMessage (JPush SDK): the result of an alias operation, handed to
// JPushMessageReceiver.onAliasOperatorResult by the in-process JPush stand-in (see JPushInterface).
package cn.jpush.android.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the alias, sequence and error code, parcelled in that order, while the SDK's class
 * also carries tags and other operation results.
 */
public class JPushMessage implements Parcelable {
    private String alias;
    private int sequence;
    private int errorCode;

    public JPushMessage() {
    }

    JPushMessage(String alias, int sequence, int errorCode) {
        this.alias = alias;
        this.sequence = sequence;
        this.errorCode = errorCode;
    }

    protected JPushMessage(Parcel in) {
        alias = in.readString();
        sequence = in.readInt();
        errorCode = in.readInt();
    }

    public String getAlias() {
        return alias;
    }

    public int getSequence() {
        return sequence;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(alias);
        dest.writeInt(sequence);
        dest.writeInt(errorCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JPushMessage> CREATOR = new Creator<JPushMessage>() {
        @Override
        public JPushMessage createFromParcel(Parcel in) {
            return new JPushMessage(in);
        }

        @Override
        public JPushMessage[] newArray(int size) {
            return new JPushMessage[size];
        }
    };

    @Override
    public String toString() {
        return "JPushMessage{alias='" + alias + "', sequence=" + sequence + ", errorCode=" + errorCode + "}";
    }
}
