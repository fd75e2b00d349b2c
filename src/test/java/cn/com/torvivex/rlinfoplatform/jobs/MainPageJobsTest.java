/*
 * Drives the main screen and the screens reached from it under Robolectric, checking what each
 * screen does after taps rather than how it is built. Most tests log in through TestEnv, build an
 * activity with Robolectric.buildActivity(...).setup(), and tap views. They then check the Intents
 * started, the dialogs and toasts shown, and the values left in MyConfig. Loads that finish later
 * are waited for with TestEnv.await on a view condition instead of being asserted at once. The
 * private helpers find fragments by tag, lay out lists so their rows exist, and count adapter
 * data, and they are shared by all the tests below.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.fragment.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Statics such as MyConfig and ButterKnife's debounce flag live on from one test to the next under
 * this runner, which is why setUp and settle bracket every test.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPageJobsTest {

    /** ButterKnife's click debounce is a static flag re-enabled by a posted runnable, which a test
     *  that ends before the looper runs it leaves off for every later test. */
    @After public void settle() {
        // JUnit runs @After methods even when an assertion in the test failed, so this call also
        // follows tests that stopped partway.
        TestEnv.settle();
    }

    /**
     * Runs before each test: TestEnv.setUp first, then the debounce flag is forced on, so the
     * first performClick in the test reaches its listener.
     */
    @Before public void setUp() throws Exception {
        TestEnv.setUp();
        // The flag is static, so the Field is taken from the class and written with a null
        // receiver; setAccessible lets the reflective write go through whatever access the field
        // declares.
        java.lang.reflect.Field on = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        on.setAccessible(true);
        on.setBoolean(null, true);
    }

    /**
     * Logs in with the given account and password and starts NewMainActivity with the Intent that
     * TestEnv.login returns. setup() carries the activity through create, start and resume, so it
     * is visible and its fragments are attached when this returns.
     */
    private static NewMainActivity main(String user) {
        Intent next = TestEnv.login(user, "123456");
        return Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
    }

    /**
     * Fragments are found by a tag equal to their class's full name. A fragment added under
     * another tag gives null, the cast passes null through, and the callers' getView() then throws
     * NullPointerException.
     */
    private static <T extends Fragment> T frag(NewMainActivity a, Class<T> c) {
        return c.cast(a.getSupportFragmentManager().findFragmentByTag(c.getName()));
    }

    /**
     * Waits until the menu container has more than one child, meaning the tiles were added after
     * the load. Callers then index tiles by position, and in the tests below the last child is the
     * "more" tile.
     */
    private static ViewGroup homeMenu(NewMainActivity a) {
        ViewGroup menu = frag(a, MainPageFragment.class).getView().findViewById(R.id.ll_main_module);
        TestEnv.await(() -> menu.getChildCount() > 1);
        return menu;
    }

    /** Taps the "更多" of the home list's community section (MainPageFragment's list head). */
    static void communityMore(NewMainActivity a) {
        ((android.support.design.widget.TabLayout) a.findViewById(R.id.tb_main_tab)).getTabAt(0).select();
        // The condition is already true, so nothing is checked here; the call is kept for whatever
        // TestEnv.await runs before it tests its condition, ahead of the title lookup.
        TestEnv.await(() -> true);
        // Finds the view whose text is the community module's name. It then taps the "more" button
        // found in that view's parent, the head row the title sits in. If that parent has no
        // tv_main_more, findViewById returns null and the click throws.
        View title = GroupChatJobsTest.find(frag(a, MainPageFragment.class).getView(), cn.com.torvivex.rlinfoplatform.utils.ProjectDifferenceManager.getCommunityModuleName());
        ((View) title.getParent()).findViewById(R.id.tv_main_more).performClick();
    }

    /**
     * Reads a home tile's label; a view without tv_menu_name makes this throw
     * NullPointerException.
     */
    private static String name(View menuItem) {
        return ((TextView) menuItem.findViewById(R.id.tv_menu_name)).getText().toString();
    }

    /**
     * Each call takes one Intent off the shadow's queue of started activities, so two calls for a
     * single start fail on the second with "nothing started". Comparing the component's class name
     * checks the explicit target of the Intent.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Assumes the latest dialog puts its text in the platform's message id, as AlertDialog does;
     * with no dialog shown, or another layout, this throws.
     */
    private static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * measure(0, 0) passes UNSPECIFIED specs. Laying out into a 1000 by 3000 box makes the layout
     * manager bind the rows that fit in that height. A position beyond it gets no view, and
     * findViewByPosition returns null.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 3000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    /** The rows of data, not counting the list's empty view (an item of its own). */
    private static int rows(RecyclerView rv) {
        // Counts the adapter's data list, so header, footer and empty views that BaseQuickAdapter
        // adds do not change the number; a list with another adapter type throws
        // ClassCastException.
        return ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().size();
    }

    /**
     * childId 0 taps the whole row, which fires the item click; any other id taps that child and
     * fires its own listener. The row is laid out through row first, or the lookup would return
     * null.
     */
    private static void clickRecyclerItem(RecyclerView rv, int pos, int childId) {
        View item = row(rv, pos);
        (childId == 0 ? item : item.findViewById(childId)).performClick();
    }

    // ---- NewMainActivity ------------------------------------------------------------------

    @Test public void tabsSwitchBetweenHomeSearchAndNotices() {
        // Tab 3 shows the notices and tab 2 the search page. The tabs swap by hiding and showing
        // fragments that stay added, which is why isHidden is what is checked.
        NewMainActivity a = main("zhangsan");
        TabLayout tabs = a.findViewById(R.id.tb_main_tab);
        assertFalse(frag(a, MainPageFragment.class).isHidden());
        tabs.getTabAt(3).select();
        // The switch is awaited rather than asserted at once, so a fragment transaction committed
        // after select() still counts.
        TestEnv.await(() -> !frag(a, MainPageNotifyFragment.class).isHidden());
        assertTrue(frag(a, MainPageFragment.class).isHidden());
        tabs.getTabAt(2).select();
        TestEnv.await(() -> !frag(a, MainPageSearchFragment.class).isHidden());
    }

    @Test public void aPendingAccountIsStoppedAtTheCommunityTabs() {
        // This account is one whose registration is still under review. Selecting the notices tab
        // must show the review dialog and leave the notices fragment hidden.
        NewMainActivity a = main("zhaoliu");
        ((TabLayout) a.findViewById(R.id.tb_main_tab)).getTabAt(3).select();
        assertEquals("您的账号正在审核中", dialogMessage());
        assertTrue(frag(a, MainPageNotifyFragment.class).isHidden());
    }

    @Test public void anOlderAppIsOfferedTheUpdate() throws Exception {
        NewMainActivity a = main("zhangsan");
        // Lowering the simulated package's versionCode to 0 makes the installed app count as older
        // than the version checkVersion compares against.
        shadowOf(a.getPackageManager()).getInternalMutablePackageInfo(a.getPackageName()).versionCode = 0;
        // Clears earlier dialogs so the await below only passes once the update dialog itself is
        // shown.
        ShadowDialog.reset();
        NewMainActivity.checkVersion(a);
        TestEnv.await(() -> ShadowDialog.getLatestDialog() != null);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(View.VISIBLE, d.findViewById(R.id.btn_no_updata).getVisibility());
        assertNotNull(d.findViewById(R.id.btn_updata));
    }

    @Test public void communityMoreOpensTheUsersSocialGroup() {
        NewMainActivity a = main("zhangsan");
        // Drops the Intents started while logging in and loading, so next() sees only the one
        // caused by the tap.
        shadowOf(a).clearNextStartedActivities();
        communityMore(a);
        // The groupId extra must equal the group of the logged-in user, read from
        // MyConfig.userLogin after login.
        assertEquals(MyConfig.userLogin.GroupID, next(a, SocialGroupActivity.class).getStringExtra("groupId"));
    }

    @Test public void backTwiceLeavesTheApp() {
        NewMainActivity a = main("zhangsan");
        // onKeyDown is called directly with a BACK down event, so only the activity's own key
        // handler runs. The first press just toasts and keeps the activity; the second finishes
        // it.
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        a.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertTrue(a.isFinishing());
        // Leaving also resets the stored user id to an empty string.
        assertEquals("", MyConfig.appUserID);
    }

    // ---- MainPageFragment -----------------------------------------------------------------

    @Test public void homePageShowsMenusNewsStripAndFeed() {
        NewMainActivity a = main("zhangsan");
        ViewGroup menu = homeMenu(a);
        assertEquals(6, menu.getChildCount());   // five menus and "more"
        // Tiles follow the user's menu order from the server, so the first tile's label is fixed
        // by the data this account gets.
        assertEquals("我想知道", name(menu.getChildAt(0)));
        View v = frag(a, MainPageFragment.class).getView();
        RecyclerView feed = v.findViewById(R.id.rv_main_list);
        // The feed is checked only for a minimum count of adapter items, then the strip above it
        // for at least one item.
        TestEnv.await(() -> feed.getAdapter().getItemCount() >= 3);
        assertEquals("通知公告", ((TextView) v.findViewById(R.id.tv_main_headTitle)).getText().toString());
        RecyclerView strip = v.findViewById(R.id.rv_main_headList);
        assertTrue(strip.getAdapter().getItemCount() > 0);
    }

    @Test public void menuTilesOpenTheirModules() {
        NewMainActivity a = main("zhangsan");
        ViewGroup menu = homeMenu(a);
        // Each tap starts one activity, which next() takes off the queue before the following tap.
        // Tile 1 is checked by its target class only. Tile 5, the last of six, opens the menu
        // editor.
        menu.getChildAt(0).performClick();
        assertEquals("我想知道", next(a, WantToKnowActivity.class).getStringExtra("title"));
        menu.getChildAt(1).performClick();
        next(a, WorkGuideActivity.class);
        menu.getChildAt(5).performClick();
        next(a, ModifyHomeMenuActivity.class);
    }

    @Test public void moreMenuIsOnlyForTheUsersOwnDepartment() {
        NewMainActivity a = main("zhangsan");
        ViewGroup menu = homeMenu(a);
        // Only MyConfig.currDeptID is changed, without going through the picker. The assertions
        // require that this alone is enough for the tap to be refused.
        MyConfig.currDeptID = "D3";
        shadowOf(a).clearNextStartedActivities();
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        assertEquals("非本部门人员不能查看更多", dialogMessage());
        // A refused tap must start no activity at all.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test public void carouselStripAndPopupOpenWebPages() {
        NewMainActivity a = main("zhangsan");
        homeMenu(a);
        View v = frag(a, MainPageFragment.class).getView();
        android.support.v4.view.ViewPager pager = v.findViewById(R.id.vp_main);
        // The pager is laid out into a 1000 by 400 box so that its first page has a view to click.
        pager.measure(0, 0);
        pager.layout(0, 0, 1000, 400);
        pager.getChildAt(0).performClick();
        Intent web = next(a, HybridWebViewActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("/Static/qlt/news1.html"));
        // The web activity is built from the very Intent that was started, to check that its
        // WebView loads exactly that url.
        HybridWebViewActivity page = Robolectric.buildActivity(HybridWebViewActivity.class, web).setup().get();
        assertEquals(web.getStringExtra("url"), shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_web)).getLastLoadedUrl());

        // Taps row 0 of the news strip as a whole row.
        clickRecyclerItem(v.findViewById(R.id.rv_main_headList), 0, 0);
        assertTrue(next(a, HybridWebViewActivity.class).getStringExtra("url").endsWith("/Static/qlt/info1.html"));

        // The add button opens a PopupWindow, read back through the application shadow. Its
        // rl_pop_item5 entry opens a web page whose url carries isMainPage=true and the logged-in
        // user's appUserID, which is U1 for this account.
        v.findViewById(R.id.tv_main_addBtn).performClick();
        android.widget.PopupWindow pop = shadowOf(a.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.rl_pop_item5).performClick();
        assertTrue(next(a, HybridWebViewActivity.class).getStringExtra("url").startsWith(
                cn.com.torvivex.rlinfoplatform.http.RequestApi.WEB_HOST_PORT + "/#/ResponseProblem?isMainPage=true&appUserID=U1"));
    }

    @Test public void pickingADepartmentReloadsTheHomePageForIt() {
        NewMainActivity a = main("zhangsan");
        homeMenu(a);
        View v = frag(a, MainPageFragment.class).getView();
        // The right toolbar area starts the department tree for a result. The tree is built from
        // that Intent, and its result is handed back with receiveResult, the way the system
        // delivers it.
        v.findViewById(R.id.toolbar_right_layout).performClick();
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        SelectDepartTreeActivity tree = Robolectric.buildActivity(SelectDepartTreeActivity.class, pick).setup().get();
        RecyclerView rv = tree.findViewById(R.id.rl_type_select);
        TestEnv.await(() -> rv.getAdapter() != null);
        ((ViewGroup) row(rv, 2)).getChildAt(1).performClick();   // 西街村
        // Confirming through the right toolbar image sets the result code and Intent read below.
        tree.getRightImgView().performClick();
        shadowOf(a).receiveResult(pick, shadowOf(tree).getResultCode(), shadowOf(tree).getResultIntent());
        // Handling the result stores the picked department's id, D3, and shows its name in the
        // toolbar.
        assertEquals("D3", MyConfig.currDeptID);
        assertEquals("西街村", ((TextView) v.findViewById(R.id.toolbar_right_smallText)).getText().toString());
        ViewGroup menu = v.findViewById(R.id.ll_main_module);
        // Emptying the menu first means the await below passes only when the home page rebuilds
        // the menu for D3, not because of tiles left from the earlier load.
        menu.removeAllViews();
        TestEnv.await(() -> menu.getChildCount() > 1);   // reloaded for the picked department
    }

    /**
     * Taps the scan button, looks for the CaptureActivity start among the for-result starts, and
     * answers it with a scan result of the given type and text. It returns the capture Intent, or
     * null when no capture screen was started, as with the camera denied.
     */
    private static Intent scan(NewMainActivity a, int type, String text) {
        View v = frag(a, MainPageFragment.class).getView();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();   // lets ButterKnife take the next tap
        v.findViewById(R.id.iv_toolbar_scan).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult s = shadowOf(a).getNextStartedActivityForResult();
        String capture = com.uuzuche.lib_zxing.activity.CaptureActivity.class.getName();
        while (s != null && (s.intent.getComponent() == null || !capture.equals(s.intent.getComponent().getClassName())))
            s = shadowOf(a).getNextStartedActivityForResult();   // earlier ones (permission requests)
        // Reaching the end of the queue without a capture start means the tap never opened the
        // scanner.
        if (s == null) return null;
        // Clears ordinary starts so the activity started while handling the result is the next one
        // seen.
        shadowOf(a).clearNextStartedActivities();
        // result_type and result_string are the extras the scanner returns. In the tests below,
        // type 1 carries decoded text and type 2 is the unreadable case.
        shadowOf(a).receiveResult(s.intent, Activity.RESULT_OK, new Intent().putExtra("result_type", type).putExtra("result_string", text));
        return s.intent;
    }

    /**
     * Builds a code url in the app's own format, for example ourCode("Login&lgToken=LG9") gives
     * HOST_PORT + "/qr/" + PROJECT_ID + "?QrCodeType=Login&lgToken=LG9".
     */
    private static String ourCode(String query) {
        return cn.com.torvivex.rlinfoplatform.http.RequestApi.HOST_PORT + "/qr/" + cn.com.torvivex.rlinfoplatform.http.RequestApi.PROJECT_ID + "?QrCodeType=" + query;
    }

    @Test public void scanningOurCodesOpensWebLoginApprovalAndEventCheckin() {
        NewMainActivity a = main("zhangsan");
        // The camera permission is granted up front so the scan button goes straight to the
        // capture screen.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        scan(a, 1, ourCode("Login&lgToken=LG9"));
        // The login approval screen is awaited instead of read at once, so a start made later,
        // after the code is handled, still counts.
        TestEnv.await(() -> shadowOf(a).peekNextStartedActivity() != null);
        // The lgToken value from the code is passed on as the ID extra.
        assertEquals("LG9", next(a, WebLoginAuthorizeActivity.class).getStringExtra("ID"));
        scan(a, 1, ourCode("ActivityCheckin&id=E1"));
        assertEquals("E1", next(a, EventDetailActivity.class).getStringExtra("id"));
        scan(a, 1, ourCode("ActivityCheckin&id=E1&from="));   // a parameter with an empty value
        assertEquals("E1", next(a, EventDetailActivity.class).getStringExtra("id"));
    }

    @Test public void scanningNeedsTheCameraAndRejectsForeignOrUnreadableCodes() {
        NewMainActivity a = main("zhangsan");
        shadowOf(a.getApplication()).denyPermissions(android.Manifest.permission.CAMERA);
        // With the camera denied no capture screen starts, so scan returns null and a toast asks
        // for the permission.
        assertNull(scan(a, 1, ""));
        assertEquals("请先开启摄像头权限", ShadowToast.getTextOfLatestToast());
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        // A url outside the app's format is refused with a toast naming whom codes must belong to.
        scan(a, 1, "http://example.org/qr?x=1");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("此二维码不属于"));
        // Type 2 with no text must give the parse failure toast.
        scan(a, 2, null);
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test public void feedOpensAPostAndLikesIt() {
        NewMainActivity a = main("zhangsan");
        homeMenu(a);
        RecyclerView feed = frag(a, MainPageFragment.class).getView().findViewById(R.id.rv_main_list);
        TestEnv.await(() -> feed.getAdapter().getItemCount() >= 3);
        // Row 1 holds the post with ID D102; tapping the whole row opens its detail.
        clickRecyclerItem(feed, 1, 0);
        assertEquals("D102", next(a, DynamicDetailActivity.class).getStringExtra("ID"));
        // Tapping the like count likes the post, and the count text turns to "1" after the answer.
        // The row is looked up again at each check, since rebinding can give it a new view.
        clickRecyclerItem(feed, 1, R.id.tv_main_likeCount);
        TestEnv.await(() -> "1".equals(((TextView) feed.getLayoutManager().findViewByPosition(1).findViewById(R.id.tv_main_likeCount)).getText().toString()));
    }

    // ---- ModifyHomeMenuActivity -----------------------------------------------------------

    private static int menuPos(RecyclerView list, String code) {
        // Returns the adapter index of the first item that is not a header and whose menu Code
        // matches, or -1. Headers are skipped before m.t is read. The index counts headers, so it
        // can be used directly as a row position.
        java.util.List<?> data = ((cn.com.torvivex.rlinfoplatform.adapter.HomeMenuSectionAdapter) list.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            cn.com.torvivex.rlinfoplatform.beans.HomeMenuSection m = (cn.com.torvivex.rlinfoplatform.beans.HomeMenuSection) data.get(i);
            if (!m.isHeader && code.equals(m.t.Code)) return i;
        }
        return -1;
    }

    @Test public void editingTheMenuSavesTheNewOrderAndRebuildsTheHomePage() {
        NewMainActivity a = main("wangwu");
        ViewGroup menu = homeMenu(a);
        // The last tile is "more", which opens the editor.
        menu.getChildAt(menu.getChildCount() - 1).performClick();
        // The editor is built from the Intent the tile started, so it gets whatever extras the
        // home page sends.
        ModifyHomeMenuActivity m = Robolectric.buildActivity(ModifyHomeMenuActivity.class, next(a, ModifyHomeMenuActivity.class)).setup().get();
        RecyclerView list = m.findViewById(R.id.rv_home_menu);
        TestEnv.await(() -> list.getAdapter().getItemCount() > 0);
        assertEquals(7, menuPos(list, "LegalService"));   // header, five home menus, "其他应用" header, then 法律服务
        // The right toolbar image puts the list in edit mode, where tv_menu_operation moves a menu
        // between the two sections.
        m.getRightImgView().performClick();
        clickRecyclerItem(list, 7, R.id.tv_menu_operation);   // 法律服务: 其他应用 -> 我的应用
        // Moved to the end of the home section, it sits at 6: the header, the five home menus,
        // then it, with the other-apps header now after it.
        assertEquals(6, menuPos(list, "LegalService"));
        TextView editText = m.findViewById(R.id.toolbar_right_smallText);
        // "完成" ignores taps within a second of "编辑" (NoDoubleClickListener, on the wall clock)
        TestEnv.await(() -> { if ("完成".contentEquals(editText.getText())) m.getRightImgView().performClick(); return "编辑".contentEquals(editText.getText()); });
        // Saving rebuilds the home menu with six menus plus "more", seven tiles. The moved one is
        // at 5, just before "more".
        TestEnv.await(() -> menu.getChildCount() == 7);
        assertEquals("法律服务", name(menu.getChildAt(5)));
        // A second editor built with no extras must read back the saved order, so the new order
        // outlives the first editor.
        ModifyHomeMenuActivity again = Robolectric.buildActivity(ModifyHomeMenuActivity.class).setup().get();
        RecyclerView saved = again.findViewById(R.id.rv_home_menu);
        TestEnv.await(() -> saved.getAdapter().getItemCount() > 0);
        assertEquals(6, menuPos(saved, "LegalService"));
        // Outside edit mode a tap on the tile's layout opens the module itself.
        clickRecyclerItem(saved, 6, R.id.ll_menu_layout);
        next(again, LegalServiceActivity_.class);
    }

    // ---- search tab and notices -----------------------------------------------------------

    @Test public void searchTabShowsTheUsersTagsAndOpensTheSearchPage() {
        NewMainActivity a = main("zhangsan");
        ((TabLayout) a.findViewById(R.id.tb_main_tab)).getTabAt(2).select();
        View v = frag(a, MainPageSearchFragment.class).getView();
        TestEnv.await(() -> !frag(a, MainPageSearchFragment.class).isHidden());
        // One search tab for each entry in the user's Tab list from login.
        assertEquals(MyConfig.userLogin.Tab.size(), ((TabLayout) v.findViewById(R.id.tl_search_tabs)).getTabCount());
        shadowOf(a).clearNextStartedActivities();
        // Tapping the input does not search in place; it opens SearchResultActivity with
        // isJustShowDynamicList set.
        v.findViewById(R.id.search_et_input).performClick();
        assertTrue(next(a, SearchResultActivity.class).getBooleanExtra("isJustShowDynamicList", false));
    }

    @Test public void noticesShowUnreadDotsAndMarkAllRead() {
        NewMainActivity a = main("zhangsan");
        // The unread dot sits in the notices tab's custom view. It must show before the tab is
        // ever opened.
        View dot = ((TabLayout) a.findViewById(R.id.tb_main_tab)).getTabAt(3).getCustomView().findViewById(R.id.iv_right_point);
        TestEnv.await(() -> dot.getVisibility() == View.VISIBLE);
        ((TabLayout) a.findViewById(R.id.tb_main_tab)).getTabAt(3).select();
        MainPageNotifyFragment n = frag(a, MainPageNotifyFragment.class);
        TestEnv.await(() -> !n.getChildFragmentManager().getFragments().isEmpty());   // the pager fills on layout
        // Fragment 0 of the notices pager holds the list of system notices.
        RecyclerView system = n.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_recycler_list);
        TestEnv.await(() -> rows(system) == 1);
        // The right toolbar image marks every notice read, which hides the tab's dot and shows a
        // toast.
        n.getRightImgView().performClick();
        TestEnv.await(() -> dot.getVisibility() == View.GONE);
        assertEquals("已全部标记为已读", ShadowToast.getTextOfLatestToast());
    }

    @Test public void agreeingToAFriendRequestFromTheNoticesUpdatesTheRow() {
        NewMainActivity a = main("zhangsan");
        ((TabLayout) a.findViewById(R.id.tb_main_tab)).getTabAt(3).select();
        MainPageNotifyFragment n = frag(a, MainPageNotifyFragment.class);
        TestEnv.await(() -> !n.getChildFragmentManager().getFragments().isEmpty());
        RecyclerView system = n.getChildFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv_recycler_list);
        TestEnv.await(() -> rows(system) == 1);
        // The button in the row opens a dialog, and rb_identity0 is the choice that accepts the
        // request.
        clickRecyclerItem(system, 0, R.id.tv_chatSession_btn);
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_identity0).performClick();
        // The row is fetched again at each check because its text changes only after the answer
        // comes back.
        TestEnv.await(() -> "已接受好友申请".contentEquals(((TextView) row(system, 0).findViewById(R.id.tv_chatSession_content)).getText()));
        // assertNotEquals against VISIBLE lets the button and the new mark be either GONE or
        // INVISIBLE after accepting.
        assertNotEquals(View.VISIBLE, row(system, 0).findViewById(R.id.tv_chatSession_btn).getVisibility());
        assertNotEquals(View.VISIBLE, row(system, 0).findViewById(R.id.iv_notify_isNewNotify).getVisibility());
    }

    @Test public void likeNoticesOpenThePostOnItsLikesAndTurnRead() {
        NewMainActivity a = main("wangwu");
        ((TabLayout) a.findViewById(R.id.tb_main_tab)).getTabAt(3).select();
        View n = frag(a, MainPageNotifyFragment.class).getView();
        // Item 1 of the pager adapter is the likes list. The test then waits for this same
        // instance's view, so it passes only if getItem hands back the fragment the pager shows
        // rather than a new one.
        Fragment likes = ((cn.com.torvivex.rlinfoplatform.adapter.VoiceNotifyAdapter) ((android.support.v4.view.ViewPager) n.findViewById(R.id.vp_voice_content)).getAdapter()).getItem(1);
        // The badge on the likes tab must show before the list is opened.
        View badge = ((TabLayout) n.findViewById(R.id.tl_voice_tabs)).getTabAt(1).getCustomView().findViewById(R.id.tv_tab_badge);
        TestEnv.await(() -> likes.getView() != null && badge.getVisibility() == View.VISIBLE);
        RecyclerView list = likes.getView().findViewById(R.id.rv_accent_dynamicList);
        TestEnv.await(() -> rows(list) > 0);
        clickRecyclerItem(list, 0, 0);
        Intent open = next(a, DynamicDetailActivity.class);
        assertEquals("D102", open.getStringExtra("ID"));
        assertEquals("11", open.getStringExtra("type"));   // opens on the likes
        // Opening the notice clears its new mark in the row.
        assertNotEquals(View.VISIBLE, row(list, 0).findViewById(R.id.iv_notify_isNewNotify).getVisibility());
    }

    // ---- public information ---------------------------------------------------------------

    @Test public void wantToKnowListsInfoByTabAndOpensItemsAndProjects() {
        WantToKnowActivity w = Robolectric.buildActivity(WantToKnowActivity.class, new Intent().putExtra("title", "我想知道")).setup().get();
        android.support.v4.view.ViewPager vp = w.findViewById(R.id.vp_info);
        // Two tabs come from the default subscriptions; subscribingAMenuAddsItsTab expects three
        // after adding one.
        TestEnv.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        // The first fragment in the activity's manager is taken as the first tab's list.
        InfoDyamicfragment f = (InfoDyamicfragment) w.getSupportFragmentManager().getFragments().get(0);
        android.widget.ListView list = f.getView().findViewById(R.id.lv_infoList);
        TestEnv.await(() -> list.getAdapter().getCount() >= 3);
        // performItemClick is given no view. Position 1 is the first row after the list's head.
        list.performItemClick(null, 1, 0);
        assertTrue(next(w, HybridWebViewActivity.class).getStringExtra("url").endsWith("info1.html"));
        // Position 2 is an entry of another kind: it opens ProjectInfoListActivity with its infoID
        // instead of a web page.
        list.performItemClick(null, 2, 0);
        Intent project = next(w, ProjectInfoListActivity.class);
        assertEquals("I3", project.getStringExtra("infoID"));
        ProjectInfoListActivity p = Robolectric.buildActivity(ProjectInfoListActivity.class, project).setup().get();
        RecyclerView items = p.findViewById(R.id.lv_projectList);
        TestEnv.await(() -> rows(items) >= 1);
        clickRecyclerItem(items, 0, 0);
        assertTrue(next(p, HybridWebViewActivity.class).getStringExtra("url").endsWith("info4.html"));
    }

    @Test public void subscribingAMenuAddsItsTab() {
        TestEnv.login("wangwu", "123456");
        WantToKnowActivity w = Robolectric.buildActivity(WantToKnowActivity.class, new Intent().putExtra("title", "我想知道")).setup().get();
        android.support.v4.view.ViewPager vp = w.findViewById(R.id.vp_info);
        TestEnv.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        // Opens the subscription menu; the third dynamic menu is then ticked and the grid itself
        // tapped to close the menu.
        w.findViewById(R.id.tv_open_menu).performClick();
        ViewGroup grid = w.findViewById(R.id.fl_subscription);
        TextView topic = grid.findViewById(R.id.tv_dynamicMenu_3);
        assertEquals("专题讨论", topic.getText().toString());
        topic.performClick();
        grid.performClick();
        // Advances the main looper a second so delayed work started by closing the menu runs,
        // which includes starting this screen again.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        WantToKnowActivity again = Robolectric.buildActivity(WantToKnowActivity.class, next(w, WantToKnowActivity.class)).setup().get();
        android.support.v4.view.ViewPager vp2 = again.findViewById(R.id.vp_info);
        // The restarted screen must show three tabs, one more than before.
        TestEnv.await(() -> vp2.getAdapter() != null && vp2.getAdapter().getCount() == 3);
    }

    @Test public void searchingInfoFindsItKeepsHistoryAndOpensTheResult() {
        WantToKnowActivity w = Robolectric.buildActivity(WantToKnowActivity.class, new Intent().putExtra("title", "我想知道")).setup().get();
        // The right toolbar image opens the search page, built from the started Intent.
        w.getRightImgView().performClick();
        SearchInfoPublicActivity s = Robolectric.buildActivity(SearchInfoPublicActivity.class, next(w, SearchInfoPublicActivity.class)).setup().get();
        ((android.support.v7.widget.SearchView) s.findViewById(R.id.search_et_input)).setQuery("防汛", true);
        RecyclerView results = s.findViewById(R.id.rv_searchInfo_resultList);
        TestEnv.await(() -> rows(results) >= 1);
        clickRecyclerItem(results, 0, 0);
        assertTrue(next(s, HybridWebViewActivity.class).getStringExtra("url").endsWith("info1.html"));
        // Tapping the input again shows the history, which must now hold the query just searched.
        s.findViewById(R.id.search_et_input).performClick();
        RecyclerView history = s.findViewById(R.id.rv_history_list);
        assertTrue(history.getAdapter().getItemCount() >= 1);
    }

    @Test public void infoAndLearningListsOpenTheirItems() {
        TestEnv.login("zhangsan", "123456");
        InfoListActivity info = Robolectric.buildActivity(InfoListActivity.class).setup().get();
        android.widget.ListView l1 = info.findViewById(R.id.lv_info_list);
        // The info list is only checked to load; in the learning list, position 1 is opened.
        TestEnv.await(() -> l1.getAdapter().getCount() >= 3);
        WantToLearnActivity learn = Robolectric.buildActivity(WantToLearnActivity.class).setup().get();
        android.widget.ListView l2 = learn.findViewById(R.id.lv_to_learn);
        TestEnv.await(() -> l2.getAdapter().getCount() >= 3);
        l2.performItemClick(null, 1, 0);
        Intent web = next(learn, HybridWebViewActivity.class);
        assertTrue(web.getStringExtra("url").endsWith("learn3.html"));
    }

    @Test public void questionnaireShowsAndRequiresEveryAnswer() {
        TestEnv.login("zhangsan", "123456");
        // isRead 0 opens the questionnaire as not yet answered, so the submit action text is
        // shown.
        QuestionInfoActivity q = Robolectric.buildActivity(QuestionInfoActivity.class, new Intent().putExtra("id", "V1").putExtra("isRead", 0)).setup().get();
        TextView title = q.findViewById(R.id.tv_options_head_title);
        TestEnv.await(() -> "村道改造意见征集".contentEquals(title.getText()));
        assertEquals(View.VISIBLE, q.findViewById(R.id.tv_action_text).getVisibility());
        // Submitting with no option chosen is refused with the toast_question string.
        q.findViewById(R.id.ll_actionbar_right).performClick();
        assertEquals(q.getString(R.string.toast_question), ShadowToast.getTextOfLatestToast());
    }

    @Test public void aRefusedQuestionnaireSubmitKeepsTheScreenOpen() {
        TestEnv.login("zhangsan", "123456");
        QuestionInfoActivity[] q = new QuestionInfoActivity[2];   // the same questionnaire open twice
        for (int i = 0; i < 2; i++) {
            QuestionInfoActivity s = q[i] = Robolectric.buildActivity(QuestionInfoActivity.class, new Intent().putExtra("id", "V1").putExtra("isRead", 0)).setup().get();
            TestEnv.await(() -> "村道改造意见征集".contentEquals(((TextView) s.findViewById(R.id.tv_options_head_title)).getText()));
            android.widget.ListView lv = s.findViewById(R.id.lv_question_info);
            // Lays the ListView out so its rows have views; child 1 holds the question whose first
            // option is tapped.
            lv.measure(0, 0);
            lv.layout(0, 0, 1000, 3000);
            // The option views sit in the first child of fl_study_option.
            ViewGroup options = (ViewGroup) ((ViewGroup) lv.getChildAt(1).findViewById(R.id.fl_study_option)).getChildAt(0);
            options.getChildAt(0).performClick();   // 水泥路面
        }
        // The first copy's submit is accepted: it finishes with RESULT_OK.
        q[0].findViewById(R.id.ll_actionbar_right).performClick();
        TestEnv.await(q[0]::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(q[0]).getResultCode());
        // The second copy submits the same questionnaire again and is refused. It must stay open
        // and not set RESULT_OK.
        q[1].findViewById(R.id.ll_actionbar_right).performClick();
        TestEnv.await(() -> "您已提交过该问卷".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(q[1].isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(q[1]).getResultCode());
    }

    // ---- work guides ----------------------------------------------------------------------

    @Test public void workGuidesListByCategoryFilterAndOpen() {
        NewMainActivity a = main("zhangsan");
        homeMenu(a).getChildAt(1).performClick();
        WorkGuideActivity g = Robolectric.buildActivity(WorkGuideActivity.class, next(a, WorkGuideActivity.class)).setup().get();
        android.support.v4.view.ViewPager vp = g.findViewById(R.id.vp_work_guide_page);
        TestEnv.await(() -> vp.getAdapter().getCount() == 3);
        Fragment all = ((android.support.v4.app.FragmentPagerAdapter) vp.getAdapter()).getItem(0);   // 全部事项
        TestEnv.await(() -> all.getView() != null);
        android.widget.ListView list = all.getView().findViewById(R.id.lv_work_guide_list);
        TestEnv.await(() -> list.getAdapter().getCount() == 2);   // district-level guides start filtered out
        // Tapping the district filter brings the district-level guide into the list, giving three
        // entries.
        g.findViewById(R.id.tv_guideList_district).performClick();
        TestEnv.await(() -> list.getAdapter().getCount() == 3);
        list.performItemClick(null, 0, 0);
        // Guides open for a result, so the Intent is read from the for-result queue rather than
        // through next().
        Intent open = shadowOf(g).getNextStartedActivityForResult().intent;
        assertEquals(WorkGuideWebViewActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getStringExtra("url").endsWith("guide1.html"));
        WorkGuideWebViewActivity w = Robolectric.buildActivity(WorkGuideWebViewActivity.class, open).setup().get();
        android.widget.Button apply = w.findViewById(R.id.btn_workGuide_submit);
        apply.performClick();                                          // 我要办理
        // After the success toast the button is relabeled and disabled, and the screen's result is
        // RESULT_OK.
        TestEnv.await(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已提交", apply.getText().toString());
        assertFalse(apply.isEnabled());
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
    }

    @Test public void searchingWorkGuidesFindsByName() {
        TestEnv.login("zhangsan", "123456");
        // SearchWorkGuideActivity_ is the class that is built and searched through.
        SearchWorkGuideActivity_ s = Robolectric.buildActivity(SearchWorkGuideActivity_.class).setup().get();
        ((android.support.v7.widget.SearchView) s.findViewById(R.id.search_et_input)).setQuery("身份证", true);
        RecyclerView results = s.findViewById(R.id.rv_searchInfo_resultList);
        // rows counts data only, so one result is enough whatever head or empty view the list has.
        TestEnv.await(() -> rows(results) >= 1);
        clickRecyclerItem(results, 0, 0);
        assertTrue(next(s, WorkGuideWebViewActivity.class).getStringExtra("url").endsWith("guide2.html"));
    }

    @Test public void myGuidesOpenTheirDetail() {
        TestEnv.login("zhangsan", "123456");
        MyGuideListActivity l = Robolectric.buildActivity(MyGuideListActivity.class).setup().get();
        RecyclerView list = l.findViewById(R.id.rv_recycler_list);
        // Here the adapter's item count is used, one guide in this account's list.
        TestEnv.await(() -> list.getAdapter().getItemCount() == 1);
        clickRecyclerItem(list, 0, 0);
        // The detail opens for a result, so its Intent comes from the for-result queue.
        Intent open = shadowOf(l).getNextStartedActivityForResult().intent;
        MyWorkGuideInfoActivity d = Robolectric.buildActivity(MyWorkGuideInfoActivity.class, open).setup().get();
        TextView info = d.findViewById(R.id.tv_myGuide_info);
        TestEnv.await(() -> info.getText().toString().contains("证件已办好"));
    }

    @Test public void doWorkDetailShowsTheReply() {
        TestEnv.login("zhangsan", "123456");
        // Opened by id alone; the reply text is awaited because it arrives after the load.
        DoworkDetailActivity d = Robolectric.buildActivity(DoworkDetailActivity.class, new Intent().putExtra("id", "DW1")).setup().get();
        TextView info = d.findViewById(R.id.tv_dowork_info);
        TestEnv.await(() -> info.getText().toString().contains("已办理"));
    }

    @Test public void selectTypeReturnsThePickedType() {
        TestEnv.login("zhangsan", "123456");
        // The selectTypeTag extra chooses which type list is loaded, and two types are expected
        // for dowork_type.
        SelectTypeActivity s = Robolectric.buildActivity(SelectTypeActivity.class, new Intent().putExtra("selectTypeTag", "dowork_type")).setup().get();
        android.widget.ListView list = s.findViewById(R.id.lv_type_select);
        TestEnv.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Picking position 1 puts that type's id, DT2, in the result Intent as selectIDTag.
        list.performItemClick(null, 1, 0);
        assertEquals("DT2", shadowOf(s).getResultIntent().getStringExtra("selectIDTag"));
    }

    // ---- hybrid web pages -----------------------------------------------------------------

    private static HybridWebViewActivity web(String url) {
        // Opens a hybrid web screen on the url with a fixed title, which the page's setInfo can
        // later replace.
        return Robolectric.buildActivity(HybridWebViewActivity.class, new Intent().putExtra("url", url).putExtra("title", "页")).setup().get();
    }

    @Test public void pageDrivesTitleToastAndStoredValues() {
        TestEnv.login("zhangsan", "123456");
        HybridWebViewActivity h = web(cn.com.torvivex.rlinfoplatform.http.RequestApi.WEB_HOST_PORT + "/#/VoteList");
        // JavascriptInterface is an inner class, so it is created on the activity with h.new. Its
        // methods are called directly, each with a JSON string, as the page's script would call
        // them.
        HybridWebViewActivity.JavascriptInterface js = h.new JavascriptInterface();
        js.setInfo("{\"title\":\"投票\",\"isShowNavigationView\":true,\"pageID\":\"P1\"}");
        TestEnv.await(() -> true);
        assertEquals("投票", ((TextView) h.findViewById(R.id.tv_hybridWeb_toolbarTitle)).getText().toString());
        // mode 1 with a message shows that message as a toast.
        js.showToast("{\"mode\":1,\"message\":\"已保存\"}");
        assertEquals("已保存", ShadowToast.getTextOfLatestToast());
        // setValueForKey stores draft=abc, and getAppInfo answers by loading a javascript: url
        // into the WebView. The looper is advanced 200 ms so that delayed load runs.
        js.setValueForKey("{\"key\":\"draft\",\"value\":\"abc\"}");
        js.getAppInfo("{}");
        org.robolectric.shadows.ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        String last = shadowOf((android.webkit.WebView) h.findViewById(R.id.wv_web)).getLastLoadedUrl();
        // The last url loaded must call getInfo with JSON that includes the stored draft value.
        assertTrue(last, last.startsWith("javascript:getInfo(") && last.contains("\"draft\":\"abc\""));
    }

    @Test public void pagePushOpensTheNextPageAfterItsChecks() {
        TestEnv.login("zhangsan", "123456");
        HybridWebViewActivity h = web("http://127.0.0.1/Vue/#/A");
        // checkType 1 passes for this approved user. The next page's url gets appUserID and token
        // appended after a "?".
        h.new JavascriptInterface().push("{\"code\":\"page\",\"url\":\"http://127.0.0.1/Vue/#/B\",\"title\":\"B\",\"checkType\":1}");
        Intent i = next(h, HybridWebViewActivity.class);
        assertTrue(i.getStringExtra("url").startsWith("http://127.0.0.1/Vue/#/B?appUserID=U1&token="));
        // Logs in as an account still under review. checkType 2 then stops the push with a dialog
        // and starts nothing.
        TestEnv.login("zhaoliu", "123456");
        HybridWebViewActivity p = web("http://127.0.0.1/Vue/#/A");
        p.new JavascriptInterface().push("{\"code\":\"page\",\"url\":\"x\",\"checkType\":2}");
        assertEquals("您的注册审核中", dialogMessage());
        assertNull(shadowOf(p).getNextStartedActivity());
    }

    @Test public void pagePopClosesTheOpenerByItsPageID() {
        TestEnv.login("zhangsan", "123456");
        // The two pages register their pageIDs through setInfo before the second one opens a
        // third.
        HybridWebViewActivity first = web("http://127.0.0.1/Vue/#/L");
        first.new JavascriptInterface().setInfo("{\"pageID\":\"list0\"}");
        HybridWebViewActivity opener = web("http://127.0.0.1/Vue/#/A");
        opener.new JavascriptInterface().setInfo("{\"pageID\":\"listA\"}");
        opener.new JavascriptInterface().push("{\"code\":\"page\",\"url\":\"http://127.0.0.1/Vue/#/B\",\"title\":\"B\"}");
        HybridWebViewActivity b = Robolectric.buildActivity(HybridWebViewActivity.class, next(opener, HybridWebViewActivity.class)).setup().get();
        b.new JavascriptInterface().setInfo("{\"title\":\"B\"}");   // a page with a title and no pageID
        // A pop without now is only noted, so the list0 page is closed later.
        b.new JavascriptInterface().pop("{\"pageID\":\"list0\"}");
        assertFalse(first.isFinishing());   // not "now": noted until this page goes back
        // With now set, the page with pageID listA closes at once, while the popping page stays
        // open.
        b.new JavascriptInterface().pop("{\"pageID\":\"listA\",\"now\":true}");
        assertTrue(opener.isFinishing());
        assertFalse(b.isFinishing());
        // Going back closes this page and also the list0 page noted by the earlier pop.
        b.onBackPressed();
        assertTrue(first.isFinishing());
        assertTrue(b.isFinishing());
    }

    @Test public void pageFileChooserPicksImagesAndHandsThemToThePage() {
        TestEnv.login("zhangsan", "123456");
        HybridWebViewActivity h = web("http://127.0.0.1/Vue/#/Form");
        // uploadImgNum from the page sets how many images the picker may select, passed on as
        // EXTRA_SELECT_COUNT.
        h.new JavascriptInterface().setInfo("{\"uploadImgNum\":\"3\"}");
        android.webkit.WebView wv = h.findViewById(R.id.wv_web);
        android.net.Uri[][] got = new android.net.Uri[1][];
        // Calls the chrome client's file chooser as the WebView would; the callback stores the
        // Uris it is handed.
        shadowOf(wv).getWebChromeClient().onShowFileChooser(wv, uris -> got[0] = uris, null);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(h).getNextStartedActivityForResult();
        assertEquals(3, pick.intent.getIntExtra(me.nereo.multi_image_selector.MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));
        org.robolectric.fakes.RoboCursor media = new org.robolectric.fakes.RoboCursor();   // an empty media library
        media.setColumnNames(java.util.Arrays.asList(android.provider.MediaStore.Images.Media._ID));
        media.setResults(new Object[0][]);
        // The empty cursor answers any query on the external images Uri.
        shadowOf(h.getContentResolver()).setCursor(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, media);
        java.util.ArrayList<String> paths = new java.util.ArrayList<>(java.util.Arrays.asList("/sdcard/DCIM/a.jpg"));
        // The picker returns one file path, which must reach the callback as a single file: Uri.
        shadowOf(h).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(me.nereo.multi_image_selector.MultiImageSelectorActivity.EXTRA_RESULT, paths));
        assertEquals(1, got[0].length);
        assertEquals("file:///sdcard/DCIM/a.jpg", got[0][0].toString());
    }

    // ---- public information: paging, refresh and rebuilding -------------------------------

    /** The list of the first 我想知道 tab, once its first page shows. */
    private static android.widget.ListView infoList(WantToKnowActivity w) {
        // Waits in turn for the pager's two tabs, the first fragment's view and the list's first
        // page, since each appears only after the one before.
        android.support.v4.view.ViewPager vp = w.findViewById(R.id.vp_info);
        TestEnv.await(() -> vp.getAdapter() != null && vp.getAdapter().getCount() == 2);
        InfoDyamicfragment f = (InfoDyamicfragment) w.getSupportFragmentManager().getFragments().get(0);
        TestEnv.await(() -> f.getView() != null);
        android.widget.ListView list = f.getView().findViewById(R.id.lv_infoList);
        TestEnv.await(() -> list.getAdapter().getCount() >= 3);   // a row between the list's head and foot
        return list;
    }

    @Test public void wantToKnowTabsComeBackWhenTheScreenIsRebuilt() {
        org.robolectric.android.controller.ActivityController<WantToKnowActivity> c =
                Robolectric.buildActivity(WantToKnowActivity.class, new Intent().putExtra("title", "我想知道")).setup();
        // The first page is awaited before recreating, so the rebuild happens while data is shown.
        infoList(c.get());
        c.recreate();   // the phone turned, or the app came back after its process was stopped
        // recreate replaces the activity instance, so the controller is read again.
        WantToKnowActivity w = c.get();
        infoList(w).performItemClick(null, 1, 0);
        Intent open = next(w, HybridWebViewActivity.class);
        assertTrue(open.getStringExtra("url").endsWith("info1.html"));
        // The title extra names the tab that was shown before, so the tab list came back after the
        // rebuild.
        assertEquals("通知公告", open.getStringExtra("title"));
    }

    /** Pulls the list down past its head and lets go. */
    private static void pull(View list) {
        // Every event shares one down time. obtain takes downTime, eventTime, action, x, y and
        // metaState, so the finger goes down at y 0, moves to 700 and 1400, and lifts at 1400, all
        // at x 100.
        long t = android.os.SystemClock.uptimeMillis();
        for (int[] e : new int[][] {{android.view.MotionEvent.ACTION_DOWN, 0}, {android.view.MotionEvent.ACTION_MOVE, 700},
                {android.view.MotionEvent.ACTION_MOVE, 1400}, {android.view.MotionEvent.ACTION_UP, 1400}})
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
    }

    @Test public void leavingWantToKnowRightAfterAPullDropsTheRefresh() throws Exception {
        org.robolectric.android.controller.ActivityController<WantToKnowActivity> c =
                Robolectric.buildActivity(WantToKnowActivity.class, new Intent().putExtra("title", "我想知道")).setup();
        android.widget.ListView list = infoList(c.get());
        // Settles earlier work before switching hosts, so no request still pending goes to the new
        // address.
        TestEnv.settle();
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) {   // a network that takes its time to answer
            TestEnv.point("http://127.0.0.1:" + slow.getLocalPort());
            pull(list);
            c.get().onBackPressed();   // within the second before the refresh starts
            // Takes the activity through pause, stop and destroy, as leaving the screen does.
            c.pause().stop().destroy();
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            // runningCallsCount is the number of calls the OkHttp dispatcher has in flight; it
            // must be zero once the screen is gone.
            assertEquals("requests sent after leaving", 0,
                    com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().dispatcher().runningCallsCount());
        }
    }

    /** Taps the list's foot ("查看更多"), which asks for the next page. */
    private static void more(android.widget.ListView list) {
        // The foot is the last adapter position, count - 1.
        list.performItemClick(null, list.getAdapter().getCount() - 1, 0);
    }

    @Test public void wantToKnowLoadsEachPageOnceAfterFailedLoads() throws Exception {
        // The seed is parsed with OrderedField so its keys keep their order when written out
        // again.
        com.alibaba.fastjson.JSONObject seed = com.alibaba.fastjson.JSON.parseObject(new String(java.nio.file.Files.readAllBytes(
                java.nio.file.Paths.get("stubs/server/seed.json")), "UTF-8"), com.alibaba.fastjson.parser.Feature.OrderedField);
        com.alibaba.fastjson.JSONArray infos = seed.getJSONArray("infos");
        for (int i = 1; i <= 23; i++) {   // 25 notices: pages of 10, 10 and 5
            // Each copy of the first notice is cloned before its ID and Title change, so the
            // original stays as it was.
            com.alibaba.fastjson.JSONObject n = (com.alibaba.fastjson.JSONObject) infos.getJSONObject(0).clone();
            n.put("ID", "N" + i);
            n.put("Title", "通知" + i);
            infos.add(n);
        }
        // Starts a server on a free port, given as 0, that serves the edited seed.
        server.StandInServer own = server.StandInServer.start(0, seed.toJSONString(), "127.0.0.1");
        try {
            TestEnv.point(own.baseUrl());
            WantToKnowActivity w = Robolectric.buildActivity(WantToKnowActivity.class, new Intent().putExtra("title", "我想知道")).setup().get();
            android.widget.ListView list = infoList(w);
            TestEnv.await(() -> list.getAdapter().getCount() == 12);   // 10 rows, head and foot
            TestEnv.point("http://127.0.0.1:9");   // the network drops
            // The request for page 2 fails with the network down.
            more(list);
            TestEnv.settle();
            TestEnv.point(own.baseUrl());
            // The retry must load page 2 once: 10 + 10 rows plus head and foot make 22.
            more(list);
            TestEnv.settle();
            assertEquals("the second page follows the first", 22, list.getAdapter().getCount());
            TestEnv.point("http://127.0.0.1:9");
            // A refresh while the network is down fails as well; the looper is advanced a second
            // so that refresh starts.
            pull(list);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
            TestEnv.settle();
            TestEnv.point(own.baseUrl());
            // The next page must then be page 3 with its 5 rows: 20 + 5 + 2 = 27, so neither
            // failure shifted the page number.
            more(list);
            TestEnv.settle();
            assertEquals("the third page follows the second", 27, list.getAdapter().getCount());
        } finally {
            // Settles before stopping the server, so no request is left pending against it.
            TestEnv.settle();
            own.stop();
        }
    }

    @Test public void leavingWantToKnowWhileARefreshIsOnItsWay() throws Exception {
        org.robolectric.android.controller.ActivityController<WantToKnowActivity> c =
                Robolectric.buildActivity(WantToKnowActivity.class, new Intent().putExtra("title", "我想知道")).setup();
        android.widget.ListView list = infoList(c.get());
        TestEnv.settle();
        try (java.net.ServerSocket slow = new java.net.ServerSocket(0)) {
            TestEnv.point("http://127.0.0.1:" + slow.getLocalPort());
            pull(list);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);   // the refresh asks
            c.get().onBackPressed();
            c.pause().stop().destroy();
        }   // and the network gives up after the screen is gone
        // The socket is closed when the try block ends, so the pending refresh fails. settle runs
        // that failure through with the screen already destroyed, and the test has no assertion:
        // it passes when nothing throws.
        TestEnv.settle();
    }
}
