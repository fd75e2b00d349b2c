// Stand-in for multi-image-selector's MultiImageSelector: create().count(n).start(activity, requestCode) opens
// MultiImageSelectorActivity, which returns the picked image paths as the ArrayList<String> extra "select_result".
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;

public class MultiImageSelector {
    private int mCount = 9;

    public static MultiImageSelector create() { return new MultiImageSelector(); }

    public MultiImageSelector count(int count) { mCount = count; return this; }

    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mCount);
        activity.startActivityForResult(intent, requestCode);
    }
}
