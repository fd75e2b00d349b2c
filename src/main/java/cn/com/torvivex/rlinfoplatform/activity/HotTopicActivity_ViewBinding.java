/*
 * Binds HotTopicActivity's annotated view fields to views under the given root and routes clicks
 * on the join button to sendDynamic through a debouncing listener. The one-argument constructor
 * uses the window's decor view as the root. unbind clears the fields and the listener and can
 * succeed only once; a second call throws IllegalStateException.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity_ViewBinding;

public class HotTopicActivity_ViewBinding extends BaseCommunityReplyActivity_ViewBinding {
    private HotTopicActivity target;

    /**
     * Keeps the join button so that unbind can remove its click listener.
     */
    private View view2131690072;

    @UiThread
    public HotTopicActivity_ViewBinding(HotTopicActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HotTopicActivity_ViewBinding(final HotTopicActivity target, View source) {
        // The base class binds its own fields, such as the reply box, before this class binds the
        // topic views.
        super(target, source);

        this.target = target;

        View view;
        target.mContent = Utils.findRequiredViewAsType(source, R.id.fl_topic_content, "field 'mContent'", FrameLayout.class);
        target.topicImg = Utils.findRequiredViewAsType(source, R.id.iv_topic_img, "field 'topicImg'", ImageView.class);
        target.topicName = Utils.findRequiredViewAsType(source, R.id.tv_topic_name, "field 'topicName'", TextView.class);
        target.scanCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_scanCount, "field 'scanCount'", TextView.class);
        target.dynamicCount = Utils.findRequiredViewAsType(source, R.id.tv_topic_dynamicCount, "field 'dynamicCount'", TextView.class);
        // The view is fetched untyped first so it can be used both as the field and as the click
        // target; the description names both for the error message when the id is missing.
        view = Utils.findRequiredView(source, R.id.tv_topic_joinBtn, "field 'mJoinBtn' and method 'sendDynamic'");
        target.mJoinBtn = Utils.castView(view, R.id.tv_topic_joinBtn, "field 'mJoinBtn'", TextView.class);
        view2131690072 = view;
        // The debouncing listener drops rapid repeat taps, so one tap opens one
        // CreateHotTopicActivity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.sendDynamic();
            }
        });
    }

    @Override
    public void unbind() {
        HotTopicActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind call fail the check above.
        this.target = null;

        target.mContent = null;
        target.topicImg = null;
        target.topicName = null;
        target.scanCount = null;
        target.dynamicCount = null;
        target.mJoinBtn = null;

        view2131690072.setOnClickListener(null);
        view2131690072 = null;

        // The base class clears its own bindings after this class clears its own.
        super.unbind();
    }
}
