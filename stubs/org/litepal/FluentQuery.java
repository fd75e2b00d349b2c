// Stand-in for LitePal's FluentQuery: the rows of a model class's table matching the where(...) conditions, in the
// order they were saved (find, findFirst, count).
package org.litepal;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.Tables;

import java.util.List;

public class FluentQuery {
    private final String[] conditions;

    FluentQuery(String[] conditions) { this.conditions = conditions; }

    public <T> List<T> find(Class<T> modelClass) { return query(modelClass, null); }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(Class<?> modelClass) {
        SQLiteDatabase db = Tables.db();
        return (int) DatabaseUtils.queryNumEntries(db, Tables.table(db, modelClass), Tables.clause(conditions), Tables.args(conditions));
    }

    private <T> List<T> query(Class<T> modelClass, String limit) {
        SQLiteDatabase db = Tables.db();
        return Tables.read(db.query(Tables.table(db, modelClass), null, Tables.clause(conditions), Tables.args(conditions), null, null, "id", limit), modelClass);
    }
}
