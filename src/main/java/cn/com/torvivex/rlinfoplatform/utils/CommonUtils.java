/*
 * Static helpers for list and chat screens: a one-second click guard, hiding the keyboard, opening
 * the image viewer over every image in a message list, grouping chat messages for time labels,
 * byte-size text and RecyclerView scrolling. The only shared state is the time of the last
 * accepted click, which noDoubleClick reads and updates.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.com.torvivex.rlinfoplatform.activity.ImgListDetailActivity;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 通用工具类
 */
public class CommonUtils {

    /**
     * A click counts only if strictly more than this many milliseconds have passed since the last
     * counted click.
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    /**
     * This value is shared by all callers, so a click on one screen also blocks a click on another
     * screen within the window. Because it starts at 0, the first click always passes.
     */
    private static long lastClickTime = 0;

    /**
     * 防止重复点击：距上次有效点击不足1秒返回false
     */
    public static boolean noDoubleClick() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime > MIN_CLICK_DELAY_TIME) {
            // Only accepted clicks move the window forward; rejected clicks do not extend it.
            lastClickTime = currentTime;
            return true;
        }
        return false;
    }

    /**
     * 隐藏软键盘
     */
    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            // When nothing has focus, the decor view is used so that there is still a window token
            // to pass to hideSoftInputFromWindow.
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 查看群聊中的图片：收集列表中所有动态的图片，打开图片浏览页并定位到点击的图片。
     * 聊天列表的数据是新的在前，isReverse为true时倒序成时间先后顺序
     */
    public static void getGroupChatImgs(Context context, List<DynamicListBean> dataList, String imgPath, boolean isReverse) {
        // Images are flattened in list order, with each bean's own images kept in their order;
        // beans with a null image list add nothing.
        ArrayList<String> imgPaths = new ArrayList<>();
        for (DynamicListBean bean : dataList) {
            if (bean.getImages() != null) {
                imgPaths.addAll(bean.getImages());
            }
        }
        if (isReverse) {
            // The reverse flips both the order of the beans and the order of the images inside
            // each bean.
            Collections.reverse(imgPaths);
        }
        // indexOf returns -1 when imgPath is absent or the list is empty; clamping that to 0 opens
        // the viewer on the first image.
        int imgPos = Math.max(imgPaths.indexOf(imgPath), 0);
        Intent intent = new Intent(context, ImgListDetailActivity.class);
        intent.putExtra("imgPaths", imgPaths);
        intent.putExtra("imgType", 0);
        intent.putExtra("imgPosition", imgPos);
        context.startActivity(intent);
    }

    /**
     * 设置时间显示，每组消息才显示时间：间隔超过1分钟或满10条为一组。
     * 今天显示时分，昨天显示"昨日 时分"，当年显示月日时分，往年显示年月日时分
     */
    public static void setCreateTimeStr(List<DynamicListBean> messages) {
        DynamicListBean lastChat = null;
        // This formatter both parses the stored "yyyy-MM-dd HH:mm" strings and formats dates from
        // other years.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        SimpleDateFormat format1 = new SimpleDateFormat("MM-dd HH:mm");
        // A value of 0 means no message has been parsed yet; the first parsed message sets it to
        // that message's own time.
        long lastTime = 0;
        int chatCount = 0;
        Calendar calendar = Calendar.getInstance();
        int currYear = calendar.get(Calendar.YEAR);
        // Today's year and day of year are captured before the loop, because the same calendar is
        // reused for each message below.
        int currDay = calendar.get(Calendar.DAY_OF_YEAR);
        for (DynamicListBean message : messages) {
            String defCreateTimeStr = message.getDefCreateTimeStr();
            if (defCreateTimeStr == null) {
                continue;
            }
            try {
                Date date = formatter.parse(defCreateTimeStr);
                long currTime = date.getTime();
                if (lastTime == 0) {
                    lastTime = currTime;
                }
                // lastTime minus currTime is positive when the current message is older, which is
                // the case for a newest-first list. Integer division truncates: for example, a
                // group starting at 10:05 followed by a message at 10:02 gives 3, which is greater
                // than 1, so a new group starts. A gap of 1 minute 50 seconds gives 1, and that
                // message stays in the group.
                int minutes = (int) ((lastTime - currTime) / (60 * 1000));
                // The lastChat check stops the first message from ending a group. A group closes
                // after 10 counted messages: the 11th sees chatCount == 10, so the 10th message
                // shows its time and the count restarts at 0.
                if ((minutes > 1 || chatCount == 10) && lastChat != null) {
                    lastChat.setDisplayTime(true);
                    message.setDisplayTime(false);
                    lastTime = currTime;
                    chatCount = 0;
                } else {
                    message.setDisplayTime(false);
                    chatCount++;
                }
                calendar.setTime(date);
                // The day difference is used only inside the same year. For example, a message
                // from 31 December viewed on 1 January goes to the full-date branch, not to "昨日".
                int diffDay = currDay - calendar.get(Calendar.DAY_OF_YEAR);
                if (calendar.get(Calendar.YEAR) == currYear) {
                    if (diffDay == 0) {
                        message.setCreateTimeStr(format.format(date));
                    } else if (diffDay == 1) {
                        message.setCreateTimeStr("昨日 " + format.format(date));
                    } else {
                        message.setCreateTimeStr(format1.format(date));
                    }
                } else {
                    message.setCreateTimeStr(formatter.format(date));
                }
                lastChat = message;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // The last parsed message always shows its time, which closes the final group.
        if (lastChat != null) {
            lastChat.setDisplayTime(true);
        }
    }

    /**
     * 文件大小文字，如 512B、1.5KB、2.3MB
     */
    public static String setSize(int size) {
        // Thresholds are powers of 1024; for example, 1536 becomes "1.5KB". String.format uses the
        // default locale, so the decimal mark follows it. Because the input is an int, the GB
        // branch never exceeds about 2.0GB.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format("%.1fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format("%.1fMB", size / (1024f * 1024f));
        }
        return String.format("%.1fGB", size / (1024f * 1024f * 1024f));
    }

    /**
     * 平滑滚动到指定位置，目标已在屏幕内时滚到顶部对齐
     */
    public static void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        // With no children laid out there are no positions to compare, so the list jumps without
        // animation.
        int childCount = recyclerView.getChildCount();
        if (childCount == 0) {
            recyclerView.scrollToPosition(position);
            return;
        }
        // The layout positions of the first and last attached children give the range that can be
        // scrolled to by pixel offset.
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(childCount - 1));
        if (position >= firstItem && position <= lastItem) {
            // The child index is the adapter position minus the first position; for example, with
            // first 5 and target 7 it is child 2. Scrolling by that child's top brings it to the
            // top edge.
            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(position - firstItem).getTop());
        } else {
            // An off-screen target is only scrolled into view, which does not necessarily place it
            // at the top.
            recyclerView.smoothScrollToPosition(position);
        }
    }
}
