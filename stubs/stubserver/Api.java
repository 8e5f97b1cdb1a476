/* Stand-in for the app's back-end server API (the current /nxhzz_2017 API, the same paths under /app,
 * and the old /xuncha API): each endpoint the app calls answers from the users, orders, check items,
 * rivers, tracks and media held in Seed, and changes them as the call asks (a started order changes
 * status, a saved track comes back). Replies are {status, msg, result} (old API: data); status 1 is
 * success, 0 a refusal with its reason in msg. */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Dispatches each request by its path: login, version and near-river lookups need no key, while
 * every other call must carry the apiKey of a Seed user, and a userId, when sent, must match that
 * user. Calls listed in ORDER_CALLS then look up the order by workId or id among that user's own
 * orders. Handlers read and change the shared Seed lists in place, so a started or ended order, a
 * saved track batch or a check result shows in later replies. Distance, patrol minutes, counts and
 * the worst result are worked out afresh for each reply from the stored track points and details.
 */
class Api {
    static final DateTimeFormatter HM = DateTimeFormatter.ofPattern("HH:mm");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** The calls that act on one of the user's orders, named by workId (old API: id). */
    static final List<String> ORDER_CALLS = Arrays.asList("api/mobile/getWorkOrderDetailNew.do",
            "api/mobile/startWorkOrder.do", "api/mobile/saveWorkOrderDetail.do", "api/mobile/endWorkOrder.do",
            "api/mobile/saveWorkPath.do", "api/mobile/saveWorkIndexDetailNew.do", "api/mobile/getWorkIndexDetailNew.do",
            "api/mobile/getCprlInfo.do", "api/mobile/getEventWorkInfo.do", "api/project/work/getWorkOrder.do",
            "api/project/work/updateWorkOrder.do");

    private final Seed db;
    private final Gson gson = new Gson();

    Api(Seed db) {
        this.db = db;
    }

    /** name is the path from "api/" on, e.g. "api/mobile/startWorkOrder.do"; base is this server's URL. */
    JsonObject call(String name, StubServer.Form f, String base) {
        if (name.equals("api/login/login.do")) return login(f);
        if (name.equals("api/util/getVersion.do")) return version(base);
        if (name.equals("api/riverList/getNearRiverList.do")) return nearRivers(f);
        Seed.User u = null;
        String apiKey = f.get("apiKey");
        for (Seed.User x : db.users) if (x.apiKey.equals(apiKey)) u = x;
        if (u == null) return fail("apiKey无效，请重新登录");
        String userId = f.get("userId");
        if (userId != null && !userId.equals(u.userId)) return fail("用户与apiKey不符");

        switch (name) {
            case "api/mobile/getMyWorkOrderList.do":
                return orderList(u, f);
            case "api/mobile/statisticalOKCounts.do": return counts(u, f);
            case "api/mobile/getMyStatisticalInfo.do": return statistics(u, f);
            case "api/mobile/createSelfWorkOrder.do": return createSelfWorkOrder(u);
            case "api/mobile/updateMyPassword.do": return updatePassword(u, f);
            case "api/mobile/getChildIndex.do": return childIndex(f);
            case "api/mobile/addSelfWorkTaskProject.do": return addProject(u, f);
            case "api/project/work/findWorkByType.do": return findWorkByType(u, f);
            case "api/project/work/addSafetyDoc.do": return addSafetyDoc(f);
            case "api/project/work/updateSafety.do": return updateSafety(f);
        }

        if (!ORDER_CALLS.contains(name)) return fail("未知接口 " + name);
        Seed.Order o = order(u, f.get("workId", "id"));
        if (o == null) return fail("工单不存在");
        switch (name) {
            case "api/mobile/getWorkOrderDetailNew.do": return ok("").add("result", detail(o, base)).json;
            case "api/mobile/startWorkOrder.do": return start(o);
            case "api/mobile/saveWorkOrderDetail.do":
                o.remarks = nz(f.get("remarks"));
                return ok("保存成功").json;
            case "api/mobile/endWorkOrder.do": return end(o);
            case "api/mobile/saveWorkPath.do": return saveWorkPath(o, f);
            case "api/mobile/saveWorkIndexDetailNew.do": return saveIndexDetail(o, f);
            case "api/mobile/getWorkIndexDetailNew.do": return indexDetail(o, f, base);
            case "api/mobile/getCprlInfo.do": return cprl(o, base);
            case "api/mobile/getEventWorkInfo.do": return event(o, base);
            case "api/project/work/getWorkOrder.do": {
                JsonArray list = new JsonArray();
                list.add(item(o));
                return ok("").add("result", list).add("data", bodies(o)).json;
            }
            default: return updateWorkOrder(o, f);
        }
    }

    // ---- replies ----

    private static JsonObject fail(String msg) {
        JsonObject j = new JsonObject();
        j.addProperty("status", 0);
        j.addProperty("msg", msg);
        return j;
    }

    private static Builder ok(String msg) {
        Builder b = new Builder();
        b.json.addProperty("status", 1);
        b.json.addProperty("msg", msg);
        return b;
    }

    /** A success reply being filled. */
    static class Builder {
        final JsonObject json = new JsonObject();

        Builder add(String key, JsonElement value) {
            json.add(key, value);
            return this;
        }
    }

    // ---- login, version, password ----

    private JsonObject login(StubServer.Form f) {
        String name = f.get("userName"), password = f.get("password");
        for (Seed.User u : db.users) {
            if (u.userName.equals(name) && u.password.equals(password)) {
                JsonObject user = new JsonObject();
                user.addProperty("userId", u.userId);
                user.addProperty("userName", u.userName);
                user.addProperty("name", u.name);
                user.addProperty("phone", nz(u.phone));
                user.addProperty("apiKey", u.apiKey);
                JsonObject j = ok("登录成功").add("result", user).add("data", user).json;
                j.addProperty("apiKey", u.apiKey);
                j.addProperty("success", true);
                return j;
            }
        }
        return fail("用户名或密码错误");
    }

    private JsonObject version(String base) {
        if (db.versions.isEmpty()) return fail("暂无版本信息");
        Seed.Version v = db.versions.get(db.versions.size() - 1);
        JsonObject j = new JsonObject();
        j.addProperty("androidVersion", v.androidVersion);
        j.addProperty("androidDownloadUrl", url(base, v.apkKey));
        j.addProperty("androidSize", nz(v.androidSize));
        j.addProperty("androidVersionNote", nz(v.androidVersionNote));
        // The app reads these from the whole body, so they stand at the top level too.
        JsonObject r = ok("").add("result", j).json;
        for (String k : j.keySet()) r.add(k, j.get(k));
        return r;
    }

    private JsonObject updatePassword(Seed.User u, StubServer.Form f) {
        String oldPassword = f.get("oldPassword"), newPassword = f.get("newPassword");
        if (!u.password.equals(oldPassword)) return fail("原密码错误");
        if (newPassword == null) return fail("新密码不能为空");
        u.password = newPassword;
        return ok("修改成功").json;
    }

    // ---- order lists and counts ----

    /**
     * This user's orders of the given status (null: any) whose workDate lies in [startTime, endTime]
     * (an empty bound is open).
     */
    private List<Seed.Order> orders(Seed.User u, StubServer.Form f, String status) {
        String start = day(f.get("startTime")), end = day(f.get("endTime"));
        List<Seed.Order> list = new ArrayList<>();
        for (Seed.Order o : db.orders) {
            if (!o.userId.equals(u.userId)) continue;
            if (status != null && !status.equals(o.status)) continue;
            if (start != null && o.workDate.compareTo(start) < 0) continue;
            if (end != null && o.workDate.compareTo(end) > 0) continue;
            list.add(o);
        }
        return list;
    }

    private JsonObject orderList(Seed.User u, StubServer.Form f) {
        String from = f.get("from"), type = f.get("tasktype");
        List<Seed.Order> list = new ArrayList<>();
        for (Seed.Order o : orders(u, f, f.get("status"))) {
            if (from != null && !from.equals(String.valueOf(o.from))) continue;
            if (type != null && !type.equals(o.taskType)) continue;
            list.add(o);
        }
        Collections.sort(list, new Comparator<Seed.Order>() {
            @Override
            public int compare(Seed.Order a, Seed.Order b) {
                int c = a.workDate.compareTo(b.workDate);
                return c != 0 ? c : nz(a.planStartTime).compareTo(nz(b.planStartTime));
            }
        });
        JsonArray result = new JsonArray();
        for (Seed.Order o : page(list, num(f.get("nowPage"), 1), num(f.get("pageCount", "pageSize", "rows"), 0))) {
            result.add(item(o));
        }
        return ok("").add("result", result).json;
    }

    private JsonObject counts(Seed.User u, StubServer.Form f) {
        int[] n = new int[4];
        for (Seed.Order o : orders(u, f, f.get("status"))) {
            if (o.from >= 0 && o.from < 4) n[o.from]++;
        }
        JsonArray result = new JsonArray();
        for (int i = 0; i < 4; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("from", String.valueOf(i));
            c.addProperty("count", String.valueOf(n[i]));
            result.add(c);
        }
        return ok("").add("result", result).json;
    }

    private JsonObject statistics(Seed.User u, StubServer.Form f) {
        long minutes = 0, distance = 0;
        int wrong = 0, images = 0, voices = 0, videos = 0;
        for (Seed.Order o : orders(u, f, f.get("status"))) {
            minutes += minutes(o);
            distance += distance(o);
            wrong += wrongCount(o);
            for (Seed.Detail d : o.details.values()) {
                images += d.image.size();
                voices += d.voice.size();
                videos += d.video.size();
            }
        }
        JsonObject files = new JsonObject();
        files.addProperty("image", images);
        files.addProperty("voice", voices);
        files.addProperty("video", videos);
        JsonObject r = new JsonObject();
        r.addProperty("timeCount", hm(minutes));
        r.addProperty("wrongCount", wrong);
        r.addProperty("totalDistance", distance);
        r.add("fileCount", files);
        return ok("").add("result", r).json;
    }

    private JsonObject findWorkByType(Seed.User u, StubServer.Form f) {
        // Old status set: 0 all, 1 not patrolled, 2 patrolling, 3 done, 4 deferred, 5 hazard.
        String old = f.get("status");
        String status = old == null || old.equals("0") ? null : old.equals("1") ? "0" : old.equals("2") ? "1" : old.equals("3") ? "2" : "-";
        String type = f.get("tasktype"), result = f.get("result");
        List<Seed.Order> list = new ArrayList<>();
        for (Seed.Order o : orders(u, f, status)) {
            if (type != null && !type.equals(o.taskType)) continue;
            if (result != null && !result.equals(worst(o))) continue;
            list.add(o);
        }
        JsonArray data = new JsonArray();
        for (Seed.Order o : page(list, num(f.get("page"), 1), num(f.get("rows"), 0))) data.add(item(o));
        return ok("").add("data", data).json;
    }

    private static List<Seed.Order> page(List<Seed.Order> list, int page, int size) {
        if (size <= 0) return list;
        int from = Math.max(page - 1, 0) * size;
        if (from >= list.size()) return new ArrayList<>();
        return list.subList(from, Math.min(from + size, list.size()));
    }

    // ---- one order ----

    private Seed.Order order(Seed.User u, String id) {
        for (Seed.Order o : db.orders) if (o.id.equals(id) && o.userId.equals(u.userId)) return o;
        return null;
    }

    private JsonObject item(Seed.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", o.id);
        j.addProperty("code", nz(o.code));
        j.addProperty("name", o.name);
        j.addProperty("status", o.status);
        j.addProperty("workDate", o.workDate);
        j.addProperty("planStartTime", nz(o.planStartTime));
        j.addProperty("planEndTime", nz(o.planEndTime));
        j.addProperty("realStartTime", nz(o.realStartTime));
        j.addProperty("realEndTime", nz(o.realEndTime));
        j.addProperty("projectName", river(o.projectId) == null ? "" : river(o.projectId).rvnm);
        j.addProperty("from", o.from);
        // The old /xuncha screens draw these from the list item.
        j.addProperty("planPath", plan(o));
        j.addProperty("workPath", nz(o.workpath));
        return j;
    }

    /** The river's plan path, "rvcd@lat lon,lat lon,…", or "" without a river. */
    private String plan(Seed.Order o) {
        Seed.River r = river(o.projectId);
        StringBuilder plan = new StringBuilder();
        if (r != null) {
            plan.append(r.rvcd).append('@');
            for (int i = 0; i < r.points.size(); i++) {
                plan.append(i > 0 ? "," : "").append(r.points.get(i)[0]).append(' ').append(r.points.get(i)[1]);
            }
        }
        return plan.toString();
    }

    private JsonObject createSelfWorkOrder(Seed.User u) {
        int id = 0, taskId = 0;
        for (Seed.Order o : db.orders) {
            id = Math.max(id, num(o.id, 0));
            if (o.taskId != null) taskId = Math.max(taskId, o.taskId);
        }
        LocalTime now = LocalTime.now();
        Seed.Order o = new Seed.Order();
        o.id = String.valueOf(id + 1);
        o.code = "ZZ" + o.id;
        o.workDate = LocalDate.now().toString();
        o.name = "自主巡河 " + o.workDate;
        o.userId = u.userId;
        o.status = "0";
        o.from = 3;
        o.taskType = "1";
        o.planStartTime = now.format(HM);
        o.planEndTime = now.isAfter(LocalTime.of(21, 59)) ? "23:59" : now.plusHours(2).format(HM);
        o.taskId = taskId + 1;
        o.remarks = "";
        db.orders.add(o);
        return ok("创建成功").add("result", item(o)).json;
    }

    private JsonObject detail(Seed.Order o, String base) {
        JsonObject j = new JsonObject();
        if (o.taskId != null) j.addProperty("taskId", o.taskId);
        if (o.projectId != null) j.addProperty("projectId", o.projectId);
        j.addProperty("code", nz(o.code));
        j.addProperty("name", o.name);
        j.addProperty("planStartTime", nz(o.planStartTime));
        j.addProperty("planEndTime", nz(o.planEndTime));
        j.addProperty("remarks", nz(o.remarks));
        j.addProperty("planPath", plan(o));
        JsonArray path = new JsonArray();
        for (JsonObject p : track(o)) path.add(p);
        j.add("totalPath", path);
        JsonArray images = new JsonArray();
        for (Seed.Detail d : o.details.values()) images.addAll(media(d.image, base));
        j.add("imageList", images);
        j.addProperty("wrongCount", String.valueOf(wrongCount(o)));
        j.addProperty("timeCount", hm(minutes(o)));
        j.addProperty("imageCount", String.valueOf(images.size()));
        j.addProperty("totalDistance", String.valueOf(distance(o)));
        j.addProperty("totalStepCount", "0");
        JsonArray tree = new JsonArray();
        for (Seed.Index i : db.indexes) tree.add(indexNode(i, o));
        j.add("workIndexList", tree);
        return j;
    }

    /** A node of the check-item tree with this order's result; a parent shows its worst child. */
    private JsonObject indexNode(Seed.Index i, Seed.Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("id", i.id);
        j.addProperty("indexName", i.indexName);
        JsonArray sons = new JsonArray();
        String result = "";
        if (i.sonList.isEmpty()) {
            Seed.Detail d = o.details.get(i.id);
            if (d != null) result = nz(d.result);
        }
        for (Seed.Index s : i.sonList) {
            JsonObject son = indexNode(s, o);
            String r = son.get("result").getAsString();
            if (r.compareTo(result) > 0) result = r;
            sons.add(son);
        }
        j.addProperty("result", result);
        j.add("sonList", sons);
        return j;
    }

    private JsonObject start(Seed.Order o) {
        if (o.status.equals("2")) return fail("工单已完成，不能再开始");
        if (o.status.equals("0")) o.status = "1";
        if (o.realStartTime == null) o.realStartTime = LocalTime.now().format(HM);
        return ok("开始成功").json;
    }

    private JsonObject end(Seed.Order o) {
        String now = LocalTime.now().format(HM);
        if (o.realStartTime == null) o.realStartTime = now;
        if (!o.status.equals("2")) o.realEndTime = now;
        o.status = "2";
        return ok("结束成功").json;
    }

    private JsonObject updateWorkOrder(Seed.Order o, StubServer.Form f) {
        if (f.get("workpath") != null) o.workpath = f.get("workpath");
        if ("1".equals(f.get("isonlypath"))) return ok("更新成功").json;
        String status = f.get("status");
        if ("1".equals(status)) {
            JsonObject r = start(o);
            if (r.get("status").getAsInt() != 1) return r;
        } else if ("2".equals(status)) {
            end(o);
        }
        if (f.get("remarks") != null) o.remarks = f.get("remarks");
        return ok("更新成功").json;
    }

    private JsonObject saveWorkPath(Seed.Order o, StubServer.Form f) {
        List<JsonObject> points = new ArrayList<>();
        try {
            for (JsonElement e : new JsonParser().parse(nz(f.get("JSONStr", "jsonStr", "jSONStr"))).getAsJsonArray()) {
                points.add(e.getAsJsonObject());
            }
        } catch (RuntimeException e) {
            return fail("JSONStr不是点位数组");
        }
        String key = f.get("sessionKey");
        o.track.put(key != null ? key : "batch" + o.track.size(), points);
        return ok("保存成功").json;
    }

    // ---- check items ----

    private Seed.Index index(List<Seed.Index> list, String id) {
        for (Seed.Index i : list) {
            if (i.id.equals(id)) return i;
            Seed.Index s = index(i.sonList, id);
            if (s != null) return s;
        }
        return null;
    }

    private JsonObject childIndex(StubServer.Form f) {
        Seed.Index i = index(db.indexes, f.get("indexId"));
        if (i == null) return fail("指标不存在");
        JsonArray result = new JsonArray();
        if (!i.sonList.isEmpty()) {
            for (Seed.Index s : i.sonList) {
                JsonObject c = new JsonObject();
                c.addProperty("id", s.id);
                c.addProperty("name", s.indexName);
                result.add(c);
            }
        } else {
            for (Seed.Reason r : i.reasons) result.add(gson.toJsonTree(r));
        }
        return ok("").add("result", result).json;
    }

    private JsonObject saveIndexDetail(Seed.Order o, StubServer.Form f) {
        String indexId = f.get("indexId");
        if (index(db.indexes, indexId) == null) return fail("指标不存在");
        Seed.Detail d = o.details.get(indexId);
        if (d == null) d = new Seed.Detail();
        List<Seed.Media> image = new ArrayList<>(d.image), voice = new ArrayList<>(d.voice), video = new ArrayList<>(d.video);
        String now = LocalDateTime.now().format(STAMP);
        try {
            addMedia(image, f.get("image"), now);
            addMedia(voice, f.get("voice"), now);
            addMedia(video, f.get("video"), now);
        } catch (RuntimeException e) {
            return fail("媒体列表格式错误");
        }
        d.image = image;
        d.voice = voice;
        d.video = video;
        if (f.get("result") != null) d.result = f.get("result");
        d.remarks = nz(f.get("remarks"));
        d.reason = nz(f.get("reason"));
        d.longitude = nz(f.get("longitude"));
        d.latitude = nz(f.get("latitude"));
        o.details.put(indexId, d);
        return ok("保存成功").json;
    }

    /** Appends the [{filePath, remarks}] array in json to list, skipping paths already there. */
    private static void addMedia(List<Seed.Media> list, String json, String now) {
        if (json == null) return;
        next:
        for (JsonElement e : new JsonParser().parse(json).getAsJsonArray()) {
            JsonObject m = e.getAsJsonObject();
            String path = m.get("filePath").getAsString();
            for (Seed.Media x : list) if (x.filePath.equals(path)) continue next;
            Seed.Media media = new Seed.Media();
            media.filePath = path;
            JsonElement remark = m.has("remarks") ? m.get("remarks") : m.get("remark");
            media.remark = remark == null || remark.isJsonNull() ? "" : remark.getAsString();
            media.inputTime = now;
            list.add(media);
        }
    }

    /**
     * The array form that both readers take: PatrolingModel (ActivityWorkIndexDetail) reads one element per
     * saved check item, which for a parent item (the record of a completed order lists only the top level) is
     * each item under it; PatrolingUploadWorkIndexModel uses the first element. [] when nothing was saved.
     */
    private JsonObject indexDetail(Seed.Order o, StubServer.Form f, String base) {
        JsonArray result = new JsonArray();
        List<String> ids = new ArrayList<>();
        leaves(index(db.indexes, f.get("indexId")), f.get("indexId"), ids);
        for (String id : ids) {
            Seed.Detail d = o.details.get(id);
            if (d == null) continue;
            JsonObject j = new JsonObject();
            j.addProperty("result", nz(d.result));
            j.addProperty("remark", nz(d.remarks));
            j.addProperty("remarks", nz(d.remarks));
            j.addProperty("reason", nz(d.reason));
            j.add("image", media(d.image, base));
            j.add("voice", media(d.voice, base));
            j.add("video", media(d.video, base));
            result.add(j);
        }
        return ok("").add("result", result).json;
    }

    /** The ids of the items a check is saved under: the item itself, or every leaf below a parent. */
    private static void leaves(Seed.Index i, String id, List<String> ids) {
        if (i == null || i.sonList.isEmpty()) {
            ids.add(id);
            return;
        }
        for (Seed.Index s : i.sonList) leaves(s, s.id, ids);
    }

    private static JsonArray media(List<Seed.Media> list, String base) {
        JsonArray a = new JsonArray();
        for (Seed.Media m : list) {
            JsonObject j = new JsonObject();
            j.addProperty("filePath", url(base, m.filePath));
            j.addProperty("remark", nz(m.remark));
            j.addProperty("inputTime", nz(m.inputTime));
            a.add(j);
        }
        return a;
    }

    // ---- complaint, event ----

    private JsonObject cprl(Seed.Order o, String base) {
        Seed.Cprl c = o.cprl;
        if (c == null) return fail("该工单没有投诉信息");
        JsonObject j = new JsonObject();
        j.addProperty("name", nz(c.name));
        j.addProperty("phone", nz(c.phone));
        j.addProperty("address", nz(c.address));
        j.addProperty("qTypeName", nz(c.qTypeName));
        j.addProperty("level", nz(c.level));
        j.addProperty("describe", nz(c.describe));
        StringBuilder images = new StringBuilder();
        for (String key : c.images) images.append(images.length() > 0 ? "," : "").append(url(base, key));
        if (images.length() > 0) j.addProperty("images", images.toString());   // left out when the complaint has none
        return ok("").add("result", j).json;
    }

    private JsonObject event(Seed.Order o, String base) {
        Seed.Event e = o.event;
        if (e == null) return fail("该工单没有事件信息");
        JsonObject j = new JsonObject();
        j.addProperty("title", nz(e.title));
        j.addProperty("levelStr", nz(e.levelStr));
        j.addProperty("statusStr", nz(e.statusStr));
        j.addProperty("describe", nz(e.describe));
        j.addProperty("time", nz(e.time));
        JsonArray files = new JsonArray();
        for (Seed.EventFile x : e.files) {
            JsonObject file = new JsonObject();
            file.addProperty("fileName", nz(x.fileName));
            file.addProperty("fileType", x.fileType);
            file.addProperty("fileUrl", url(base, x.fileUrl));
            file.addProperty("fileSize", nz(x.fileSize));
            files.add(file);
        }
        j.add("files", files);
        return ok("").add("result", j).json;
    }

    // ---- rivers ----

    private Seed.River river(Integer projectId) {
        for (Seed.River r : db.rivers) if (r.projectId.equals(projectId)) return r;
        return null;
    }

    private JsonObject nearRivers(StubServer.Form f) {
        final double lon, lat, km;
        try {
            lon = Double.parseDouble(f.get("longitude"));
            lat = Double.parseDouble(f.get("latitude"));
            km = f.get("distance") == null ? 1 : Double.parseDouble(f.get("distance"));
        } catch (RuntimeException e) {
            return fail("经纬度有误");
        }
        List<Seed.River> near = new ArrayList<>();
        for (Seed.River r : db.rivers) if (toRiver(r, lat, lon) <= km * 1000) near.add(r);
        Collections.sort(near, new Comparator<Seed.River>() {
            @Override
            public int compare(Seed.River a, Seed.River b) {
                return Double.compare(toRiver(a, lat, lon), toRiver(b, lat, lon));
            }
        });
        JsonArray result = new JsonArray();
        for (Seed.River r : near) {
            JsonObject j = new JsonObject();
            j.addProperty("rvnm", r.rvnm);
            j.addProperty("rvcd", r.rvcd);
            j.addProperty("adnm", r.adnm);
            j.addProperty("projectId", r.projectId);
            result.add(j);
        }
        return ok("").add("result", result).json;
    }

    /** Metres from the point to the nearest segment of the river (flat projection around the point). */
    private static double toRiver(Seed.River r, double lat, double lon) {
        double kx = 111320 * Math.cos(Math.toRadians(lat)), ky = 110540, best = Double.MAX_VALUE;
        for (int i = 0; i < r.points.size(); i++) {
            double[] a = r.points.get(i), b = r.points.get(Math.min(i + 1, r.points.size() - 1));
            double ax = (a[1] - lon) * kx, ay = (a[0] - lat) * ky, bx = (b[1] - lon) * kx, by = (b[0] - lat) * ky;
            double dx = bx - ax, dy = by - ay, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len));
            best = Math.min(best, Math.hypot(ax + t * dx, ay + t * dy));
        }
        return best;
    }

    private JsonObject addProject(Seed.User u, StubServer.Form f) {
        Integer projectId = num(f.get("projectId"), -1);
        if (river(projectId) == null) return fail("巡河对象不存在");
        int taskId = num(f.get("taskId"), -1), n = 0;
        for (Seed.Order o : db.orders) {
            if (o.userId.equals(u.userId) && o.taskId != null && o.taskId == taskId) {
                o.projectId = projectId;
                n++;
            }
        }
        return n == 0 ? fail("任务不存在") : ok("提交成功").json;
    }

    // ---- old inspection items ----

    private Seed.Safety safety(String id) {
        for (Seed.Safety s : db.safeties) if (s.id.equals(id)) return s;
        return null;
    }

    private JsonObject addSafetyDoc(StubServer.Form f) {
        Seed.Safety s = safety(f.get("safetyId", "safetyid"));
        if (s == null) return fail("检查项不存在");
        String paths = f.get("path"), types = f.get("type");
        if (paths == null) return fail("没有文件路径");
        String[] path = paths.split("\\|"), type = nz(types).split("\\|");
        String times = f.get("fileTime", "filetime", "times");
        JsonArray data = new JsonArray();
        for (int i = 0; i < path.length; i++) {
            Seed.Doc d = new Seed.Doc();
            d.type = type[Math.min(i, type.length - 1)];
            d.hostPath = nz(f.get("hostPath", "hostpath"));
            d.path = path[i];
            d.safetyName = s.safetyName;
            d.times = times != null ? times : LocalDateTime.now().format(STAMP);
            s.doclist.add(d);
            data.add(gson.toJsonTree(d));
        }
        return ok("上传成功").add("data", data).json;
    }

    private JsonObject updateSafety(StubServer.Form f) {
        Seed.Safety s = safety(f.get("id"));
        if (s == null) return fail("检查项不存在");
        if (f.get("result") != null) s.result = f.get("result");
        if (f.get("remarks") != null) s.remarks = f.get("remarks");
        return ok("更新成功").add("data", gson.toJsonTree(s)).json;
    }

    /** The order's check bodies, each {bodyName, safetylist}. */
    private JsonArray bodies(Seed.Order o) {
        JsonArray bodies = new JsonArray();
        for (Map.Entry<String, String> b : o.bodies.entrySet()) {
            JsonArray items = new JsonArray();
            for (Seed.Safety s : db.safeties) if (s.taskbodyid.equals(b.getKey())) items.add(gson.toJsonTree(s));
            JsonObject body = new JsonObject();
            body.addProperty("bodyName", b.getValue());
            body.add("safetylist", items);
            bodies.add(body);
        }
        return bodies;
    }

    // ---- phone attribution demo (TestModelImpl) ----

    JsonObject phone(StubServer.Form f) {
        JsonObject j = new JsonObject();
        String phone = f.get("phone");
        Seed.Phone hit = null;
        if (f.get("key") == null) {
            j.addProperty("resultcode", 101);
            j.addProperty("reason", "错误的请求KEY");
            return j;
        }
        if (phone != null && phone.matches("1\\d{10}")) {
            for (Seed.Phone p : db.phones) if (phone.startsWith(p.prefix)) hit = p;
        }
        if (hit == null) {
            j.addProperty("resultcode", 203);
            j.addProperty("reason", "查询不到此号码的归属地");
            return j;
        }
        j.addProperty("resultcode", 200);
        j.addProperty("reason", "Return Successd!");
        JsonObject r = new JsonObject();
        r.addProperty("province", hit.province);
        r.addProperty("city", hit.city);
        r.addProperty("areacode", hit.areacode);
        r.addProperty("zip", hit.zip);
        r.addProperty("company", hit.company);
        j.add("result", r);
        return j;
    }

    // ---- computed values ----

    /** All track points of the order, ordered by time. */
    private static List<JsonObject> track(Seed.Order o) {
        List<JsonObject> all = new ArrayList<>();
        for (List<JsonObject> batch : o.track.values()) all.addAll(batch);
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return text(a, "time").compareTo(text(b, "time"));
            }
        });
        return all;
    }

    /** Metres along the track; points of type 0, 3 or 4 start a new segment. */
    private static long distance(Seed.Order o) {
        double sum = 0;
        JsonObject prev = null;
        for (JsonObject p : track(o)) {
            String type = text(p, "pointType");
            boolean starts = type.equals("0") || type.equals("3") || type.equals("4");
            try {
                if (prev != null && !starts) {
                    sum += haversine(Double.parseDouble(text(prev, "y")), Double.parseDouble(text(prev, "x")),
                            Double.parseDouble(text(p, "y")), Double.parseDouble(text(p, "x")));
                }
                prev = p;
            } catch (NumberFormatException e) {
                prev = null;
            }
        }
        return Math.round(sum);
    }

    private static double haversine(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Patrol minutes from realStartTime to realEndTime, 0 until the order is finished. */
    private static long minutes(Seed.Order o) {
        if (o.realStartTime == null || o.realEndTime == null) return 0;
        long m = LocalTime.parse(o.realEndTime).toSecondOfDay() / 60 - LocalTime.parse(o.realStartTime).toSecondOfDay() / 60;
        return m < 0 ? m + 24 * 60 : m;
    }

    private static int wrongCount(Seed.Order o) {
        int n = 0;
        for (Seed.Detail d : o.details.values()) if (d.result != null && !d.result.isEmpty() && !d.result.equals("1")) n++;
        return n;
    }

    /** The order's worst check result, "1" when nothing abnormal was found. */
    private static String worst(Seed.Order o) {
        String w = "1";
        for (Seed.Detail d : o.details.values()) if (d.result != null && d.result.compareTo(w) > 0) w = d.result;
        return w;
    }

    // ---- small helpers ----

    static String hm(long minutes) {
        return minutes / 60 + ":" + String.format("%02d", minutes % 60);
    }

    /** A stored path as a URL: object-store keys are served by this server under base. */
    static String url(String base, String key) {
        if (key == null || key.startsWith("http://") || key.startsWith("https://")) return nz(key);
        StringBuilder b = new StringBuilder(base);
        try {
            for (String segment : key.split("/")) b.append('/').append(URLEncoder.encode(segment, "UTF-8").replace("+", "%20"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }

    private static String day(String date) {
        return date == null || date.length() < 10 ? date : date.substring(0, 10);
    }

    private static int num(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e instanceof JsonPrimitive ? e.getAsString() : e.toString();
    }

    static String nz(String s) {
        return s == null ? "" : s;
    }
}
