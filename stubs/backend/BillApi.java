/* Backend replacement (see Backend.java): the endpoints of the app's bill screens and of its shop. */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

class BillApi {

    static void register(Backend b) {
        Store s = b.store;

        // the bill services of a type (BP) and sub type (EB electricity, IB insurance)
        b.route("GetService_List", r -> {
            JSONArray out = new JSONArray();
            JSONArray all = s.data.getJSONArray("billServices");
            for (int i = 0; i < all.length(); i++) {
                JSONObject o = all.getJSONObject(i);
                if (o.getString("ServiceType").equalsIgnoreCase(r.get("Service_Type"))
                        && o.getString("SubType").equalsIgnoreCase(r.get("SubType"))) out.put(o);
            }
            return out.toString();
        });

        // the plan API's bill lookups: Url=apikey=..|offer=roffer|tel=<number>|operator=<code>
        Backend.Handler planInfo = r -> {
            Map<String, String> q = r.pipe("Url");
            String tel = q.getOrDefault("tel", ""), code = q.getOrDefault("operator", "");
            JSONObject c = customer(s, "operator", code, tel);
            JSONObject out = new JSONObject().put("tel", tel).put("operator", code);
            if (c == null) {
                return out.put("records", new JSONArray().put(new JSONObject().put("desc", "No bill found for this number")))
                        .put("status", 0).toString();
            }
            JSONObject rec = new JSONObject().put("CustomerName", c.getString("name"));
            if (r.path.endsWith("LIC_Plan")) {
                rec.put("Netamount", c.getString("amount"))
                        .put("Duedatefromto", day(c, "billDaysAgo", -1) + " to " + day(c, "dueInDays", 1));
            } else {
                rec.put("Billamount", c.getString("amount")).put("Billdate", day(c, "billDaysAgo", -1))
                        .put("Duedate", day(c, "dueInDays", 1));
            }
            return out.put("records", new JSONArray().put(rec)).put("status", 1).toString();
        };
        b.route("ELECTRICITY_INFO", planInfo);
        b.route("LIC_Plan", planInfo);

        // EzyPay bill fetch by service name, bill number and (where the bill has one) billing unit
        b.route("BillFetch", r -> {
            JSONObject c = customer(s, "service", r.get("Service"), r.get("BillNo"));
            if (c == null || !c.optString("unit", r.get("Extra_Parameter")).equals(r.get("Extra_Parameter"))) {
                return new JSONObject().put("status", "False").put("message", "Bill not found").toString();
            }
            return new JSONObject().put("status", "True").put("customer_name", c.getString("name"))
                    .put("bill_amount", c.getString("amount")).put("bill_date", day(c, "billDaysAgo", -1))
                    .put("bill_due_date", day(c, "dueInDays", 1)).toString();
        });

        b.route("Shopping_Item_List", r -> {
            if (s.auth(r) == null) return Store.status(false, "Invalid User Credentials.");
            return s.data.getJSONArray("shopItems").toString();
        });

        // an order: the wallet pays price x quantity and the order is recorded
        b.route("DoShopping", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            JSONObject item = item(s, r.get("ItemId"));
            if (item == null) return Store.status(false, "Invalid Item.");
            int qty;
            try {
                qty = Integer.parseInt(r.get("Qty"));
            } catch (NumberFormatException e) {
                qty = 0;
            }
            if (qty < Math.max(1, item.getInt("minimun_qty"))) return Store.status(false, "Invalid Quantity.");
            double total = item.getDouble("price") * qty;
            long time = System.currentTimeMillis();
            synchronized (s) {
                JSONObject e = s.post(acct, "Dr", total, new JSONObject().put("PaymentMode", "Shopping")
                        .put("PaymentType", "Shopping").put("Type", "Shopping")
                        .put("Remark", "Order " + item.getString("item_name") + " x " + qty), time);
                if (e == null) return Store.status(false, "Insufficient Balance. Your balance is Rs " + acct.getString("Balance"));
                String id = e.getString("AutoNo");
                s.list("orders").add(new JSONObject().put("autono", id).put("username", acct.optString("UserName"))
                        .put("mobile_no", r.get("Customer_MobileNo")).put("item_id", item.getString("autono"))
                        .put("image_path", item.getString("image_path")).put("item_name", item.getString("item_name"))
                        .put("status", "SUCCESS").put("price", item.getString("price")).put("qty", String.valueOf(qty))
                        .put("total_price", Store.money(total)).put("recharge_id", "ORD" + id).put("remark", r.get("Remark"))
                        .put("customer_name", r.get("Customer_Name")).put("address", r.get("Address"))
                        .put("pincode", r.get("PinCode"))
                        .put("created_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time)))
                        .put("User", acct.getString("MobileNo")).put("Time", time));
                return Store.status(true, "Order placed successfully. Order Id ORD" + id + ", Rs " + Store.money(total)
                        + " paid. Balance Rs " + e.getString("Closing_Balance"));
            }
        });

        b.route("Order_List", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            JSONArray out = new JSONArray();
            for (JSONObject o : s.of(s.list("orders"), acct)) {
                if (Store.inRange(o.getLong("Time"), r)) out.put(Store.shown(o));
            }
            return out.toString();
        });

        // the shop's item images, on the hosts the shop screens name: a small plain PNG per image path
        b.routePrefix("/Admin/ShopItems/", r -> {
            if (!r.host.equals("admin.shopfront.example") && !r.host.equals("admin.shop.example")) return null;
            int rgb = Color.HSBtoRGB((r.path.hashCode() & 0xff) / 255f, 0.5f, 0.8f);
            return Backend.png(64, 64, (x, y) -> rgb);
        });
    }

    /** The data file's bill record with this operator code (or service name) and number, or null. */
    private static JSONObject customer(Store s, String key, String value, String number) throws Exception {
        JSONArray all = s.data.getJSONArray("billCustomers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.getString(key).equalsIgnoreCase(value) && c.getString("number").equals(number)) return c;
        }
        return null;
    }

    private static JSONObject item(Store s, String autono) throws Exception {
        JSONArray all = s.data.getJSONArray("shopItems");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("autono").equals(autono)) return all.getJSONObject(i);
        }
        return null;
    }

    /** The record's bill or due day (days back or ahead of today), as dd-MM-yyyy. */
    private static String day(JSONObject c, String key, int sign) {
        long ms = System.currentTimeMillis() + sign * c.optLong(key) * Store.DAY;
        return new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(new Date(ms));
    }
}
