/*
 * Connects GroupTopicListActivity to its layout and later undoes that connection. The constructor
 * looks up three views by id into the activity's fields and routes clicks on the search action and
 * clear buttons to searchTopic and cleanSearchKey. It keeps those two buttons in fields so that
 * unbind can detach their listeners again. unbind works once; a second call throws.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class GroupTopicListActivity_ViewBinding implements Unbinder {
  private GroupTopicListActivity target;

  private View view2131689679;

  private View view2131689678;

  @UiThread
  public GroupTopicListActivity_ViewBinding(GroupTopicListActivity target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupTopicListActivity_ViewBinding(final GroupTopicListActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing or the view has the wrong type; the string names the
    // field in that error.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.sr_topic_list, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
    target.mTopicList = Utils.findRequiredViewAsType(source, R.id.rv_topic_list, "field 'mTopicList'", RecyclerView.class);
    target.mSearchView = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mSearchView'", EditText.class);
    view = Utils.findRequiredView(source, R.id.search_iv_action, "method 'searchTopic'");
    view2131689679 = view;
    // DebouncingOnClickListener drops a click that comes too soon after the previous one, so a
    // double tap does not start two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchTopic();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_cleanBtn, "method 'cleanSearchKey'");
    view2131689678 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.cleanSearchKey();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupTopicListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later call fail the null check above.
    this.target = null;

    target.mRefreshLayout = null;
    target.mTopicList = null;
    target.mSearchView = null;

    // Removing the listeners stops these views from keeping a reference to the activity.
    view2131689679.setOnClickListener(null);
    view2131689679 = null;
    view2131689678.setOnClickListener(null);
    view2131689678 = null;
  }
}
