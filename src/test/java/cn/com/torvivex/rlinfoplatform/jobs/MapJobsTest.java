/*
 * Robolectric tests drive the attendance map and the goods-list department map through the app's
 * own screens, the way a user reaches them. menu() builds the menu-editing screen, finds the tile
 * whose section item carries the given code, taps it and returns the Intent that tap started;
 * open() then builds the target activity from that Intent. row() forces a fixed-size layout so
 * list rows get view holders, and marker() searches the map layout's MapView children for a view
 * showing a marker's text. Results are read back through ShadowToast and the shadow's queue of
 * started activities, so each click is followed by idling the main looper.
 */
package cn.com.torvivex.rlinfoplatform.jobs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.torvivex.rlinfoplatform.R;
import cn.com.torvivex.rlinfoplatform.TestEnv;
import cn.com.torvivex.rlinfoplatform.activity.*;
import cn.com.torvivex.rlinfoplatform.beans.HomeMenuSection;

import com.amap.api.maps.MapView;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The map screens: attendance (check in, pick a home-office address) and the goods list's department map. */
@RunWith(RobolectricTestRunner.class)
public class MapJobsTest {

    /** Taps the menu tile with this code on the "更多" screen, which routes it as the home menu does. */
    private static Intent menu(String code) {
        // A fresh menu screen is built on every call, and its list is awaited before the scan so
        // that getItem has data to return.
        ModifyHomeMenuActivity m = open(ModifyHomeMenuActivity.class, new Intent());
        RecyclerView rv = m.findViewById(R.id.rv_home_menu);
        BaseQuickAdapter<?, ?> ad = (BaseQuickAdapter<?, ?>) await(rv);
        int pos = 0;
        while (((HomeMenuSection) ad.getItem(pos)).t == null || !code.equals(((HomeMenuSection) ad.getItem(pos)).t.Code)) pos++;
        row(rv, pos).findViewById(R.id.ll_menu_layout).performClick();
        // getNextStartedActivity removes the Intent it returns from the shadow's queue, so the
        // same start can't be read a second time.
        return shadowOf(m).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> c, Intent i) {
        // setup() takes the activity through create, start, resume and visible, so the screen's
        // first requests have already been sent when it returns.
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The next screen `a` started, checked to be `c`. */
    private static Intent next(Activity a, Class<? extends Activity> c) {
        Intent i = shadowOf(a).getNextStartedActivity();
        // Only the target class is compared, so the caller still has to check the extras.
        assertEquals(c.getName(), i.getComponent().getClassName());
        return i;
    }

    private static RecyclerView.Adapter<?> await(RecyclerView rv) {
        // An empty list never satisfies this wait, so screens that load nothing time out here
        // instead of returning.
        TestEnv.await(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0);
        return rv.getAdapter();
    }

    private static List<?> data(RecyclerView rv) {
        return ((BaseQuickAdapter<?, ?>) rv.getAdapter()).getData();
    }

    private static View row(RecyclerView rv, int pos) {
        await(rv);
        // A RecyclerView that isn't attached to a window has no child views, so measuring and
        // laying it out at 1080 by 4000 pixels binds the rows that fit; a position below that
        // height has no view holder.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        // Reading through the decor view finds the id anywhere in the window, not only in the
        // content view.
        return text(a.getWindow().getDecorView(), id);
    }

    private static void click(View v) {
        TestEnv.clickable();
        // The assertion fails when the view has no click listener; idling the looper then runs
        // what the click posted, such as a started activity or a toast.
        assertTrue(v.performClick());
        ShadowLooper.idleMainLooper();
    }

    /** The marker with this title on the screen's map, once it is drawn. */
    static View marker(Activity a, String title) {
        ViewGroup l = a.findViewById(R.id.ll_mapView_layout);
        // found fills up across retries of the wait, but only the first match is returned, so
        // repeated matches do no harm.
        ArrayList<View> found = new ArrayList<>();
        TestEnv.await(() -> {
            for (int i = 0; i < l.getChildCount(); i++)
                if (l.getChildAt(i) instanceof MapView) l.getChildAt(i).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            return !found.isEmpty();
        });
        return found.get(0);
    }

    // ---- attendance map ----

    @Test public void clockInLocatesLoadsOfficeTypesAndChecksIn() throws Exception {
        TestEnv.login("zhangsan", "123456");
        TimeAttendanceActivity t = open(TimeAttendanceActivity.class, menu("Attendance"));
        click(t.findViewById(R.id.tv_attendance_clockInBtn));
        // The clock-in button starts the map with type false (check-in), while the address field
        // starts it with type true (pick mode).
        Intent i = next(t, AttendanceMapActivity.class);
        assertFalse(i.getBooleanExtra("type", true));
        AttendanceMapActivity a = open(AttendanceMapActivity.class, i);
        // The marker titled with the coordinates confirms the location is on the map before the
        // office types are read.
        marker(a, "北纬23.5490 东经113.5870");
        RecyclerView types = a.findViewById(R.id.rv_attendance_type);
        assertEquals("居家办公", text(row(types, 1), R.id.tv_officeType_name));
        click(a.findViewById(R.id.ll_attendance_checkInBtn));
        // Checking in with no type selected only shows a toast; nothing is sent.
        assertEquals("请先选择类型", ShadowToast.getTextOfLatestToast());
        ViewGroup times = t.findViewById(R.id.ll_attendance_attendanceTime);
        // The attendance screen stays open underneath, so its count of attendance rows is taken
        // here and is expected to grow by one after the check-in.
        int before = times.getChildCount();
        click(row(types, 1));
        click(a.findViewById(R.id.ll_attendance_checkInBtn));
        TestEnv.await(() -> "打卡成功".equals(ShadowToast.getTextOfLatestToast()));
        com.alibaba.fastjson.JSONArray checkIns = CommunityJobsTest.db().getJSONArray("checkIns");
        // The last stored check-in must carry the latitude that MapView reports, compared within
        // 1e-9.
        assertEquals(MapView.LATITUDE, checkIns.getJSONObject(checkIns.size() - 1).getDoubleValue("Latitude"), 1e-9);
        // A successful check-in opens a questionnaire page for that check-in and finishes the map.
        assertTrue(next(a, HybridWebViewActivity.class).getStringExtra("url").contains("Questionnaire?checkInID="));
        assertTrue(a.isFinishing());
        TestEnv.await(() -> times.getChildCount() == before + 1);
    }

    @Test public void pickModeSearchesNearbyPlacesAndPicksTheHomeOfficeAddress() {
        TestEnv.login("wangwu", "123456");
        TimeAttendanceActivity t = open(TimeAttendanceActivity.class, menu("Attendance"));
        click(t.findViewById(R.id.et_attendance_address));
        Intent i = next(t, AttendanceMapActivity.class);
        assertTrue(i.getBooleanExtra("type", false));
        AttendanceMapActivity a = open(AttendanceMapActivity.class, i);
        RecyclerView pois = a.findViewById(R.id.rl_attendance_pois);
        assertEquals("当前地址", text(row(pois, 0), R.id.tv_pois_title));
        // Six rows: the current address first, then the nearby places.
        assertEquals(6, data(pois).size());
        marker(a, "大厦");
        click(a.findViewById(R.id.search_iv_action));
        // Searching with an empty box leaves the six rows as they were.
        assertEquals(6, data(pois).size());
        ((EditText) a.findViewById(R.id.search_et_input)).setText("东街村");
        click(a.findViewById(R.id.search_iv_action));
        TestEnv.await(() -> data(pois).size() == 1);
        // Ticking the only match finishes the map and sends the place back; the attendance screen
        // then fills the address and shows its submit button.
        click(row(pois, 0).findViewById(R.id.iv_pois_check));
        assertTrue(a.isFinishing());
        assertEquals("广州市东街村", text(t, R.id.et_attendance_address));
        assertEquals(View.VISIBLE, t.findViewById(R.id.tv_attendance_sumbit).getVisibility());
    }

    @Test public void pickModeMarkerInfoWindowPicksTheCurrentAddress() {
        TestEnv.login("wangwu", "123456");
        TimeAttendanceActivity t = open(TimeAttendanceActivity.class, menu("Attendance"));
        click(t.findViewById(R.id.et_attendance_address));
        AttendanceMapActivity a = open(AttendanceMapActivity.class, next(t, AttendanceMapActivity.class));
        click(marker(a, "当前地址"));
        assertTrue(a.isFinishing());
        assertEquals("北纬23.5490 东经113.5870", text(t, R.id.et_attendance_address));
    }

    // ---- goods list's department map ----

    @Test public void goodsMapPicksADepartmentOrAllAndFiltersTheGoods() {
        TestEnv.login("zhangsan", "123456");
        GoodsListActivity g = open(GoodsListActivity.class, menu("Business"));
        RecyclerView goods = g.findViewById(R.id.rv_goods_list);
        TestEnv.await(() -> !data(goods).isEmpty());
        click(g.findViewById(R.id.search_tv_map));
        MapViewActivity m = open(MapViewActivity.class, next(g, MapViewActivity.class));
        // Tapping a department marker shows a toast, closes the map, relabels the map button and
        // reloads the goods for that department, which has none.
        click(marker(m, "西街村"));
        assertEquals("您选择了西街村", ShadowToast.getTextOfLatestToast());
        assertTrue(m.isFinishing());
        assertEquals("西街村", text(g, R.id.search_tv_map));
        TestEnv.await(() -> data(goods).isEmpty());
        click(g.findViewById(R.id.search_tv_map));
        MapViewActivity all = open(MapViewActivity.class, next(g, MapViewActivity.class));
        // On a second map, the right image button selects every department: the label goes back to
        // the default and the goods come back.
        click(all.getRightImgView());
        assertTrue(all.isFinishing());
        assertEquals("从化特产", text(g, R.id.search_tv_map));
        TestEnv.await(() -> !data(goods).isEmpty());
    }

    @Test public void goodsMapWithoutTheServerSaysTheRequestFailed() {
        // Points the app at a local port with nothing to answer, so the map's request fails and
        // the exception toast is shown.
        TestEnv.point("http://127.0.0.1:9");
        MapViewActivity m = open(MapViewActivity.class, new Intent());
        TestEnv.await(() -> m.getString(R.string.toast_exception).equals(ShadowToast.getTextOfLatestToast()));
    }
}
