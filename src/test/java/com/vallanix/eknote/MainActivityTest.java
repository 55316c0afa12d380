/*
 * Starts MainActivity as Android would and exercises the list screen: listing and posting, quick
 * add, the show switch, long-press delete, and opening the editor from a row or from a
 * notification tap. Notes go in through a DBHelper on the application context. Results are read
 * back from the table, the ListView rows, dialogs, toasts and the shadow notification manager.
 * row() idles the main looper before reading children, so queued layout work has run.
 */
package com.vallanix.eknote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/** The list screen's actions, each from MainActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /**
     * setup takes the activity through create, start and resume, so the adapter has refreshed and
     * the notifications are posted before any assertion.
     */
    private static MainActivity start(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    private static View row(MainActivity activity, int position) {
        ShadowLooper.idleMainLooper();
        // getChildAt counts visible rows from the top, and because the list runs newest first,
        // position 0 holds the newest note.
        return ((ListView) activity.findViewById(R.id.listView)).getChildAt(position);
    }

    private static String header(View row) {
        return ((TextView) row.findViewById(R.id.headerView)).getText().toString();
    }

    private static void assertEditScreen(Intent started, String header, String summary) {
        AddNoteActivity edit = Robolectric.buildActivity(AddNoteActivity.class, started).setup().get();
        assertEquals(header, ((EditText) edit.findViewById(R.id.etHeader)).getText().toString());
        assertEquals(summary, ((EditText) edit.findViewById(R.id.etSummary)).getText().toString());
    }

    @Test
    public void startListsNotesNewestFirstAndPostsThem() {
        db.addNotification("old", "a");
        db.addNotification("new", "b");
        MainActivity activity = start(null);

        assertEquals("new", header(row(activity, 0)));
        assertEquals("old", header(row(activity, 1)));
        // Two notes plus one group summary give 3 notifications.
        assertEquals(3, notifications.size());

        shadowOf(activity).clickMenuItem(R.id.newNote);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNoteActivity.class.getName(), started.getComponent().getClassName());
        // With no extras, the editor starts in new-note mode.
        assertNull(started.getExtras());
    }

    @Test
    public void quickAddSavesTypedTextAndRefusesEmptyText() {
        db.addNotification("first", "");
        MainActivity activity = start(null);

        shadowOf(activity).clickMenuItem(R.id.quickAdd);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_dia)).setText("quick");
        dialog.findViewById(R.id.btn_yes).performClick();

        // The quick note is the newest, so it is row 0, and its summary is stored empty.
        assertEquals("quick", header(row(activity, 0)));
        NotificationModel note = db.getNotifications().get(0);
        assertEquals("", note.getSummary());
        assertTrue(note.isShowing());
        assertNotNull(notifications.getNotification(note.getId()));

        shadowOf(activity).clickMenuItem(R.id.quickAdd);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // With the text field left empty, yes saves nothing and shows a toast instead, so the
        // count stays at 2: first and quick.
        assertEquals("Failed adding note!", ShadowToast.getTextOfLatestToast());
        assertEquals(2, db.getNotifications().size());

        shadowOf(activity).clickMenuItem(R.id.quickAdd);
        dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txt_dia)).setText("dropped");
        // btn_no closes the dialog and drops the typed text.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, db.getNotifications().size());
    }

    @Test
    public void switchHidesAndShowsTheNotesNotification() {
        int id = db.addNotification("note", "");
        MainActivity activity = start(null);

        // Each click flips the row's show flag in the table and cancels or reposts the
        // notification under the note's id.
        row(activity, 0).findViewById(R.id.switchView).performClick();
        assertFalse(db.getNotifications().get(0).isShowing());
        assertNull(notifications.getNotification(id));

        row(activity, 0).findViewById(R.id.switchView).performClick();
        assertTrue(db.getNotifications().get(0).isShowing());
        assertNotNull(notifications.getNotification(id));
    }

    @Test
    public void recycledRowKeepsEachNotesShowFlag() {
        db.setVisibilityNotification(db.addNotification("hidden", ""), false);
        db.addNotification("shown", "");
        ListView list = start(null).findViewById(R.id.listView);

        // Row 0 is the shown note and row 1 the hidden one. Binding row 1 into the view made for
        // row 0 must change neither note's show flag.
        View recycled = list.getAdapter().getView(0, null, list);
        list.getAdapter().getView(1, recycled, list);
        assertTrue(db.getNotifications().get(0).isShowing());
        assertFalse(db.getNotifications().get(1).isShowing());
    }

    @Test
    public void longPressAndYesMarksTheNoteDone() {
        int kept = db.addNotification("kept", "");
        int done = db.addNotification("done", "");
        MainActivity activity = start(null);

        row(activity, 0).performLongClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // No closes the dialog and deletes nothing.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(2, db.getNotifications().size());

        row(activity, 0).performLongClick();
        dialog = ShadowDialog.getLatestDialog();
        // The dialog shows the header of the long-pressed row, which is the newest note.
        assertEquals("done", ((TextView) dialog.findViewById(R.id.txt_dia)).getText().toString());
        dialog.findViewById(R.id.btn_yes).performClick();

        // Yes deletes the note from the table and cancels its notification, leaving only kept.
        assertEquals(1, db.getNotifications().size());
        assertEquals(kept, db.getNotifications().get(0).getId());
        assertNull(notifications.getNotification(done));
    }

    @Test
    public void rowTapAndNotificationTapOpenTheEditScreen() {
        int id = db.addNotification("header", "summary");
        // Added last, the hidden note is row 0. A row tap opens the editor for hidden notes too,
        // while only the shown note has a notification to tap.
        db.setVisibilityNotification(db.addNotification("hidden", "text"), false);
        MainActivity activity = start(null);

        row(activity, 0).performClick();
        assertEditScreen(shadowOf(activity).getNextStartedActivity(), "hidden", "text");

        // Android hands the activity a copy of the notification's intent.
        Intent tapped = shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
        // The copy carries the editId extra, so onCreate forwards it to an editor filled with that
        // note.
        MainActivity opened = start(new Intent(tapped));
        assertEditScreen(shadowOf(opened).getNextStartedActivity(), "header", "summary");

        // The dialogs restart MainActivity with its own intent: that opens no edit screen again.
        MainActivity restarted = start(opened.getIntent());
        // onCreate removed editId from opened's intent, so this start forwards nothing.
        assertNull(shadowOf(restarted).getNextStartedActivity());
    }
}
