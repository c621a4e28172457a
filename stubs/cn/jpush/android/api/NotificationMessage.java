// Part of the stand-in for the JPush Android client (cn.jpush): a notification as the service hands it to the app.
package cn.jpush.android.api;

public class NotificationMessage {
    /** The notification's extra fields, a JSON object as text. */
    public String notificationExtras;
}
