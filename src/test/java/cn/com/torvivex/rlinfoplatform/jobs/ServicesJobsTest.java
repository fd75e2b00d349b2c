/*
 * Robolectric tests walk the community-service screens: events, attendance, goods, mutual help,
 * appeals, party members, study, legal service and household visits. Every test starts logged in
 * and ends with TestEnv.settle. A test opens a screen from a menu tile or an Intent, taps views,
 * reads the next started Intent, builds that activity from it and waits for server data to show.
 * The package-visible static helpers are also imported by ServicesMoreJobsTest, and marker() and
 * find() come from the map and group-chat tests.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.beans.HomeMenuSection;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {
    @After public void settle() {
        TestEnv.settle();
    }

    /**
     * Each test starts as the same logged-in account; tests that need other data set it up
     * themselves.
     */
    @Before public void logIn() {
        TestEnv.login("zhangsan", "123456");
    }

    /** Taps the menu tile with this code on the "更多" screen, which routes it as the home menu does. */
    static Intent menu(String code) {
        ModifyHomeMenuActivity m = open(ModifyHomeMenuActivity.class, new Intent());
        RecyclerView rv = m.findViewById(R.id.rv_home_menu);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) await(rv);
        int pos = 0;
        while (((HomeMenuSection) ad.getItem(pos)).t == null || !code.equals(((HomeMenuSection) ad.getItem(pos)).t.Code)) pos++;
        row(rv, pos).findViewById(R.id.ll_menu_layout).performClick();
        return next(m);
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static Intent next(Activity a) {
        // Returns null when nothing was started; each call takes its Intent off the queue.
        return shadowOf(a).getNextStartedActivity();
    }

    static String cls(Intent i) {
        // A null Intent, meaning nothing was started, fails here with a NullPointerException.
        return i.getComponent().getClassName();
    }

    static RecyclerView.Adapter<?> await(RecyclerView rv) {
        // A BaseQuickAdapter also counts its empty view, which would pass an item-count check
        // before any data arrives, so its data list is checked instead; other adapters use
        // getItemCount.
        TestEnv.await(() -> rv.getAdapter() instanceof BaseQuickAdapter ? !((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData().isEmpty() // not its empty view
                : rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv.getAdapter();
    }

    static View row(RecyclerView rv, int pos) {
        await(rv);
        // Because measure and layout run inside the wait, the loop keeps laying out until pos has
        // a holder; a position that never fits the 4000-pixel height keeps failing until
        // TestEnv.await gives up.
        TestEnv.await(() -> { // a changed row is bound again at the next layout
            rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 1080, 4000);
            return rv.findViewHolderForAdapterPosition(pos) != null;
        });
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void type(Activity a, int id, String s) {
        ((EditText) a.findViewById(id)).setText(s);
    }

    static void awaitToast(String s) {
        TestEnv.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    static void click(View v) {
        // Unlike MapJobsTest's click, there is no TestEnv.clickable() call before the tap.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** A second tap on the same button, after the app's one-second double-tap guard. */
    static void again(View v) {
        // Sleeps 1100 ms of real time, 100 ms past the guard, so the second tap isn't dropped as a
        // double tap.
        try { Thread.sleep(1100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        click(v);
    }

    /** Picks a row on a type list screen started by `from`, and hands its result back. */
    private static void pick(Activity from, Class<? extends Activity> c, int listId, int pos) {
        Intent i = next(from);
        assertEquals(c.getName(), cls(i));
        Activity list = open(c, i);
        android.widget.ListView lv = list.findViewById(listId);
        // Waits until the list holds at least pos + 1 rows, so that row exists.
        TestEnv.await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() > pos);
        // With a null view the click still reaches the list's item listener at pos.
        lv.performItemClick(null, pos, 0);
        assertTrue(list.isFinishing());
        // The two activities were built separately, so Robolectric doesn't pass the result across
        // by itself; receiveResult hands the picker's result code and Intent to the opener's
        // onActivityResult, matched by the Intent that started it.
        shadowOf(from).receiveResult(i, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    static Dialog dialog() {
        // The dialog shown most recently in the process, which is the one the last click opened.
        return ShadowDialog.getLatestDialog();
    }

    // ---- community events ----

    @Test public void communityServiceListsRecentEventsAndOpensAllEvents() {
        CommunityServiceActivity a = open(CommunityServiceActivity_.class, menu("CommunityService"));
        row(a.findViewById(R.id.rv_communityService_scroll), 0).performClick();
        // Tapping the first recent event leads to the full event list, not to that event's detail.
        assertEquals(EventListActivity_.class.getName(), cls(next(a)));
    }

    @Test public void eventListOpensEventDetailAndRegistration() {
        EventListActivity a = open(EventListActivity_.class, new Intent().putExtra("x", 0));
        View open = row(a.findViewById(R.id.rl_announcement_infoList), 0);
        open.performClick();
        Intent i = next(a);
        assertEquals(EventDetailActivity.class.getName(), cls(i));
        assertEquals("A1", i.getStringExtra("id"));
        // The first seeded event is still open, so its row shows the registration label; the
        // second has ended and hides it.
        assertEquals(View.VISIBLE, open.findViewById(R.id.tv_eventList_registration).getVisibility());   // 报名 on an open event
        // The row's registration label starts EventRegistrationActivity with the same event id
        // that the row tap sends to the detail.
        click(open.findViewById(R.id.tv_eventList_registration));
        i = next(a);
        assertEquals(EventRegistrationActivity.class.getName(), cls(i));
        assertEquals("A1", i.getStringExtra("id"));
        View ended = row(a.findViewById(R.id.rl_announcement_infoList), 1);
        assertNotEquals(View.VISIBLE, ended.findViewById(R.id.tv_eventList_registration).getVisibility());
    }

    @Test public void eventDetailShowsEventAndAllApplicants() {
        EventDetailActivity a = open(EventDetailActivity.class, new Intent().putExtra("id", "A1").putExtra("title", "活动"));
        TestEnv.await(() -> text(a, R.id.tv_eventDetail_Title).equals("社区义诊活动"));
        assertEquals("报名中", text(a, R.id.tv_eventDetail_activityStatus));
        click(a.findViewById(R.id.tv_eventDetail_more));
        Intent i = next(a);
        assertEquals(RegistrationMemberListActivity.class.getName(), cls(i));
        RegistrationMemberListActivity list = open(RegistrationMemberListActivity.class, i);
        // The full applicant list shows the seeded applicant in its first row.
        assertEquals("李四", ((TextView) row(list.findViewById(R.id.rv_member_list), 0).findViewById(R.id.tv_editChildGroup_name)).getText().toString());
    }

    @Test public void eventRegistrationSubmitsARelative() {
        EventRegistrationActivity a = open(EventRegistrationActivity.class, new Intent().putExtra("id", "A1"));
        a.getRightImgView().performClick();
        // Submitting an empty form only shows a toast, which is why the later submit uses again().
        assertEquals("请补充报名人员信息", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_registration_name, "张小三");
        type(a, R.id.et_registration_tel, "13800000009");
        type(a, R.id.et_registration_age, "8");
        // Sex and identity aren't typed: each opens a dialog, and a radio button in it sets the
        // value.
        click(a.findViewById(R.id.tv_registration_sex));
        click(dialog().findViewById(R.id.rb_sex_male));
        click(a.findViewById(R.id.tv_registration_identity));
        click(dialog().findViewById(R.id.rb_identity1));
        type(a, R.id.et_registration_contact, "张三");
        type(a, R.id.et_registration_contactTel, "13800000001");
        again(a.getRightImgView());
        TestEnv.await(a::isFinishing);
        EventDetailActivity d = open(EventDetailActivity.class, new Intent().putExtra("id", "A1").putExtra("title", "活动"));
        // The seed already holds one registrant for A1, so after the relative is stored the count
        // shows 2.
        TestEnv.await(() -> text(d, R.id.tv_eventDetail_registrationCount).contains("2"));
    }

    @Test public void aRelativeEnteredAfterSelfNeedsTheirOwnSex() {
        EventRegistrationActivity a = open(EventRegistrationActivity.class, new Intent().putExtra("id", "A1"));
        TestEnv.settle();   // the account holder's details have come
        click(a.findViewById(R.id.tv_registration_identity));
        click(dialog().findViewById(R.id.rb_identity0));   // 本人: the holder's details fill in
        // Taking the holder's identity fills sex from the account, so it can't be empty here.
        assertNotEquals("", text(a, R.id.tv_registration_sex));
        click(a.findViewById(R.id.tv_registration_identity));
        click(dialog().findViewById(R.id.rb_identity1));   // then 亲属: they are cleared, sex too
        assertEquals("", text(a, R.id.tv_registration_sex));
        type(a, R.id.et_registration_name, "张小三");
        type(a, R.id.et_registration_tel, "13800000009");
        type(a, R.id.et_registration_age, "8");
        click(a.getRightImgView());
        // With sex cleared, the form counts as incomplete and only a toast appears.
        assertEquals("请补充报名人员信息", ShadowToast.getTextOfLatestToast());
        TestEnv.settle();
        assertFalse(a.isFinishing());
        EventDetailActivity d = open(EventDetailActivity.class, new Intent().putExtra("id", "A1").putExtra("title", "活动"));
        TestEnv.await(() -> text(d, R.id.tv_eventDetail_Title).equals("社区义诊活动"));
        assertEquals("1", text(d, R.id.tv_eventDetail_registrationCount));   // nothing stored
    }

    // ---- attendance ----

    @Test public void timeAttendanceSubmitsHomeOfficeAddressAndOpensClockIn() {
        TimeAttendanceActivity a = open(TimeAttendanceActivity.class, menu("Attendance"));
        click(a.findViewById(R.id.et_attendance_address));
        Intent pick = next(a);
        assertEquals(AttendanceMapActivity.class.getName(), cls(pick));
        assertTrue(pick.getBooleanExtra("type", false));
        // Tapping the current-address marker fills the attendance address field.
        click(MapJobsTest.marker(open(AttendanceMapActivity.class, pick), "当前地址"));   // the map's info window picks it
        click(a.findViewById(R.id.tv_attendance_sumbit));
        awaitToast("居家办公地址已提交");
        // A fresh attendance screen loads the address that was submitted and shows it disabled, so
        // it can't be changed.
        TimeAttendanceActivity again = open(TimeAttendanceActivity.class, new Intent().putExtra("title", "考勤打卡"));
        TestEnv.await(() -> text(again, R.id.et_attendance_address).equals("北纬23.5490 东经113.5870"));
        assertFalse(again.findViewById(R.id.et_attendance_address).isEnabled());
        click(again.getRightImgView());
        // The right image button opens the user's own attendance records.
        assertEquals(MyAttendanceActivity.class.getName(), cls(next(again)));
    }

    // ---- goods ----

    @Test public void goodsListOpensGoodsDetail() {
        GoodsListActivity a = open(GoodsListActivity.class, menu("Business"));
        row(a.findViewById(R.id.rv_goods_list), 0).performClick();
        Intent i = next(a);
        assertEquals(GoodsDetailActivity.class.getName(), cls(i));
        GoodsDetailActivity d = open(GoodsDetailActivity.class, i);
        // The title view is checked for null before it is read, since the detail content may not
        // be in place yet.
        TestEnv.await(() -> d.findViewById(R.id.tv_goodsDetail_title) != null && text(d, R.id.tv_goodsDetail_title).equals("自家散养土鸡蛋"));
    }

    // ---- mutual help ----

    @Test public void helpListOpensHelpDetail() {
        HelpEachActivity a = open(HelpEachActivity.class, menu("HelpInfo"));
        row(a.findViewById(R.id.rv_helpEach_list), 0).performClick();
        Intent i = next(a);
        assertEquals(HelpDetailActivity.class.getName(), cls(i));
        HelpDetailActivity d = open(HelpDetailActivity.class, i);
        // The help detail screen uses goods-detail view ids for its title.
        TestEnv.await(() -> text(d, R.id.tv_goods_detail_title).equals("求助收割稻谷"));
    }

    // ---- appeals ----

    @Test public void appealListOpensAppealDetail() {
        GetAppealActivity a = open(GetAppealActivity.class, menu("Appeal"));
        row(a.findViewById(R.id.rv_appeal_list), 0).performClick();
        Intent i = next(a);
        assertEquals(AppealDetailActivity.class.getName(), cls(i));
        AppealDetailActivity d = open(AppealDetailActivity.class, i);
        TestEnv.await(() -> text(d, R.id.tv_appealDetail_title).equals("村口垃圾堆放"));
    }

    // ---- party members ----

    @Test public void partyMemberShowsMemberPoints() {
        PartyMemberActivity a = open(PartyMemberActivity_.class, menu("PartyMember"));
        // The points text arrives with the member data, so the test waits for it.
        TestEnv.await(() -> text(a, R.id.tv_partyMember_info).contains("学习积分"));
    }

    // ---- study and legal service ----

    @Test public void trainingStudyListsArticles() {
        TrainingStudyActivity a = open(TrainingStudyActivity.class, menu("DailyLearn"));
        // The test passes once the article list has at least one row.
        await(a.findViewById(R.id.rv_recycler_list));
    }

    @Test public void legalServiceShowsCategoryTabs() {
        LegalServiceActivity a = open(LegalServiceActivity_.class, menu("LegalService"));
        android.support.design.widget.TabLayout tabs = a.findViewById(R.id.tl_legalService_tabs);
        // The tabs come from the server, three of them, so the count is awaited.
        TestEnv.await(() -> tabs.getTabCount() == 3);
        click(a.getRightImgView());
        assertEquals(UserLegalConsultingActivity.class.getName(), cls(next(a)));
    }

    @Test public void eventQrSignInRejectsOtherCodes() {
        EventDetailActivity a = open(EventDetailActivity.class, new Intent().putExtra("id", "A1").putExtra("title", "活动"));
        // The camera permission is granted first so the scan button starts the scanner instead of
        // asking for it.
        shadowOf(a.getApplication()).grantPermissions(android.Manifest.permission.CAMERA);
        click(a.getRightImgView2());
        Intent scan = next(a);
        // A code made of the server host, /qr/ and the project id has the right form; with id=A2
        // in its query it names a different event from A1.
        String qr = cn.com.torvivex.rlinfoplatform.http.RequestApi.HOST_PORT + "/qr/" + cn.com.torvivex.rlinfoplatform.http.RequestApi.PROJECT_ID;
        // Each scan result is fed straight back to the detail screen: first a code for another
        // event, then a link that isn't the app's, then result_type 2, which the screen reports as
        // a decoding failure.
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", qr + "?QrCodeType=ActivityCheckin&id=A2"));
        assertEquals("此二维码不属于本次活动", ShadowToast.getTextOfLatestToast());
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 1).putExtra("result_string", "http://example.com/x"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("此二维码不属于"));
        shadowOf(a).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result_type", 2));
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }

    @Test public void editGoodsChecksFieldsThenPublishesForReview() {
        EditGoodsInfoActivity a = open(EditGoodsInfoActivity.class, new Intent());
        // Publishing checks the title first, then the category; each failed check only shows a
        // toast.
        click(a.getRightImgView());
        assertEquals("请输入商品标题", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_editGoods_title, "手工竹篮");
        again(a.getRightImgView());
        assertEquals("请选择商品分类", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_editGoods_type));
        // The fourth row of the goods type list is the handmade category, which is shown back on
        // the form.
        pick(a, ChooseGoodsTypeActivity.class, R.id.lv_type_select, 3);
        // The type label is filled in by the result that pick() delivered.
        assertEquals("手工制品", text(a, R.id.tv_editGoods_type));
        again(a.getRightImgView());
        awaitToast("发布成功，请等待审核");
        assertTrue(a.isFinishing());
    }

    @Test public void editHelpChecksFieldsThenPublishes() {
        HelpEachActivity list = open(HelpEachActivity.class, new Intent().putExtra("title", "我要互助"));
        click(list.getRightImgView());
        EditHelpActivity a = open(EditHelpActivity.class, next(list));
        // The help form checks the title, then the category; after a category is picked,
        // publishing succeeds.
        click(a.getRightImgView());
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_editHelp_title, "求借打谷机");
        again(a.getRightImgView());
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_editHelp_type));
        pick(a, ChooseHelpTypeActivity.class, R.id.lv_type_select, 1);
        again(a.getRightImgView());
        awaitToast("发布成功");
        assertTrue(a.isFinishing());
    }

    @Test public void editAppealChecksFieldsThenSubmits() {
        GetAppealActivity list = open(GetAppealActivity.class, new Intent().putExtra("title", "我要投诉"));
        click(list.getRightImgView());
        EditAppealActvity a = open(EditAppealActvity.class, next(list));
        // The appeal form checks the type first, then the title, then the content, each with its
        // own toast.
        click(a.getRightImgView());
        assertEquals("请选择诉求类型", ShadowToast.getTextOfLatestToast());
        click(a.findViewById(R.id.tv_editAppeal_type));
        pick(a, SelectTypeActivity.class, R.id.lv_type_select, 0);
        again(a.getRightImgView());
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_editAppeal_title, "路灯不亮");
        again(a.getRightImgView());
        assertEquals("请输入诉求内容", ShadowToast.getTextOfLatestToast());
        type(a, R.id.et_editAppeal_content, "村东路灯坏了一周");
        again(a.getRightImgView());
        awaitToast("诉求已提交");
        assertTrue(a.isFinishing());
    }

    @Test public void contactMassesOpensHousehold() {
        ContactMassesActivity a = open(ContactMassesActivity_.class, new Intent());
        row(a.findViewById(R.id.rv_contactMasses_list), 0).performClick();
        MassesInfoActivity m = open(MassesInfoActivity.class, next(a));
        // The details are in once the content frame has a child view, the content view is set and
        // the household name appears anywhere in the window.
        TestEnv.await(() -> m.findViewById(R.id.fl_massesInfo_content) != null
                && ((android.view.ViewGroup) m.findViewById(R.id.fl_massesInfo_content)).getChildCount() > 0
                && shadowOf(m).getContentView() != null && hasText(m.getWindow().getDecorView(), "李小四"));
    }

    private static boolean hasText(View v, String s) {
        // Depth-first search: a TextView whose text contains s ends the search, and a ViewGroup
        // passes it to its children in order.
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(s)) return true;
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) if (hasText(((android.view.ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    @Test public void quizRefusesUnansweredSubmitThenShowsTheRightLetters() {
        TrainingStudyActivity a = open(TrainingStudyActivity.class, menu("DailyLearn"));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_training_content)).setCurrentItem(1);
        View page = a.getWindow().getDecorView();
        TestEnv.await(() -> hasText(page, "村民委员会每届任期几年？"));
        // Answering only the first question and submitting gives a toast that not every question
        // is answered.
        GroupChatJobsTest.find(page, "B. 五年").performClick();
        click(a.getRightImgView());
        TestEnv.await(() -> "习题还没有全部回答，请检查补充".equals(ShadowToast.getTextOfLatestToast()));
        GroupChatJobsTest.find(page, "B. 可回收物").performClick();     // wrong: 有害垃圾 (A) is right
        again(a.getRightImgView());
        // One right answer out of two, after which both right letters are shown.
        awaitToast("提交成功，答对1题");
        TestEnv.await(() -> hasText(page, "正确答案： A"));
        assertTrue(hasText(page, "正确答案： B"));
    }

    @Test public void myGoodsListsGoodsUnderReview() {
        MyGoodsActivity a = open(MyGoodsActivity.class, new Intent());
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.vp_myGoods_content)).setCurrentItem(1);
        TestEnv.await(() -> hasText(a.getWindow().getDecorView(), "从化荔枝"));
    }

    @Test public void leavingAHouseholdBeforeItsDetailsArrive() {
        ContactMassesActivity a = open(ContactMassesActivity_.class, new Intent());
        row(a.findViewById(R.id.rv_contactMasses_list), 0).performClick();
        java.util.concurrent.CompletableFuture<Void> slow = new java.util.concurrent.CompletableFuture<>();   // the details take their time
        // This interceptor lets the family-member request reach the server but holds its response
        // until slow completes, so the screen can be backed out of and destroyed first.
        com.zhy.http.okhttp.OkHttpUtils.initClient(com.zhy.http.okhttp.OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            okhttp3.Response r = chain.proceed(chain.request());
            if (chain.request().url().encodedPath().endsWith("GetFamilyMember")) slow.join();
            return r;
        }).build());
        org.robolectric.android.controller.ActivityController<MassesInfoActivity> m = Robolectric.buildActivity(MassesInfoActivity.class, next(a)).setup();
        m.get().onBackPressed();
        m.pause().stop().destroy();
        slow.complete(null);   // they arrive after the screen is gone
        // The test has no assertion: it passes as long as the late response, run by settle, throws
        // nothing after the screen is gone.
        TestEnv.settle();
    }
}
