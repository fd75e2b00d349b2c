/*
 * Keeps a list of mention spans over the field's text and moves their offsets with every edit.
 * mentionUser inserts a name at the cursor and records its span. The inner watcher then shifts
 * spans that lie after an edit and drops spans that an edit touches. When the user deletes inside
 * a span, it queues the rest of that span, which afterTextChanged removes in one delete.
 * mIsSelfChange marks edits the widget makes itself, so they neither queue deletions nor raise the
 * '@' callback.
 */
package cn.com.torvivex.rlinfoplatform.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 支持@人员的输入框：输入'@'时通知监听者选择人员，mentionUser插入的名字作为一个整体，
 * 删除其中任一字符时整段删除；getRangeList返回每段@的id和在内容中的起止位置(含'@'或'#')
 */
public class MentionEditText extends AppCompatEditText {

    public interface OnMentionInputListener {
        void onMentionCharacterInput();
    }

    public static class Range {
        public String id;
        public int from;
        public int to;

        public Range(String id, int from, int to) {
            this.id = id;
            this.from = from;
            this.to = to;
        }
    }

    /**
     * Spans in current text offsets, from inclusive and to exclusive; getRangeList hands out this
     * same list object.
     */
    private ArrayList<Range> mRangeList = new ArrayList<>();
    private OnMentionInputListener mOnMentionInputListener;
    private boolean mIsSelfChange = false;
    /**
     * Union of leftover span parts queued for deletion after the current change, -1 when nothing
     * is queued; filled in onTextChanged and consumed in afterTextChanged.
     */
    private int mDeleteFrom = -1;
    private int mDeleteTo = -1;

    public MentionEditText(Context context) {
        super(context);
        init();
    }

    public MentionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        addTextChangedListener(new MentionTextWatcher());
    }

    public void setOnMentionInputListener(OnMentionInputListener listener) {
        mOnMentionInputListener = listener;
    }

    public ArrayList<Range> getRangeList() {
        return mRangeList;
    }

    public void clearRangeList() {
        mRangeList.clear();
    }

    /**
     * 在光标处插入name；光标前是'@'或'#'时该字符也算在这段@内
     */
    public void mentionUser(String id, String name) {
        Editable editable = getText();
        int start = getSelectionStart();
        // A negative selection start means there is no cursor, so the name is appended at the end.
        if (start < 0) {
            start = editable.length();
        }
        int from = start;
        if (start > 0 && (editable.charAt(start - 1) == '@' || editable.charAt(start - 1) == '#')) {
            from = start - 1;
        }
        // The insert still runs the watcher, which shifts or drops existing spans; the flag only
        // blocks queued deletions and the '@' callback. The new span is added after the insert so
        // the watcher does not shift it.
        mIsSelfChange = true;
        editable.insert(start, name);
        mIsSelfChange = false;
        // Example: text "hi @" with the cursor at 4 and name "Tom" gives from 3 and to 7, covering
        // "@Tom".
        mRangeList.add(new Range(id, from, start + name.length()));
        setSelection(start + name.length());
    }

    private class MentionTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Iterator<Range> iterator = mRangeList.iterator();
            while (iterator.hasNext()) {
                Range range = iterator.next();
                // The edit starts at or after the span end, so the span keeps its offsets.
                if (range.to <= start) {
                    continue;
                }
                // The edit ends at or before the span start, so both ends move by the net length
                // change; inserting 2 chars before a span at 5..9 moves it to 7..11.
                if (range.from >= start + before) {
                    range.from += count - before;
                    range.to += count - before;
                    continue;
                }
                // 改动落在这段@内：这段@失效，纯删除时把剩下的部分也删掉
                iterator.remove();
                // Example: span 3..7 over "@Tom", backspace on 'm' gives start 6 and before 1;
                // from is 3 and to is 6 because the span end fell inside the deleted part, so
                // "@To" is queued. Several touched spans merge into one min..max range.
                if (!mIsSelfChange && before > 0 && count == 0) {
                    int from = Math.min(range.from, start);
                    int to = range.to > start + before ? range.to - before : start;
                    if (to > from) {
                        mDeleteFrom = mDeleteFrom < 0 ? from : Math.min(mDeleteFrom, from);
                        mDeleteTo = Math.max(mDeleteTo, to);
                    }
                }
            }
            // 新输入的最后一个字符是'@'
            if (!mIsSelfChange && count > before && s.charAt(start + count - 1) == '@'
                    && mOnMentionInputListener != null) {
                // Fires only when the text grew and the last inserted char is '@', so pasting "a@"
                // notifies but pasting "@a" does not.
                mOnMentionInputListener.onMentionCharacterInput();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (mDeleteFrom >= 0) {
                int from = mDeleteFrom;
                int to = mDeleteTo;
                // The queue is cleared before deleting because delete re-enters this watcher; with
                // mIsSelfChange set, that nested pass only shifts later spans and queues nothing.
                mDeleteFrom = -1;
                mDeleteTo = -1;
                mIsSelfChange = true;
                s.delete(from, to);
                mIsSelfChange = false;
            }
        }
    }
}
