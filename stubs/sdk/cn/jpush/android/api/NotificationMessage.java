// Stand-in for the JPush Android client's notification value (cn.jpush.android.api.NotificationMessage): the
// notification's extras, a JSON object of the key/values the push was sent with.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationExtras;
}
