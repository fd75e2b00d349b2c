/*
 * Wires GoodsDetailActivity's views, click handlers and drawables to a root view through
 * ButterKnife's Utils, after BaseReplyActivity_ViewBinding has bound its own part. The constructor
 * finds each required view by id and stores it in an activity field. It attaches debounced
 * listeners that forward to collectGoods, likeGoods and reply, and loads four mipmap drawables
 * from the root view's context. The clicked views are kept in fields so that unbind can detach
 * their listeners. unbind may run only once, and afterwards the activity's view fields are null.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Context;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.common.BaseReplyActivity_ViewBinding;

public class GoodsDetailActivity_ViewBinding extends BaseReplyActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind treats a null value as bindings already cleared.
   */
  private GoodsDetailActivity target;

  private View view2131690015;

  private View view2131690016;

  private View view2131690017;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout and the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    // The superclass binds its own views first, so the base activity's fields are ready before
    // these.
    super(target, source);

    this.target = target;

    View view;
    target.mDetail = Utils.findRequiredViewAsType(source, R.id.rv_goodsDetail_list, "field 'mDetail'", RecyclerView.class);
    target.tel = Utils.findRequiredViewAsType(source, R.id.tv_goods_detail_tel, "field 'tel'", TextView.class);
    // findRequiredView throws when the id is missing; the quoted text names the field and method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.tv_goodsDetail_collectionCount, "field 'mCollectionCount' and method 'collectGoods'");
    target.mCollectionCount = Utils.castView(view, R.id.tv_goodsDetail_collectionCount, "field 'mCollectionCount'", TextView.class);
    // Kept so unbind can remove the listener from this exact view.
    view2131690015 = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before forwarding the tap to the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.collectGoods();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_goodsDetail_like, "field 'mLikeCount' and method 'likeGoods'");
    target.mLikeCount = Utils.castView(view, R.id.tv_goodsDetail_like, "field 'mLikeCount'", TextView.class);
    view2131690016 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.likeGoods();
      }
    });
    target.mBottomLine = Utils.findRequiredViewAsType(source, R.id.ll_goods_detail_bottomLine, "field 'mBottomLine'", LinearLayout.class);
    // reply has a click binding but no field; the view is held only so its listener can be cleared
    // later.
    view = Utils.findRequiredView(source, R.id.tv_goods_replyContent, "method 'reply'");
    view2131690017 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.reply();
      }
    });

    // The drawables are resolved once at bind time through ContextCompat and held on the activity.
    Context context = source.getContext();
    target.mCollectionWhite = ContextCompat.getDrawable(context, R.mipmap.collection_white);
    target.mCollectionBlue = ContextCompat.getDrawable(context, R.mipmap.collection_blue);
    target.mLikeGray = ContextCompat.getDrawable(context, R.mipmap.like_icon_gray);
    target.mLikeRed = ContextCompat.getDrawable(context, R.mipmap.like_icon_red);
  }

  @Override
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetail = null;
    target.tel = null;
    target.mCollectionCount = null;
    target.mLikeCount = null;
    target.mBottomLine = null;

    // Listeners are removed before the references are dropped, so these views stop calling into
    // the activity.
    view2131690015.setOnClickListener(null);
    view2131690015 = null;
    view2131690016.setOnClickListener(null);
    view2131690016 = null;
    view2131690017.setOnClickListener(null);
    view2131690017 = null;

    // Base bindings are cleared last, reversing the constructor's order.
    super.unbind();
  }
}
