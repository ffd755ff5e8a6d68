/*
 * Creates and upgrades the SQLite database holding the directory table and the note table.
 * onCreate builds both tables at the current schema, while onUpgrade adds what older files lack.
 */
package com.lordalix.hinotes.util.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class NoteDataBaseHelper extends SQLiteOpenHelper {

    public static final String NOTE_INFO_TABLE_NAME = "note_info_tb";

    public static final int NORMAL_STATUS = 1;
    public static final int DELETE_STATUS = 2;
    public static final int CREATING_STATUS = 3;

    public static final String DATABASE_NAME = "lordalix_note";

    public static final String DIR_INFO_NAME = "dir_tb";

    public static final int VERSION = 4;

    public NoteDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists dir_tb (id integer primary key autoincrement,"
                + "create_time long,update_time long,delete_time long,status integer,"
                + "dir_name text,dir_id int,extra_data byte)");
        db.execSQL("create table if not exists note_info_tb (note_id integer primary key autoincrement, "
                + "create_time long,update_time long,delete_time long,status integer,note_desc text,"
                + "cover_path text,note_data byte,dir_id int,pagesizetype int)");
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Files older than version 3 get the directory table, and every existing note is set to
        // dir_id 0.
        if (oldVersion < 3) {
            updateVersion2(db);
        }
        // Runs on every upgrade whatever oldVersion is, so a version 3 file reaching version 4
        // only gains this column; existing rows read 1, whereas the table made by onCreate has no
        // default for it.
        db.execSQL("ALTER TABLE note_info_tb ADD COLUMN pagesizetype int DEFAULT 1");

    }

    private void updateVersion2(SQLiteDatabase db) {
        db.execSQL("create table if not exists dir_tb (id integer primary key autoincrement,"
                + "create_time long,update_time long,delete_time long,status integer,"
                + "dir_name text,dir_id int,extra_data byte)");
        db.execSQL("update " + NOTE_INFO_TABLE_NAME + " set dir_id=0");
    }
}
