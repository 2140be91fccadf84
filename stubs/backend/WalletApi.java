/* Backend replacement (see Backend.java): the endpoints of the app's wallet screens. */
package backend;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Answers each wallet endpoint from the in-memory Store and its data file, with no payment
 * provider or bank behind it: every matching transfer is reported as SUCCESS, order ids are
 * numbered locally from the store's counter, and the UPI payment texts and QR images are built
 * here from the data file's gateway rows and payee.
 */
class WalletApi {

    static void register(Backend b) {
        Store s = b.store;
        b.route("BalUpdate", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            return new JSONObject().put("Status", "True")
                    .put("Data", new JSONObject().put("Balance", acct.getString("Balance"))).toString();
        });

        // the ways of loading the wallet, as the data file lists them
        b.route("GetPayment_Gateway_List", r -> s.data.getJSONArray("gateways").toString());

        b.route("Get_Parameter_Data", r -> {
            String value = s.data.getJSONObject("parameters").optString(r.get("Parameter_Name"), null);
            if (value == null) return Store.status(false, "Unknown parameter " + r.get("Parameter_Name") + ".");
            return new JSONObject().put("Status", "True").put("Message", value).toString();
        });

        // a load request waits for the admin to verify the payment, which can't be done here: it stays PENDING
        b.route("Load_Balance", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            double amount = amount(r.get("Amount"));
            if (amount <= 0) return Store.status(false, "Invalid Amount.");
            String transId = r.get("TransId");
            if (transId.isEmpty()) return Store.status(false, "Invalid Transaction Id.");
            List<JSONObject> requests = s.list("loadRequests");
            synchronized (s) {
                for (JSONObject o : requests) {
                    if (o.getString("TransId").equalsIgnoreCase(transId)) {
                        return Store.status(false, "Transaction Id " + transId + " is already used.");
                    }
                }
                long now = System.currentTimeMillis();
                requests.add(new JSONObject().put("User", acct.getString("MobileNo")).put("AutoNo", String.valueOf(s.nextId()))
                        .put("PaymentMode", r.get("PaymentMode")).put("CreditType", "Cr").put("PaymentType", r.get("PaymentType"))
                        .put("Amount", Store.money(amount)).put("Status", "PENDING").put("TransId", transId)
                        .put("Time", now).put("CreatedDate", Store.date(now)));
            }
            return Store.status(true, "Load request of Rs " + Store.money(amount) + " submitted (Txn Id " + transId
                    + "). Your wallet will be loaded after the payment is verified.");
        });

        b.route("View_Balance_Load_Request", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            JSONArray out = new JSONArray();
            for (JSONObject o : s.of(s.list("loadRequests"), acct)) {
                if (Store.inRange(o.getLong("Time"), r)) out.put(Store.shown(o));
            }
            return out.toString();
        });

        // status of a load request (by its TransId) or of a wallet transfer (by its CrDrId)
        b.route("Verify_Balance_LoadId", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            String id = r.get("Transaction_Id");
            for (JSONObject o : s.of(s.list("loadRequests"), acct)) {
                if (o.getString("TransId").equals(id)) {
                    return Store.status(true, "Load request " + id + " of Rs " + o.getString("Amount") + " is "
                            + o.getString("Status") + ".");
                }
            }
            for (JSONObject e : s.of(s.ledger, acct)) {
                if (e.getString("CrDrId").equals(id)) {
                    return Store.status(true, "Transfer " + id + " of Rs " + e.getString("Amount") + " to "
                            + e.getString("PaidTo") + " is SUCCESS.");
                }
            }
            return Store.status(false, "No request found with Transaction Id " + id + ".");
        });

        // wallet to wallet: a debit on the sender and a credit on the receiver
        b.route("Peer_To_Peer", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            double amount = amount(r.get("Amount"));
            if (amount <= 0) return Store.status(false, "Invalid Amount.");
            JSONObject to = s.account(r.get("TransferTo"));
            if (to == null) return Store.status(false, "No account is registered with mobile number " + r.get("TransferTo") + ".");
            if (to == acct) return Store.status(false, "You cannot send balance to your own account.");
            long now = System.currentTimeMillis();
            synchronized (s) {
                JSONObject sent = s.post(acct, "Dr", amount, new JSONObject().put("PaymentMode", "P2P").put("PaymentType", "DR")
                        .put("Type", "Wallet").put("PaidTo", to.getString("MobileNo"))
                        .put("Remark", "Sent to " + to.getString("MobileNo")), now);
                if (sent == null) return Store.status(false, "Insufficient Balance. Your balance is Rs " + acct.getString("Balance"));
                s.post(to, "Cr", amount, new JSONObject().put("PaymentMode", "P2P").put("PaymentType", "CR").put("Type", "Wallet")
                        .put("PaidTo", to.getString("MobileNo")).put("Remark", "Received from " + acct.getString("MobileNo")), now);
                return Store.status(true, "Rs " + Store.money(amount) + " sent to " + to.getString("MobileNo")
                        + ". Txn Id " + sent.getString("CrDrId") + ". Balance Rs " + sent.getString("Closing_Balance"));
            }
        });

        b.route("View_Peer_To_Peer_Statement", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            JSONArray out = new JSONArray();
            for (JSONObject e : s.of(s.ledger, acct)) {
                if (e.getString("PaymentMode").equals("P2P") && e.getString("PaymentType").equalsIgnoreCase(r.get("PaymentType"))
                        && Store.inRange(e.getLong("Time"), r)) {
                    out.put(Store.shown(e));
                }
            }
            return out.toString();
        });

        // the text of a UPI QR that pays the amount to the dynamic-QR account, referenced to this retailer
        b.route("Generate_UPI_QrCode", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return status("false", "Invalid User Credentials.");
            double amount = amount(r.get("Amount"));
            if (amount <= 0) return status("false", "Invalid Amount.");
            String ref = acct.getString("MobileNo") + s.nextId();
            return status("true", "upi://pay?pa=" + gateway(s, "UpiWithVPA").getString("Upi_Id") + "&pn="
                    + s.data.getString("payee").replace(" ", "%20") + "&tr=" + ref + "&tn=WalletLoad" + ref
                    + "&am=" + Store.money(amount) + "&cu=INR");
        });

        // the retailer's own UPI ids, whose payments to the direct UPI account load the wallet
        b.route("GetList_Of_YesBankUPI_ID", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            JSONArray out = new JSONArray();
            for (JSONObject o : s.of(s.list("upiIds"), acct)) out.put(Store.shown(o));
            return out.toString();
        });

        b.route("YesBank_Add_UPI_Id", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            String upi = r.get("Bank_Upi_Id");
            if (!upi.matches("[A-Za-z0-9.\\-_]{2,256}@[A-Za-z]{2,64}")) return Store.status(false, "Invalid UPI Id " + upi + ".");
            List<JSONObject> ids = s.list("upiIds");
            synchronized (s) {
                for (JSONObject o : ids) {
                    if (o.getString("UpiId").equalsIgnoreCase(upi)) return Store.status(false, "UPI Id " + upi + " is already added.");
                }
                ids.add(new JSONObject().put("User", acct.getString("MobileNo")).put("Autono", String.valueOf(s.nextId()))
                        .put("UpiId", upi).put("User_Name", acct.getString("UserName")));
            }
            return Store.status(true, "UPI Id " + upi + " added successfully.");
        });

        b.route("YesBank_Delete_UPI_Id", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            synchronized (s) {
                for (JSONObject o : s.of(s.list("upiIds"), acct)) {
                    if (o.getString("Autono").equals(r.get("DataId")) && o.getString("UpiId").equals(r.get("Bank_Upi_Id"))) {
                        s.list("upiIds").remove(o);
                        return Store.status(true, "UPI Id " + o.getString("UpiId") + " deleted successfully.");
                    }
                }
            }
            return Store.status(false, "UPI Id not found.");
        });

        b.route("RazorPayKey", r -> {
            JSONObject acct = s.auth(r);
            if (acct == null) return Store.status(false, "Invalid User Credentials.");
            return s.data.getJSONObject("razorpay").toString();
        });

        // the merchant's order-id API (ASP.NET Web API): a created order's id as a JSON string literal
        b.routePrefix("/api/values", r -> {
            JSONObject keys = s.data.getJSONObject("razorpay");
            if (!keys.getString("key_id").equals(r.get("APIKey")) || !keys.getString("key_secret").equals(r.get("Secret"))) {
                return new JSONObject().put("error", "BAD_REQUEST_ERROR").put("Message", "Authentication failed.").toString();
            }
            long paise;
            try {
                paise = Long.parseLong(r.get("Amount"));
            } catch (NumberFormatException e) {
                paise = 0;
            }
            if (paise < 100) {
                return new JSONObject().put("error", "BAD_REQUEST_ERROR")
                        .put("Message", "The amount must be atleast INR 1.00.").toString();
            }
            String id = "order_RH" + s.nextId();
            s.list("razorpayOrders").add(new JSONObject().put("id", id).put("amount", paise).put("currency", "INR")
                    .put("receipt", r.get("Rid")).put("status", "created"));
            return JSONObject.quote(id);
        });

        // the QR images the gateway rows name (Url /Files/<name>): the UPI payment text of the row, as a PNG
        b.routePrefix("/Admin/Files/", r -> {
            String name = r.path.substring("/Admin/Files/".length());
            JSONArray rows = s.data.getJSONArray("gateways");
            for (int i = 0; i < rows.length(); i++) {
                JSONObject g = rows.getJSONObject(i);
                if (g.getString("Url").endsWith("/" + name)) {
                    return qrPng("upi://pay?pa=" + g.getString("Upi_Id") + "&pn=" + s.data.getString("payee").replace(" ", "%20")
                            + "&cu=INR");
                }
            }
            return null;
        });
    }

    private static double amount(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static String status(String status, String message) throws org.json.JSONException {
        return new JSONObject().put("Status", status).put("Message", message).toString();
    }

    private static JSONObject gateway(Store s, String mode) throws org.json.JSONException {
        JSONArray rows = s.data.getJSONArray("gateways");
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).getString("PaymentMode").equalsIgnoreCase(mode)) return rows.getJSONObject(i);
        }
        throw new org.json.JSONException("no gateway " + mode);
    }

    /** The text as a QR code PNG, 6 pixels a module. */
    static byte[] qrPng(String text) throws Exception {
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 0, 0);
        int scale = 6, size = m.getWidth() * scale;
        return Backend.png(size, size, (x, y) -> m.get(x / scale, y / scale) ? 0 : 0xffffff);
    }
}
