/*
 * Lets the user write a note's header and summary and saves it, either as a new row or as an
 * update of the note whose id arrives in the editId extra. The save button and the
 * createNotification menu item both write through DBHelper, call
 * NotificationHelper.refreshNotifications so the posted notifications match the table, and finish
 * back to the calling activity. An editId of 0, which is also the default when the extra is
 * missing, selects insert; any other value selects update of that row.
 */
package com.vallanix.eknote;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddNoteActivity extends AppCompatActivity {

    EditText m_etHeader, m_etSummary;
    Button m_btnAddNot;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_note);
        m_etHeader = findViewById(R.id.etHeader);
        m_etSummary = findViewById(R.id.etSummary);
        m_btnAddNot = findViewById(R.id.btnAddNot);

        Intent intent = getIntent();
        // 0 doubles as the no-edit marker, since SQLite AUTOINCREMENT ids start at 1 and no stored
        // note can have it.
        int oldId = intent.getIntExtra("editId", 0);
        String oldHeader = intent.getStringExtra("editHeader");
        String oldSummary = intent.getStringExtra("editSummary");
        if(oldId != 0) {
            m_etHeader.setText(oldHeader);
            m_etSummary.setText(oldSummary);
            // In edit mode the fields are prefilled with the old text and only the button label
            // changes.
            m_btnAddNot.setText(AddNoteActivity.this.getString(R.string.edit_notification));
        }

        /* Add button perform the add or update action
                IN:  m_etHeader string, m_etSummary string
                          , (optional oldId of our notification)
                OUT: Toast msg, back to prev activity
        */
        m_btnAddNot.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.note_added),
                        Toast.LENGTH_SHORT).show();
                DBHelper dbHelper = new DBHelper(getApplicationContext());
                // The button saves the text exactly as typed, empty strings included, and in
                // update mode always sets show back to true.
                if (oldId == 0)
                    dbHelper.addNotification(
                            m_etHeader.getText().toString(),
                            m_etSummary.getText().toString());
                else
                    dbHelper.updateNotification(oldId,
                            m_etHeader.getText().toString(),
                            m_etSummary.getText().toString(), true);
                // The refresh runs after the write so the rebuilt notifications read the new or
                // changed row.
                NotificationHelper.refreshNotifications(getApplicationContext());
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_add_note, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch(id)
        {
            case R.id.createNotification:

                // The id is read again here because the one read in onCreate is local to that method.
                Intent intent = getIntent();
                int oldId = intent.getIntExtra("editId", 0);
     
                // Empty fields are stored as a single space
                String header, summary;
                if(m_etHeader.getText().toString().length()<1)
                    header = " ";
                else 
                    header = m_etHeader.getText().toString();
                if(m_etSummary.getText().toString().length()<1)
                    summary = " ";
                else 
                    summary = m_etSummary.getText().toString();

                Toast.makeText(getApplicationContext(),
                        getString(R.string.note_added),
                        Toast.LENGTH_SHORT).show();

                DBHelper dbHelper = new DBHelper(getApplicationContext());
                // As with the button, update passes true, so editing a hidden note shows it again.
                if (oldId == 0)
                    dbHelper.addNotification(header, summary);
                else
                    dbHelper.updateNotification(oldId, header, summary, true);
                NotificationHelper.refreshNotifications(getApplicationContext());
                // finish only schedules closing; the method still breaks out and hands the item to
                // the superclass, whose result is returned.
                this.finish();
    
                break;
            default:
                break;
            
        }

        return super.onOptionsItemSelected(item);
    }

}
