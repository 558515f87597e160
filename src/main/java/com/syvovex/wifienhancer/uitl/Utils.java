/*
 * Static helpers for the Wi-Fi check and the app's status-bar notification. The notification uses
 * the fixed ID 0. Each showNotification replaces it rather than adding another, and
 * hideNotification removes it.
 */
package com.syvovex.wifienhancer.uitl;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.syvovex.wifibest.R;
import com.syvovex.wifienhancer.MainActivity;

public class Utils {

    public static final int NOTIFICATION_ID = 0;

    /**
     * Returns true only when an active network exists and its type is Wi-Fi. No network, a
     * different type, or any exception gives false.
     */
    public static boolean checkWifiConnection(Context context) {
        boolean b = true;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo nwi = cm.getActiveNetworkInfo();
            if (nwi == null || nwi.getType() != ConnectivityManager.TYPE_WIFI) {
                b = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

    public static void showNotification(Context context) {

        Intent intent = new Intent(context, MainActivity.class);
        // CLEAR_TOP reuses an existing MainActivity instance and drops the activities above it,
        // instead of stacking a new copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // Adds the parent activities declared for MainActivity, so Back from the opened screen
        // follows that parent chain.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(intent);
        // The request code is 0 on every call, and FLAG_UPDATE_CURRENT refreshes the existing
        // PendingIntent with the new intent rather than creating a second one.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context)
                        .setSmallIcon(R.drawable.ic_launcher)
                        .setContentTitle(context.getString(R.string.app_name))
                        .setContentText(context.getString(R.string.click_to_settings))
                        .setOngoing(true)
                        .setContentIntent(resultPendingIntent);

        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(NOTIFICATION_ID, builder.build());
    }

    public static void hideNotification(Context context) {
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancel(NOTIFICATION_ID);
    }
}
