/*
 * Keeps one process-wide stack of activities so that a web page can close another page by its page
 * ID. Pages are pushed with pushActivity as they open. popActivityByID walks the whole stack: it
 * finishes every HybridWebViewActivity whose ID matches and drops every entry that is already
 * finishing.
 */
package cn.com.torvivex.rlinfoplatform.utils;

import android.app.Activity;
import android.text.TextUtils;

import cn.com.torvivex.rlinfoplatform.activity.HybridWebViewActivity;

import java.util.Iterator;
import java.util.Stack;

/**
 * 页面栈管理：网页页面打开时入栈，网页通过pageID要求关闭指定页面时出栈并关闭
 */
public class Common {

    private static Common instance;
    private Stack<Activity> activityStack = new Stack<>();

    public static Common getInstance() {
        if (instance == null) {
            instance = new Common();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activityStack.add(activity);
    }

    /**
     * 关闭pageID相同的网页页面，并移出已关闭的页面
     */
    public void popActivityByID(String pageID) {
        // Removal goes through the iterator rather than the stack itself, so the walk does not
        // throw ConcurrentModificationException.
        Iterator<Activity> iterator = activityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            // Finishing pages are pruned on each call. Matching is not limited to the top of the
            // stack, so several pages with the same ID all close, and TextUtils.equals lets a null
            // pageID match pages whose ID is null.
            if (activity.isFinishing()) {
                iterator.remove();
            } else if (activity instanceof HybridWebViewActivity
                    && TextUtils.equals(((HybridWebViewActivity) activity).getPageID(), pageID)) {
                activity.finish();
                iterator.remove();
            }
        }
    }
}
