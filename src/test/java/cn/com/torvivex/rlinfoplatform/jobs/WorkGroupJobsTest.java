/*
 * Robolectric tests that drive the work-group screens, the "用户" page of search results and
 * ContactMemberActivity through real activities and check what they show, start, toast and post.
 * Each test logs in, opens a screen with the helpers and waits with TestEnv.await until given text
 * appears. The helpers then locate rows by their text, click them and read the next started
 * Intent. workGroup stores its bean in the static MyConfig.accentGroupData, which the edit and
 * member screens read. Event checks register an Events collector on the default EventBus only
 * after the screen has loaded.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.MyGroupBean;
import cn.com.torvivex.rlinfoplatform.eventbus.CommunityVoiceEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** work groups (edit, child groups, members), the search "用户" page and ContactMemberActivity. */
@RunWith(RobolectricTestRunner.class)
public class WorkGroupJobsTest {

    @After public void settle() {
        TestEnv.settle();
    }

    // ---- helpers ----
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start and resume, so its views exist before
        // anything is looked up.
        T a = Robolectric.buildActivity(c, i).setup().get();
        // The condition already holds, so this call contributes only whatever work TestEnv.await
        // does before its first check; the tests use this pattern after every click.
        TestEnv.await(() -> true);
        return a;
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Robolectric removes the Intent from its queue when it is read, so a second call checks
        // the next start. Null means no activity was started.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        // Only the target class name is compared; extras are left to the caller.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static TextView find(View v, String text) {
        // A match must be a visible TextView whose text contains the given string, so "添加" also
        // matches any longer text with it. The first match in depth-first order wins.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof RecyclerView) {
            // A RecyclerView creates item views only after measure and layout, so it is sized to
            // exactly 1080 by 6000 pixels here. Rows that fall below 6000 pixels are never bound
            // and cannot be found.
            v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            v.layout(0, 0, 1080, 6000);
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        // Null when nothing matches; the tests use that with assertNull for text that must be
        // absent.
        return null;
    }

    private static View root(Activity a) { return a.getWindow().getDecorView(); }

    private static boolean shows(Activity a, String text) { return find(root(a), text) != null; }

    private static void waitFor(Activity a, String text) { TestEnv.await(() -> shows(a, text)); }

    private static View row(View root, String text) {
        // The text must be shown inside a RecyclerView item, because the loop climbs from the
        // found TextView to the child whose parent is the RecyclerView. That item view is the one
        // whose click the tests trigger.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    private static void click(Activity a, int id) { a.findViewById(id).performClick(); TestEnv.await(() -> true); }

    private static void search(Activity a, String text) {
        ((EditText) a.findViewById(R.id.search_et_input)).setText(text);
        // The search runs only on the action click; setting the text alone is not relied on.
        click(a, R.id.search_iv_action);
    }

    private static void awaitToast(String text) {
        // String.valueOf turns a missing toast into the text "null" rather than throwing. On
        // timeout the error reports the toast that was actually shown.
        try { TestEnv.await(() -> text.equals(String.valueOf(ShadowToast.getTextOfLatestToast()))); }
        catch (AssertionError e) { throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast()); }
    }

    /** zhangsan in the chat of work group G4 (child groups G2 网格工作群, G3 防汛专项群), as ChatSessionActivity holds it. */
    private static MyGroupBean workGroup() {
        TestEnv.login("zhangsan", "123456");
        MyGroupBean b = new MyGroupBean();
        b.setGroupID("G4");
        b.setGroupName("网格分组");
        b.setGroupType("2");
        // WorkGroupMemberActivity is opened with no extras, so it reads the group from here.
        // unknownWorkGroupToastsTheMessage changes the ID on this same object to reach G404.
        MyConfig.accentGroupData = b;
        return b;
    }

    /** EditWorkGroupActivity with the extras ChatSessionActivity.editWorkGroup puts, its grid loaded. */
    private static EditWorkGroupActivity edit() {
        MyGroupBean b = workGroup();
        EditWorkGroupActivity e = open(EditWorkGroupActivity.class, new Intent(TestEnv.context(), EditWorkGroupActivity.class)
                .putExtra("ID", b.getGroupID()).putExtra("bean", b));
        // The child group name appearing means the grid has loaded.
        waitFor(e, "防汛专项群");
        return e;
    }

    public static class Events {
        /**
         * Events are kept in the order they were posted, so get(0) is the first one after
         * registration.
         */
        final List<CommunityVoiceEvent> got = new ArrayList<>();
        @Subscribe public void on(CommunityVoiceEvent e) { got.add(e); }
    }

    // ---- EditWorkGroupActivity ----
    @Test public void editShowsChildGroupsAndSavesTheName() {
        EditWorkGroupActivity e = edit();
        assertEquals("网格分组", ((EditText) e.findViewById(R.id.et_editGroup_name)).getText().toString());
        assertTrue(shows(e, "网格工作群") && shows(e, "添加"));
        Events ev = new Events();
        // Registered after edit() returns, so events posted while the screen loaded are not
        // counted.
        EventBus.getDefault().register(ev);
        ((EditText) e.findViewById(R.id.et_editGroup_name)).setText("网格大分组");
        e.getRightImgView().performClick();
        awaitToast("分组修改成功");
        assertTrue(e.isFinishing());
        assertEquals("网格大分组", MyConfig.accentGroupData.getGroupName());
        assertEquals(1024, ev.got.get(0).getEventCode());
    }

    @Test public void addTilePicksChildGroupsThatReplaceTheGrid() {
        EditWorkGroupActivity e = edit();
        row(root(e), "添加").performClick();
        AddChildGroupActivity p = open(AddChildGroupActivity.class, next(e, AddChildGroupActivity.class));
        waitFor(p, "防汛专项群");
        // only ordinary (type "1") groups have a tick box
        android.widget.CheckBox box = row(root(p), "网格工作群").findViewById(R.id.cb_group_isSelect);
        assertTrue("current children start ticked", box.isChecked());
        // Unticking 网格工作群 leaves only 防汛专项群 selected; confirming must then replace the edit grid
        // with that one group plus the 添加 tile.
        box.performClick();
        TestEnv.await(() -> true);
        p.getRightImgView().performClick();
        // The edit screen sits behind the picker but is still updated, so the test waits there for
        // the removed group to disappear.
        TestEnv.await(() -> !shows(e, "网格工作群"));
        assertTrue(p.isFinishing());
        assertTrue(shows(e, "防汛专项群") && shows(e, "添加"));
    }

    @Test public void searchFiltersChildGroupsAndCleanResets() {
        EditWorkGroupActivity e = edit();
        search(e, "防汛");
        assertFalse(shows(e, "网格工作群"));
        assertTrue(shows(e, "防汛专项群"));
        // The clean button must restore the full child list, not just empty the input.
        click(e, R.id.search_cleanBtn);
        assertTrue(shows(e, "网格工作群") && shows(e, "防汛专项群"));
    }

    @Test public void dissolveAsksThenPostsTheDissolveEvent() {
        EditWorkGroupActivity e = edit();
        Events ev = new Events();
        EventBus.getDefault().register(ev);
        click(e, R.id.tv_editGroup_dissolveWorkGroup);
        // ShadowDialog returns the most recently shown dialog, which is the dissolve confirmation.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您是否要解散分组？", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
        assertEquals(1022, ev.got.get(0).getEventCode());
        // The dissolve event carries the group ID as its object.
        assertEquals("G4", ev.got.get(0).getObj());
        assertTrue(e.isFinishing());
    }

    @Test public void headImageNeedsPermissions() {
        EditWorkGroupActivity e = edit();
        click(e, R.id.iv_editGroup_headImg);
        assertEquals("选择图片请先开启存储和摄像头的权限", ShadowToast.getTextOfLatestToast());
        // Null confirms that no picker activity was started without the permissions.
        assertNull(shadowOf(e).getNextStartedActivity());
    }

    // ---- WorkGroupMemberActivity ----
    @Test public void workGroupMembersAreGroupedSearchedAndOpenAProfile() {
        workGroup();
        WorkGroupMemberActivity w = open(WorkGroupMemberActivity.class, new Intent(TestEnv.context(), WorkGroupMemberActivity.class));
        waitFor(w, "防汛专项群");
        assertTrue(shows(w, "网格工作群") && shows(w, "王五"));
        search(w, "李四");
        TestEnv.await(() -> !shows(w, "王五"));
        // The lookup starts at the list, because the search box itself now contains "李四" and a
        // search from the window root would match it first.
        row(w.findViewById(R.id.rv_groupMember_list), "李四").performClick();
        Intent u = next(w, UserDynamicActivity.class);
        assertEquals("M2", u.getStringExtra("ID"));
        // The default of true means the test passes only if the extra was explicitly set to false.
        assertFalse(u.getBooleanExtra("isMineDynamic", true));
    }

    @Test public void unknownWorkGroupToastsTheMessage() {
        workGroup().setGroupID("G404");
        open(WorkGroupMemberActivity.class, new Intent(TestEnv.context(), WorkGroupMemberActivity.class));
        awaitToast("分组不存在");
    }

    // ---- GroupMemberFragment: the "用户" page of the search results ----
    @Test public void userPageFindsMembersAndOpensTheirDynamics() {
        TestEnv.login("zhangsan", "123456");
        // the extras MainPageSearchFragment's search box puts
        SearchResultActivity r = open(SearchResultActivity.class, new Intent(TestEnv.context(), SearchResultActivity.class)
                .putExtra("type", new ArrayList<>(Arrays.asList("Dynamic", "User"))).putExtra("isJustShowDynamicList", true));
        EditText in = r.findViewById(R.id.search_et_input);
        in.setText("李四");
        // This mimics the keyboard search key instead of clicking the action icon.
        in.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        android.support.v4.view.ViewPager pager = r.findViewById(R.id.vp_search_content);
        pager.setCurrentItem(1);
        // For a page the pager already created, instantiateItem returns that existing fragment, so
        // its view can be polled.
        android.support.v4.app.Fragment users = (android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, 1);
        TestEnv.await(() -> users.getView() != null && find(users.getView(), "李四") != null);
        // Lookups stay inside this page so that the search box text is not matched.
        View page = users.getView();
        assertNull(find(page, "王五"));
        row(page, "李四").performClick();
        Intent u = next(r, UserDynamicActivity.class);
        assertEquals("M2", u.getStringExtra("ID"));
    }

    // ---- ContactMemberActivity ----
    @Test public void contactMemberShowsThePartyMemberAndInterviews() {
        // wangwu is no party member: the home page's "+" popup item 2 opens this screen
        NewMainActivity m = open(NewMainActivity.class, TestEnv.login("wangwu", "123456"));
        View home = m.getSupportFragmentManager().findFragmentByTag(cn.com.torvivex.rlinfoplatform.fragment.MainPageFragment.class.getName()).getView();
        home.findViewById(R.id.tv_main_addBtn).performClick();
        // Robolectric's latest PopupWindow is the "+" menu opened by the click above.
        shadowOf(m.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rl_pop_item2).performClick();
        ContactMemberActivity c = open(ContactMemberActivity.class, next(m, ContactMemberActivity.class));
        // The contact line and the interview line are waited for separately, each with its own
        // wait.
        waitFor(c, "联系党员：吴十");
        waitFor(c, "走访党员：吴十");
        assertTrue(shows(c, "已完成"));
        row(root(c), "走访党员：吴十").performClick();
        // The interview row passes its ID to InterviewResultActivity under "InterviewID".
        assertEquals("IV2", next(c, InterviewResultActivity.class).getStringExtra("InterviewID"));
    }

    @Test public void contactMemberWithoutHouseholdShowsNone() {
        TestEnv.login("zhangsan", "123456");
        ContactMemberActivity c = open(ContactMemberActivity.class, new Intent(TestEnv.context(), ContactMemberActivity.class));
        // For zhangsan the screen shows the empty text and no interview line.
        waitFor(c, "暂无联系党员");
        assertNull(find(root(c), "走访党员"));
    }
}
