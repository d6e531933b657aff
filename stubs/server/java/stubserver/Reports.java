// A stand-in for the company's dm_erp server, written for tests and local runs: report figures computed from the data held.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import static stubserver.StubServer.Req;
import static stubserver.StubServer.money;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.put;

/**
 * Every figure is summed from the tables: orders (fCheckStatus 0 open, 1 approved, 2 cancelled; mobile orders
 * included), shipments (sales), returns, payments, writeoffs and targets ({fCustomerId or fUserId, fMonth, fPlan}).
 * Net sales = shipments - returns. A bill belongs to the customer's city code (which begins with its province
 * and region codes), so an area filter is "city code starts with the area code".
 */
final class Reports {
    private Reports() {
    }

    /** What a figure is summed over: a customer, an area, a salesman, and (for class reports) a product class. */
    static final class Scope {
        String customerId = "";
        String area = "";
        String userId = "";
        String classCode = "";

        Scope customer(String id) {
            customerId = StubServer.str(id);
            return this;
        }

        Scope area(String a) {
            area = StubServer.str(a);
            return this;
        }

        Scope user(String u) {
            userId = StubServer.str(u);
            return this;
        }

        Scope cls(String c) {
            classCode = StubServer.str(c);
            return this;
        }
    }

    static void register(final StubServer s) {
        s.on("report/getAreaKanBan", r -> {
            String area = r.has("fAreaCode") ? r.s("fAreaCode") : s.userArea(r.s("fUserId"));
            JSONObject k = kanban(s, new Scope().area(area), day(r.s("fDate")));
            put(k, "fAreaName", s.areaName(area));
            return k;
        });

        s.on("report/getCustomerKanBan", r -> {
            JSONObject c = s.find("customers", "fCustomerId", r.s("fCustomerId"));
            JSONObject k = kanban(s, new Scope().customer(r.s("fCustomerId")), day(r.s("fDate")));
            put(k, "fAreaName", c == null ? "" : s.areaName(c.optString("fAreaCode")));
            put(k, "fCustName", c == null ? "" : c.optString("fCustomerName"));
            return k;
        });

        s.on("report/getCustomerMonthSaleList", r -> {
            String d = day(r.s("fDate"));
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject c : customers(s, r)) {
                Scope sc = new Scope().customer(c.optString("fCustomerId"));
                all.add(obj("fcustId", c.optString("fCustomerId"), "fcustname", c.optString("fCustomerName"),
                        "custtypename", s.commonName(90, c.optString("fCustomerTypeId")),
                        "MonthJe", money(net(s, sc, d.substring(0, 7) + "-01", d)),
                        "YearJe", money(net(s, sc, d.substring(0, 4) + "-01-01", d))));
            }
            return StubServer.arr(StubServer.pageOf(all, r));
        });

        s.on("report/getCustomerMonthSaleDetail", r -> {
            JSONObject c = s.mustFind("customers", "fCustomerId", r.b64seg(0), "客户不存在");
            Scope sc = new Scope().customer(c.optString("fCustomerId"));
            String d = StubServer.day();
            int year = Integer.parseInt(d.substring(0, 4));
            int month = Integer.parseInt(d.substring(5, 7));
            JSONArray out = new JSONArray();
            for (int m = 1; m <= month; m++) {
                String cur = ym(year, m);
                String last = ym(year - 1, m);
                double je = net(s, sc, cur + "-01", cur + "-31");
                double lje = net(s, sc, last + "-01", last + "-31");
                out.put(obj("fMonth", m, "fCurMonth", cur, "fLastMonth", last, "fCurMonthJe", money(je), "fLstMonthJe", money(lje),
                        "fCurYear", String.valueOf(year), "fLastYear", String.valueOf(year - 1), "zzl", rate(je, lje),
                        "FCustName", c.optString("fCustomerName"), "FCityName", s.areaName(c.optString("fCityCode"))));
            }
            return out;
        });

        s.on("report/getCustomerTargetReachList", r -> {
            String d = day(r.s("fDate"));
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject c : customers(s, r)) {
                all.add(yearAndMonthReach(s, new Scope().customer(c.optString("fCustomerId")), d,
                        obj("fcustId", c.optString("fCustomerId"), "fcustname", c.optString("fCustomerName"),
                                "custtypename", s.commonName(90, c.optString("fCustomerTypeId")))));
            }
            return StubServer.arr(StubServer.pageOf(all, r));
        });

        s.on("report/getCustomerTargetReachDetail", r -> {
            JSONObject c = s.mustFind("customers", "fCustomerId", r.b64seg(0), "客户不存在");
            return monthlyReach(s, new Scope().customer(c.optString("fCustomerId")), obj("FCustName", c.optString("fCustomerName"),
                    "cCustTypeName", s.commonName(90, c.optString("fCustomerTypeId")), "FCityName", s.areaName(c.optString("fCityCode"))));
        });

        s.on("report/getUserTargetReachList", r -> {
            String d = day(r.s("fDate"));
            String area = r.has("fAreaCode") ? r.s("fAreaCode") : s.userArea(r.s("fLoginUserId"));
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject u : s.rows("users")) {
                if (!StubServer.inArea(u.optString("fAreaCode"), area) || (r.has("fUserId") && !r.s("fUserId").equals(u.optString("fUserId")))) {
                    continue;
                }
                all.add(yearAndMonthReach(s, new Scope().user(u.optString("fUserId")), d,
                        obj("fUserId", u.optString("fUserId"), "fUserName", u.optString("fUserName"),
                                "fDept", u.optString("fDeptName"), "fUserPos", u.optString("fPosition"))));
            }
            return StubServer.arr(StubServer.pageOf(all, r));
        });

        s.on("report/getUserTargetReachDetail", r -> {
            JSONObject u = s.mustFind("users", "fUserId", r.b64seg(0), "用户不存在");
            return monthlyReach(s, new Scope().user(u.optString("fUserId")), obj("FUserName", u.optString("fUserName"),
                    "FPosition", u.optString("fPosition"), "FAreaName", s.areaName(u.optString("fAreaCode"))));
        });

        // fReportTypeId 0 regions (code length 4), 1 provinces (6), 2 cities; this month against last month (上月).
        s.on("report/getAreaProvinceCitySaleIncreaseList", r -> {
            String d = day(r.s("fDate"));
            String area = r.has("fAreaCode") ? r.s("fAreaCode") : s.userArea(r.s("fUserId"));
            int type = r.i("fReportTypeId", 0);
            JSONArray out = new JSONArray();
            for (JSONObject a : s.rows(type == 2 ? "cities" : "areas")) {
                String code = a.optString("fAreaCode");
                if ((type != 2 && code.length() != (type == 0 ? 4 : 6)) || !(code.startsWith(area) || area.startsWith(code))) {
                    continue;
                }
                Scope sc = new Scope().area(code);
                String last = java.time.YearMonth.parse(d.substring(0, 7)).minusMonths(1).toString();
                out.put(obj("fcode", code, "fname", a.optString("fAreaName"),
                        "CurrMonthMoney", money(net(s, sc, d.substring(0, 7) + "-01", d)),
                        "FeeMonthMoney", money(net(s, sc, last + "-01", last + "-31"))));
            }
            return out.put(total(out, obj("fcode", area, "fname", "合计")));
        });

        // Path: {userId}/{reportTypeId}/{date}/{b64 code}: month by month of the date's year against the year before.
        s.on("report/getAreaProvinceCitySaleIncDetail", r -> inc(s, new Scope().area(r.b64seg(3)), day(r.seg(2))));

        // Per customer: the class's sales this month and this year (本年, read from FeeMonthMoney).
        s.on("report/getClassSaleIncreaseList", r -> {
            String d = day(r.s("fDate"));
            String code = r.s("fCode");
            int len = StubServer.toInt(r.s("fClassLen"), -1);
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject c : customers(s, r)) {
                Scope sc = new Scope().customer(c.optString("fCustomerId")).cls(code);
                all.add(obj("fcustId", c.optString("fCustomerId"), "fname", c.optString("fCustomerName"),
                        "custtypename", s.commonName(90, c.optString("fCustomerTypeId")), "fcode", code, "fClassLen", len,
                        "CurrMonthMoney", money(net(s, sc, d.substring(0, 7) + "-01", d)),
                        "FeeMonthMoney", money(net(s, sc, d.substring(0, 4) + "-01-01", d))));
            }
            all.add(total(StubServer.arr(all), obj("fcustId", "", "fname", "合计", "custtypename", "", "fcode", code, "fClassLen", len)));
            return StubServer.arr(StubServer.pageOf(all, r));
        });

        s.on("report/getClassSaleIncreaseDetail", r -> inc(s, new Scope().customer(r.s("fCustomerId"))
                .area(r.s("fAreaCode")).cls(StubServer.b64decode(r.s("fcode"))), day(r.s("fDate"))));

        // fDataTypeId 1 orders, 2 shipments, 3 payments, 4 write-offs, 5 orders not yet shipped; in the month of fDate.
        s.on("report/getCustomerOrderList", r -> {
            int type = r.i("fDataTypeId", 1);
            String month = r.has("fDate") ? day(r.s("fDate")).substring(0, 7) : "";
            List<JSONObject> bills = new ArrayList<JSONObject>();
            for (JSONObject b : s.rows(table(type))) {
                if ((!r.has("fCustomerId") || r.s("fCustomerId").equals(b.optString("fCustomerId")))
                        && b.optString("fDate").startsWith(month) && (type != 5 || unshipped(s, b))) {
                    bills.add(b);
                }
            }
            StubServer.newestFirst(bills, "fDate");
            double tq = 0;
            double tm = 0;
            JSONArray list = new JSONArray();
            for (JSONObject b : bills) {
                double q = qty(b);
                double m = amount(b);
                tq += q;
                tm += m;
                list.put(obj("fBillNo", b.optString("fBillNo"), "fDate", b.optString("fDate"), "fQuantity", num(q),
                        "fMoney", money(m), "fTotalQuantity", num(tq), "fTotalMoney", money(tm)));
            }
            return obj("fTotalQuantity", num(tq), "fTotalMoney", money(tm), "list", list);
        });

        s.on("report/getCustomerOrderDetail", r -> {
            int type = StubServer.toInt(r.seg(1), 1);
            JSONObject b = s.mustFind(table(type), "fBillNo", r.b64seg(0), "单据不存在");
            if (b.optJSONArray("lines") == null) {
                return new JSONArray().put(obj("fProductName", b.optString("fMemo", type == 3 ? "回款" : "核销"),
                        "fSpecification", "", "fQuantity", "", "fMoney", money(amount(b))));
            }
            return Sales.lineRows(s, b, "fQuantity");
        });
    }

    // ------------------------------------------------------------------ sums

    private static String table(int type) {
        switch (type) {
            case 2: return "shipments";
            case 3: return "payments";
            case 4: return "writeoffs";
            default: return "orders";
        }
    }

    /** Money of a bill (lines price x quantity, or fMoney), only lines of the product classes when given ("0101|0201"). */
    static double amount(JSONObject bill) {
        return amount(null, bill, "");
    }

    static double amount(StubServer s, JSONObject bill, String cls) {
        JSONArray lines = bill.optJSONArray("lines");
        if (lines == null) {
            return cls.isEmpty() ? bill.optDouble("fMoney", 0) : 0;
        }
        double sum = 0;
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            if (!cls.isEmpty()) {
                JSONObject p = s.find("products", "fProductId", l.optString("fProductId"));
                if (p == null || java.util.Arrays.stream(cls.split("\\|")).noneMatch(p.optString("fClassCode")::startsWith)) {
                    continue;
                }
            }
            sum += l.optDouble("fQuantity", 0) * l.optDouble("fPrice", 0);
        }
        return sum;
    }

    static double qty(JSONObject bill) {
        JSONArray lines = bill.optJSONArray("lines");
        double q = 0;
        for (int i = 0; lines != null && i < lines.length(); i++) {
            q += lines.optJSONObject(i).optDouble("fQuantity", 0);
        }
        return q;
    }

    private static Object num(double v) {
        return v == Math.floor(v) ? String.valueOf((long) v) : String.valueOf(v);
    }

    private static boolean matches(StubServer s, Scope sc, JSONObject bill) {
        String cid = bill.optString("fCustomerId");
        if (!sc.customerId.isEmpty() && !sc.customerId.equals(cid)) {
            return false;
        }
        JSONObject c = s.find("customers", "fCustomerId", cid);
        if (!sc.area.isEmpty()) {
            String place = c != null && !c.optString("fCityCode").isEmpty() ? c.optString("fCityCode") : bill.optString("fAreaCode");
            if (!place.startsWith(sc.area)) {
                return false;
            }
        }
        if (!sc.userId.isEmpty()) {
            String who = bill.optString("fUserId", c == null ? "" : c.optString("fUserId"));
            if (!sc.userId.equals(who)) {
                return false;
            }
        }
        return true;
    }

    /** Sum (or count) over bills of table in scope, from <= date <= to; status -1 any, -2 cancelled, -3 not cancelled, else that fCheckStatus. */
    private static double sum(StubServer s, String table, Scope sc, String from, String to, int status, boolean count) {
        double total = 0;
        for (JSONObject b : s.rows(table)) {
            String date = b.optString("fDate");
            String d10 = date.length() > 10 ? date.substring(0, 10) : date;
            if (d10.compareTo(from) < 0 || d10.compareTo(to) > 0 || !matches(s, sc, b)) {
                continue;
            }
            int st = b.optInt("fCheckStatus", 1);
            if ((status == -2 && st != 2) || (status == -3 && st == 2) || (status >= 0 && st != status)) {
                continue;
            }
            total += count ? 1 : amount(s, b, sc.classCode);
        }
        return total;
    }

    /** Net sales (shipments - returns) from..to. */
    static double net(StubServer s, Scope sc, String from, String to) {
        return sum(s, "shipments", sc, from, to, -1, false) - sum(s, "returns", sc, from, to, -1, false);
    }

    /** Planned sales of the period ("yyyy" or "yyyy-MM"): customer targets, or the user's own when a user scope. */
    static double plan(StubServer s, Scope sc, String period) {
        double p = 0;
        for (JSONObject t : s.rows("targets")) {
            if (!t.optString("fMonth").startsWith(period)) {
                continue;
            }
            if (!sc.userId.isEmpty()) {
                if (sc.userId.equals(t.optString("fUserId"))) {
                    p += t.optDouble("fPlan", 0);
                }
            } else if (t.has("fCustomerId") && matches(s, sc, obj("fCustomerId", t.optString("fCustomerId")))) {
                p += t.optDouble("fPlan", 0);
            }
        }
        return p;
    }

    private static boolean unshipped(StubServer s, JSONObject order) {
        return order.optInt("fCheckStatus") != 2 && s.find("shipments", "fOrderBillNo", order.optString("fBillNo")) == null;
    }

    private static JSONObject kanban(StubServer s, Scope sc, String d) {
        String month = d.substring(0, 7) + "-01";
        String year = d.substring(0, 4) + "-01-01";
        double mFinished = net(s, sc, month, d);
        double yFinished = net(s, sc, year, d);
        double mPlan = plan(s, sc, d.substring(0, 7));
        double yPlan = plan(s, sc, d.substring(0, 4));
        double balance = sum(s, "shipments", sc, "0000", d, -1, false) - sum(s, "returns", sc, "0000", d, -1, false)
                - sum(s, "payments", sc, "0000", d, -1, false);
        double noSend = 0;
        for (JSONObject o : s.rows("orders")) {
            if (o.optString("fDate").compareTo(d + "~") <= 0 && matches(s, sc, o) && unshipped(s, o)) {
                noSend += amount(o);
            }
        }
        return obj("fDate", d,
                "fTodayOrderBills", num(sum(s, "orders", sc, d, d, -3, true)), "fTodayOrderJe", money(sum(s, "orders", sc, d, d, -3, false)),
                "fTodayCancelBills", num(sum(s, "orders", sc, d, d, -2, true)), "fTodayCancelJe", money(sum(s, "orders", sc, d, d, -2, false)),
                "fTodaySaleBills", num(sum(s, "shipments", sc, d, d, -1, true)), "fTodaySaleJe", money(sum(s, "shipments", sc, d, d, -1, false)),
                "fTodayBackBills", num(sum(s, "returns", sc, d, d, -1, true)), "fTodayBackJe", money(sum(s, "returns", sc, d, d, -1, false)),
                "fTodayCustYe", money(balance),
                "fMonthOrderJe", money(sum(s, "orders", sc, month, d, -3, false)),
                "fMonthCancelJe", money(sum(s, "orders", sc, month, d, -2, false)),
                "fMonthSaleJe", money(sum(s, "shipments", sc, month, d, -1, false)),
                "fMonthBackJe", money(sum(s, "returns", sc, month, d, -1, false)),
                "fMonthFinished", money(mFinished), "fMonthPlan", money(mPlan), "fMonthDCL", reach(mFinished, mPlan),
                "fYearFinished", money(yFinished), "fYearPlan", money(yPlan), "fYearDCL", reach(yFinished, yPlan),
                "fNoSendOrderJe", money(noSend));
    }

    /** The total row the growth lists end with (the app opens no detail for it): both figures of the rows summed. */
    private static JSONObject total(JSONArray rows, JSONObject row) {
        double cur = 0;
        double before = 0;
        for (int i = 0; i < rows.length(); i++) {
            cur += rows.optJSONObject(i).optDouble("CurrMonthMoney", 0);
            before += rows.optJSONObject(i).optDouble("FeeMonthMoney", 0);
        }
        return put(put(row, "CurrMonthMoney", money(cur)), "FeeMonthMoney", money(before));
    }

    /** INC rows, January to the date's month: this year's month against the same month a year before. */
    private static JSONArray inc(StubServer s, Scope sc, String d) {
        int year = Integer.parseInt(d.substring(0, 4));
        int month = Integer.parseInt(d.substring(5, 7));
        JSONArray out = new JSONArray();
        for (int m = 1; m <= month; m++) {
            String cur = ym(year, m);
            String last = ym(year - 1, m);
            double c = net(s, sc, cur + "-01", cur + "-31");
            double l = net(s, sc, last + "-01", last + "-31");
            out.put(obj("fMonth", cur, "fLastMonth", last, "CurrYear", String.valueOf(year), "LastYear", String.valueOf(year - 1),
                    "CurrMonthMoney", money(c), "LastMonthMoney", money(l), "Rate", rate(c, l)));
        }
        return out;
    }

    /** The customers a report request covers: fCustomerId, else fAreaCode, else the user's area. */
    private static List<JSONObject> customers(StubServer s, Req r) {
        String area = r.has("fAreaCode") ? r.s("fAreaCode") : s.userArea(r.has("fLoginUserId") ? r.s("fLoginUserId") : r.s("fUserId"));
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (JSONObject c : s.rows("customers")) {
            if ((!r.has("fCustomerId") || r.s("fCustomerId").equals(c.optString("fCustomerId")))
                    && StubServer.inArea(c.optString("fCityCode", c.optString("fAreaCode")), area)) {
                out.add(c);
            }
        }
        return out;
    }

    /** The request date as yyyy-MM-dd (a yyyy-MM month means up to its end; empty means today). */
    static String day(String date) {
        String d = StubServer.str(date);
        if (d.length() >= 10) {
            return d.substring(0, 10);
        }
        if (d.length() == 7) {
            return d + "-31";
        }
        return StubServer.day();
    }

    private static String ym(int y, int m) {
        return String.format("%04d-%02d", y, m);
    }

    private static List<String> monthsSoFar() {
        String d = StubServer.day();
        int year = Integer.parseInt(d.substring(0, 4));
        int month = Integer.parseInt(d.substring(5, 7));
        List<String> out = new ArrayList<String>();
        for (int m = 1; m <= month; m++) {
            out.add(ym(year, m));
        }
        return out;
    }

    /** Adds the year's and the month's plan, net sales up to day d and reach of a scope to a row. */
    static JSONObject yearAndMonthReach(StubServer s, Scope sc, String d, JSONObject row) throws JSONException {
        double yPlan = plan(s, sc, d.substring(0, 4));
        double mPlan = plan(s, sc, d.substring(0, 7));
        double yJe = net(s, sc, d.substring(0, 4) + "-01-01", d);
        double mJe = net(s, sc, d.substring(0, 7) + "-01", d);
        return row.put("YearPlan", money(yPlan)).put("YearJe", money(yJe)).put("Yeardcl", reach(yJe, yPlan))
                .put("MonthSalePlan", money(mPlan)).put("MonthSaleJe", money(mJe)).put("monthdcl", reach(mJe, mPlan));
    }

    /** Rows January to this month: each month's plan, net sales and reach of a scope, with the names given. */
    private static JSONArray monthlyReach(StubServer s, Scope sc, JSONObject names) {
        JSONArray out = new JSONArray();
        for (String cur : monthsSoFar()) {
            double p = plan(s, sc, cur);
            double je = net(s, sc, cur + "-01", cur + "-31");
            JSONObject row = obj("fMonth", Integer.parseInt(cur.substring(5)), "fCurMonth", cur, "MonthSalePlan", money(p),
                    "fCurMonthSale", money(je), "dcl", reach(je, p));
            StubServer.merge(row, names);
            out.put(row);
        }
        return out;
    }

    /** Reach in percent (done / plan). */
    static String reach(double done, double plan) {
        return plan > 0 ? money(done / plan * 100) : "0.00";
    }

    /** Growth in percent (now against before). */
    static String rate(double now, double before) {
        return before > 0 ? money((now - before) / before * 100) : (now > 0 ? "100.00" : "0.00");
    }
}
