package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Purchase pages (permission paths on the API port): the products and the pay mode of the user's
 * school, order creation and the re-issue of paid orders. An order is kept unpaid and answered with
 * the pay parameters the app hands to the payment SDK; the payment stand-in never completes a
 * purchase, so no entitlement is ever granted here (GetPermissionByUser stays as it was; only test
 * code grants one through Store.grantPermissionForTest). Products: papers.json.
 */
final class OrderHandlers {

    private OrderHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Student/permission/GetProductByUser", OrderHandlers::products);
        s.api("/Student/permission/GetPayModeByUser", OrderHandlers::payMode);
        s.api("/Student/permission/Add", OrderHandlers::addOrder);
        s.api("/Student/permission/Supply", OrderHandlers::supply);
    }

    static int schoolId(Store store, Store.User user) {
        Store.SchoolClass c = store.classOf(user);
        return c == null ? 0 : c.schoolId;
    }

    /** GET os: products of the user's school (1 homework service, 2 VIP, 3 report). */
    static Reply products(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (PaperHandlers.Product p : store.papers.products) {
            out.add(Reply.map(
                    "id", p.id, "productId", p.productId, "productType", p.productType, "subType", p.subType,
                    "productCode", p.productCode, "price", p.price, "favorPrice", p.favorPrice,
                    "favorPriceAndroid", p.favorPrice, "favorPriceIos", p.favorPrice,
                    "favorablePrice", String.format("%.2f", p.price - p.favorPrice),
                    "schoolId", schoolId(store, user), "selected", 0));
        }
        return Reply.ok(out);
    }

    /** GET os: 1 one VIP package at a time, 2 packages chosen freely. */
    static Reply payMode(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int school = schoolId(store, user);
        return Reply.ok(Reply.map("id", (long) school, "paymentMode", store.papers.paymentMode, "schoolId", school));
    }

    /**
     * POST body OrderAddModel {flag: 1 products / 2 reports, os, reportIds, successUrl,
     * schoolProductIdList}. Data = the pay parameters (JSON text) of the new, unpaid order.
     */
    static Reply addOrder(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        JsonObject body = r.json();
        int flag = body.has("flag") ? body.get("flag").getAsInt() : 1;
        float amount = 0;
        List<Long> items = new ArrayList<>();
        String subject;
        if (flag == 2) {
            String reportIds = body.has("reportIds") ? body.get("reportIds").getAsString() : "";
            PaperHandlers.Product report = null;
            for (PaperHandlers.Product p : store.papers.products) {
                if (p.productType == 3) {
                    report = p;
                }
            }
            for (int id : LearnHandlers.ids(reportIds)) {
                for (PaperHandlers.Report rep : store.papers.reports) {
                    if (rep.reportId == id && rep.studentId == user.id && rep.status == 1 && report != null) {
                        items.add((long) id);
                        amount += report.favorPrice;
                    }
                }
            }
            subject = "学习报告";
        } else {
            if (body.has("schoolProductIdList") && body.get("schoolProductIdList").isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray("schoolProductIdList")) {
                    for (PaperHandlers.Product p : store.papers.products) {
                        if (p.id == e.getAsLong()) {
                            items.add(p.id);
                            amount += p.favorPrice;
                        }
                    }
                }
            }
            subject = "增值服务";
        }
        if (items.isEmpty()) {
            return Reply.fail(1400, "请选择要购买的服务");
        }
        long now = System.currentTimeMillis();
        String orderNo = "S" + now + user.id;
        Map<String, Object> order = new LinkedHashMap<>();
        order.put("orderNo", orderNo);
        order.put("userId", user.id);
        order.put("flag", flag);
        order.put("items", items);
        order.put("amount", amount);
        order.put("status", "unpaid");
        order.put("createTime", Store.now());
        store.papers.orders.add(order);
        Map<String, Object> pay = Reply.map(
                "order_no", orderNo,
                "subject", subject,
                "body", subject + " x" + items.size(),
                "amount", String.valueOf(Math.round(amount * 100)),
                "timestamp", String.valueOf(now),
                "time_expire", String.valueOf(now + 30 * 60 * 1000L),
                "app_id", "stub-app",
                "seller_id", "stub-seller",
                "extra", "",
                "sign_type", "NONE",
                // The payment service is a stand-in: nothing signs or settles this order.
                "sign", "");
        return Reply.ok(Reply.GSON.toJson(pay));
    }

    /** The first product of the type (1 homework service, 2 VIP, 3 report), null when none. */
    static PaperHandlers.Product product(Store store, int productType) {
        for (PaperHandlers.Product p : store.papers.products) {
            if (p.productType == productType) {
                return p;
            }
        }
        return null;
    }

    /**
     * GET os: re-issues what the user's paid orders bought and the user lacks (an entitlement, a
     * report); Data true when there was any. The payment stand-in pays no order.
     */
    static Reply supply(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        boolean supplied = false;
        for (Map<String, Object> o : store.papers.orders) {
            if (!Integer.valueOf(user.id).equals(o.get("userId")) || !"paid".equals(o.get("status"))) {
                continue;
            }
            for (Object item : (List<?>) o.get("items")) {
                long id = ((Number) item).longValue();
                for (PaperHandlers.Report rep : store.papers.reports) {
                    if (Integer.valueOf(2).equals(o.get("flag")) && rep.reportId == id && rep.status == 1) {
                        rep.status = 2;
                        supplied = true;
                    }
                }
                for (PaperHandlers.Product p : store.papers.products) {
                    if (!Integer.valueOf(2).equals(o.get("flag")) && p.id == id && !PaperHandlers.hasPermission(store, user.id, p.productType)) {
                        store.grant(user.id, p.productType, "supply");
                        supplied = true;
                    }
                }
            }
        }
        return Reply.envelope(Reply.OK, supplied ? "补单成功" : "没有需要补单的订单", supplied, 0);
    }
}
