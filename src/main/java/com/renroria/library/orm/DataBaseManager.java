/*
 * Maps plain entity classes to SQLite tables by reflection, through one lazily created instance
 * that owns the open helper. The helper's onCreate and onUpgrade do nothing; instead
 * getQueryByWhere and delete each run ensureTable before touching a table, so a table appears on
 * first use. fields() is the shared filter: it decides which columns a new table gets, which row
 * values are read back and which names findField accepts as a column or key. Both public data
 * methods are synchronized on the instance, so their table checks and queries do not interleave.
 */
package com.renroria.library.orm;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renroria.library.utils.Utils;
import com.renroria.library.utils.ZLog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Small object store on the app's SQLite database. Each entity class has a table named after the
 * class, one column per non-static field (String, int, long, boolean), and a "id" field as the
 * row key. Values always travel as SQL parameters; a column name is accepted only when the entity
 * has a field of that name.
 */
public class DataBaseManager {
    private static final String TAG = "DataBaseManager";
    private static final String DB_NAME = "hitebridge.db";
    /**
     * With onUpgrade empty and CREATE TABLE IF NOT EXISTS never altering an existing table, a
     * field added later gets no column in a table created earlier.
     */
    private static final int DB_VERSION = 1;
    private static volatile DataBaseManager instance;
    private final SQLiteOpenHelper helper;

    private DataBaseManager(Context context) {
        // The application context is kept, so the long-lived instance holds no reference to a
        // screen.
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    public static DataBaseManager getInstance() {
        if (instance == null) {
            synchronized (DataBaseManager.class) {
                if (instance == null) {
                    instance = new DataBaseManager(Utils.getApp());
                }
            }
        }
        return instance;
    }

    /**
     * Rows of clazz whose column equals one of values.
     */
    public synchronized <T> List<T> getQueryByWhere(Class<T> clazz, String column, String[] values) {
        List<T> result = new ArrayList<>();
        // No values means no match, and a column name reaches the SQL text only when fields() has
        // a field of that name, so both cases return the empty list without opening the database.
        if (values == null || values.length == 0 || findField(clazz, column) == null) {
            return result;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, clazz);
        // For values {"a", "b"} and column name this builds "name IN (?,?)"; the values themselves
        // are bound as parameters.
        StringBuilder where = new StringBuilder(column).append(" IN (");
        for (int i = 0; i < values.length; i++) {
            where.append(i == 0 ? "?" : ",?");
        }
        where.append(")");
        try (Cursor cursor = db.query(clazz.getSimpleName(), null, where.toString(), values, null, null, null)) {
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor; if it or a field write fails, the exception is
                // caught below, logged, and the rows built so far are returned.
                T item = clazz.getDeclaredConstructor().newInstance();
                for (Field field : fields(clazz)) {
                    // A field with no column in the table, or a NULL value, keeps its default
                    // (null, 0 or false).
                    int index = cursor.getColumnIndex(field.getName());
                    if (index < 0 || cursor.isNull(index)) {
                        continue;
                    }
                    Class<?> type = field.getType();
                    if (type == String.class) {
                        field.set(item, cursor.getString(index));
                    } else if (type == int.class) {
                        field.setInt(item, cursor.getInt(index));
                    } else if (type == long.class) {
                        field.setLong(item, cursor.getLong(index));
                    } else if (type == boolean.class) {
                        // Booleans sit in INTEGER columns, so any non-zero value reads as true.
                        field.setBoolean(item, cursor.getInt(index) != 0);
                    }
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            ZLog.e(TAG, "getQueryByWhere: " + e);
        }
        return result;
    }

    /**
     * Removes the row of item, found by its "id" field.
     */
    public synchronized int delete(Object item) {
        if (item == null) {
            return 0;
        }
        // Without an "id" field there is no key, so nothing is deleted and 0 is returned.
        Field idField = findField(item.getClass(), "id");
        if (idField == null) {
            return 0;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        ensureTable(db, item.getClass());
        try {
            // The id travels as a text parameter, for example id 5 as "5"; the result is the
            // number of rows removed.
            return db.delete(item.getClass().getSimpleName(), "id = ?",
                    new String[]{String.valueOf(idField.get(item))});
        } catch (IllegalAccessException e) {
            ZLog.e(TAG, "delete: " + e);
            return 0;
        }
    }

    /**
     * For a class with fields String name, int id and boolean ok this runs, for example, CREATE
     * TABLE IF NOT EXISTS Foo (name TEXT, id INTEGER PRIMARY KEY AUTOINCREMENT, ok INTEGER).
     */
    private void ensureTable(SQLiteDatabase db, Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(clazz.getSimpleName()).append(" (");
        boolean first = true;
        for (Field field : fields(clazz)) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append(field.getName());
            if ("id".equals(field.getName())) {
                sql.append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            } else if (field.getType() == String.class) {
                sql.append(" TEXT");
            } else {
                sql.append(" INTEGER");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    /**
     * Only fields declared on the class itself are seen, not inherited ones; static fields and
     * types other than String, int, long and boolean are skipped, and setAccessible lets private
     * fields be read and written.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> list = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            int modifiers = field.getModifiers();
            Class<?> type = field.getType();
            if (Modifier.isStatic(modifiers) || field.isSynthetic()) {
                continue;
            }
            if (type == String.class || type == int.class || type == long.class || type == boolean.class) {
                field.setAccessible(true);
                list.add(field);
            }
        }
        return list;
    }

    /**
     * Linear search over fields(); returns null when nothing matches, including for a null name.
     */
    private static Field findField(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        return null;
    }
}
