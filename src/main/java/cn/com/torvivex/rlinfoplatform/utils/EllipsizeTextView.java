package cn.com.torvivex.rlinfoplatform.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;

/**
 * This draws its own "..." by cutting the text at the visible end of the last allowed line.
 */
public class EllipsizeTextView extends AppCompatTextView {
    private static final String YX_THREE_DOTS = "...";
    private static final int YX_THREE_DOTS_LENGTH = YX_THREE_DOTS.length();
    private volatile boolean enableEllipsizeWorkaround = true;
    private SpannableStringBuilder mSpannableStringBuilder;
    /** The full text while onDraw shows a cut copy of it, null otherwise. */
    private CharSequence mFullText;

    public EllipsizeTextView(final Context context)
    {
        super(context);
    }

    public EllipsizeTextView(final Context context, @Nullable final AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EllipsizeTextView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(final CharSequence text, final BufferType type) {
        // onDraw's cut copy, or the shown text set again, keeps the full text; other text replaces it.
        if (text != mSpannableStringBuilder && text != super.getText()) {
            mFullText = null;
        }
        super.setText(text, type);
    }

    @Override
    public CharSequence getText() {
        return mFullText != null ? mFullText : super.getText();
    }

    @Override
    public void setMaxLines(final int maxLines) {
        super.setMaxLines(maxLines);
        // More lines may show more of the full text; onDraw cuts it again where needed.
        if (mFullText != null) {
            setText(mFullText);
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A wider view may show more of the full text; onDraw cuts it again where needed.
        if (w > oldw && mFullText != null) {
            setText(mFullText);
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        // getMaxLines exists only from API 16 (JELLY_BEAN), so older versions draw unchanged.
        if (enableEllipsizeWorkaround && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            final Layout layout = getLayout();
            if (layout.getLineCount() >= getMaxLines()) {
                final CharSequence text = super.getText();
                final int end = layout.getLineVisibleEnd(getMaxLines() - 1);
                // end >= 3 keeps end - 3 from going negative. text.length() > end means some text
                // is actually hidden.
                if (end >= YX_THREE_DOTS_LENGTH && text.length() > end) {
                    if (mSpannableStringBuilder == null) {
                        mSpannableStringBuilder = new SpannableStringBuilder();
                    } else {
                        mSpannableStringBuilder.clear();
                    }

                    if(text instanceof String){
                        CharSequence charSequenceString = text.subSequence(0, end);
                        //判断返回回来的字符串是否包含回车换行字符
                        if(charSequenceString.toString().contains("\n")){
                            mSpannableStringBuilder.append(text.subSequence(0, end));
                        }else{
                            // The last three visible characters are replaced by "...", so the
                            // length stays at end. For example, end = 40 gives 37 characters plus
                            // "...".
                            mSpannableStringBuilder.append(text.subSequence(0, end - YX_THREE_DOTS_LENGTH)).append(YX_THREE_DOTS);
                        }
                    }else{
                        // Non-String text such as Spanned is only tested via toString. subSequence
                        // below keeps its spans.
                        CharSequence charSequenceSting = text.toString().substring(0, end);
                        if(charSequenceSting.toString().contains("\n")){
                            mSpannableStringBuilder.append(text.subSequence(0, end));
                        }else{
                            mSpannableStringBuilder.append(text.subSequence(0, end - YX_THREE_DOTS_LENGTH)).append(YX_THREE_DOTS);
                        }

                    }

                    // The shortened copy is only shown: mFullText keeps the full text, which
                    // getText() returns and a wider view or more lines lay out again.
                    if (mFullText == null) {
                        mFullText = text;
                    }
                    setText(mSpannableStringBuilder);
                }
            }
        }
        super.onDraw(canvas);
    }

}
