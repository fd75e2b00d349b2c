/*
 * Stand-in for the app's backend: chat groups (type "1" chat, "2" work group merging child groups,
 * "3" community, "4" matter group), members and contacts, matters (tasks) with attachments and
 * review records, private chat, the chat list and its read marks, and the chat input's plug-in
 * modules. Private messages are pushed to both parties (MessageType 1001), new matters and group
 * changes as notices (MessageType 2000), see Push.java.
 */
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import server.StandInServer.Raw;
import server.StandInServer.Req;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static server.StandInServer.add;

final class GroupRoutes extends Api {

    static void register() {
        add("/Api/Group/GetMyGroup", r -> ok(paged(r, myGroups(r))));
        add("/Api/Group/GetGroupListEntrance", r -> {
            List<JSONObject> l = myGroups(r);
            return ok(obj("TotalRows", l.size(), "Data", l));
        });
        add("/Api/Group/GetCanAddGroupMember", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject m : where(r, "members", m -> r.s("mineID").equals(m.getString("MineID")) && !r.s("groupID").equals(m.getString("GroupID")))) {
                JSONObject g = group(r, m.getString("GroupID"));
                if (g != null && !g.getBooleanValue("Dissolved") && ("1".equals(g.getString("GroupType")) || "4".equals(g.getString("GroupType"))))
                    a.add(myGroup(r, m));
            }
            return ok(a);
        });
        add("/Api/Group/GetGroupList", r -> {
            JSONObject viewer = me(r);
            JSONArray a = new JSONArray();
            for (JSONObject g : where(r, "groups", g -> "3".equals(g.getString("GroupType")) && !g.getBooleanValue("Dissolved"))) {
                JSONObject rel = viewer == null ? null : membership(r, g.getString("ID"), mid(viewer));
                a.add(rel != null ? myGroup(r, rel) : obj("GroupID", g.getString("ID"), "GroupName", str(g, "GroupName"), "GroupImage", str(g, "GroupImage"),
                        "GroupType", "3", "MemberCount", String.valueOf(memberIDs(r, g.getString("ID")).size()), "Status", g.getIntValue("Status")));
            }
            return ok(a);
        });
        add("/Api/Group/GetMineNew", r -> {
            JSONObject other = user(r, r.s("otherMineID"));
            if (other == null) return fail("用户不存在");
            JSONObject o = mine(r, other, user(r, r.s("mineID")));
            o.put("DynamicInfoCount", where(r, "dynamics", d -> mid(other).equals(d.getString("MineID")) && d.getIntValue("Type") == 0
                    && CommunityRoutes.visible(d)).size());
            return ok(o);
        });
        add("/Api/Group/ReadOfflineDynamicInfo", r -> {
            JSONObject rel = membership(r, r.s("groupID"), r.s("mineID"));
            if (rel == null) return fail("群不存在");
            rel.put("ReadT", System.currentTimeMillis());
            return ok(null);
        });
        add("/Api/Homework/PluginModule/GetPluginModule", r -> {
            if (!memberIDs(r, r.s("groupID")).contains(r.s("mineID"))) return fail("您不是该群成员");
            return ok(rows(r, "pluginModules"));
        });
        add("/Api/Group/GetGroupMember", r -> {
            JSONObject viewer = me(r), matter = find(r, "matters", "ID", r.s("matterID"));
            JSONArray a = new JSONArray();
            for (String m : memberIDs(r, r.s("groupID"))) {
                JSONObject u = user(r, m);
                if (u == null || (r.b("isWithoutSelf") && viewer != null && m.equals(mid(viewer)))) continue;
                if (matter != null && CommunityRoutes.matterMember(matter, m)) continue;
                if (has(str(u, "Name"), r.s("key")) || has(str(u, "MineName"), r.s("key"))) a.add(member(r, u, viewer, r.s("groupID")));
            }
            return ok(paged(r, a));
        });
        add("/Api/Group/GetMatterMember", r -> {
            JSONObject m = find(r, "matters", "ID", r.s("matterID"));
            if (m == null) return fail("事项不存在");
            JSONArray a = new JSONArray();
            for (Object o : m.getJSONArray("Members")) {
                JSONObject u = user(r, ((JSONObject) o).getString("MineID"));
                if (u != null && (has(str(u, "Name"), r.s("key")))) a.add(member(r, u, me(r), m.getString("GroupID")));
            }
            return ok(paged(r, a));
        });
        add("/Api/Group/GetWorkGroupMember", r -> {
            if (group(r, r.s("groupID")) == null) return fail("分组不存在");
            JSONArray a = new JSONArray();
            for (String gid : parts(r, r.s("groupID"))) {
                JSONArray ms = new JSONArray();
                for (String m : memberIDs(r, gid)) {
                    JSONObject u = user(r, m);
                    if (u != null && (has(str(u, "Name"), r.s("key")) || has(str(u, "MineName"), r.s("key")))) ms.add(mine(r, u, null));
                }
                a.add(obj("GroupID", gid, "GroupName", str(group(r, gid), "GroupName"), "Members", ms));
            }
            return ok(paged(r, a));
        });
        add("/Api/Group/OperateGroup", GroupRoutes::operateGroup);
        add("/Api/Group/OperateGroupMember", r -> {
            JSONObject rel = find(r, "members", "ID", r.s("groupRelationID"));
            if (rel == null) return fail("群不存在");
            JSONObject g = group(r, rel.getString("GroupID"));
            String by = rel.getString("MineID");
            for (String m : r.list("members")) {
                JSONObject existing = membership(r, g.getString("ID"), m);
                if (r.b("isAdd") && existing == null && user(r, m) != null) {
                    rows(r, "members").add(obj("ID", nid(r, "R"), "GroupID", g.getString("ID"), "MineID", m, "IsPushMessage", true));
                    notify(r, m, by, "5", 13, g.getString("GroupName"), "", g.getString("ID"), null);
                } else if (!r.b("isAdd") && existing != null) {
                    if (rel.getIntValue("IsGroupHolder") != 1 && rel.getIntValue("IsAdministrator") != 1) return fail("只有群主可以移除成员");
                    if (existing.getIntValue("IsGroupHolder") == 1) return fail("不能移除群主");
                    rows(r, "members").remove(existing);
                    notify(r, m, by, "5", 14, g.getString("GroupName"), "", g.getString("ID"), null);
                }
            }
            return ok(r.b("isAdd") ? "邀请成功" : "移除成功", null);
        });
        add("/Api/Group/SetPushAndPromptPermission", r -> {
            JSONObject rel = find(r, "members", "ID", r.s("groupRelationID"));
            if (rel == null) return fail("群不存在");
            rel.put("IsPushMessage", r.b("isPush"));
            return ok("设置成功", null);
        });
        add("/Api/Group/DissolveGroup", r -> {
            JSONObject rel = find(r, "members", "ID", r.s("groupRelationID"));
            if (rel == null) return fail("群不存在");
            if (rel.getIntValue("IsGroupHolder") != 1) return fail("只有群主可以解散该群");
            JSONObject g = group(r, rel.getString("GroupID"));
            g.put("Dissolved", true);
            for (String m : memberIDs(r, g.getString("ID"))) notify(r, m, rel.getString("MineID"), "5", 16, g.getString("GroupName"), "", g.getString("ID"), null);
            rows(r, "members").removeIf(x -> g.getString("ID").equals(x.getString("GroupID")));
            return ok("该群已解散", null);
        });
        add("/Api/Group/LeaveGroup", r -> {
            JSONObject rel = find(r, "members", "ID", r.s("groupRelationID"));
            if (rel == null) return fail("群不存在");
            if (rel.getIntValue("IsGroupHolder") == 1) return fail("群主不能退出，请解散该群");
            rows(r, "members").remove(rel);
            return ok("已退出该群", null);
        });
        add("/Api/Group/UpdateMatterGroupStatus", r -> {
            JSONObject rel = find(r, "members", "ID", r.s("groupRelationID"));
            if (rel == null) return fail("群不存在");
            if (rel.getIntValue("IsGroupHolder") != 1) return fail("只有群主可以修改群状态");
            JSONObject g = group(r, rel.getString("GroupID"));
            g.put("Status", r.i("status", 0));
            if (r.i("status", 0) == 1)
                for (String m : memberIDs(r, g.getString("ID"))) notify(r, m, rel.getString("MineID"), "5", 17, g.getString("GroupName"), "", g.getString("ID"), null);
            return ok(r.i("status", 0) == 0 ? "群已激活" : r.i("status", 0) == 1 ? "群已结束" : "群已归档", null);
        });
        add("/Api/Group/CreateWorkGroup", r -> {
            JSONObject u = me(r);
            List<String> kids = r.list("groupID");
            if (u == null) return fail("请先登录");
            if (kids.size() < 2 && r.s("workGroupID").isEmpty()) return fail("请至少选择两个群");
            JSONObject g = group(r, r.s("workGroupID"));
            if (g == null) {
                g = obj("ID", nid(r, "G"), "GroupType", "2", "GroupImage", "", "HolderMineID", mid(u), "Status", 0);
                rows(r, "groups").add(g);
                rows(r, "members").add(obj("ID", nid(r, "R"), "GroupID", g.getString("ID"), "MineID", mid(u), "IsGroupHolder", 1, "IsPushMessage", true));
            }
            g.put("GroupName", r.s("groupName").isEmpty() ? str(g, "GroupName") : r.s("groupName"));
            if (!kids.isEmpty()) g.put("Children", kids);
            if (!r.s("groupImage").isEmpty()) g.put("GroupImage", saveUpload(r, image(r.s("groupImage")), "group.jpg"));
            return ok(r.s("workGroupID").isEmpty() ? "分组创建成功" : "分组修改成功", g.getString("ID"));
        });
        add("/Api/Group/DissolveWorkGroup", r -> {
            JSONObject g = group(r, r.s("groupID"));
            if (g == null || !"2".equals(g.getString("GroupType"))) return fail("分组不存在");
            rows(r, "groups").remove(g);
            rows(r, "members").removeIf(x -> g.getString("ID").equals(x.getString("GroupID")));
            return ok("分组已解散", null);
        });
        add("/Api/Group/GetChildGrouplList", r -> {
            JSONArray a = new JSONArray();
            JSONObject g = group(r, r.s("groupID"));
            if (g != null && "2".equals(g.getString("GroupType")))
                for (String id : strs(g, "Children")) {
                    JSONObject c = group(r, id);
                    if (c != null) a.add(obj("ID", id, "GroupName", str(c, "GroupName"), "GroupImage", str(c, "GroupImage"), "GroupType", str(c, "GroupType")));
                }
            return ok(a);
        });
        add("/Api/v2/User/GetContactList", r -> {
            JSONObject viewer = me(r);
            Set<String> inGroup = r.s("groupID").isEmpty() ? Collections.<String>emptySet() : memberIDs(r, r.s("groupID"));
            Map<String, JSONObject> byDept = new LinkedHashMap<>();
            for (JSONObject u : rows(r, "users")) {
                if (u == viewer || inGroup.contains(mid(u)) || u.getIntValue("IsVerifyed") != 2) continue;
                if (!has(str(u, "Name"), r.s("key")) && !has(str(u, "MineName"), r.s("key"))) continue;
                String dept = deptName(r, str(u, "DeptID"));
                JSONObject d = byDept.get(dept);
                if (d == null) byDept.put(dept, d = obj("DeptName", dept, "MineList", new JSONArray()));
                d.getJSONArray("MineList").add(mine(r, u, viewer));
            }
            return ok(new ArrayList<>(byDept.values()));
        });

        add("/Api/Group/GetMatterList", GroupRoutes::matterList);
        add("/Api/Group/GetMatterDetail", r -> {
            JSONObject m = find(r, "matters", "ID", r.s("MatterID"));
            if (m == null || m.getBooleanValue("Deleted")) return fail("事项不存在");
            JSONObject a = user(r, m.getString("MineID"));
            JSONArray att = new JSONArray();
            for (JSONObject x : where(r, "attachments", x -> m.getString("ID").equals(x.getString("DataKey")))) att.add(x);
            return ok(obj("ID", m.getString("ID"), "Name", str(m, "Name"), "Status", m.getIntValue("Status"), "MineID", mid(a),
                    "MineName", str(a, "MineName"), "MineRealName", str(a, "Name"), "MineSex", a.getIntValue("Sex"), "MineHeadImage", str(a, "HeadImage"),
                    "Remark", str(m, "Remark"), "DefCreateTime", minute(t(m)), "EndTime", minute(m.getLongValue("EndT")),
                    "ArchiveTime", minute(m.getLongValue("ArchiveT")), "ExtraData", extra(r, a), "IsPublic", m.getIntValue("IsPublic"),
                    "GroupID", str(m, "GroupID"), "Attachment", att));
        });
        add("/Api/Group/OperateMatter", GroupRoutes::operateMatter);
        add("/Api/Group/UpdateMatterStatus", r -> {
            JSONObject m = find(r, "matters", "ID", r.s("matterID"));
            String me = r.s("mineID");
            if (m == null || m.getBooleanValue("Deleted")) return fail("事项不存在");
            int op = r.i("operationType", -1);
            if (op == 0) {
                for (Object o : m.getJSONArray("Members"))
                    if (me.equals(((JSONObject) o).getString("MineID"))) { ((JSONObject) o).put("SortT", System.currentTimeMillis()); return ok("已移到最前", null); }
                return fail("非事项成员");
            }
            if (!me.equals(m.getString("MineID"))) return fail("只有事项发起人可以操作");
            long now = System.currentTimeMillis();
            if (op == 1) m.put("Status", 1);
            else if (op == 2) { m.put("Status", 2); m.put("EndT", now); }
            else if (op == 3) { m.put("Status", 3); m.put("ArchiveT", now); }
            else if (op == 4) m.put("Deleted", true);
            else if (op == 5) m.put("Status", 0);
            else return fail("未知的操作");
            return ok("操作成功", null);
        });
        add("/Api/Group/UploadAttachment", r -> {
            if (!r.files.containsKey("file")) return fail("请选择上传的附件");
            return ok("上传成功", attach(r, r.s("dataKey"), r.i("showType", 1)).getString("ID"));
        });
        add("/Api/v2/Group/UploadAttachment", r -> {
            if (!r.files.containsKey("file")) return fail("请选择上传的附件");
            return ok("上传成功", obj("AttachmentIDs", Collections.singletonList(attach(r, "", 1).getString("ID"))));
        });
        add("/Api/Group/DownloadAttachment", r -> {
            JSONObject x = find(r, "attachments", "ID", r.s("attachmentID"));
            byte[] data = x == null ? null : r.srv.files.get(x.getString("URI").toLowerCase());
            return data == null ? fail("附件不存在") : new Raw("application/octet-stream", data);
        });
        add("/Api/Group/DeleteAttachment", r -> {
            JSONObject x = find(r, "attachments", "ID", r.s("id"));
            if (x == null) return fail("附件不存在");
            JSONObject m = find(r, "matters", "ID", str(x, "DataKey"));
            if (!r.s("mineID").equals(x.getString("MineID")) && (m == null || !r.s("mineID").equals(m.getString("MineID")))) return fail("只能删除自己上传的附件");
            rows(r, "attachments").remove(x);
            return ok("删除成功", null);
        });
        add("/Api/v2/Group/CreateMatterGroupReview", r -> {
            JSONObject rel = find(r, "members", "ID", r.s("groupRelationID"));
            if (rel == null) return fail("群不存在");
            if (r.s("content").isEmpty() && r.list("attachmentIDs").isEmpty()) return fail("请选择附件或填写备注");
            rows(r, "reviews").add(obj("ID", nid(r, "RV"), "GroupID", rel.getString("GroupID"), "MineID", rel.getString("MineID"),
                    "Content", r.s("content"), "AttachmentIDs", r.list("attachmentIDs"), "T", System.currentTimeMillis()));
            return ok("提交成功", null);
        });
        add("/Api/v2/Group/GetMatterGroupReviewList", r -> {
            JSONArray a = new JSONArray();
            for (JSONObject v : sorted(where(r, "reviews", v -> r.s("groupID").equals(v.getString("GroupID"))), newestFirst())) {
                JSONObject u = user(r, v.getString("MineID"));
                if (!has(str(v, "Content"), r.s("key")) && !has(str(u, "Name"), r.s("key"))) continue;
                JSONArray att = new JSONArray();
                for (String id : strs(v, "AttachmentIDs")) { JSONObject x = find(r, "attachments", "ID", id); if (x != null) att.add(x); }
                a.add(obj("ID", v.getString("ID"), "MineID", str(v, "MineID"), "MineName", str(u, "Name"), "DefCreateTime", full(t(v)),
                        "DefCreateTimeStr", minute(t(v)), "Content", str(v, "Content"), "Attachments", att));
            }
            return ok(paged(r, a));
        });

        add("/Api/Group/GetChatSession", GroupRoutes::chatSessions);
        add("/Api/Group/GetChatContent", r -> {
            JSONObject meU = user(r, r.s("mineID")), other = user(r, r.s("searchMineID"));
            if (meU == null || other == null) return fail("用户不存在");
            String a = mid(meU), b = mid(other);
            List<JSONObject> l = sorted(where(r, "chats", c -> (a.equals(c.getString("MineID")) && b.equals(c.getString("ReceiveMineID")))
                    || (b.equals(c.getString("MineID")) && a.equals(c.getString("ReceiveMineID")))), newestFirst());
            for (JSONObject c : l) if (a.equals(c.getString("ReceiveMineID"))) c.put("IsRead", true);
            int from = 0;
            for (int i = 0; i < l.size(); i++) if (l.get(i).getString("ID").equals(r.s("oldID"))) from = i + 1;
            JSONArray data = new JSONArray();
            for (JSONObject c : l.subList(from, Math.min(l.size(), from + 10))) data.add(chat(r, c, a));
            return ok(obj("TotalRows", l.size(), "Data", data, "Mine", mine(r, meU, meU), "SearchMine", mine(r, other, meU)));
        });
        add("/Api/Group/SendMessage", GroupRoutes::sendMessage);
    }

    /** GroupMemberBean. */
    private static JSONObject member(Req r, JSONObject u, JSONObject viewer, String groupID) {
        JSONObject o = mine(r, u, viewer), rel = membership(r, groupID, mid(u));
        o.put("GroupRelationID", str(rel, "ID"));
        o.put("IsGroupHolder", rel == null ? 0 : rel.getIntValue("IsGroupHolder"));
        o.put("IsAdministrator", rel == null ? 0 : rel.getIntValue("IsAdministrator"));
        o.put("IsCanSendMsg", 1);
        o.put("Type", 0);
        o.put("FansCount", String.valueOf(o.getIntValue("FansCount")));
        return o;
    }

    /** MyGroupBean rows; children of my work groups appear inside them, not at the top. */
    private static List<JSONObject> myGroups(Req r) {
        String me = r.s("mineID");
        List<JSONObject> mine = new ArrayList<>();
        List<String> nested = new ArrayList<>();
        for (JSONObject m : rows(r, "members")) {
            JSONObject g = group(r, m.getString("GroupID"));
            if (g == null || g.getBooleanValue("Dissolved") || !me.equals(m.getString("MineID"))) continue;
            if (r.b("isWithOutTypeThree") && "3".equals(g.getString("GroupType"))) continue;
            mine.add(m);
            if ("2".equals(g.getString("GroupType"))) nested.addAll(strs(g, "Children"));
        }
        List<JSONObject> a = new ArrayList<>();
        for (JSONObject m : mine) if (!nested.contains(m.getString("GroupID"))) a.add(myGroup(r, m));
        a.sort((x, y) -> ("3".equals(y.getString("GroupType")) ? 1 : 0) - ("3".equals(x.getString("GroupType")) ? 1 : 0));
        return a;
    }

    private static JSONObject myGroup(Req r, JSONObject rel) {
        JSONObject g = group(r, rel.getString("GroupID"));
        String me = rel.getString("MineID");
        JSONArray kids = new JSONArray();
        if ("2".equals(g.getString("GroupType")))
            for (String id : strs(g, "Children")) {
                JSONObject krel = membership(r, id, me);
                if (krel != null && group(r, id) != null) kids.add(myGroup(r, krel));
            }
        long read = rel.getLongValue("ReadT");
        List<JSONObject> msgs = sorted(where(r, "dynamics", d -> CommunityRoutes.visible(d) && !Collections.disjoint(strs(d, "Groups"), parts(r, g.getString("ID")))), newestFirst());
        int unread = 0;
        for (JSONObject d : msgs) if (t(d) > read && !me.equals(d.getString("MineID"))) unread++;
        JSONObject last = msgs.isEmpty() ? null : msgs.get(0);
        return obj("GroupRelationID", rel.getString("ID"), "GroupID", g.getString("ID"), "GroupName", str(g, "GroupName"),
                "IsAdministrator", rel.getIntValue("IsAdministrator"), "IsGroupHolder", rel.getIntValue("IsGroupHolder"),
                "MemberCount", String.valueOf(memberIDs(r, g.getString("ID")).size()), "GroupImage", str(g, "GroupImage"),
                "GroupType", str(g, "GroupType"), "ChildGroup", kids, "IsPushMessage", !Boolean.FALSE.equals(rel.getBoolean("IsPushMessage")),
                "OfflineMessageCount", unread, "NewestTimeStr", last == null ? "" : shortTime(t(last)),
                "NewestName", last == null ? "" : str(user(r, last.getString("MineID")), "Name"),
                "NewestContent", last == null ? "" : last.getIntValue("Type") == 2 ? "[图片]" : str(last, "Content"), "Status", g.getIntValue("Status"));
    }

    private static JSONObject operateGroup(Req r) {
        JSONObject u = me(r);
        if (u == null) return fail("请先登录");
        if (r.s("groupID").isEmpty()) {
            if (r.s("groupName").isEmpty()) return fail("请输入群名称");
            JSONArray tags = new JSONArray();
            for (JSONObject t : r.objs("tags")) {
                JSONObject tag = obj("TagID", nid(r, "TG"));
                for (String k : t.keySet()) if ("tagName".equalsIgnoreCase(k) || "isTopic".equalsIgnoreCase(k)) tag.put("tagName".equalsIgnoreCase(k) ? "TagName" : "IsTopic", t.get(k));
                tags.add(tag);
            }
            String type = r.s("groupType").isEmpty() ? "1" : r.s("groupType");
            JSONObject g = obj("ID", nid(r, "G"), "GroupName", r.s("groupName"), "GroupType", type, "GroupImage", "", "HolderMineID", mid(u),
                    "Status", 0, "Tags", tags);
            rows(r, "groups").add(g);
            rows(r, "members").add(obj("ID", nid(r, "R"), "GroupID", g.getString("ID"), "MineID", mid(u), "IsGroupHolder", 1, "IsPushMessage", true));
            for (String m : r.list("members"))
                if (user(r, m) != null && membership(r, g.getString("ID"), m) == null) {
                    rows(r, "members").add(obj("ID", nid(r, "R"), "GroupID", g.getString("ID"), "MineID", m, "IsPushMessage", true));
                    notify(r, m, mid(u), "5", 13, g.getString("GroupName"), "", g.getString("ID"), null);
                }
            return ok("创建成功", obj("GroupID", g.getString("ID"), "GroupRelationID", membership(r, g.getString("ID"), mid(u)).getString("ID")));
        }
        JSONObject g = group(r, r.s("groupID")), rel = g == null ? null : membership(r, g.getString("ID"), mid(u));
        if (g == null) return fail("群不存在");
        if (rel == null || (rel.getIntValue("IsGroupHolder") != 1 && rel.getIntValue("IsAdministrator") != 1)) return fail("只有群主可以修改群资料");
        if (r.p.containsKey("groupName")) {
            if (r.s("groupName").isEmpty()) return fail("群名称不能为空");
            g.put("GroupName", r.s("groupName"));
        }
        if (!r.s("groupImage").isEmpty()) g.put("GroupImage", saveUpload(r, image(r.s("groupImage")), "group.jpg"));
        return ok("修改成功", str(g, "GroupImage"));
    }

    /** Matters I may see: public ones and those I belong to; SortTime is set only for members. */
    private static JSONObject matterList(Req r) {
        String me = r.s("mineID"), gid = r.s("groupID");
        int status = r.i("status", -1);
        List<JSONObject> l = new ArrayList<>();
        for (JSONObject m : rows(r, "matters")) {
            boolean member = CommunityRoutes.matterMember(m, me);
            boolean inGroup = gid.isEmpty() ? membership(r, str(m, "GroupID"), me) != null : parts(r, gid).contains(m.getString("GroupID"));
            if (m.getBooleanValue("Deleted") || !inGroup || (!member && m.getIntValue("IsPublic") != 1)) continue;
            if (status >= 0 && m.getIntValue("Status") != status) continue;
            if (!has(str(m, "Name"), r.s("key"))) continue;
            long sort = 0;
            for (Object o : m.getJSONArray("Members")) if (me.equals(((JSONObject) o).getString("MineID"))) sort = Math.max(t(m), ((JSONObject) o).getLongValue("SortT"));
            JSONObject a = user(r, m.getString("MineID"));
            l.add(obj("MatterID", m.getString("ID"), "MatterName", str(m, "Name"), "Status", m.getIntValue("Status"), "IsPublic", m.getIntValue("IsPublic"),
                    "GroupID", str(m, "GroupID"), "GroupName", str(group(r, str(m, "GroupID")), "GroupName"), "MineID", mid(a),
                    "MineName", str(a, "MineName"), "MineRealName", str(a, "Name"), "MineSex", a == null ? 0 : a.getIntValue("Sex"),
                    "MineHeadImage", str(a, "HeadImage"), "SortTime", member ? full(sort) : "", "sort", sort, "T", t(m)));
        }
        l.sort((x, y) -> y.getLongValue("sort") != x.getLongValue("sort") ? Long.compare(y.getLongValue("sort"), x.getLongValue("sort")) : Long.compare(t(y), t(x)));
        for (JSONObject o : l) { o.remove("sort"); o.remove("T"); }
        return ok(paged(r, l));
    }

    private static JSONObject operateMatter(Req r) {
        String me = r.s("mineID");
        JSONObject m = find(r, "matters", "ID", r.s("matterID"));
        if (m == null) {
            JSONObject g = group(r, r.s("groupID"));
            if (g == null || !memberIDs(r, g.getString("ID")).contains(me)) return fail("您不是该群成员");
            if (r.s("name").isEmpty()) return fail("请输入事项的名称");
            m = obj("ID", nid(r, "MT"), "GroupID", g.getString("ID"), "Name", r.s("name"), "Remark", r.s("remark"), "MineID", me,
                    "Status", 0, "IsPublic", r.b("isPublic") ? 1 : 0, "Members", new JSONArray(), "T", System.currentTimeMillis());
            rows(r, "matters").add(m);
            List<String> add = new ArrayList<>(Collections.singletonList(me));
            if (r.b("isAppendAllGroupMember")) add.addAll(memberIDs(r, g.getString("ID")));
            add.addAll(r.list("appendMineID"));
            addMembers(r, m, add, me);
            return ok("事项创建成功", m.getString("ID"));
        }
        if (m.getBooleanValue("Deleted")) return fail("事项不存在");
        boolean owner = me.equals(m.getString("MineID"));
        if (r.p.containsKey("name") || r.p.containsKey("remark")) {
            if (!owner) return fail("只有事项发起人可以修改");
            if (r.s("name").isEmpty()) return fail("请输入事项的名称");
            m.put("Name", r.s("name"));
            m.put("Remark", r.s("remark"));
        }
        addMembers(r, m, r.list("appendMineID"), me);
        List<String> del = r.list("deleteMineID");
        if (!del.isEmpty()) {
            if (!owner) return fail("只有事项发起人可以移除成员");
            m.getJSONArray("Members").removeIf(o -> del.contains(((JSONObject) o).getString("MineID")) && !me.equals(((JSONObject) o).getString("MineID")));
        }
        return ok("保存成功", m.getString("ID"));
    }

    private static void addMembers(Req r, JSONObject m, List<String> ids, String by) {
        for (String id : ids)
            if (user(r, id) != null && !CommunityRoutes.matterMember(m, id)) {
                m.getJSONArray("Members").add(obj("MineID", id, "SortT", 0));
                notify(r, id, by, "5", 11, m.getString("Name"), "", m.getString("ID"), null);
            }
    }

    private static JSONObject attach(Req r, String dataKey, int showType) {
        String name = r.fileNames.get("file"), ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "";
        byte[] data = r.files.get("file");
        JSONObject x = obj("ID", nid(r, "AT"), "DataKey", dataKey, "Name", ext.isEmpty() ? name : name.substring(0, name.lastIndexOf('.')),
                "Extension", ext, "URI", saveUpload(r, data, name), "ShowType", showType, "Type", showType,
                "MineID", me(r) == null ? r.s("mineID") : mid(me(r)), "Size", data.length);
        rows(r, "attachments").add(x);
        return x;
    }

    /** ChatSessionBean rows: one per person I have messages with, latest first. */
    private static JSONObject chatSessions(Req r) {
        String me = r.s("mineID");
        Map<String, JSONObject> last = new LinkedHashMap<>();
        Map<String, Integer> unread = new LinkedHashMap<>();
        for (JSONObject c : sorted(where(r, "chats", c -> me.equals(c.getString("MineID")) || me.equals(c.getString("ReceiveMineID"))), newestFirst())) {
            String other = me.equals(c.getString("MineID")) ? c.getString("ReceiveMineID") : c.getString("MineID");
            if (!last.containsKey(other)) last.put(other, c);
            if (me.equals(c.getString("ReceiveMineID")) && !c.getBooleanValue("IsRead")) unread.put(other, unread.getOrDefault(other, 0) + 1);
        }
        JSONArray a = new JSONArray();
        for (Map.Entry<String, JSONObject> e : last.entrySet()) {
            JSONObject u = user(r, e.getKey()), c = e.getValue();
            if (u == null || (!has(str(u, "Name"), r.s("key")) && !has(str(u, "MineName"), r.s("key")))) continue;
            a.add(obj("MineID", e.getKey(), "Name", str(u, "MineName"), "RealName", str(u, "Name"), "MineSex", u.getIntValue("Sex"),
                    "MineHeadImage", str(u, "HeadImage"), "NotifyCount", String.valueOf(unread.getOrDefault(e.getKey(), 0)),
                    "CreateTimeStr", shortTime(t(c)), "Content", c.getIntValue("Type") == 1 ? "[图片]" : str(c, "Content")));
        }
        return ok(paged(r, a));
    }

    /** ChatContentBean as seen by viewer. */
    private static JSONObject chat(Req r, JSONObject c, String viewer) {
        JSONObject u = user(r, c.getString("MineID"));
        return obj("ID", c.getString("ID"), "Type", c.getIntValue("Type"), "Content", str(c, "Content"), "MineID", mid(u),
                "Name", str(u, "MineName"), "RealName", str(u, "Name"), "Sex", u.getIntValue("Sex"), "HeadImage", str(u, "HeadImage"),
                "IsSender", viewer.equals(mid(u)) ? 1 : 0, "CreateTimeStr", minute(t(c)), "DefCreateTimeStr", minute(t(c)));
    }

    /** PrivateChatBean for one viewer: Receiver is the other party, SessionID names them. */
    private static JSONObject privateChat(Req r, JSONObject c, String viewer) {
        String other = viewer.equals(c.getString("MineID")) ? c.getString("ReceiveMineID") : c.getString("MineID");
        JSONObject o = user(r, other);
        int unread = where(r, "chats", x -> other.equals(x.getString("MineID")) && viewer.equals(x.getString("ReceiveMineID")) && !x.getBooleanValue("IsRead")).size();
        JSONObject msg = obj("ChatContent", chat(r, c, viewer), "CreateTimeStr", shortTime(t(c)), "DefCreateTimeStr", minute(t(c)),
                "Receiver", obj("MineID", other, "Name", str(o, "MineName"), "RealName", str(o, "Name"), "HeadImage", str(o, "HeadImage"),
                        "Sex", o.getIntValue("Sex"), "NotifyCount", unread));
        return imInfo(r, Collections.singletonList(other), "1001", msg.toJSONString());
    }

    private static JSONObject sendMessage(Req r) {
        JSONObject from = user(r, r.s("mineID")), to = user(r, r.s("receiveMineID"));
        if (from == null || to == null) return fail("用户不存在");
        if (rel(r, "blocks", mid(to), mid(from))) return fail("对方已将你加入黑名单，无法发送消息");
        if (rel(r, "blocks", mid(from), mid(to))) return fail("你已将对方加入黑名单，无法发送消息");
        boolean img = r.b("isImage");
        String content = r.s("content");
        if (img) content = saveUpload(r, r.files.containsKey("file") ? r.files.get("file") : image(content),
                r.fileNames.containsKey("file") ? r.fileNames.get("file") : "chat.jpg");
        if (content.isEmpty()) return fail("消息内容不能为空");
        JSONObject c = obj("ID", nid(r, "P"), "MineID", mid(from), "ReceiveMineID", mid(to), "Content", content, "Type", img ? 1 : 0,
                "IsRead", false, "T", System.currentTimeMillis());
        rows(r, "chats").add(c);
        pushTo(r, Collections.singletonList(mid(to)), privateChat(r, c, mid(to)));
        JSONObject mineView = privateChat(r, c, mid(from));
        pushTo(r, Collections.singletonList(mid(from)), mineView);
        return ok("发送成功", mineView);
    }
}
