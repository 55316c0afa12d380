/*
 * Drives AddNoteActivity under Robolectric and checks the results through a DBHelper on the same
 * application context, the latest toast and the posted notifications. The tests cover a new note
 * saved by the button, one saved by the menu item with empty fields, and edit mode opened by the
 * editId, editHeader and editSummary extras.
 */
package com.vallanix.eknote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** New and edited notes saved by AddNoteActivity. */
@RunWith(RobolectricTestRunner.class)
public class AddNoteActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final DBHelper db = new DBHelper(app);

    /**
     * Notifications are posted under the note's own id, so the title posted for a note is looked
     * up by that id.
     */
    private String postedTitle(int id) {
        Notification posted = shadowOf((NotificationManager) app.getSystemService(
                Context.NOTIFICATION_SERVICE)).getNotification(id);
        return posted.extras.getString(Notification.EXTRA_TITLE);
    }

    private static void type(AddNoteActivity activity, String header, String summary) {
        ((EditText) activity.findViewById(R.id.etHeader)).setText(header);
        ((EditText) activity.findViewById(R.id.etSummary)).setText(summary);
    }

    @Test
    public void buttonSavesNewNoteAsTyped() {
        AddNoteActivity activity = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        type(activity, "Buy milk", "");
        activity.findViewById(R.id.btnAddNot).performClick();

        // Index 0 is the newest note, here the only one.
        NotificationModel note = db.getNotifications().get(0);
        assertEquals("Buy milk", note.getHeader());
        // Saved through the button, an empty summary stays empty; the menu-item test below stores
        // a space instead.
        assertEquals("", note.getSummary());
        assertTrue(note.isShowing());
        assertEquals(app.getString(R.string.note_added), ShadowToast.getTextOfLatestToast());
        assertEquals("Buy milk", postedTitle(note.getId()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuItemStoresEmptyFieldsAsSpace() {
        AddNoteActivity activity = Robolectric.buildActivity(AddNoteActivity.class).setup().get();
        // Nothing is typed, so both fields go in empty and come back stored as a single space.
        shadowOf(activity).clickMenuItem(R.id.createNotification);

        NotificationModel note = db.getNotifications().get(0);
        assertEquals(" ", note.getHeader());
        assertEquals(" ", note.getSummary());
        assertEquals(app.getString(R.string.note_added), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void editModeUpdatesTheNoteAndShowsItAgain() {
        int id = db.addNotification("old header", "old summary");
        // The note is hidden first so the test can see that saving an edit turns the show flag
        // back on and posts the notification again.
        db.setVisibilityNotification(id, false);
        Intent intent = new Intent(app, AddNoteActivity.class)
                .putExtra("editId", id)
                .putExtra("editHeader", "old header")
                .putExtra("editSummary", "old summary");
        AddNoteActivity activity = Robolectric.buildActivity(AddNoteActivity.class, intent).setup().get();

        EditText header = activity.findViewById(R.id.etHeader);
        assertEquals("old header", header.getText().toString());
        assertEquals("old summary", ((EditText) activity.findViewById(R.id.etSummary)).getText().toString());
        Button save = activity.findViewById(R.id.btnAddNot);
        // In edit mode the save button carries the edit_notification label.
        assertEquals(app.getString(R.string.edit_notification), save.getText().toString());

        header.setText("new header");
        save.performClick();

        // A count of 1 shows that the edit rewrote the row rather than adding a second one.
        assertEquals(1, db.getNotifications().size());
        NotificationModel note = db.getNotifications().get(0);
        assertEquals("new header", note.getHeader());
        assertTrue(note.isShowing());
        assertEquals("new header", postedTitle(id));
    }
}
