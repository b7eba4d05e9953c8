/*
 * Static helper that builds a NotificationChannel from id, name and importance and returns it
 * unregistered; needs API 26 or later.
 */
package app.home;

import android.app.NotificationChannel;

public abstract class NotificationChannels {
    public static NotificationChannel createChannel(String id, CharSequence name, int importance) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        return channel;
    }
}
