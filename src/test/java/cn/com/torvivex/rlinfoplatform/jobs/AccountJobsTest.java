/*
 * Drives the account screens through Robolectric as a user would: welcome and login, SMS and
 * identity login, registration with its department pickers, forgotten password, the mine tab,
 * profile and phone changes, the password change and approval of a web login. Each test runs
 * against a StandInServer of its own that @Before starts and points the app at, after clearing the
 * static login state in MyConfig. @After waits out late answers, destroys every screen the helpers
 * opened, stops that server and hands the app back to TestEnv's shared one. Screens are opened
 * only from the Intents earlier screens started, so each test checks the navigation as well as the
 * toasts and fields. The expected IDs, names and counts are the answers of the server's seed data.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.beans.UserLoginBean;
import cn.com.torvivex.rlinfoplatform.fragment.MainPageFragment;
import cn.com.torvivex.rlinfoplatform.fragment.RegisterFragment;
import cn.com.torvivex.rlinfoplatform.fragment.UserInfoFragment;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;
import cn.com.torvivex.rlinfoplatform.utils.Pref_utils;


import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * The server this test talks to, started in freshStart and stopped in back, so writes such as
     * new passwords or phones do not reach other tests.
     */
    private StandInServer own;
    /**
     * Every controller built through open, kept so back can take each screen through pause, stop
     * and destroy. It is static because the static helpers add to it, and back clears it after
     * each test.
     */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    /** A stand-in of this test's own, so the passwords, phones, devices and users it changes stay here; a fresh process. */
    @Before public void freshStart() throws Exception {
        own = StandInServer.start(0);
        // TestEnv.point also installs a new OkHttp client whose interceptor rewrites any request
        // to another host onto this server's host and port over plain http. Links the app builds
        // with fixed hosts still end up here.
        TestEnv.point(own.baseUrl());
        // The login state lives in static fields that outlive a test. It is cleared so no earlier
        // user's ID, token or verification state leaks in. userLogin gets an empty bean rather
        // than null.
        MyConfig.appUserID = "";
        MyConfig.userLogin = new UserLoginBean();
        MyConfig.token = "";
        MyConfig.isVerifyed = -1;
        MyConfig.currDeptID = "";
    }

    @After public void back() {
        // Settling first lets answers still in flight land while this test's server is up and its
        // screens still exist, instead of during the next test's set-up.
        TestEnv.settle();
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();   // a screen's SMS countdown stops with it
        opened.clear();
        own.stop();
        // Restores the shared server. TestEnv.setUp restarts it only when none is running or the
        // application object changed, then points the app back at it and re-enables clicks.
        TestEnv.setUp();
    }

    @Test public void welcomeLogsInWithTheSavedUser() {
        // TestEnv.login calls setUp, so unlike the other tests this one logs in against TestEnv's
        // shared server, not `own`.
        Intent next = TestEnv.login("zhangsan", "123456");
        assertEquals(NewMainActivity.class.getName(), next.getComponent().getClassName());
        // A successful auto-login fills the static mine ID and token from the login answer.
        assertEquals("M1", MyConfig.mineID);
        assertFalse(MyConfig.token.isEmpty());
    }

    // ---- ways in ---------------------------------------------------------------------------------

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the screen through create, start and resume, so its views exist and its
        // first requests are sent before the caller uses it.
        ActivityController<T> screen = Robolectric.buildActivity(c, i).setup();
        opened.add(screen);
        return screen.get();
    }

    /** The screen that `from` started, opened with the Intent it put. */
    private static <T extends Activity> T follow(Activity from, Class<T> c) {
        // Intents with no component, such as permission requests, are skipped so only a started
        // screen counts.
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, i);
        assertEquals(c.getName(), i.getComponent().getClassName());
        // The screen is opened with that same Intent, so the extras it was given reach it as in
        // the app.
        return open(c, i);
    }

    private static String started(Activity from) {
        // Consumes the Intent. A second call sees the next started screen or null, which tests use
        // to prove a screen was opened exactly once or not at all.
        Intent i = shadowOf(from).getNextStartedActivity();
        while (i != null && i.getComponent() == null) i = shadowOf(from).getNextStartedActivity(); // permission requests
        return i == null ? null : i.getComponent().getClassName();
    }

    /** Start with nothing saved: WelcomeActivity hands over to LoginActivity, which shows the greeting. */
    private static LoginActivity loginScreen() {
        WelcomeActivity w = Robolectric.setupActivity(WelcomeActivity.class);
        // Runs the welcome screen's delayed hand-off, as StartExample does, before follow expects
        // LoginActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        LoginActivity l = follow(w, LoginActivity.class);
        // Lets the login screen's first requests answer before a test reads or types into it.
        settle();
        return l;
    }

    /** Start with a saved login: WelcomeActivity logs in and opens NewMainActivity. */
    private static Activity main(String id, String password) {
        // Saved credentials make WelcomeActivity log in by itself. The ID may be a login name or a
        // phone number, as later tests use both.
        Pref_utils.putString(TestEnv.context(), "userId", id);
        Pref_utils.putString(TestEnv.context(), "password", password);
        WelcomeActivity w = Robolectric.setupActivity(WelcomeActivity.class);
        // The login answer must have arrived before the delayed hand-off runs, or the welcome
        // screen would not yet know where to go.
        settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return follow(w, NewMainActivity.class);
    }

    /** The bottom tab at pos, and the view of the fragment it shows. */
    private static View tab(Activity main, int pos, Class<? extends Fragment> shown) {
        ((TabLayout) main.findViewById(R.id.tb_main_tab)).getTabAt(pos).select();
        // Selecting a tab can start loads; settling lets them fill the fragment before it is read.
        settle();
        // Fragments are looked up by a tag equal to their class name. A missing fragment fails
        // here with a NullPointerException, and a hidden one fails the next assert.
        Fragment f = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(shown.getName());
        assertFalse(f.isHidden());
        return f.getView();
    }

    /** Logs in on the login screen with an ID and password. */
    private static void passwordLogin(LoginActivity l, String id, String pw) {
        type(l, R.id.et_user, id);
        type(l, R.id.et_password, pw);
        // click resets the click guards first, so this tap is not dropped after an earlier one.
        click(l, R.id.btn_login);
        // The login request answers before the caller checks toasts or started screens.
        settle();
    }

    // ---- acting on screens -----------------------------------------------------------------------

    private static void type(Activity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Looks the ID up in the whole window of the screen, not in a dialog it shows.
     */
    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static void click(View v) {
        // Tests tap faster than a person; the shared guards are reset before every tap, so an
        // earlier tap or an ended test cannot swallow this one.
        TestEnv.clickable();
        v.performClick();
        // Runs what the click posted, such as a toast or a started screen, so callers can check it
        // at once.
        ShadowLooper.idleMainLooper();
    }

    private static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** The app's NoDoubleClickListener drops a second tap within a second. */
    private static void clickAgain(Activity a, int id) {
        // The wait is real time because that listener compares wall-clock time, which
        // Robolectric's looper clock does not move. 1100 ms is just past the one-second window.
        try { Thread.sleep(1100); } catch (InterruptedException e) { throw new RuntimeException(e); }
        click(a, id);
        settle();
    }

    /** Waits until the requests in flight have answered and their callbacks have run. */
    private static void settle() {
        // Idling first lets posted work start its requests. TestEnv.settle then sees them in
        // OkHttp's dispatcher instead of finding zero calls and returning early.
        ShadowLooper.idleMainLooper();
        TestEnv.settle();
    }

    private static void awaitToast(String s) {
        TestEnv.await(() -> s.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the view in the latest dialog that shows this text (a dialog button or sheet item). */
    private static void clickInDialog(String label) {
        // Only the most recently shown dialog is searched, so callers tap right after the action
        // that opened it.
        Dialog d = ShadowDialog.getLatestDialog();
        View v = find(d.getWindow().getDecorView(), label);
        // The label is the failure message, so a missing button names itself.
        assertNotNull(label, v);
        click(v);
    }

    private static View find(View v, String label) {
        // Matches the whole text exactly. Buttons count because Button is a TextView.
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Depth-first, first match wins: with two views of equal text, the one earlier in
                // the tree is returned.
                View f = find(((ViewGroup) v).getChildAt(i), label);
                if (f != null) return f;
            }
        return null;
    }

    /** Hands the screen that `from` started for a result back to it, with that screen's result. */
    private static void returnResult(Activity from, Activity picker) {
        // Takes the for-result Intents `from` sent, skipping component-less ones such as
        // permission requests, down to the one that started a screen.
        Intent started = shadowOf(from).getNextStartedActivityForResult().intent;
        while (started.getComponent() == null) started = shadowOf(from).getNextStartedActivityForResult().intent;
        // Delivers the picker's own result code and Intent to `from`, which takes the place of the
        // system finishing the picker and calling onActivityResult.
        shadowOf(from).receiveResult(started, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    // ---- WelcomeActivity and LoginActivity -------------------------------------------------------

    @Test public void welcomeWithoutAWorkingLoginOpensLoginActivity() {
        // With no saved user, the welcome screen hands over to LoginActivity without a request.
        WelcomeActivity w = Robolectric.setupActivity(WelcomeActivity.class);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), started(w));

        Pref_utils.putString(TestEnv.context(), "userId", "zhangsan");
        Pref_utils.putString(TestEnv.context(), "password", "wrong");
        // A fresh welcome screen tries the saved user. The server refuses the wrong password, so
        // the login screen opens and no user ID is set.
        w = Robolectric.setupActivity(WelcomeActivity.class);
        settle();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(LoginActivity.class.getName(), started(w));
        assertEquals("", MyConfig.appUserID);
    }

    @Test public void loginScreenShowsTheGreeting() {
        assertEquals("您好，欢迎使用智慧社区", text(loginScreen(), R.id.tv_login_hint));
    }

    @Test public void passwordLoginOpensTheMainScreen() {
        LoginActivity l = loginScreen();
        passwordLogin(l, "zhangsan", "123456");
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NewMainActivity.class.getName(), started(l));
        // The first call consumed the main screen's Intent; null now shows the login started it
        // only once.
        assertNull("the main screen is opened once", started(l));
        assertEquals("U1", MyConfig.appUserID);
        // A successful login saves the user ID to preferences, which the welcome screen reads on
        // the next start.
        assertEquals("zhangsan", Pref_utils.getString(l, "userId", ""));
    }

    @Test public void passwordLoginChecksItsFields() {
        LoginActivity l = loginScreen();
        // Both fields empty gives the combined message, before any request is made.
        click(l, R.id.btn_login);
        assertEquals(l.getString(R.string.toast_un_and_pw_null), ShadowToast.getTextOfLatestToast());
        type(l, R.id.et_password, "123456");
        // clickAgain, not click, because the login button drops a second tap within a second.
        clickAgain(l, R.id.btn_login);
        assertEquals(l.getString(R.string.toast_username_null), ShadowToast.getTextOfLatestToast());
        type(l, R.id.et_user, "zhangsan");
        type(l, R.id.et_password, "");
        clickAgain(l, R.id.btn_login);
        assertEquals(l.getString(R.string.toast_password_null), ShadowToast.getTextOfLatestToast());
        type(l, R.id.et_password, "654321");
        // Both fields filled, so the request goes out and the server's refusal shows as a toast.
        clickAgain(l, R.id.btn_login);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(l));
    }

    @Test public void loginInputHelpersClearAndReveal() {
        LoginActivity l = loginScreen();
        type(l, R.id.et_user, "zhangsan");
        // The clear control empties the user field.
        click(l, R.id.fl_login_clean_username);
        assertEquals("", text(l, R.id.et_user));
        EditText pw = l.findViewById(R.id.et_password);
        // The password control toggles visibility: a null transformation means the password is
        // shown in plain text.
        clickAgain(l, R.id.fl_login_clean_password);
        assertNull(pw.getTransformationMethod());
        // Switching to SMS mode shows the phone layout. The back arrow then returns to the
        // password layout and hides the SMS one.
        click(l, R.id.btn_to_phoneLogin);
        assertEquals(View.VISIBLE, l.findViewById(R.id.ll_login_smsLayout).getVisibility());
        click(l, R.id.iv_toolbar_naviIcon);
        assertEquals(View.VISIBLE, l.findViewById(R.id.ll_login_inputLayout).getVisibility());
        assertEquals(View.GONE, l.findViewById(R.id.ll_login_smsLayout).getVisibility());
    }

    /** An SMS login: switch mode, have a code sent, type it. */
    private static void smsLogin(LoginActivity l, String phone) {
        click(l, R.id.btn_to_phoneLogin);
        type(l, R.id.et_phoneNum, phone);
        // Asks the server to send a code. It must answer before the code is typed, or the login
        // would be refused.
        click(l, R.id.tv_sms_resend);
        settle();
        // The code the server accepts is the one this test types; the tests with another code show
        // it being refused.
        type(l, R.id.et_verificationCode, "123456");
        click(l, R.id.btn_login);
        settle();
    }

    @Test public void smsLoginOpensTheMainScreen() {
        LoginActivity l = loginScreen();
        smsLogin(l, "13800000001");
        assertEquals(NewMainActivity.class.getName(), started(l));
        assertEquals("M1", MyConfig.mineID);
    }

    @Test public void smsLoginChecksPhoneAndCode() {
        LoginActivity l = loginScreen();
        click(l, R.id.btn_to_phoneLogin);
        // A seven-digit number is rejected on the phone before any code is requested.
        type(l, R.id.et_phoneNum, "1380000");
        click(l, R.id.tv_sms_resend);
        assertEquals("请正确输入要验证的手机号码", ShadowToast.getTextOfLatestToast());
        type(l, R.id.et_phoneNum, "");
        click(l, R.id.btn_login);
        assertEquals("请输入验证手机号", ShadowToast.getTextOfLatestToast());
        type(l, R.id.et_phoneNum, "13800000001");
        clickAgain(l, R.id.btn_login);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        // A code typed before any was requested is refused on the phone.
        type(l, R.id.et_verificationCode, "654321");
        clickAgain(l, R.id.btn_login);
        assertEquals("请先发送验证码", ShadowToast.getTextOfLatestToast());
        // After a real send, the same wrong code reaches the server and is refused there.
        click(l, R.id.tv_sms_resend);
        settle();
        clickAgain(l, R.id.btn_login);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(l));
    }

    @Test public void firstSmsLoginSetsAPassword() {
        LoginActivity l = loginScreen();
        // This phone's account has no password yet, so the SMS login leads to the set-password
        // screen instead of the main screen.
        smsLogin(l, "13800000005");
        ChangePasswordV2Activity set = follow(l, ChangePasswordV2Activity.class);
        type(set, R.id.et_changePassword_newPw, "abc123");
        type(set, R.id.et_changePassword_affirmPw, "abc123");
        click(set, R.id.btn_submit);
        settle();
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        // The set screen finishes and the main screen is started from the login screen, not from
        // the set screen.
        assertTrue(set.isFinishing());
        assertEquals(NewMainActivity.class.getName(), started(l));
        // Logging in again with the new password shows the server stored it.
        main("13800000005", "abc123");
        assertEquals("M5", MyConfig.mineID);
    }

    @Test public void setPasswordChecksBothFields() {
        LoginActivity l = loginScreen();
        smsLogin(l, "13800000005");
        ChangePasswordV2Activity set = follow(l, ChangePasswordV2Activity.class);
        // Empty fields are refused before any request, and mismatched entries next; the screen
        // stays open.
        click(set, R.id.btn_submit);
        assertEquals("请输入新的密码", ShadowToast.getTextOfLatestToast());
        type(set, R.id.et_changePassword_newPw, "abc123");
        type(set, R.id.et_changePassword_affirmPw, "abc124");
        click(set, R.id.btn_submit);
        assertEquals("两次所输入的新密码不一致，请再次确认新密码", ShadowToast.getTextOfLatestToast());
        assertFalse(set.isFinishing());
    }

    /** lisi's password login on a new device asks for an SMS check, which opens SMSVerificationActivity. */
    private static SMSVerificationActivity deviceCheck(LoginActivity l) {
        // lisi's login comes back asking for a device check. The login button changes its label
        // and the masked phone number appears.
        passwordLogin(l, "lisi", "123456");
        assertEquals("开始验证", text(l, R.id.btn_login));
        assertEquals("138****0002", text(l, R.id.tv_login_phoneNo));
        // The second tap on the relabelled button opens the SMS check.
        clickAgain(l, R.id.btn_login);
        SMSVerificationActivity v = follow(l, SMSVerificationActivity.class);
        settle();
        return v;
    }

    private static void typeCode(Activity v, String code) {
        ((EditText) ((ViewGroup) v.findViewById(R.id.pc_sms_code)).getChildAt(1)).setText(code);
    }

    @Test public void newDeviceIsVerifiedBySms() {
        LoginActivity l = loginScreen();
        SMSVerificationActivity v = deviceCheck(l);
        typeCode(v, "123456");
        click(v, R.id.btn_submit);
        // The check finishes its screen only after the server answers, so the wait polls for it.
        TestEnv.await(v::isFinishing);
        assertEquals(NewMainActivity.class.getName(), started(l));
        main("lisi", "123456");
        assertEquals("M2", MyConfig.mineID);
    }

    @Test public void deviceCheckNeedsTheRightCode() {
        SMSVerificationActivity v = deviceCheck(loginScreen());
        // Fewer than six digits are refused on the phone.
        typeCode(v, "123");
        click(v, R.id.btn_submit);
        assertEquals("请输入完整的6位验证码", ShadowToast.getTextOfLatestToast());
        typeCode(v, "654321");
        click(v, R.id.btn_submit);
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(v.isFinishing());
    }

    @Test public void environmentDialogSwitchesTheServer() {
        LoginActivity l = loginScreen();
        View entry = l.findViewById(R.id.change_environment);
        // The entry is hidden on the screen, but performClick still runs its listener, which opens
        // the environment dialog.
        assertEquals(View.GONE, entry.getVisibility());
        click(entry);
        RadioGroup choices = ShadowDialog.getLatestDialog().findViewById(R.id.rg_select_address);
        // Checking a choice switches the app's host right away, without confirming the dialog.
        choices.check(R.id.rb_8912);
        assertEquals("http://203.0.113.10:8912", RequestApi.HOST_PORT);
        assertEquals("当前环境:正式", text(l, R.id.change_environment));
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.et_environment)).setText(own.baseUrl());
        click(d.findViewById(R.id.btn_environment));
        assertEquals(own.baseUrl(), RequestApi.HOST_PORT);
    }

    // ---- registration, departments, identity login, forgotten password ---------------------------

    /** A row of the loaded department tree: icon, check box, name. */
    private static ViewGroup treeRow(Activity tree, int pos) {
        settle();
        RecyclerView rv = tree.findViewById(R.id.rl_type_select);
        // A RecyclerView gets no layout in Robolectric unless measured. A fixed 1080x2000 measure
        // and layout binds the visible rows, so the view holder for the row can be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        // Row 0 is not used here; row 1 is checked by name just after.
        return (ViewGroup) rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Picks 东街村 in the department tree and 第一网格 in its community list, from the registration form. */
    private static void pickDepartment(RegisterActivity r) {
        click(r, R.id.tv_regis_department);
        SelectDepartTreeActivity tree = follow(r, SelectDepartTreeActivity.class);
        settle();
        ViewGroup row = treeRow(tree, 1);
        assertEquals("东街村", ((TextView) row.getChildAt(2)).getText().toString());
        // Child 1 of the row is its check box; checking it selects the department.
        click(row.getChildAt(1));
        // The toolbar's right control confirms the choice and finishes the tree screen with its
        // result.
        click(tree, R.id.toolbar_right_layout);
        assertTrue(tree.isFinishing());
        // The community picker needs the chosen department, which this result delivers to the
        // form.
        returnResult(r, tree);
        click(r, R.id.tv_regis_community);
        SelectDepartActivity list = follow(r, SelectDepartActivity.class);
        settle();
        ListView lv = list.findViewById(R.id.lv_type_select);
        // The picked department has two communities; the first is taken.
        assertEquals(2, lv.getAdapter().getCount());
        lv.performItemClick(null, 0, 0);
        returnResult(r, list);
    }

    @Test public void registrationPicksDepartmentAndCommunity() {
        LoginActivity l = loginScreen();
        click(l, R.id.btn_to_regis);
        RegisterActivity r = follow(l, RegisterActivity.class);
        click(r, R.id.tv_regis_community);
        // Without a department, the community picker is refused and nothing is started.
        assertEquals("请先选择您所属的部门", ShadowToast.getTextOfLatestToast());
        pickDepartment(r);
        assertEquals("东街村", text(r, R.id.tv_regis_department));
        assertEquals("第一网格", text(r, R.id.tv_regis_community));
    }

    @Test public void departmentTreeNeedsAChoice() {
        LoginActivity l = loginScreen();
        click(l, R.id.btn_to_regis);
        RegisterActivity r = follow(l, RegisterActivity.class);
        click(r, R.id.tv_regis_department);
        SelectDepartTreeActivity tree = follow(r, SelectDepartTreeActivity.class);
        settle();
        // Confirming with nothing checked keeps the tree open.
        click(tree, R.id.toolbar_right_layout);
        assertEquals("请选择一个地点", ShadowToast.getTextOfLatestToast());
        assertFalse(tree.isFinishing());
    }

    private static void fillRegistration(RegisterActivity r, String login, String phone) {
        type(r, R.id.et_regis_login_name, login);
        type(r, R.id.et_regis_password, "abc123");
        type(r, R.id.et_regis_verification, "abc123");
        type(r, R.id.et_regis_user_name, "郑十一");
        // An 18-character ID number ending in X, which passes the form's format check.
        type(r, R.id.et_regis_IDnum, "44018419880808123X");
        type(r, R.id.et_regis_phone_num, phone);
    }

    @Test public void registrationSubmitsAndFillsTheLogin() {
        LoginActivity l = loginScreen();
        click(l, R.id.btn_to_regis);
        RegisterActivity r = follow(l, RegisterActivity.class);
        fillRegistration(r, "zheng11", "13900000011");
        pickDepartment(r);
        click(r, R.id.tv_toolbar_rightBtn);
        settle();
        // Submitting shows a dialog after the server answers; confirming it closes the form.
        clickInDialog("确定");
        assertTrue(r.isFinishing());
        // Destroys the form now and drops it from `opened`, so back does not destroy it a second
        // time.
        for (ActivityController<?> s : new ArrayList<>(opened)) if (s.get() == r && opened.remove(s)) s.pause().stop().destroy();
        // A destroyed form must have unregistered its broadcast receiver; a leftover one would
        // still react to the finish broadcast.
        assertTrue("the closed form still listens", shadowOf(r.getApplication()).getReceiversForIntent(new Intent(MyConfig.BROADCAST_ACTION_FINISH)).isEmpty());
        // The login screen is filled with the new account's name and password.
        assertEquals("zheng11", text(l, R.id.et_user));
        assertEquals("abc123", text(l, R.id.et_password));
        clickAgain(l, R.id.btn_login);
        // A new account awaits review, so its login opens the review screen and its verification
        // state is 0.
        assertEquals(RegisterReplyActivity.class.getName(), started(l));
        assertEquals(0, MyConfig.isVerifyed);
    }

    @Test public void registrationChecksItsForm() {
        LoginActivity l = loginScreen();
        click(l, R.id.btn_to_regis);
        RegisterActivity r = follow(l, RegisterActivity.class);
        // Each row holds login name, password, confirmation, real name and ID number, then the
        // expected toast. Every row breaks one rule checked before the server is asked. Two of
        // them are a name of only spaces and a wrong ID check character. The last row is valid but
        // has no department.
        String[][] steps = {
                {"", "abc123", "abc123", "郑十一", "", "您还没有输入您的登录名"},
                {"zheng11", "", "abc123", "郑十一", "", "您还没有输入您的登录密码"},
                {"zheng11", "abc123", "", "郑十一", "", "请再次输入您的登录密码"},
                {"zheng11", "abc123", "abc124", "郑十一", "", "您两次输入的密码不一致，请重新输入"},
                {"郑11", "abc123", "abc123", "郑十一", "", "登录名只能由字母和数字组成，不能包含汉字"},
                {"zheng11", "abc123", "abc123", "", "", "请输入您的真实姓名"},
                {"zheng11", "abc123", "abc123", "  ", "", "您输入的用户名为空，请正确输入您的真实姓名"},
                {"zheng11", "abc123", "abc123", "郑十一", "4401841988", "您输入的身份证号格式不正确，请正确输入您的身份证号"},
                {"zheng11", "abc123", "abc123", "郑十一", "44018419880808123Y", "您输入的身份证号格式不正确，请正确输入您的身份证号"},
                {"zheng11", "abc123", "abc123", "郑十一", "", "请选择您所属的部门"}};
        for (String[] s : steps) {
            type(r, R.id.et_regis_login_name, s[0]);
            type(r, R.id.et_regis_password, s[1]);
            type(r, R.id.et_regis_verification, s[2]);
            type(r, R.id.et_regis_user_name, s[3]);
            type(r, R.id.et_regis_IDnum, s[4]);
            click(r, R.id.tv_toolbar_rightBtn);
            assertEquals(s[5], ShadowToast.getTextOfLatestToast());
        }
        // An existing login name with a ten-digit phone: the phone check fails first, on the
        // phone.
        fillRegistration(r, "zhangsan", "1390000001");
        pickDepartment(r);
        click(r, R.id.tv_toolbar_rightBtn);
        assertEquals("请正确输入您的手机号码", ShadowToast.getTextOfLatestToast());
        type(r, R.id.et_regis_phone_num, "13900000011");
        click(r, R.id.tv_toolbar_rightBtn);
        // With a valid phone the form reaches the server, which refuses the taken login name and
        // keeps the form open.
        settle();
        assertEquals("该登录名已被注册", ShadowToast.getTextOfLatestToast());
        assertFalse(r.isFinishing());
    }

    @Test public void pendingAccountSeesItsRegistrationUnderReview() {
        LoginActivity l = loginScreen();
        passwordLogin(l, "zhaoliu", "123456");
        // zhaoliu's account awaits review, so the login leads to the review screen, filled from
        // the server.
        RegisterReplyActivity reply = follow(l, RegisterReplyActivity.class);
        settle();
        assertEquals("zhaoliu", text(reply, R.id.et_regis_login_name));
        assertEquals("赵六", text(reply, R.id.et_regis_user_name));
        assertEquals("西街村", text(reply, R.id.tv_regis_department));
        assertEquals(View.VISIBLE, reply.findViewById(R.id.ll_reply_awaitLayout).getVisibility());
        // The waiting layout shows and the submit control is hidden while under review.
        assertEquals(View.GONE, reply.findViewById(R.id.tv_toolbar_rightBtn).getVisibility());
    }

    @Test public void rejectedAccountResubmitsItsRegistration() {
        Activity main = main("wushi", "123456");
        // A rejected account's mine tab shows the registration form, not the profile.
        View form = tab(main, 4, RegisterFragment.class);
        settle();
        assertEquals("身份证号不完整，请修改后重新提交", text(form, R.id.tv_reply_return_data));
        assertEquals("完成", text(form, R.id.tv_toolbar_rightBtn));
        // The stored ID number is rejected by the form's own check before any request.
        click(form.findViewById(R.id.tv_toolbar_rightBtn));
        assertEquals("您输入的身份证号格式不正确，请正确输入您的身份证号", ShadowToast.getTextOfLatestToast());
        ((TextView) form.findViewById(R.id.et_regis_IDnum)).setText("440184199303033456");
        click(form.findViewById(R.id.ll_regis_community));
        // The form is inside a fragment, so the picker is started from the main screen and its
        // result goes back there.
        SelectDepartActivity list = follow(main, SelectDepartActivity.class);
        settle();
        ((ListView) list.findViewById(R.id.lv_type_select)).performItemClick(null, 0, 0);
        returnResult(main, list);
        click(form.findViewById(R.id.tv_toolbar_rightBtn));
        settle();
        clickInDialog("确定");
        assertEquals(View.VISIBLE, form.findViewById(R.id.ll_reply_awaitLayout).getVisibility());
        assertEquals(0, MyConfig.isVerifyed);
        // Logging in again shows the server kept the new ID number and the pending state.
        main("wushi", "123456");
        assertEquals(0, MyConfig.isVerifyed);
        assertEquals("440184199303033456", MyConfig.userLogin.IDNum);
    }

    @Test public void identityLoginSetsTheVillageTheFirstTime() {
        LoginActivity l = loginScreen();
        click(l, R.id.btn_to_identityLogin);
        TFPLoginActivity t = follow(l, TFPLoginActivity.class);
        type(t, R.id.et_tfpLogin_name, "钱七");
        type(t, R.id.et_tfpLogin_IDNum, "440184199505053456");
        // The first submit checks name and ID number with the server. A first-time match shows the
        // village and political settings.
        click(t, R.id.btn_tfpLogin_submit);
        settle();
        assertEquals(View.VISIBLE, t.findViewById(R.id.ll_tfpLogin_setLayout).getVisibility());
        click(t, R.id.tv_tfpLogin_village);
        SelectDepartTreeActivity tree = follow(t, SelectDepartTreeActivity.class);
        settle();
        // Row 2 of the tree is the village picked for this account.
        click(treeRow(tree, 2).getChildAt(1));
        click(tree, R.id.toolbar_right_layout);
        returnResult(t, tree);
        ((RadioGroup) t.findViewById(R.id.rg_tfpLogin_political)).check(R.id.rb_tfpLogin_member);
        clickAgain(t, R.id.btn_tfpLogin_submit);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals(NewMainActivity.class.getName(), started(t));
        // A successful set-up also finishes the login screen underneath.
        assertTrue(l.isFinishing());
        assertEquals("D3", MyConfig.userDeptID);
    }

    @Test public void identityLoginChecksNameNumberAndVillage() {
        LoginActivity l = loginScreen();
        click(l, R.id.btn_to_identityLogin);
        TFPLoginActivity t = follow(l, TFPLoginActivity.class);
        type(t, R.id.et_tfpLogin_IDNum, "440184199505053456");
        click(t, R.id.btn_tfpLogin_submit);
        assertEquals("请输入您的真实姓名", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_tfpLogin_name, "钱七");
        // A ten-digit number fails the format check on the phone; a well-formed number of another
        // person fails on the server.
        type(t, R.id.et_tfpLogin_IDNum, "4401841995");
        clickAgain(t, R.id.btn_tfpLogin_submit);
        assertEquals("您输入的身份证号格式不正确，请正确输入您的身份证号", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_tfpLogin_IDNum, "440184199505053457");
        clickAgain(t, R.id.btn_tfpLogin_submit);
        assertEquals("姓名与身份证号不匹配", ShadowToast.getTextOfLatestToast());
        type(t, R.id.et_tfpLogin_IDNum, "440184199505053456");
        // The first submit after fixing the number passes the check and shows the settings. The
        // second then stops at the missing village.
        clickAgain(t, R.id.btn_tfpLogin_submit);
        clickAgain(t, R.id.btn_tfpLogin_submit);
        assertEquals("请选择您所在的村", ShadowToast.getTextOfLatestToast());
        assertNull(started(t));
    }

    /** From the login screen's 忘记密码 to the SMS check for this phone. */
    private static ForgetPasswordActivity forgotten(String phone) {
        LoginActivity l = loginScreen();
        click(l, R.id.tv_login_forgetPassword);
        ForgetPasswordActivity f = follow(l, ForgetPasswordActivity.class);
        type(f, R.id.et_phoneNum, phone);
        // Sends the code request; with a malformed number it ends in a toast instead.
        click(f, R.id.tv_sms_resend);
        settle();
        return f;
    }

    @Test public void forgottenPasswordIsResetBySms() {
        ForgetPasswordActivity f = forgotten("13800000001");
        type(f, R.id.et_verificationCode, "123456");
        click(f, R.id.btn_submit);
        settle();
        ChangePasswordV2Activity set = follow(f, ChangePasswordV2Activity.class);
        // The forgotten-password screen finishes when it hands over to setting the new password.
        assertTrue(f.isFinishing());
        type(set, R.id.et_changePassword_newPw, "abc123");
        type(set, R.id.et_changePassword_affirmPw, "abc123");
        click(set, R.id.btn_submit);
        settle();
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(set.isFinishing());
        // The new password works for a fresh login.
        main("zhangsan", "abc123");
        assertEquals("U1", MyConfig.appUserID);
    }

    @Test public void forgottenPasswordChecksPhoneAndCode() {
        // A ten-digit phone is refused before any code is sent.
        ForgetPasswordActivity f = forgotten("1380000000");
        assertEquals("请正确输入要验证的手机号码", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_phoneNum, "13800000001");
        click(f, R.id.tv_sms_resend);
        settle();
        // An empty code is refused on the phone; a wrong code is refused by the server.
        click(f, R.id.btn_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(f, R.id.et_verificationCode, "654321");
        click(f, R.id.btn_submit);
        settle();
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(started(f));
        // The back arrow closes the screen.
        click(f, R.id.iv_toolbar_naviIcon);
        assertTrue(f.isFinishing());
    }

    // ---- the mine tab and what it opens ----------------------------------------------------------

    @Test public void mineTabShowsTheProfileAndCounts() {
        View mine = tab(main("zhangsan", "123456"), 4, UserInfoFragment.class);
        assertEquals("张三", text(mine, R.id.tv_mine_name));
        assertEquals("第一网格", text(mine, R.id.iv_mine_deptName));
        assertEquals("为民服务", text(mine, R.id.tv_mine_autograph));
        // The follower and following counts come from the seed data for zhangsan.
        assertEquals("2", text(mine, R.id.tv_mine_beAttentionCount));
        assertEquals("1", text(mine, R.id.tv_mine_attentionCount));
        assertEquals("退出", text(mine, R.id.toolbar_right_smallText));
    }

    @Test public void mineTabEntriesOpenTheirScreens() {
        Activity main = main("zhangsan", "123456");
        View mine = tab(main, 4, UserInfoFragment.class);
        // Each pair is a mine-tab entry and the screen it must open. Both counts open the same
        // member list, told apart by the extras checked below.
        Object[][] entries = {
                {R.id.rl_mine_userInfoLayout, UserInfoActivity.class}, {R.id.ll_mine_dynamicInfoCount, MineDynamicActivity.class},
                {R.id.ll_mine_beAttentionCount, AttentionMemberActivity.class}, {R.id.ll_mine_attentionCount, AttentionMemberActivity.class},
                {R.id.tv_mine_matter, MatterListActivity.class}, {R.id.tv_mine_contactList, ContactListActivity.class},
                {R.id.tv_mine_goods, MyGoodsActivity.class}, {R.id.tv_mine_guide, MyGuideListActivity.class},
                {R.id.tv_mine_archive, ArchiveImageActivity.class}, {R.id.tv_mine_setting, AttentionPermissionActivity.class},
                {R.id.tv_mine_annualReport, HybridWebViewActivity.class}};
        for (Object[] e : entries) {
            click(mine.findViewById((Integer) e[0]));
            // Takes this entry's Intent, so each loop step sees only its own click.
            Intent i = shadowOf(main).getNextStartedActivity();
            assertEquals(((Class<?>) e[1]).getName(), i.getComponent().getClassName());
            if (e[0].equals(R.id.ll_mine_attentionCount)) assertEquals(1, i.getIntExtra("type", -1));
            if (e[0].equals(R.id.ll_mine_beAttentionCount)) assertEquals("M1", i.getStringExtra("ID"));
            if (e[0].equals(R.id.tv_mine_annualReport))
                assertEquals(own.baseUrl() + "/Static/qlt/annualReport.html", i.getStringExtra("url"));
        }
    }

    @Test public void logoutClearsTheAccount() {
        Activity main = main("zhangsan", "123456");
        View mine = tab(main, 4, UserInfoFragment.class);
        // Logging out asks for confirmation first.
        click(mine.findViewById(R.id.fl_mine_logout));
        clickInDialog("确定");
        assertEquals("账号已经退出", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(main));
        assertTrue(main.isFinishing());
        assertEquals("", MyConfig.appUserID);
        // The password preference is overwritten with "" instead of being removed; the default "x"
        // would show if it were missing.
        assertEquals("", Pref_utils.getString(main, "password", "x"));
        // The fragment's view is still readable after the main screen finishes, and it shows the
        // guest state.
        assertEquals("游客", text(mine, R.id.tv_mine_name));
        assertEquals("登录", text(mine, R.id.toolbar_right_smallText));
    }

    @Test public void loggedOutMineTabAsksForALogin() {
        Activity main = main("zhangsan", "123456");
        View mine = tab(main, 4, UserInfoFragment.class);
        click(mine.findViewById(R.id.fl_mine_logout));
        clickInDialog("确定");
        // Drops the login screen's Intent from the logout, so the next check starts empty.
        started(main);
        click(mine.findViewById(R.id.tv_mine_matter));
        // A logged-out user's entry starts nothing and shows a login dialog instead.
        assertNull(started(main));
        clickInDialog("登录");
        assertEquals(LoginActivity.class.getName(), started(main));
        // Logged out, the same control opens the login screen instead of asking to log out.
        click(mine.findViewById(R.id.fl_mine_logout));
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test public void updateCheckSaysTheAppIsCurrent() {
        View mine = tab(main("zhangsan", "123456"), 4, UserInfoFragment.class);
        click(mine.findViewById(R.id.tv_mine_chechUpdata));
        // Waits for the version check's answer before reading the toast.
        settle();
        assertEquals("您使用的已经是最新的版本", ShadowToast.getTextOfLatestToast());
    }

    /** The mine tab's profile entry. */
    private static UserInfoActivity profile(Activity main) {
        View mine = tab(main, 4, UserInfoFragment.class);
        click(mine.findViewById(R.id.rl_mine_userInfoLayout));
        return follow(main, UserInfoActivity.class);
    }

    @Test public void profileEditIsSaved() {
        Activity main = main("zhangsan", "123456");
        UserInfoActivity p = profile(main);
        // The profile shows the nickname, which differs from the name on the mine tab.
        assertEquals("老张", text(p, R.id.et_user_name));
        type(p, R.id.et_user_autograph, "热心居民");
        type(p, R.id.et_user_address, "东街村2号");
        click(p, R.id.toolbar_right_layout);
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Returning to the mine tab shows the saved signature without a new login.
        assertEquals("热心居民", text(tab(main, 4, UserInfoFragment.class), R.id.tv_mine_autograph));
        // A fresh login reads the profile back from the server, showing all three fields were
        // stored.
        main("zhangsan", "123456");
        assertEquals("热心居民", MyConfig.userLogin.MineAutograph);
        assertEquals("东街村2号", MyConfig.userLogin.Address);
        assertEquals("老张", MyConfig.userLogin.MineName);
    }

    @Test public void profileAddressIsLimitedAndThePhotoNeedsPermissions() {
        UserInfoActivity p = profile(main("zhangsan", "123456"));
        // An address longer than 50 characters is refused before saving.
        type(p, R.id.et_user_address, "东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村东街村1");
        click(p, R.id.toolbar_right_layout);
        assertEquals("地址长度请限制在50字符以内", ShadowToast.getTextOfLatestToast());
        // Without storage and camera permissions, the head image tap only shows a toast.
        click(p, R.id.iv_user_headImg);
        assertEquals("选择图片请先开启存储和摄像头的权限", ShadowToast.getTextOfLatestToast());
        assertNull(started(p));
    }

    @Test public void newHeadImageIsSentWithTheProfile() throws Exception {
        UserInfoActivity p = profile(main("zhangsan", "123456"));
        // With both permissions granted, the tap starts the image picker for a result.
        shadowOf(p.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        click(p, R.id.iv_user_headImg);
        File img = new File(p.getCacheDir(), "head.png");
        try (FileOutputStream out = new FileOutputStream(img)) {
            // Writes a small 8x8 PNG to the cache as the picked image.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The app reads the picked paths from the "select_result" list extra.
        Intent picked = new Intent().putStringArrayListExtra("select_result", new ArrayList<>(java.util.Collections.singletonList(img.getPath())));
        // Delivers the pick to the picker Intent the profile screen started.
        shadowOf(p).receiveResult(shadowOf(p).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        click(p, R.id.toolbar_right_layout);
        settle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // After saving, the head image is a URL on this server, so the file was uploaded with the
        // profile.
        assertTrue(MyConfig.userLogin.HeadImage.startsWith(own.baseUrl() + "/"));
    }

    @Test public void phoneNumberIsChangedBySms() {
        UserInfoActivity p = profile(main("zhangsan", "123456"));
        click(p, R.id.tv_user_mobile_no);
        ChangeTelephoneActivity c = follow(p, ChangeTelephoneActivity.class);
        type(c, R.id.et_telephone_phoneNum, "13900000001");
        click(c, R.id.tv_telephone_resend);
        settle();
        type(c, R.id.et_telephone_verificationCode, "123456");
        click(c, R.id.btn_telephone_submit);
        settle();
        assertEquals("手机号修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        // The profile screen shows the new number when the change screen closes.
        assertEquals("13900000001", text(p, R.id.tv_user_mobile_no));
        // The new number now works as the login ID.
        main("13900000001", "123456");
        assertEquals("U1", MyConfig.appUserID);
    }

    @Test public void phoneChangeChecksNumberAndCode() {
        UserInfoActivity p = profile(main("zhangsan", "123456"));
        click(p, R.id.tv_user_mobile_no);
        ChangeTelephoneActivity c = follow(p, ChangeTelephoneActivity.class);
        type(c, R.id.et_telephone_phoneNum, "139");
        click(c, R.id.tv_telephone_resend);
        assertEquals("请正确输入要验证的手机号码", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_telephone_phoneNum, "");
        click(c, R.id.btn_telephone_submit);
        assertEquals("请输入验证手机号", ShadowToast.getTextOfLatestToast());
        // This number already belongs to another seeded account, so after a valid code the server
        // refuses it and the screen stays open.
        type(c, R.id.et_telephone_phoneNum, "13800000002");
        click(c, R.id.btn_telephone_submit);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        click(c, R.id.tv_telephone_resend);
        settle();
        type(c, R.id.et_telephone_verificationCode, "123456");
        click(c, R.id.btn_telephone_submit);
        settle();
        assertEquals("该手机号已被其他账号使用", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
    }

    /** 设置 -> 修改密码, from the mine tab. */
    private static ChangePasswordActivity changePassword(Activity main) {
        click(tab(main, 4, UserInfoFragment.class).findViewById(R.id.tv_mine_setting));
        // The mine tab's settings entry opens AttentionPermissionActivity, which holds the
        // password change.
        AttentionPermissionActivity settings = follow(main, AttentionPermissionActivity.class);
        click(settings, R.id.ll_setting_changePassword);
        return follow(settings, ChangePasswordActivity.class);
    }

    @Test public void passwordIsChangedInSettings() {
        ChangePasswordActivity c = changePassword(main("zhangsan", "123456"));
        // The old password is required; the new one must be typed twice.
        type(c, R.id.et_changePassword_pw, "123456");
        type(c, R.id.et_changePassword_newPw, "abc123");
        type(c, R.id.et_changePassword_affirmPw, "abc123");
        click(c, R.id.toolbar_right_layout);
        settle();
        assertEquals("密码设置成功", ShadowToast.getTextOfLatestToast());
        assertTrue(c.isFinishing());
        main("zhangsan", "abc123");
        assertEquals("U1", MyConfig.appUserID);
    }

    @Test public void passwordChangeChecksItsFields() {
        ChangePasswordActivity c = changePassword(main("zhangsan", "123456"));
        type(c, R.id.et_changePassword_pw, "123456");
        // Old password and confirmation filled but no new password: the new-password check comes
        // first.
        type(c, R.id.et_changePassword_affirmPw, "abc123");
        click(c, R.id.toolbar_right_layout);
        assertEquals("请输入新的密码", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_changePassword_newPw, "abc 123");
        type(c, R.id.et_changePassword_affirmPw, "abc 123");
        clickAgain(c, R.id.toolbar_right_layout);
        assertEquals("新密码不能含有空格", ShadowToast.getTextOfLatestToast());
        type(c, R.id.et_changePassword_newPw, "abc123");
        type(c, R.id.et_changePassword_affirmPw, "abc124");
        clickAgain(c, R.id.toolbar_right_layout);
        assertEquals("两次所输入的新密码不一致，请再次确认新密码", ShadowToast.getTextOfLatestToast());
        // A wrong old password passes the phone's checks and is refused by the server.
        type(c, R.id.et_changePassword_pw, "654321");
        type(c, R.id.et_changePassword_affirmPw, "abc123");
        clickAgain(c, R.id.toolbar_right_layout);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, c.findViewById(R.id.et_changePassword_pw).getVisibility());
        // An empty old password is refused on the phone.
        type(c, R.id.et_changePassword_pw, "");
        clickAgain(c, R.id.toolbar_right_layout);
        assertEquals("请输入原密码", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        // Logging in with the old password shows nothing was changed.
        main("zhangsan", "123456");
        assertEquals("U1", MyConfig.appUserID);
    }

    // ---- approving a web login -------------------------------------------------------------------

    /** zhangsan scans a web login's code with the home page's scan button. */
    private Activity scanLoginCode(String query) {
        Activity main = main("zhangsan", "123456");
        // The scan button needs the camera permission before it starts the scanner.
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The home page is the fragment tagged with MainPageFragment's class name.
        Fragment home = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(MainPageFragment.class.getName());
        click(home.getView().findViewById(R.id.tv_main_scanQRcode));
        // The scanner is started for a result; its Intent is used to deliver the scan.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        // The scan result as the scanner would return it: a result type and a login code URL on
        // the app's host, with `query` appended to the login type.
        Intent code = new Intent().putExtra("result_type", 1)
                .putExtra("result_string", RequestApi.HOST_PORT + "/qr/" + RequestApi.PROJECT_ID + "?QrCodeType=Login" + query);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, code);
        settle();
        return main;
    }

    @Test public void scannedWebLoginIsApproved() {
        Activity main = scanLoginCode("&lgToken=LG42");
        WebLoginAuthorizeActivity w = follow(main, WebLoginAuthorizeActivity.class);
        // The lgToken from the code reaches the approval screen as its ID extra.
        assertEquals("LG42", w.getIntent().getStringExtra("ID"));
        click(w, R.id.btn_webLogin);
        settle();
        // Approving sends the token to the server and closes the screen on success.
        assertEquals("网页端登录成功", ShadowToast.getTextOfLatestToast());
        assertTrue(w.isFinishing());
    }

    @Test public void aWebLoginCodeWithoutATokenIsRefused() {
        Activity main = scanLoginCode("");
        // A code without lgToken is refused with a toast.
        assertEquals("二维码无效", ShadowToast.getTextOfLatestToast());
        // Drains every started Intent; none may be the approval screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )   // no approval page
            assertNotEquals(WebLoginAuthorizeActivity.class.getName(), i.getComponent() == null ? null : i.getComponent().getClassName());
    }
}
