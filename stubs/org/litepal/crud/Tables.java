// Part of the LitePal stand-in (no counterpart of its own): maps a model class to a table by reflection - the
// lower-cased simple class name, an auto "id" column (filled into the model's own id field, if it has one) and one
// column per String / number / boolean / Date field - creating the table the first time the class is used.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.tablemanager.Connector;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class Tables {
    private static final Map<SQLiteDatabase, List<String>> created = new WeakHashMap<>();

    private Tables() { }

    /** The table of the class, created in the database if it is not there yet. */
    public static synchronized String table(SQLiteDatabase db, Class<?> c) {
        String name = c.getSimpleName().toLowerCase();
        List<String> done = created.get(db);
        if (done == null) created.put(db, done = new ArrayList<>());
        if (!done.contains(name)) {
            // "if not exists" leaves a table that is already there untouched, so a field added to
            // a model later gets no column in an existing database; LitePal instead alters its
            // tables when the version in litepal.xml is raised.
            StringBuilder sql = new StringBuilder("create table if not exists ").append(name).append(" (id integer primary key autoincrement");
            for (Field f : fields(c)) sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
            db.execSQL(sql.append(')').toString());
            done.add(name);
        }
        return name;
    }

    public static SQLiteDatabase db() { return Connector.getDatabase(); }

    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (; c != null && c != LitePalSupport.class && c != Object.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic() || f.getName().equalsIgnoreCase("id") || sqlType(f.getType()) == null) continue;
                f.setAccessible(true);
                list.add(f);
            }
        return list;
    }

    private static String sqlType(Class<?> t) {
        if (t == String.class || t == char.class || t == Character.class) return "text";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class || t == Short.class
                || t == byte.class || t == Byte.class || t == boolean.class || t == Boolean.class || t == Date.class) return "integer";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "real";
        return null;
    }

    static ContentValues values(Object o) throws IllegalAccessException {
        ContentValues v = new ContentValues();
        for (Field f : fields(o.getClass())) {
            Object x = f.get(o);
            String k = f.getName();
            if (x == null) v.putNull(k);
            else if (x instanceof Boolean) v.put(k, (Boolean) x ? 1 : 0);
            else if (x instanceof Date) v.put(k, ((Date) x).getTime());
            else if (x instanceof Character) v.put(k, x.toString());
            else if (x instanceof Number && !(x instanceof Float || x instanceof Double)) v.put(k, ((Number) x).longValue());
            else if (x instanceof Number) v.put(k, ((Number) x).doubleValue());
            else v.put(k, x.toString());
        }
        return v;
    }

    static void setId(Object o, long id) throws IllegalAccessException {
        if (o instanceof LitePalSupport) ((LitePalSupport) o).baseObjId = id;
        for (Class<?> c = o.getClass(); c != null && c != LitePalSupport.class; c = c.getSuperclass())
            for (Field f : c.getDeclaredFields())
                if (f.getName().equalsIgnoreCase("id") && !Modifier.isStatic(f.getModifiers())) {
                    f.setAccessible(true);
                    Class<?> t = f.getType();
                    if (t == long.class || t == Long.class) f.set(o, id);
                    else if (t == int.class || t == Integer.class) f.set(o, (int) id);
                    else if (t == String.class) f.set(o, String.valueOf(id));
                    return;
                }
    }

    /** Rows of the cursor as new instances of the class (through its no-argument constructor). */
    public static <T> List<T> read(Cursor cursor, Class<T> c) {
        List<T> list = new ArrayList<>();
        try {
            List<Field> fields = fields(c);
            while (cursor.moveToNext()) {
                java.lang.reflect.Constructor<T> ctor = c.getDeclaredConstructor();
                ctor.setAccessible(true);
                T o = ctor.newInstance();
                setId(o, cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    if (i < 0 || cursor.isNull(i)) continue;
                    Class<?> t = f.getType();
                    if (t == String.class) f.set(o, cursor.getString(i));
                    else if (t == char.class || t == Character.class) f.set(o, cursor.getString(i).charAt(0));
                    else if (t == int.class || t == Integer.class) f.set(o, cursor.getInt(i));
                    else if (t == long.class || t == Long.class) f.set(o, cursor.getLong(i));
                    else if (t == short.class || t == Short.class) f.set(o, cursor.getShort(i));
                    else if (t == byte.class || t == Byte.class) f.set(o, (byte) cursor.getInt(i));
                    else if (t == boolean.class || t == Boolean.class) f.set(o, cursor.getInt(i) != 0);
                    else if (t == Date.class) f.set(o, new Date(cursor.getLong(i)));
                    else if (t == float.class || t == Float.class) f.set(o, cursor.getFloat(i));
                    else if (t == double.class || t == Double.class) f.set(o, cursor.getDouble(i));
                }
                list.add(o);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Splits LitePal-style conditions: the where clause, then its "?" values. */
    public static String clause(String[] conditions) { return conditions == null || conditions.length == 0 ? null : conditions[0]; }

    public static String[] args(String[] conditions) {
        if (conditions == null || conditions.length < 2) return null;
        String[] a = new String[conditions.length - 1];
        System.arraycopy(conditions, 1, a, 0, a.length);
        return a;
    }
}
