// Stand-in for LitePal's LitePal: where(...) queries and deletes on a model class's table; conditions are a where
// clause with "?" followed by its values, which are bound as parameters.
package org.litepal;

import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Tables;

public class LitePal {
    public static FluentQuery where(String... conditions) { return new FluentQuery(conditions); }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = Tables.db();
        return db.delete(Tables.table(db, modelClass), Tables.clause(conditions), Tables.args(conditions));
    }

    public static int delete(Class<?> modelClass, long id) {
        SQLiteDatabase db = Tables.db();
        return db.delete(Tables.table(db, modelClass), "id = ?", new String[]{String.valueOf(id)});
    }
}
