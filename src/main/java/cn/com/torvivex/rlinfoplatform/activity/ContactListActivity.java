/*
 * Hosts the contact book as three swipeable tabs: members grouped by department, friends, and the
 * blacklist. The fragments and their tab titles are fixed arrays whose indices must stay aligned,
 * and the pager adapter hands out those same fragment instances. A search box serves all tabs:
 * pressing search or clear posts the current keyword on the default EventBus, tagged with the
 * contact-list module code. The department tab is a nested fragment that fetches the whole grouped
 * contact list when its view is created and turns it into expandable rows, each department holding
 * its members.
 */
package cn.com.torvivex.rlinfoplatform.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.adapter.ContactListAdapter;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.ContactListBean;
import cn.com.torvivex.rlinfoplatform.beans.JsonCommonBean;
import cn.com.torvivex.rlinfoplatform.beans.UserMineBean;
import cn.com.torvivex.rlinfoplatform.common.BaseAppCompatActivity;
import cn.com.torvivex.rlinfoplatform.eventbus.CommonEvent;
import cn.com.torvivex.rlinfoplatform.fragment.FriendAndDefriendFragment;
import cn.com.torvivex.rlinfoplatform.http.HttpRequestUtils;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.http.RequestCallback;
import cn.com.torvivex.rlinfoplatform.utils.LogUtils;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 通讯录：按部门展开的成员列表、好友、黑名单三页；搜索框的关键字发给好友和黑名单页（CommonEvent 1004，通讯录模块）
 */
public class ContactListActivity extends BaseAppCompatActivity {

    /**
     * Title i labels page i of mFragments, so a new page needs an entry at the same position in
     * both arrays.
     */
    private final String[] mTitles = {"部门", "好友", "黑名单"};
    /**
     * Built once per activity instance and returned as they are by getItem; the boolean passed to
     * newInstance is the only difference between the second and third pages.
     */
    private final Fragment[] mFragments = {new DepartmentFragment(), FriendAndDefriendFragment.newInstance(false),
            FriendAndDefriendFragment.newInstance(true)};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_list);
        initToolbar("通讯录");
        ViewPager pager = (ViewPager) findViewById(R.id.vp_contact_content);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // The position is used as a direct array index, so getCount and getPageTitle
                // depend on both arrays having the same length.
                return mFragments[position];
            }

            @Override
            public int getCount() {
                return mFragments.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles[position];
            }
        });
        // All three pages stay alive: the friend and blacklist pages load their data only when created.
        pager.setOffscreenPageLimit(2);
        ((TabLayout) findViewById(R.id.tl_contact_tabs)).setupWithViewPager(pager);
        // One listener serves both the search icon and the clear button, told apart by the clicked
        // view's id.
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input box is looked up on every click rather than kept in a field.
                EditText input = (EditText) findViewById(R.id.search_et_input);
                // Clear empties the box first, so the event then carries an empty keyword; for
                // example, typing "Li" and then pressing clear posts "".
                if (v.getId() == R.id.search_cleanBtn) {
                    input.setText("");
                }
                // The keyword is posted even when it is empty, including a plain search with
                // nothing typed.
                CommonEvent<String> event = new CommonEvent<>(CommonEvent.SEARCH_KEYWORK, input.getText().toString());
                // Tags the event as coming from the contact list, so subscribers can tell it apart
                // from keyword events sent elsewhere.
                event.setModuleCode(CommonEvent.CONTACT_LIST);
                EventBus.getDefault().post(event);
            }
        };
        findViewById(R.id.search_iv_action).setOnClickListener(search);
        findViewById(R.id.search_cleanBtn).setOnClickListener(search);
    }

    /**
     * 按部门展开的成员列表；点头像看其主页，可私聊、拨打电话
     */
    public static class DepartmentFragment extends Fragment {

        /**
         * Holds departments as top-level entries with their members as sub items; each successful
         * load replaces the whole set.
         */
        private ContactListAdapter mAdapter;

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // The page view is a bare RecyclerView built in code, with no layout file.
            RecyclerView list = new RecyclerView(inflater.getContext());
            mAdapter = new ContactListAdapter(new ArrayList<MultiItemEntity>());
            mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // The cast to UserMineBean expects these child clicks to come only from member
                    // rows, where the head image, chat and telephone views sit.
                    UserMineBean item = (UserMineBean) mAdapter.getItem(position);
                    Intent intent;
                    switch (view.getId()) {
                        case R.id.iv_groupMember_headImg:
                            // Opens the member's dynamic page, marked as someone else's by
                            // isMineDynamic false and keyed by MineID under "ID".
                            intent = new Intent(getActivity(), UserDynamicActivity.class);
                            intent.putExtra("isMineDynamic", false);
                            intent.putExtra("ID", item.getMineID());
                            startActivity(intent);
                            break;
                        case R.id.iv_groupMember_privateChat:
                            intent = new Intent(getActivity(), PrivateChatActivity.class);
                            intent.putExtra("ID", item.getMineID());
                            startActivity(intent);
                            break;
                        case R.id.iv_groupMember_telephone:
                            // ACTION_DIAL opens the dialer with the number filled in; the user
                            // still places the call.
                            startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + item.getCellPhoneNumber())));
                            break;
                        default:
                            break;
                    }
                }
            });
            list.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
            list.setAdapter(mAdapter);
            // Runs every time the view is created, so the list is fetched again whenever the view
            // is rebuilt.
            getContactList();
            return list;
        }

        private void getContactList() {
            // The body asks for the logged-in user's full contact list: an empty key and groupID,
            // and isForGroup false.
            JSONObject params = new JSONObject();
            params.put("appUserID", MyConfig.userLogin.ID);
            params.put("key", "");
            params.put("groupID", "");
            params.put("isForGroup", false);
            String path = RequestApi.HOST_PORT.concat(RequestApi.GET_CONTACT_LIST);
            LogUtils.logi("path =" + path);
            HttpRequestUtils.okHttpUtilsRequest(path, params.toJSONString(), new RequestCallback() {
                @Override
                public void onResponse(String response) {
                    JsonCommonBean commonBean = JSONObject.parseObject(response, JsonCommonBean.class);
                    if (commonBean.IsSuccess) {
                        List<ContactListBean> data = JSONObject.parseArray(commonBean.ReturnData, ContactListBean.class);
                        ArrayList<MultiItemEntity> items = new ArrayList<>();
                        // A null ReturnData leaves the loop at once and yields an empty list.
                        for (int i = 0; data != null && i < data.size(); i++) {
                            ContactListBean dept = data.get(i);
                            // Members become sub items so the adapter can expand their department;
                            // a department without members is still listed. For example,
                            // departments with 3 and 0 members give 2 top-level rows, and only the
                            // first expands, to 3 rows.
                            if (dept.getMineList() != null) {
                                for (UserMineBean mine : dept.getMineList()) {
                                    dept.addSubItem(mine);
                                }
                            }
                            items.add(dept);
                        }
                        // Only departments go in at top level; their members appear once a
                        // department is expanded.
                        mAdapter.setNewData(items);
                    } else {
                        Toast.makeText(getActivity(), commonBean.Message, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
