/*
 * Stand-in for the app's backend: community posts ("dynamics") and group chat messages, images,
 * likes, comments and replies, follows, friends and blacklist, topics, tags, complaints, profile
 * edits, uploaded images (of complaints, appeals and legal advice), and the generic
 * comment/like/collect records of other content. A finished post or chat message is pushed to its
 * group's members (MessageType 1000, see Push.java).
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import server.StandInServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static server.StandInServer.add;

final class CommunityRoutes extends Api {

    static void register() {
        add("/Api/Group/GetDynamicInfoList", CommunityRoutes::feed);
        add("/Api/Group/GetWorkGroupDynamicInfoList", CommunityRoutes::chatList);
        add("/Api/Group/GetAtMeDynamicInfoList", r -> {
            String me = r.s("mineID");
            List<JSONObject> l = sorted(where(r, "dynamics", d -> visible(d) && strs(d, "Groups").contains(r.s("groupID"))
                    && !me.equals(d.getString("MineID")) && (d.getBooleanValue("IsAtAll") || atIDs(d.getJSONArray("AtPerson")).contains(me))), newestFirst());
            JSONArray a = new JSONArray();
            for (JSONObject d : l) {
                JSONObject a1 = user(r, d.getString("MineID"));
                a.add(obj("ID", d.getString("ID"), "MineID", str(d, "MineID"), "MineName", str(a1, "Name"), "Content", str(d, "Content"),
                        "IsAtAll", d.getBooleanValue("IsAtAll"), "DefCreateTime", full(t(d)), "DefCreateTimeStr", minute(t(d)),
                        "AtPerson", d.getJSONArray("AtPerson")));
            }
            return ok(paged(r, a));
        });
        add("/Api/Group/AddDynamicInfo", CommunityRoutes::addDynamic);
        add("/Api/Group/AddDynamicImage", r -> {
            JSONObject d = find(r, "dynamics", "ID", r.s("id"));
            if (d == null) return fail("动态不存在");
            byte[] img = r.files.containsKey("file") ? r.files.get("file") : image(r.s("image"));
            strs(d, "Images").add(saveUpload(r, img, r.fileNames.containsKey("file") ? r.fileNames.get("file") : "image.jpg"));
            if (!r.b("isFinal")) return ok("图片上传成功", obj("ID", d.getString("ID")));
            return ok("发布成功", publish(r, d));
        });
        add("/Api/Group/GetDynamicInfoDetail", r -> {
            JSONObject d = find(r, "dynamics", "ID", r.s("dynamicInfoID"));
            if (d == null || d.getBooleanValue("Deleted")) return fail("该动态已被删除");
            List<JSONObject> roots = sorted(where(r, "comments", c -> d.getString("ID").equals(c.getString("DynamicInfoID"))
                    && str(c, "ParentID").isEmpty()), newestFirst());
            JSONArray a = new JSONArray();
            for (JSONObject c : page(roots, r.i("pageIndex", 1), 10)) a.add(comment(r, c, "comments"));
            return ok(obj("Detail", dyn(r, d, r.s("mineID")), "TotalRows", roots.size(), "Data", a));
        });
        add("/Api/Group/AddDynamicInfoReadRecord", r -> {
            JSONObject d = find(r, "dynamics", "ID", r.s("dynamicInfoID"));
            if (d != null) d.put("ReadCount", d.getIntValue("ReadCount") + 1);
            return ok(null);
        });
        add("/Api/Group/GetDynamicInfoLike", r -> {
            JSONObject d = find(r, "dynamics", "ID", r.s("dynamicInfoID"));
            if (d == null) return fail("该动态已被删除");
            JSONArray a = new JSONArray();
            for (String m : strs(d, "Likes")) { JSONObject u = user(r, m); if (u != null) a.add(mine(r, u, null)); }
            return ok(paged(r, a));
        });
        add("/Api/Group/Like", r -> {
            JSONObject d = find(r, "dynamics", "ID", r.s("dynamicInfoID"));
            String me = r.s("mineID");
            if (d == null || d.getBooleanValue("Deleted")) return fail("该动态已被删除");
            if (user(r, me) == null) return fail("请先登录");
            List<String> likes = strs(d, "Likes");
            boolean now = !likes.remove(me);
            if (now) {
                likes.add(me);
                notify(r, str(d, "MineID"), me, "1", 0, "", d.getString("ID"), "", null);
            }
            return ok(now ? "点赞成功" : "已取消点赞", obj("IsLike", now ? 1 : 0, "LikeCount", likes.size()));
        });
        add("/Api/Group/CommentOrReply", CommunityRoutes::commentOrReply);
        add("/Api/Group/DeleteComment", r -> {
            JSONObject c = find(r, "comments", "ID", r.s("commentID"));
            if (c == null) return fail("评论不存在");
            JSONObject d = find(r, "dynamics", "ID", str(c, "DynamicInfoID"));
            if (!r.s("mineID").equals(c.getString("MineID")) && !r.s("mineID").equals(str(d, "MineID"))) return fail("只能删除自己的评论");
            rows(r, "comments").removeIf(x -> x == c || c.getString("ID").equals(x.getString("RootID")));
            return ok("删除成功", null);
        });
        add("/Api/Group/GetChildrenComment", r -> children(r, "comments"));
        add("/Api/Group/DeleteDynamicInfo", r -> {
            JSONObject d = find(r, "dynamics", "ID", r.s("dynamicInfoID"));
            if (d == null || d.getBooleanValue("Deleted")) return fail("该动态已被删除");
            JSONObject rel = membership(r, str(d, "GroupID"), r.s("mineID"));
            if (!r.s("mineID").equals(d.getString("MineID")) && (rel == null || rel.getIntValue("IsGroupHolder") != 1)) return fail("只能删除自己的动态");
            d.put("Deleted", true);
            return ok("删除成功", null);
        });

        add("/Api/Group/Attention", r -> {
            String me = r.s("mineID"), other = r.s("beAttentionID");
            if (user(r, me) == null || user(r, other) == null) return fail("用户不存在");
            if (me.equals(other)) return fail("不能关注自己");
            boolean now = toggle(r, "follows", me, other);
            if (now) notify(r, other, me, "5", 15, "", "", "", null);
            return ok(now ? "关注成功" : "已取消关注", null);
        });
        add("/Api/Group/GetAttentionMember", r -> {
            JSONObject viewer = me(r), target = user(r, r.s("searchMineID"));
            if (target == null) return fail("用户不存在");
            boolean fans = r.i("searchType", 0) == 0;
            if (viewer != target && Boolean.FALSE.equals(target.getBoolean(fans ? "IsCanSeeFans" : "IsCanSeeAttention"))) return fail("对方已设置隐私，无法查看");
            JSONArray a = new JSONArray();
            for (JSONObject f : rows(r, "follows")) {
                String id = fans ? f.getString("MineID") : f.getString("BeMineID");
                JSONObject u = mid(target).equals(fans ? f.getString("BeMineID") : f.getString("MineID")) ? user(r, id) : null;
                if (u != null && (has(str(u, "Name"), r.s("key")) || has(str(u, "MineName"), r.s("key")))) a.add(mine(r, u, viewer));
            }
            return ok(paged(r, a));
        });
        add("/Api/Group/SetAttentionPermission", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            u.put("IsCanSeeAttention", r.b("peopleCanSeeAttention"));
            u.put("IsCanSeeFans", r.b("peopleCanSeeFans"));
            return ok("设置成功", null);
        });
        add("/Api/Group/Defriend", r -> {
            if (user(r, r.s("mineID")) == null || user(r, r.s("beMineID")) == null) return fail("用户不存在");
            boolean now = toggle(r, "blocks", r.s("mineID"), r.s("beMineID"));
            return ok(now ? "已加入黑名单" : "已移出黑名单", null);
        });
        add("/Api/Group/SendFriendRequest", r -> {
            String me = r.s("mineID"), other = r.s("beMineID");
            if (user(r, me) == null || user(r, other) == null) return fail("用户不存在");
            if (friends(r, me, other)) return fail("你们已经是好友了");
            if (rel(r, "blocks", other, me)) return fail("对方已将你加入黑名单");
            String id = nid(r, "FR");
            rows(r, "friendRequests").add(obj("ID", id, "MineID", me, "BeMineID", other, "Status", 0));
            notify(r, other, me, "5", 12, "0", "", id, null);
            return ok("申请已发送", id);
        });
        add("/Api/Group/OperateFriendRequest", r -> {
            JSONObject fr = find(r, "friendRequests", "ID", r.s("id"));
            if (fr == null) return fail("好友申请不存在");
            boolean agree = r.b("isAgree");
            fr.put("Status", agree ? 1 : 2);
            for (JSONObject x : rows(r, "notifies")) if (fr.getString("ID").equals(x.getString("NotifyTypeID"))) { x.put("Content", agree ? "1" : "2"); x.put("IsNew", 0); }
            String a = fr.getString("MineID"), b = fr.getString("BeMineID");
            if (agree && !friends(r, a, b)) {
                rows(r, "friends").add(obj("A", a, "B", b));
                if (!rel(r, "follows", a, b)) toggle(r, "follows", a, b);
                if (!rel(r, "follows", b, a)) toggle(r, "follows", b, a);
            }
            return ok(agree ? "已同意好友申请" : "已拒绝好友申请", null);
        });
        add("/Api/Group/GetFriendOrDefriendList", r -> {
            JSONObject viewer = me(r);
            if (viewer == null) return fail("请先登录");
            String me = mid(viewer);
            JSONArray a = new JSONArray();
            for (JSONObject u : rows(r, "users")) {
                String m = mid(u);
                boolean in = r.b("isDefriend") ? rel(r, "blocks", me, m) : friends(r, me, m);
                if (in && (has(str(u, "Name"), r.s("key")) || has(str(u, "MineName"), r.s("key")))) a.add(mine(r, u, viewer));
            }
            return ok(paged(r, a));
        });

        add("/Api/Group/GetGroupTopicList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject t : rows(r, "topics"))
                if (has(t.getString("TopicName"), r.s("key")) && (!r.b("isSpecial") || t.getIntValue("IsSpecial") == 1)) a.add(topic(r, t));
            return ok(paged(r, a));
        });
        add("/Api/Group/GetGroupTag", r -> {
            JSONObject g = group(r, r.s("groupID"));
            return g == null ? fail("群不存在") : ok(g.getJSONArray("Tags") == null ? new JSONArray() : g.getJSONArray("Tags"));
        });
        add("/Api/Group/GetDynamicInfoTab", r -> {
            JSONObject g = group(r, r.s("groupID"));
            return g == null ? fail("群不存在") : ok(g.getJSONArray("Tabs") == null ? new JSONArray() : g.getJSONArray("Tabs"));
        });
        add("/Api/Group/GetComplainType", r -> ok(where(r, "complainTypes", c -> r.s("infoType").equals(c.getString("InfoType")))));
        add("/Api/Group/AddComplain", r -> {
            if (r.s("typeID").isEmpty()) return fail("请选择一个举报类型");
            String id = nid(r, "CP");
            rows(r, "complaints").add(obj("ID", id, "MineID", r.s("mineID"), "Detail", r.s("detail"), "TypeID", r.s("typeID"),
                    "InfoID", r.s("infoID"), "InfoType", r.s("infoType"), "Images", new JSONArray(), "T", System.currentTimeMillis()));
            return ok("举报成功", id);
        });
        add("/Api/System/UploadImages", r -> {
            String path = saveUpload(r, image(r.s("images")), "image.jpg");
            JSONObject c = find(r, "complaints", "ID", r.s("dataKey")), a = find(r, "appeals", "ID", r.s("dataKey"));
            JSONObject advice = find(r, "legalAdvices", "ID", r.s("dataKey"));
            if (c != null) strs(c, "Images").add(path);
            if (a != null) a.getJSONArray("ImagesList").add(obj("ID", nid(r, "IMG"), "Image", path));
            if (advice != null) advice.getJSONArray("Messages").add(obj("Sender", 0, "MsgType", 1, "Content", path, "CreateTime", full(System.currentTimeMillis())));
            return ok("上传成功", path);
        });
        add("/Api/Group/UpdateMine", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("用户不存在");
            if (r.s("name").isEmpty()) return fail("昵称不能为空");
            u.put("MineName", r.s("name"));
            u.put("MineAutograph", r.s("autograph"));
            if (!r.s("headImage").isEmpty()) u.put("HeadImage", saveUpload(r, image(r.s("headImage")), "head.jpg"));
            return ok("修改成功", str(u, "HeadImage"));
        });

        add("/Api/V2/CommonInfoCommentRecord/CommentOrReply", r -> {
            JSONObject u = me(r);
            if (u == null) return fail("请先登录");
            if (r.s("content").trim().isEmpty()) return fail("请输入要评论的内容");
            JSONObject parent = find(r, "commonComments", "ID", r.s("commentID"));
            rows(r, "commonComments").add(obj("ID", nid(r, "CC"), "DynamicInfoID", r.s("infoID"), "MineID", mid(u),
                    "ParentID", parent == null ? "" : parent.getString("ID"),
                    "RootID", parent == null ? "" : str(parent, "RootID").isEmpty() ? parent.getString("ID") : parent.getString("RootID"),
                    "ToMineID", parent == null ? "" : parent.getString("MineID"), "Content", r.s("content"), "T", System.currentTimeMillis()));
            return ok("评论成功", String.valueOf(count(r, "commonComments", "DynamicInfoID", r.s("infoID"))));
        });
        add("/Api/V2/CommonInfoCommentRecord/GetChildComment", r -> children(r, "commonComments"));
        add("/Api/V2/CommonInfoLikeRecord/WhetherLike", r -> {
            if (me(r) == null) return fail("请先登录");
            boolean now = toggle(r, "commonLikes", r.s("appUserID"), r.s("infoID"));
            return ok(now ? "点赞成功" : "已取消点赞", null);
        });
        add("/Api/V2/CommonInfoCollectionRecord/WheterCollect", r -> {
            if (me(r) == null) return fail("请先登录");
            boolean now = toggle(r, "collections", r.s("appUserID"), r.s("infoID"));
            return ok(now ? "收藏成功" : "已取消收藏", null);
        });
    }

    static boolean visible(JSONObject d) { return d.getBooleanValue("Final") && !d.getBooleanValue("Deleted"); }

    /** Posts of type-3 (community) groups, by tab (searchType 0 all, 1 followed, 2 most liked, 3 one user). */
    private static JSONObject feed(Req r) {
        JSONObject viewer = me(r);
        String me = viewer == null ? "" : mid(viewer), who = r.s("searchMineID"), type = r.s("searchType");
        String topic = r.s("topicName").replace("#", "");
        long from = r.s("beginTime").isEmpty() ? 0 : day(r.s("beginTime"), false), to = r.s("endTime").isEmpty() ? Long.MAX_VALUE : day(r.s("endTime"), true);
        boolean blocked = !who.isEmpty() && (rel(r, "blocks", me, who) || rel(r, "blocks", who, me));
        List<JSONObject> l = sorted(where(r, "dynamics", d -> {
            JSONObject g = group(r, str(d, "GroupID")), a = user(r, str(d, "MineID"));
            return visible(d) && g != null && "3".equals(g.getString("GroupType")) && !blocked
                    && (!"3".equals(type) || who.equals(d.getString("MineID"))) && (!"1".equals(type) || rel(r, "follows", me, str(d, "MineID")))
                    && has(d.getString("Content"), r.s("key")) && (r.s("tagID").isEmpty() || strs(d, "TagIDs").contains(r.s("tagID")))
                    && (topic.isEmpty() || strs(d, "Topics").contains(topic))
                    && (has(str(a, "Name"), r.s("mineName")) || has(str(a, "MineName"), r.s("mineName"))) && t(d) >= from && t(d) <= to;
        }), newestFirst());
        if ("2".equals(type)) l.sort((a, b) -> strs(b, "Likes").size() - strs(a, "Likes").size());
        JSONArray a = new JSONArray();
        for (JSONObject d : l) a.add(dyn(r, d, me));
        JSONObject out = paged(r, a);
        if (!topic.isEmpty()) {
            JSONArray ts = new JSONArray();
            JSONObject t = find(r, "topics", "TopicName", topic);
            if (t != null) { t.put("ScanCount", t.getIntValue("ScanCount") + 1); ts.add(topic(r, t)); }
            out.put("Topic", ts);
        }
        if (r.b("isNeedExtendMessage") && user(r, who) != null) out.put("Mine", mine(r, user(r, who), viewer));
        return ok(out);
    }

    /**
     * Messages of a chat group (a work group: of its child groups), newest first. With oldID:
     * mode "0"/none = 10 older than it, "1" = 10 newer than it (oldest first), "2" = around it.
     */
    private static JSONObject chatList(Req r) {
        Set<String> gs = new HashSet<>(parts(r, r.s("groupID")));
        gs.add(r.s("groupID"));
        String me = r.s("mineID");
        long from = r.s("beginTime").isEmpty() ? 0 : day(r.s("beginTime"), false), to = r.s("endTime").isEmpty() ? Long.MAX_VALUE : day(r.s("endTime"), true);
        List<JSONObject> l = sorted(where(r, "dynamics", d -> {
            if (!visible(d) || Collections.disjoint(strs(d, "Groups"), gs)) return false;
            JSONObject a = user(r, str(d, "MineID"));
            return (r.s("matterID").isEmpty() || r.s("matterID").equals(d.getString("MatterID"))) && has(d.getString("Content"), r.s("key"))
                    && (has(str(a, "Name"), r.s("mineName")) || has(str(a, "MineName"), r.s("mineName"))) && t(d) >= from && t(d) <= to;
        }), newestFirst());
        JSONObject rel = membership(r, r.s("groupID"), me);
        if (rel != null) rel.put("ReadT", System.currentTimeMillis());
        List<JSONObject> slice = page(l, r.i("pageIndex", 1), 10);
        int at = -1;
        for (int i = 0; i < l.size(); i++) if (l.get(i).getString("ID").equals(r.s("oldID"))) at = i;
        if (at >= 0) {
            String mode = r.s("mode");
            if ("1".equals(mode)) { slice = new ArrayList<>(l.subList(Math.max(0, at - 10), at)); Collections.reverse(slice); }
            else if ("2".equals(mode)) slice = new ArrayList<>(l.subList(Math.max(0, at - 5), Math.min(l.size(), at + 10)));
            else slice = new ArrayList<>(l.subList(at + 1, Math.min(l.size(), at + 11)));
        }
        JSONArray a = new JSONArray();
        for (JSONObject d : slice) a.add(dyn(r, d, me));
        return ok(obj("TotalRows", l.size(), "Data", a));
    }

    private static JSONObject addDynamic(Req r) {
        JSONObject u = user(r, r.s("mineID")), g = group(r, r.s("groupID"));
        if (u == null) return fail("请先登录");
        if (g == null || g.getBooleanValue("Dissolved")) return fail("该群不存在或已解散");
        if (!memberIDs(r, g.getString("ID")).contains(mid(u))) return fail("您不是该群成员");
        if (g.getIntValue("Status") != 0) return fail("该群已结束，不能发送消息");
        JSONObject matter = find(r, "matters", "ID", r.s("matterID"));
        if (!r.s("matterID").isEmpty() && (matter == null || !matterMember(matter, mid(u)))) return fail("非该事项成员");
        if (r.s("content").isEmpty() && r.b("isFinal")) return fail("请输入您要发送动态的内容或者图片");
        List<String> topics = new ArrayList<>();
        for (String t : r.list("topic")) {
            JSONObject tp = find(r, "topics", "TopicID", t);
            if (tp == null) tp = find(r, "topics", "TopicName", t.replace("#", ""));
            if (tp == null && !t.replace("#", "").isEmpty())
                rows(r, "topics").add(tp = obj("TopicID", nid(r, "T"), "TopicName", t.replace("#", ""), "ImgUrl", "", "IsSpecial", 0, "ScanCount", 0));
            if (tp != null) topics.add(tp.getString("TopicName"));
        }
        List<String> tags = new ArrayList<>();
        for (JSONObject t : r.objs("tagList")) for (String k : t.keySet()) if ("tagID".equalsIgnoreCase(k)) tags.add(t.getString(k));
        JSONObject d = obj("ID", nid(r, "D"), "GroupID", g.getString("ID"), "Groups", parts(r, g.getString("ID")), "MineID", mid(u),
                "Content", r.s("content"), "Type", r.i("type", 0), "Images", new JSONArray(), "MatterID", r.s("matterID"),
                "AtPerson", atPersons(r), "IsAtAll", r.b("isAtAll"), "Topics", topics, "TagIDs", tags, "Likes", new JSONArray(),
                "Final", false, "T", System.currentTimeMillis());
        rows(r, "dynamics").add(d);
        if (!r.b("isFinal")) return ok("发布成功", obj("ID", d.getString("ID")));
        return ok("发布成功", publish(r, d));
    }

    /** Marks a post finished, files its @ notices and pushes it to the group (MessageType 1000). */
    static JSONObject publish(Req r, JSONObject d) {
        d.put("Final", true);
        d.put("T", System.currentTimeMillis());
        String author = d.getString("MineID");
        Set<String> members = memberIDs(r, d.getString("GroupID"));
        List<String> at = d.getBooleanValue("IsAtAll") ? new ArrayList<>(members) : atIDs(d.getJSONArray("AtPerson"));
        for (String m : at) if (members.contains(m)) notify(r, m, author, "3", 0, str(d, "Content"), d.getString("ID"), "", d.getJSONArray("AtPerson"));
        List<String> session = new ArrayList<>(strs(d, "Groups"));
        if (!session.contains(d.getString("GroupID"))) session.add(d.getString("GroupID"));
        JSONObject im = imInfo(r, session, "1000", dyn(r, d, author).toJSONString());
        pushTo(r, members, im);
        return im;
    }

    static boolean matterMember(JSONObject m, String mineID) {
        for (Object o : m.getJSONArray("Members")) if (mineID.equals(((JSONObject) o).getString("MineID"))) return true;
        return false;
    }

    private static JSONObject commentOrReply(Req r) {
        JSONObject d = find(r, "dynamics", "ID", r.s("dynamicInfoID")), u = user(r, r.s("mineID"));
        if (d == null || d.getBooleanValue("Deleted")) return fail("该动态已被删除");
        if (u == null) return fail("请先登录");
        if (r.s("content").trim().isEmpty()) return fail("请输入要评论的内容");
        JSONObject parent = find(r, "comments", "ID", r.s("commentID"));
        JSONArray at = atPersons(r);
        JSONObject c = obj("ID", nid(r, "C"), "DynamicInfoID", d.getString("ID"), "MineID", mid(u),
                "ParentID", parent == null ? "" : parent.getString("ID"),
                "RootID", parent == null ? "" : str(parent, "RootID").isEmpty() ? parent.getString("ID") : parent.getString("RootID"),
                "ToMineID", parent == null ? "" : parent.getString("MineID"), "Content", r.s("content"), "AtPerson", at,
                "IsAtAll", r.b("isAtAll"), "T", System.currentTimeMillis());
        rows(r, "comments").add(c);
        notify(r, parent == null ? str(d, "MineID") : parent.getString("MineID"), mid(u), "0", 0, r.s("content"), d.getString("ID"), c.getString("ID"), at);
        for (String m : atIDs(at)) notify(r, m, mid(u), "4", 0, r.s("content"), d.getString("ID"), c.getString("ID"), at);
        return ok("评论成功", obj("PageCommentTotalCount", comments(r, d.getString("ID")), "ID", c.getString("ID")));
    }

    /** A root comment and its replies: page 1 holds the root first; TotalRows counts the replies. */
    private static JSONObject children(Req r, String table) {
        JSONObject c = find(r, table, "ID", r.s("commentID"));
        if (c == null) return fail("评论不存在");
        JSONObject root = str(c, "RootID").isEmpty() ? c : find(r, table, "ID", c.getString("RootID"));
        List<JSONObject> replies = replies(r, table, root.getString("ID"));
        JSONArray a = new JSONArray();
        int pageIndex = r.i("pageIndex", 1);
        if (pageIndex <= 1) a.add(comment(r, root, table));
        for (JSONObject x : page(replies, pageIndex, 10)) a.add(comment(r, x, table));
        return ok(obj("TotalRows", replies.size(), "Data", a));
    }

    /** TopicListBean. */
    static JSONObject topic(Req r, JSONObject t) {
        String name = t.getString("TopicName");
        int n = where(r, "dynamics", d -> visible(d) && strs(d, "Topics").contains(name)).size();
        return obj("TopicID", t.getString("TopicID"), "TopicName", name, "ImgUrl", str(t, "ImgUrl"), "IsSpecial", t.getIntValue("IsSpecial"),
                "ScanCount", String.valueOf(t.getIntValue("ScanCount")), "DynamicCount", String.valueOf(n));
    }
}
