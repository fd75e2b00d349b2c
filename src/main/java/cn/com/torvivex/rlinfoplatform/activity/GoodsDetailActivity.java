/*
 * Shows one goods item as a header with its info, images and the people who liked it, followed by
 * a paged list of comments. A bottom bar lets the user call the seller, collect, like and comment.
 * onCreate records a view, then loads the detail and the like list in separate requests; page 1 of
 * the detail also fills the header. Further comment pages come from the same detail request with a
 * higher mCurPage, and a COMMENT_OR_REPLY event for this goods ID resets it to page 1. Like and
 * collect state lives in four int fields that are flipped locally after a successful toggle and
 * redrawn by setLikeAndCollection.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.GoodsImgsAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.ReplyListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.CommentReplyBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.common.BaseReplyActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ToastUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 商品详情：图片、商品信息、点赞人和评论列表，底栏可联系卖家、收藏、点赞和评论
 */
public class GoodsDetailActivity extends BaseReplyActivity {

    @BindView(R.id.rv_goodsDetail_list)
    RecyclerView mDetail;
    @BindView(R.id.tv_goods_detail_tel)
    TextView tel;
    @BindView(R.id.tv_goodsDetail_collectionCount)
    TextView mCollectionCount;
    @BindView(R.id.tv_goodsDetail_like)
    TextView mLikeCount;
    @BindView(R.id.ll_goods_detail_bottomLine)
    LinearLayout mBottomLine;
    @BindDrawable(R.mipmap.collection_white)
    Drawable mCollectionWhite;
    @BindDrawable(R.mipmap.collection_blue)
    Drawable mCollectionBlue;
    @BindDrawable(R.mipmap.like_icon_gray)
    Drawable mLikeGray;
    @BindDrawable(R.mipmap.like_icon_red)
    Drawable mLikeRed;

    /**
     * Never null after onCreate, because a missing extra becomes an empty string; onCommentEvent
     * calls equals on it and the request formats embed it.
     */
    private String mGoodsID;
    private ReplyListAdapter mAdapter;
    /**
     * Header row holding the goods info, image pager and like line. It is inflated once and added
     * to the adapter, so it occupies RecyclerView row 0 ahead of the comments.
     */
    private View mHead;
    /**
     * Comment page counter, starting at 1; raised by load-more, lowered again when that page
     * fails, and reset to 1 after a new comment.
     */
    private int mCurPage = 1;
    private int mTotalCount;
    /**
     * Local like and collect flags (1 means set) and counts. They are loaded by setGoodsInfo and
     * flipped by the toggle callbacks, so the bar updates without reloading the detail.
     */
    private int mIsLike, mLikeNum, mIsCollection, mCollectionNum;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_detail);
        mGoodsID = getIntent().getStringExtra("goodsID");
        if (mGoodsID == null) {
            mGoodsID = "";
        }
        // 自己的商品不显示联系、收藏、点赞栏
        if (getIntent().getIntExtra("isMyGoods", 0) == 1) {
            mBottomLine.setVisibility(View.GONE);
        }
        // Registered here and released in onDestroy; onCommentEvent reloads the comments while the
        // screen is alive.
        EventBus.getDefault().register(this);
        initToolbar("商品详情");
        // Must run before getGoodsDetail and getLikeList, whose callbacks write into mAdapter and
        // mHead.
        initViews();
        addReadRecord();
        getGoodsDetail();
        getLikeList();
    }

    private void initViews() {
        tel.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tel.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // Dials whatever number setGoodsInfo put into this view; ACTION_DIAL opens the
                // dialer with the number filled in and does not place the call.
                intent.setData(Uri.parse("tel:" + tel.getText().toString()));
                startActivity(intent);
            }
        });
        mHead = LayoutInflater.from(this).inflate(R.layout.goods_detail_head, null);
        mAdapter = new ReplyListAdapter(this, R.layout.item_dynamic_reply);
        mAdapter.setParentID(mGoodsID);
        mAdapter.addHeaderView(mHead);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // 查看该评论的全部回复
                Intent intent = new Intent(GoodsDetailActivity.this, CommonCommentReplyActivity.class);
                // Opens all replies of the tapped comment, passing both the goods ID and that
                // comment's ID.
                intent.putExtra("ID", mGoodsID);
                intent.putExtra("commentId", mAdapter.getItem(position).getID());
                startActivity(intent);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Reacts only to the reply button, and only for a logged-in user; isLogin shows
                // the login toast otherwise.
                if (view.getId() == R.id.iv_comment_replyBtn && isLogin()) {
                    // A non-empty comment ID sends the input as a reply to this comment, whereas
                    // reply() clears it to comment on the goods itself.
                    mCommentID = mAdapter.getItem(position).getID();
                    showInput(mGoodsID);
                    // The click position is an index into the comment data, and the header takes
                    // RecyclerView row 0, so one is added: the third comment (position 2) is
                    // scrolled to row 3.
                    smoothMoveToPosition(mDetail, position + 1);
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Example: 10 comments loaded of 25 requests page 2; 25 of 25 ends load-more
                // without a request.
                if (mAdapter.getData().size() < mTotalCount) {
                    mCurPage++;
                    getGoodsDetail();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        }, mDetail);
        mDetail.setLayoutManager(new LinearLayoutManager(this));
        mDetail.setAdapter(mAdapter);
    }

    private boolean isLogin() {
        if (TextUtils.isEmpty(MyConfig.appUserID)) {
            ToastUtils.showShortToast("请先登录");
            return false;
        }
        return true;
    }

    private void addReadRecord() {
        // Records a view of this goods by this user; the reply is only logged and changes nothing
        // on screen.
        String params = String.format(RequestApi.GOODS_READ_RECORD_PARAMS, MyConfig.appUserID, mGoodsID);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.GOODS_READ_RECORD).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                LogUtils.logi("response =" + response);
            }
        });
    }

    /**
     * 商品详情和评论（分页）
     */
    private void getGoodsDetail() {
        // The same endpoint returns the goods fields and one page of comments, selected by
        // mCurPage.
        String params = String.format(RequestApi.GOODS_DETAIL_PARAMS, MyConfig.appUserID, mGoodsID, mCurPage);
        String path = RequestApi.HOST_PORT.concat(RequestApi.GOODS_DETAIL).concat(params);
        LogUtils.logi("path =" + path);
        HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                if (!object.getBoolean("IsSuccess")) {
                    ToastUtils.showShortToast(object.getString("Message"));
                    // A failed later page steps the counter back so the next load-more asks for
                    // the same page again; a failure on page 1 only shows the message.
                    if (mCurPage > 1) {
                        mCurPage--;
                        mAdapter.loadMoreFail();
                    }
                    return;
                }
                JSONObject goods = object.getJSONObject("ReturnData");
                // Assigned before setGoodsInfo because the header's comment title shows this
                // total.
                mTotalCount = goods.getIntValue("CommentTotalCount");
                List<CommentReplyBean> comments = JSON.parseArray(goods.getString("CommentList"), CommentReplyBean.class);
                // A missing CommentList parses to null, so it is replaced with an empty list
                // before it reaches the adapter.
                if (comments == null) {
                    comments = new ArrayList<>();
                }
                // Only page 1 fills the header and replaces the comments (first load and
                // post-comment reload); later pages are appended.
                if (mCurPage == 1) {
                    setGoodsInfo(goods);
                    mAdapter.setNewData(comments);
                } else {
                    mAdapter.addData(comments);
                }
                // Load-more stays open until the loaded count reaches the reported total.
                if (mAdapter.getData().size() < mTotalCount) {
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * Copies the detail fields into the header and the bottom bar, then builds the image pager.
     */
    private void setGoodsInfo(JSONObject goods) {
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_title)).setText(goods.getString("Title"));
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_price)).setText("￥" + goods.getString("Price") + "/" + goods.getString("Unit"));
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_type)).setText("分类：" + goods.getString("GoodsCategoryName"));
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_date)).setText(goods.getString("BeginDate") + " 至 " + goods.getString("EndDate"));
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_contacts)).setText("联系人：" + goods.getString("Contacts"));
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_address)).setText("联系地址：" + goods.getString("Address"));
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_describe)).setText(goods.getString("Describe"));
        ((TextView) mHead.findViewById(R.id.tv_goodsDetail_commentTitle)).setText("全部评论（" + mTotalCount + "）");
        // Filled from Tel, which the dial click reads back.
        tel.setText(goods.getString("Tel"));
        // All four values are set before setLikeAndCollection draws them.
        mIsLike = goods.getIntValue("IsLike");
        mLikeNum = goods.getIntValue("LikeCount");
        mIsCollection = goods.getIntValue("IsCollection");
        mCollectionNum = goods.getIntValue("CollectionCount");
        setLikeAndCollection();

        List<String> imgPaths = new ArrayList<>();
        JSONArray images = goods.getJSONArray("ImagesList");
        if (images != null) {
            for (int i = 0; i < images.size(); i++) {
                imgPaths.add(images.getJSONObject(i).getString("Image"));
            }
        }
        // With no images a single empty path is added, so the pager adapter always receives at
        // least one entry.
        if (imgPaths.isEmpty()) {
            imgPaths.add("");
        }
        ((ViewPager) mHead.findViewById(R.id.vp_goodsDetail_imgs)).setAdapter(new GoodsImgsAdapter(this, imgPaths));
    }

    private void setLikeAndCollection() {
        mLikeCount.setText(String.valueOf(mLikeNum));
        // A flag of 1 picks the red or blue icon; any other value picks the gray or white one.
        mLikeCount.setCompoundDrawablesWithIntrinsicBounds(mIsLike == 1 ? mLikeRed : mLikeGray, null, null, null);
        mCollectionCount.setText(String.valueOf(mCollectionNum));
        mCollectionCount.setCompoundDrawablesWithIntrinsicBounds(mIsCollection == 1 ? mCollectionBlue : mCollectionWhite, null, null, null);
    }

    /**
     * 点赞的人
     */
    private void getLikeList() {
        // Only the first page of likers is requested.
        String params = String.format(RequestApi.GET_LIKE_LIST_PARAMS, mGoodsID, 1);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.GET_LIKE_LIST).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JSONObject object = JSON.parseObject(response);
                JSONArray likes = object.getJSONArray("ReturnData");
                // On failure or a missing array the like line keeps its current text.
                if (!object.getBoolean("IsSuccess") || likes == null) {
                    return;
                }
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < likes.size(); i++) {
                    // The separator goes before every name except the first: likers A, B, C give
                    // "A、B、C", shown as "3人觉得很赞：A、B、C"; an empty array clears the line.
                    names.append(i == 0 ? "" : "、").append(likes.getJSONObject(i).getString("RealName"));
                }
                ((TextView) mHead.findViewById(R.id.tv_goodsDetail_likeList)).setText(
                        likes.isEmpty() ? "" : likes.size() + "人觉得很赞：" + names);
            }
        });
    }

    @OnClick(R.id.tv_goodsDetail_collectionCount)
    void collectGoods() {
        if (!isLogin()) return;
        // The same request is sent for collecting and uncollecting; the local state is flipped
        // only when it succeeds.
        String params = String.format(RequestApi.WHETER_COLLECT_PARAMS, MyConfig.appUserID, mGoodsID, 1);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.WHETER_COLLECT).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    // The count moves according to the old flag, so it is adjusted before the flag
                    // flips: collected with 5 becomes 4 and flag 0, not collected with 5 becomes 6
                    // and flag 1.
                    mCollectionNum += mIsCollection == 1 ? -1 : 1;
                    mIsCollection = mIsCollection == 1 ? 0 : 1;
                    setLikeAndCollection();
                    // Tells other subscribers that the collect state changed.
                    EventBus.getDefault().post(new CommonEvent<Integer>(CommonEvent.REFRESH_MY_GOODS, 7));
                }
                // The server message is shown whether or not the toggle succeeded.
                ToastUtils.showShortToast(bean.Message);
            }
        });
    }

    @OnClick(R.id.tv_goodsDetail_like)
    void likeGoods() {
        if (!isLogin()) return;
        String params = String.format(RequestApi.WHETHER_LIKE_PARAMS, MyConfig.appUserID, mGoodsID, 1);
        HttpRequestUtils.okHttpUtilsRequest(RequestApi.HOST_PORT.concat(RequestApi.WHETHER_LIKE).concat(params), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean bean = JSON.parseObject(response, JsonCommonBean.class);
                if (bean.IsSuccess) {
                    mLikeNum += mIsLike == 1 ? -1 : 1;
                    mIsLike = mIsLike == 1 ? 0 : 1;
                    setLikeAndCollection();
                    // Reloads the liker names so the header line matches the new like state.
                    getLikeList();
                }
                ToastUtils.showShortToast(bean.Message);
            }
        });
    }

    /**
     * 评论商品
     */
    @OnClick(R.id.tv_goods_replyContent)
    void reply() {
        if (isLogin()) {
            // An empty comment ID makes the input a comment on the goods itself rather than a
            // reply.
            mCommentID = "";
            showInput(mGoodsID);
        }
    }

    @Subscribe
    public void onCommentEvent(CommonEvent event) {
        // 评论成功后重新加载第一页评论
        if (event.getEventCode() == CommonEvent.COMMENT_OR_REPLY && mGoodsID.equals(event.getArg1())) {
            mCurPage = 1;
            getGoodsDetail();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
