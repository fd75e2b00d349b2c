// Plain stand-in for lib_zxing's ZXingLibrary: initDisplayOpinion (screen metrics for the scanner) does nothing here.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) { }
}
