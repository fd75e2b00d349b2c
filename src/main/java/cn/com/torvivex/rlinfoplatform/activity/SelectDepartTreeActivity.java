/*
 * Shows the whole department tree and returns the node the user chose. getDataFromNet fetches the
 * tree. foreachNodeBean flattens it depth-first into mTypes, marks the node whose ID equals
 * MyConfig.currDeptID as checked and keeps it in mSelectNode. A SimpleTreeRecyclerAdapter is then
 * built over that flat list with the preselected node. The toolbar's submit text reads the
 * adapter's selected node and returns its name and ID as "DepartName" and "DepartID".
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.DepartTreeBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.listener.NoDoubleClickListener;
import cn.com.torvivex.rlinfoplatform.treelist.Node;
import cn.com.torvivex.rlinfoplatform.treelist.SimpleTreeRecyclerAdapter;
import cn.com.torvivex.rlinfoplatform.utils.DividerItemDecoration;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 选择部门界面
 */

public class SelectDepartTreeActivity extends BaseAppCompatActivity {

    private RecyclerView mDepartList;
    /**
     * Flat list of nodes with each parent ahead of its children; only foreachNodeBean adds to it.
     */
    private List<Node> mTypes;
    private SimpleTreeRecyclerAdapter mAdapter;
    /**
     * Node that matched the current department, or null if none matched.
     */
    private Node mSelectNode;
    /**
     * Read from the "TAG" extra, default 1, and passed unchanged as the adapter's last argument.
     */
    int mIsHideParent = 0;
    private String mSelectID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_depart_tree);
        mIsHideParent = getIntent().getIntExtra("TAG", 1);
        // Must exist before the response arrives, because foreachNodeBean appends to it.
        mTypes = new ArrayList<>();
        initViews();
        getDataFromNet();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        initToolbar("选择部门");
        setRightText("提交");
        getRightImgView().setOnClickListener(new NoDoubleClickListener() {

            @Override
            public void onNoDoubleClick(View v) {
                // Until the response arrives mAdapter is null, so a tap then shows the toast
                // instead of returning a result.
                Node seletcNode = mAdapter == null ? null : mAdapter.getSeletcNode();
                if (seletcNode == null) {
                    Toast.makeText(SelectDepartTreeActivity.this,
                            "请选择一个地点",
                            Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("DepartName", seletcNode.getName());
                    // Appending "" turns the node ID into a string for the result.
                    intent.putExtra("DepartID", seletcNode.getId() + "");
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });

        mDepartList = (RecyclerView) findViewById(R.id.rl_type_select);
        mDepartList.setLayoutManager(new LinearLayoutManager(this));
        mDepartList.addItemDecoration(new DividerItemDecoration(this, 1));

    }

    public void getDataFromNet() {

        String path = RequestApi.HOST_PORT.concat(
                "/Api/Department/GetDepartTreeList");
        LogUtils.logi("path = " + path);
        OkHttpUtils
                .get()
                .url(path)
                .build()
                .execute(
                        new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                LogUtils.logi("onError");
                                Toast.makeText(
                                        getApplicationContext(),
                                        R.string.toast_exception,
                                        Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                JSONObject jsonObject =
                                        JSON.parseObject(response);
                                // The tree is read only when IsSuccess is true; otherwise a toast
                                // is shown and no adapter is set.
                                if (jsonObject.getBoolean("IsSuccess")) {
                                    JSONArray departList = jsonObject.getJSONArray(
                                            "lstDeptTree");
                                    List<DepartTreeBean> depart = JSON.parseArray(
                                            departList.toString(), DepartTreeBean.class);
                                    // Flattens the tree and sets mSelectNode before the adapter is
                                    // created, so the preselection is known when the adapter is
                                    // built.
                                    foreachNodeBean(depart);
                                    // The adapter gets the flattened list, the retract and unfold
                                    // icons and the hide flag from the "TAG" extra.
                                    mAdapter = new SimpleTreeRecyclerAdapter(mDepartList, SelectDepartTreeActivity.this, mTypes,
                                            1, R.mipmap.retract_icon, R.mipmap.unfold_icon, mIsHideParent);
                                    // Passes null when no node matched the current department.
                                    mAdapter.setSelectNode(mSelectNode);
                                    mDepartList.setAdapter(mAdapter);
                                } else {
                                    Toast.makeText(
                                            getApplicationContext(),
                                            R.string.toast_exception,
                                            Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                );
    }

    /**
     * 递归集合 计算Node
     */
    private void foreachNodeBean(List<DepartTreeBean> departTreeBeans) {
        // Example: a root A with children B and C, where B has child D, gives mTypes in the order
        // A, B, D, C.
        for (DepartTreeBean departTreeBean : departTreeBeans) {
            // The list itself is flat, so the tree's shape survives only in each node's parent ID.
            Node node = new Node<>(departTreeBean.getID(), departTreeBean.getParentID(), departTreeBean.getName());
            // This is an exact string comparison. Every matching node is checked, and mSelectNode
            // keeps the last match visited.
            if (MyConfig.currDeptID.equals(departTreeBean.getID()))
            {
                node.setChecked(true);
                mSelectNode = node;
            }
            mTypes.add(node);
            List<DepartTreeBean> children = departTreeBean.getChildren();
            // Recursion stops at leaves, and a null child list counts the same as an empty one.
            if (children == null || children.isEmpty()) {
                continue;
            } else {
                foreachNodeBean(children);
            }
        }
    }


}
