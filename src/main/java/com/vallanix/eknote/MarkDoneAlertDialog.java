package com.vallanix.eknote;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

/**
 * Confirms finishing a note. Yes deletes the row with the given id and refreshes the list and
 * notifications.
 */
public class MarkDoneAlertDialog extends Dialog implements
        View.OnClickListener {

    public Activity c;
    public Dialog d;
    public Button yes, no;
    DBHelper dbHelper;
    ListAdapter adapter;
    int _Id;
    String _Header;

    public MarkDoneAlertDialog(Activity activity, int oldId, String oldHeader, ListAdapter adapter) {
        super(activity);
        this.c = activity;
        this._Id = oldId;
        this._Header = oldHeader;
        this.adapter = adapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dbHelper = new DBHelper(c);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mark_done_alert_dialog);
        TextView noteTxt = findViewById(R.id.txt_dia);
        // The note's header is shown as the prompt text.
        noteTxt.setText(this._Header);
        yes = findViewById(R.id.btn_yes);
        yes.setOnClickListener(this);
        no = findViewById(R.id.btn_no);
        no.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_yes:

                // An id with no matching row deletes nothing.
                dbHelper.deleteNotification(String.valueOf(_Id));

                // refreshData also reposts notifications, so the deleted note's notification
                // disappears.
                adapter.refreshData();
                adapter.notifyDataSetChanged();

                // Restart the activity without animation to refresh the listView
                if (adapter.getCount() <= 1) {
                    Intent intent = c.getIntent();
                    c.overridePendingTransition(0, 0);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    c.finish();
                    c.overridePendingTransition(0, 0);
                    c.startActivity(intent);
                }

            // The yes case runs on into default, and every click ends in dismiss().
            default:
                break;
        }
        dismiss();
    }
}
