/*
 * Shows a six-digit code as six equal boxes, with an invisible EditText stacked over them that
 * takes the actual input. After every change, the EditText's watcher copies each character into
 * its box and reports progress to the listener. The listener gets the full code when six
 * characters are present, otherwise the current count. getPhoneCode reads the same EditText, so
 * its value matches the boxes after each change.
 */
package cn.com.torvivex.rlinfoplatform.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 6位短信验证码输入框：一排6个数字格，上面覆盖一个透明的输入框接收输入
 */
public class PhoneCode extends RelativeLayout {

    public interface OnInputListener {
        void onSucess(String code);

        void onInput(int number);
    }

    private static final int CODE_LENGTH = 6;
    /**
     * Box views indexed by character position in the code.
     */
    private TextView[] mCodeViews = new TextView[CODE_LENGTH];
    private EditText mEditText;
    private OnInputListener onInputListener;

    public PhoneCode(Context context) {
        this(context, null);
    }

    public PhoneCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Density scales the dp sizes by hand; at 3.0 the boxes are 135px tall with 12px side
        // margins.
        float density = getResources().getDisplayMetrics().density;
        LinearLayout codeLayout = new LinearLayout(context);
        codeLayout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            TextView codeView = new TextView(context);
            codeView.setGravity(Gravity.CENTER);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            codeView.setTextColor(Color.parseColor("#191D21"));
            GradientDrawable box = new GradientDrawable();
            // The stroke width is one density unit truncated, so it is 1px at density 1.5.
            box.setStroke((int) density, Color.parseColor("#CCCCCC"));
            box.setCornerRadius(4 * density);
            codeView.setBackground(box);
            // Width 0 with weight 1 splits the row into six equal boxes.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (45 * density), 1);
            params.setMargins((int) (4 * density), 0, (int) (4 * density), 0);
            codeLayout.addView(codeView, params);
            mCodeViews[i] = codeView;
        }
        addView(codeLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // Added after the box row, so it lies on top in this RelativeLayout and gets taps and
        // focus. The transparent text and background plus the hidden cursor leave only the boxes
        // visible.
        mEditText = new EditText(context);
        mEditText.setBackgroundColor(Color.TRANSPARENT);
        mEditText.setTextColor(Color.TRANSPARENT);
        mEditText.setCursorVisible(false);
        mEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The length filter caps the text at six characters, so the watcher never sees more.
        mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String code = s.toString();
                for (int i = 0; i < CODE_LENGTH; i++) {
                    // Example: text "123" fills boxes 0-2, blanks 3-5 and calls onInput(3); a
                    // sixth digit calls onSucess instead. Deletions also pass through here, so the
                    // reported count goes down too.
                    mCodeViews[i].setText(i < code.length() ? String.valueOf(code.charAt(i)) : "");
                }
                if (onInputListener != null) {
                    if (code.length() == CODE_LENGTH) {
                        onInputListener.onSucess(code);
                    } else {
                        onInputListener.onInput(code.length());
                    }
                }
            }
        });
        // Uses the same 45dp height as the boxes, so the overlay covers the row.
        addView(mEditText, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (45 * density)));
    }

    public void setOnInputListener(OnInputListener onInputListener) {
        this.onInputListener = onInputListener;
    }

    public String getPhoneCode() {
        return mEditText.getText().toString();
    }
}
