// Plain stand-in for lib_zxing's CaptureActivity (a camera QR scanner; there is no camera here): it finishes at once
// with RESULT_CANCELED, so callers that read "result_type" / "result_string" from a RESULT_OK answer get nothing.
// Must be declared in the app's manifest.
package com.uuzuche.lib_zxing.activity;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
