/*
 * A single-line TextView that scrolls overflowing text as a marquee without needing real focus,
 * because TextView runs the marquee only when it considers itself focused or selected.
 */
package cn.com.torvivex.rlinfoplatform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 始终获得焦点的TextView，文字过长时以跑马灯方式滚动
 */
public class MarqueTextView extends AppCompatTextView {

    public MarqueTextView(Context context) {
        super(context);
        init();
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // A limit of -1 repeats the scroll forever.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // Always reporting focus starts the marquee even while another view holds real input
        // focus; actual focus is not changed.
        return true;
    }
}
