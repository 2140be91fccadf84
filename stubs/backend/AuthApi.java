/* Backend replacement (see Backend.java): the endpoints of the app's sign-in and account screens. */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

class AuthApi {

    private static final Random RANDOM = new Random();

    static void register(Backend b) {
        Store s = b.store;
        // "False": the number is registered (go to the password login), "True": it is free (go to registration)
        b.route("Check_MobileNo", r -> s.account(r.get("MobileNo")) != null
                ? Store.status(false, "Mobile number is registered. Please login.")
                : Store.status(true, "Mobile number is not registered. Please register."));

        // password login; from a device other than the bound one it sends an OTP first
        b.route("Authenticate", r -> {
            synchronized (s) {
                JSONObject a = s.account(r.get("MobileNo"));
                if (a == null || !a.getString("Password").equals(r.get("Password"))) {
                    return Store.status(false, "Invalid Mobile Number or Password.");
                }
                if (!a.optString("AuthKey").equals(r.get("AuthKey"))) return sendOtp(s, a, "SetOtp");
                return reply("True", "Login Successful.", data(a, false));
            }
        });
        // the OTP of a new device: the right one binds the device to the account
        b.route("VerifyOTP", r -> {
            synchronized (s) {
                JSONObject a = s.account(r.get("MobileNo"));
                if (a == null || !a.getString("Password").equals(r.get("Password"))) {
                    return Store.status(false, "Invalid Mobile Number or Password.");
                }
                return bind(a, r, false);
            }
        });
        // OTP login (LoginWithOtpActivity): the password is not asked, the OTP proves the number
        b.route("Verify_Mobile_OTP", r -> {
            synchronized (s) {
                JSONObject a = s.account(r.get("MobileNo"));
                return a == null ? Store.status(false, "Mobile number is not registered.") : bind(a, r, true);
            }
        });

        b.route("Registration", r -> registration(s, r, ""));
        b.route("RegistrationBy_Referral", r -> registration(s, r, r.get("referral_code")));
        // the registration's OTP: the right one opens the account, bound to the device that verified it
        b.route("Verify_Reg_OTP", r -> {
            synchronized (s) {
                JSONObject p = pending(s, r.get("MobileNo"));
                if (p == null || !p.getString("Password").equals(r.get("Password"))) {
                    return Store.status(false, "No registration is waiting for this mobile number.");
                }
                if (!p.getString("OTP").equals(r.get("OTP"))) return Store.status(false, "Invalid OTP.");
                s.list("registrations").remove(p);
                p.remove("OTP");
                p.put("AuthKey", r.get("AuthKey"));
                JSONObject a = open(s, p);
                return reply("True", "Registration Successful. Your referral code is " + a.getString("Referral_Code") + ".",
                        data(a, false));
            }
        });

        b.route("Forgot_Password", r -> {
            JSONObject a = s.account(r.get("MobileNo"));
            if (a == null) return Store.status(false, "Mobile number is not registered.");
            s.sms(a.getString("MobileNo"), "Your password is " + a.getString("Password") + ".");
            return Store.status(true, "Your password has been sent to your registered mobile number.");
        });
        b.route("ChangePassword", r -> {
            synchronized (s) {
                JSONObject a = s.auth(r);
                if (a == null) return Store.status(false, "Invalid Old Password.");
                if (r.get("NewPassword").isEmpty()) return Store.status(false, "Invalid New Password.");
                a.put("Password", r.get("NewPassword"));
                return new JSONObject().put("Status", "Success").put("Message", "Password changed successfully.").toString();
            }
        });

        b.route("User_Profile", r -> {
            JSONObject a = s.auth(r);
            if (a == null) return Store.status(false, "Invalid User Credentials.");
            JSONObject p = new JSONObject();
            for (String k : new String[]{"Id", "UserName", "MobileNo", "Email", "Referral_By", "CompanyName", "AddharNo",
                    "PANNo", "GSTNo"}) {
                p.put(k, a.optString(k));
            }
            return p.toString();
        });
        // city and address come as "NA" from the profile screen, which has no such fields: they are kept
        b.route("Update_User_Profile", r -> {
            synchronized (s) {
                JSONObject a = s.auth(r);
                if (a == null) return Store.status(false, "Invalid User Credentials.");
                a.put("Email", r.get("email")).put("CompanyName", r.get("companyname")).put("AddharNo", r.get("aadharno"))
                        .put("PANNo", r.get("panno")).put("GSTNo", r.get("gstno")).put("State", r.get("state"));
                return Store.status(true, "Profile updated successfully.");
            }
        });
        // a bare array, read with HttpURLConnection
        b.route("State_List", r -> {
            JSONArray states = s.data.getJSONArray("states"), out = new JSONArray();
            for (int i = 0; i < states.length(); i++) out.put(new JSONObject().put("State", states.getString(i)));
            return out.toString();
        });
        b.route("Update_FcmKey", r -> {
            synchronized (s) {
                JSONObject a = s.auth(r);
                if (a == null) return new JSONObject().put("status", "False").toString();
                a.put("Fcm_Key", r.get("Fcm_Key"));
                return new JSONObject().put("status", "True").toString();
            }
        });
        b.route("Get_Referral_List", r -> {
            JSONObject a = s.auth(r);
            if (a == null) return Store.status(false, "Invalid User Credentials.");
            JSONArray out = new JSONArray();
            synchronized (s) {
                for (JSONObject o : s.accounts.values()) {
                    if (o.optString("Referral_By").equals(a.getString("Referral_Code"))) {
                        out.put(new JSONObject().put("UserName", o.getString("UserName"))
                                .put("MobileNo", o.getString("MobileNo")).put("UserId", o.getString("Id")));
                    }
                }
            }
            return out.toString();
        });
        // the push service's register call (http://push.example/register?...): keeps the device's push id
        b.routePrefix("/register", r -> {
            if (!r.path.equals("/register")) return null;
            if (r.get("regId").isEmpty()) return new JSONObject().put("status", "false").toString();
            synchronized (s) {
                s.list("push").add(new JSONObject().put("User", r.get("mobile_number")).put("user_name", r.get("user_name"))
                        .put("email_id", r.get("email_id")).put("client_name", r.get("client_name"))
                        .put("regId", r.get("regId")));
            }
            return new JSONObject().put("status", "true").toString();
        });
    }

    /**
     * Registration (RegisterActivity, user_subtype "user"): a new number waits for the OTP sent to it. Guest sign-up
     * (LoginWithOtpActivity, "guest"): a new number is opened at once and gets its Pin back; a registered number
     * gets an OTP to sign in with (Verify_Mobile_OTP).
     */
    private static String registration(Store s, Backend.Request r, String referral) throws JSONException {
        synchronized (s) {
            String mobile = r.get("MobileNo");
            boolean guest = r.get("user_subtype").equalsIgnoreCase("guest");
            JSONObject existing = s.account(mobile);
            if (existing != null) {
                return guest ? sendOtp(s, existing, "SetOtp") : Store.status(false, "Mobile number is already registered.");
            }
            if (mobile.length() != 10 || r.get("Password").isEmpty() || r.get("username").isEmpty()) {
                return Store.status(false, "Invalid Registration Details.");
            }
            JSONObject referrer = referral.isEmpty() ? null : referrer(s, referral);
            if (!referral.isEmpty() && referrer == null) return Store.status(false, "Invalid Referral Code.");
            JSONObject a = new JSONObject().put("MobileNo", mobile).put("Password", r.get("Password"))
                    .put("AuthKey", r.get("authkey")).put("UserName", r.get("username"))
                    .put("CompanyName", r.get("companyname")).put("UserType", "Retailer")
                    .put("User_SubType", r.get("user_subtype")).put("Email", r.get("email")).put("City", r.get("city"))
                    .put("Address", r.get("address")).put("State", r.get("state")).put("AddharNo", r.get("aadharno"))
                    .put("PANNo", r.get("panno")).put("GSTNo", r.get("gstno")).put("Referral_By", referrer == null ? "" : referrer.getString("Referral_Code"))
                    .put("Balance", "0.00");
            if (guest) {
                a = open(s, a);
                return reply("True", "Registration Successful.", data(a, true));
            }
            JSONObject old = pending(s, mobile);
            if (old != null) s.list("registrations").remove(old);
            s.list("registrations").add(a);
            return sendOtp(s, a, "SetOtp");
        }
    }

    /** Adds the account with an id and its own referral code. */
    private static JSONObject open(Store s, JSONObject a) throws JSONException {
        String id = String.valueOf(s.nextId());
        a.put("Id", id).put("Referral_Code", "REF" + id);
        s.accounts.put(a.getString("MobileNo"), a);
        return a;
    }

    private static String sendOtp(Store s, JSONObject a, String status) throws JSONException {
        String otp = String.valueOf(100000 + RANDOM.nextInt(900000));
        a.put("OTP", otp);
        s.sms(a.getString("MobileNo"), "Your OTP is " + otp + ".");
        return reply(status, "OTP sent to your mobile number.", null);
    }

    /** Checks the request's OTP against the one sent to the account and binds the device that brought it. */
    private static String bind(JSONObject a, Backend.Request r, boolean pin) throws JSONException {
        if (a.optString("OTP").isEmpty() || !a.getString("OTP").equals(r.get("OTP"))) {
            return Store.status(false, "Invalid OTP.");
        }
        a.remove("OTP");
        a.put("AuthKey", r.get("AuthKey"));
        return reply("True", "Login Successful.", data(a, pin));
    }

    private static JSONObject data(JSONObject a, boolean pin) throws JSONException {
        // the OTP-only screen (pin) keeps UserName as its login, so it gets the login name: the mobile
        JSONObject d = new JSONObject().put("UserName", a.getString(pin ? "MobileNo" : "UserName"))
                .put("CompanyName", a.optString("CompanyName")).put("UserType", a.optString("UserType"));
        return pin ? d.put("Pin", a.getString("Password")) : d;
    }

    private static String reply(String status, String message, JSONObject data) throws JSONException {
        JSONObject o = new JSONObject().put("Status", status).put("Message", message);
        return (data == null ? o : o.put("Data", data)).toString();
    }

    private static JSONObject pending(Store s, String mobile) {
        for (JSONObject p : s.list("registrations")) {
            if (p.optString("MobileNo").equals(mobile)) return p;
        }
        return null;
    }

    private static JSONObject referrer(Store s, String code) {
        for (JSONObject a : s.accounts.values()) {
            if (a.optString("Referral_Code").equalsIgnoreCase(code)) return a;
        }
        return null;
    }
}
