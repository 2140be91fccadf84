/*
 * Holds app-wide static state and helpers for the point-of-sale client: server URL templates,
 * preference key names, system parameter names, a shared progress dialog and a few stateless
 * utilities. The class sends no requests and fills in no templates; callers replace the
 * angle-bracket tokens and make the calls. showProgressDialog and hideProgressDialog share the
 * static dialog field, so each show should be paired with a hide. A second show before a hide
 * replaces the stored reference, and hideProgressDialog then cannot reach the earlier dialog. The
 * date, network, device-id, amount and join helpers keep no state between calls.
 */
package com.mobile.pos.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mobile.pos.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Every member is static and the class keeps no instance state, so values assigned to its mutable
 * fields are seen by all code in the process.
 */
public class Apputils {

    /**
     * A boxed Boolean that starts false; nothing in this class changes it, so any login tracking
     * depends on callers assigning it.
     */
    public static Boolean LOGINSTATUS = false;


    public static final String SERVER_URL = "http://push.alerts.example";
    public static final String IMAGE_URL = "http://admin.rechargehub.example";
    /**
     * Built once at class load by appending "/Admin" to IMAGE_URL, so it always follows that
     * constant.
     */
    public static final String IMAGE_PATH = IMAGE_URL+"/Admin";

    /**
     * Set by showProgressDialog and reset to null by hideProgressDialog; null means this class
     * holds no dialog it can dismiss.
     */
    public static Dialog dialog;
    /**
     * Only textViewProgress is assigned here, from the dialog layout; textViewTitle is never
     * assigned in this class.
     */
    public static TextView textViewProgress, textViewTitle;
    /**
     * Looked up from the dialog layout in showProgressDialog but not otherwise used in this class.
     */
    public static ProgressBar progressBar;
    public static String Service_NUMBER = "";

    final public static String CLIENT_NAME = "democlient";
    /**
     * A shared, unsynchronized ArrayList that starts empty, so callers on different threads must
     * coordinate their access to it.
     */
    public static ArrayList<String> sliderlist = new ArrayList<String>();
    /**
     * Unlike the preference key constants below, this field is not final and can be reassigned by
     * any caller.
     */
    public  static String USER_NUMBER = "user_number";

    // Placeholders in angle brackets (e.g. <mob>, <pass>) are replaced by the callers before the request is sent
    public static String CheckMobile_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Check_MobileNo?MobileNo=<mob>";
    /**
     * Takes no query tokens, so it can be requested exactly as written, like Helpline_Url and
     * StateList_Url.
     */
    public static String Banner_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/GetBanner_List";
    /**
     * Most templates below share the <mob>, <pass> and <imei> tokens, and each occurrence must be
     * replaced before sending or the literal token reaches the server.
     */
    public static String Login_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Authenticate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&source=GPRSAPP";
    public static String Balance_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/BalUpdate?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String Helpline_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/HelpLine_Number";
    public static String News_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/getNews?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String OpCommission_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Commission_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<usr>";
    /**
     * The record count of 25 is fixed in the template itself rather than supplied as a token.
     */
    public static String LastTrans_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Last5?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&recordcnt=25";
    /**
     * Uses the same endpoint as SearchMobile_Url below; this one leaves searchMobileNo empty and
     * fills the date range, while that one fills the number and leaves both dates empty.
     */
    public static String LastTransDate_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=&getFromdate=<stdt>&getTodate=<eddt>";
    public static String SearchMobile_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/getRechargesBySearch?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&searchMobileNo=<smob>&getFromdate=&getTodate=";
    public static String OTP_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/VerifyOTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    public static String OTP_MObile_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Verify_Mobile_OTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    public static String OTP_MObileREG_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Verify_Reg_OTP?MobileNo=<mob>&Password=<pass>&OTP=<otp>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Uses lower-case parameter names plus <source> and <authkey> tokens, so substitution code
     * written for <imei> and a fixed Source value does not fit this template.
     */
    public static String REGISTRATION_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Registration?username=<usrnm>&MobileNo=<mob>&Password=<pass>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>&source=<source>&user_subtype=<user_subtype>&authkey=<authkey>";
    public static String MyComplainList_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/View_Complain?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String Complain_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Register_Complain?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&RechargeId=<RechargeId>&Remark=<Remark>";
    public static String SENDBALANCELIST_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/View_Peer_To_Peer_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&PaymentType=<PaymentType>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String Shopping_Item_List_Url = "http://admin.rechargehub.example/Admin/Services/shopping.asmx/Shopping_Item_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String Order_List_Url = "http://admin.rechargehub.example/Admin/Services/shopping.asmx/Order_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    /**
     * Free-text values such as <Address>, <Remark> and <Customer_Name> go straight into the query
     * string, so spaces, & or = in them would split or corrupt the parameters unless URL-encoded
     * first.
     */
    public static String DoShopping_Url = "http://admin.rechargehub.example/Admin/Services/shopping.asmx/DoShopping?MobileNo=<mob>&Password=<pass>&ItemId=<ItemId>&Qty=<Qty>&Remark=<Remark>&Customer_MobileNo=<Customer_MobileNo>&Address=<Address>&Customer_Name=<Customer_Name>&PinCode=<PinCode>&AuthKey=<imei>&Source=GPRSAPP";
    public static String RazorPayKey_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/RazorPayKey?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Points at a different host and port from the other templates and takes its own token set:
     * <Amount>, <Rid>, <Secret> and <APIKey>.
     */
    public static String RazorPayKey_ORDERID_Url = "http://203.0.113.50:809/api/values?Amount=<Amount>&Rid=<Rid>&Secret=<Secret>&APIKey=<APIKey>";


    public static String ChangePasseord_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/ChangePassword?MobileNo=<mob>&Password=<pass>&NewPassword=<NewPassword>&source=GPRSAPP&authkey=<authkey>";

    /**
     * Identical to Daily_Statement_Url further down; editing one does not change the other.
     */
    public static String STATEMENT_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Daily_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String STATEMENT_Url2 = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/View_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Child_UserName=<usrnm>&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String LOADBALANCELIST_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/View_Balance_Load_Request?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usrtyp>&getFromdate=<stdt>&getTodate=<eddt>";
    /**
     * TransId is fixed to NA in the template; <rtyp>, <opt>, <amt>, <rmob> and <cir> are the
     * tokens to fill.
     */
    public static String RECHARGE_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/MakeRecharge?MobileNo=<mob>&Password=<pass>&RechargeType=<rtyp>&ServiceName=<opt>&Amount=<amt>&RechargeNumber=<rmob>&TransId=NA&Circle=<cir>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Ends with a bare "?" and no parameters, so the request is made with an empty query.
     */
    public static String GATEWAYLIST_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/GetPayment_Gateway_List?";
    /**
     * The trailing slash lets a file name be appended directly; IMAGEDOWNLOAD_Url1 below has none,
     * so anything appended to it must start with "/".
     */
    public static String IMAGEDOWNLOAD_Url = "http://admin.rechargehub.example/Admin/Files/";
    public static String IMAGEDOWNLOAD_Url1 = "http://admin.rechargehub.example/Admin";

    /**
     * Mode is fixed to LOAD; <pmd>, <ptyp>, <txid> and <amt> carry the payment details.
     */
    public static String LOADBALANCE_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Load_Balance?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&PaymentMode=<pmd>&PaymentType=<ptyp>&TransId=<txid>&Amount=<amt>&Mode=LOAD";
    public static String OPERATORCOMMISSION_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Service_Wise_Earnings?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String MYCOMMISSION_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/MyCommission_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<User>";
    public static String MYCOMMISSIONNwq_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/MyCommission_TypeWise_Details?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&User=<User>";
    public static String TopupBalance_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/View_CrDrDetail?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TypeName=<usr>&getFromdate=<stdt>&getTodate=<eddt>";
    public static String Daily_Statement_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Daily_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&getFromdate=<stdt>&getTodate=<eddt>";
    public static String Check_Status_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Verify_Balance_LoadId?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Transaction_Id=<Transaction_Id>";
    public static String Send_Money_url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Peer_To_Peer?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TransId=<TransId>&Amount=<Amount>&TransferTo=<TransferTo>&Mode=load";
    /**
     * Takes the same tokens as Send_Money_url and differs only in the endpoint name.
     */
    public static String Send_Money_url2 = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Peer_To_Peer_Statement?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&TransId=<TransId>&Amount=<Amount>&TransferTo=<TransferTo>&Mode=load";
    public static String Generate_qr = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Generate_UPI_QrCode?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Amount=<Amount>";
    public static String GetUrl_url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/GetList_Of_YesBankUPI_ID?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String AddUPIUrl_url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/YesBank_Add_UPI_Id?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Bank_Upi_Id=<Bank_Upi_Id>";
    public static String DeleteUPIUrl_url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/YesBank_Delete_UPI_Id?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Bank_Upi_Id=<Bank_Upi_Id>&DataId=<DataId>";
    public static String Forgot_url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Forgot_Password?MobileNo=<mob>&Source=GPRSAPP";
    public static String GetParameterData_url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Get_Parameter_Data?Parameter_Name=<Parameter_Name>";
    public static String GetSlabCommision_url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/GetSlabWise_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String FcmUpdateUrl = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Update_FcmKey?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP&Fcm_Key=<Fcm_Key>";
    public static String ServiceListUrl = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/GetService_List?Service_Type=<Service_Type>&SubType=<SubType>";
    public static String Generate_refferal_code = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Generate_Referral_Code?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Takes the same fields as REGISTRATION_Url plus a <referral_code> token.
     */
    public static String REGISTRATIONBy_Referral = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/RegistrationBy_Referral?username=<usrnm>&MobileNo=<mob>&Password=<pass>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>&source=<source>&user_subtype=<user_subtype>&referral_code=<referral_code>&authkey=<authkey>";

    public static String StateList_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/State_List";
    /**
     * Uses a different host from the other account templates, so changing the main server host
     * does not move this one.
     */
    public static String UPDATEPROFILE_Url = "http://profiles.walletsite.example/Admin/Services/Recharge.asmx/Update_User_Profile?MobileNo=<mob>&Password=<pass>&AuthKey=<authkey>&source=<source>&city=<cty>&email=<eml>&address=<adr>&companyname=<comnm>&aadharno=<adhr>&panno=<pan>&gstno=<gst>&state=<stt>";
    /**
     * Key names for stored values; changing any of them leaves data saved under the old name
     * unread by code that looks up the new one.
     */
    public static final String USER_NAME_PREFERENCE = "usernamepref";
    public static final String PASSWORD_PREFERENCE = "passwordpref";
    public static final String IMEI_PREFERENCE = "imeipref";
    public static final String OTP_PREFERENCE = "otppref";
    public static final String USRTYPE_PREFERENCE = "usrtyppref";
    public static final String USRNAME_PREFERENCE = "usrnmpref";
    public static final String USRNAMETYPE_PREFERENCE = "usrnametyppref";

    public static String USer_Info_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/User_Profile?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    public static String RefferalTrans_Url = "http://admin.rechargehub.example/Admin/Services/Recharge.asmx/Get_Referral_List?MobileNo=<mob>&Password=<pass>&AuthKey=<imei>&Source=GPRSAPP";
    /**
     * Uses a different service path and takes no MobileNo, Password or AuthKey tokens; its caller
     * supplies <Security_Key> along with the bill fields.
     */
    public static String BillFetchUrl = "http://admin.rechargehub.example/Admin/Services/EzyPay_BillService.asmx/BillFetch?Service=<Service>&CustomerName=<CustomerName>&BillNo=<BillNo>&Extra_Parameter=<Extra_Parameter>&Security_Key=<Security_Key>";
    public static String Security_Key = "YOUR_SECURITY_KEY";
    public static final String NEWS_MSG = "Welcome To  POS         Welcome To POS         Welcome To POS";

    /**
     * The plan templates nest their whole query inside one Url parameter, with %7C (an encoded
     * "|") separating the inner pairs, and they use <mobi> and <optr> rather than <mob>.
     */
    public static final String OPERATOR_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/OPERATOR_INFO?Url=apikey=YOUR_API_KEY%7Ctel=<mobi>";
    public static final String ROFFER_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String DTH_PLANSIMPLE_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/DTH?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String DTH_PLANCHANNEL_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/DTHPLANS?Url=apikey=YOUR_API_KEY%7Coperator=<optr>";
    public static final String DTH_INFO_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/DTH_CUSTOMER_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";

    public static final String INSURANCE_INFO_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/LIC_Plan?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    public static final String ELECTRICITY_INFO_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/ELECTRICITY_INFO?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
    /**
     * Its circle token is <cirl>, and the inner key is spelled cricle as it stands, so callers
     * must match both spellings exactly.
     */
    public static final String SIMPLE_PLAN_URL = "http://plans.planapi.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";

    public static final String SYSTEM_PARAMETER_Slab_Wise_Active = "Slab_Wise_Active";
    public static final String SYSTEM_PARAMETER_RazorPay_Active = "RazorPay_Active";

    /**
     * These two external HTTPS templates use their own tokens, <mobno>, <opr> and <cir>, which
     * differ from those in the templates above.
     */
    public static final String Operator_Api = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
    public static final String Plan_Api = "https://www.freecharge.in/rds/plans/<opr>/<cir>/Mobile/<mobno>";

    public static final String LINK = "link";

    /**
     * Each call builds a fresh Dialog from view_dialog, sets the message and shows it; it must run
     * on the UI thread, and Android rejects showing a dialog for a finishing activity. Outside
     * touches do not close it, but Dialog stays cancelable by the back key by default. The layout
     * must contain textViewProgress, or setText throws a NullPointerException.
     */
    public static void showProgressDialog(String message, Activity activity) {
        // Overwrites any previous reference, so an earlier dialog still on screen can no longer be
        // dismissed through hideProgressDialog.
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.view_dialog);
        dialog.setCanceledOnTouchOutside(false);

        textViewProgress = (TextView) dialog.findViewById(R.id.textViewProgress);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
        textViewProgress.setText(message);
        // A transparent window background leaves only the layout content visible instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(activity.getResources().getDrawable(android.R.color.transparent));
        dialog.show();
    }

    /**
     * Safe to call repeatedly: the null check and the reset mean a second call does nothing.
     */
    public static void hideProgressDialog() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    /**
     * Formats the current moment in the device's default time zone as a four-digit year, month and
     * day followed by a 24-hour time with seconds; the empty initial value is always overwritten.
     */
    public static String getCurrentDate() {
        String myDateString = "";

        Calendar cal = Calendar.getInstance();
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe, so
        // this method shares none between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        myDateString = sdf.format(cal.getTime());

        return myDateString;

    }

    /**
     * Returns false when there is no active network and true only when the active one reports
     * itself connected; this does not prove that any server above can be reached.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns a fixed string that is set here and not read from the build, so it must be changed
     * by hand when the version changes.
     */
    public static String getAppVersion1() {
        return "1.3";
    }

    /**
     * The suppression only silences the lint check; on the older branch getDeviceId still needs
     * the phone-state permission at run time and throws SecurityException without it.
     */
    @SuppressLint("MissingPermission")
    public static String getiIMEI(Context context) {
        // API 29 and above take this branch and return ANDROID_ID; API 28 and below fall through
        // to the telephony id.
        if (Build.VERSION.SDK_INT > 28) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        final TelephonyManager telephonyManager = (TelephonyManager) context.
                getSystemService(Context.TELEPHONY_SERVICE);
        // String.valueOf turns a null device id into the four-character text "null" instead of
        // returning null.
        return String.valueOf(telephonyManager.getDeviceId());
    }


    /**
     * Parses the trimmed text and compares it with zero, so "0", " 0.00 " and "-0" (since -0.0 ==
     * 0) give true and "12.5" gives false. Text that does not parse falls back to a substring
     * test, so "Rs 0.00" gives true and "abc" gives false. A null argument throws
     * NullPointerException at trim, which the catch, being limited to NumberFormatException, does
     * not handle.
     */
    public static boolean isZeroAmount(String s) {
        try {
            return Double.parseDouble(s.trim()) == 0;
        } catch (NumberFormatException e) {
            return s.contains("0.00");
        }
    }

    /**
     * Joins the non-null, non-empty entries with commas and skips the rest, so {"a", null, "",
     * "b"} gives "a,b" and {null, ""} gives "". Whitespace-only entries such as " " count as text
     * and are kept, and a null array throws NullPointerException at strings.length.
     */
    public static String arrayToString(String[] strings) {
        StringBuilder string = new StringBuilder();
        for (int i = 0; i < strings.length; i++) {
            // The separator depends on whether anything has been appended yet, not on the index,
            // so skipped leading entries never produce a leading comma: {"", "x"} gives "x".
            if (string.length() == 0) {
                if (strings[i] != null && !strings[i].equals("")) {
                    string.append(strings[i]);
                }

            } else {
                if (strings[i] != null && !strings[i].equals("")) {
                    string.append("," + strings[i]);
                }
            }
        }
        return string.toString();
    }
}
