/*
 * Binds the RecyclerView field of ChattingRecordsActivity to the view with id rv_recycler_list,
 * and clears that field again on unbind.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;

public class ChattingRecordsActivity_ViewBinding implements Unbinder {
  private ChattingRecordsActivity target;

  @UiThread
  public ChattingRecordsActivity_ViewBinding(ChattingRecordsActivity target) {
    // The window's decor view is used as the root for the lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChattingRecordsActivity_ViewBinding(ChattingRecordsActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the view is missing or is not a RecyclerView.
    target.mGroupChatList = Utils.findRequiredViewAsType(source, R.id.rv_recycler_list, "field 'mGroupChatList'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChattingRecordsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupChatList = null;
  }
}
