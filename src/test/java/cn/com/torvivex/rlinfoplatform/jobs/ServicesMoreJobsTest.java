/*
 * Robolectric tests that delete and change server rows run against a StandInServer started for
 * each test on a system-chosen port, so the changes reach no other test. start() stops any earlier
 * server, runs the shared set-up, points the app at the new server, clears the stored login and
 * logs in through WelcomeActivity; some tests call it again with a seed built from
 * stubs/server/seed.json. The helpers statically imported from ServicesJobsTest open screens,
 * click and read started Intents, while the local ones search view trees for text, read the first
 * JSON row of a list and answer confirm or list dialogs. After each test, back() settles, stops
 * the server and runs the shared set-up again.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static cn.com.torvivex.rlinfoplatform.jobs.ServicesJobsTest.*;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.HomeMenuSection;
import cn.com.torvivex.rlinfoplatform.beans.InfoPublicBean;
import cn.com.torvivex.rlinfoplatform.fragment.IssueMyGoodsFragment;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesMoreJobsTest {
    /**
     * The server of the current test; start() replaces it, and back() stops it.
     */
    private StandInServer own;

    /** A stand-in of this test's own (these jobs delete and change seed rows), and zhangsan logged in on it. */
    @Before public void logIn() throws Exception {
        start(null);
    }

    @After public void back() {
        // Requests still in flight are settled while the server is running; TestEnv.setUp
        // afterwards points the app back at the shared set-up for later tests.
        TestEnv.settle();
        own.stop();
        TestEnv.setUp();
    }

    /** Starts the stand-in with this seed (null = the default) and logs in the way the app does on start. */
    private void start(String seed) throws Exception {
        // Tests that reseed call start again, so the running server is stopped first rather than
        // left open.
        if (own != null) own.stop();
        TestEnv.setUp();   // the shared set-up (then pointed at this test's own stand-in)
        // Port 0 lets the system pick a free port; baseUrl() then gives the address to point the
        // app at.
        own = StandInServer.start(0, seed, "127.0.0.1");
        TestEnv.point(own.baseUrl());
        // Clearing userLogin lets the wait below tell when the new login has finished, and
        // WelcomeActivity logs in with the id and password stored in preferences.
        MyConfig.userLogin = null;
        MyConfig.token = "";   // the last stand-in's token is unknown to this one
        Pref_utils.putString(TestEnv.context(), "userId", "zhangsan");
        Pref_utils.putString(TestEnv.context(), "password", "123456");
        Robolectric.setupActivity(WelcomeActivity.class);
        TestEnv.await(() -> MyConfig.userLogin != null);
        // After login, the main-looper tasks due within the next three seconds are run, so the
        // welcome screen's queued work doesn't leak into the test.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
    }

    /** A field of the first row of a list of JSON rows ("" while empty). */
    private static String first(RecyclerView rv, String key) {
        // A missing adapter counts as empty; String.valueOf turns a missing key into the text
        // "null", so a wait on "" or on a value keeps waiting.
        java.util.List<?> d = rv.getAdapter() == null ? java.util.Collections.emptyList() : ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
        // Rows must be JSONObjects; a list of other beans throws a ClassCastException here.
        return d.isEmpty() ? "" : String.valueOf(((JSONObject) d.get(0)).get(key));
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Ticks a radio button (it has no click listener of its own, only the group's check listener). */
    private static void tick(View v) {
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets a request already sent come back. */
    private static void settle() {
        // 500 ms of real time lets the HTTP thread finish its reply before the looper is idled to
        // deliver the callback; it is shorter than TestEnv.settle and only for a request already
        // sent.
        try { Thread.sleep(500); } catch (InterruptedException e) { throw new RuntimeException(e); }
        ShadowLooper.idleMainLooper();
    }

    /** The positive button of the latest confirm dialog. */
    private static void confirm() {
        // Casts to the support-library AlertDialog, so the latest dialog must be one.
        click(((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Taps the row of the latest list dialog. */
    private static void pickItem(int pos) {
        ((AlertDialog) dialog()).getListView().performItemClick(null, pos, 0);
        ShadowLooper.idleMainLooper();
    }

    private static View find(View v, String s) {
        // Returns the first view, depth-first, whose text contains s, so a label containing a
        // longer phrase also matches; null when none does.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), s);
                if (f != null) return f;
            }
        return null;
    }

    private static boolean hasText(View v, String s) {
        return find(v, s) != null;
    }

    private static boolean shows(Activity a, String s) {
        return hasText(a.getWindow().getDecorView(), s);
    }

    /** A ListView row's article (row 0 is the pull-to-refresh header). */
    private static String title(ListView lv, int pos) {
        // Positions past the adapter's count and rows that aren't InfoPublicBean give null, so a
        // wait on position 1 keeps going until the first article loads.
        Object o = lv.getAdapter() == null || lv.getAdapter().getCount() <= pos ? null : lv.getAdapter().getItem(pos);
        return o instanceof InfoPublicBean ? ((InfoPublicBean) o).getTitle() : null;
    }

    /** The list of whichever fragment of the screen shows this article first. */
    private static ListView listShowing(FragmentActivity a, int listId, String article) {
        // The one-element array lets the lambda store what it finds; each pass scans every
        // attached fragment, and the last match wins.
        ListView[] found = new ListView[1];
        TestEnv.await(() -> {
            for (Fragment f : a.getSupportFragmentManager().getFragments())
                if (f.getView() != null && f.getView().findViewById(listId) != null && article.equals(title(f.getView().findViewById(listId), 1)))
                    found[0] = f.getView().findViewById(listId);
            return found[0] != null;
        });
        return found[0];
    }

    /** zhangsan registers a relative for event A1, as EventRegistrationActivity does. */
    private static void register() {
        EventRegistrationActivity a = open(EventRegistrationActivity.class, new Intent().putExtra("id", "A1"));
        type(a, R.id.et_registration_name, "张小三");
        type(a, R.id.et_registration_tel, "13800000009");
        type(a, R.id.et_registration_age, "8");
        click(a.findViewById(R.id.tv_registration_sex));
        click(dialog().findViewById(R.id.rb_sex_male));
        click(a.findViewById(R.id.tv_registration_identity));
        click(dialog().findViewById(R.id.rb_identity1));
        type(a, R.id.et_registration_contact, "张三");
        type(a, R.id.et_registration_contactTel, "13800000001");
        // This is the first submit on a new screen, so a plain click gets past the double-tap
        // guard without again().
        click(a.getRightImgView());
        TestEnv.await(a::isFinishing);
    }

    private static EventDetailActivity eventA1() {
        return open(EventDetailActivity.class, new Intent().putExtra("id", "A1").putExtra("title", "活动"));
    }

    // ---- events ----

    @Test public void eventListHidesRegistrationOnceRegisteredAndDetailCancelsIt() {
        register();
        View mine = row(open(EventListActivity_.class, new Intent()).findViewById(R.id.rl_announcement_infoList), 0);
        // Once the account is registered, its row swaps the registration label for a status icon.
        assertNotEquals(View.VISIBLE, mine.findViewById(R.id.tv_eventList_registration).getVisibility());   // no 报名
        assertEquals(View.VISIBLE, mine.findViewById(R.id.iv_eventList_registrationStatus).getVisibility());
        EventDetailActivity d = eventA1();
        // The right button appears only for a registered account, and the count of 2 includes the
        // seeded registrant.
        TestEnv.await(() -> d.getRightImgView().isShown() && text(d, R.id.tv_eventDetail_registrationCount).contains("2"));
        click(d.getRightImgView());
        // The list is held before anything is clicked, because the same dialog stays open for the
        // second submit.
        RecyclerView list = dialog().findViewById(R.id.rv_dialog_list);
        click(dialog().findViewById(R.id.tv_dialog_submit));
        assertTrue(dialog().isShowing());   // nothing ticked: nothing is sent
        // Ticking the first registrant and submitting cancels that registration, so the count
        // drops from 2 to 1.
        click(row(list, 0).findViewById(R.id.cb_group_isSelect));
        again(dialog().findViewById(R.id.tv_dialog_submit));
        awaitToast("已取消报名");
        TestEnv.await(() -> text(d, R.id.tv_eventDetail_registrationCount).contains("1"));
    }

    @Test public void eventRegistrationDeletesARegistrant() {
        register();
        EventRegistrationActivity a = open(EventRegistrationActivity.class, new Intent().putExtra("id", "A1"));
        // The form loads the stored registrant, which the delete button then removes after the
        // confirm dialog.
        TestEnv.await(() -> text(a, R.id.et_registration_name).equals("张小三"));
        click(a.findViewById(R.id.tv_registration_delete));
        confirm();
        assertEquals("", text(a, R.id.et_registration_name));
        EventDetailActivity d = eventA1();
        // With the registration gone, the count is back to 1 and the cancel button is hidden.
        TestEnv.await(() -> text(d, R.id.tv_eventDetail_registrationCount).contains("1") && !d.getRightImgView().isShown());
    }

    @Test public void eventListLoadsTheNextTenOnScroll() throws Exception {
        // OrderedField keeps the seed's key order when it is written back for the server.
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        JSONArray events = seed.getJSONArray("events");
        // Nine copies of the first event, A3 to A11, plus the two seeded events make eleven; a
        // first page of ten leaves only 活动11 for page 2.
        for (int i = 3; i <= 11; i++) {
            JSONObject e = (JSONObject) events.getJSONObject(0).clone();
            e.put("ActivityID", "A" + i);
            e.put("Title", "活动" + i);
            events.add(e);
        }
        start(seed.toJSONString());
        EventListActivity a = open(EventListActivity_.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.rl_announcement_infoList);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) await(rv);
        TestEnv.await(() -> ad.getData().size() == 10);
        row(rv, 9);   // scrolled to the end: the load-more row asks for page 2
        TestEnv.await(() -> ad.getData().size() == 11);
        assertEquals("活动11", text(row(rv, 10), R.id.tv_eventList_Title));
    }

    // ---- goods ----

    @Test public void goodsDetailLikesAndCollects() {
        GoodsListActivity l = open(GoodsListActivity.class, menu("Business"));
        row(l.findViewById(R.id.rv_goods_list), 0).performClick();
        GoodsDetailActivity d = open(GoodsDetailActivity.class, next(l));
        TestEnv.await(() -> d.findViewById(R.id.tv_goodsDetail_title) != null && text(d, R.id.tv_goodsDetail_title).equals("自家散养土鸡蛋"));
        // The like toggles: the first tap gives a count of 1 and puts the account's name in the
        // like list, and a second tap after the guard takes it back to 0.
        click(d.findViewById(R.id.tv_goodsDetail_like));
        awaitToast("点赞成功");
        assertEquals("1", text(d, R.id.tv_goodsDetail_like));
        TestEnv.await(() -> text(d, R.id.tv_goodsDetail_likeList).equals("1人觉得很赞：张三"));
        // Collecting is separate from liking; its count goes to 1 and stays there.
        click(d.findViewById(R.id.tv_goodsDetail_collectionCount));
        awaitToast("收藏成功");
        assertEquals("1", text(d, R.id.tv_goodsDetail_collectionCount));
        again(d.findViewById(R.id.tv_goodsDetail_like));
        awaitToast("已取消点赞");
        assertEquals("0", text(d, R.id.tv_goodsDetail_like));
    }

    private static RecyclerView onSale(MyGoodsActivity a) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof IssueMyGoodsFragment) return f.getView().findViewById(R.id.rv_recycler_list);
        // Fails with AssertionError instead of returning null when no on-sale fragment is
        // attached.
        throw new AssertionError("no IssueMyGoodsFragment");
    }

    @Test public void myGoodsOnSaleDelistsRelistsAndLikes() {
        MyGoodsActivity a = open(MyGoodsActivity.class, new Intent());
        RecyclerView rv = onSale(a);
        assertEquals("正在出售", text(row(rv, 0), R.id.tv_goodsList_status));
        // The row's more button opens a menu dialog; its options are found by text and each needs
        // a confirm.
        click(row(rv, 0).findViewById(R.id.iv_goodsList_more));
        click(find(dialog().getWindow().getDecorView(), "下架/售空"));
        confirm();
        awaitToast("商品已下架");
        // Delisting and relisting change the first row's status in place, and that row is read
        // again after each change.
        TestEnv.await(() -> text(row(rv, 0), R.id.tv_goodsList_status).equals("已下架"));
        click(row(rv, 0).findViewById(R.id.iv_goodsList_more));
        click(find(dialog().getWindow().getDecorView(), "重新上架"));
        confirm();
        awaitToast("商品已上架");
        TestEnv.await(() -> text(row(rv, 0), R.id.tv_goodsList_status).equals("正在出售"));
        click(row(rv, 0).findViewById(R.id.tv_goodsList_likeCount));
        awaitToast("点赞成功");
        // The like and collect counts are shown with a leading space, so " 1" is expected.
        TestEnv.await(() -> text(row(rv, 0), R.id.tv_goodsList_likeCount).equals(" 1"));
        click(row(rv, 0).findViewById(R.id.tv_goodsList_collectionCount));
        awaitToast("收藏成功");
        TestEnv.await(() -> text(row(rv, 0), R.id.tv_goodsList_collectionCount).equals(" 1"));
    }

    @Test public void myGoodsOnSaleDeletes() {
        MyGoodsActivity a = open(MyGoodsActivity.class, new Intent());
        RecyclerView rv = onSale(a);
        click(row(rv, 0).findViewById(R.id.iv_goodsList_more));
        // Deleting the only item empties the list.
        click(find(dialog().getWindow().getDecorView(), "删除"));
        confirm();
        awaitToast("删除成功");
        TestEnv.await(() -> ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty());
    }

    // ---- mutual help ----

    /** zhangsan's own post H2, opened from "我的" on the help list. */
    private static HelpDetailActivity myHelp() {
        HelpEachActivity l = open(HelpEachActivity.class, menu("HelpInfo"));
        // The right image button switches to the account's own posts, and the wait below holds
        // until that list shows post H2 first.
        click(l.getRightImgView());
        RecyclerView rv = l.findViewById(R.id.rv_helpEach_list);
        TestEnv.await(() -> first(rv, "Title").equals("求借打谷机"));
        row(rv, 0).performClick();
        Intent i = next(l);
        // isMyGoods 1 marks the owner's view, which shows the state and edit controls.
        assertEquals(1, i.getIntExtra("isMyGoods", 0));
        HelpDetailActivity d = open(HelpDetailActivity.class, i);
        TestEnv.await(() -> text(d, R.id.tv_goods_detail_title).equals("求借打谷机"));
        return d;
    }

    @Test public void helpOwnerRepublishesPausedPost() {
        HelpDetailActivity d = myHelp();
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_goods_detail_state).getVisibility());
        click(d.findViewById(R.id.ll_goods_detail_edit_state));
        // Ticking the on-market state republishes the paused post; the screen finishes with
        // RESULT_OK and the post shows up on the public list.
        tick(dialog().findViewById(R.id.rb_state_market));
        awaitToast("已重新发布");
        assertTrue(d.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());
        HelpEachActivity all = open(HelpEachActivity.class, new Intent().putExtra("title", "我要互助"));
        RecyclerView rv = all.findViewById(R.id.rv_helpEach_list);
        TestEnv.await(() -> rv.getAdapter() != null && ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().stream()
                .anyMatch(o -> "求借打谷机".equals(((JSONObject) o).getString("Title"))));
    }

    @Test public void helpOwnerEditsAndDeletes() {
        HelpDetailActivity d = myHelp();
        // Opening the editor finishes the detail and passes the post id H2; the detail is then
        // opened again to delete the post.
        click(d.findViewById(R.id.tv_goods_detail_modification));
        Intent edit = next(d);
        assertEquals(EditHelpActivity.class.getName(), cls(edit));
        assertEquals("H2", edit.getStringExtra("helpInfoID"));
        assertTrue(d.isFinishing());
        HelpDetailActivity d2 = myHelp();
        click(d2.findViewById(R.id.tv_action_text));
        // The delete confirm is a popup window, not a dialog, so it is read from the application
        // shadow.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete_goods_ok));
        awaitToast("删除成功");
        assertTrue(d2.isFinishing());
    }

    // ---- appeals ----

    @Test public void appealDetailEvaluatesTheReply() {
        GetAppealActivity l = open(GetAppealActivity.class, menu("Appeal"));
        row(l.findViewById(R.id.rv_appeal_list), 0).performClick();
        AppealDetailActivity d = open(AppealDetailActivity.class, next(l));
        TestEnv.await(() -> text(d, R.id.tv_appealDetail_title).equals("村口垃圾堆放"));
        // The rating panel shows because the appeal has a reply that hasn't been rated yet.
        assertEquals(View.VISIBLE, d.findViewById(R.id.ll_appealDetail_evaluate).getVisibility());
        click(d.findViewById(R.id.tv_appealDetail_submit));
        // Submitting with no rating only shows a toast.
        assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());
        tick(d.findViewById(R.id.rb_appealDetail_good));
        type(d, R.id.et_appealDetail_feedBack, "清运及时");
        again(d.findViewById(R.id.tv_appealDetail_submit));
        awaitToast("评价成功");
        // After rating, the panel hides, and it stays hidden when the same appeal AP1 is opened
        // again.
        assertEquals(View.GONE, d.findViewById(R.id.ll_appealDetail_evaluate).getVisibility());
        AppealDetailActivity d2 = open(AppealDetailActivity.class, new Intent().putExtra("id", "AP1"));
        TestEnv.await(() -> text(d2, R.id.tv_appealDetail_title).equals("村口垃圾堆放"));
        assertEquals(View.GONE, d2.findViewById(R.id.ll_appealDetail_evaluate).getVisibility());
    }

    // ---- visit feedback ----

    /** Household 李四 from the contact list, then "走访反馈". */
    private static EditFeedbackActivity feedback() {
        ContactMassesActivity c = open(ContactMassesActivity_.class, new Intent());
        row(c.findViewById(R.id.rv_contactMasses_list), 0).performClick();
        MassesInfoActivity m = open(MassesInfoActivity.class, next(c));
        // The feedback button appears only after the household details have loaded.
        TestEnv.await(() -> m.findViewById(R.id.tv_edit_feedback) != null);
        click(m.findViewById(R.id.tv_edit_feedback));
        EditFeedbackActivity e = open(EditFeedbackActivity.class, next(m));
        // The editor is ready once it holds the household's interview id IV1.
        TestEnv.await(() -> "IV1".equals(e.getInterviewID()));
        return e;
    }

    @Test public void editFeedbackSavesVisitAndAddsAProblem() {
        EditFeedbackActivity e = feedback();
        // Saving the visit needs the visit time first.
        click(e.findViewById(R.id.tv_feedback_baseSubmit));
        awaitToast("请填写走访时间");
        type(e, R.id.et_feedback_time, "2024-06-01 10:00");
        type(e, R.id.et_feedback_complainant, "李四");
        type(e, R.id.et_feedback_reception, "张三");
        again(e.findViewById(R.id.tv_feedback_baseSubmit));
        awaitToast("保存成功");
        // After saving, the check page shows the saved time, shows the placeholder when no remark
        // was given, and shows the problem that was already stored.
        TestEnv.await(() -> e.findViewById(R.id.tv_checkfeedback_date) != null && text(e, R.id.tv_checkfeedback_date).equals("2024-06-01 10:00"));
        assertEquals("暂无", text(e, R.id.tv_checkfeedback_remark));
        assertTrue(shows(e, "村道积水"));
        // The right image button opens the problem form, which refuses an empty problem.
        click(e.getRightImgView());
        assertEquals(View.VISIBLE, e.findViewById(R.id.ll_feedback_problem).getVisibility());
        click(e.findViewById(R.id.tv_feedback_problemSubmit));
        assertEquals("请输入反馈的问题", ShadowToast.getTextOfLatestToast());
        type(e, R.id.et_feedback_problem, "路灯损坏");
        type(e, R.id.et_feedback_reply, "已报修");
        again(e.findViewById(R.id.tv_feedback_problemSubmit));
        awaitToast("保存成功");
        TestEnv.await(() -> shows(e, "路灯损坏") && shows(e, "村道积水"));
    }

    @Test public void checkFeedbackEditsDeletesProblemAndNeedsOneToFinish() {
        EditFeedbackActivity e = feedback();
        // switchFargment(2) shows the check page directly; it is called again after the edit,
        // which moves the screen to the problem form.
        e.switchFargment(2);
        TestEnv.await(() -> e.findViewById(R.id.ll_problem_edit) != null && shows(e, "村道积水"));
        click(e.findViewById(R.id.ll_problem_edit));
        // Editing fills the form with the stored problem and its reply.
        assertEquals("村道积水", text(e, R.id.et_feedback_problem));
        assertEquals("已上报村委", text(e, R.id.et_feedback_reply));
        e.switchFargment(2);
        TestEnv.await(() -> e.findViewById(R.id.ll_problem_delete) != null);
        click(e.findViewById(R.id.ll_problem_delete));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_delete_ques_ok));
        TestEnv.await(() -> !hasText(e.findViewById(R.id.ll_checkfeedback_question), "村道积水"));
        settle();   // the rows go at once; the reload that counts the problems follows
        click(e.findViewById(R.id.tv_checkfeedback_finish));
        // With its only problem deleted, the visit can't be finished.
        assertEquals("完成走访需要填写反馈的问题，请点击添加问题按钮增加走访反馈的问题", ShadowToast.getTextOfLatestToast());
    }

    @Test public void checkFeedbackFinishesVisitThenItIsEvaluated() {
        EditFeedbackActivity e = feedback();
        e.switchFargment(2);
        TestEnv.await(() -> e.findViewById(R.id.tv_checkfeedback_finish) != null && shows(e, "村道积水"));
        // Finishing the visit closes the editor and opens the visit result for IV1, where a rating
        // must be chosen before it is sent.
        click(e.findViewById(R.id.tv_checkfeedback_finish));
        awaitToast("走访已完成");
        assertTrue(e.isFinishing());
        Intent i = next(e);
        assertEquals(InterviewResultActivity.class.getName(), cls(i));
        assertEquals("IV1", i.getStringExtra("InterviewID"));
        InterviewResultActivity r = open(InterviewResultActivity.class, i);
        click(r.findViewById(R.id.tv_interview_submit));
        assertEquals("请选择评价", ShadowToast.getTextOfLatestToast());
        tick(r.findViewById(R.id.rb_interview_good));
        again(r.findViewById(R.id.tv_interview_submit));
        awaitToast("评价成功");
        assertTrue(r.isFinishing());
    }

    // ---- study ----

    private static TrainingStudyActivity memberStudy() {
        TrainingStudyActivity a = open(TrainingStudyActivity.class, menu("DailyLearn"));
        ((ViewPager) a.findViewById(R.id.vp_training_content)).setCurrentItem(1);
        TestEnv.await(() -> a.findViewById(R.id.tv_study_overview) != null);
        return a;
    }

    @Test public void studyOverviewShowsTodaysReading() {
        TrainingStudyActivity a = memberStudy();
        // Reading the first article starts the article screen, which is what the overview counts.
        row(a.findViewById(R.id.rv_recycler_list), 0).performClick();   // reads the first article
        assertNotNull(next(a));
        settle();
        click(a.findViewById(R.id.tv_study_overview));
        StudyOverviewActivity o = open(StudyOverviewActivity.class, next(a));
        // One article read this month gives one day and one article.
        TestEnv.await(() -> text(o, R.id.tv_overview_pandect).startsWith("本月学习1天，阅读1篇"));
        row(o.findViewById(R.id.rv_overview_list), 0).performClick();
        // The first day in the list opens a dialog naming the article read that day.
        pickItem(0);
        TestEnv.await(() -> hasText(dialog().getWindow().getDecorView(), "学习新修订的村民委员会组织法"));
        click(o.findViewById(R.id.tv_overview_prev));
        // The previous month has no reading, so it shows 0 days.
        TestEnv.await(() -> text(o, R.id.tv_overview_pandect).startsWith("本月学习0天"));
    }

    @Test public void rankingListsMonthAndTotal() {
        TrainingStudyActivity a = memberStudy();
        click(a.findViewById(R.id.tv_study_ranking));
        RankingListActivity r = open(RankingListActivity.class, next(a));
        RecyclerView rv = r.findViewById(R.id.rv_tabList_list);
        assertEquals("第1名  张三", text(row(rv, 0), R.id.tv_record_title));
        // The first tab ranks this month's points, and the account starts at 0.
        assertEquals("积分 0", text(row(rv, 0), R.id.tv_record_status));
        ((TabLayout) r.findViewById(R.id.tl_tabList_tabs)).getTabAt(1).select();
        TestEnv.await(() -> first(rv, "Integral").equals("1"));
        assertEquals("积分 1", text(row(rv, 0), R.id.tv_record_status));
    }

    // ---- party members ----

    @Test public void partyMemberStudyAndWorkOpensArticle() {
        PartyMemberActivity a = open(PartyMemberActivity_.class, menu("PartyMember"));
        ListView lv = listShowing(a, R.id.lv_party_menber, "两学一做学习材料");
        // Position 1 is the first article, since row 0 is the refresh header.
        lv.performItemClick(null, 1, 0);
        Intent i = next(a);
        assertEquals(HybridWebViewActivity.class.getName(), cls(i));
        assertEquals("两学一做", i.getStringExtra("title"));
        assertTrue(i.getStringExtra("url").endsWith("learn2.html"));
    }

    @Test public void partyMemberVideosListFromVideoService() {
        PartyMemberActivity a = open(PartyMemberActivity_.class, menu("PartyMember"));
        ((ViewPager) a.findViewById(R.id.vp_partyMember_content)).setCurrentItem(1);
        // The shadow clock is moved one second so the video page's fragment can load before its
        // list is searched.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView lv = listShowing(a, R.id.lv_infoList, "垃圾分类宣传片");
        // Videos come in the order the server lists them.
        assertEquals("防汛知识讲座", title(lv, 2));
    }

    // ---- legal service ----

    @Test public void legalServiceListOpensArticle() {
        LegalServiceActivity a = open(LegalServiceActivity_.class, menu("LegalService"));
        ListView lv = listShowing(a, R.id.lv_infoList, "法律援助申请指引");
        lv.performItemClick(null, 1, 0);
        Intent i = next(a);
        assertEquals(HybridWebViewActivity.class.getName(), cls(i));
        assertEquals("法律援助", i.getStringExtra("title"));
        assertTrue(i.getStringExtra("url").endsWith("legal1.html"));
    }

    @Test public void counselPageOpensPlanRecordAndNewConsultation() {
        // The xlzx tile opens the same screen in counsel mode, which shows the lawyer, the work
        // plan and the work records.
        LegalServiceActivity a = open(LegalServiceActivity_.class, menu("xlzx"));
        TestEnv.await(() -> a.findViewById(R.id.tv_legalCounsel_name) != null && text(a, R.id.tv_legalCounsel_name).equals("陈律师"));
        TestEnv.await(() -> text(a, R.id.tv_workPlanInfo_workContent).equals("五月法律进村宣讲"));
        click(a.findViewById(R.id.ll_legalCounsel_workPlanInfoLayout));
        Intent plan = next(a);
        assertEquals("LP1", plan.getStringExtra("id"));
        LegalPlanDetialActivity p = open(LegalPlanDetialActivity_.class, plan);
        TestEnv.await(() -> text(p, R.id.tv_planDetail_title).equals("五月法律进村宣讲"));
        assertEquals("地点：东街村委会", text(p, R.id.tv_planDetail_place));
        click(a.findViewById(R.id.ll_workRecordInfo_more));
        // The records link opens a list dialog, and its first row opens that record's detail.
        TestEnv.await(() -> dialog() instanceof AlertDialog && dialog().isShowing());
        pickItem(0);
        LegalRecordDetialActivity rec = open(LegalRecordDetialActivity_.class, next(a));
        TestEnv.await(() -> text(rec, R.id.tv_planDetail_title).equals("四月法律咨询服务"));
        click(a.findViewById(R.id.tv_legalCounsel_addConsulting));
        Intent add = next(a);
        assertEquals(LegalConsultingDetailActivity.class.getName(), cls(add));
        // New consultations from the counsel page are typed Counseling.
        assertEquals("Counseling", add.getStringExtra("type"));
    }

    @Test public void userConsultationIsCreatedThenGetsAMessage() {
        LegalServiceActivity s = open(LegalServiceActivity_.class, menu("LegalService"));
        click(s.getRightImgView());
        UserLegalConsultingActivity u = open(UserLegalConsultingActivity.class, next(s));
        click(u.getRightImgView());
        LegalConsultingDetailActivity c = open(LegalConsultingDetailActivity.class, next(u));
        click(c.findViewById(R.id.tv_legal_submitBtn));
        // An empty consultation is refused; after it is created, the same button sends messages,
        // which is why the second send uses again().
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_legal_createAdvice, "宅基地纠纷如何调解？");
        click(c.findViewById(R.id.tv_legal_submitBtn));
        awaitToast("咨询已提交");
        TestEnv.await(() -> shows(c, "咨询内容：宅基地纠纷如何调解？"));
        type(c, R.id.et_legal_content, "双方已协商一次");
        again(c.findViewById(R.id.tv_legal_submitBtn));
        awaitToast("发送成功");
        TestEnv.await(() -> shows(c, "我：双方已协商一次"));
        UserLegalConsultingActivity mine = open(UserLegalConsultingActivity.class, new Intent().putExtra("TAG", 0).putExtra("type", "LegalService"));
        // The account's own consultations, tab 0, list the new one first.
        assertEquals("宅基地纠纷如何调解？", text(row(mine.findViewById(R.id.rv_tabList_list), 0), R.id.tv_record_title));
    }

    @Test public void publicConsultationOpensItsReplies() {
        // as the counsel page's "more" link opens it: the public tab first
        UserLegalConsultingActivity u = open(UserLegalConsultingActivity.class, new Intent().putExtra("TAG", 1).putExtra("type", "LegalService"));
        RecyclerView rv = u.findViewById(R.id.rv_tabList_list);
        TestEnv.await(() -> first(rv, "Content").startsWith("土地承包合同"));
        row(rv, 0).performClick();
        LegalConsultingDetailActivity c = open(LegalConsultingDetailActivity.class, next(u));
        TestEnv.await(() -> shows(c, "回复：可与村集体经济组织协商"));
    }

    @Test public void defenceListOpensFromWebPageWithItsTabs() {
        // The page is opened on the server's own address so that its JavaScript bridge can be
        // called.
        HybridWebViewActivity w = open(HybridWebViewActivity.class, new Intent().putExtra("url", own.baseUrl() + "/Vue/#/home").putExtra("title", "首页"));
        ((HybridWebViewActivity.JavascriptInterface) shadowOf((WebView) w.findViewById(R.id.wv_web)).getJavascriptInterface("android"))
                .push("{\"code\":\"defenceList\",\"title\":\"群防共治\"}");
        DefenceListActivity d = open(DefenceListActivity.class, next(w));
        TabLayout tabs = d.findViewById(R.id.tl_defence_tabs);
        // The seed has one patrol category, so one tab.
        TestEnv.await(() -> tabs.getTabCount() == 1);
        assertEquals("治安巡逻", tabs.getTabAt(0).getText().toString());
        ListView lv = listShowing(d, R.id.lv_infoList, "夜间治安巡逻安排");
        lv.performItemClick(null, 1, 0);
        assertTrue(next(d).getStringExtra("url").endsWith("patrol1.html"));
    }

    // ---- attendance ----

    @Test public void myAttendanceListsRecordsAndOpensQuestionnaire() {
        TimeAttendanceActivity t = open(TimeAttendanceActivity.class, menu("Attendance"));
        click(t.getRightImgView());
        MyAttendanceActivity m = open(MyAttendanceActivity.class, next(t));
        View r = row(m.findViewById(R.id.rv_recycler_list), 0);
        assertEquals("2024-05-06 08:30", text(r, R.id.tv_attendance_time));
        // The first record has its questionnaire filled in, and tapping it opens that
        // questionnaire for check-in CK0 with the toolbar hidden.
        assertEquals("问卷已填写", text(r, R.id.tv_attendance_isFill));
        r.performClick();
        Intent i = next(m);
        assertTrue(i.getStringExtra("url").endsWith("checkInID=CK0"));
        assertTrue(i.getBooleanExtra("isHideToolbar", false));
    }

    // ---- study: the quiz page ----

    @Test public void memberStudyLeftBeforeItsQuestionsArrive() {
        Intent i = menu("DailyLearn");
        java.util.concurrent.Semaphore held = new java.util.concurrent.Semaphore(0);
        com.zhy.http.okhttp.OkHttpUtils.initClient(com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            // The interceptor blocks the request thread on the question-list call until the
            // semaphore is released, so the screen is destroyed while the call is still pending.
            if (chain.request().url().encodedPath().endsWith("GetMemberLearnQuestionList")) held.acquireUninterruptibly();
            return chain.proceed(chain.request());
        }).build());
        org.robolectric.android.controller.ActivityController<TrainingStudyActivity> c = Robolectric.buildActivity(TrainingStudyActivity.class, i).setup();
        c.pause().stop().destroy();   // the user goes back while the questions load
        // No dialog may still be showing once the screen is destroyed.
        assertFalse("a loading dialog outlived its screen", org.robolectric.shadows.ShadowDialog.getShownDialogs().stream().anyMatch(android.app.Dialog::isShowing));
        // The release lets the held request go on, and its late reply must arrive without error on
        // a destroyed screen.
        held.release();
        TestEnv.settle();
    }

    @Test public void memberStudySubmitsTheQuestionsItShowsAndLettersTheRightOption() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        JSONArray qs = seed.getJSONObject("quiz").getJSONArray("Questions");   // Q1's options numbered from 1, and a multiple-choice Q3
        // The first question's SortNum values each go up by one, yet its options must still read
        // "B. 五年" and so on, so the letters follow the option's place in the list, not its
        // SortNum.
        for (Object o : qs.getJSONObject(0).getJSONArray("LstQuestionOptions")) ((JSONObject) o).put("SortNum", ((JSONObject) o).getIntValue("SortNum") + 1);
        // Q3 is multiple choice, QuestionType 2, with two options.
        qs.add(JSON.parseObject("{\"ID\": \"Q3\", \"Title\": \"以下哪些属于可回收物？\", \"QuestionType\": 2, \"TrueAnswer\": \"Q3A\", \"LstQuestionOptions\": "
                + "[{\"ID\": \"Q3A\", \"OptionContent\": \"废纸\", \"SortNum\": 0}, {\"ID\": \"Q3B\", \"OptionContent\": \"旧衣物\", \"SortNum\": 1}]}"));
        start(seed.toJSONString());
        TrainingStudyActivity a = memberStudy();
        TestEnv.await(() -> shows(a, "B. 可回收物"));
        tick(find(a.getWindow().getDecorView(), "B. 五年"));
        tick(find(a.getWindow().getDecorView(), "B. 可回收物"));   // wrong: 有害垃圾 (A) is right
        click(a.getRightImgView());
        // One answer right out of the two given, and both right letters are then shown.
        awaitToast("提交成功，答对1题");
        TestEnv.await(() -> shows(a, "正确答案： A"));
        assertTrue(shows(a, "正确答案： B"));
    }

    @Test public void memberStudySaysWhenItsQuestionsCannotLoad() {
        Intent i = menu("DailyLearn");
        // Port 1 on the local host has nothing listening, so the question request fails and the
        // timeout toast shows.
        TestEnv.point("http://127.0.0.1:1");   // the network is gone
        open(TrainingStudyActivity.class, i);
        awaitToast("连接超时，请稍后重试");
        // The loading dialog is closed after the failure.
        assertFalse(dialog().isShowing());
    }

    @Test public void dailyLearningLoadsTheNextTenOnScroll() throws Exception {
        JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8), Feature.OrderedField);
        JSONArray infos = seed.getJSONArray("infos");
        // Eleven copies of the fifth seeded info row, dated by day number with %02d so that 学习1 is
        // the oldest.
        for (int i = 1; i <= 11; i++) {   // older than the seed's one daily-learning article
            JSONObject e = (JSONObject) infos.getJSONObject(4).clone();
            e.put("ID", "L" + i);
            e.put("Title", "学习" + i);
            e.put("PublishDate", String.format("2024-04-%02d", i));
            infos.add(e);
        }
        start(seed.toJSONString());
        TrainingStudyActivity a = open(TrainingStudyActivity.class, menu("DailyLearn"));
        RecyclerView rv = a.findViewById(R.id.rv_recycler_list);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) await(rv);
        // The seed's one article plus the eleven copies makes twelve: ten on the first page, and
        // two on the next, ending with 学习1.
        TestEnv.await(() -> ad.getData().size() == 10);
        // An 800-pixel height leaves most rows off-screen, so the large scrollBy reaches the end
        // and asks for the next page.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 800);
        rv.scrollBy(0, 100000);   // scrolled to the end: the next ten are asked for
        TestEnv.await(() -> ad.getData().size() == 12);
        assertEquals("学习1", ((InfoPublicBean) ad.getData().get(11)).getTitle());
    }
}
