/*
 * Builds a bottom sheet dialog entirely in code. builder() must run first: it creates the root
 * layout, the rounded content area, a hidden title, the cancel button and the Dialog itself. The
 * setters then change those objects, while addSheetItem only collects rows. show() clears the
 * content area, refills it from the collected rows and displays the dialog, so calling it again
 * does not duplicate rows.
 */
package cn.com.torvivex.rlinfoplatform.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的选择框：标题、若干选项和"取消"按钮。
 * 用法：new ActionSheetDialog(context).builder().setTitle(..).addSheetItem(..).show()；
 * 选项的which从1开始，按添加顺序编号
 */
public class ActionSheetDialog {

    /**
     * The hex strings are parsed with Color.parseColor when the rows are created.
     */
    public enum SheetItemColor {
        Blue("#037BFF"), Red("#FD4A2E"), Black("#191D21");

        private final String color;

        SheetItemColor(String color) {
            this.color = color;
        }
    }

    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    /**
     * Holds one row's label, colour and optional listener until show() builds its view.
     */
    private static class SheetItem {
        String name;
        SheetItemColor color;
        OnSheetItemClickListener listener;
    }

    private Context context;
    private Dialog dialog;
    private TextView txtTitle;
    private LinearLayout contentLayout;
    private List<SheetItem> sheetItemList = new ArrayList<>();
    /**
     * Display density is read once and used for every dp-to-pixel conversion.
     */
    private float density;

    public ActionSheetDialog(Context context) {
        this.context = context;
        density = context.getResources().getDisplayMetrics().density;
    }

    public ActionSheetDialog builder() {
        // The same 8dp value serves as the root padding and as the gap above the cancel button.
        int padding = dp(8);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        // Each roundBackground call returns a new drawable, so the content area and the cancel
        // button do not share drawable state.
        contentLayout.setBackground(roundBackground());
        root.addView(contentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The title starts hidden; setTitle makes it visible, and show() checks that visibility to
        // decide whether to add it.
        txtTitle = createText("", Color.parseColor("#8F8F8F"), 13);
        txtTitle.setVisibility(View.GONE);

        TextView cancel = createText("取消", Color.parseColor(SheetItemColor.Blue.color), 18);
        cancel.setBackground(roundBackground());
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog field is assigned further down in builder, but a click can only
                // happen after builder returns, so it is set by then.
                dialog.dismiss();
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, dp(45));
        cancelParams.topMargin = padding;
        root.addView(cancel, cancelParams);

        dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        // The window is anchored to the bottom edge at full width, with the sheet's enter and exit
        // animation style.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        return this;
    }

    /**
     * Requires builder() to have run first, because txtTitle is null before that; the same holds
     * for the dialog-based setters.
     */
    public ActionSheetDialog setTitle(String title) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
        SheetItem item = new SheetItem();
        item.name = strItem;
        // A null colour falls back to Blue.
        item.color = color == null ? SheetItemColor.Blue : color;
        item.listener = listener;
        sheetItemList.add(item);
        return this;
    }

    public void show() {
        // Clearing also detaches the title, so it can be added again without "already has a
        // parent" errors.
        contentLayout.removeAllViews();
        if (txtTitle.getVisibility() == View.VISIBLE) {
            contentLayout.addView(txtTitle, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        }
        for (int i = 0; i < sheetItemList.size(); i++) {
            // Numbering starts at 1: the first added item reports 1.
            final int which = i + 1;
            final SheetItem item = sheetItemList.get(i);
            TextView textView = createText(item.name, Color.parseColor(item.color.color), 18);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is optional, and the dialog is dismissed after it runs in
                    // either case.
                    if (item.listener != null) {
                        item.listener.onClick(which);
                    }
                    dialog.dismiss();
                }
            });
            contentLayout.addView(textView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, dp(45)));
        }
        dialog.show();
    }

    private TextView createText(String text, int color, int sp) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        textView.setGravity(Gravity.CENTER);
        return textView;
    }

    private GradientDrawable roundBackground() {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.WHITE);
        drawable.setCornerRadius(dp(8));
        return drawable;
    }

    private int dp(int value) {
        // Adds 0.5 before truncating, which rounds to the nearest pixel; for example, 45dp at
        // density 2.75 gives 123.75 + 0.5, which becomes 124.
        return (int) (value * density + 0.5f);
    }
}
