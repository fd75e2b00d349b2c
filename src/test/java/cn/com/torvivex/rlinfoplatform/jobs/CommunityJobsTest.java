/*
 * Robolectric tests that drive the app's community screens through their own views: group feeds,
 * dynamic detail, comments, reports, user pages, topics, search, contacts and settings. Each test
 * starts from a NewMainActivity built with the intent TestEnv.login returns, and ends with
 * TestEnv.settle so no work spills into the next test. Screens are reached either by tapping and
 * then catching the Intent the tap started with next, or by building the activity straight from a
 * hand-made Intent. Results are read back from the views, from toasts, or from the server's JSON
 * store, which db and logins reach by reflection and change in place.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {
    /**
     * The logged-in home screen that every test starts from; many helpers take their first Intent
     * from its queue of started activities.
     */
    private NewMainActivity main;
    /**
     * Kept so a test can drive the host's lifecycle, as
     * specialTopicsComeBackWhenTheHostIsRecreated does with recreate.
     */
    private org.robolectric.android.controller.ActivityController<NewMainActivity> mainScreen;

    @After public void settle() {
        // Runs after every test so requests a test left in flight finish before the next test's
        // setup.
        TestEnv.settle();
    }

    @Before public void logIn() {
        // setup() takes the activity through create, start and resume, so the tabs and fragments
        // exist before the test touches them.
        mainScreen = Robolectric.buildActivity(NewMainActivity.class, TestEnv.login("zhangsan", "123456")).setup();
        main = mainScreen.get();
    }

    // ---- helpers (screens are driven through their own views) ----
    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // The activity runs through create, start and resume before the await, so its first loads
        // have begun when the caller gets it.
        T a = Robolectric.buildActivity(c, i).setup().get();
        // An always-true condition still gives queued work one pass, so views filled by the first
        // responses can be read.
        TestEnv.await(() -> true);
        return a;
    }

    private static Intent next(Activity a, Class<?> expected) {
        // Pops the oldest Intent the activity started; a leftover Intent from an earlier tap would
        // be returned first, which is why mineTab and host drain the queue.
        Intent i = shadowOf(a).getNextStartedActivity();
        assertNotNull("nothing started", i);
        // Compares by class name, so a tap that opened the wrong screen fails here rather than at
        // a later cast.
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    private static TextView find(View v, String text) {
        // Depth-first search that returns the first visible TextView whose text contains the given
        // text; a hidden view still has its children searched, so a visible child of a GONE parent
        // can match.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        // Lays a RecyclerView out before its children are read, because until it is measured it
        // has no row views to search.
        if (v instanceof RecyclerView) layOut((RecyclerView) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView t = find(((ViewGroup) v).getChildAt(i), text);
                if (t != null) return t;
            }
        // Null when nothing matches; row and tap then fail with a NullPointerException instead of
        // an assertion message.
        return null;
    }

    private static boolean shows(Activity a, String text) { return find(a.getWindow().getDecorView(), text) != null; }

    /**
     * Waits until the text appears anywhere in the activity's window, for example once a list's
     * response has been bound.
     */
    private static void waitFor(Activity a, String text) { TestEnv.await(() -> shows(a, text)); }

    private static void layOut(RecyclerView rv) {
        // A fixed 1080 by 6000 pixel frame, tall enough for the row counts these tests load to be
        // bound as child views.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 6000);
    }

    /** The list row (a direct child of a RecyclerView) that shows the text. */
    private static View row(Activity a, String text) {
        // Climbs from the matching TextView until its parent is a RecyclerView; the view reached
        // is the whole row, so ids inside it resolve to that row's own copy.
        View v = find(a.getWindow().getDecorView(), text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /**
     * Finds the id only under root, so passing a row picks that row's button rather than the first
     * one with the same id on screen.
     */
    private static void click(View root, int id) { root.findViewById(id).performClick(); TestEnv.await(() -> true); }

    private static void tap(View root, String text) { find(root, text).performClick(); TestEnv.await(() -> true); }

    /**
     * Searches the newest dialog's window, as with the menus that a row's more button opens.
     */
    private static void dialogTap(String text) { tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text); }

    private static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Taps closer than a second apart are dropped by NoDoubleClickListener: lets a second pass on both clocks. */
    private static void pause() {
        // The real sleep moves wall-clock time and the looper idle moves Robolectric's main clock
        // by the same 1100 ms, just over the one second.
        try { Thread.sleep(1100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        // Advancing the main looper also runs any messages posted with delays up to that time.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /**
     * String.valueOf turns a missing toast into the text "null", so comparisons never throw.
     */
    private static String toast() { return String.valueOf(ShadowToast.getTextOfLatestToast()); }

    private static void awaitToast(String text) {
        // On timeout the failure reports the toast that was actually shown, which tells a wrong
        // message apart from no toast at all.
        try { TestEnv.await(() -> text.equals(toast())); } catch (AssertionError e) { throw new AssertionError("toast: " + toast()); }
    }

    /** Community tab (CommunityVoiceFragment) -> its group list (toolbar title) -> taps the group, which opens in the tab. */
    static View openGroup(Activity main, String name) {
        ((TabLayout) main.findViewById(R.id.tb_main_tab)).getTabAt(1).select();
        // Lets the tab switch and the fragment's view creation run before the fragment is looked
        // up.
        TestEnv.await(() -> true);
        View tab = ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager()
                .findFragmentByTag(cn.com.torvivex.rlinfoplatform.fragment.ChatListPageFragment.class.getName()).getView();
        // The tab shows either the group list or an open group; when the list is hidden the
        // toolbar back button brings it back.
        View list = tab.findViewById(R.id.rv_voice_groupList);
        if (list.getVisibility() != View.VISIBLE) tab.findViewById(R.id.fl_toolbar_back).performClick();
        // Runs work posted with delays of up to 400 ms after that click, so the list has been
        // shown before it is searched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // The condition searches list itself, which layOut lays out on every pass, so rows appear
        // as soon as the groups arrive.
        TestEnv.await(() -> find(list, name) != null);
        View r = find(list, name);
        while (!(r.getParent() instanceof RecyclerView)) r = (View) r.getParent();
        ((com.daimajia.swipe.SwipeLayout) r.findViewById(R.id.sl_groupList_layout)).getSurfaceView().performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Returns the tab's root view; callers find the toolbar title, the pager and the chat
        // input under it.
        TestEnv.await(() -> true);
        return tab;
    }

    /** 东街社区圈's feed screen, as the home page's "更多" opens it. */
    private SocialGroupActivity feed() {
        // The group has to be open in the community tab first, because the home page's more link
        // opens the group that is current.
        openGroup(main, "东街社区圈");
        MainPageJobsTest.communityMore(main);
        // Built from the Intent communityMore started, so SocialGroupActivity gets the same extras
        // as in the app.
        SocialGroupActivity s = open(SocialGroupActivity.class, next(main, SocialGroupActivity.class));
        waitFor(s, "村口路灯");
        TestEnv.settle(); // the feed's other loads are in before a tap (the group's own tabs recreate its pages)
        // Waiting again after settle covers the case where the group's tabs rebuilt the list while
        // settle was running.
        waitFor(s, "村口路灯");
        return s;
    }

    private DynamicDetailActivity detail(String dynamicID) {
        DynamicDetailActivity d = open(DynamicDetailActivity.class, new Intent(main, DynamicDetailActivity.class).putExtra("ID", dynamicID));
        // The like count view exists once the detail layout has been built, which tests that read
        // it rely on.
        TestEnv.await(() -> d.findViewById(R.id.tv_dynamic_likeCount) != null);
        return d;
    }

    // ---- community tab and feed ----
    @Test public void communityTabListsMyGroupsAndOpensTheGroupFeed() {
        View tab = openGroup(main, "东街社区圈");
        assertEquals("G1", MyConfig.accentGroupData.getGroupID());
        assertEquals("东街社区圈", ((TextView) tab.findViewById(R.id.tv_toolbarTitle)).getText().toString());
        View pager = tab.findViewById(R.id.vp_voice_content);
        TestEnv.await(() -> find(pager, "村口路灯") != null);
        assertNotNull(find(pager, "垃圾分类宣传"));
    }

    @Test public void feedRowOpensTheDynamicDetail() {
        SocialGroupActivity s = feed();
        // Tapping the content text of that row is expected to open detail with the dynamic's ID,
        // D102 for this row.
        click(row(s, "村口路灯"), R.id.tv_dynamic_content);
        assertEquals("D102", next(s, DynamicDetailActivity.class).getStringExtra("ID"));
    }

    @Test public void feedLikeTogglesTheCount() {
        SocialGroupActivity s = feed();
        String before = likes(s, "村口路灯");
        // The like toggles: the first tap must raise the count by exactly one, for example 3 to 4,
        // and the second must restore the first value.
        click(row(s, "村口路灯"), R.id.iv_dynamic_like);
        // The row is found again on every check, because a rebound row may be a different view
        // than the one first found.
        TestEnv.await(() -> !likes(s, "村口路灯").equals(before));
        assertEquals(Integer.parseInt(before) + 1, Integer.parseInt(likes(s, "村口路灯")));
        click(row(s, "村口路灯"), R.id.iv_dynamic_like);
        TestEnv.await(() -> likes(s, "村口路灯").equals(before));
    }

    private static String likes(Activity a, String text) {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS); // a changed row is bound at the next frame
        // Reads the count of the row that shows the text, found anew each call rather than kept.
        return ((TextView) row(a, text).findViewById(R.id.tv_dynamic_likeCount)).getText().toString();
    }

    @Test public void feedCommentGoesThroughTheReplyBox() {
        SocialGroupActivity s = feed();
        View r = row(s, "村口路灯");
        TextView count = r.findViewById(R.id.tv_dynamic_commentCount);
        String before = count.getText().toString();
        // The reply icon opens the shared reply box on the screen, not in the row; its shade
        // layout has to be VISIBLE.
        click(r, R.id.iv_dynamic_reply);
        assertEquals(View.VISIBLE, s.findViewById(R.id.rl_voice_shadeLayout).getVisibility());
        click(s.getWindow().getDecorView(), R.id.tv_voice_submitBtn);
        // With an empty box the submit is refused with a toast, and nothing is sent.
        assertEquals("请输入要评论的内容", toast());
        ((EditText) s.findViewById(R.id.et_voice_replyContent)).setText("路灯亮了");
        click(s.getWindow().getDecorView(), R.id.tv_voice_submitBtn);
        awaitToast("评论成功");
        // The count TextView kept from before the submit is watched for any change, as proof the
        // row was updated in place.
        TestEnv.await(() -> !count.getText().toString().equals(before));
        // After a successful comment the box is emptied so the next comment starts blank.
        assertEquals("", ((EditText) s.findViewById(R.id.et_voice_replyContent)).getText().toString());
    }

    @Test public void feedMoreMenuFollowsAndReports() {
        SocialGroupActivity s = feed();
        click(row(s, "村口路灯"), R.id.iv_dynamic_more);
        // The row's more menu is a dialog whose entries are found by their text.
        dialogTap("关注");
        TestEnv.await(() -> toast().contains("关注"));
        click(row(s, "村口路灯"), R.id.iv_dynamic_more);
        dialogTap("举报");
        Intent i = next(s, ComplainDynamicActivity.class);
        // A report started from a feed row carries type 0; -1 is the default when the extra is
        // absent.
        assertEquals(0, i.getIntExtra("type", -1));
    }

    // ---- dynamic detail ----
    @Test public void detailShowsTheDynamicAndItsComments() {
        DynamicDetailActivity d = detail("D101");
        // The body and a seeded comment arrive by separate waits, so either load may finish first.
        waitFor(d, "垃圾分类宣传");
        waitFor(d, "支持！");
    }

    @Test public void detailLikeUpdatesTheHeader() {
        DynamicDetailActivity d = detail("D101");
        TextView count = d.findViewById(R.id.tv_dynamic_likeCount);
        String before = count.getText().toString();
        click(d.getWindow().getDecorView(), R.id.iv_dynamic_like);
        // Like on the detail header toggles too: the second tap must bring the count back to what
        // it first showed.
        TestEnv.await(() -> !count.getText().toString().equals(before));
        click(d.getWindow().getDecorView(), R.id.iv_dynamic_like);
        TestEnv.await(() -> count.getText().toString().equals(before));
    }

    @Test public void detailLikesTabListsTheLikers() {
        DynamicDetailActivity d = open(DynamicDetailActivity.class,
                new Intent(main, DynamicDetailActivity.class).putExtra("ID", "D101").putExtra("type", "11"));
        waitFor(d, "王五");
    }

    @Test public void detailCommentReplyDeleteAndThread() {
        DynamicDetailActivity d = detail("D102");
        // Opens the reply box directly with the dynamic's ID, without going through a row's reply
        // button.
        d.showInput("D102");
        ((EditText) d.findViewById(R.id.et_voice_replyContent)).setText("修得真快");
        click(d.getWindow().getDecorView(), R.id.tv_voice_submitBtn);
        awaitToast("评论成功");
        waitFor(d, "修得真快");
        // Tapping the new comment's text opens its thread, which keeps the dynamic's ID.
        click(row(d, "修得真快"), R.id.tv_comment_content);
        Intent thread = next(d, CommentReplyActivity.class);
        assertEquals("D102", thread.getStringExtra("ID"));
        // The same row's delete needs the confirm dialog accepted before the server call is made.
        click(row(d, "修得真快"), R.id.tv_comment_delete);
        confirm();
        awaitToast("删除成功");
        // The comment must leave the list, not just produce the success toast.
        TestEnv.await(() -> !shows(d, "修得真快"));
    }

    @Test public void detailDeletesMyOwnDynamic() {
        // The dynamic is posted by the logged-in user, so its detail offers delete in the more
        // menu.
        AccentAddDynamicActivity add = writeDynamic("临时动态待删除");
        DynamicDetailActivity d = detail(lastDynamicID("临时动态待删除"));
        click(d.getWindow().getDecorView(), R.id.iv_dynamic_more);
        dialogTap("删除");
        confirm();
        awaitToast("删除成功");
        // After deleting its own dynamic the detail screen closes itself.
        assertTrue(d.isFinishing());
    }

    // ---- posting ----
    private AccentAddDynamicActivity writeDynamic(String text) {
        SocialGroupActivity s = feed();
        // The feed's right toolbar button opens the composer with the group's extras.
        click(s.getWindow().getDecorView(), R.id.toolbar_right_layout);
        AccentAddDynamicActivity add = open(AccentAddDynamicActivity.class, next(s, AccentAddDynamicActivity.class));
        ((EditText) add.findViewById(R.id.et_accent_content)).setText(text);
        // The composer's right toolbar button sends; the activity finishes once the post has gone
        // through.
        click(add.getWindow().getDecorView(), R.id.toolbar_right_layout);
        TestEnv.await(add::isFinishing);
        return add;
    }

    private String lastDynamicID(String text) {
        // A new feed built from a bare Intent, which shows the group the app currently holds as
        // the feed's group.
        SocialGroupActivity s = open(SocialGroupActivity.class, new Intent(main, SocialGroupActivity.class));
        waitFor(s, text);
        click(row(s, text), R.id.tv_dynamic_content);
        // The ID is read from the Intent that tapping the row's content started, not from the
        // server store.
        return next(s, DynamicDetailActivity.class).getStringExtra("ID");
    }

    @Test public void addDynamicPostsToTheGroupFeed() {
        writeDynamic("周末一起打扫公园");
        // The toast is checked right after writeDynamic, before another screen can show one of its
        // own.
        assertEquals("发布成功", toast());
        // A fresh feed has to list the new post, proving the post reached the server rather than
        // only the old screen.
        SocialGroupActivity s = open(SocialGroupActivity.class, new Intent(main, SocialGroupActivity.class));
        waitFor(s, "周末一起打扫公园");
    }

    @Test public void addDynamicNeedsTextOrImage() {
        SocialGroupActivity s = feed();
        click(s.getWindow().getDecorView(), R.id.toolbar_right_layout);
        AccentAddDynamicActivity add = open(AccentAddDynamicActivity.class, next(s, AccentAddDynamicActivity.class));
        // Waits for the tag chips, the sign that the composer has loaded, before pressing send.
        waitFor(add, "活动");
        click(add.getWindow().getDecorView(), R.id.toolbar_right_layout);
        // With neither text nor image the composer refuses to send and stays open.
        assertEquals("请输入您要发送动态的内容或者图片", toast());
        assertFalse(add.isFinishing());
    }

    // ---- comment threads ----
    @Test public void commentThreadShowsRepliesAndTakesANewOne() {
        DynamicDetailActivity d = detail("D101");
        waitFor(d, "支持！");
        // Tapping a comment opens its reply thread, which has to show the original comment as well
        // as its replies.
        click(row(d, "支持！"), R.id.tv_comment_content);
        CommentReplyActivity c = open(CommentReplyActivity.class, next(d, CommentReplyActivity.class));
        waitFor(c, "谢谢支持");
        assertTrue(shows(c, "支持！"));
        // The reply button on a reply row reopens the reply box, now aimed at that thread.
        click(row(c, "谢谢支持"), R.id.iv_comment_replyBtn);
        ((EditText) c.findViewById(R.id.et_voice_replyContent)).setText("不客气");
        click(c.getWindow().getDecorView(), R.id.tv_voice_submitBtn);
        awaitToast("评论成功");
        waitFor(c, "不客气");
        // A reply can be deleted from the same thread; the row has to go after confirming.
        click(row(c, "不客气"), R.id.tv_comment_delete);
        confirm();
        awaitToast("删除成功");
        TestEnv.await(() -> !shows(c, "不客气"));
    }

    @Test public void commentThreadOpensTheCommentersPage() {
        CommentReplyActivity c = open(CommentReplyActivity.class, new Intent(main, CommentReplyActivity.class)
                .putExtra("ID", "D101").putExtra("commentId", "C101").putExtra("groupId", "G1"));
        waitFor(c, "谢谢支持");
        // Tapping the replier's avatar opens that user's page by member ID, here M2.
        click(row(c, "谢谢支持"), R.id.iv_comment_headImg);
        assertEquals("M2", next(c, UserDynamicActivity.class).getStringExtra("ID"));
    }

    // ---- reports ----
    @Test public void complaintNeedsATypeAndConsentThenIsFiled() {
        SocialGroupActivity s = feed();
        click(row(s, "村口路灯"), R.id.iv_dynamic_more);
        dialogTap("举报");
        ComplainDynamicActivity c = open(ComplainDynamicActivity.class, next(s, ComplainDynamicActivity.class));
        // The report page lists the report types loaded for it; the assertion after this expects
        // one listed type to be absent.
        waitFor(c, "垃圾广告");
        assertFalse(shows(c, "冒充他人"));
        // Three submits in a row: with no type picked, with a type but without the consent box,
        // and finally with both.
        click(c.getWindow().getDecorView(), R.id.tv_toolbar_rightBtn);
        assertEquals("请选择一个举报类型", toast());
        tap(c.getWindow().getDecorView(), "垃圾广告");
        click(c.getWindow().getDecorView(), R.id.tv_toolbar_rightBtn);
        assertEquals("请先阅读页面下方的操作细则", toast());
        ((android.widget.CheckBox) c.findViewById(R.id.cb_complain_consent)).setChecked(true);
        click(c.getWindow().getDecorView(), R.id.tv_toolbar_rightBtn);
        awaitToast("举报成功");
    }

    // ---- a user's page ----
    private UserDynamicActivity userPage(String name) {
        SocialGroupActivity s = feed();
        // The row's user block, not its content text, opens the author's page.
        click(row(s, name), R.id.rl_dynamic_userInfoLayout);
        UserDynamicActivity u = open(UserDynamicActivity.class, next(s, UserDynamicActivity.class));
        // The author's page lists that user's dynamics, including the one the row showed.
        waitFor(u, "村口路灯");
        return u;
    }

    @Test public void userPageShowsProfileAndDynamics() {
        UserDynamicActivity u = userPage("村口路灯");
        // The profile shows a placeholder text for fields left blank.
        waitFor(u, "未填写");
        assertEquals("王五", ((TextView) u.findViewById(R.id.tv_mine_name)).getText().toString());
    }

    @Test public void userPageFollowsAndUnfollows() {
        UserDynamicActivity u = userPage("村口路灯");
        TextView fans = u.findViewById(R.id.tv_userDynamic_beAttentionCount2);
        // The list header's button; the screen's own layout has an unwired one with the same id.
        View head = fans;
        while (!(head.getParent() instanceof RecyclerView)) head = (View) head.getParent();
        TextView btn = head.findViewById(R.id.tv_userDynamic_attention);
        // Waiting for the fan count is waiting for the profile to load; before then the follow
        // button text is not final.
        TestEnv.await(() -> !fans.getText().toString().isEmpty());
        String before = btn.getText().toString();
        btn.performClick();
        // The button text flips after the first follow and flips back after the second, which
        // pause lets through.
        TestEnv.await(() -> !btn.getText().toString().equals(before));
        pause();
        btn.performClick();
        TestEnv.await(() -> btn.getText().toString().equals(before));
    }

    @Test public void userPageBlocksAndUnblocks() {
        UserDynamicActivity u = userPage("村口路灯");
        // The second toolbar button opens the menu for blocking; the page then shows a notice text
        // while the user is blocked.
        click(u.getWindow().getDecorView(), R.id.toolbar_right_layout2);
        dialogTap("拉黑");
        waitFor(u, "已添加至黑名单");
        // Without the pause the second menu tap would be dropped as a double click.
        pause();
        click(u.getWindow().getDecorView(), R.id.toolbar_right_layout2);
        dialogTap("移出黑名单");
        TestEnv.await(() -> !shows(u, "已添加至黑名单"));
    }

    @Test public void userPageOpensFansAndSearch() {
        UserDynamicActivity u = userPage("村口路灯");
        // The fans link works only once the count has arrived, so the test waits for that text
        // first.
        TestEnv.await(() -> !((TextView) u.findViewById(R.id.tv_userDynamic_beAttentionCount2)).getText().toString().isEmpty());
        click(u.getWindow().getDecorView(), R.id.ll_userDynamic_beAttentionCount2);
        Intent fans = next(u, AttentionMemberActivity.class);
        // The fans list opens with type 0 and the viewed user's member ID, M3 for this author.
        assertEquals(0, fans.getIntExtra("type", -1));
        assertEquals("M3", fans.getStringExtra("ID"));
        click(u.getWindow().getDecorView(), R.id.toolbar_right_layout);
        SearchResultActivity r = open(SearchResultActivity.class, next(u, SearchResultActivity.class));
        // The toolbar search opens SearchResultActivity scoped to the viewed user's ID.
        assertEquals("M3", r.getIntent().getStringExtra("ID"));
    }

    // ---- personal centre entries ----
    private void mineTab() {
        // Empties the queue of started Intents so the next call to next returns the one the coming
        // click starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        ((TabLayout) main.findViewById(R.id.tb_main_tab)).getTabAt(4).select();
        TestEnv.await(() -> true);
    }

    @Test public void myDynamicsOpensFromThePersonalCentre() {
        writeDynamic("我的第一条动态");
        mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_mine_dynamicInfoCount);
        MineDynamicActivity m = open(MineDynamicActivity.class, next(main, MineDynamicActivity.class));
        waitFor(m, "我的第一条动态");
        // Opening the list of the user's own dynamics also fills MyConfig.accentMineData.
        TestEnv.await(() -> MyConfig.accentMineData != null);
    }

    @Test public void myFansListFollowsBackAndRemoves() {
        mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_mine_beAttentionCount);
        AttentionMemberActivity a = open(AttentionMemberActivity.class, next(main, AttentionMemberActivity.class));
        waitFor(a, "王五");
        // The follow icon on a fan's row follows back; the delete on the same row removes the
        // entry from the list.
        click(row(a, "王五"), R.id.iv_groupMember_attention);
        TestEnv.await(() -> toast().contains("关注"));
        click(row(a, "王五"), R.id.tv_groupMember_delete);
        awaitToast("已取消关注");
        TestEnv.await(() -> !shows(a, "王五"));
    }

    @Test public void myFollowingListOpensAUser() {
        mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_mine_attentionCount);
        AttentionMemberActivity a = open(AttentionMemberActivity.class, next(main, AttentionMemberActivity.class));
        waitFor(a, "李四");
        // Tapping an avatar in the following list opens that member's page, M2 here.
        click(row(a, "李四"), R.id.iv_groupMember_headImg);
        assertEquals("M2", next(a, UserDynamicActivity.class).getStringExtra("ID"));
    }

    @Test public void privacySwitchesAreSavedWhenSettingsClose() {
        mineTab();
        click(main.getWindow().getDecorView(), R.id.tv_mine_setting);
        // Kept as a controller, not just the activity, so the test can walk it through pause, stop
        // and destroy itself.
        org.robolectric.android.controller.ActivityController<AttentionPermissionActivity> c =
                Robolectric.buildActivity(AttentionPermissionActivity.class, next(main, AttentionPermissionActivity.class)).setup();
        android.widget.CompoundButton fans = c.get().findViewById(R.id.sc_attentio_canSeeFans);
        // The flag read back is the opposite of the switch: if the switch starts checked, hidden
        // is false, the switch is cleared, and IsCanSeeFans must become true.
        boolean hidden = !fans.isChecked();
        fans.setChecked(hidden);
        // Saving happens as the screen closes, so the switch change alone must not yet reach the
        // server.
        c.pause().stop().destroy();
        TestEnv.await(() -> MyConfig.userLogin.IsCanSeeFans == !hidden);
    }

    // ---- topics and search ----
    private static cn.com.torvivex.rlinfoplatform.beans.TopicListBean topic() {
        // A topic bean for the hot topic page; its topic ID is T1, the same ID the special topic
        // list reports for the seeded topic.
        return new cn.com.torvivex.rlinfoplatform.beans.TopicListBean("垃圾分类", "12", "1", "", 1, "T1");
    }

    private View host(android.support.v4.app.Fragment f) {
        // commitNow adds the fragment at once, so its view exists when this returns, placed over
        // the home screen's content frame.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fl_main_fragment, f).commitNow();
        TestEnv.await(() -> true);
        // Drains Intents started while the fragment loaded, so the next call to next sees only
        // what the test's own tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) { }
        return f.getView();
    }

    private static View row(View root, String text) {
        // Same climb as the activity version of row, starting from any view, for fragments and
        // dialogs.
        View v = find(root, text);
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    @Test public void topicPickerInsertsTheChosenTopic() {
        SocialGroupActivity s = feed();
        click(s.getWindow().getDecorView(), R.id.toolbar_right_layout);
        AccentAddDynamicActivity add = open(AccentAddDynamicActivity.class, next(s, AccentAddDynamicActivity.class));
        click(add.getWindow().getDecorView(), R.id.toolbar_right_layout2);
        GroupTopicListActivity t = open(GroupTopicListActivity.class, next(add, GroupTopicListActivity.class));
        waitFor(t, "文明城市");
        // The whole row is clicked; the picker closes and inserts the topic into the composer text
        // wrapped in hash signs.
        row(t, "文明城市").performClick();
        TestEnv.await(t::isFinishing);
        assertTrue(((EditText) add.findViewById(R.id.et_accent_content)).getText().toString().contains("#文明城市#"));
    }

    @Test public void hotTopicListsItsDynamicsAndJoinsTheDiscussion() {
        // The bean goes in as a Parcelable extra, which is how the hot topic page reads its topic.
        HotTopicActivity h = open(HotTopicActivity.class, new Intent(main, HotTopicActivity.class).putExtra("bean", topic()));
        waitFor(h, "垃圾分类宣传");
        assertTrue(shows(h, "#垃圾分类#"));
        click(h.getWindow().getDecorView(), R.id.tv_topic_joinBtn);
        CreateHotTopicActivity c = open(CreateHotTopicActivity.class, next(h, CreateHotTopicActivity.class));
        EditText text = c.findViewById(R.id.et_accent_content);
        // Joining the discussion starts the composer with the topic already written in as
        // hash-wrapped text.
        assertEquals("#垃圾分类#", text.getText().toString());
        text.setText("#垃圾分类# 我家已经分好类了");
        click(c.getWindow().getDecorView(), R.id.toolbar_right_layout);
        TestEnv.await(c::isFinishing);
        // A new hot topic page for the same topic has to list the post just made.
        HotTopicActivity again = open(HotTopicActivity.class, new Intent(main, HotTopicActivity.class).putExtra("bean", topic()));
        waitFor(again, "我家已经分好类了");
    }

    @Test public void topicListOpensTheTopicSearch() {
        View f = host(new cn.com.torvivex.rlinfoplatform.fragment.GroupTopicListFragment());
        TestEnv.await(() -> find(f, "文明城市") != null);
        // In the topic list fragment a row opens search with the topic's hash-wrapped name as the
        // search text.
        row(f, "垃圾分类").performClick();
        SearchResultActivity r = open(SearchResultActivity.class, next(main, SearchResultActivity.class));
        assertEquals("#垃圾分类#", r.getIntent().getStringExtra("searchContent"));
        waitFor(r, "垃圾分类宣传");
    }

    @Test public void specialTopicsOpenTheHotTopicPage() {
        View f = host(cn.com.torvivex.rlinfoplatform.fragment.GroupTopicfragment.newInstance("Topic", "专题讨论"));
        TestEnv.await(() -> find(f, "垃圾分类") != null);
        // This fragment lists only special topics, so a seeded ordinary topic must not appear.
        assertNull(find(f, "文明城市"));
        android.widget.ListView l = f.findViewById(R.id.lv_infoList);
        // Position 0 is the list's pull header, so position 1 is the first topic, which has ID T1.
        l.performItemClick(null, 1, 1);
        assertEquals("T1", ((cn.com.torvivex.rlinfoplatform.beans.TopicListBean) next(main, HotTopicActivity.class).getParcelableExtra("bean")).getTopicID());
    }

    @Test public void specialTopicsOpenTheTappedTopicOfAnEarlierPage() throws Exception {
        topics("专题", 11, 1); // twelve special topics: a page of ten and one of two
        View f = host(cn.com.torvivex.rlinfoplatform.fragment.GroupTopicfragment.newInstance("Topic", "专题讨论"));
        android.widget.ListView l = f.findViewById(R.id.lv_infoList);
        // With the seeded special topic and eleven more there are 12 topics: the header, ten rows
        // and the footer make 12 items.
        TestEnv.await(() -> l.getCount() == 12); // the pull header, ten rows and the load-more footer
        // Position 11 is the footer, right after rows 1 to 10; clicking it loads the next page.
        l.performItemClick(null, 11, 11);
        // After the second page the header, twelve rows and the footer make 14 items.
        TestEnv.await(() -> l.getCount() == 14);
        l.performItemClick(null, 1, 1);
        assertEquals("T1", ((cn.com.torvivex.rlinfoplatform.beans.TopicListBean) next(main, HotTopicActivity.class).getParcelableExtra("bean")).getTopicID());
        // Position 12 is the twelfth topic: T1 comes first, then the added 专题1 to 专题11, so this is
        // 专题11.
        l.performItemClick(null, 12, 12);
        assertEquals("专题11", ((cn.com.torvivex.rlinfoplatform.beans.TopicListBean) next(main, HotTopicActivity.class).getParcelableExtra("bean")).getTopicName());
    }

    @Test public void specialTopicsFailedPageStopsLoadingAndIsAskedForAgain() throws Exception {
        topics("专题", 11, 1);
        View f = host(cn.com.torvivex.rlinfoplatform.fragment.GroupTopicfragment.newInstance("Topic", "专题讨论"));
        android.widget.ListView l = f.findViewById(R.id.lv_infoList);
        TestEnv.await(() -> l.getCount() == 12);
        // The live token map and a copy of it; the copy is put back later so the session works
        // again.
        java.util.Map<String, String> logins = logins(), held = new java.util.HashMap<>(logins);
        logins.clear(); // the login lapses on the server
        // The footer click asks for the next page with no valid login, so that request fails.
        l.performItemClick(null, 11, 11);
        // The failed load must close its loading dialog rather than leave it spinning.
        TestEnv.await(() -> !ShadowDialog.getLatestDialog().isShowing());
        logins.putAll(held);
        // With the login restored, a second footer click must ask for the page again and add it.
        l.performItemClick(null, 11, 11);
        TestEnv.await(() -> l.getCount() == 14);
    }

    @Test public void specialTopicsRefreshPulledJustBeforeLeavingDoesNotRun() {
        android.support.v4.app.Fragment topics = cn.com.torvivex.rlinfoplatform.fragment.GroupTopicfragment.newInstance("Topic", "专题讨论");
        View f = host(topics);
        TestEnv.await(() -> find(f, "垃圾分类") != null);
        android.widget.ListView l = f.findViewById(R.id.lv_infoList);
        // The pull schedules a refresh; the fragment is removed before that refresh can start.
        pullDown(l);
        main.getSupportFragmentManager().beginTransaction().remove(topics).commitNow(); // left within the second
        // Moving the main clock 1100 ms past the pull would run a refresh still scheduled by then.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1100, java.util.concurrent.TimeUnit.MILLISECONDS);
        TestEnv.settle();
        // The header still shows the text for a list never refreshed, which is the sign no refresh
        // ran after the fragment left.
        assertNotNull("refreshed after leaving", find(l, "您还未刷新过"));
    }

    @Test public void specialTopicsLeftWhileLoadingCloseTheirDialog() {
        // No permits, so any request for the topic list blocks on the network thread until the
        // test releases one.
        java.util.concurrent.Semaphore held = new java.util.concurrent.Semaphore(0);
        // Replaces the client OkHttpUtils uses with a copy that has this interceptor, so only the
        // topic list request is held.
        com.zhy.http.okhttp.OkHttpUtils.initClient(com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().encodedPath().endsWith("GetGroupTopicList")) held.acquireUninterruptibly();
            return chain.proceed(chain.request());
        }).build());
        android.support.v4.app.Fragment topics = cn.com.torvivex.rlinfoplatform.fragment.GroupTopicfragment.newInstance("Topic", "专题讨论");
        host(topics);
        // The newest dialog at this point is the topic list's loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        main.getSupportFragmentManager().beginTransaction().remove(topics).commitNow(); // the user leaves while the topics load
        // Removing the fragment must dismiss its loading dialog while the request is still held.
        assertFalse("the dialog outlived its screen", loading.isShowing());
        // Lets the held request finish so settle has nothing left blocked.
        held.release();
        TestEnv.settle();
    }

    @Test public void specialTopicsComeBackWhenTheHostIsRecreated() {
        host(cn.com.torvivex.rlinfoplatform.fragment.GroupTopicfragment.newInstance("Topic", "专题讨论"));
        // The activity is destroyed and rebuilt; the fragment is restored from saved state rather
        // than added again.
        mainScreen.recreate(); // as after a rotation, or the process coming back
        // The new activity is asked for the fragment, because the old one's views belong to the
        // destroyed activity.
        View f = mainScreen.get().getSupportFragmentManager().findFragmentById(R.id.fl_main_fragment).getView();
        TestEnv.await(() -> find(f, "垃圾分类") != null);
    }

    /** n more topics in the stand-in's store, named name1..name<n>. */
    private static void topics(String name, int n, int special) throws Exception {
        // Adds topics TX1 to TXn named name1 to namen; special is written as the IsSpecial value,
        // 1 for the special list.
        for (int i = 1; i <= n; i++)
            db().getJSONArray("topics").add(com.alibaba.fastjson.JSON.parseObject(
                    "{TopicID:'TX" + i + "',TopicName:'" + name + i + "',ImgUrl:'',IsSpecial:" + special + ",ScanCount:0}"));
    }

    /** The stand-in's logins (token -> user): cleared, the app's login has lapsed. */
    @SuppressWarnings("unchecked")
    private static java.util.Map<String, String> logins() throws Exception {
        // Reads TestEnv's static server field, then that StandInServer's tokens field, both
        // private.
        java.lang.reflect.Field s = TestEnv.class.getDeclaredField("server"), t = server.StandInServer.class.getDeclaredField("tokens");
        s.setAccessible(true);
        t.setAccessible(true);
        // The map is returned itself, not copied, so clearing it changes what the server accepts
        // at once.
        return (java.util.Map<String, String>) t.get(s.get(null));
    }

    /** A finger pulls the list down well past its header and lets go. */
    private static void pullDown(View list) {
        long t = android.os.SystemClock.uptimeMillis();
        // The gesture starts at y 10, near the list's top.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 10, 0));
        // Thirteen moves from y 40 to y 400 in steps of 30, all with the same timestamp as the
        // down event.
        for (int y = 40; y <= 400; y += 30)
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_MOVE, 100, y, 0));
        // Lifting at y 400, far past the header, is what lets the list start its refresh.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_UP, 100, 400, 0));
    }

    /** The composer's topic picker, opened from its toolbar. */
    private static GroupTopicListActivity topicPicker(AccentAddDynamicActivity add) {
        click(add.getWindow().getDecorView(), R.id.toolbar_right_layout2);
        return open(GroupTopicListActivity.class, next(add, GroupTopicListActivity.class));
    }

    @Test public void topicPickerDeletedHistoryStaysDeleted() {
        AccentAddDynamicActivity add = composer();
        // Each pass opens a new picker and picks one topic, so both end up in the picker's
        // history.
        for (String name : new String[]{"文明城市", "垃圾分类"}) {
            GroupTopicListActivity t = topicPicker(add);
            waitFor(t, name);
            row(t, name).performClick();
            TestEnv.await(t::isFinishing);
        }
        GroupTopicListActivity t = topicPicker(add);
        // The reopened picker shows its history entries with hash signs around the names.
        waitFor(t, "#文明城市#");
        ViewGroup history = t.findViewById(R.id.ll_topic_historyLayout);
        // Two picks give two history rows, one per topic.
        assertEquals(2, history.getChildCount());
        ((View) find(history, "文明城市").getParent()).findViewById(R.id.iv_topic_delete).performClick(); // the row's own delete
        // Tapping the more button rebuilds the history list; the deleted entry must not return.
        click(t.getWindow().getDecorView(), R.id.tv_topic_moreBtn);
        assertNull(find(history, "文明城市"));
        assertNotNull(find(history, "垃圾分类"));
    }

    @Test public void topicPickerSearchesFromTheKeyboard() {
        GroupTopicListActivity t = topicPicker(composer());
        waitFor(t, "垃圾分类");
        EditText in = t.findViewById(R.id.search_et_input);
        in.setText("文明");
        // The keyboard's search action runs the search like the search button does.
        in.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        // The search result has to replace the full list, so the unmatched topic vanishes.
        TestEnv.await(() -> !shows(t, "垃圾分类"));
        assertTrue(shows(t, "文明城市"));
    }

    @Test public void topicPickerSearchListsEveryPageUnderOneNewTopicRow() throws Exception {
        topics("巡逻", 11, 0); // eleven matches: a page of ten and one of one, none named just 巡逻
        GroupTopicListActivity t = topicPicker(composer());
        waitFor(t, "垃圾分类");
        // Settling first keeps the unfiltered second page from arriving after the search and
        // mixing into its results.
        TestEnv.settle(); // the unfiltered list's second page is in before the search
        ((EditText) t.findViewById(R.id.search_et_input)).setText("巡逻");
        click(t.getWindow().getDecorView(), R.id.search_iv_action);
        TestEnv.await(() -> !shows(t, "垃圾分类"));
        // 巡逻11 is the eleventh match and only loads with the second page of results.
        waitFor(t, "巡逻11");
        RecyclerView rv = t.findViewById(R.id.rv_topic_list);
        int news = 0;
        // Counts rows showing the new topic entry; with both pages loaded exactly one must remain.
        for (int i = 0; i < rv.getChildCount(); i++) if (find(rv.getChildAt(i), "新话题") != null) news++;
        assertEquals(1, news);
    }

    @Test public void topicPickerFailedPageIsOfferedAgain() throws Exception {
        topics("巡逻", 11, 0); // thirteen topics: a page of ten and one of three
        GroupTopicListActivity t = topicPicker(composer());
        RecyclerView rv = t.findViewById(R.id.rv_topic_list);
        // The seeded two and the eleven added give 13 topics; the first page of ten plus the
        // load-more row gives 11 items.
        TestEnv.await(() -> rv.getAdapter().getItemCount() == 11); // ten rows and the load-more row
        java.util.Map<String, String> logins = logins(), held = new java.util.HashMap<>(logins);
        logins.clear();
        // Once the list is laid out to its end it asks for the next page; with the tokens cleared
        // that request fails and the row says so.
        waitFor(t, "加载失败"); // laid out to the end, the next page is asked for
        logins.putAll(held);
        // Tapping the failure row must ask for the page again, now with a valid login.
        tap(rv, "加载失败");
        waitFor(t, "巡逻11");
    }

    @Test public void searchNeedsAKeywordThenFindsDynamics() {
        SearchResultActivity r = open(SearchResultActivity.class, new Intent(main, SearchResultActivity.class)
                .putExtra("type", new java.util.ArrayList<>(java.util.Collections.singletonList("Dynamic")))
                .putExtra("boolean", true).putExtra("isJustShowDynamicList", true));
        EditText in = r.findViewById(R.id.search_et_input);
        // Searching with an empty box is refused with a toast.
        in.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入搜索的内容", toast());
        in.setText("路灯");
        in.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(r, "村口路灯已经修好了");
        // Only dynamics containing the keyword are listed.
        assertFalse(shows(r, "垃圾分类宣传"));
    }

    // ---- contacts (mine tab -> 通讯录), own profile, images, other lists ----
    /** Mine tab -> 通讯录 (ContactListActivity), on its page 0 部门, 1 好友 or 2 黑名单. */
    private ContactListActivity contacts(int page) {
        mineTab();
        click(main.getWindow().getDecorView(), R.id.tv_mine_contactList);
        // The contacts screen has three tabs, chosen by index as contacts documents.
        ContactListActivity l = open(ContactListActivity.class, next(main, ContactListActivity.class));
        ((TabLayout) l.findViewById(R.id.tl_contact_tabs)).getTabAt(page).select();
        TestEnv.await(() -> true);
        return l;
    }

    @Test public void friendsPageSearchesAndOpensAPrivateChat() {
        ContactListActivity l = contacts(1);
        waitFor(l, "李四");
        ((EditText) l.findViewById(R.id.search_et_input)).setText("王五"); // not a friend
        click(l.getWindow().getDecorView(), R.id.search_iv_action);
        TestEnv.await(() -> !shows(l, "李四"));
        // Clearing the search brings the full friends list back.
        click(l.getWindow().getDecorView(), R.id.search_cleanBtn);
        waitFor(l, "李四");
        // On the friends page the row's chat icon opens a private chat with that member, M2 here.
        click(row(l, "李四"), R.id.iv_groupMember_privateChat);
        assertEquals("M2", next(l, PrivateChatActivity.class).getStringExtra("ID"));
    }

    @Test public void blacklistPageUnblocksAUserAfterConfirming() throws Exception {
        // A block from M1 to M3, so the blacklist page has an entry to show.
        db().getJSONArray("blocks").add(com.alibaba.fastjson.JSON.parseObject("{MineID:'M1',BeMineID:'M3'}"));
        ContactListActivity l = contacts(2);
        waitFor(l, "王五");
        click(row(l, "王五"), R.id.iv_groupMember_privateChat);
        // On the blacklist page the same icon starts nothing; it asks whether to unblock instead.
        assertNull(shadowOf(l).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        TestEnv.settle();
        assertTrue(shows(l, "王五"));
        click(row(l, "王五"), R.id.iv_groupMember_privateChat);
        // Accepting removes the block and the row leaves the list.
        confirm();
        TestEnv.await(() -> !shows(l, "王五"));
    }

    @Test public void myCommunityProfileIsEdited() {
        mineTab();
        click(main.getWindow().getDecorView(), R.id.ll_mine_dynamicInfoCount);
        open(MineDynamicActivity.class, next(main, MineDynamicActivity.class));
        // MyConfig.accentMineData is filled by opening the user's own dynamics before the editor
        // is opened.
        TestEnv.await(() -> MyConfig.accentMineData != null);
        VoiceUpdateMineActivity v = open(VoiceUpdateMineActivity.class, new Intent(main, VoiceUpdateMineActivity.class));
        EditText name = v.findViewById(R.id.et_updateMine_name);
        // An empty nickname is refused with the toast that gives the ten-character limit.
        name.setText("");
        click(v.getWindow().getDecorView(), R.id.toolbar_right_layout);
        assertEquals("请输入您要修改的昵称，不能超过10个字", toast());
        name.setText("张大哥");
        // Without the pause the second save would come within a second of the first and be
        // dropped.
        pause();
        click(v.getWindow().getDecorView(), R.id.toolbar_right_layout);
        awaitToast("修改成功");
        assertTrue(v.isFinishing());
    }

    @Test public void imageViewerDeletesTheLastImageAndCloses() {
        ImgListDetailActivity a = open(ImgListDetailActivity.class, new Intent(main, ImgListDetailActivity.class)
                .putExtra("imgPaths", new java.util.ArrayList<>(java.util.Collections.singletonList("/a.jpg"))).putExtra("imgType", 1).putExtra("imgPosition", 0));
        click(a.getWindow().getDecorView(), R.id.toolbar_right_layout);
        confirm();
        TestEnv.await(a::isFinishing);
        // The single-image viewer only has to build its photo view.
        ImgDetailActivity d = open(ImgDetailActivity.class, new Intent(main, ImgDetailActivity.class).putExtra("ImgPath", "/a.jpg"));
        assertNotNull(d.findViewById(R.id.pv_img));
    }

    @Test public void groupListOpensFromTheComposer() {
        SocialGroupActivity s = feed();
        click(s.getWindow().getDecorView(), R.id.toolbar_right_layout);
        AccentAddDynamicActivity add = open(AccentAddDynamicActivity.class, next(s, AccentAddDynamicActivity.class));
        // The composer's group picker opens the accent group list.
        click(add.getWindow().getDecorView(), R.id.tv_accent_getGroupList);
        open(AccentGroupListActivity.class, next(add, AccentGroupListActivity.class));
    }

    @Test public void goodsCommentThreadTakesAReply() {
        GoodsDetailActivity g = open(GoodsDetailActivity.class, new Intent(main, GoodsDetailActivity.class).putExtra("goodsID", "GD1"));
        waitFor(g, "鸡蛋还有吗");
        // Tapping a comment row on the goods page opens its reply thread; the Intent is kept so
        // the same thread can be reopened.
        row(g, "鸡蛋还有吗").performClick();
        Intent i = next(g, CommonCommentReplyActivity.class);
        CommonCommentReplyActivity c = open(CommonCommentReplyActivity.class, i);
        waitFor(c, "鸡蛋还有吗");
        click(row(c, "鸡蛋还有吗"), R.id.iv_comment_replyBtn);
        assertEquals(View.VISIBLE, c.findViewById(R.id.rl_voice_shadeLayout).getVisibility());
        ((EditText) c.findViewById(R.id.et_voice_replyContent)).setText("还有二十个");
        click(c.getWindow().getDecorView(), R.id.tv_voice_submitBtn);
        awaitToast("评论成功");
        // A second thread opened from the same Intent must list the reply, so the reply reached
        // the server.
        waitFor(open(CommonCommentReplyActivity.class, i), "还有二十个");
    }

    @Test public void commonCommentThreadOfAMissingCommentSaysSo() {
        // A comment ID that does not exist makes the thread show a toast instead of content.
        open(CommonCommentReplyActivity.class, new Intent(main, CommonCommentReplyActivity.class).putExtra("ID", "I1").putExtra("commentId", "X"));
        awaitToast("评论不存在");
    }

    // ---- community tab's own jobs ----
    @Test public void communityTabLikeTogglesTheCount() {
        View pager = openGroup(main, "东街社区圈").findViewById(R.id.vp_voice_content);
        TestEnv.await(() -> find(pager, "村口路灯") != null);
        TextView count = row(pager, "村口路灯").findViewById(R.id.tv_dynamic_likeCount);
        String before = count.getText().toString();
        click(row(pager, "村口路灯"), R.id.iv_dynamic_like);
        // The row is found again on each check, because its view is rebound when the count
        // changes.
        TestEnv.await(() -> find(pager, "村口路灯") != null
                && !((TextView) row(pager, "村口路灯").findViewById(R.id.tv_dynamic_likeCount)).getText().toString().equals(before));
    }

    @Test public void groupChatSendsTheHostInputsText() throws Exception {
        View tab = openGroup(main, "网格工作群");
        TestEnv.await(() -> find(tab, "收到") != null);
        // Switching the group chat to text input hides the tab bar and uses the home screen's own
        // input box.
        click(tab, R.id.iv_groupChat_changeMenu); // the tab bar gives way to the host's input
        assertEquals(View.GONE, main.findViewById(R.id.tb_main_tab).getVisibility());
        // Counting dynamics in the store shows whether a send reached the server.
        int sent = db().getJSONArray("dynamics").size();
        click(main.getWindow().getDecorView(), R.id.iv_chat_sentBtn);
        // Pressing send with an empty box must add nothing.
        assertEquals("an empty send sends nothing", sent, db().getJSONArray("dynamics").size());
        EditText in = main.findViewById(R.id.et_chat_input);
        // Types the text, then @ picks a member, so the box ends as the text plus @ the name and a
        // space.
        mention(main, in, "今晚八点巡查 ", "王五");
        click(main.getWindow().getDecorView(), R.id.iv_chat_sentBtn);
        TestEnv.await(() -> find(tab, "今晚八点巡查") != null);
        // After sending, the home screen's input box is emptied.
        assertEquals("", in.getText().toString());
        // The new message sits at the old count's index, the first slot after the earlier ones.
        com.alibaba.fastjson.JSONObject d = db().getJSONArray("dynamics").getJSONObject(sent);
        assertEquals("今晚八点巡查 @王五 ", d.getString("Content"));
        // The mention travels as AtPerson entries with member IDs, M3 for the picked member.
        assertEquals("M3", d.getJSONArray("AtPerson").getJSONObject(0).getString("ID"));
        // Reopening the group has to load the message from the server again.
        View again = openGroup(main, "网格工作群");
        TestEnv.await(() -> find(again, "今晚八点巡查") != null);
    }

    /** The tab's group list, opened from the toolbar title. */
    private View groupList() {
        View tab = openGroup(main, "东街社区圈");
        // With a group open, the toolbar back button switches the tab back to the group list.
        tab.findViewById(R.id.fl_toolbar_back).performClick();
        // Runs work posted up to 400 ms later so the list is shown before it is searched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        View list = tab.findViewById(R.id.rv_voice_groupList);
        TestEnv.await(() -> find(list, "东街社区圈") != null);
        return tab;
    }

    @Test public void groupListMergesGroupsIntoAWorkGroup() throws Exception {
        // A second ordinary group of zhangsan's: only ordinary groups (type 1) can be ticked.
        com.alibaba.fastjson.JSONObject db = db();
        // G9 is a type 1 group held by M1, so it is one of the groups that can be ticked.
        db.getJSONArray("groups").add(com.alibaba.fastjson.JSON.parseObject("{ID:'G9',GroupName:'巡逻队群',GroupType:'1',GroupImage:'',HolderMineID:'M1',Status:0,Tags:[]}"));
        // A membership record is needed as well, or the user's group list would not include G9.
        db.getJSONArray("members").add(com.alibaba.fastjson.JSON.parseObject("{ID:'R99',GroupID:'G9',MineID:'M1',IsGroupHolder:1,IsAdministrator:1,IsPushMessage:true}"));
        View tab = groupList(), list = tab.findViewById(R.id.rv_voice_groupList);
        TestEnv.await(() -> find(list, "巡逻队群") != null);
        click(tab, R.id.toolbar_right_layout);
        // Entering selection mode turns the toolbar's right text into the finish label.
        assertEquals("完成", ((TextView) tab.findViewById(R.id.toolbar_right_smallText)).getText().toString());
        for (String g : new String[]{"网格工作群", "巡逻队群"}) {
            View box = row(list, g).findViewById(R.id.cb_group_isSelect);
            assertEquals(View.VISIBLE, box.getVisibility());
            // The tick boxes only show in selection mode; each chosen row's box is clicked once.
            box.performClick();
        }
        // A second tap on the same toolbar button opens the naming dialog for the new work group.
        click(tab, R.id.toolbar_right_layout);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) d.findViewById(R.id.et_dialog_name)).setText("巡查分组");
        click(d, R.id.tv_dialog_complete);
        awaitToast("分组创建成功");
        TestEnv.await(() -> find(list, "巡查分组") != null);
        for (Object g : db.getJSONArray("groups"))
            if ("巡查分组".equals(((com.alibaba.fastjson.JSONObject) g).getString("GroupName")))
                assertEquals("[\"G2\",\"G9\"]", ((com.alibaba.fastjson.JSONObject) g).getJSONArray("Children").toJSONString());
    }

    /** The server stand-in's store (the one TestEnv started). */
    static com.alibaba.fastjson.JSONObject db() throws Exception {
        // Same reflection as logins, reaching the server's db field instead of tokens.
        java.lang.reflect.Field s = TestEnv.class.getDeclaredField("server"), d = server.StandInServer.class.getDeclaredField("db");
        s.setAccessible(true);
        d.setAccessible(true);
        // The store is returned itself, so rows added to it are served to the app at once.
        return (com.alibaba.fastjson.JSONObject) d.get(s.get(null));
    }

    @Test public void groupListDissolvesAWorkGroup() throws Exception {
        // zhangsan holds the seed's work group 网格分组 (G4, of 网格工作群 and 防汛专项群).
        db().getJSONArray("members").add(com.alibaba.fastjson.JSON.parseObject("{ID:'R98',GroupID:'G4',MineID:'M1',IsGroupHolder:1,IsAdministrator:1,IsPushMessage:true}"));
        View list = groupList().findViewById(R.id.rv_voice_groupList);
        TestEnv.await(() -> find(list, "网格分组") != null);
        // Deleting the work group must bring its member groups back as separate rows.
        click(row(list, "网格分组"), R.id.tv_groupList_delete);
        // The list reloads without it; its groups are listed on their own again.
        TestEnv.await(() -> find(list, "防汛专项群") != null && find(list, "网格分组") == null);
    }

    // ---- composer tags and @mentions, advanced search ----
    private AccentAddDynamicActivity composer() {
        SocialGroupActivity s = feed();
        click(s.getWindow().getDecorView(), R.id.toolbar_right_layout);
        AccentAddDynamicActivity add = open(AccentAddDynamicActivity.class, next(s, AccentAddDynamicActivity.class));
        // The composer is ready once its tag chips are shown.
        waitFor(add, "活动");
        return add;
    }

    @Test public void addDynamicCarriesTheChosenTag() throws Exception {
        AccentAddDynamicActivity add = composer();
        // Tapping a tag chip selects that tag for the post.
        tap(add.getWindow().getDecorView(), "活动");
        ((EditText) add.findViewById(R.id.et_accent_content)).setText("端午包粽子报名");
        click(add.getWindow().getDecorView(), R.id.toolbar_right_layout);
        TestEnv.await(add::isFinishing);
        for (Object d : db().getJSONArray("dynamics"))
            if ("端午包粽子报名".equals(((com.alibaba.fastjson.JSONObject) d).getString("Content")))
                assertEquals("[\"TG2\"]", ((com.alibaba.fastjson.JSONObject) d).getJSONArray("TagIDs").toJSONString());
    }

    @Test public void addDynamicMentionsAPickedMember() throws Exception {
        AccentAddDynamicActivity add = composer();
        // The mention is added through the member picker that typing @ opens.
        mention(add, add.findViewById(R.id.et_accent_content), "请看 ", "李四");
        click(add.getWindow().getDecorView(), R.id.toolbar_right_layout);
        TestEnv.await(add::isFinishing);
        com.alibaba.fastjson.JSONObject posted = null;
        for (Object d : db().getJSONArray("dynamics"))
            if (((com.alibaba.fastjson.JSONObject) d).getString("Content").contains("@李四")) posted = (com.alibaba.fastjson.JSONObject) d;
        // The mention has to reach the server as an AtPerson entry with the member's ID, M2 here.
        assertEquals("M2", posted.getJSONArray("AtPerson").getJSONObject(0).getString("ID"));
    }

    /** Types the text and an '@' into the box, then picks the member on the GroupMemberActivity that opens. */
    private static void mention(Activity a, EditText box, String text, String member) {
        box.setText(text);
        // The @ must be added at the end of the text, where the app looks for it; setSelection
        // puts the cursor there first.
        box.setSelection(box.length()); // typed, so the cursor is at the end
        // Appending @ is expected to open GroupMemberActivity, caught by next just after.
        box.getText().append("@");
        GroupMemberActivity g = open(GroupMemberActivity.class, next(a, GroupMemberActivity.class));
        waitFor(g, member);
        row(g, member).performClick();
        // The picked name is added after the @ with a trailing space, giving the text, then @, the
        // name and a space.
        TestEnv.await(() -> box.getText().toString().equals(text + "@" + member + " "));
    }

    @Test public void advancedSearchFiltersByAuthor() {
        SearchResultActivity r = open(SearchResultActivity.class, new Intent(main, SearchResultActivity.class)
                .putExtra("type", new java.util.ArrayList<>(java.util.Collections.singletonList("Dynamic")))
                .putExtra("boolean", true).putExtra("isJustShowDynamicList", true));
        EditText in = r.findViewById(R.id.search_et_input);
        // A keyword common enough to match the dynamic, so the filter's effect can be seen.
        in.setText("了");
        in.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        waitFor(r, "村口路灯已经修好了");
        // The advanced search dialog takes an author name; the result must then drop dynamics by
        // others.
        click(r.getWindow().getDecorView(), R.id.ll_search_advancedSearch);
        ((EditText) r.findViewById(R.id.et_dialog_name)).setText("李四");
        click(r.getWindow().getDecorView(), R.id.tv_dialog_complete);
        TestEnv.await(() -> !shows(r, "村口路灯已经修好了"));
    }

    @Test public void detailTopicLinkOpensTheTopicSearch() {
        DynamicDetailActivity d = detail("D101");
        waitFor(d, "垃圾分类宣传");
        TextView content = find(d.getWindow().getDecorView(), "垃圾分类宣传");
        android.text.Spanned text = (android.text.Spanned) content.getText();
        // The first clickable span in the body text is the topic link; its onClick is called
        // directly.
        text.getSpans(0, text.length(), android.text.style.ClickableSpan.class)[0].onClick(content);
        Intent i = next(d, SearchResultActivity.class);
        assertEquals("#垃圾分类#", i.getStringExtra("searchContent"));
        // The link opens search for the hash-wrapped topic, limited to dynamics.
        assertEquals("Dynamic", i.getStringArrayListExtra("type").get(0));
    }

    @Test public void settingsClearTheCacheAfterConfirming() {
        mineTab();
        click(main.getWindow().getDecorView(), R.id.tv_mine_setting);
        AttentionPermissionActivity a = open(AttentionPermissionActivity.class, next(main, AttentionPermissionActivity.class));
        click(a.getWindow().getDecorView(), R.id.ll_setting_clearCache);
        confirm();
        // Lets the clear run before the size label is read.
        TestEnv.await(() -> true);
        // After clearing, the cache size label reads zero.
        assertEquals("0.0B", ((TextView) a.findViewById(R.id.tv_setting_clearCache)).getText().toString());
    }
}
