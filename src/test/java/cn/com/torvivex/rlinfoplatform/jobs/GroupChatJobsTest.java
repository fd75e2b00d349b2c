/*
 * Drives the group chat, group profile, matter, private chat and social group screens end to end
 * under Robolectric. It logs in as a seeded user, clicks through real activities, and checks both
 * what is drawn and what the backend reports through a separate OkHttp client. Every screen is
 * built through start(), which records its controller in opened so close() can tear it down after
 * the test; next() follows the Intent the previous screen fired. Views are mostly found by their
 * visible text (shown, find, tap, row) and the tests wait on asynchronous loads with
 * TestEnv.await. Helpers such as post, newGroup and groupsOf seed and read server state, and
 * several tests create their own group so they leave the shared seeded groups alone.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.activity.NewMainActivity;
import cn.com.torvivex.rlinfoplatform.app.MyConfig;
import cn.com.torvivex.rlinfoplatform.common.Constants;
import cn.com.torvivex.rlinfoplatform.http.RequestApi;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * A very tall screen, so lists and panels lay out more of their rows at once, and the text lookups
 * below can reach those rows without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h4000dp")
public class GroupChatJobsTest {
    /**
     * Controllers of every activity built through start(), including those reached by next(), kept
     * in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * Lets pending work settle first, then drives each recorded controller through pause, stop and
     * destroy in the order the screens were opened.
     */
    @After public void close() {
        TestEnv.settle();
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
    }

    /**
     * setup() takes the activity through create, start and resume and makes it visible, so its
     * views are laid out before the test touches them.
     */
    private <T extends Activity> T start(Class<T> cls, Intent i) {
        ActivityController<T> c = Robolectric.buildActivity(cls, i).setup();
        opened.add(c);
        return c.get();
    }

    /** The next screen the given one started, opened with the Intent it put. */
    private <T extends Activity> T next(Activity from, Class<T> cls) {
        // getNextStartedActivity takes the Intent off the shadow's queue, so a second call on the
        // same screen yields the next start, or null when there is none.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started", i);
        // The class name is compared before building, so a tap that opens the wrong screen fails
        // here rather than building the wrong activity.
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return start(cls, i);
    }

    private NewMainActivity home(String user) {
        // Every login uses the same password; TestEnv.login supplies the Intent that opens the
        // main screen for that user.
        return start(NewMainActivity.class, TestEnv.login(user, "123456"));
    }

    /**
     * Set by tabChat (and so by chat and info) and read by panel, info(), barMatter and
     * chatShowsImage, so those helpers need one of the first three called earlier in the same
     * test.
     */
    private NewMainActivity main;
    private View tab;

    /** Logs in, opens the group in the community tab (CommunityVoiceFragment); its chat list. */
    private View tabChat(String user, String group) {
        main = home(user);
        // openGroup returns the group's view inside the community tab; keeping it in tab lets
        // later helpers look up its toolbar, matter bar and lists.
        tab = CommunityJobsTest.openGroup(main, group);
        return tab.findViewById(R.id.rl_groupChat_infoList);
    }

    /** The group opened in the community tab, its input in NewMainActivity (the tab's input toggle swaps it for the tab bar). */
    private View chat(String user, String group) {
        tabChat(user, group);
        TestEnv.settle(); // the server's modules are in the "+" panel
        // The input widgets stay in main; callers get the group's view back and look up input
        // fields on main.
        click(tab, R.id.iv_groupChat_changeMenu);
        return tab;
    }

    /** Opens the host input's "+" panel. */
    private ViewGroup panel() {
        // The "+" button belongs to the host's input bar, so it is clicked on main, not on tab;
        // the returned view is the pager that holds the modules.
        click(main, R.id.iv_chat_moreBtn);
        return main.findViewById(R.id.vp_input_moduleLayout);
    }

    /**
     * Reads the whole window, dialogs excluded, as one string of visible texts.
     */
    static String shown(Activity a) { return shown(a.getWindow().getDecorView()); }

    /**
     * Collects the text of every visible TextView, depth first and in child order, each followed
     * by '|'. Buttons and EditTexts count because they extend TextView. A view that is not VISIBLE
     * drops itself and its whole subtree. Example: a layout with visible texts "A" and "B" and a
     * GONE text "C" yields "A|B|".
     */
    static String shown(View v) {
        StringBuilder b = new StringBuilder();
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    /**
     * Returns the first visible TextView, in depth-first order, whose text contains the fragment.
     * The match is a substring match, so a longer text that holds it and comes earlier in the tree
     * wins. Returns null when nothing matches or the start view is hidden.
     */
    static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return (TextView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            TextView t = find(((ViewGroup) v).getChildAt(i), text);
            if (t != null) return t;
        }
        return null;
    }

    /** The shown row with the text that holds the view id. */
    static View row(View root, String text, int id) {
        // findViewById also checks the view itself, so the climb stops at the lowest ancestor, or
        // the text view itself, that holds the id.
        View row = find(root, text);
        while (row.findViewById(id) == null) row = (View) row.getParent();
        return row;
    }

    /** Taps the shown text, or the nearest parent that takes clicks. */
    static void tap(Activity a, String text) { tap(a.getWindow().getDecorView(), text); }

    /**
     * Finds the text the same way find does, then climbs to the nearest ancestor with a click
     * listener. The climb stops at the root, whose parent is not a View, and the view reached
     * there is clicked as it is.
     */
    static void tap(View root, String text) {
        View v = find(root, text);
        assertNotNull("not shown: " + text, v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // An await whose condition already holds; it serves as the common sync point after each
        // click, as in click() and confirm().
        TestEnv.await(() -> true);
    }

    /** On the contact picker: opens the member's department (a collapsed header) and taps the member. */
    static void pick(Activity a, String dept, String name) {
        // Waits for the department header, because the picker loads its tree asynchronously.
        TestEnv.await(() -> shown(a).contains(dept));
        // The header is tapped only when the member is not already shown, so a department that is
        // already open is left as it is.
        if (!shown(a).contains(name)) tap(a, dept);
        tap(a, name);
    }

    static void click(Activity a, int id) { click(a.getWindow().getDecorView(), id); }

    static void click(View root, int id) {
        // The id must exist under root; the helper does no null check of its own.
        root.findViewById(id).performClick();
        TestEnv.await(() -> true);
    }

    /** What another user sends through the server (a client of its own, not the app under test). */
    static JSONObject post(String path, Object... kv) throws Exception {
        // TestEnv.setUp() runs before every request, including those made from inside await
        // conditions.
        TestEnv.setUp();
        JSONObject body = new JSONObject();
        // kv alternates keys and values, and keys are cast to String, so it must hold an even
        // number of items. Example: post(p, "mineID", "M2", "content", "x") sends
        // {"mineID":"M2","content":"x"}, and no pairs sends {}.
        for (int i = 0; i < kv.length; i += 2) body.put((String) kv[i], kv[i + 1]);
        // The path is appended to RequestApi.HOST_PORT as given, so a query string can ride along
        // in it, as groupsOf does.
        Request rq = new Request.Builder().url(RequestApi.HOST_PORT + path)
                .post(RequestBody.create(MediaType.parse("application/json"), body.toJSONString())).build();
        // A blocking call on the test thread; the whole response body is parsed as one JSON
        // object, whose IsSuccess and ReturnData fields callers read.
        return JSON.parseObject(new OkHttpClient().newCall(rq).execute().body().string());
    }


    /** A group that the stand-in creates for one test, so tests do not change each other's groups. */
    static String newGroup(String holder, String name, String type, String... members) throws Exception {
        // A blank groupID and a members list serialized as a JSON array; the new ID comes back
        // under ReturnData.GroupID.
        JSONObject r = post("/Api/Group/OperateGroup", "groupID", "", "mineID", holder, "groupName", name, "groupType", type,
                "members", java.util.Arrays.asList(members));
        // The full response becomes the failure message, so a rejected create shows the server's
        // reply.
        assertTrue(r.toJSONString(), r.getBooleanValue("IsSuccess"));
        return r.getJSONObject("ReturnData").getString("GroupID");
    }

    static String groupsOf(String mineID) throws Exception {
        // ReturnData comes back as raw JSON text, and callers test it with contains or regular
        // expressions, so a group name found anywhere in it counts.
        return post("/Api/Group/GetGroupListEntrance?mineID=" + mineID).getString("ReturnData");
    }

    /** Answers the open support AlertDialog: its text box (if any) gets text, then the positive button. */
    static void confirm(String text) {
        // The most recently shown dialog; the cast requires it to be the support library's
        // AlertDialog.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        // null skips the text box for plain yes/no dialogs; an empty string is still typed, which
        // the rename test uses to reach the empty-name check.
        if (text != null) ((EditText) find(d.getWindow().getDecorView(), EditText.class)).setText(text);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestEnv.await(() -> true);
    }

    /**
     * Unlike the text lookup, this type lookup does not check visibility and matches by
     * isInstance, so subclasses count. It returns the first match in depth-first order.
     */
    static View find(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Waits until the app's RabbitMQ consumer is bound (RabbitMQManager logs it), so a push reaches it. */
    static void subscribed() {
        // Polls Robolectric's captured log for the tag "===" until any message starts with
        // "RabbitMQ connected".
        TestEnv.await(() -> org.robolectric.shadows.ShadowLog.getLogsForTag("===").stream().anyMatch(l -> l.msg.startsWith("RabbitMQ connected")));
    }

    /**
     * Compares only the latest toast and needs the exact text, so an older toast with the same
     * text still passes if no newer toast was shown.
     */
    static void toast(String text) { TestEnv.await(() -> text.equals(ShadowToast.getTextOfLatestToast())); }

    private GroupInfoActivity info(String user, String group) {
        chat(user, group);
        return info();
    }

    /** The open group's 群资料 (the tab's toolbar). */
    private GroupInfoActivity info() {
        // The right side of the tab's toolbar opens the profile screen from main, so next() reads
        // main's started Intent.
        click(tab, R.id.toolbar_right_layout);
        GroupInfoActivity g = next(main, GroupInfoActivity.class);
        // The invite entry appears once the profile has loaded, so later lookups see the member
        // list.
        TestEnv.await(() -> shown(g).contains("邀请"));
        return g;
    }

    // ---- group chat ---------------------------------------------------------------------

    @Test public void groupListOpensTheChatWithItsHistory() {
        View c = tabChat("zhangsan", "网格工作群");
        // Waits for the seeded history to load before reading the rest of it.
        TestEnv.await(() -> shown(c).contains("收到"));
        assertTrue(shown(c), shown(c).contains("明天上午9点在村委会开会"));
        // Opening a group also stores it as the app-wide current group in MyConfig; the group is
        // G2 in the seed.
        assertEquals("G2", MyConfig.accentGroupData.getGroupID());
    }

    @Test public void tabAtMeListOpensTheChattingRecords() throws Exception {
        // M2 mentions M1 in G2; start 0 and length 3 mark the first three characters of the
        // content as the mention.
        post("/Api/Group/AddDynamicInfo", "mineID", "M2", "groupID", "G2", "content", "@张三 请报送台账", "isFinal", true, "type", "1",
                "atPerson", JSON.parseArray("[{\"ID\":\"M1\",\"start\":0,\"length\":3}]"));
        tabChat("zhangsan", "网格工作群");
        // The mention list opens as a PopupWindow, which is read through the application's shadow
        // rather than the activity.
        tab.findViewById(R.id.ll_groupchat_atList).performClick();
        View pop = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TestEnv.await(() -> shown(pop).contains("请报送台账"));
        tap(pop, "请报送台账");
        // Tapping a mention leads from main to the chat records screen, which must load the same
        // message.
        ChattingRecordsActivity r = next(main, ChattingRecordsActivity.class);
        TestEnv.await(() -> shown(r).contains("请报送台账"));
    }

    @Test public void aMessageAnotherUserPostsIsPushedToTheChatAndTheList() throws Exception {
        // A second group, held by M1 with M2 as member, gives the push a target that is not the
        // open chat.
        String other = newGroup("M1", "推送测试群", "1", "M2");
        View c = tabChat("zhangsan", "网格工作群");
        TestEnv.await(() -> shown(c).contains("收到"));
        // The message is posted only after the app's consumer is bound, since a push sent earlier
        // could be missed.
        subscribed();
        JSONObject r = post("/Api/Group/AddDynamicInfo", "mineID", "M2", "groupID", "G2", "content", "水位上涨请注意", "isFinal", true, "type", "1");
        assertTrue(r.getBooleanValue("IsSuccess"));
        TestEnv.await(() -> shown(c).contains("水位上涨请注意"));
        // a message to a group that is not open: its row in the group list shows it and counts it unread
        post("/Api/Group/AddDynamicInfo", "mineID", "M2", "groupID", other, "content", "请查收通知", "isFinal", true, "type", "1");
        tab.findViewById(R.id.fl_toolbar_back).performClick();
        // Runs main-looper tasks due within the next 400 ms, so the group list is back on screen
        // before it is searched.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        View list = tab.findViewById(R.id.rv_voice_groupList);
        TestEnv.await(() -> shown(list).contains("请查收通知"));
        View row = find(list, "推送测试群");
        while (row.findViewById(R.id.tv_group_notifyCount) == null) row = (View) row.getParent();
        // isShown also needs every parent visible, so the badge counts only if the whole row shows
        // it.
        assertTrue(row.findViewById(R.id.tv_group_notifyCount).isShown());
    }

    @Test public void workGroupChildTabsSwitchTheChat() throws Exception {
        // Posted to G3 before login, so the child group's history already holds it when the chat
        // opens.
        post("/Api/Group/AddDynamicInfo", "mineID", "M2", "groupID", "G3", "content", "防汛物资已到位", "isFinal", true, "type", "1");
        // zhangsan holds the seed's work group 网格分组 (G4, of 网格工作群 and 防汛专项群)
        CommunityJobsTest.db().getJSONArray("members").add(JSON.parseObject("{ID:'R98',GroupID:'G4',MineID:'M1',IsGroupHolder:1,IsAdministrator:1,IsPushMessage:true}"));
        View c = tabChat("zhangsan", "网格分组");
        // The strip of child groups shown for a work group.
        View kids = tab.findViewById(R.id.rv_gourpChat_childGroup);
        TestEnv.await(() -> shown(kids).contains("防汛专项群"));
        tap(kids, "防汛专项群");
        TestEnv.await(() -> shown(c).contains("防汛物资已到位"));
        // Switching to a child group also retitles the tab's toolbar.
        assertEquals("防汛专项群", ((TextView) tab.findViewById(R.id.tv_toolbarTitle)).getText().toString());
    }

    @Test public void chatLikesAndRepliesToAPost() throws Exception {
        String g = newGroup("M1", "点赞测试群", "1", "M2");
        // A post of type "0", the kind this test likes and replies to, where the other tests post
        // type "1".
        post("/Api/Group/AddDynamicInfo", "mineID", "M2", "groupID", g, "content", "河道清理完毕", "isFinal", true, "type", "0");
        View c = chat("zhangsan", "点赞测试群");
        TestEnv.await(() -> shown(c).contains("河道清理完毕"));
        // row() finds the post's row through its like icon, so the click lands on that post's own
        // icon.
        click(row(c, "河道清理完毕", R.id.iv_dynamic_like), R.id.iv_dynamic_like);
        // Polls the server until the like is stored for M1, so the reply below acts on the redrawn
        // row.
        TestEnv.await(() -> { try { return post("/Api/Group/GetWorkGroupDynamicInfoList", "mineID", "M1", "groupID", g, "oldID", "", "matterID", "").getString("ReturnData").contains("\"IsLike\":1"); } catch (Exception e) { throw new RuntimeException(e); } });
        click(row(c, "河道清理完毕", R.id.iv_dynamic_reply), R.id.iv_dynamic_reply); // the row as drawn again after the like
        EditText reply = main.findViewById(R.id.et_voice_replyContent);
        // Typing "@" with the cursor right after it is what makes the reply box open the member
        // picker, which next() asserts.
        reply.setText("@");
        reply.setSelection(1); // the cursor after the typed '@'
        GroupMemberActivity m = next(main, GroupMemberActivity.class);
        TestEnv.await(() -> shown(m).contains("李四"));
        tap(m, "李四");
        // The picked name ends up in the reply box as one mention with a trailing space.
        assertEquals("@李四 ", reply.getText().toString());
        // The reply box and its submit button sit in the host activity, not in the chat's view.
        click(main, R.id.tv_voice_submitBtn);
        toast("评论成功");
    }

    @Test public void chatAtModulePicksAMemberIntoTheInput() {
        chat("zhangsan", "网格工作群");
        tap(panel(), "@");
        GroupMemberActivity m = next(main, GroupMemberActivity.class);
        TestEnv.await(() -> shown(m).contains("王五"));
        tap(m, "王五");
        // The picker closes itself after a single choice.
        assertTrue(m.isFinishing());
        // The choice lands in the host's chat input, not in the picker.
        assertEquals("@王五 ", ((EditText) main.findViewById(R.id.et_chat_input)).getText().toString());
    }

    @Test public void chatPluginModuleOpensItsPage() {
        chat("zhangsan", "网格工作群");
        ViewGroup panel = panel();
        // The panel's modules come from the server, so the test waits for the entry before tapping
        // it.
        TestEnv.await(() -> shown(panel).contains("投票"));
        tap(panel, "投票");
        Intent i = shadowOf(main).getNextStartedActivity();
        assertEquals(HybridWebViewActivity.class.getName(), i.getComponent().getClassName());
        // A plugin module opens the hybrid web screen, and its url extra ends with the module's
        // route.
        assertTrue(i.getStringExtra("url").endsWith("/Vue/#/Vote"));
    }

    @Test public void chatSendsAnImagePickedThroughThePlusPanel() throws Exception {
        chat("zhangsan", "网格工作群");
        tap(panel(), "图片");
        // The picker is started for a result; the returned entry keeps the request code and Intent
        // for the reply later.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Constants.REQUEST_IMAGE, pick.requestCode);
        android.content.ContentValues photo = new android.content.ContentValues();   // the device's one photo
        photo.put(android.provider.MediaStore.Images.Media.DISPLAY_NAME, "photo.png");
        photo.put(android.provider.MediaStore.Images.Media.MIME_TYPE, "image/png");
        // Inserting a media row makes the provider assign a DATA path; an actual image is then
        // written there so the picker lists a readable file.
        android.net.Uri uri = main.getContentResolver().insert(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo);
        android.database.Cursor row = main.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        java.io.File img = new java.io.File(row.getString(0));
        row.close();
        img.getParentFile().mkdirs();
        try (java.io.OutputStream out = new java.io.FileOutputStream(img)) {
            // An 8 by 8 PNG, enough for a valid image file.
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker is built from the app's own Intent, so it runs with the options the app asked
        // for.
        Activity picker = start(me.nereo.multi_image_selector.MultiImageSelectorActivity.class, pick.intent);
        // Waits until some text in the picker's tree contains the file's path, so the picker has
        // loaded the photo.
        TestEnv.await(() -> find(picker.getWindow().getDecorView(), img.getPath()) != null);
        ((android.widget.ListView) find(picker.getWindow().getDecorView(), android.widget.ListView.class)).performItemClick(null, 0, 0);
        // Hands the picker's result back to main as its activity result, matched by the original
        // Intent.
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Polls the server until G2, as M2 sees it, lists a .png entry, so the upload has
        // finished.
        TestEnv.await(() -> { try { return post("/Api/Group/GetWorkGroupDynamicInfoList", "mineID", "M2", "groupID", "G2", "oldID", "", "matterID", "").getString("ReturnData").contains(".png\""); } catch (Exception e) { throw new RuntimeException(e); } });
        chatShowsImage("/Upload/"); // the server's copy is in the chat
    }

    /** Waits for an image message in the tab's chat whose image path holds the text. */
    private void chatShowsImage(String path) {
        android.support.v7.widget.RecyclerView list = tab.findViewById(R.id.rl_groupChat_infoList);
        // Reads the adapter's data rather than the drawn text, since an image message has no text
        // to search. Type 2 is the kind this waits for, and String.valueOf turns a missing image
        // list into the text "null".
        TestEnv.await(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().stream().anyMatch(d ->
                ((cn.com.torvivex.rlinfoplatform.beans.DynamicListBean) d).getType() == 2 && String.valueOf(((cn.com.torvivex.rlinfoplatform.beans.DynamicListBean) d).getImages()).contains(path)));
    }

    /** The camera capture the host started, past the permission requests it made at start. */
    private org.robolectric.shadows.ShadowActivity.IntentForResult capture() {
        org.robolectric.shadows.ShadowActivity.IntentForResult s;
        // Skips every result-start queued before the capture, which capture() takes to be the
        // permission requests made at start, and consumes each one it skips.
        do s = shadowOf(main).getNextStartedActivityForResult(); while (!android.provider.MediaStore.ACTION_IMAGE_CAPTURE.equals(s.intent.getAction()));
        return s;
    }

    @Test public void chatSendsAPhotoTakenThroughThePlusPanel() throws Exception {
        chat("zhangsan", "网格工作群");
        // Marks external storage as mounted so the app can create the file for the camera.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        java.io.File camera = new java.io.File(android.os.Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // Only DCIM is created; the Camera folder is left to the app, and the count below then
        // sees the app's file.
        camera.getParentFile().mkdirs();                                                   // the device's photo folder
        com.alibaba.fastjson.JSONArray posts = CommunityJobsTest.db().getJSONArray("dynamics");
        // Counts the stored posts, so the checks below can tell whether the camera added one.
        int before = posts.size();
        ViewGroup panel = panel();
        tap(panel, "相机");
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = capture();
        assertEquals(Constants.OPEN_CAMEAR, shot.requestCode);
        // Exactly one file exists before the camera runs, the empty one the app made for it.
        assertEquals(1, camera.list().length);                                             // the file the camera is to fill
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);      // the user backs out of the camera
        TestEnv.settle();
        // Backing out of the camera leaves the folder empty again.
        assertEquals(0, camera.list().length);
        assertEquals(before, posts.size());                                                // and nothing is sent
        Thread.sleep(1100);                                                                // past the panel's double-tap guard (NoDoubleClickListener)
        tap(panel, "相机");
        shot = capture();
        // The file provider's Uri ends with the file's name, which is used to write into the same
        // file in the Camera folder.
        android.net.Uri out = shot.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT); // the file provider's name for it
        try (java.io.OutputStream o = new java.io.FileOutputStream(new java.io.File(camera, out.getLastPathSegment()))) {
            android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, o);
        }                                                                                  // the camera (a device) writes the photo
        // RESULT_OK with no data, since the photo is already in the file the app named.
        shadowOf(main).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // Waits for exactly one new post that is marked Final, so its image list is complete.
        TestEnv.await(() -> posts.size() == before + 1 && posts.getJSONObject(before).getBooleanValue("Final"));
        String photo = posts.getJSONObject(before).getJSONArray("Images").getString(0);    // the stand-in stored the photo
        assertTrue(photo.endsWith(".jpg"));
        chatShowsImage(photo);
    }

    @Test public void chatDynamicModulePostsToTheMatterChosenInTheBar() throws Exception {
        chat("zhangsan", "网格工作群");
        // Choosing a matter in the bar makes the dynamic module post to it.
        barMatter("整理网格台账").performClick();
        tap(panel(), "动态");
        AccentAddDynamicActivity add = next(main, AccentAddDynamicActivity.class);
        // The dynamic screen gets the chosen matter's ID, which is MT1 in the seed.
        assertEquals("MT1", add.getIntent().getStringExtra("ID"));
        ((EditText) add.findViewById(R.id.et_accent_content)).setText("台账已更新");
        click(add, R.id.toolbar_right_layout);
        TestEnv.await(add::isFinishing);
        // The stored post must carry both the typed content and MT1.
        assertTrue(CommunityJobsTest.db().getJSONArray("dynamics").stream().anyMatch(d ->
                "台账已更新".equals(((JSONObject) d).getString("Content")) && "MT1".equals(((JSONObject) d).getString("MatterID"))));
    }

    // ---- group profile ------------------------------------------------------------------

    @Test public void groupInfoShowsMembersAndTheHolderRenamesTheGroup() throws Exception {
        // M1 holds the group, so the logged-in user can rename it.
        newGroup("M1", "改名测试群", "1", "M2");
        GroupInfoActivity g = info("zhangsan", "改名测试群");
        assertTrue(shown(g).contains("李四"));
        click(g, R.id.ll_groupInfo_editName);
        // An empty name is rejected with a toast, and no request is checked for it.
        confirm("");
        toast("群名称不能为空");
        click(g, R.id.ll_groupInfo_editName);
        confirm("巡查一组");
        TestEnv.await(() -> shown(g).contains("巡查一组"));
        // The new name is read back as member M2 sees it, so it has reached the server.
        assertTrue(groupsOf("M2").contains("巡查一组"));
    }

    @Test public void groupInfoInvitesPickedContacts() throws Exception {
        newGroup("M1", "拉人测试群", "1", "M2");
        GroupInfoActivity g = info("zhangsan", "拉人测试群");
        tap(g, "邀请");
        AddGroupMemberActivity a = next(g, AddGroupMemberActivity.class);
        TestEnv.await(() -> shown(a).contains("西街村"));
        // The right button with no one picked only shows a toast.
        click(a, R.id.tv_toolbar_rightBtn);
        toast("请选择添加的用户");
        pick(a, "西街村", "王五");
        click(a, R.id.tv_toolbar_rightBtn);
        TestEnv.await(() -> shown(g).contains("王五"));
        // The picked member, M3, now has the group in their own list.
        assertTrue(groupsOf("M3").contains("拉人测试群"));
    }

    @Test public void groupInfoPushSwitchIsStored() throws Exception {
        newGroup("M1", "免打扰测试群", "1", "M2");
        GroupInfoActivity g = info("zhangsan", "免打扰测试群");
        ((CompoundButton) g.findViewById(R.id.sc_groupInfo_isPush)).setChecked(false);
        // Either order of the two fields matches; [^}]* keeps both in the same group object, so
        // another group's false flag cannot count.
        TestEnv.await(() -> { try { return groupsOf("M1").matches(".*\"GroupName\":\"免打扰测试群\"[^}]*\"IsPushMessage\":false.*|.*\"IsPushMessage\":false[^}]*\"GroupName\":\"免打扰测试群\".*"); } catch (Exception e) { throw new RuntimeException(e); } });
    }

    @Test public void aMemberLeavesAndTheHolderDissolves() throws Exception {
        // M1 is a plain member of the first group and holder of the second, so the same button is
        // tested in both roles.
        newGroup("M2", "退群测试群", "1", "M1");
        newGroup("M1", "解散测试群", "1", "M2");
        GroupInfoActivity g = info("zhangsan", "退群测试群");
        click(g, R.id.tv_groupInfo_leaveGroup);
        confirm(null);
        TestEnv.await(g::isFinishing);
        assertFalse(groupsOf("M1").contains("退群测试群"));
        // Reuses the same login; openGroup's view replaces tab so info() opens the second group's
        // profile.
        tab = CommunityJobsTest.openGroup(main, "解散测试群");               // the same login, the next group
        GroupInfoActivity h = info();
        click(h, R.id.tv_groupInfo_leaveGroup);
        confirm(null);
        TestEnv.await(h::isFinishing);
        // After the holder ends the group it is gone from member M2's list too.
        assertFalse(groupsOf("M2").contains("解散测试群"));
    }

    @Test public void theHolderEndsAMatterGroup() throws Exception {
        // Created with type "4", unlike the type "1" groups above; the status controls below
        // appear on it.
        newGroup("M1", "专项测试群", "4", "M2");
        GroupInfoActivity g = info("zhangsan", "专项测试群");
        click(g, R.id.ll_groupInfo_status1);
        confirm(null);
        toast("群已结束");
        // After the group ends, the second status row is shown.
        assertEquals(View.VISIBLE, g.findViewById(R.id.ll_groupInfo_status2).getVisibility());
        // As in the push switch test, [^}]* keeps the name and Status 1 in the same group object.
        assertTrue(groupsOf("M2").matches(".*专项测试群[^}]*\"Status\":1.*|.*\"Status\":1[^}]*专项测试群.*"));
    }

    @Test public void reviewMaterialIsUploadedAndListed() throws Exception {
        newGroup("M1", "台账测试群", "4", "M2");
        GroupInfoActivity g = info("zhangsan", "台账测试群");
        // On this profile the toolbar's right area opens the upload screen for review material.
        click(g, R.id.toolbar_right_layout);
        CreateGroupReviewActivity up = next(g, CreateGroupReviewActivity.class);
        click(up, R.id.toolbar_right_layout);
        // Saving with neither attachment nor remark shows a toast and keeps the screen open.
        toast("请选择附件或填写备注");
        ((EditText) up.findViewById(R.id.et_groupReview_remark)).setText("第一季度台账");
        click(up, R.id.toolbar_right_layout);
        TestEnv.await(up::isFinishing);
        TestEnv.await(() -> shown(g).contains("第一季度台账"));
        click(g, R.id.tv_groupInfo_moreReview);
        GroupReviewListActivity l = next(g, GroupReviewListActivity.class);
        TestEnv.await(() -> shown(l).contains("第一季度台账"));
        // The list's first entry is the bean just uploaded.
        Object row = ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) ((android.support.v7.widget.RecyclerView) l.findViewById(R.id.rv_recycler_list)).getAdapter()).getItem(0);
        // The detail screen is opened directly with that bean as its Parcelable extra, to check
        // that it shows the same remark.
        GroupReviewDetailActivity d = start(GroupReviewDetailActivity.class,
                new Intent(l, GroupReviewDetailActivity.class).putExtra("bean", (android.os.Parcelable) row));
        assertTrue(shown(d).contains("第一季度台账"));
    }

    @Test public void manageMembersRemovesAMember() throws Exception {
        newGroup("M1", "移除测试群", "1", "M2", "M3");
        GroupInfoActivity g = info("zhangsan", "移除测试群");
        click(g, R.id.tv_groupInfo_more);
        ManaGroupMemberActivity m = next(g, ManaGroupMemberActivity.class);
        TestEnv.await(() -> shown(m).contains("王五"));
        // The second toolbar button shows a delete icon on each member row.
        click(m, R.id.toolbar_right_layout2);
        View row = find(m.getWindow().getDecorView(), "王五");
        while (row.findViewById(R.id.iv_group_delete) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_group_delete).performClick();
        confirm(null);
        TestEnv.await(() -> !shown(m).contains("王五"));
        // The removed member, M3, no longer lists the group.
        assertFalse(groupsOf("M3").contains("移除测试群"));
    }

    @Test public void createGroupWithPickedMembers() throws Exception {
        home("zhangsan");
        CreateGroupActivity c = start(CreateGroupActivity.class, new Intent());
        // The right button before any name or member is given creates nothing, which the next line
        // checks.
        click(c, R.id.tv_toolbar_rightBtn);
        assertFalse(groupsOf("M1").contains("新建测试群"));
        click(c, R.id.tv_createGroup_addMember);
        AddGroupMemberActivity a = next(c, AddGroupMemberActivity.class);
        pick(a, "东街村", "李四");
        click(a, R.id.tv_toolbar_rightBtn);
        ((EditText) c.findViewById(R.id.et_createGroup_name)).setText("新建测试群");
        click(c, R.id.tv_toolbar_rightBtn);
        toast("创建成功");
        // The picked member, M2, now has the new group in their list.
        assertTrue(groupsOf("M2").contains("新建测试群"));
    }

    // ---- matters ------------------------------------------------------------------------

    private MatterDetailActivity matter(String name) {
        View c = chat("zhangsan", "网格工作群");
        // The tab toolbar's second button opens the group's matter list from main.
        click(c, R.id.toolbar_right_layout2);
        MatterListActivity l = next(main, MatterListActivity.class);
        TestEnv.await(() -> shown(l).contains(name));
        tap(l, name);
        // Tapping a matter in the list opens its detail screen.
        return next(l, MatterDetailActivity.class);
    }

    @Test public void matterDetailShowsAndTheInitiatorRenamesAndEditsIt() throws Exception {
        MatterDetailActivity d = matter("整理网格台账");
        TestEnv.await(() -> shown(d).contains("本周五前完成"));
        EditText name = d.findViewById(R.id.tv_matter_name);
        // An empty name is rejected with a toast and nothing is saved.
        name.setText("");
        click(d, R.id.toolbar_right_layout);
        toast("请输入事项的名称");
        name.setText("整理网格台账二期");
        ((EditText) d.findViewById(R.id.et_matter_remark)).setText("周四前完成");
        click(d, R.id.toolbar_right_layout);
        toast("保存成功");
        // Reads MT1 back from the server to check that both edits were stored.
        String saved = post("/Api/Group/GetMatterDetail", "MatterID", "MT1").getString("ReturnData");
        assertTrue(saved, saved.contains("周四前完成") && saved.contains("整理网格台账二期"));
        click(d, R.id.toolbar_right_layout2);
        // The second toolbar button leads to the matter's members.
        MatterMemberActivity m = next(d, MatterMemberActivity.class);
        TestEnv.await(() -> shown(m).contains("李四"));
    }

    /** The row of the tab's matter bar (rv_groupChat_matterList) that shows the matter, once it is drawn. */
    private View barMatter(String name) {
        View bar = tab.findViewById(R.id.rv_groupChat_matterList);
        TestEnv.await(() -> shown(bar).contains(name));
        // The lookup goes by text, and the climb below needs a row that is already drawn.
        View row = find(bar, name);
        while (row.getParent() != bar) row = (View) row.getParent();
        return row;
    }

    @Test public void tabMatterBarFiltersTheChat() throws Exception {
        post("/Api/Group/AddDynamicInfo", "mineID", "M2", "groupID", "G2", "content", "水位上涨请注意", "isFinal", true, "type", "1");
        View c = tabChat("zhangsan", "网格工作群");
        TestEnv.await(() -> shown(c).contains("水位上涨请注意"));
        tab.findViewById(R.id.iv_groupChat_matter).performClick(); // the bar's filter switch: on
        barMatter("整理网格台账").performClick();
        // With the filter on, the chat keeps only the matter's messages, so the other post
        // disappears while the seeded reply stays.
        TestEnv.await(() -> !shown(c).contains("水位上涨请注意") && shown(c).contains("收到"));
        EditText input = main.findViewById(R.id.et_chat_input);
        assertEquals("整理网格台账", String.valueOf(input.getHint()));       // the host's input names it
        barMatter("整理网格台账").performClick(); // the chosen one again: the filter is off
        TestEnv.await(() -> shown(c).contains("水位上涨请注意"));
        assertNotEquals("整理网格台账", String.valueOf(input.getHint()));
    }

    @Test public void tabMatterBarEndsAMatterOnLongPress() throws Exception {
        // A public matter in G2 started by M2, with no M1 membership added.
        post("/Api/Group/OperateMatter", "mineID", "M2", "groupID", "G2", "name", "巡河登记", "isPublic", true);
        tabChat("zhangsan", "网格工作群");
        barMatter("巡河登记").performLongClick(); // 李四's public matter, of which zhangsan is no member
        toast("非事项成员");
        barMatter("整理网格台账").performLongClick();
        // The long press opens a dialog, and its end entry is tapped by text.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "结束");
        TestEnv.await(() -> !shown(tab.findViewById(R.id.rv_groupChat_matterList)).contains("整理网格台账"));
        // The server now reports MT1 with Status 2.
        assertTrue(post("/Api/Group/GetMatterDetail", "MatterID", "MT1").getString("ReturnData").contains("\"Status\":2"));
    }

    @Test public void chatCreatesAMatterForAPickedMember() throws Exception {
        // M1 holds the group with M2 and M3 as members, so the picker offers both.
        String g = newGroup("M1", "专班群", "1", "M2", "M3");
        chat("zhangsan", "专班群");
        tap(panel(), "事项");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View d = dialog.getWindow().getDecorView();
        // The dialog lists the group's members once they have loaded.
        TestEnv.await(() -> shown(d).contains("王五"));
        tap(d, "王五");
        d.findViewById(R.id.tv_matter_rightBtn).performClick();            // no name yet: nothing is sent
        assertTrue(dialog.isShowing());
        ((EditText) d.findViewById(R.id.et_matter_name)).setText("低保复核");
        ServicesJobsTest.again(d.findViewById(R.id.tv_matter_rightBtn));   // after the one-second guard
        toast("事项创建成功");
        assertFalse(dialog.isShowing());
        // Only the picked member, M3, sees the new matter; M2, who was not picked, does not.
        String list = post("/Api/Group/GetMatterList", "mineID", "M3", "groupID", g, "status", 0).getString("ReturnData");
        assertTrue(list, list.contains("低保复核"));
        assertFalse(post("/Api/Group/GetMatterList", "mineID", "M2", "groupID", g, "status", 0).getString("ReturnData").contains("低保复核"));
    }

    @Test public void matterListPausesAMatter() throws Exception {
        // A second matter in G2, started by M1 with M2 added, so the list holds two matters.
        post("/Api/Group/OperateMatter", "mineID", "M1", "groupID", "G2", "name", "巡河登记", "appendMineID", "M2");
        View c = chat("zhangsan", "网格工作群");
        click(c, R.id.toolbar_right_layout2);
        MatterListActivity l = next(main, MatterListActivity.class);
        TestEnv.await(() -> shown(l).contains("巡河登记"));
        View row = find(l.getWindow().getDecorView(), "巡河登记");
        while (row.findViewById(R.id.iv_matter_more) == null) row = (View) row.getParent();
        // The row's more icon opens a bottom sheet of actions.
        row.findViewById(R.id.iv_matter_more).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        View pause = find(sheet, "暂停");
        while (!pause.hasOnClickListeners()) pause = (View) pause.getParent();
        pause.performClick();
        // The paused matter is now listed under status 1 for M1.
        TestEnv.await(() -> { try { return post("/Api/Group/GetMatterList", "mineID", "M1", "groupID", "G2", "status", 1).getString("ReturnData").contains("巡河登记"); } catch (Exception e) { throw new RuntimeException(e); } });
    }

    private MatterMemberActivity members() {
        // Every member test works on MT1.
        MatterDetailActivity d = matter("整理网格台账");
        TestEnv.await(() -> shown(d).contains("本周五前完成"));
        click(d, R.id.toolbar_right_layout2);
        MatterMemberActivity m = next(d, MatterMemberActivity.class);
        TestEnv.await(() -> shown(m).contains("李四"));
        return m;
    }

    static String matterMembers() throws Exception {
        // Reads the first page of MT1's members with an empty search key.
        return post("/Api/Group/GetMatterMember", "matterID", "MT1", "key", "", "pageIndex", 1).getString("ReturnData");
    }

    @Test public void matterMembersAddsAGroupMember() throws Exception {
        MatterMemberActivity m = members();
        // The first toolbar button opens a dialog of group members who can be added.
        click(m, R.id.toolbar_right_layout);
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        TestEnv.await(() -> shown(d).contains("王五"));
        tap(d, "王五");
        d.findViewById(R.id.tv_matter_rightBtn).performClick();
        // The added member appears in the list and on the server.
        TestEnv.await(() -> shown(m).contains("王五"));
        assertTrue(matterMembers().contains("王五"));
    }

    @Test public void matterMembersTheInitiatorRemovesAMember() throws Exception {
        MatterMemberActivity m = members();
        // The first tap of the second button starts a selection and the second tap removes the
        // selected member after the confirm dialog.
        click(m, R.id.toolbar_right_layout2);
        tap(m, "李四");
        click(m, R.id.toolbar_right_layout2);
        confirm(null);
        TestEnv.await(() -> !shown(m).contains("李四"));
        assertFalse(matterMembers().contains("李四"));
    }

    @Test public void matterListSearchesByName() throws Exception {
        post("/Api/Group/OperateMatter", "mineID", "M1", "groupID", "G2", "name", "巡河登记", "appendMineID", "M2");
        View c = chat("zhangsan", "网格工作群");
        click(c, R.id.toolbar_right_layout2);
        MatterListActivity l = next(main, MatterListActivity.class);
        TestEnv.await(() -> shown(l).contains("巡河登记") && shown(l).contains("整理网格台账"));
        ((EditText) l.findViewById(R.id.search_et_input)).setText("巡河");
        click(l, R.id.search_iv_action);
        // After the search only matters whose names contain the text remain.
        TestEnv.await(() -> !shown(l).contains("整理网格台账"));
        assertTrue(shown(l).contains("巡河登记"));
    }

    // ---- private chat -------------------------------------------------------------------

    static void sees(Activity a, String text) {
        // Waits until the text appears anywhere in the window.
        TestEnv.await(() -> shown(a).contains(text));
    }

    private PrivateChatActivity privateChat() {
        NewMainActivity m = home("zhangsan");
        ((TabLayout) m.findViewById(R.id.tb_main_tab)).getTabAt(4).select();
        TestEnv.await(() -> true);
        click(m, R.id.tv_mine_contactList);
        ContactListActivity l = next(m, ContactListActivity.class);
        TestEnv.await(() -> shown(l).contains("东街村"));
        View depts = find(l.getWindow().getDecorView(), "东街村"); // its first page (the friends page lists 李四 too)
        while (!(depts instanceof android.support.v7.widget.RecyclerView)) depts = (View) depts.getParent();
        tap(depts, "东街村");
        View row = find(depts, "李四");
        while (row.findViewById(R.id.iv_groupMember_privateChat) == null) row = (View) row.getParent();
        row.findViewById(R.id.iv_groupMember_privateChat).performClick();
        PrivateChatActivity p = next(l, PrivateChatActivity.class);
        // Waits for the seeded private history, so the chat has loaded before the test acts.
        sees(p, "你好，台账已经整理好了");
        return p;
    }

    @Test public void contactsOpenAPrivateChatThatSends() throws Exception {
        PrivateChatActivity p = privateChat();
        ((EditText) p.findViewById(R.id.et_chat_input)).setText("明早碰头");
        click(p, R.id.iv_chat_sentBtn);
        sees(p, "明早碰头");
        // The message is read back from the other side, M2's chat with M1, so it reached the
        // server.
        assertTrue(post("/Api/Group/GetChatContent", "mineID", "M2", "searchMineID", "M1").getString("ReturnData").contains("明早碰头"));
    }

    @Test public void aPrivateMessageIsPushedToTheOpenChat() throws Exception {
        PrivateChatActivity p = privateChat();
        subscribed();
        // M2 sends a plain text message to M1 once the consumer is bound, so the push reaches the
        // open chat.
        assertTrue(post("/Api/Group/SendMessage", "mineID", "M2", "receiveMineID", "M1", "content", "资料已发邮箱", "isImage", false).getBooleanValue("IsSuccess"));
        sees(p, "资料已发邮箱");
    }

    // ---- social group -------------------------------------------------------------------

    @Test public void socialGroupShowsItsTabs() {
        main = home("zhangsan");
        // The social group's view holds its own tab strip rather than the chat list.
        View tabs = CommunityJobsTest.openGroup(main, "东街社区圈").findViewById(R.id.tl_voice_tabs);
        // The tabs are built once the group's data loads, so the test waits for a tab title.
        TestEnv.await(() -> shown(tabs).contains("热门"));
    }
}
