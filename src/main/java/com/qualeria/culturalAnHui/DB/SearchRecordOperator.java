package com.qualeria.culturalAnHui.DB;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * 搜索历史,按用户保存
 */
public class SearchRecordOperator {

    private SQLiteDatabase db;

    public SearchRecordOperator(SQLiteDatabase db) {
        this.db = db;
    }

    public boolean check_sameContent(String content) {
        Cursor c = db.query(DatabaseHelper.TABLE_SEARCH, new String[]{"_id"}, "content = ?", new String[]{content}, null, null, null);
        try {
            return c.getCount() > 0;
        } finally {
            c.close();
        }
    }

    public void insert(String userId, String content, long timeMillis) {
        ContentValues values = new ContentValues();
        values.put("userId", userId);
        values.put("content", content);
        values.put("time", timeMillis);
        db.insert(DatabaseHelper.TABLE_SEARCH, null, values);
    }

    public void delete(String userId) {
        db.delete(DatabaseHelper.TABLE_SEARCH, "userId = ?", new String[]{userId});
    }

    /**
     * 该用户的记录,按时间从早到晚
     */
    public ArrayList<ContentValues> getContentByUserId(String userId) {
        ArrayList<ContentValues> list = new ArrayList<>();
        Cursor c = db.query(DatabaseHelper.TABLE_SEARCH, new String[]{"content", "time"}, "userId = ?", new String[]{userId}, null, null, "time ASC, _id ASC");
        try {
            while (c.moveToNext()) {
                ContentValues values = new ContentValues();
                values.put("content", c.getString(0));
                values.put("time", c.getLong(1));
                list.add(values);
            }
        } finally {
            c.close();
        }
        return list;
    }
}
