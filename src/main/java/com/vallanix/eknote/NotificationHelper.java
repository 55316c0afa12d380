package com.vallanix.eknote;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * Rebuilds the status bar notifications from the notes table: it cancels every notification the
 * app posted, reloads all notes, and posts one ongoing notification per note whose show flag is
 * set, plus a group summary when any were posted. Each note's notification id is its database id
 * and the summary uses -1, which no AUTOINCREMENT id can equal. The manager sits in a static field
 * that refreshNotifications sets before createNotifChannel reads it, so the channel can only be
 * created from inside a refresh.
 */
public class NotificationHelper {
    public static final String NOTIF_CHANNEL_ID = "note_channel_01";
    private static NotificationManager notificationManager;

    public static void refreshNotifications(Context context){
        // Clear existing notifications
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancelling first lets hidden or deleted notes drop out; only the visible ones are posted
        // again below.
        notificationManager.cancelAll();

        // Get data from the database
        DBHelper dbHelper = new DBHelper(context);
        ArrayList<NotificationModel> notes = dbHelper.getNotifications();
        ArrayList<NotificationModel> visibleNotes = new ArrayList<>();
        for (NotificationModel n: notes){if (n.isShowing()) visibleNotes.add(n);}

        // Create notification channel for Android 8.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null)
            createNotifChannel(context);

        // Post a notification for each visible note
        for (NotificationModel n: visibleNotes) {

            // A tap on a note opens MainActivity with the same extras AddNoteActivity reads for
            // edit mode.
            Intent resultIntent = new Intent(context, MainActivity.class);
            resultIntent.putExtra("editId", n.getId());
            resultIntent.putExtra("editHeader", n.getHeader());
            resultIntent.putExtra("editSummary", n.getSummary());
            // One request code per note so each notification keeps its own extras
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, n.getId(),
                    resultIntent,PendingIntent.FLAG_UPDATE_CURRENT);

            NotificationCompat.Builder notifBuilder = new NotificationCompat.Builder(context, NOTIF_CHANNEL_ID)
                    .setSmallIcon(R.drawable.notification_logo)
                    .setOngoing(true)
                    .setContentTitle(n.getHeader())
                    .setGroupSummary(false)
                    .setGroup("notif_group_key")
                    .setContentIntent(resultPendingIntent);
            notificationManager.notify(n.getId(), notifBuilder.build());
        }

        // Create notification group with summary
        if (visibleNotes.size() != 0) {
            NotificationCompat.Builder notifGroupBuilder = new NotificationCompat.Builder(context, NOTIF_CHANNEL_ID)
                    .setNumber(visibleNotes.size())
                    .setSmallIcon(R.drawable.notification_logo)
                    .setCategory(Notification.CATEGORY_EVENT)
                    .setGroupSummary(true)
                    .setOngoing(true)
                    .setGroup("notif_group_key");

            notificationManager.notify(-1, notifGroupBuilder.build());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void createNotifChannel(Context context) {
        NotificationChannel notifChannel = new NotificationChannel(
                NotificationHelper.NOTIF_CHANNEL_ID,
                "Ek Note events",
                NotificationManager.IMPORTANCE_LOW);
        notifChannel.setDescription("Note controls");
        notifChannel.setShowBadge(false);
        notifChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        notificationManager.createNotificationChannel(notifChannel);
        Log.d("NotificationHelper", "createNotifChannel: created=" + NOTIF_CHANNEL_ID);
    }
}
