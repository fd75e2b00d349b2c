package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Plain stand-in for Fresco's entry point (the fresco AAR stays in the build): its initialize loads
 * the native image pipeline through SoLoader, which cannot run under Robolectric. The app only calls
 * initialize and draws no Drawee views, so nothing is set up here.
 */
public class Fresco {
    public static void initialize(Context context) {
    }
}
