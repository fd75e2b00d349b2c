// Stand-in for LitePal's LitePalApplication: an Application that keeps itself as the Context the database is
// opened with (getContext()).
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {
    private static Context sContext;

    public LitePalApplication() { sContext = this; }

    public static Context getContext() { return sContext; }
}
