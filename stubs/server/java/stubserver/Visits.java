// A stand-in for the company's dm_erp server, written for tests and local runs: visits, visit lines and plans.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.copy;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.put;

/**
 * Visit steps and records (visitInOut, visitCommunicates, visitInspects, visitStocks, marketInfos; orders taken on
 * a visit go to Sales' orders), visit lines (visitLines) and visit plans (visitPlans, each with details).
 */
final class Visits {
    private Visits() {
    }

    /** Step ids the app knows (VisitStepListActivity): 0 enter ... 9 leave. */
    static final String[] STEPS = {"进店", "陈列检查", "库存检查", "竞品检查", "库存上报", "物料上报", "客户沟通", "订单", "市场信息", "离店"};

    static void register(final StubServer s) {
        // fIsVisit true = the step can be done now: before entering only "enter" (0) is open; once entered,
        // "enter" is closed and every other step stays open until done in this visit.
        s.on("Visit/getVisitStepList", r -> {
            String uid = r.s("fUserId");
            String code = r.s("fCode");
            JSONObject enter = openVisit(s, uid, code);
            String since = enter == null ? null : enter.optString("fDate");
            JSONArray out = new JSONArray();
            for (int i = 0; i < STEPS.length; i++) {
                String done = i == 0 ? (since == null ? null : since.substring(11, 16)) : (since == null ? null : doneAt(s, i, uid, code, since));
                boolean open = i == 0 ? enter == null : done == null;
                out.put(obj("fId", i, "fName", STEPS[i], "fIsVisit", open, "fTime", done == null ? "" : done));
            }
            return out;
        });

        // fBillTypeId 0 enter, anything else leave.
        s.on("Visit/addVisitInOutShop", r -> {
            String uid = r.s("fUserId");
            String code = r.s("fCode");
            boolean leave = r.i("fBillTypeId", 0) != 0;
            JSONObject open = openVisit(s, uid, code);
            if (leave && open == null) {
                throw new Fail("请先进店");
            }
            JSONObject row = copy(r.json);
            put(row, "fId", s.nextId("visitInOut", "fId", 1));
            put(row, "fDate", StubServer.now());
            put(row, "images", r.imageArray());
            if (leave) {
                put(row, "fName", open.optString("fName"));
                put(row, "fAreaCode", open.optString("fAreaCode"));
            }
            s.add("visitInOut", row);
            return new JSONObject();
        });

        s.on("Visit/addVisitCommunicate", r -> {
            JSONObject row = record(s, r, "visitCommunicates");
            put(row, "fShopName", r.s("fName"));
            return new JSONObject();
        });

        // Front photos then back photos come as one list: all are given as FrontImage.
        s.on("Visit/addVisitInspect", r -> {
            JSONObject row = record(s, r, "visitInspects");
            put(row, "fShopName", r.s("fName"));
            put(row, "FrontImage", r.imageArray());
            put(row, "BackImage", new JSONArray());
            return new JSONObject();
        });

        s.on("Visit/addVisitStock", r -> {
            JSONObject master = r.obj("MasterData");
            JSONArray lines = r.arr("ChildData");
            if (lines.length() == 0) {
                throw new Fail("请添加明细");
            }
            JSONObject row = copy(master);
            put(row, "fBillId", s.nextId("visitStocks", "fBillId", 1));
            put(row, "fDate", StubServer.now());
            put(row, "lines", lines);
            s.add("visitStocks", row);
            return new JSONObject();
        });

        s.on("Visit/addVisitMarketInformation", r -> {
            JSONObject master = r.obj("MasterData");
            JSONObject row = copy(master);
            put(row, "fBillId", s.nextId("marketInfos", "fBillId", 1));
            put(row, "fDate", StubServer.now());
            put(row, "fShopName", master.optString("fCustName"));
            put(row, "fUserInfo", s.userInfo(master.optString("fUserId")));
            put(row, "list", r.arr("ChildData"));
            put(row, "images", r.imageArray());
            s.add("marketInfos", row);
            return new JSONObject();
        });

        s.on("Visit/getVisitCommunicateList", r -> StubServer.paged(records(s, r, "visitCommunicates", true,
                "fShopName", "fLinkMan", "fUserInfo", "fDate", "fTel", "fObjective", "fContent", "fConclusion", "images"), r));

        s.on("Visit/getVisitInspectList", r -> StubServer.paged(records(s, r, "visitInspects", true,
                "fShopName", "fRemarks", "fUserName", "fUserInfo", "fDate", "BackImage", "FrontImage"), r));

        s.on("Visit/getVisitMarketInformationList", r -> StubServer.paged(records(s, r, "marketInfos", false,
                "fBillId", "fShopName", "fUserInfo", "fLinkMan", "fDate"), r));

        s.on("Visit/getVisitMarketInformationDetail", r -> {
            JSONObject o = s.mustFind("marketInfos", "fBillId", r.seg(0), "单据不存在");
            return obj("images", StubServer.orEmpty(o.optJSONArray("images")), "list", StubServer.orEmpty(o.optJSONArray("list")));
        });

        // ---------------------------------------------------------------- lines
        s.on("Visit/getVisitLineList", r -> {
            String uid = r.seg(0);
            JSONArray out = new JSONArray();
            for (JSONObject l : s.rows("visitLines")) {
                if (uid.equals(l.optString("fUserId"))) {
                    out.put(obj("fBillId", l.optInt("fBillId"), "fLineName", l.optString("fLineName"),
                            "details", StubServer.orEmpty(l.optJSONArray("details"))));
                }
            }
            return out;
        });

        // fBillId > 0 edits that line, otherwise a new one.
        s.on("Visit/addVisitLine", r -> {
            JSONObject m = r.obj("MasterData");
            if (StubServer.str(m.opt("fLineName")).isEmpty()) {
                throw new Fail("请输入线路名称");
            }
            int billId = m.optInt("fBillId", 0);
            JSONObject line;
            if (billId > 0) {
                line = s.mustFind("visitLines", "fBillId", billId, "线路不存在");
            } else {
                line = obj("fBillId", s.nextId("visitLines", "fBillId", 1));
                s.add("visitLines", line);
            }
            put(line, "fUserId", m.optString("fUserId"));
            put(line, "fAreaCode", m.optString("fAreaCode"));
            put(line, "fLineName", m.optString("fLineName"));
            put(line, "details", numbered(r.arr("ChildData")));
            return obj("fBillId", line.optInt("fBillId"));
        });

        s.on("Visit/deleteVisitLine", r -> {
            String id = r.fields.containsKey("fBillId") ? r.fields.get("fBillId").trim() : r.s("fBillId");
            if (!s.remove("visitLines", "fBillId", id)) {
                throw new Fail("线路不存在");
            }
            return new JSONObject();
        });

        // ---------------------------------------------------------------- plans
        s.on("Visit/addVisitLinePlan", r -> {
            JSONObject m = r.obj("MasterData");
            JSONObject line = s.find("visitLines", "fBillId", m.optInt("fLineBillId", 0));
            JSONArray details = r.arr("ChildData");
            if (details.length() == 0 && line != null) {
                details = StubServer.orEmpty(line.optJSONArray("details"));
            }
            return plan(s, m, details, 1, m.optInt("fLineBillId", 0));
        });

        s.on("Visit/addVisitSinglePlan", r -> plan(s, r.obj("MasterData"), r.arr("ChildData"), 0, 0));

        s.on("Visit/getVisitPlanList", r -> {
            String uid = r.s("fUserId");
            String date = r.s("fDate");
            double lat = r.d("fLatitude");
            double lon = r.d("fLongitude");
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject p : s.rows("visitPlans")) {
                if (!uid.equals(p.optString("fUserId")) || (!date.isEmpty() && !p.optString("fDate").startsWith(date.length() > 10 ? date.substring(0, 10) : date))
                        || (r.json.has("fIsLine") && p.optInt("fIsLine") != r.i("fIsLine", 0))
                        || (r.json.has("fTypeId") && p.optInt("fTypeId") != r.i("fTypeId", 0))) {
                    continue;
                }
                JSONArray d = StubServer.orEmpty(p.optJSONArray("details"));
                for (int i = 0; i < d.length(); i++) {
                    JSONObject c = d.getJSONObject(i);
                    double km = StubServer.km(lat, lon, c.optDouble("fLatitude", 0), c.optDouble("fLongitude", 0));
                    JSONObject o = StubServer.pick(c, "fSysId", "fCustId", "fCustName", "fTime", "fAddress", "fLatitude", "fLongitude", "fRemarks");
                    put(o, "fPlanBillId", p.optInt("fPlanBillId"));
                    put(o, "fStepTypeId", visitState(s, uid, c.optString("fCustId"), p.optString("fDate")));
                    put(o, "fDistance", StubServer.distanceText(km));
                    put(o, "km", km);
                    all.add(o);
                }
            }
            if (lat != 0 || lon != 0) {
                Customers.byDistance(all);
            }
            return StubServer.arr(all);
        });

        // ChildData is one object {fSysId, fBillId, ...} (arrays accepted too).
        s.on("Visit/updateVisitSinglePlan", r -> {
            JSONArray in = r.arr("ChildData");
            if (in.length() == 0) {
                throw new Fail("缺少计划明细");
            }
            for (int i = 0; i < in.length(); i++) {
                JSONObject c = in.getJSONObject(i);
                JSONObject detail = planDetail(s, c.optInt("fSysId", 0));
                if (detail == null) {
                    throw new Fail("计划不存在");
                }
                JSONObject upd = copy(c);
                upd.remove("fBillId");
                StubServer.merge(detail, upd);
            }
            return new JSONObject();
        });

        s.on("Visit/deleteVisitSinglePlan", r -> {
            String id = r.fields.containsKey("fBillId") ? r.fields.get("fBillId").trim() : r.s("fBillId");
            if (!s.remove("visitPlans", "fPlanBillId", id)) {
                throw new Fail("计划不存在");
            }
            return new JSONObject();
        });
    }

    /** Stores a visit record of the multipart userdata with date, user info and images. */
    private static JSONObject record(StubServer s, Req r, String table) {
        String uid = r.s("fUserId");
        if (s.user(uid) == null) {
            throw new Fail("用户不存在");
        }
        JSONObject row = copy(r.json);
        put(row, "fId", s.nextId(table, "fId", 1));
        put(row, "fDate", StubServer.now());
        put(row, "fUserInfo", s.userInfo(uid));
        if (StubServer.str(row.opt("fUserName")).isEmpty()) {
            put(row, "fUserName", s.userName(uid));
        }
        put(row, "images", r.imageArray());
        s.add(table, row);
        return row;
    }

    /** Records visible to fUserId, by shop name and dates; byType: fTypeId (communications: 0 customer, 1 shop;
     *  inspections: the kind, 0 shelf, 1 image, 2 promotion) must match. */
    private static List<JSONObject> records(StubServer s, Req r, String table, boolean byType, String... keys) {
        List<JSONObject> all = new ArrayList<JSONObject>();
        int type = byType ? r.i("fTypeId", -1) : -1;
        for (JSONObject o : s.rows(table)) {
            String who = o.optString("fUserId");
            if ((!r.has("fUserId") || s.visibleTo(o, r.s("fUserId"), "fUserId"))
                    && (type < 0 || !o.has("fTypeId") || o.optInt("fTypeId") == type)
                    && Customers.contains(o.optString("fShopName"), r.s("fShopName"))
                    && StubServer.inDates(o.optString("fDate"), r.s("fStartDate"), r.s("fEndDate"))) {
                JSONObject item = StubServer.pick(o, keys);
                put(item, "fUserId", who);
                all.add(item);
            }
        }
        StubServer.newestFirst(all, "fDate");
        return all;
    }

    /** The user's last "enter" at code today with no "leave" after it, or null. */
    static JSONObject openVisit(StubServer s, String uid, String code) {
        JSONObject last = null;
        String today = StubServer.day();
        for (JSONObject o : s.rows("visitInOut")) {
            if (uid.equals(o.optString("fUserId")) && code.equals(o.optString("fCode")) && o.optString("fDate").startsWith(today)) {
                last = o;
            }
        }
        return last != null && last.optInt("fBillTypeId", 0) == 0 ? last : null;
    }

    /** When step i was done in the visit begun at since (null if not yet). */
    private static String doneAt(StubServer s, int step, String uid, String code, String since) {
        String table;
        String codeKey = "fCode";
        switch (step) {
            case 1: case 2: case 3: table = "visitInspects"; break;
            case 4: case 5: table = "visitStocks"; break;
            case 6: table = "visitCommunicates"; break;
            case 7: table = "orders"; codeKey = null; break;
            case 8: table = "marketInfos"; codeKey = "fCustId"; break;
            default: return null;
        }
        for (JSONObject o : s.rows(table)) {
            String date = o.optString(step == 7 ? "fTime" : "fDate");
            if (!uid.equals(o.optString("fUserId")) || date.compareTo(since) < 0) {
                continue;
            }
            boolean at = codeKey == null ? code.equals(o.optString("fCustomerId")) || code.equals(o.optString("fShopId"))
                    : code.equals(o.optString(codeKey));
            if (!at) {
                continue;
            }
            if ((step == 1 && o.optInt("fTypeId") != 0) || (step == 2 && o.optInt("fTypeId") != 2) || (step == 3 && o.optInt("fTypeId") != 1)
                    || (step == 4 && o.optInt("fBillTypeId") != 0) || (step == 5 && o.optInt("fBillTypeId") != 1)) {
                continue;
            }
            return date.length() >= 16 ? date.substring(11, 16) : date;
        }
        return null;
    }

    /** 0 not visited, 1 in the shop now, 2 visited (on that day). */
    private static int visitState(StubServer s, String uid, String code, String date) {
        int state = 0;
        String day = date.length() >= 10 ? date.substring(0, 10) : date;
        for (JSONObject o : s.rows("visitInOut")) {
            if (uid.equals(o.optString("fUserId")) && code.equals(o.optString("fCode")) && o.optString("fDate").startsWith(day)) {
                state = o.optInt("fBillTypeId", 0) == 0 ? 1 : 2;
            }
        }
        return state;
    }

    private static Object plan(StubServer s, JSONObject m, JSONArray details, int isLine, int lineBillId) throws org.json.JSONException {
        if (details.length() == 0) {
            throw new Fail("请选择拜访对象");
        }
        if (StubServer.str(m.opt("fDate")).isEmpty()) {
            throw new Fail("请选择日期");
        }
        JSONObject p = obj("fPlanBillId", s.nextId("visitPlans", "fPlanBillId", 1), "fUserId", m.optString("fUserId"),
                "fAreaCode", m.optString("fAreaCode"), "fDate", m.optString("fDate"), "fTypeId", m.optInt("fTypeId", 1),
                "fIsLine", isLine, "fLineBillId", lineBillId, "details", numberedPlan(s, details));
        s.add("visitPlans", p);
        return obj("fPlanBillId", p.optInt("fPlanBillId"));
    }

    /** Gives each line child a fresh fSysId. */
    private static JSONArray numbered(JSONArray children) throws org.json.JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < children.length(); i++) {
            JSONObject c = copy(children.getJSONObject(i));
            put(c, "fSysId", i + 1);
            out.put(c);
        }
        return out;
    }

    /** Plan details get fSysIds unique over all plans (updateVisitSinglePlan finds them by it). */
    private static JSONArray numberedPlan(StubServer s, JSONArray children) throws org.json.JSONException {
        int next = 1;
        for (JSONObject p : s.rows("visitPlans")) {
            JSONArray d = StubServer.orEmpty(p.optJSONArray("details"));
            for (int i = 0; i < d.length(); i++) {
                next = Math.max(next, d.getJSONObject(i).optInt("fSysId") + 1);
            }
        }
        JSONArray out = new JSONArray();
        for (int i = 0; i < children.length(); i++) {
            JSONObject c = copy(children.getJSONObject(i));
            put(c, "fSysId", next++);
            out.put(c);
        }
        return out;
    }

    private static JSONObject planDetail(StubServer s, int sysId) {
        for (JSONObject p : s.rows("visitPlans")) {
            JSONArray d = StubServer.orEmpty(p.optJSONArray("details"));
            for (int i = 0; i < d.length(); i++) {
                JSONObject c = d.optJSONObject(i);
                if (c != null && c.optInt("fSysId") == sysId) {
                    return c;
                }
            }
        }
        return null;
    }
}
