/* Stand-in for afinal's FinalDb (net.tsz.afinal), which is not served: a small ORM that really stores
 * entity objects in SQLite through Android's SQLiteOpenHelper/SQLiteDatabase. Tables come from the
 * entity's own fields by reflection, by afinal's rules: the name from @Table(name=...) or the class name
 * with '.' replaced by '_'; the id field "_id", else "id" (an int id autoincrements); one column per
 * non-static field of a simple type, named after the field; CREATE TABLE IF NOT EXISTS on first use.
 * Numbers are stored as numbers. The app saves, updates (by a where clause or by the entity's id),
 * deletes and finds through it. One instance per database name. */
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import net.tsz.afinal.annotation.sqlite.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {

    private static final String TAG = "FinalDb";

    /**
     * Called from SQLiteOpenHelper.onUpgrade when the stored version is lower than the one asked for.
     * Without a listener every table is dropped.
     */
    public interface DbUpdateListener {
        void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);
    }

    private static final HashMap<String, FinalDb> daoMap = new HashMap<String, FinalDb>();
    private static final HashMap<Class<?>, TableInfo> tableInfos = new HashMap<Class<?>, TableInfo>();

    private final Context appContext;
    private final SQLiteDatabase db;
    private final boolean debug;
    private final Set<String> checkedTables = new HashSet<String>();

    FinalDb(Context context, String dbName, boolean isDebug, int dbVersion, final DbUpdateListener dbUpdateListener) {
        appContext = context.getApplicationContext();
        debug = isDebug;
        db = new SQLiteOpenHelper(appContext, dbName, null, dbVersion) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created when an entity class is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                if (dbUpdateListener != null) {
                    dbUpdateListener.onUpgrade(db, oldVersion, newVersion);
                } else {
                    dropDb(db);
                }
            }
        }.getWritableDatabase();
    }

    /**
     * The first call for a name opens the database; later calls from the same application get that
     * instance back.
     */
    public static FinalDb create(Context context, String dbName, boolean isDebug, int dbVersion,
                                 DbUpdateListener dbUpdateListener) {
        synchronized (daoMap) {
            FinalDb finalDb = daoMap.get(dbName);
            // afinal's own create reuses whatever instance is already kept for the name; this stub
            // also opens a new one when the caller's application context differs from the kept
            // instance's.
            if (finalDb == null || finalDb.appContext != context.getApplicationContext()) {
                finalDb = new FinalDb(context, dbName, isDebug, dbVersion, dbUpdateListener);
                daoMap.put(dbName, finalDb);
            }
            return finalDb;
        }
    }

    /** Inserts every non-null column; an int id is left to AUTOINCREMENT. */
    public void save(Object entity) {
        TableInfo info = checkTable(entity.getClass());
        ContentValues values = values(info, entity, !info.autoId);
        debugSql("INSERT INTO " + info.name + " " + values);
        db.insertOrThrow(info.name, info.id.getName(), values);
    }

    /** Sets every non-null non-id column of the rows the where clause matches. */
    public void update(Object entity, String strWhere) {
        TableInfo info = checkTable(entity.getClass());
        ContentValues values = values(info, entity, false);
        if (values.size() == 0) {
            return;
        }
        debugSql("UPDATE " + info.name + " SET " + values + where(strWhere));
        db.update(info.name, values, TextUtils.isEmpty(strWhere) ? null : strWhere, null);
    }

    /** By id: sets every non-null non-id column of the row with the entity's id. */
    public void update(Object entity) {
        TableInfo info = checkTable(entity.getClass());
        ContentValues values = values(info, entity, false);
        String id;
        try {
            // A null id is sent as the string "null" instead of being rejected, so no row is
            // likely to match; afinal's update throws a DbException when the entity's id is null.
            id = String.valueOf(getValue(entity, info.id));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        debugSql("UPDATE " + info.name + " SET " + values + " WHERE " + info.id.getName() + " = " + id);
        db.update(info.name, values, info.id.getName() + " = ?", new String[]{id});
    }

    public void deleteAll(Class<?> clazz) {
        deleteByWhere(clazz, null);
    }

    /** An empty clause deletes every row. */
    public void deleteByWhere(Class<?> clazz, String strWhere) {
        TableInfo info = checkTable(clazz);
        debugSql("DELETE FROM " + info.name + where(strWhere));
        db.delete(info.name, TextUtils.isEmpty(strWhere) ? null : strWhere, null);
    }

    public <T> List<T> findAll(Class<T> clazz) {
        return findAllByWhere(clazz, null);
    }

    /**
     * Returns new objects for the rows the clause matches (an empty list when none), or null when a
     * row can't be turned into an object.
     */
    public <T> List<T> findAllByWhere(Class<T> clazz, String strWhere) {
        TableInfo info = checkTable(clazz);
        String sql = "SELECT * FROM " + info.name + where(strWhere);
        debugSql(sql);
        Cursor cursor = db.rawQuery(sql, null);
        try {
            List<T> list = new ArrayList<T>();
            while (cursor.moveToNext()) {
                T entity = clazz.newInstance();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    Field field = info.field(cursor.getColumnName(i));
                    if (field != null && !cursor.isNull(i)) {
                        setValue(entity, field, read(cursor, i, field.getType()));
                    }
                }
                list.add(entity);
            }
            return list;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            cursor.close();
        }
    }

    private static String where(String strWhere) {
        return TextUtils.isEmpty(strWhere) ? "" : " WHERE " + strWhere;
    }

    private void debugSql(String sql) {
        if (debug) {
            Log.d(TAG, sql);
        }
    }

    private static void dropDb(SQLiteDatabase db) {
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'"
                + " AND name != 'sqlite_sequence' AND name != 'android_metadata'", null);
        List<String> names = new ArrayList<String>();
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        for (String name : names) {
            db.execSQL("DROP TABLE IF EXISTS " + name);
        }
    }

    private TableInfo checkTable(Class<?> clazz) {
        TableInfo info = tableInfo(clazz);
        synchronized (checkedTables) {
            if (!checkedTables.contains(info.name)) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(info.name)
                        .append(" (").append(info.id.getName())
                        .append(info.autoId ? " INTEGER PRIMARY KEY AUTOINCREMENT" : " TEXT PRIMARY KEY");
                for (Field field : info.columns) {
                    sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
                }
                sql.append(")");
                debugSql(sql.toString());
                db.execSQL(sql.toString());
                checkedTables.add(info.name);
            }
        }
        return info;
    }

    private static final class TableInfo {
        String name;
        Field id;
        boolean autoId;
        List<Field> columns = new ArrayList<Field>();

        Field field(String column) {
            if (id.getName().equals(column)) {
                return id;
            }
            for (Field field : columns) {
                if (field.getName().equals(column)) {
                    return field;
                }
            }
            return null;
        }
    }

    private static TableInfo tableInfo(Class<?> clazz) {
        synchronized (tableInfos) {
            TableInfo info = tableInfos.get(clazz);
            if (info != null) {
                return info;
            }
            info = new TableInfo();
            Table table = clazz.getAnnotation(Table.class);
            info.name = table != null && table.name().trim().length() > 0 ? table.name() : clazz.getName().replace('.', '_');
            Field[] fields = clazz.getDeclaredFields();
            // Only the names _id and id mark the id here; afinal first looks for a field annotated
            // @Id, and this stub also reads neither @Property column names nor @Transient
            // exclusions.
            info.id = declaredField(fields, "_id");
            if (info.id == null) {
                info.id = declaredField(fields, "id");
            }
            if (info.id == null) {
                throw new RuntimeException("the class[" + clazz + "]'s idField is not exist");
            }
            info.autoId = info.id.getType() == int.class || info.id.getType() == Integer.class;
            for (Field field : fields) {
                if (field != info.id && !Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()
                        && isSimple(field.getType())) {
                    info.columns.add(field);
                }
            }
            tableInfos.put(clazz, info);
            return info;
        }
    }

    private static Field declaredField(Field[] fields, String name) {
        for (Field field : fields) {
            if (field.getName().equals(name) && !Modifier.isStatic(field.getModifiers())) {
                return field;
            }
        }
        return null;
    }

    private static boolean isSimple(Class<?> type) {
        return type.isPrimitive() || type == String.class || type == Integer.class || type == Long.class
                || type == Short.class || type == Byte.class || type == Float.class || type == Double.class
                || type == Boolean.class || type == Character.class || type == Date.class
                || type == java.sql.Date.class;
    }

    private static String sqlType(Class<?> type) {
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return "INTEGER";
    }

    private static ContentValues values(TableInfo info, Object entity, boolean withId) {
        ContentValues values = new ContentValues();
        try {
            if (withId) {
                put(values, info.id.getName(), getValue(entity, info.id));
            }
            for (Field field : info.columns) {
                put(values, field.getName(), getValue(entity, field));
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    private static void put(ContentValues values, String key, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof String || value instanceof Character) {
            values.put(key, value.toString());
        } else if (value instanceof Long) {
            values.put(key, (Long) value);
        } else if (value instanceof Float) {
            values.put(key, (Float) value);
        } else if (value instanceof Double) {
            values.put(key, (Double) value);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Date) {
            values.put(key, ((Date) value).getTime());
        } else {
            values.put(key, ((Number) value).intValue());
        }
    }

    private static Object read(Cursor cursor, int i, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(i);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(i);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(i);
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(i);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(i);
        } else if (type == short.class || type == Short.class) {
            return cursor.getShort(i);
        } else if (type == byte.class || type == Byte.class) {
            return (byte) cursor.getInt(i);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (type == char.class || type == Character.class) {
            String s = cursor.getString(i);
            return s.length() > 0 ? s.charAt(0) : null;
        } else if (type == java.sql.Date.class) {
            return new java.sql.Date(cursor.getLong(i));
        } else {
            return new Date(cursor.getLong(i));
        }
    }

    private static String capitalized(Field field) {
        String name = field.getName();
        return Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }

    /** Through getX()/isX() when the class has one, otherwise through the field. */
    private static Object getValue(Object entity, Field field) throws Exception {
        String getter = (field.getType() == boolean.class ? "is" : "get") + capitalized(field);
        try {
            Method method = entity.getClass().getMethod(getter);
            return method.invoke(entity);
        } catch (NoSuchMethodException e) {
            field.setAccessible(true);
            return field.get(entity);
        }
    }

    /** Through setX(value) when the class has one, otherwise through the field. */
    private static void setValue(Object entity, Field field, Object value) throws Exception {
        if (value == null) {
            return;
        }
        try {
            Method method = entity.getClass().getMethod("set" + capitalized(field), field.getType());
            method.invoke(entity, value);
        } catch (NoSuchMethodException e) {
            field.setAccessible(true);
            field.set(entity, value);
        }
    }
}
