/*
 * Holds one note row as DBHelper returns it: its id, header, summary and whether its notification
 * is shown. Only the constructor sets the fields and only getters read them, so an instance never
 * changes.
 */
package com.vallanix.eknote;

/**
 * One row of the note table: its id, header, summary and show flag.
 */
public class NotificationModel {

    private int id;
    private String header;
    private String summary;
    private boolean show;

    public NotificationModel(int id, String header, String summary, boolean show) {
        this.id = id;
        this.header = header;
        this.summary = summary;
        this.show = show;
    }

    public int getId() {return id;}

    public String getHeader() {return header;}

    public String getSummary() {return summary;}

    public boolean isShowing() {return show;}
}
