/*
 * Shows a matter's members in a paged list and lets the user add members from a group or remove
 * them. onCreate reads the matter, group and mineID extras, builds the toolbar and list, and then
 * getListData loads members through the base class's paging. The add button opens a cached bottom
 * dialog whose group-member list pages through getGroupMember. That dialog keeps its selection
 * state in mDialogAdapter, isSelectGroupMember and handleEvent, and its submit button sends the
 * joined IDs to operateMatterMember. The remove button toggles a selection mode on the main list,
 * a second tap confirms and deletes, and any successful change reloads the main list from page 1.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.SelectGroupMemberAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.app.RLIApplication;
import cn.com.torvivex.rlinfoplatform.beans.GroupMemberBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBeanV2;
import cn.com.torvivex.rlinfoplatform.common.BaseListRefreshCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;
import cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 事项成员
 */
public class MatterMemberActivity extends BaseListRefreshCompatActivity{

    // 成员列表
    @BindView(R.id.rv_recycler_list)
    RecyclerView mDataList;

    // 事项编号, 群编号
    private String mMatterID, mGroupID, mMineID;
    // 是否选择群成员
    private boolean isSelectGroupMember = false;
    // 全选框的选中变化是否需要处理
    private boolean handleEvent = true;
    // 群成员列表页码; 群成员数量
    private int mMembListPage = 1, mMembListCount = 0;
    // 底部弹窗; 群成员列表适配器
    private Dialog mBottomDialog;
    /**
     * Created once together with the dialog; it holds the group members and the selected IDs that
     * the invite button reads.
     */
    private SelectGroupMemberAdapter mDialogAdapter;

    /**
     * True while the main list is in remove mode; toobarBtn2 flips it on each tap.
     */
    private boolean mDeleteMember = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recyclerview);

        Intent intent = getIntent();
        mMatterID = intent.getStringExtra("ID");
        mGroupID = intent.getStringExtra("groupId");
        // The mineID extra is compared with the logged-in user's MineID in init to decide whether
        // removal is offered.
        mMineID = intent.getStringExtra("mineID");

        // init creates and attaches mAdapter before the first load is requested.
        init();
        getListData();
    }

    private void init() {
        initToolbar("成员");
        setRightImgAndText(R.mipmap.add_cross_black, "添加");
        setRightImgAndText2(R.mipmap.toolbar_remove_icon, "移除");
        // The remove button shows only when the logged-in MineID equals the mineID extra; a null
        // extra compares unequal, so the button is hidden.
        if (!MyConfig.userLogin.MineID.equals(mMineID)) mRightLayout2.setVisibility(View.GONE);
        mAdapter = new SelectGroupMemberAdapter(R.layout.item_my_group, false);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The logged-in user's own row is never toggled, so users cannot select themselves
                // for removal.
                String mineID = ((SelectGroupMemberAdapter)mAdapter).getItem(position).getMineID();
                if (!MyConfig.userLogin.MineID.equals(mineID)) {
                    ((SelectGroupMemberAdapter)mAdapter).setItemSelect(position);
                }
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                String mineID = ((SelectGroupMemberAdapter)mAdapter).getItem(position).getMineID();
                // Tapping the checkbox on the user's own row forces it back to unchecked instead
                // of selecting it.
                if (MyConfig.userLogin.MineID.equals(mineID)) {
                    ((CheckBox)view).setChecked(false);
                } else {
                    ((SelectGroupMemberAdapter)mAdapter).setItemSelect(position);
                }
            }
        });

        initRecyclerView(mDataList, null);
        mDataList.setLayoutManager(new LinearLayoutManager(this));
        mDataList.setAdapter(mAdapter);
    }

    /**
     * 显示添加成员的弹窗
     * */
    private void showDialog(Context context, @LayoutRes int resource) {
        // The dialog and its listeners are built only on the first show; later calls reuse them,
        // so the captured checkAll and submit stay the same views.
        if (mBottomDialog == null) {

            View view = View.inflate(context, resource, null);
            ((TextView) view.findViewById(R.id.tv_matter_title)).setText("添加成员");
            // Reuses the matter-creation layout: the title is replaced and the matter name row is
            // hidden.
            view.findViewById(R.id.ll_matter_matterNameLayout).setVisibility(View.GONE);

            // 邀请按钮
            final TextView submit = (TextView) view.findViewById(R.id.tv_matter_rightBtn);
            // Starts in shape 2; setSubmitBtnShape switches to shape 1 once something is selected.
            submit.setBackground(ProjectDifferenceManager.getButtonShape2(this));
            submit.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onNoDoubleClick(View v) {
                    // Nothing is sent unless at least one member is selected.
                    if (isSelectGroupMember) {
                        StringBuilder builder = new StringBuilder();
                        List<String> selectItem = mDialogAdapter.getSelectItem();
                        if (selectItem == null || selectItem.isEmpty()) return;
                        for (String mineID : selectItem) {
                            builder.append(mineID).append(",");
                        }
                        // Drops the trailing comma, so IDs a and b turn "a,b," into "a,b"; the
                        // empty check above keeps the builder non-empty, so this index is valid.
                        builder.deleteCharAt(builder.length() - 1);
                        operateMatterMember(builder.toString(), false);
                        // Selection is cleared right after the request is sent, before its
                        // response arrives.
                        mDialogAdapter.resetSelectItem();
                    }
                }
            });

            final CheckBox checkAll = (CheckBox) view.findViewById(R.id.cb_matter_checkAll);
            checkAll.setButtonDrawable(ProjectDifferenceManager.getCheckBoxBtn());
            checkAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // A false value means matterMemberSelect unticked the box itself. The flag is
                    // consumed here and setAllSelect(false) is skipped, so the members still
                    // selected keep their selection.
                    if (!handleEvent) {
                        handleEvent = true;
                    } else {
                        mDialogAdapter.setAllSelect(isChecked);
                        // Ticking selects every member, so the submit state follows the box.
                        if (isChecked) isSelectGroupMember = true; else isSelectGroupMember = false;
                        setSubmitBtnShape(submit);
                    }
                }
            });

            RecyclerView memberList = (RecyclerView) view.findViewById(R.id.rv_matter_memberList);
            mDialogAdapter = new SelectGroupMemberAdapter(R.layout.item_my_group, true);
            mDialogAdapter.setEmptyView(View.inflate(context,R.layout.list_empty_view, null));
            memberList.setAdapter(mDialogAdapter);
            memberList.setLayoutManager(new LinearLayoutManager(this));
            // Scrolling memberList triggers load-more requests, which go through the count check
            // in loadMore.
            mDialogAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    loadMore();
                }
            }, memberList);
            mDialogAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Row taps and checkbox taps both toggle through matterMemberSelect.
                    matterMemberSelect(position, checkAll, submit);
                }
            });
            mDialogAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    matterMemberSelect(position, checkAll, submit);
                }
            });

            mBottomDialog = new Dialog(context, R.style.MyDialog);
            mBottomDialog.setContentView(view);
            Window window = mBottomDialog.getWindow();
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    (int) (RLIApplication.getMetrics().heightPixels * 0.8));
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);

            mBottomDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // If check-all was ticked, unticking it on close runs the listener above with
                    // handleEvent true, which clears all selections and resets the submit shape.
                    checkAll.setChecked(false);
                }
            });
        }
        // Members are re-fetched on every show, starting again from the first page.
        mMembListPage = 1;
        // Page 1 makes getGroupMember replace the adapter data instead of appending to it.
        getGroupMember();
        mBottomDialog.show();
    }

    private void matterMemberSelect(int position, CheckBox checkAll, TextView submit) {
        boolean b = mDialogAdapter.setItemSelect(position);
        // When the toggle returns false while check-all is ticked, handleEvent is set false first,
        // so unticking the box skips its listener's clear-all.
        if (!b) {
            boolean checked = checkAll.isChecked();
            if (checked) {
                handleEvent = false;
                checkAll.setChecked(false);
            }
        }
        List<String> selectItem = mDialogAdapter.getSelectItem();
        // isSelectGroupMember is recomputed from the actual selection, not from the box.
        if (selectItem.isEmpty()) isSelectGroupMember = false; else isSelectGroupMember = true;
        setSubmitBtnShape(submit);
    }

    private void setSubmitBtnShape(TextView submitBtn) {
        if (isSelectGroupMember) {
            submitBtn.setBackground(ProjectDifferenceManager.getButtonShape1(this));
        } else {
            submitBtn.setBackground(ProjectDifferenceManager.getButtonShape2(this));
        }
    }

    private void loadMore() {
        // The next page is fetched only while fewer rows are loaded than TotalRows; with 20 of 45
        // loaded it moves to page 2, and at 45 of 45 nothing is requested.
        if (mDialogAdapter.getData().size() < mMembListCount) {
            mMembListPage++;
            getGroupMember();
        }
    }

    /**
     * 获取群组成员
     * */
    private void getGroupMember() {

        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetGroupMember");

        JSONObject params = new JSONObject();
        // Sends the group, the logged-in user's MineID, the matter and the page index.
        params.put("groupID", mGroupID);
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("matterID", mMatterID);
        params.put("pageIndex", mMembListPage);

        LogUtils.logi("path =" +path);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {

                LogUtils.logi("response =" +response);

                JsonCommonBean jsonCommonBean = JSON.parseObject(response, JsonCommonBean.class);
                Boolean isSuccess = jsonCommonBean.IsSuccess;
                if (isSuccess) {
                    // Here ReturnData arrives as a JSON string and is parsed again to reach Data
                    // and TotalRows.
                    JSONObject object = JSONObject.parseObject(jsonCommonBean.ReturnData);

                    String memberList = object.getString("Data");
                    mMembListCount = object.getInteger("TotalRows");
                    List<GroupMemberBean> groupMemberBeen = JSON.parseArray(memberList, GroupMemberBean.class);

                    // Page 1 replaces the list and later pages append to it.
                    if (mMembListPage == 1) mDialogAdapter.setNewData(groupMemberBeen);
                    else mDialogAdapter.addData(groupMemberBeen);
                    int mCurrentCounter = mDialogAdapter.getData().size();
                    // With TotalRows 45, a load that reaches 45 rows ends paging; below that, the
                    // footer stays ready for another page.
                    if (mCurrentCounter < mMembListCount) {
                        // 完成本次加载
                        mDialogAdapter.loadMoreComplete();
                    } else {
                        // 完成所有数据加载
                        mDialogAdapter.loadMoreEnd();
                    }
                } else {
                    // On failure the server's Message is toasted.
                    String message = jsonCommonBean.Message;
                    Toast.makeText(MatterMemberActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 事项成员管理
     * */
    private void operateMatterMember(String memberIDs, final boolean isDelete) {

        String path = RequestApi.HOST_PORT.concat("/Api/Group/OperateMatter");

        JSONObject params = new JSONObject();
        params.put("matterID", mMatterID);
        params.put("mineID", MyConfig.userLogin.MineID);
        params.put("groupID", mGroupID);
        // One endpoint serves both changes; the comma-joined IDs go under deleteMineID or
        // appendMineID.
        if (isDelete) params.put("deleteMineID", memberIDs);
        else params.put("appendMineID", memberIDs);

        LogUtils.logi("path =" +path);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                // The server message is toasted whether or not the call succeeded.
                Toast.makeText(MatterMemberActivity.this, commonBean.Message, Toast.LENGTH_SHORT).show();
                if (commonBean.IsSuccess) {
                    // Only the add flow has the dialog open; on the delete path mBottomDialog may
                    // never have been created.
                    if (!isDelete) mBottomDialog.dismiss();
                    // Resets to the first page and marks a pull refresh before reloading the main
                    // member list.
                    mCurPage = 1;
                    isPullRefresh = true;
                    getListData();
                }
            }
        });
    }

    /**
     * 获取事项成员
     * */
    @Override
    protected void getListData() {
        String path = RequestApi.HOST_PORT.concat("/Api/Group/GetMatterMember");

        JSONObject params = new JSONObject();
        params.put("matterID", mMatterID);
        // Queries with an empty key and the base class's current page.
        params.put("key", "");
        params.put("pageIndex", mCurPage);

        HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
            @Override
            public void onResponse(String response) {
                JsonCommonBeanV2 commonBean = JSONObject.parseObject(response, JsonCommonBeanV2.class);
                // A successful reply without Data leaves the list untouched. Here ReturnData is
                // already an object, unlike the string in getGroupMember.
                if (commonBean.IsSuccess && commonBean.ReturnData.containsKey("Data")) {
                    String data = commonBean.ReturnData.getString("Data");
                    // getIntValue yields 0 when TotalRows is absent.
                    mTotalCount = commonBean.ReturnData.getIntValue("TotalRows");
                    List<GroupMemberBean> groupMemberBeen = JSONObject.parseArray(data, GroupMemberBean.class);
                    // adapterSetData, from the base class, handles display of the page.
                    adapterSetData(groupMemberBeen, null);
                }
            }
        });
    }

    @OnClick(R.id.toolbar_right_layout)
    public void toobarBtn1() {
        // Opens the add-member dialog; showDialog adjusts the layout's title and fields.
        showDialog(this, R.layout.dialog_create_matter);
    }

    @OnClick(R.id.toolbar_right_layout2)
    public void toobarBtn2(){
        // The first tap enters remove mode with checkboxes and a 完成 label; the second tap leaves
        // it and acts on the selection.
        if (mDeleteMember) {
            mDeleteMember = false;
            ((SelectGroupMemberAdapter)mAdapter).setIsShowSelect(false);
            setRightImgAndText2(R.mipmap.toolbar_remove_icon, "移除");
            final List<String> selectItem = ((SelectGroupMemberAdapter)mAdapter).getSelectItem();
            LogUtils.logi("selectItem =" +selectItem.toString());
            // With nothing selected, leaving remove mode does nothing more; otherwise the user
            // must confirm first.
            if (!selectItem.isEmpty()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("提示");
                builder.setMessage("要删除选中的成员?");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (selectItem == null || selectItem.isEmpty()) return;
                        StringBuilder builder = new StringBuilder();
                        for (String mineID : selectItem) {
                            builder.append(mineID).append(",");
                        }
                        builder.deleteCharAt(builder.length() - 1);
                        // Uses the same comma join as the add path, for example "a,b", and the
                        // selection is reset once the request is sent.
                        operateMatterMember(builder.toString(), true);
                        ((SelectGroupMemberAdapter)mAdapter).resetSelectItem();
                    }
                });
                builder.setNegativeButton("取消", null);
                builder.show();
            }
        } else {
            mDeleteMember = true;
            ((SelectGroupMemberAdapter)mAdapter).setIsShowSelect(true);
            setRightImgAndText2(R.mipmap.toolbar_edit_icon_black, "完成");
        }
    }
}
