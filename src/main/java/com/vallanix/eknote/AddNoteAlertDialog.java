/*
 * Shows a title-less dialog where text typed and confirmed with yes becomes a new note header with
 * an empty summary, after which the notifications and the given ListAdapter are reloaded. Empty
 * input only shows a failure toast. Either button ends in dismiss.
 */
package com.vallanix.eknote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class AddNoteAlertDialog extends Dialog implements
        View.OnClickListener {

    public Activity activity;
    public Dialog d;
    public Button yes, no;
    EditText noteTxt;
    DBHelper dbHelper;
    ListAdapter adapter;

    public AddNoteAlertDialog(Activity activity, ListAdapter adapter) {
        super(activity);
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The helper is built here rather than in the constructor, so it exists only once the
        // dialog is first created for showing.
        dbHelper = new DBHelper(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_alert_dialog);
        noteTxt = findViewById(R.id.txt_dia);
        yes = findViewById(R.id.btn_yes);
        yes.setOnClickListener(this);
        no = findViewById(R.id.btn_no);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:

                String nText = noteTxt.getText().toString();
                // Only non-empty text is stored; for example "" gives the toast and no row.
                if(nText.length() > 0) {
                    dbHelper.addNotification(nText, "");
                    NotificationHelper.refreshNotifications(activity);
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
                }
                else {
                    Toast.makeText(activity, "Failed adding note!", Toast.LENGTH_SHORT).show();
                }

            default:
                break;
        }
        // Reached after either button, so the dialog always closes.
        dismiss();
    }
}
