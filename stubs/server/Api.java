/*
 * Stand-in for the app's backend: helpers shared by the route tables (envelopes, paging, store
 * access, uploads, and the JSON views of users, posts, comments and notices with the field names
 * the app's beans read).
 */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import server.StandInServer.Req;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

abstract class Api {

    // ---- envelopes ------------------------------------------------------------------------

    static JSONObject env(boolean ok, String msg, Object data) {
        return obj("IsSuccess", ok, "RetCode", ok ? 0 : 1, "Message", msg, "ReturnData", data);
    }

    static JSONObject ok(Object data) { return env(true, "操作成功", data); }

    static JSONObject ok(String msg, Object data) { return env(true, msg, data); }

    static JSONObject fail(String msg) { return env(false, msg, null); }

    /** Adds top-level fields next to the envelope (the screens that read TotalCount etc.). */
    static JSONObject top(JSONObject env, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) env.put((String) kv[i], kv[i + 1]);
        return env;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    // ---- paging ---------------------------------------------------------------------------

    static <T> List<T> page(List<T> all, int page, int size) {
        long from = (long) (Math.max(page, 1) - 1) * Math.max(size, 1);
        return from >= all.size() ? new ArrayList<T>() : new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    /** {TotalRows, Data} for pageIndex (1-based) and pageSize (default 10). */
    static JSONObject paged(Req r, List<?> all) {
        return obj("TotalRows", all.size(), "Data", page(all, r.i("pageIndex", 1), r.i("pageSize", 10)));
    }

    /** ReturnData = one page by currentPageIndex (pageSize, default 10), with TotalCount beside it. */
    static JSONObject counted(Req r, List<?> all) {
        return top(ok(page(all, r.i("currentPageIndex", 1), r.i("pageSize", 10))), "TotalCount", all.size());
    }

    // ---- store ----------------------------------------------------------------------------

    @SuppressWarnings("unchecked")
    static List<JSONObject> rows(Req r, String table) {
        JSONArray a = r.srv.db.getJSONArray(table);
        if (a == null) { a = new JSONArray(); r.srv.db.put(table, a); }
        return (List<JSONObject>) (List<?>) a;
    }

    static List<JSONObject> where(Req r, String table, Predicate<JSONObject> p) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : rows(r, table)) if (p.test(o)) out.add(o);
        return out;
    }

    static JSONObject find(Req r, String table, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (JSONObject o : rows(r, table)) if (value.equals(o.getString(key))) return o;
        return null;
    }

    static String nid(Req r, String prefix) { return prefix + (++r.srv.seq); }

    static String str(JSONObject o, String k) { String v = o == null ? null : o.getString(k); return v == null ? "" : v; }

    static List<String> strs(JSONObject o, String k) {
        JSONArray a = o.getJSONArray(k);
        if (a == null) { a = new JSONArray(); o.put(k, a); }
        @SuppressWarnings("unchecked") List<String> l = (List<String>) (List<?>) a;
        for (int i = 0; i < l.size(); i++) if (!(a.get(i) instanceof String)) a.set(i, String.valueOf(a.get(i)));
        return l;
    }

    /** Copies request fields into a row, each under its name with the first letter upper case. */
    static void fields(Req r, JSONObject row, String... keys) {
        for (String k : keys) row.put(Character.toUpperCase(k.charAt(0)) + k.substring(1), r.s(k));
    }

    /** Whether dept target is deptID or lies below it in the department tree. */
    static boolean inDept(Req r, String deptID, String target) {
        for (int n = 0; target != null && !target.isEmpty() && n < 10; n++, target = str(find(r, "departments", "ID", target), "ParentID"))
            if (target.equals(deptID)) return true;
        return false;
    }

    static <T> List<T> sorted(List<T> l, Comparator<T> c) { l.sort(c); return l; }

    static boolean has(String s, String part) { return part == null || part.isEmpty() || (s != null && s.contains(part)); }

    // ---- time -----------------------------------------------------------------------------

    /** Row time in ms; seed rows may give "T" as "yyyy-MM-dd HH:mm:ss" or leave it out. */
    static long t(JSONObject o) {
        Object v = o.get("T");
        if (v instanceof Number) return ((Number) v).longValue();
        long ms = System.currentTimeMillis();
        if (v instanceof String) try { ms = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse((String) v).getTime(); } catch (ParseException ignored) { }
        o.put("T", ms);
        return ms;
    }

    static String fmt(long ms, String pattern) { return ms <= 0 ? "" : new SimpleDateFormat(pattern).format(new Date(ms)); }

    static String full(long ms) { return fmt(ms, "yyyy-MM-dd HH:mm:ss"); }

    static String minute(long ms) { return fmt(ms, "yyyy-MM-dd HH:mm"); }

    static String shortTime(long ms) { return fmt(ms, "MM-dd HH:mm"); }

    static long day(String ymd, boolean end) {
        try { return new SimpleDateFormat("yyyy-MM-dd").parse(ymd.substring(0, 10)).getTime() + (end ? 86400000L - 1 : 0); }
        catch (Exception e) { return end ? Long.MAX_VALUE : 0; }
    }

    static Comparator<JSONObject> newestFirst() { return (a, b) -> Long.compare(t(b), t(a)); }

    // ---- users and relations --------------------------------------------------------------

    /** A user by user ID, MineID or login name. */
    static JSONObject user(Req r, String id) {
        if (id == null || id.isEmpty()) return null;
        for (JSONObject u : rows(r, "users"))
            if (id.equals(u.getString("ID")) || id.equals(u.getString("MineID"))) return u;
        return null;
    }

    /** The caller: by mineID, appUserID or userID in the request, else by the token. */
    static JSONObject me(Req r) {
        for (String k : new String[]{"mineID", "appUserID", "userID"}) {
            JSONObject u = user(r, r.s(k));
            if (u != null) return u;
        }
        return user(r, r.srv.tokens.get(r.token));
    }

    static String mid(JSONObject u) { return str(u, "MineID"); }

    static boolean rel(Req r, String table, String a, String b) {
        for (JSONObject o : rows(r, table)) if (a.equals(o.getString("MineID")) && b.equals(o.getString("BeMineID"))) return true;
        return false;
    }

    /** Adds or removes a (MineID, BeMineID) row; returns whether it now exists. */
    static boolean toggle(Req r, String table, String a, String b) {
        List<JSONObject> l = rows(r, table);
        for (JSONObject o : l) if (a.equals(o.getString("MineID")) && b.equals(o.getString("BeMineID"))) { l.remove(o); return false; }
        l.add(obj("MineID", a, "BeMineID", b));
        return true;
    }

    static int count(Req r, String table, String key, String value) {
        int n = 0;
        for (JSONObject o : rows(r, table)) if (value.equals(o.getString(key))) n++;
        return n;
    }

    static boolean friends(Req r, String a, String b) {
        for (JSONObject o : rows(r, "friends"))
            if ((a.equals(o.getString("A")) && b.equals(o.getString("B"))) || (b.equals(o.getString("A")) && a.equals(o.getString("B")))) return true;
        return false;
    }

    static String deptName(Req r, String id) { return str(find(r, "departments", "ID", id), "Name"); }

    static String communityName(Req r, String id) { return str(find(r, "communities", "ID", id), "Name"); }

    static String extra(Req r, JSONObject u) {
        return obj("CommunityName", communityName(r, str(u, "CommunityID")), "DeptName", deptName(r, str(u, "DeptID"))).toJSONString();
    }

    /** A community profile (UserMineBean, GroupMemberBean, AccentMineBean, PrivateChatMineBean). */
    static JSONObject mine(Req r, JSONObject u, JSONObject viewer) {
        String m = mid(u);
        JSONObject o = obj("ID", m, "MineID", m, "Name", str(u, "MineName").isEmpty() ? str(u, "Name") : str(u, "MineName"),
                "RealName", str(u, "Name"), "HeadImage", str(u, "HeadImage"), "Sex", u.getIntValue("Sex"),
                "Autograph", str(u, "MineAutograph"), "CellPhoneNumber", str(u, "Telphone"),
                "IsCanSeeAttention", !Boolean.FALSE.equals(u.getBoolean("IsCanSeeAttention")),
                "IsCanSeeFans", !Boolean.FALSE.equals(u.getBoolean("IsCanSeeFans")),
                "ExtraData", extra(r, u), "DeptName", deptName(r, str(u, "DeptID")), "IsCanCall", 1,
                "FansCount", count(r, "follows", "BeMineID", m), "AttentionCount", count(r, "follows", "MineID", m));
        if (viewer != null) {
            String v = mid(viewer);
            o.put("IsAttention", rel(r, "follows", v, m) ? 1 : 0);
            o.put("IsBeAttention", rel(r, "follows", m, v) ? 1 : 0);
            o.put("IsDefriend", rel(r, "blocks", v, m));
            o.put("IsBeDefriend", rel(r, "blocks", m, v));
        }
        return o;
    }

    // ---- groups ---------------------------------------------------------------------------

    static JSONObject group(Req r, String id) { return find(r, "groups", "ID", id); }

    static JSONObject membership(Req r, String groupID, String mineID) {
        for (JSONObject m : rows(r, "members"))
            if (groupID.equals(m.getString("GroupID")) && mineID.equals(m.getString("MineID"))) return m;
        return null;
    }

    /** The group itself, or a work group's child groups. */
    static List<String> parts(Req r, String groupID) {
        JSONObject g = group(r, groupID);
        List<String> l = new ArrayList<>();
        if (g != null && "2".equals(g.getString("GroupType"))) l.addAll(strs(g, "Children"));
        else l.add(groupID);
        return l;
    }

    /** MineIDs of a group's members (a work group: of its child groups). */
    static Set<String> memberIDs(Req r, String groupID) {
        Set<String> s = new LinkedHashSet<>();
        for (String g : parts(r, groupID))
            for (JSONObject m : rows(r, "members")) if (g.equals(m.getString("GroupID"))) s.add(m.getString("MineID"));
        JSONObject g = group(r, groupID);
        if (g != null && "2".equals(g.getString("GroupType"))) s.add(str(g, "HolderMineID"));
        return s;
    }

    /** The social group (type "3") a user belongs to. */
    static JSONObject socialGroup(Req r, JSONObject u) {
        for (JSONObject m : rows(r, "members")) {
            JSONObject g = group(r, m.getString("GroupID"));
            if (g != null && mid(u).equals(m.getString("MineID")) && "3".equals(g.getString("GroupType"))) return g;
        }
        return null;
    }

    // ---- posts, comments, notices -----------------------------------------------------------

    static boolean liked(JSONObject d, String mineID) { return strs(d, "Likes").contains(mineID); }

    static int comments(Req r, String dynamicID) {
        int n = 0;
        for (JSONObject c : rows(r, "comments")) if (dynamicID.equals(c.getString("DynamicInfoID"))) n++;
        return n;
    }

    /** DynamicListBean (and UserHomePageBean.ContentListBean) for one post. */
    static JSONObject dyn(Req r, JSONObject d, String viewer) {
        JSONObject a = user(r, d.getString("MineID"));
        JSONObject g = group(r, d.getString("GroupID"));
        JSONObject rel = membership(r, str(d, "GroupID"), str(d, "MineID"));
        List<String> images = strs(d, "Images");
        JSONArray receive = new JSONArray();
        for (String gid : strs(d, "Groups")) receive.add(obj("GroupID", gid, "GroupName", str(group(r, gid), "GroupName")));
        JSONObject matter = find(r, "matters", "ID", str(d, "MatterID"));
        long t = t(d);
        return obj("ID", d.getString("ID"), "Content", str(d, "Content"), "MineID", str(d, "MineID"),
                "MineName", str(a, "MineName"), "RealName", str(a, "Name"), "MineSex", a == null ? 0 : a.getIntValue("Sex"),
                "MineHeadImage", str(a, "HeadImage"), "Type", d.getIntValue("Type"),
                "GroupID", str(d, "GroupID"), "GroupName", str(g, "GroupName"), "Images", images,
                "FirstImage", images.isEmpty() ? "" : images.get(0),
                "DefCreateTimeStr", minute(t), "CreateTimeStr", shortTime(t), "DefCreateTime", full(t),
                "LikeCount", strs(d, "Likes").size(), "CommentCount", comments(r, d.getString("ID")),
                "IsLike", liked(d, viewer) ? 1 : 0, "IsAttention", viewer != null && rel(r, "follows", viewer, str(d, "MineID")) ? 1 : 0,
                "IsAdministrator", rel == null ? 0 : rel.getIntValue("IsAdministrator"),
                "IsGroupHolder", rel == null ? 0 : rel.getIntValue("IsGroupHolder"),
                "ReceiveGroup", receive, "ExtraData", a == null ? "{}" : extra(r, a),
                "IsPartyMember", a != null && a.getBooleanValue("IsMember") ? 1 : 0, "DeptName", a == null ? "" : deptName(r, str(a, "DeptID")),
                "MatterID", str(d, "MatterID"), "MatterName", str(matter, "Name"),
                "IsAtAll", d.getBooleanValue("IsAtAll"), "AtPerson", d.getJSONArray("AtPerson") == null ? new JSONArray() : d.getJSONArray("AtPerson"));
    }

    /** The push and reply form of a post: IMInfoBean {SessionID, MessageType, Message}. */
    static JSONObject imInfo(Req r, List<String> sessionIDs, String type, String message) {
        return obj("SessionID", sessionIDs, "MessageType", type, "Message", message, "ProjectID", r.projectID);
    }

    /** CommentReplyBean; children holds the first two replies (root comments only). */
    static JSONObject comment(Req r, JSONObject c, String table) {
        JSONObject a = user(r, c.getString("MineID")), b = user(r, c.getString("ToMineID"));
        long t = t(c);
        JSONObject o = obj("ID", c.getString("ID"), "ParentID", str(c, "ParentID"), "DynamicInfoID", str(c, "DynamicInfoID"),
                "Commentator_ID", mid(a), "Commentator_Name", str(a, "MineName"), "Commentator_RealName", str(a, "Name"),
                "Commentator_Sex", a == null ? 0 : a.getIntValue("Sex"), "Commentator_HeadImage", str(a, "HeadImage"),
                "Commentator_Autograph", str(a, "MineAutograph"),
                "CommentatorBy_ID", mid(b), "CommentatorBy_Name", str(b, "MineName"), "CommentatorBy_RealName", str(b, "Name"),
                "CommentatorBy_Sex", b == null ? 0 : b.getIntValue("Sex"), "CommentatorBy_HeadImage", str(b, "HeadImage"),
                "CommentatorBy_Autograph", str(b, "MineAutograph"),
                "Content", str(c, "Content"), "DefCreateTimeStr", minute(t), "DefCreateTime", full(t),
                "AtPerson", c.getJSONArray("AtPerson") == null ? new JSONArray() : c.getJSONArray("AtPerson"),
                "IsAtAll", c.getBooleanValue("IsAtAll"), "IsDelete", 0);
        if (str(c, "ParentID").isEmpty()) {
            List<JSONObject> replies = replies(r, table, c.getString("ID"));
            JSONArray kids = new JSONArray();
            for (JSONObject k : page(replies, 1, 2)) kids.add(comment(r, k, table));
            o.put("ChildrenCount", replies.size());
            o.put("children", kids);
        }
        return o;
    }

    /** All replies under a root comment, oldest first. */
    static List<JSONObject> replies(Req r, String table, String rootID) {
        List<JSONObject> l = where(r, table, c -> rootID.equals(c.getString("RootID")));
        l.sort(Comparator.comparingLong(Api::t));
        return l;
    }

    /** At-person list as sent ({iD|ID, location, length} from the app's AtPersonBean). */
    static JSONArray atPersons(Req r) {
        JSONArray out = new JSONArray();
        for (JSONObject a : r.objs("atPerson")) {
            String id = "";
            int loc = 0, len = 0;
            for (String k : a.keySet()) {
                if ("id".equalsIgnoreCase(k)) id = a.getString(k);
                if ("location".equalsIgnoreCase(k) || "start".equalsIgnoreCase(k)) loc = a.getIntValue(k);
                if ("length".equalsIgnoreCase(k)) len = a.getIntValue(k);
            }
            out.add(obj("ID", id, "Location", loc, "Length", len));
        }
        return out;
    }

    static List<String> atIDs(JSONArray at) {
        List<String> l = new ArrayList<>();
        for (Object o : at) l.add(((JSONObject) o).getString("ID"));
        return l;
    }

    /**
     * Stores a notice. type: "0" comment, "1" like, "3" @ in a post, "4" @ in a comment, "5" system
     * (NotifyType 11 matter, 12 friend request, 13 invited, 14 removed, 15 followed, 16 dissolved,
     * 17 ended). System notices are also pushed as text (MessageType 2000).
     */
    static void notify(Req r, String to, String from, String type, int notifyType, String content, String dynamicID, String typeID, JSONArray at) {
        if (to == null || to.isEmpty() || to.equals(from)) return;
        rows(r, "notifies").add(obj("ID", nid(r, "N"), "MineID", to, "FromMineID", from, "Type", type, "NotifyType", notifyType,
                "NotifyTypeID", typeID, "DynamicInfoID", dynamicID, "Content", content, "AtPerson", at, "IsNew", 1,
                "T", System.currentTimeMillis()));
        if ("5".equals(type)) {
            JSONObject f = user(r, from);
            String text = str(f, "Name") + " " + (notifyType == 11 ? "发起了事项 " + content : notifyType == 12 ? "请求添加你为好友"
                    : notifyType == 13 ? "邀请你加入群 " + content : notifyType == 14 ? "将你移出群 " + content
                    : notifyType == 15 ? "关注了你" : notifyType == 16 ? "解散群 " + content : "结束群 " + content);
            pushTo(r, java.util.Collections.singletonList(to), imInfo(r, new ArrayList<String>(), "2000", text));
        }
    }

    /** Publishes an IMInfoBean to every device exchange of the given users. */
    static void pushTo(Req r, Collection<String> mineIDs, JSONObject im) {
        List<String> exchanges = new ArrayList<>();
        for (String m : mineIDs) {
            JSONObject u = user(r, m);
            if (u != null) exchanges.addAll(strs(u, "Exchanges"));
        }
        r.srv.push.publish(exchanges, im.toJSONString());
    }

    // ---- uploads --------------------------------------------------------------------------

    /** Keeps bytes under /Upload/<id>.<ext> and returns that path (the app prefixes HOST_PORT). */
    static String saveUpload(Req r, byte[] data, String fileName) {
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1) : "jpg";
        String path = "/Upload/" + nid(r, "F") + "." + ext;
        r.srv.files.put(path.toLowerCase(), data);
        return path;
    }

    /** An image sent as text: Base64, a data URL, or a JSON object holding one of those. */
    static byte[] image(String s) {
        if (s == null) return new byte[0];
        s = s.trim();
        if (s.startsWith("{")) {
            JSONObject o = JSON.parseObject(s);
            for (Object v : o.values()) if (v instanceof String) { s = (String) v; break; }
        }
        if (s.startsWith("data:") && s.contains(",")) s = s.substring(s.indexOf(',') + 1);
        try { return Base64.getMimeDecoder().decode(s); } catch (IllegalArgumentException e) { return s.getBytes(StandardCharsets.UTF_8); }
    }

    /** Saves the request's "images" (AppealImagesBean JSON) into row's list as {ID, key: path}. */
    static JSONObject addImage(Req r, JSONObject row, String list, String key, boolean first) {
        JSONObject img = obj("ID", nid(r, "IMG"), key, saveUpload(r, image(r.s("images")), "image.jpg"));
        JSONArray a = row.getJSONArray(list);
        if (a == null) row.put(list, a = new JSONArray());
        a.add(first ? 0 : a.size(), img);
        return img;
    }

    static JSONObject removeImage(JSONObject row, String list, String id) {
        if (row == null || row.getBooleanValue("Deleted")) return fail("记录不存在");
        JSONArray a = row.getJSONArray(list);
        return a != null && a.removeIf(o -> id.equals(((JSONObject) o).getString("ID"))) ? ok("删除成功", null) : fail("图片不存在");
    }

    static String mime(String path) {
        String p = path.toLowerCase();
        return p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
                : p.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
    }
}
