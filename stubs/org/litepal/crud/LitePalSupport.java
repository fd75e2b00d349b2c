// Stand-in for LitePal's LitePalSupport: base of the app's table classes; save() inserts the object as a row of its
// class's table (or updates its row once saved), its values bound as parameters.
package org.litepal.crud;

import android.database.sqlite.SQLiteDatabase;

public class LitePalSupport {
    long baseObjId;

    public boolean save() {
        try {
            SQLiteDatabase db = Tables.db();
            String table = Tables.table(db, getClass());
            if (baseObjId > 0 && db.update(table, Tables.values(this), "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) return true;
            long id = db.insert(table, null, Tables.values(this));
            if (id == -1) return false;
            Tables.setId(this, id);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
