// A stand-in for the company's dm_erp server, written for tests and local runs: goods, orders, sales volume, expenses, cost photos.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.Req;
import static stubserver.StubServer.copy;
import static stubserver.StubServer.money;
import static stubserver.StubServer.obj;
import static stubserver.StubServer.put;

/**
 * Products (products, materials, units, productClasses), mobile orders (into orders, the same table the reports
 * read, fBillSource "手机"), sales volume (salesVolumes), expenses (feeTypes, expenses) and the activity-fee photo
 * audit (childFees, activeFees, costPhotoChecks).
 */
final class Sales {
    private Sales() {
    }

    static final String[] ORDER_STATUS = {"待审核", "已审核", "已作废"};

    static void register(final StubServer s) {
        s.on("common/getSelectCargo", r -> {
            String q = r.s("fSearchValue");
            boolean scan = r.i("fIsScanCode", 0) == 1;
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject p : s.rows("products")) {
                boolean hit = scan ? q.equals(p.optString("fBarCode")) || q.equals(p.optString("fProductId"))
                        : Customers.contains(p.optString("fProductName"), q) || Customers.contains(p.optString("fSpecification"), q)
                        || q.equalsIgnoreCase(p.optString("fProductId"));
                if (hit) {
                    all.add(cargoItem(p));
                }
            }
            return StubServer.paged(all, r);
        });

        s.on("common/getSelectMaterial", r -> {
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject p : s.rows("materials")) {
                if (Customers.contains(p.optString("fProductName"), r.s("fSearchValue"))) {
                    all.add(cargoItem(p));
                }
            }
            return StubServer.paged(all, r);
        });

        // The units of the unit's group, each priced from the given price by the units' rates.
        s.on("common/getSelectUnit", r -> {
            JSONObject unit = s.find("units", "fUnitId", r.s("fUnitId"));
            double price = StubServer.toDouble(r.s("fPrice"));
            JSONArray out = new JSONArray();
            if (unit == null) {
                return out;
            }
            double rate = Math.max(1e-9, unit.optDouble("fRate", 1));
            for (JSONObject u : s.rows("units")) {
                if (u.optString("fGroup").equals(unit.optString("fGroup"))) {
                    out.put(obj("fUnitId", u.optString("fUnitId"), "fUnitName", u.optString("fUnitName"),
                            "fPrice", Math.round(price / rate * u.optDouble("fRate", 1) * 100) / 100.0));
                }
            }
            return out;
        });

        // fClassLen > 0: the product classes whose code has that length; otherwise the products.
        s.on("report/getClassOrCargoList", r -> {
            int len = StubServer.toInt(r.s("fClassLen"), 0);
            String q = r.s("fSearchValue");
            List<JSONObject> all = new ArrayList<JSONObject>();
            int row = 0;
            if (len > 0) {
                for (JSONObject c : s.rows("productClasses")) {
                    if (c.optString("fCode").length() == len && Customers.contains(c.optString("fName"), q)) {
                        all.add(obj("sCG_ID", c.optString("fCode"), "sCgName", c.optString("fName"), "rowId", ++row));
                    }
                }
            } else {
                for (JSONObject p : s.rows("products")) {
                    if (Customers.contains(p.optString("fProductName"), q)) {
                        all.add(obj("sCG_ID", p.optString("fProductId"), "sCgName", p.optString("fProductName"), "rowId", ++row));
                    }
                }
            }
            return StubServer.arr(StubServer.pageOf(all, r));
        });

        s.on("volume/addSalesVolume", r -> {
            JSONObject m = r.obj("MasterData");
            JSONArray lines = r.arr("ChildData");
            if (lines.length() == 0) {
                throw new Fail("请添加商品");
            }
            JSONObject row = copy(m);
            put(row, "fBillId", s.nextId("salesVolumes", "fBillId", 1));
            put(row, "fDate", StubServer.now());
            put(row, "lines", lines);
            s.add("salesVolumes", row);
            return new JSONObject();
        });

        // ---------------------------------------------------------------- mobile orders
        s.on("order/addUserMobileOrder", r -> {
            JSONObject m = r.obj("MasterData");
            JSONArray in = r.arr("ChildData");
            String uid = m.optString("fUserId");
            if (s.user(uid) == null) {
                throw new Fail("用户不存在");
            }
            if (in.length() == 0) {
                throw new Fail("请选择商品");
            }
            String custId = StubServer.str(m.opt("fCustomerId"));
            String shopId = StubServer.str(m.opt("fShopId"));
            if (custId.isEmpty() && !shopId.isEmpty()) {
                JSONObject shop = s.find("shops", "fShopId", shopId);
                custId = shop == null ? "" : shop.optString("fCustomerId");
            }
            JSONObject cust = s.find("customers", "fCustomerId", custId);
            if (cust == null) {
                throw new Fail("请选择客户");
            }
            JSONArray lines = new JSONArray();
            for (int i = 0; i < in.length(); i++) {
                JSONObject c = in.getJSONObject(i);
                double qty = StubServer.toDouble(c.opt("fSaleNumber"));
                double price = StubServer.toDouble(c.opt("fPrice"));
                if (qty <= 0) {
                    throw new Fail("数量必须大于0");
                }
                lines.put(obj("fProductId", c.optString("fProductId"), "fUnitId", c.optString("fUnitId"),
                        "fUnitName", c.optString("fUnitName"), "fQuantity", qty, "fPrice", price, "fDescs", c.optString("fDescs")));
            }
            int id = s.nextId("orders", "fBillId", 1);
            String day = StubServer.day();
            JSONObject order = obj("fBillId", id, "fBillNo", "SJ" + day.replace("-", "") + String.format("%03d", id),
                    "fBillSource", "手机", "fDate", day, "fTime", StubServer.now(), "fCustomerId", cust.optInt("fCustomerId"),
                    "fShopId", shopId, "fUserId", uid, "fAreaCode", cust.optString("fAreaCode"), "fCheckStatus", 0, "lines", lines);
            s.add("orders", order);
            return obj("fBillId", id, "fBillNo", order.optString("fBillNo"));
        });

        s.on("order/getUserMobileOrderList", r -> {
            int status = r.i("fCheckStatus", -1);
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("orders")) {
                if (s.visibleTo(o, r.s("fUserId"), "fUserId")
                        && (status < 0 || status > 2 || o.optInt("fCheckStatus") == status)
                        && (!r.has("fMonth") || o.optString("fDate").startsWith(r.s("fMonth")))
                        && (!r.has("fCustomerId") || r.s("fCustomerId").equals(o.optString("fCustomerId")))) {
                    JSONObject c = s.find("customers", "fCustomerId", o.optString("fCustomerId"));
                    all.add(obj("fBillId", o.optInt("fBillId"), "fBillNo", o.optString("fBillNo"),
                            "fCustName", c == null ? "" : c.optString("fCustomerName"), "fBillSource", o.optString("fBillSource"),
                            "fDate", o.optString("fDate"), "fNumber", Reports.qty(o), "fMoney", money(Reports.amount(o)),
                            "fStatusName", ORDER_STATUS[Math.max(0, Math.min(2, o.optInt("fCheckStatus")))]));
                }
            }
            StubServer.newestFirst(all, "fBillNo");
            return StubServer.paged(all, r);
        });

        s.on("order/getUserMobileOrderDetail", r -> {
            JSONObject o = s.mustFind("orders", "fBillId", r.b64seg(0), "订单不存在");
            return lineRows(s, o, "fNumber");
        });

        // ---------------------------------------------------------------- expenses
        s.on("expense/getFeeTypeList", r -> {
            Map<String, JSONArray> groups = new TreeMap<String, JSONArray>();
            for (JSONObject f : s.rows("feeTypes")) {
                String key = f.optString("fPinyin", "#");
                if (!groups.containsKey(key)) {
                    groups.put(key, new JSONArray());
                }
                groups.get(key).put(StubServer.pick(f, "fCode", "fName"));
            }
            JSONArray out = new JSONArray();
            for (Map.Entry<String, JSONArray> e : groups.entrySet()) {
                out.put(obj("fPinyin", e.getKey(), "details", e.getValue()));
            }
            return out;
        });

        s.on("expense/addUserSaleFee", r -> {
            JSONObject m = r.obj("MasterData");
            JSONObject child = r.obj("ChildData");
            JSONArray fees = r.arr("FeeData");
            String uid = m.optString("fUserId");
            if (s.user(uid) == null) {
                throw new Fail("用户不存在");
            }
            if (fees.length() == 0) {
                throw new Fail("请添加费用明细");
            }
            JSONArray lines = new JSONArray();
            double total = 0;
            for (int i = 0; i < fees.length(); i++) {
                JSONObject f = fees.getJSONObject(i);
                JSONObject type = s.find("feeTypes", "fCode", f.optString("fCode"));
                double fee = StubServer.toDouble(f.opt("fSaleFee"));
                total += fee;
                lines.put(obj("fCode", f.optString("fCode"), "fName", type == null ? f.optString("fCode") : type.optString("fName"),
                        "fSaleFee", money(fee), "fCheckFee", "0.00", "fStatusName", "待审核", "fCheckUser", "",
                        "fCheckDate", "", "fCheckMemo", ""));
            }
            int id = s.nextId("expenses", "fBillId", 1);
            String area = StubServer.str(child.opt("fAreaCode")).isEmpty() ? m.optString("fAreaCode") : child.optString("fAreaCode");
            JSONObject row = copy(child);
            StubServer.merge(row, obj("fBillId", id, "fId", id, "fUserId", uid, "fPosition", m.optString("fPosition"),
                    "fAreaCode", area, "fAreaName", s.areaName(area), "fSaleFee", money(total), "fCheckFee", "0.00",
                    "fCheckStatus", 0, "fStatusName", "待审核", "fDate", StubServer.now(), "lines", lines,
                    "images", r.imageArray()));
            s.add("expenses", row);
            return obj("fBillId", id);
        });

        // fCheckStatus 0 not handled, 1 handled, 2 all.
        s.on("expense/getUserSaleFeeList", r -> {
            int status = r.i("fCheckStatus", -1);
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject o : s.rows("expenses")) {
                if (s.visibleTo(o, r.s("fUserId"), "fUserId")
                        && (status < 0 || status > 1 || o.optInt("fCheckStatus") == status)
                        && StubServer.inDates(o.optString("fStartDate", o.optString("fDate")), r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(StubServer.pick(o, "fBillId", "fId", "fStartPlace", "fEndPlace", "fStartDate", "fEndDate",
                            "fSaleFee", "fCheckFee", "fAreaName", "fRemarks", "fStatusName", "fUserId"));
                }
            }
            StubServer.newestFirst(all, "fBillId");
            return StubServer.paged(all, r);
        });

        s.on("expense/getUserSaleFeeDetail", r -> {
            JSONObject o = s.mustFind("expenses", "fBillId", r.b64seg(0), "报销单不存在");
            return obj("images", StubServer.orEmpty(o.optJSONArray("images")), "list", StubServer.orEmpty(o.optJSONArray("lines")));
        });

        // ---------------------------------------------------------------- activity-fee photo audit
        s.on("CostPhoto/getChildFeeList", r -> s.table("childFees"));

        s.on("CostPhoto/getActiveShopList", r -> {
            double lat = r.d("fLatitude");
            double lon = r.d("fLongitude");
            List<JSONObject> all = new ArrayList<JSONObject>();
            // The app sends the child fee's FeeCode (CostPhoto/getChildFeeList); the activity holds its FeeID as fFeeNameId.
            JSONObject fee = s.find("childFees", "FeeCode", r.s("fFeeTypeId"));
            String feeId = fee == null ? r.s("fFeeTypeId") : fee.optString("FeeID");
            for (JSONObject a : s.rows("activeFees")) {
                if (s.visibleTo(a, r.s("fUserId"), "fUserId")
                        && (!r.has("fFeeTypeId") || r.s("fFeeTypeId").equals(a.optString("fFeeKindId")) || feeId.equals(a.optString("fFeeNameId")))
                        && (!r.has("fShopId") || r.s("fShopId").equals(a.optString("fshopid")))
                        && (!r.has("fCustomerId") || r.s("fCustomerId").equals(a.optString("fCust_ID")))
                        && overlaps(a, r.s("fStartDate"), r.s("fEndDate"))) {
                    all.add(actItem(s, a, lat, lon));
                }
            }
            if (r.i("fSortTypeId", 0) == 1 && (lat != 0 || lon != 0)) {
                Customers.byDistance(all);
            }
            return StubServer.arr(StubServer.pageOf(all, r));
        });

        s.on("CostPhoto/getActiveShopByShakeList", r -> {
            double lat = r.d("fLatitude");
            double lon = r.d("fLongitude");
            List<JSONObject> all = new ArrayList<JSONObject>();
            for (JSONObject a : s.rows("activeFees")) {
                JSONObject item = actItem(s, a, lat, lon);
                if (lat == 0 && lon == 0 || item.optDouble("km") <= 5.0) {
                    all.add(item);
                }
            }
            Customers.byDistance(all);
            return StubServer.arr(StubServer.pageOf(all, r));
        });

        s.on("CostPhoto/getActiveShopDetail", r -> {
            JSONObject a = s.mustFind("activeFees", "fSYS_ID", r.b64seg(0), "活动不存在");
            JSONObject o = copy(a);
            int status = a.optInt("fStatus", 0);
            put(o, "fiStatus", status);
            put(o, "fStatus", status);
            put(o, "fbillid", a.optInt("FBillID"));
            put(o, "FDetailSYS_ID", a.optInt("fSYS_ID"));
            return o;
        });

        s.on("CostPhoto/getJiHeHistoryList", r -> {
            String sysId = r.b64seg(0);
            JSONArray out = new JSONArray();
            for (JSONObject c : s.rows("costPhotoChecks")) {
                if (sysId.equals(c.optString("fSysId"))) {
                    out.put(StubServer.pick(c, "fUser_Name", "fposition", "fCheckStatus", "checkdate", "fCheckMemo"));
                }
            }
            return out;
        });

        s.on("CostPhoto/getActiveShopImageHistory", r -> {
            String sysId = r.b64seg(0);
            JSONArray out = new JSONArray();
            for (JSONObject c : s.rows("costPhotoChecks")) {
                if (sysId.equals(c.optString("fSysId"))) {
                    JSONArray imgs = StubServer.orEmpty(c.optJSONArray("images"));
                    for (int i = 0; i < imgs.length(); i++) {
                        out.put(imgs.optString(i));
                    }
                }
            }
            return out;
        });

        // fTypeId 1 is a photo upload (fCheckStatus -1), 2 an audit whose fCheckStatus is 1 pass, 0 fail;
        // the activity takes the result as its status (0 photographed, 1 pass, 2 fail).
        s.on("CostPhoto/addCostPhotoJiHe", r -> {
            JSONObject a = s.mustFind("activeFees", "fSYS_ID", r.i("fSysId", 0), "活动不存在");
            String uid = r.s("fUserId");
            JSONObject u = s.user(uid);
            int status = r.i("fTypeId", 1) != 2 ? 0 : r.i("fCheckStatus", 0) == 1 ? 1 : 2;
            JSONObject row = copy(r.json);
            StubServer.merge(row, obj("fId", s.nextId("costPhotoChecks", "fId", 1), "fUser_Name", s.userName(uid),
                    "fposition", u == null ? "" : u.optString("fPosition"), "fCheckStatus", checkName(status),
                    "fCheckStatusId", status, "checkdate", StubServer.now(), "images", r.imageArray()));
            s.add("costPhotoChecks", row);
            put(a, "fStatus", status);
            return new JSONObject();
        });
    }

    static String checkName(int status) {
        switch (status) {
            case 1: return "合格";
            case 2: return "不合格";
            default: return "已拍照";
        }
    }

    private static boolean overlaps(JSONObject a, String start, String end) {
        String from = a.optString("fReqAcDate");
        String to = a.optString("fReqAcEndDate");
        return (end.isEmpty() || from.compareTo(end.length() == 7 ? end + "-31" : end) <= 0)
                && (start.isEmpty() || to.isEmpty() || to.compareTo(start) >= 0);
    }

    private static JSONObject actItem(StubServer s, JSONObject a, double lat, double lon) {
        JSONObject o = StubServer.pick(a, "fBigClassFeeName", "fcust_name", "FBillID", "fCust_ID", "fGPSX", "fGPSY",
                "fReqCompanyFee", "fReqAcDate", "fReqDate", "fFeeNameId", "fshopid", "fFeeName", "fFeeKindId",
                "fReqAcEndDate", "fSYS_ID", "fshopname", "fGPSAddre");
        double km = StubServer.km(lat, lon, a.optDouble("fGPSY", 0), a.optDouble("fGPSX", 0));
        put(o, "rowId", a.optInt("fSYS_ID"));
        put(o, "sDistance", StubServer.distanceText(km));
        put(o, "Distance", money(km));
        put(o, "km", km);
        return o;
    }

    static JSONObject cargoItem(JSONObject p) {
        return StubServer.pick(p, "fProductId", "fProductName", "fSpecification", "fImageUrl", "fUnitId", "fUnitName",
                "fPrice", "fTaxPrice", "fTaxRate");
    }

    /** Bill lines as detail rows {fProductName, fSpecification, fMoney, <qtyKey>}. */
    static JSONArray lineRows(StubServer s, JSONObject bill, String qtyKey) {
        JSONArray out = new JSONArray();
        JSONArray lines = StubServer.orEmpty(bill.optJSONArray("lines"));
        for (int i = 0; i < lines.length(); i++) {
            JSONObject l = lines.optJSONObject(i);
            JSONObject p = s.find("products", "fProductId", l.optString("fProductId"));
            double q = l.optDouble("fQuantity", 0);
            out.put(obj("fProductName", p == null ? l.optString("fProductId") : p.optString("fProductName"),
                    "fSpecification", p == null ? "" : p.optString("fSpecification"), qtyKey, q,
                    "fUnitName", l.optString("fUnitName", p == null ? "" : p.optString("fUnitName")),
                    "fPrice", l.optDouble("fPrice", 0), "fMoney", money(q * l.optDouble("fPrice", 0))));
        }
        return out;
    }
}
