package com.calbedor.plugin.setting;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.json.JSONObject;

/**
 * Stand-in for the settings plug-in's data provider (content://com.calbedor.plugin.setting.data.settings/):
 * keeps the reading settings the club asks for (font size, skin mode, picture mode, forum abstract
 * mode) in SharedPreferences and answers each get/set as {"returncode":0,"result":{...}} in the
 * first column of one row (written from this plug-in's callers).
 */
public class SettingsDataProvider extends ContentProvider {
    private SharedPreferences prefs() {
        return getContext().getSharedPreferences("plugin_settings", Context.MODE_PRIVATE);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String op = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment().toLowerCase();
        try {
            JSONObject result = new JSONObject();
            if (op.equals("getfontsize")) {
                result.put("sizetype", prefs().getInt("sizetype", 0));
            } else if (op.equals("setfontsize")) {
                prefs().edit().putInt("sizetype", Integer.parseInt(uri.getQueryParameter("sizetype"))).apply();
            } else if (op.equals("getskinmode")) {
                result.put("skinmode", prefs().getInt("skinmode", 0));
            } else if (op.equals("setskinmode")) {
                prefs().edit().putInt("skinmode", Integer.parseInt(uri.getQueryParameter("skinmode"))).apply();
            } else if (op.equals("getpicmode")) {
                result.put("picmode", prefs().getInt("picmode", 0));
            } else if (op.equals("setpicmode")) {
                prefs().edit().putInt("picmode", Integer.parseInt(uri.getQueryParameter("spmode"))).apply();
            } else if (op.equals("getforumabstractmode")) {
                result.put("forumabstractmode", prefs().getInt("forumabstractmode", 0));
            } else {
                return null;
            }
            JSONObject answer = new JSONObject();
            answer.put("returncode", 0);
            answer.put("result", result);
            MatrixCursor cursor = new MatrixCursor(new String[]{"data"});
            cursor.addRow(new Object[]{answer.toString()});
            return cursor;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
