package galmevio.pi.DatabasePackage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.Utils.MyApplication;

/**
 * The app's local SQLite store. Callers create it without a Context, so it reaches the one
 * database file through the application. Tables are declared by UserTable; every row is a
 * column name to text value map.
 */
public class Database {

    private static final String DATABASE_NAME = "galmevio_pi.db";
    private static final int DATABASE_VERSION = 1;
    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    private final SQLiteDatabase db;

    public Database() {
        db = helper(MyApplication.getInstance()).getWritableDatabase();
    }

    private static synchronized SQLiteOpenHelper helper(Context context) {
        if (helper == null || helperContext != context.getApplicationContext()) {
            helperContext = context.getApplicationContext();
            helper = new SQLiteOpenHelper(context.getApplicationContext(), DATABASE_NAME, null, DATABASE_VERSION) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return helper;
    }

    public void createTableIfNotExists(String table, String[] columns) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + String.join(", ", columns) + ")");
    }

    /** True when the table exists and holds at least one row. */
    public boolean data_exists(String table) {
        return rowCount(table) > 0;
    }

    public void deleteAllRow(String table) {
        try {
            db.delete(table, null, null);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    public void insertRow(String table, Map<String, String> row) {
        db.insert(table, null, values(row));
    }

    /** The first row whose column holds the value, or null when there is none. */
    public Map<String, String> fetchRow(String table, String column, String value) {
        try (Cursor cursor = db.query(table, null, column + " = ?", new String[]{value}, null, null, null, "1")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            Map<String, String> row = new HashMap<>();
            for (int i = 0; i < cursor.getColumnCount(); i++) {
                row.put(cursor.getColumnName(i), cursor.getString(i));
            }
            return row;
        } catch (SQLiteException e) {
            e.printStackTrace();
            return null;
        }
    }

    public long rowCount(String table) {
        try {
            return DatabaseUtils.queryNumEntries(db, table);
        } catch (SQLiteException e) {
            return 0;
        }
    }

    /** Writes the row's values over the rows whose key column holds the row's value for it. */
    public void update(String table, Map<String, String> row, String keyColumn) {
        db.update(table, values(row), keyColumn + " = ?", new String[]{row.get(keyColumn)});
    }

    private static ContentValues values(Map<String, String> row) {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, String> entry : row.entrySet()) {
            values.put(entry.getKey(), entry.getValue());
        }
        return values;
    }
}
