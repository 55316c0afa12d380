/*
 * Asks, showing a note's header, whether to mark it done; yes deletes the note's row by id and
 * reloads the adapter, whose refreshData also rebuilds the notifications, while no only closes the
 * dialog.
 */
package com.vallanix.eknote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

public class MarkDoneAlertDialog extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    public Dialog d;
    public Button yes, no;
    DBHelper dbHelper;
    ListAdapter adapter;
    int noteId;
    String noteHeader;

    public MarkDoneAlertDialog(Activity activity, int noteId, String noteHeader, ListAdapter adapter) {
        super(activity);
        this.activity = activity;
        this.noteId = noteId;
        this.noteHeader = noteHeader;
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DBHelper(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mark_done_alert_dialog);
        TextView noteTxt = findViewById(R.id.txt_dia);
        // The header is only displayed; deletion uses noteId alone.
        noteTxt.setText(this.noteHeader);
        yes = findViewById(R.id.btn_yes);
        yes.setOnClickListener(this);
        no = findViewById(R.id.btn_no);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:

                // The id goes in as a string because deleteNotification binds it to the id=?
                // argument.
                dbHelper.deleteNotification(String.valueOf(noteId));

                adapter.refreshData();
                adapter.notifyDataSetChanged();

                // Restart the activity without animation to refresh the listView
                if (adapter.getCount() <= 1) {
                    Intent intent = activity.getIntent();
                    activity.overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                    activity.startActivity(intent);
                }

            default:
                break;
        }
        // Runs for both buttons, so the dialog closes whatever the choice.
        dismiss();
    }
}
