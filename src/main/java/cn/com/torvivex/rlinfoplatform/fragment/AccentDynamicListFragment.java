/*
 * Shows a paged, swipe-refreshable list of community posts in one of two modes, chosen by the
 * "pageType" argument: a general dynamic feed, or a group chat feed for the group held in
 * MyConfig.accentGroupData. Every load goes through getDynamicInfo, which sends the current page
 * and filter fields as JSON and then either replaces or appends adapter data depending on
 * isPullRefresh. Refreshes come from the swipe gesture, searchList and bus events, and each of
 * them resets mCurPage to 1 first. Like, follow and delete actions call server endpoints and
 * publish their results as CommunityVoiceEvent on the EventBus. onAccentEvent applies those events
 * back to the adapter, so every registered instance updates from the same event. Registration
 * happens in onCreate and is undone in onDestroy.
 */
package cn.com.torvivex.rlinfoplatform.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.activity.ComplainDynamicActivity;
import cn.com.torvivex.rlinfoplatform.activity.DynamicDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.ImgDetailActivity;
import cn.com.torvivex.rlinfoplatform.activity.UserDynamicActivity;
import cn.com.torvivex.rlinfoplatform.adapter.DynamicListAdapter;
import cn.com.torvivex.rlinfoplatform.adapter.GroupChatListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.DynamicListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.TopicListBean;
import cn.com.torvivex.rlinfoplatform.common.BaseCommunityReplyActivity;
import cn.com.torvivex.rlinfoplatform.common.BaseFragment;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.CommonUtils;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.StringUtils;
import cn.com.torvivex.rlinfoplatform.view.ActionSheetDialog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 说明：乡音的动态列表或群聊列表
 */

public class AccentDynamicListFragment extends BaseFragment {
	/**
	 * Bound by ButterKnife; it stays null until the view is bound, which is why response handlers
	 * check the refresh layout for null.
	 */
	@BindView(R.id.rv_accent_dynamicList)
	RecyclerView mDynamicList;
	@BindView(R.id.sr_accent_dynamicList)
	SwipeRefreshLayout mRefreshLayout;
	
	/**
	 * Holds either a DynamicListAdapter or a GroupChatListAdapter, depending on mListType; several
	 * casts below assume the matching type.
	 */
	private BaseQuickAdapter mAdapter;
	private ActionSheetDialog mDialog;
	/**
	 * Set together with mToPosition when smoothMoveToPosition targets an item below the last
	 * visible one.
	 */
	private boolean mShouldScroll;
	private int mToPosition;
	/**
	 * Read from the arguments in onCreate; when true, the first page is requested before the view
	 * exists.
	 */
	private boolean onCreateLoadDate;
	/**
	 * Defaults to DYNAMIC_LIST and is overwritten by the "pageType" argument.
	 */
	private int mListType = 1020;
	/**
	 * True means the next successful response replaces the list instead of appending to it; it is
	 * cleared after that replace.
	 */
	private boolean isPullRefresh = true;
	/**
	 * What code of the Handler message that triggers a first-page reload.
	 */
	protected int REFRESH = 650000;
	/**
	 * Delay in milliseconds between a swipe gesture and the actual reload request.
	 */
	protected int REFRESH_TIME = 1500;
	/**
	 * 1-based page index sent as pageIndex; loadMore increments it and rolls it back when no
	 * request is made or the request fails.
	 */
	private int mCurPage = 1;
	/**
	 * Total row count reported by the server as TotalRows; loadMore and the load-more end check
	 * both rely on it.
	 */
	private int mTotalCount = 1;
	private String mTagID = "";
	private String mKey = "";
	private String mMineName = "";
	private String mBeginTime = "";
	private String mEndTime = "";
	/**
	 * When false, ADVANCED_SEARCH events are ignored by this instance.
	 */
	public boolean canAdvancedSearch = false;
	public static int GROUP_CHAT_LIST = 1010;
	public static int DYNAMIC_LIST = 1020;
	private String mTopicName = "";
	private String mSearchMineId = "";
	/**
	 * Turns a delayed REFRESH message into a first-page reload, so both the swipe and searchList
	 * funnel into getDynamicInfo the same way.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == REFRESH) {
				isPullRefresh = true;
				mCurPage = 1;
				getDynamicInfo();
			}
		}
	};
	private boolean isNeedExtendMessage = false;
	/**
	 * Sent unconditionally as the searchType field for the dynamic list; setTagInfo keeps it
	 * non-null.
	 */
	private String mSearchType = "";
	private boolean isJustSearchTopic = false;

	/**
	 * Stores the given value as the searchType filter and turns null into an empty string, because
	 * the field is always put into the request.
	 */
	public void setTagInfo(String tagID) {
		this.mSearchType = tagID;
		
		if(mSearchType==null){
			mSearchType = "";
		}
	}


	public void setCanAdvancedSearch(boolean canAdvancedSearch) {
		this.canAdvancedSearch = canAdvancedSearch;
	}
	
	
	public void setNeedExtendMessage(boolean isNeedExtendMessage) {
		this.isNeedExtendMessage = isNeedExtendMessage;
	}
	
	/**
	 * Switches searchList into topic parsing mode and forces isNeedExtendMessage on, so responses
	 * carry the Topic data that is then reported on the bus.
	 */
	public void isJustSearchTopic() {
		isJustSearchTopic = true;
		this.isNeedExtendMessage = true;
	}
	
	/**
	 * Arguments are stored in a Bundle rather than as fields so they survive fragment recreation;
	 * onCreate reads them back.
	 */
	public static AccentDynamicListFragment newInstance(boolean onCreateLoadDate, int type) {
		Bundle args = new Bundle();
		args.putBoolean("onCreateLoadDate", onCreateLoadDate);
		args.putInt("pageType", type);
		AccentDynamicListFragment fragment = new AccentDynamicListFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
		LogUtils.logi("乡音列表onAttachFragment");
	}	
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregister in onDestroy; because the subscriber is
		// sticky, a previously posted sticky event is delivered right away.
		EventBus.getDefault().register(this);
	    Bundle arguments = getArguments();
		if (arguments != null) {
			onCreateLoadDate = arguments.getBoolean("onCreateLoadDate");
			mListType = arguments.getInt("pageType");
			// In group chat mode, a topic name set before creation becomes the search key.
			if (mListType == GROUP_CHAT_LIST) {
				if (!TextUtils.isEmpty(mTopicName)) {
					mKey = mTopicName;					
				}
			}
			// This may run before onCreateView, so the response handler can arrive while the
			// refresh layout is still unbound.
			if (onCreateLoadDate)
				getDynamicInfo();
		}
		
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		super.onCreateView(inflater,container,savedInstanceState);
		View inflate = inflater.inflate(R.layout.fragment_accent_dynamic, container, false);
		return inflate;
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		init();
	}
	
	/**
	 * Called from onViewCreated, after the view is bound; it needs mListType from onCreate to pick
	 * the adapter.
	 */
	private void init() {
		if (mListType == DYNAMIC_LIST) {
			mAdapter = new DynamicListAdapter(R.layout.item_dynamic_list);
			initDynamicListAdapter();
		} else {
			mAdapter = new GroupChatListAdapter(new ArrayList(), true);
			// A group type of "2" from the global group data is passed to the adapter so it can
			// render that group type.
			if ("2".equals(MyConfig.accentGroupData.getGroupType())) {					
				((GroupChatListAdapter)mAdapter).setGroupType("2");
			}
			initGroupChatAdapter();
		}

		View inflate = LayoutInflater.from(mActivity).inflate(R.layout.list_empty_view, null);
		mAdapter.setEmptyView(inflate);
		mDynamicList.setAdapter(mAdapter);
		mDynamicList.setLayoutManager(new LinearLayoutManager(mActivity));


		// Shifts the refresh spinner to end 24dp below the top, converted to pixels for the
		// current screen density.
		mRefreshLayout.setProgressViewOffset(false, 0,
				(int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
		mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				mRefreshLayout.setRefreshing(true);
				// The spinner is shown at once, but the reload runs REFRESH_TIME later through
				// mHandler.
				mHandler.sendEmptyMessageDelayed(REFRESH, REFRESH_TIME);
			}
		});
		// Matches the request already started in onCreate, so the spinner shows until that
		// response turns it off.
		if (onCreateLoadDate) {
			mRefreshLayout.setRefreshing(true);
		}

	}
	
	/**
	 * Scrolls so that the given adapter position ends up near the top, handling three cases by
	 * where it lies relative to the visible children. Example: with items 3 to 8 visible and
	 * position 5, movePosition is 2, and the list scrolls by child 2's top so item 5 reaches the
	 * top edge.
	 */
	private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
		// 第一个可见位置
		int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
		// 最后一个可见位置
		int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
		if (position < firstItem) {
			// 第一种可能:跳转位置在第一个可见位置之前，使用smoothScrollToPosition
			mRecyclerView.smoothScrollToPosition(position);
		} else if (position <= lastItem) {
			// 第二种可能:跳转位置在第一个可见位置之后，最后一个可见项之前，使用smoothScrollBy
			int movePosition = position - firstItem;
			// Guards getChildAt against an index outside the current child count.
			if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
				int top = mRecyclerView.getChildAt(movePosition).getTop();
				mRecyclerView.smoothScrollBy(0, top);
			}
		} else {
			// 第三种可能:跳转位置在最后可见项之后，使用smoothScrollToPosition并记录目标位置

			mRecyclerView.smoothScrollToPosition(position);
			// smoothScrollToPosition only brings the item into view at the bottom, so the target
			// and a flag are recorded for a later adjustment.
			mToPosition = position;
			mShouldScroll = true;
		}
	}
	
	/**
	 * Wires the general feed: child clicks on avatar, text, more, reply and like, a whole-row
	 * click that opens the detail screen, and load-more paging.
	 */
	private void initDynamicListAdapter() {
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				int id = view.getId();
				DynamicListBean item = (DynamicListBean) mAdapter.getItem(position);
				List<String> imgs = item.getImages();
				final String dynamicID = item.getID();
				Intent intent = new Intent(mActivity, ImgDetailActivity.class);
				// Reply from the general feed uses the logged-in user's group ID, while the group
				// chat feed uses the accent group's ID.
				String groupID = MyConfig.userLogin.GroupID;
				final String mineID = item.getMineID();
				switch (id) {
					case R.id.rl_dynamic_userInfoLayout:
						//头像或名字被点击
						Intent userIntent = new Intent(mActivity, UserDynamicActivity.class);
						userIntent.putExtra("isMineDynamic", false);
						userIntent.putExtra("ID", mineID);
						startActivity(userIntent);
						break;
					case R.id.tv_dynamic_content:
						LogUtils.logi("文本被点击");
						Intent intent1 = new Intent(mActivity, DynamicDetailActivity.class);
						intent1.putExtra("ID", item.getID());
						startActivity(intent1);
						break;
					case R.id.iv_dynamic_more:
						
						// The owner of the post gets only a delete option; anyone else gets follow
						// or unfollow plus report.
						if (mineID.equals(MyConfig.userLogin.MineID)) {
							mDialog = new ActionSheetDialog(mActivity);
							mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
							mDialog.setTitle("请选择你需要的操作");
							mDialog.addSheetItem("删除", ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
									builder.setMessage("确定删除此动态？");
									builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											DeleteDynamic(dynamicID);
										}
									});
									// Passing null for the negative button just dismisses the
									// dialog without any action.
									builder.setNegativeButton("取消", null);
									builder.show();
								}
							});
							mDialog.show();
						} else {
							// 0 shows the follow label and 1 the unfollow label; any other value
							// leaves the sheet item label empty.
							int attention = item.getIsAttention();
							String hint = "";
							if (attention == 0) {
								hint = "关注";
							} else if (attention == 1) {
								hint = "取消关注";
							}
							
							mDialog = new ActionSheetDialog(mActivity);
							mDialog.builder().setCancelable(true).setCanceledOnTouchOutside(true);
							mDialog.setTitle("请选择你需要的操作");
							mDialog.addSheetItem(hint, ActionSheetDialog.SheetItemColor.Black, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									DynamicAttention(attention, MyConfig.userLogin.MineID, mineID);
								}
							});
							mDialog.addSheetItem("举报", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
								@Override
								public void onClick(int which) {
									Intent intent = new Intent(mActivity, ComplainDynamicActivity.class);
									// The whole item is passed as an extra, so DynamicListBean
									// must be Parcelable or Serializable.
									intent.putExtra("bean", item);
									intent.putExtra("type", ComplainDynamicActivity.COMPLAIN_TYPE_DYNAMIC);
									startActivity(intent);
								}
							});
							mDialog.show();
						}
						break;
					case R.id.iv_dynamic_reply:
						// The casts require the host activity to be a BaseCommunityReplyActivity;
						// any exception here is only logged.
						try {
							((BaseCommunityReplyActivity) mActivity).showInput(dynamicID);
							smoothMoveToPosition(mDynamicList, position);
							((BaseCommunityReplyActivity) mActivity).setGroupID(groupID);
						} catch (Exception e) {
							LogUtils.logi("e =" + e.toString());
							e.printStackTrace();
						}
						
						break;
					case R.id.iv_dynamic_like:
						String dynamicInfoID = dynamicID;
						DynamicLike(mineID, dynamicInfoID, position);
						break;
				}
			}
		});
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				DynamicListBean item = (DynamicListBean) mAdapter.getItem(position);
				Intent intent = new Intent(mActivity, DynamicDetailActivity.class);
				intent.putExtra("ID", item.getID());
				startActivity(intent);
			}
		});
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadMore();
			}
		}, mDynamicList);
	}
	
	/**
	 * Wires the group chat feed. Unlike the general feed, it has no whole-row listener; the
	 * content layout child click opens the detail screen instead.
	 */
	private void initGroupChatAdapter () {
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
				DynamicListBean item = (DynamicListBean) mAdapter.getItem(position);
				String dynamicID = item.getID();
				final String mineID = item.getMineID();
				switch (view.getId()) {
					case R.id.iv_groupChat_headImg:
						Intent userIntent = new Intent(mActivity, UserDynamicActivity.class);
						userIntent.putExtra("isMineDynamic", false);
						userIntent.putExtra("ID", mineID);
						startActivity(userIntent);
						break;
					case R.id.iv_dynamic_reply:
						LogUtils.logi("iv_dynamic_reply");
						((BaseCommunityReplyActivity) mActivity).showInput(dynamicID);
						smoothMoveToPosition(mDynamicList, position);
						((BaseCommunityReplyActivity) mActivity).setGroupID(MyConfig.accentGroupData.getGroupID());
						break;
					case R.id.iv_dynamic_like:
						String dynamicInfoID = dynamicID;
						DynamicLike(mineID, dynamicInfoID, position);
						break;
					case R.id.fl_groupChat_contentLayout: {
						Intent intent = new Intent(mActivity, DynamicDetailActivity.class);
						intent.putExtra("ID", item.getID());
						startActivity(intent);
						break;
					}
					case R.id.iv_groupChat_img:
						List<String> imgs = item.getImages();
						// Opens the image viewer over the adapter's full data, starting at this
						// item's first image, so the item needs at least one image.
						CommonUtils.getGroupChatImgs(mActivity, (List<DynamicListBean>)mAdapter.getData(), imgs.get(0), false);
						break;
				}
			}
		});
		mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
			@Override
			public void onLoadMoreRequested() {
				loadMore();
			}
		}, mDynamicList);
		mAdapter.setEnableLoadMore(true);
	}

	//关注的点击事件
	private void DynamicAttention(final int attention, String id, final String mineId) {
		// Sends a GET with the current user and the target user as query parameters. On success it
		// posts DYNAMIC_ATTENTION with the attention value from before the call, and the server
		// message is shown as a toast either way.
		String mParmas = String.format("?mineID=%s" + "&beAttentionID=%s", id, mineId);
		String path = RequestApi.HOST_PORT.concat("/Api/Group/Attention").concat(mParmas);
		LogUtils.logi("path =" + path);
		HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
			@Override
			public void onResponse(String response) {
				LogUtils.logi(response);
				JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
				if(jsonCommonBean.IsSuccess){
					EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.DYNAMIC_ATTENTION, attention, mineId));					
				}
				Toast.makeText(mActivity, jsonCommonBean.Message, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * 点赞或取消点赞
	 *
	 * @param mineID        被点赞用户的ID
	 * @param dynamicInfoID 动态信息ID
	 * @param position      adapter的位置
	 */
	private void DynamicLike(final String mineID, final String dynamicInfoID, final int position) {
		// Sends the like toggle as a GET. Instead of editing the row directly, a successful
		// response is posted as a LIKE_DYNAMIC event, and onAccentEvent finds the row by ID, so a
		// changed position does not matter.
		DynamicListBean listBean = (DynamicListBean) mAdapter.getItem(position);
		listBean.getLikeCount();
		// The query uses the logged-in user's ID and the accent group's ID; the mineID parameter
		// of this method is not sent.
		String mParmas = String.format("?mineID=%s" + "&dynamicInfoID=%s" + "&groupID=%s", MyConfig.userLogin.MineID, dynamicInfoID, MyConfig.accentGroupData.getGroupID());
		String path = RequestApi.HOST_PORT.concat("/Api/Group/Like").concat(mParmas);
		LogUtils.logi("path =" + path);
		HttpRequestUtils.okHttpUtilsRequest(path, new RequestCallback() {
			@Override
			public void onResponse(String response) {
				// On failure only the server message is shown as a toast and the row stays
				// unchanged.
				JSONObject object = JSON.parseObject(response);
				Boolean isSuccess = object.getBoolean("IsSuccess");
				String message = object.getString("Message");
				if (isSuccess) {
					JSONObject returnData = object.getJSONObject("ReturnData");
					//0取消， 1点赞 
					int isLike = returnData.getIntValue("IsLike");
					String likeCount = returnData.getString("LikeCount");
					EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.LIKE_DYNAMIC, dynamicInfoID, isLike, likeCount));					
				} else {
					Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Writes the server-reported count and like state into the bean and redraws only that row.
	 * Values other than 0 or 1 leave the like state untouched.
	 */
	private void changeAdapterLikeInfo(String likeCount, int position, int isLike) {
		DynamicListBean listBean = (DynamicListBean)mAdapter.getItem(position);
		// likeCount arrives as a string from the response and is parsed to an integer here.
		listBean.setLikeCount(Integer.valueOf(likeCount));
		if (isLike == 0) {
			listBean.setIsLike(0);
		} else if (isLike == 1) {
			listBean.setIsLike(1);
		}
		mAdapter.notifyItemChanged(position);
	}
	
	/**
	 * 搜索动态
	 */
	
	public void searchList(String searchContent, String tagID, String searchMineId) {
		// Null inputs become empty strings, because getDynamicInfo treats empty fields as absent
		// filters.
		mTagID = tagID;
		if (mTagID == null) {
			mTagID = "";
		}
		if (searchContent == null) {
			searchContent = "";
		}
		List<StringUtils.TopicCount> topicCounts = new ArrayList<>();
		// Only in topic mode is the text scanned for topics; otherwise the list stays empty and
		// the whole text is used as the key.
		if (isJustSearchTopic) {			
			topicCounts = StringUtils.initTopicList(searchContent);
		}
		if (topicCounts.isEmpty()) {
			mKey = searchContent;
			mTopicName = "";
		} else {
			mKey = "";
			StringUtils.TopicCount topicCount = topicCounts.get(0);
			// Takes the first topic's text from one past startPos up to endPos, so the character
			// at startPos is dropped, and the plain key is cleared.
			mTopicName = searchContent.substring(topicCount.startPos + 1, topicCount.endPos);
		}
		mSearchMineId = searchMineId;

		if (mSearchMineId == null) {
			mSearchMineId = "";
		}
		if (mRefreshLayout != null) {
			mRefreshLayout.setRefreshing(true);
		}

		// A zero delay still goes through the Handler, so the reload always takes the same
		// first-page path as a swipe.
		mHandler.sendEmptyMessageDelayed(REFRESH, 0);
	}

	/**
	 * Loads one page for the current mode and filters and then merges it into the adapter. Nothing
	 * is sent unless a logged-in user ID exists.
	 */
	protected void getDynamicInfo() {
		
		
		
		if (!TextUtils.isEmpty(MyConfig.userLogin.MineID)) {
			String path;
			JSONObject params;
			if (mListType == DYNAMIC_LIST) {
				path = RequestApi.HOST_PORT.concat("/Api/Group/GetDynamicInfoList");
				params = new JSONObject();
				params.put("mineID", MyConfig.userLogin.MineID);
				// Optional filters are added only when non-empty, so cleared filters are left out
				// instead of sent as empty strings.
				if (!TextUtils.isEmpty(mKey))
					params.put("key", mKey);
				if (!TextUtils.isEmpty(mTagID))
					params.put("tagID", mTagID);
				if (!TextUtils.isEmpty(mTopicName))
					params.put("topicName", mTopicName);
				if (!TextUtils.isEmpty(mSearchMineId))
					params.put("searchMineID", mSearchMineId);
				if (!TextUtils.isEmpty(mMineName))
					params.put("mineName", mMineName);
				if (!TextUtils.isEmpty(mBeginTime))
					params.put("beginTime", mBeginTime);
				if (!TextUtils.isEmpty(mEndTime))
					params.put("endTime", mEndTime);
				params.put("pageIndex", mCurPage);
				
				
				params.put("isNeedExtendMessage", isNeedExtendMessage);
				params.put("searchType", mSearchType);
			} else {
				// The group chat request always sends groupID, plus empty searchGroupID and oldID;
				// tag, topic and searcher filters apply only to the dynamic list.
				path = RequestApi.HOST_PORT.concat("/Api/Group/GetWorkGroupDynamicInfoList");
				params = new JSONObject();
				params.put("mineID", MyConfig.userLogin.MineID);
				params.put("groupID", MyConfig.accentGroupData.getGroupID());
				params.put("searchGroupID", "");
				params.put("pageIndex", mCurPage);
				params.put("oldID", "");
				if (!TextUtils.isEmpty(mKey))
					params.put("key", mKey);
				if (!TextUtils.isEmpty(mMineName))
					params.put("mineName", mMineName);
				if (!TextUtils.isEmpty(mBeginTime))
					params.put("beginTime", mBeginTime);
				if (!TextUtils.isEmpty(mEndTime))
					params.put("endTime", mEndTime);
			}
			LogUtils.logi("params =" + params.toJSONString());
			HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
				@Override
				public void onResponse(String response) {
					LogUtils.logi("response =" + response);
					JsonCommonBean jsonCommonBean = JSONObject.parseObject(response, JsonCommonBean.class);
					Boolean isSuccess = jsonCommonBean.IsSuccess;
					String s = jsonCommonBean.Message;
					if (isSuccess) {
						// ReturnData is itself a JSON string holding TotalRows, Data and, in topic
						// mode, Topic.
						JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);
						mTotalCount = object.getInteger("TotalRows");
						String list = object.getString("Data");
						List<DynamicListBean> accentListBean = JSON.parseArray(list, DynamicListBean.class);
						// A missing Data array is treated as an empty page, so the adapter still
						// gets a list.
						if (accentListBean == null) {
							accentListBean = new ArrayList<>();
						}
						// In topic mode, a found topic is reported as SEARCH_TOPIC with true and
						// its first entry, and a plain key search is reported as false.
						if (isJustSearchTopic) {
							if (!TextUtils.isEmpty(mTopicName)) {								
								String topic = object.getString("Topic");
								List<TopicListBean> topicListBeen = JSONObject.parseArray(topic, TopicListBean.class);
								if (topicListBeen != null && !topicListBeen.isEmpty()) {								
									EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.SEARCH_TOPIC, true, topicListBeen.get(0)));					
								}
							} else {
								EventBus.getDefault().post(new CommunityVoiceEvent(CommunityVoiceEvent.SEARCH_TOPIC, false));					
							}
						}
						if (isPullRefresh) {
							mAdapter.setNewData(accentListBean);
							isPullRefresh = false;
							if (mRefreshLayout != null) {
								mRefreshLayout.setRefreshing(false);
							}
						} else {
							mAdapter.addData(accentListBean);
						}
						// Example: with TotalRows 25, the load-more footer stays active after 10
						// and 20 items and ends once all 25 are loaded.
						if (mAdapter.getData().size() < mTotalCount) {
							mAdapter.loadMoreComplete();
						} else {
							mAdapter.loadMoreEnd();
						}
						JSONObject groupObject = object.getJSONObject("Group");
					} else {
						if (mRefreshLayout != null) {
							mRefreshLayout.setRefreshing(false);
						}
						// A failed first-page load only stops the spinner and keeps isPullRefresh
						// set, while a failed next page undoes the page increment so that a retry
						// asks for the same page.
						if (!isPullRefresh) {
							mCurPage--;
							mAdapter.loadMoreFail();
						}
					}
				}
			});
		}
	}

	
	/**
	 * Deletes the post with a direct OkHttpUtils GET using 15 second connect and read timeouts.
	 * The toast always shows the server message, and success posts event code 1001.
	 */
	private void DeleteDynamic(String dynamicID) {
		String mParmas = String.format("?mineID=%s&dynamicInfoID=%s", MyConfig.userLogin.MineID, dynamicID);
		String path = RequestApi.HOST_PORT.concat("/Api/Group/DeleteDynamicInfo").concat(mParmas);
		LogUtils.logi("path =" + path);

		OkHttpUtils.get().url(path).build().connTimeOut(15 * 1000).readTimeOut(15 * 1000).execute(new StringCallback() {
			@Override
			public void onError(Call call, Exception e, int id) {
				// Network errors are only logged; the user gets no toast.
				LogUtils.logi("onError" + e.toString());
			}

			@Override
			public void onResponse(String response, int id) {
				LogUtils.logi("response" + response);
				JSONObject object = JSON.parseObject(response);
				Boolean isSuccess = object.getBoolean("IsSuccess");
				String message = object.getString("Message");
				Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
				if (isSuccess) {
					EventBus.getDefault().post(new CommunityVoiceEvent(1001));
				}
			}
		});
	}


	/**
	 * Advances the page and requests it only if that page exists, with 10 rows per page. Example:
	 * TotalRows 25 gives 25/10+1 = 3 pages, so page 4 is rolled back to 3 and the list is marked
	 * ended.
	 */
	private void loadMore() {
		mCurPage++;
		// When the total divides evenly by 10, there is no partial last page, so the page count is
		// exactly the quotient.
		if (mTotalCount % 10 == 0) {
			if (mTotalCount / 10 >= mCurPage) {
				getDynamicInfo();
			} else {
				mCurPage--;
				mAdapter.loadMoreEnd();
				Toast.makeText(mActivity, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
			}
		} else {
			if (mTotalCount / 10 + 1 >= mCurPage) {
				getDynamicInfo();

			} else {
				mCurPage--;
				mAdapter.loadMoreEnd();
				Toast.makeText(mActivity, R.string.toast_lastpage, Toast.LENGTH_SHORT).show();
			}
		}

	}

	/**
	 * Applies bus events to this list. Because the subscriber is sticky, the last sticky event of
	 * this type is also delivered when the fragment registers.
	 */
	@Subscribe(sticky = true)
	public void onAccentEvent(CommunityVoiceEvent communityVoiceEvent) {
		int eventCode = communityVoiceEvent.getEventCode();
		
		switch (eventCode) {
			case CommunityVoiceEvent.LIKE_DYNAMIC:
				String dynamicID = (String) communityVoiceEvent.getObj();
				int likeFlag = (int) communityVoiceEvent.getObj2();
				String likeCount = (String) communityVoiceEvent.getObj3();
				int i = 0;
				List<DynamicListBean> data = mAdapter.getData();
				for (DynamicListBean dynamicListBean : data) {
					// Matches by post ID instead of position, then stops at the first match; a
					// post not in this list is ignored.
					if (dynamicListBean.getID().equals(dynamicID)) {
						changeAdapterLikeInfo(likeCount, i, likeFlag);
						return;
					}
					i++;
				}

				break;
			case CommunityVoiceEvent.REFRESH_COMMENT:
				((DynamicListAdapter)mAdapter).upDataComment((String)communityVoiceEvent.getObj(), (String)communityVoiceEvent.getObj2());				
				break;
			// Code 1000 and ADD_NEW_DYNAMIC both trigger an immediate first-page reload, with no
			// Handler delay.
			case 1000:
			case CommunityVoiceEvent.ADD_NEW_DYNAMIC:
				mRefreshLayout.setRefreshing(true);
				isPullRefresh = true;
				mCurPage = 1;
				getDynamicInfo();				
				break;
			case CommunityVoiceEvent.DYNAMIC_ATTENTION:
				// Only the general feed adapter tracks follow state, so the group chat adapter
				// skips this event.
				if (mAdapter instanceof DynamicListAdapter) {
					((DynamicListAdapter)mAdapter).setAttention((int)communityVoiceEvent.getObj(), (String)communityVoiceEvent.getObj2());
				}
				break;
			case CommunityVoiceEvent.ADVANCED_SEARCH:
				// The three advanced fields are kept for later page loads too, until the next
				// advanced search replaces them.
				if (canAdvancedSearch)  {
					mMineName = (String) communityVoiceEvent.getObj();
					mBeginTime = (String) communityVoiceEvent.getObj2();
					mEndTime = (String) communityVoiceEvent.getObj3();
					isPullRefresh = true;
					mCurPage = 1;
					
					//调起动态列表接口
					getDynamicInfo();
					LogUtils.logi("3");
				}
				break;
		}
		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering here is required, since the bus would otherwise keep delivering events to
		// a destroyed fragment.
		EventBus.getDefault().unregister(this);
	}
}
