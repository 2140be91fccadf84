/*
 * Backend replacement (see Backend.java): the servers' state. Accounts, the wallet ledger, recharges and bill
 * payments, and named record lists (complaints, load requests, UPI ids, orders...), all in memory, started from
 * the data file stubs/backend-data.json, whose "history" is replayed through the same operations at start.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {

    public static final long DAY = 24L * 60 * 60 * 1000;

    /** The reference data of the data file (states, operators and rates, plans, bills, banners...). */
    public final JSONObject data;
    /** Accounts by mobile number. */
    public final Map<String, JSONObject> accounts = new LinkedHashMap<>();
    /** Recharges and bill payments, oldest first. */
    public final List<JSONObject> txns = new ArrayList<>();
    /** Wallet credits and debits, oldest first. */
    public final List<JSONObject> ledger = new ArrayList<>();
    /** Messages a real server would send by SMS: {mobile, text}. */
    public final List<String[]> outbox = new ArrayList<>();
    private final Map<String, List<JSONObject>> records = new HashMap<>();
    private long ids = 100000;

    public static JSONObject load() throws Exception {
        String path = System.getProperty("backend.data", "stubs/backend-data.json");
        return new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
    }

    public Store(JSONObject data) throws JSONException {
        this.data = data;
        JSONArray list = data.getJSONArray("accounts");
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = new JSONObject(list.getJSONObject(i).toString());
            a.put("Id", String.valueOf(nextId()));
            accounts.put(a.getString("MobileNo"), a);
        }
        JSONArray history = data.optJSONArray("history");
        for (int i = 0; history != null && i < history.length(); i++) {
            replay(history.getJSONObject(i));
        }
    }

    /** One entry of the data file's history, dated daysAgo days back. */
    private void replay(JSONObject h) throws JSONException {
        JSONObject acct = account(h.getString("mobile"));
        long time = System.currentTimeMillis() - (long) (h.getDouble("daysAgo") * DAY);
        switch (h.getString("op")) {
            case "load":
                JSONObject entry = new JSONObject().put("PaymentMode", h.getString("mode")).put("PaymentType", "WALLET")
                        .put("Type", "Wallet").put("Remark", "Wallet load");
                post(acct, "Cr", h.getDouble("amount"), entry, time);
                break;
            case "referral":
                post(acct, "Cr", h.getDouble("amount"), new JSONObject().put("PaymentMode", "Referral")
                        .put("PaymentType", "WALLET").put("Type", "Referral").put("Remark", h.getString("remark")), time);
                break;
            case "recharge":
                recharge(acct, h.getString("type"), h.getString("service"), h.getString("number"), h.getDouble("amount"), time);
                break;
            default:
                throw new JSONException("unknown history op " + h.getString("op"));
        }
    }

    public synchronized long nextId() {
        return ++ids;
    }

    public synchronized JSONObject account(String mobile) {
        return accounts.get(mobile);
    }

    /** The account whose MobileNo, Password and bound AuthKey the request carries, or null. */
    public synchronized JSONObject auth(Backend.Request r) {
        JSONObject a = accounts.get(r.get("MobileNo"));
        if (a == null || !a.optString("Password").equals(r.get("Password"))) return null;
        return a.optString("AuthKey").equals(r.get("AuthKey")) ? a : null;
    }

    public synchronized List<JSONObject> list(String name) {
        return records.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized void sms(String mobile, String text) {
        outbox.add(new String[]{mobile, text});
    }

    /** The last message sent to this mobile, or null. */
    public synchronized String lastSms(String mobile) {
        for (int i = outbox.size() - 1; i >= 0; i--) {
            if (outbox.get(i)[0].equals(mobile)) return outbox.get(i)[1];
        }
        return null;
    }

    public static double balance(JSONObject acct) {
        return acct.optDouble("Balance", 0);
    }

    public static String money(double value) {
        return String.format(Locale.US, "%.2f", value);
    }

    /** A date as the ASMX services send it: /Date(ms)/. */
    public static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    /** yyyy-MM-dd as a day's first (or, with end, last) millisecond; -1 when empty or not a date. */
    public static long day(String text, boolean end) {
        try {
            long start = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(text).getTime();
            return end ? start + DAY - 1 : start;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Whether ms lies within the request's getFromdate..getTodate; an empty or unparsable bound is open. */
    public static boolean inRange(long ms, Backend.Request r) {
        long from = day(r.get("getFromdate"), false), to = day(r.get("getTodate"), true);
        return (from < 0 || ms >= from) && (to < 0 || ms <= to);
    }

    /**
     * Credits ("Cr") or debits ("Dr") the wallet by total and records a ledger entry with the given fields,
     * the opening and closing balance. Returns the entry, or null when a debit exceeds the balance.
     */
    public synchronized JSONObject post(JSONObject acct, String transType, double total, JSONObject fields, long time)
            throws JSONException {
        double opening = balance(acct);
        double closing = transType.equals("Cr") ? opening + total : opening - total;
        if (closing < 0) return null;
        acct.put("Balance", money(closing));
        long id = nextId();
        JSONObject e = new JSONObject(fields.toString());
        e.put("AutoNo", String.valueOf(id)).put("CrDrId", String.valueOf(id)).put("User", acct.getString("MobileNo"))
                .put("UserName", acct.optString("UserName")).put("TransType", transType).put("CreditType", transType)
                .put("Total_Amount", money(total)).put("Opening_Balance", money(opening))
                .put("Closing_Balance", money(closing)).put("CurrentBalance", money(closing)).put("Time", time)
                .put("CreatedDate", date(time));
        if (!e.has("Amount")) e.put("Amount", money(total));
        for (String k : new String[]{"Surcharge", "Surcharge_Amount", "Commission", "Commission_Amount"}) {
            if (!e.has(k)) e.put(k, "0.00");
        }
        for (String k : new String[]{"PaymentMode", "PaymentType", "Type", "Remark", "RechargeId", "PaidTo"}) {
            if (!e.has(k)) e.put(k, "");
        }
        ledger.add(e);
        return e;
    }

    /** The operator's rate entry of the data file ("operators"), or null. */
    public JSONObject operator(String service) throws JSONException {
        JSONArray ops = data.getJSONArray("operators");
        for (int i = 0; i < ops.length(); i++) {
            if (ops.getJSONObject(i).getString("Service").equalsIgnoreCase(service)) return ops.getJSONObject(i);
        }
        return null;
    }

    /**
     * A recharge or bill payment: debits the amount less the operator's commission (or plus its surcharge) and
     * records the transaction. Returns the transaction, or null when the balance is short.
     */
    public synchronized JSONObject recharge(JSONObject acct, String type, String service, String number, double amount,
                                            long time) throws JSONException {
        JSONObject op = operator(service);
        double comm = op == null ? 0 : op.optDouble("Commission", 0);
        double sur = op == null ? 0 : op.optDouble("Surcharge", 0);
        boolean flat = op != null && op.optString("Flat").equalsIgnoreCase("True");
        double commValue = flat ? comm : amount * comm / 100, surValue = flat ? sur : amount * sur / 100;
        double effective = amount - commValue + surValue;
        if (effective > balance(acct)) return null;
        long id = nextId();
        JSONObject entry = new JSONObject().put("PaymentMode", "Recharge").put("PaymentType", type).put("Type", type)
                .put("Amount", money(amount)).put("Commission", money(comm)).put("Commission_Amount", money(commValue))
                .put("Surcharge", money(sur)).put("Surcharge_Amount", money(surValue)).put("RechargeId", String.valueOf(id))
                .put("Remark", service + " " + number);
        JSONObject e = post(acct, "Dr", effective, entry, time);
        JSONObject t = new JSONObject().put("Id", String.valueOf(id)).put("User", acct.getString("MobileNo"))
                .put("ServiceName", service).put("ServiceType", type).put("MobileNo", number).put("Status", "SUCCESS")
                .put("Amount", money(amount)).put("TransactionId", "TXN" + id)
                .put("OpeningBal", e.getString("Opening_Balance")).put("ClosingBal", e.getString("Closing_Balance"))
                .put("Commission", money(comm)).put("Surcharge", money(sur)).put("Commission_Value", money(commValue))
                .put("Surcharge_Value", money(surValue)).put("Comm_Sur_Type", flat ? "Flat" : "Percent")
                .put("Effective_Amount", money(effective)).put("Time", time).put("RechargeDate", date(time));
        txns.add(t);
        return t;
    }

    /** Records of a list that belong to the account, newest first. */
    public synchronized List<JSONObject> of(List<JSONObject> list, JSONObject acct) {
        List<JSONObject> mine = new ArrayList<>();
        String mobile = acct.optString("MobileNo");
        for (JSONObject o : list) {
            if (mobile.equals(o.optString("User"))) mine.add(0, o);
        }
        return mine;
    }

    /** A copy of the record without the backend's own keys (User, Time, Password, AuthKey). */
    public static JSONObject shown(JSONObject o) throws JSONException {
        JSONObject copy = new JSONObject(o.toString());
        copy.remove("User");
        copy.remove("Time");
        copy.remove("Password");
        copy.remove("AuthKey");
        return copy;
    }

    public static String status(boolean ok, String message) throws JSONException {
        return new JSONObject().put("Status", ok ? "True" : "False").put("Message", message).toString();
    }
}
