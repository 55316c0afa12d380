/*
 * Shows every stored note in a ListView bound to a ListAdapter over one DBHelper, and sends the
 * options menu either to a quick-add dialog or to AddNoteActivity. onCreate builds the helper and
 * adapter once. onResume, which follows onCreate and every return from another screen, has the
 * adapter reload its rows.
 */
package com.vallanix.eknote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

/**
 * The app's start: lists every note, newest first, and keeps the notifications posted.
 */
public class MainActivity extends AppCompatActivity {

    DBHelper m_dbHelper;
    ListAdapter m_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        m_dbHelper = new DBHelper(this);
        m_adapter = new ListAdapter(this, m_dbHelper, m_dbHelper.getNotifications());
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(m_adapter);

        // A tapped notification opens this screen with the edit extras: hand them on once. The
        // dialogs restart this screen with its own intent, which then no longer has an editId.
        Intent intent = getIntent();
        // With the default of 0, a missing editId and an editId of 0 both skip forwarding.
        if (intent.getIntExtra("editId", 0) != 0) {
            Intent editIntent = new Intent(this, AddNoteActivity.class);
            editIntent.putExtras(intent);
            // putExtras has already copied the extras into editIntent, so removing editId here
            // leaves the forwarded intent whole, while a later start with getIntent() opens no
            // editor.
            intent.removeExtra("editId");
            startActivity(editIntent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lists a note saved in AddNoteActivity and reposts the notifications.
        m_adapter.refreshData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.quickAdd:
                new AddNoteAlertDialog(this, m_adapter).show();
                return true;
            case R.id.newNote:
                startActivity(new Intent(this, AddNoteActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
