// Stand-in for LitePal's (older) DataSupport: the static queries the app calls on it, the same as org.litepal.LitePal's.
package org.litepal.crud;

import org.litepal.FluentQuery;
import org.litepal.LitePal;

public class DataSupport extends LitePalSupport {
    public static FluentQuery where(String... conditions) { return LitePal.where(conditions); }

    public static int deleteAll(Class<?> modelClass, String... conditions) { return LitePal.deleteAll(modelClass, conditions); }

    public static int delete(Class<?> modelClass, long id) { return LitePal.delete(modelClass, id); }
}
