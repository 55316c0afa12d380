/*
 * Feeds a ListView from a list of NotificationModel loaded through DBHelper, one row per note
 * showing its header and a show switch. Flipping the switch writes the note's visibility and calls
 * refreshData, which reloads the list, rebuilds notifications and redraws the rows. Tapping a row
 * opens AddNoteActivity in edit mode with the note's id, header and summary; a long press opens
 * MarkDoneAlertDialog, which calls back into refreshData after deleting.
 */
package com.vallanix.eknote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

class ListAdapter extends BaseAdapter
{
    /**
     * Static, so every adapter shares the inflater set by the most recent constructor.
     */
    private static LayoutInflater inflater=null;
    Context m_context;
    DBHelper m_dbHelper;
    ArrayList<NotificationModel> m_data;

    public ListAdapter(Context context, DBHelper databaseHelper, ArrayList<NotificationModel> data)
    {
        m_context = context;
        m_dbHelper = databaseHelper;
        m_data = data;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount()   {return m_data.size();}
    
    @Override
    public Object getItem(int position) {return m_data.get(position);}
    
    /**
     * Ids are list positions, not database ids.
     */
    @Override
    public long getItemId(int position) {return position;}

    /*
        refreshData
        Description: Reloads the notes from the database and refreshes the notifications.
    */
    public void refreshData() {
        // The list is replaced rather than edited, so the list passed to the constructor is not
        // read by the adapter after the first refresh.
        m_data = m_dbHelper.getNotifications();
        NotificationHelper.refreshNotifications(m_context);
        notifyDataSetChanged();
    }

    /*
        getView
        Description: Handles retrieveing the Database Helper and setting up the listview row.
    */
    public View getView(final int position, View convertView, ViewGroup parent) {

        View vi = convertView;

        // A null convertView means there is no row to recycle, so a fresh list_row is inflated.
        if(vi == null)
            vi = inflater.inflate(R.layout.list_row, null);

        TextView header = vi.findViewById(R.id.headerView);
        LinearLayout ll = vi.findViewById(R.id.ll_root_view);
        Switch switchButton = vi.findViewById(R.id.switchView);

        // A recycled row still holds its old note's listener: drop it before setting the state.
        switchButton.setOnCheckedChangeListener(null);
        switchButton.setChecked(m_data.get(position).isShowing());
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // The position is looked up when the switch changes, against whatever list m_data
                // holds at that moment.
                m_dbHelper.setVisibilityNotification(m_data.get(position).getId(), isChecked);
                refreshData();
            }
        });
        header.setText(m_data.get(position).getHeader());

        // A tap opens the note in AddNoteActivity's edit mode, a long press asks to mark it done.
        final NotificationModel note = m_data.get(position);
        ll.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(m_context, AddNoteActivity.class);
                intent.putExtra("editId", note.getId());
                intent.putExtra("editHeader", note.getHeader());
                intent.putExtra("editSummary", note.getSummary());
                m_context.startActivity(intent);
            }
        });
        ll.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                // The cast requires the adapter's context to be an Activity.
                new MarkDoneAlertDialog((Activity) m_context, note.getId(), note.getHeader(),
                        ListAdapter.this).show();
                // Returning true consumes the long press so the row's click does not also fire.
                return true;
            }
        });

        return vi;
    }
}
