// Stand-in for multi-image-selector's MultiImageSelectorActivity: lists the device's images (MediaStore, newest
// first) by path; with a count of 1 a tap picks one, otherwise up to count are checked and "完成" returns them
// (nothing checked: RESULT_CANCELED).
// The result (RESULT_OK) carries the paths as the ArrayList<String> extra EXTRA_RESULT ("select_result").
// Must be declared in the app's manifest.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";

    private final ArrayList<String> mPaths = new ArrayList<>();
    private ListView mList;
    private int mCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCount = getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
        // Only images already indexed in MediaStore are offered here; the library's selector can
        // also show a camera entry for taking a new photo, which this stub has no equivalent of.
        Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        if (c != null) {
            while (c.moveToNext()) mPaths.add(c.getString(0));
            c.close();
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        mList = new ListView(this);
        // This stub switches to single-pick mode whenever the count is 1 or less, while the
        // library takes single or multiple mode from the single()/multi() choice made on
        // MultiImageSelector, so there count(1) alone still gives the multiple-choice screen.
        boolean single = mCount <= 1;
        mList.setChoiceMode(single ? ListView.CHOICE_MODE_NONE : ListView.CHOICE_MODE_MULTIPLE);
        mList.setAdapter(new ArrayAdapter<>(this, single ? android.R.layout.simple_list_item_1 : android.R.layout.simple_list_item_multiple_choice, mPaths));
        mList.setOnItemClickListener((parent, view, position, id) -> {
            if (single) {
                ArrayList<String> one = new ArrayList<>();
                one.add(mPaths.get(position));
                finishWith(one);
            } else if (mList.getCheckedItemCount() > mCount) {
                mList.setItemChecked(position, false);
                Toast.makeText(this, "最多选择" + mCount + "张图片", Toast.LENGTH_SHORT).show();
            }
        });
        if (!single) {
            Button done = new Button(this);
            done.setText("完成");
            done.setOnClickListener(v -> {
                ArrayList<String> picked = new ArrayList<>();
                SparseBooleanArray checked = mList.getCheckedItemPositions();
                for (int i = 0; i < mPaths.size(); i++) if (checked.get(i)) picked.add(mPaths.get(i));
                finishWith(picked);
            });
            root.addView(done);
        }
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    private void finishWith(ArrayList<String> paths) {
        if (paths.isEmpty()) setResult(RESULT_CANCELED);
        else setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }
}
