/*
 * Calls NotificationHelper.refreshNotifications directly on notes set up through DBHelper and
 * reads what it posted from the shadow notification manager. A second test checks the table's
 * newest-first ordering and delete results on their own.
 */
package com.vallanix.eknote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

/** Posted notifications and the note table beneath them. */
@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);

    @Test
    public void postsVisibleNotesAndASummaryOnlyWhileOneIsVisible() {
        int shown = db.addNotification("shown", "");
        int hidden = db.addNotification("hidden", "");
        db.setVisibilityNotification(hidden, false);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        ShadowNotificationManager notifications = shadowOf(manager);

        // Posts one notification per note whose show flag is set, under the note's id.
        NotificationHelper.refreshNotifications(app);

        assertNotNull(manager.getNotificationChannel(NotificationHelper.NOTIF_CHANNEL_ID));
        assertNull(notifications.getNotification(hidden));
        Notification note = notifications.getNotification(shown);
        assertEquals("shown", note.extras.getString(Notification.EXTRA_TITLE));
        // Posted notes carry the ongoing flag, so a swipe does not dismiss them.
        assertTrue((note.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        // The summary sits under id -1, and its number counts the visible notes: one here.
        assertEquals(1, notifications.getNotification(-1).number);
        // The 2 is the shown note plus the summary; the hidden note posts nothing.
        assertEquals(2, notifications.size());

        db.setVisibilityNotification(shown, false);
        NotificationHelper.refreshNotifications(app);
        // With no note visible the summary goes too, leaving 0.
        assertEquals(0, notifications.size());
    }

    @Test
    public void listsNewestFirstAndDeletesOnlyStoredIds() {
        int first = db.addNotification("first", "");
        int second = db.addNotification("second", "");

        assertEquals(second, db.getNotifications().get(0).getId());
        assertEquals(first, db.getNotifications().get(1).getId());
        // Ids are passed as strings. second + 1 matches no row, so the delete reports false and
        // removes nothing.
        assertFalse(db.deleteNotification(String.valueOf(second + 1)));
        assertTrue(db.deleteNotification(String.valueOf(second)));
        assertEquals(1, db.getNotifications().size());
    }
}
