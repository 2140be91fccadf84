/*
 * Runs a recharge screen for a short operator list. It fills operator and circle spinners and
 * looks up the operator and circle of a ten-digit number over HTTP. Two plan lookups each write a
 * chosen amount into the amount field, and the recharge is sent through a URL template once stored
 * login data exists. Each network call runs on a plain background Thread whose Handler is built on
 * the UI thread, so results come back there to open dialogs and move spinners. Commission offers
 * are fetched on every resume into one shared list, which both the horizontal strip and the
 * full-screen grid read by position. Several lookup arrays are read by spinner position, so they
 * must stay in step with the labels their spinner shows.
 */
package com.mobile.pos.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.devsmart.android.ui.HorizontalListView;
import com.irozon.alertview.AlertActionStyle;
import com.irozon.alertview.AlertStyle;
import com.irozon.alertview.AlertView;
import com.irozon.alertview.interfaces.AlertActionListener;
import com.irozon.alertview.objects.AlertAction;
import com.mobile.pos.R;
import com.mobile.pos.activity.HomeActivity;
import com.mobile.pos.activity.InputFilterMinMaxLength;
import com.mobile.pos.activity.LoginCheckActivity;
import com.mobile.pos.adapter.CustomAdapter;
import com.mobile.pos.api.CustomHttpClient;
import com.mobile.pos.model.ContactBean;
import com.mobile.pos.model.ModelClassRoffer;
import com.mobile.pos.model.ModelOptCommission;
import com.mobile.pos.model.ModelPlanMain;
import com.mobile.pos.model.ModelPlanSub;
import com.mobile.pos.util.Apputils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all screen state in fields so that anonymous listeners, inner adapters and background
 * threads created by its methods can reach the same views, lists and lookup arrays.
 */
public class STVFragment extends Fragment {

    /**
     * Set once in onCreateView; every findViewById in this class goes through it, so initComponent
     * and methodStv must only run after inflation.
     */
    View rootView;
    private String TAG = "STVFragment";
    /**
     * Rebuilt from the contacts provider each time the contact picker opens; it is sorted by name
     * but the picker's click handler reads the tapped row text, not this list.
     */
    private List<ContactBean> listc = new ArrayList<ContactBean>();
    /**
     * Display strings of the form "name\nnumber" that back the picker list; the click handler
     * depends on that newline to split off the number.
     */
    private List<String> nameListc = new ArrayList<String>();
    /**
     * Recreated for every picker dialog; the dialog's search box filters it through getFilter on
     * each keystroke.
     */
    ArrayAdapter<String> adapterc;
    /**
     * Keeps the text from the newline onward of the last picked row, newline included, and is what
     * FetchFromContact returns.
     */
    String cnumberc = "";
    /**
     * Scratch value that holds the cleaned digits of a picked number; it is reset to "" after they
     * are written into the mobile field.
     */
    String fetchednumberc = "";
    /**
     * Taken from HomeActivity.contMain in onCreateView and used as the Context for every dialog,
     * adapter, toast, preference read and content query in this class.
     */
    private Context contfrggrech;
    /**
     * Shared by the horizontal strip adapter and the grid dialog adapter, so a tapped position in
     * either view indexes the same ModelOptCommission entry.
     */
    private List<ModelOptCommission> commofferlist = new ArrayList<ModelOptCommission>();
    private ImageView imgopencomm;
    private HorizontalListView hlistviewcommission;
    /**
     * Gate for the commission tap handlers: they only move the operator spinner while this equals
     * "stv", ignoring case.
     */
    private String rechscreenname = "stv";
    /**
     * Assigned in methodStv, which runs after initComponent; the listeners set up in initComponent
     * only read it when tapped, by which time it is set.
     */
    private Spinner spinstv;

    public STVFragment() {
    }


    /**
     * Puts param1 into the argument bundle under the key "msg" before the fragment is handed out.
     */
    public static STVFragment newInstance(String param1) {
        STVFragment fragment = new STVFragment();
        Bundle args = new Bundle();
        args.putString("msg", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_stv, container, false);
        // Must be assigned before initComponent and methodStv, because both pass this Context to
        // dialogs and adapters as soon as they are called or tapped.
        contfrggrech = HomeActivity.contMain;
        // Runs before methodStv, so spinstv is still null here; that works only because the
        // commission listeners dereference it on tap, not at setup.
        initComponent();
        methodStv();
        return rootView;
    }

    /**
     * Wires the two commission views: a button that opens a full-screen grid of offers and the
     * inline horizontal strip. A tap in either view selects the operator whose label matches the
     * tapped offer's service.
     */
    private void initComponent() {
        imgopencomm = rootView.findViewById(R.id.imgopencomm);
        imgopencomm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Built fresh on every tap with no title and full-screen size, and not
                // cancellable, so only the down arrow or a matching item tap closes it.
                final Dialog dialog = new Dialog(contfrggrech);
                Window dailogWindow = dialog.getWindow();
                dailogWindow.requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.comoplist);
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                dialog.setCancelable(false);
                ImageView imDown = (ImageView) dialog.findViewById(R.id.imgcommdown);
                GridView gridView = (GridView) dialog.findViewById(R.id.gridView1);
                // Gets the same commofferlist object as the strip, so the grid shows whatever the
                // last DownloadComm pass left in it.
                Commissionadapter adap = new Commissionadapter(contfrggrech, commofferlist);
                gridView.setAdapter(adap);
                adap.notifyDataSetChanged();
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        try {
                            // The service name is trimmed before matching. An item whose service
                            // is empty still matches every label, because contains("") is true.
                            String service = commofferlist.get(position).getService().trim();
                            String[] operarr = new String[]{};
                            if (rechscreenname.equalsIgnoreCase("stv")) {
                                operarr = stvProviders;
                                // The loop has no break, so every matching index calls
                                // setSelection and the last match wins. For example, with the two
                                // labels and a service equal to label 1, only index 1 matches and
                                // the spinner lands there.
                                for (int i = 0; i < operarr.length; i++) {
                                    String opname = operarr[i];
                                    if (opname.equalsIgnoreCase(service) || opname.contains(service)) {
                                        spinstv.setSelection(i);
                                        // Called on each match, so the dialog is dismissed as soon
                                        // as one label fits; a service with no matching label
                                        // leaves the grid open.
                                        dialog.dismiss();
                                    }
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                });

                imDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // The strip's adapter is set later, in DownloadComm.onPostExecute, so until the first
        // commission response arrives it shows nothing.
        hlistviewcommission = (HorizontalListView) rootView.findViewById(R.id.hlistviewcommission);
        hlistviewcommission.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                try {
                    // Same matching rule as the grid above, but with no dialog to close; the last
                    // matching label index becomes the selection.
                    String service = commofferlist.get(position).getService().trim();
                    String[] operarr = new String[]{};
                    if (rechscreenname.equalsIgnoreCase("stv")) {
                        operarr = stvProviders;
                        for (int i = 0; i < operarr.length; i++) {
                            String opname = operarr[i];
                            if (opname.equalsIgnoreCase(service) || opname.contains(service)) {
                                spinstv.setSelection(i);
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    /**
     * Binds the STV form: operator and circle spinners, the mobile and amount fields, the contact
     * picker, and the offer, tariff and proceed buttons. All the click handlers read the current
     * spinner positions and field text when tapped.
     */
    protected void methodStv() {

        rechscreenname = "stv";

        spinstv = (Spinner) rootView.findViewById(R.id.stvspinoperator);
        // The operator spinner shows stvProviders with the drawable ids from stvProvidersImages;
        // index 0 is the "Select Operator..." prompt that the handlers below reject.
        CustomAdapter adaptertmob = new CustomAdapter(contfrggrech, R.layout.spinner, stvProviders, stvProvidersImages);
        spinstv.setAdapter(adaptertmob);

        final Spinner stvspincircle = (Spinner) rootView.findViewById(R.id.stvspincircle);
        // Circle labels come from circlename and the images from circleidarryimage, both 42 long.
        // The spinner index is the key into circleidarry and circlenameplanrr.
        CustomAdapter adapterd = new CustomAdapter(contfrggrech, R.layout.spinner, circlename, circleidarryimage);
        stvspincircle.setAdapter(adapterd);

        final EditText stvedtmobile = (EditText) rootView.findViewById(R.id.stvedtmobile);
        final EditText stvedtamount = (EditText) rootView.findViewById(R.id.stvedtamount);
        final Button stvbtnphbook = (Button) rootView.findViewById(R.id.stvbtnphbook);
        final Button stvbtnproceed = (Button) rootView.findViewById(R.id.stvbtnproceed);

        final Button btnRoffer = (Button) rootView.findViewById(R.id.rechbtnrofferstv);
        final Button btnTariff = (Button) rootView.findViewById(R.id.rechbtntariffstv);

        // The bounds 0–10 and 0–5 match the checks below: the mobile number must be exactly 10
        // characters, and the amount field takes at most 5.
        stvedtmobile.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 10)});
        stvedtamount.setFilters(new InputFilter[]{new InputFilterMinMaxLength(0, 5)});

        stvedtmobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The lookup fires only when the length becomes exactly 10, whether by typing,
                // pasting or a contact pick. Clearing the field to "" after a recharge never
                // triggers it.
                int lentt = s.length();
                if (lentt == 10) {
                    String mmbb = s + "";
                    // Passes both spinners and the label array so the background result can move
                    // the operator and circle selections on the UI thread.
                    getOperator(mmbb, spinstv, stvspincircle, stvProviders);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        stvbtnphbook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The returned string is ignored here; the picked number reaches the field inside
                // the picker's own click handler.
                FetchFromContact(stvedtmobile);
            }
        });

        btnRoffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The spinner position indexes stvProviderArrayRoffer and stvProviders together.
                // Position 0 maps to an empty operator code, so the "not available" check below
                // rejects the prompt row.
                int operarrpos = spinstv.getSelectedItemPosition();
                String operatorcode = stvProviderArrayRoffer[operarrpos];
                String optname = stvProviders[operarrpos];

                String mob = stvedtmobile.getText().toString().trim();
                // The number is checked before the operator, so an empty form reports the mobile
                // number first.
                if (mob.length() != 10) {
                    Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                    return;
                }

                // An empty code means the selected label has no offer mapping. At position 0 the
                // toast reads "Offer Not Available For Select Operator...".
                if (operatorcode.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Offer Not Available For " + optname, Toast.LENGTH_LONG).show();
                    return;
                }

                String roffurl = "http://plans.example/MPLAN/Services/API.asmx/ROFFER?Url=apikey=YOUR_API_KEY%7Coffer=roffer%7Ctel=<mobi>%7Coperator=<optr>";
                // The mobile number goes in without encoding; the length check above ensures it is
                // 10 characters, which the field filter limits.
                roffurl = roffurl.replaceAll("<mobi>", mob);
                // replaceAll treats the placeholder as a regex, and the encoded operator code
                // becomes the replacement text.
                roffurl = roffurl.replaceAll("<optr>", URLEncoder.encode(operatorcode));
                // The amount field is passed so a tapped offer can write its price straight into
                // the form.
                getRofferh(roffurl, stvedtamount);
            }
        });
        btnTariff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The operator and circle positions index four parallel arrays. All four reads
                // happen before the position checks, which is safe only because every array has an
                // entry at index 0.
                int operarrpos = spinstv.getSelectedItemPosition();
                int cirrarrpos = stvspincircle.getSelectedItemPosition();
                String cirrname = circlenameplanrr[cirrarrpos];
                String optname = stvProviders[operarrpos];
                String operatorname = stvProviderArraySimple[operarrpos];
                // Index 0 of each spinner is the prompt row, so position 0 is rejected with its
                // own message before the plan name checks.
                if (operarrpos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Operator.", Toast.LENGTH_LONG).show();
                    return;
                }
                if (cirrarrpos == 0) {
                    Toast.makeText(contfrggrech, "Please Select Valid Circle.", Toast.LENGTH_LONG).show();
                    return;
                }

                // circlenameplanrr holds "" for circles the plan service does not cover. For
                // example, position 2 reads "", so that circle is refused even though it is a real
                // selection.
                if (cirrname.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Recharge Plan Not Available For selected Circle.", Toast.LENGTH_LONG).show();
                    return;
                }

                // stvProviderArraySimple gives the plan-service operator name; an empty entry
                // means there are no tariff plans for that label.
                if (operatorname.equalsIgnoreCase("")) {
                    Toast.makeText(contfrggrech, "Recharge Plan Not Available For " + optname, Toast.LENGTH_LONG).show();
                    return;
                }

                String planurl = "http://plans.example/MPLAN/Services/API.asmx/SIMPLE?Url=apikey=YOUR_API_KEY%7Ccricle=<cirl>%7Coperator=<optr>";
                // The copy leaves planurl as the unfilled template; the operator and circle
                // placeholders are then encoded and substituted in turn.
                String planurlmain = new String(planurl);
                planurlmain = planurlmain.replaceAll("<optr>", URLEncoder.encode(operatorname));
                planurlmain = planurlmain.replaceAll("<cirl>", URLEncoder.encode(cirrname));
                getSimplePlan(planurlmain, stvedtamount);

            }
        });

        stvbtnproceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Login state is read from default SharedPreferences on each tap, so a login made
                // elsewhere takes effect without rebuilding this fragment.
                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
                String usernamepref = pref.getString("usernamepref", "");
                String passwordpref = pref.getString("passwordpref", "");
                String imeipref = pref.getString("imeipref","");
                // All three values are needed: a non-empty user name and password, and an imei
                // value longer than 4 characters. Failing any one opens the login prompt instead.
                if (usernamepref.length() > 0 && passwordpref.length() > 0 && imeipref.length() > 4) {
                    String mob = stvedtmobile.getText().toString().trim();
                    String amnt = stvedtamount.getText().toString().trim();
                    int rrpoperator = spinstv.getSelectedItemPosition();
                    // The label shown in the confirmation is also the operator value sent in the
                    // recharge URL.
                    String selectedoptyerr = stvProviders[rrpoperator];
                    stvspincircle.getSelectedItemPosition();

                    // The checks run in order operator, mobile, amount, and each stops at the
                    // first failure with a toast, so only one problem is reported per tap.
                    if (rrpoperator == 0) {
                        Toast.makeText(contfrggrech, "Invalid Operator.", Toast.LENGTH_LONG).show();
                        return;
                    }

                    if (mob.length() != 10) {
                        Toast.makeText(contfrggrech, "Invalid Mobile Number.", Toast.LENGTH_LONG).show();
                        return;
                    }
                    // Only emptiness is tested here; what the field may contain is left to its
                    // input filter.
                    if (amnt.length() <= 0) {
                        Toast.makeText(contfrggrech, "Invalid Amount.", Toast.LENGTH_LONG).show();
                        return;
                    }


                    // The bottom sheet only confirms; the request is built and sent inside the
                    // Proceed action below, so Cancel leaves the form untouched.
                    AlertView alert = new AlertView("Recharge Confirmation", "Mobile Nuber :" + mob + "\n" + "Operator : " + selectedoptyerr, AlertStyle.BOTTOM_SHEET);
                    alert.addAction(new AlertAction("Proceed to Recharge", AlertActionStyle.DEFAULT, new AlertActionListener() {
                        @Override
                        public void onActionClick(@NotNull AlertAction alertAction) {
                            // Each placeholder in the recharge template is replaced with a
                            // URL-encoded value. Recharge type and circle are the fixed strings
                            // "STV" and "ALL", whatever circle the spinner shows.
                            String urllogin = new String(Apputils.RECHARGE_Url);
                            urllogin = urllogin.replaceAll("<mob>", URLEncoder.encode(usernamepref));
                            urllogin = urllogin.replaceAll("<pass>", URLEncoder.encode(passwordpref));
                            urllogin = urllogin.replaceAll("<rtyp>", URLEncoder.encode("STV"));
                            urllogin = urllogin.replaceAll("<opt>", URLEncoder.encode(selectedoptyerr));
                            urllogin = urllogin.replaceAll("<amt>", URLEncoder.encode(amnt));
                            urllogin = urllogin.replaceAll("<rmob>", URLEncoder.encode(mob));
                            urllogin = urllogin.replaceAll("<cir>", URLEncoder.encode("ALL"));
                            urllogin = urllogin.replaceAll("<imei>", URLEncoder.encode(imeipref));
                            // Captured as a final local so the background thread keeps this URL
                            // after the form is cleared just below.
                            final String rechargeurl = urllogin;

                            // The form is reset before the request is sent. The values already sit
                            // in the URL, so clearing them does not change what is sent, and a
                            // retry needs them entered again.
                            stvedtmobile.setText("");
                            stvedtamount.setText("");
                            spinstv.setSelection(0);
                            stvspincircle.setSelection(0);

                            // A non-cancellable transparent dialog stays up until the handler
                            // receives the response; a failed request still sends the message that
                            // dismisses it.
                            final Dialog dialog = new Dialog(contfrggrech, R.style.TransparentProgressDialogWithPngImage);
                            LayoutInflater inflater = LayoutInflater.from(contfrggrech);
                            View dialogLayout = inflater.inflate(R.layout.remove_border_pdialog, null);
                            dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(dialogLayout);
                            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
                            // Moves the progress image down by a quarter of the screen height. For
                            // example, on a 2000-pixel-tall display it sits 500 pixels from the
                            // default position.
                            params.y = getResources().getDisplayMetrics().heightPixels / 4;
                            dialog.getWindow().setAttributes(params);
                            dialog.setCancelable(false);
                            dialog.show();

                            // The field initializers of this anonymous Thread run on the UI thread
                            // that calls new. The no-argument Handler therefore binds to the main
                            // Looper, and handleMessage runs where dialogs and toasts may be
                            // shown.
                            Thread thdag = new Thread() {
                                Message grpresp = Message.obtain();
                                private Handler grpmessageHandler2 = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        // The value 2 is the only code run() ever sets, so this
                                        // branch handles both success and failure.
                                        if (msg.what == 2) {
                                            dialog.dismiss();
                                            String mesg = msg.getData().getString("text");
                                            // An empty body, as left by a failed request, reaches
                                            // the else branch below and shows the connection error
                                            // toast.
                                            mesg = mesg.trim();
                                            System.out.println("Response = " + mesg);
                                            String mesgg = "";
                                            String responsemessage = "";
                                            if (mesg != null && (!mesg.equals(""))) {
                                                try {
                                                    // Wrapping the body in brackets lets a single JSON
                                                    // object parse as a one-element array. A body that
                                                    // already is an array becomes a nested array and
                                                    // fails at getJSONObject, which lands in the catch.
                                                    mesg = "[" + mesg + "]";
                                                    JSONArray pArry = new JSONArray(mesg);
                                                    // Only the last element's Message survives the loop.
                                                    // With the wrapped single object that is the only
                                                    // one, so its Message field becomes the dialog text.
                                                    for (int l = 0; l < pArry.length(); l++) {
                                                        JSONObject c = pArry.getJSONObject(l);
                                                        c.getString("Status").trim();
                                                        mesgg = c.getString("Message").trim();
                                                    }
                                                    responsemessage = mesgg;
                                                } catch (Exception ex) {
                                                    // A parse failure shows the exception message in the
                                                    // same response dialog rather than a toast.
                                                    responsemessage = ex.getMessage();
                                                }

                                                // The response dialog's OK button replaces this
                                                // screen with FragmentRecharge, so every completed
                                                // recharge leaves the STV form.
                                                openResponseDialog(responsemessage);


                                            } else {
                                                Toast.makeText(contfrggrech, "Sorry!! Error to connect.", Toast.LENGTH_SHORT).show();
                                            }


                                        }
                                    }
                                };

                                // Runs off the UI thread. Every path, success or any exception,
                                // stores a "text" bundle and sends the one obtained Message to the
                                // handler.
                                public void run() {
                                    String coinvalue = "";
                                    // Set before the request so that even the exception paths
                                    // deliver a message the handler accepts.
                                    grpresp.what = 2;
                                    try {
                                        coinvalue = CustomHttpClient.executeHttpGet(rechargeurl);
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putString("text", coinvalue);
                                        grpresp.setData(bundle2);
                                    } catch (IOException e) {
                                        // coinvalue is still "" when the GET throws, so the
                                        // handler receives an empty text and shows the connection
                                        // error.
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putString("text", coinvalue);
                                        grpresp.setData(bundle2);
                                        e.printStackTrace();
                                    } catch (Exception e) {
                                        Bundle bundle2 = new Bundle();
                                        bundle2.putString("text", coinvalue);
                                        grpresp.setData(bundle2);
                                        e.printStackTrace();
                                        e.printStackTrace();
                                    }
                                    grpmessageHandler2.sendMessage(grpresp);
                                }
                            };
                            thdag.start();
                        }
                    }));
                    // The empty listener only closes the sheet; the form keeps its values.
                    alert.addAction(new AlertAction("Cancel", AlertActionStyle.NEGATIVE, new AlertActionListener() {
                        @Override
                        public void onActionClick(@NotNull AlertAction alertAction) {

                        }
                    }));

                    // AlertView needs an AppCompatActivity to attach to, so this cast depends on
                    // the hosting activity being one.
                    alert.show((AppCompatActivity) getActivity());

                } else {
                    // Without stored login data, the proceed button leads to the login prompt
                    // instead of the confirmation.
                    getLoginDialog();
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Commission offers are refetched on every resume, so returning from login updates them
        // from guest to user offers.
        super.onResume();
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(contfrggrech);
        String usernamepref = pref.getString("usernamepref", "");
        String passwordpref = pref.getString("passwordpref", "");
        String imeipref = pref.getString("imeipref","");
        String strusrnmtt = pref.getString("usrnmpref","");
        String strmobtt = pref.getString("usrtyppref","");
        System.out.println("imei="+imeipref);
        int countcomm = commofferlist.size();
        // Uses the same login rule as the proceed button; only when it passes are the real
        // credentials and the stored display name sent.
        if (usernamepref.length() > 0 && passwordpref.length() > 0 && imeipref.length() > 4) {
            getOptCommOffer(usernamepref, passwordpref, imeipref , strusrnmtt);
        } else {
            // Guest mode sends empty credentials with the user value "Guest", so the offer service
            // is still called and the strip still fills.
            getOptCommOffer("", "", "" , "Guest");
        }
    }

    /**
     * Fills the commission template by replacing each placeholder with the URL-encoded value, then
     * starts an AsyncTask. A new task is made on every call, so two quick resumes can race to
     * refill commofferlist.
     */
    private void getOptCommOffer(String mob, String pass, String imei , String usr) {
        String dthurlcomm = new String(Apputils.OpCommission_Url);
        dthurlcomm = dthurlcomm.replaceAll("<mob>", URLEncoder.encode(mob));
        dthurlcomm = dthurlcomm.replaceAll("<pass>", URLEncoder.encode(pass));
        dthurlcomm = dthurlcomm.replaceAll("<imei>", URLEncoder.encode(imei));
        dthurlcomm = dthurlcomm.replaceAll("<usr>", URLEncoder.encode(usr));
        new DownloadComm().execute(dthurlcomm);
    }

    /**
     * Fetches the commission offer list in the background and, on the UI thread, rebuilds
     * commofferlist and the strip adapter from the JSON array of Service/Offer objects.
     */
    public class DownloadComm extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... urls) {
            String response = "";
            // Each given URL is fetched in turn and only the last response is kept; the single
            // caller passes one URL.
            for (String url : urls) {
                try {
                    response = CustomHttpClient.executeHttpGet(url).toString();
                    System.out.println("comm="+response);
                } catch (Exception e) {
                    // Any failure yields "", which onPostExecute treats as no offers: the list is
                    // cleared and the strip emptied.
                    response = "";
                    e.printStackTrace();
                }
            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            // The list is cleared first, so old offers never mix with new ones, even when the new
            // response fails to parse.
            commofferlist.clear();
            if (result != null && (!result.equals(""))) {
                try {
                    // The body must be a JSON array of objects each having Service and Offer.
                    // Elements parsed before a failure stay in the list, and the rest are dropped.
                    JSONArray pArry = new JSONArray(result);
                    for (int l = 0; l < pArry.length(); l++) {
                        JSONObject jsonobj = pArry.getJSONObject(l);
                        String service = jsonobj.getString("Service").trim();
                        String offer = jsonobj.getString("Offer").trim();
                        ModelOptCommission objj = new ModelOptCommission();
                        objj.setOffer(offer);
                        objj.setService(service);
                        commofferlist.add(objj);
                    }
                } catch (Exception ex) {
                    Log.e(TAG, "Commission response parse error", ex);
                }
            }
            // A new adapter over the shared list replaces the strip's old one, so an empty result
            // also clears the strip.
            Commissionadapter adapter = new Commissionadapter(contfrggrech, commofferlist);
            hlistviewcommission.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            int cntt = commofferlist.size();
        }
    }

    /**
     * Shows each commission offer as an operator logo plus its percentage. The logo is found by
     * matching the offer's service against allProviderArray, whose indexes line up with
     * allProviderArrayImages.
     */
    public class Commissionadapter extends BaseAdapter {

        private List<ModelOptCommission> data = null;
        private Context conttt;
        private LayoutInflater inflater = null;

        public Commissionadapter(Context conttt, List<ModelOptCommission> data) {
            this.data = data;
            this.conttt = conttt;
            inflater = (LayoutInflater) this.conttt.getSystemService(this.conttt.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int arg0) {
            // Returns the position rather than the offer; callers must read the offer from the
            // shared list themselves.
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        public class ViewHolder {
            public ImageView img00;
            public TextView row11;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Rows are inflated once and their views cached in a ViewHolder tag; recycled rows
            // reuse the cached views.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.commofferrow, null);
                holder = new ViewHolder();
                holder.img00 = (ImageView) convertView.findViewById(R.id.imageView11);
                holder.row11 = (TextView) convertView.findViewById(R.id.spinnerTarget1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ModelOptCommission objj = data.get(position);
            String service = objj.getService().trim();
            // Cleared first, so a recycled row whose new service matches no provider shows no logo
            // instead of the previous row's logo.
            holder.img00.setImageDrawable(null);
            // The first provider whose name equals the service, ignoring case, or contains it
            // case-sensitively wins. For example, a service of "Airtel" matches index 2 before
            // "AirtelDTH" at index 12, and an empty service matches index 0.
            for (int i = 0; i < allProviderArray.length; i++) {
                String pname = allProviderArray[i];
                if (pname.equalsIgnoreCase(service) || pname.contains(service)) {
                    holder.img00.setImageResource(allProviderArrayImages[i]);
                    break;
                }
            }

            // The Offer string is shown as given with " %" appended; it is not parsed as a number.
            holder.row11.setText(objj.getOffer() + " %");

            return convertView;
        }
    }

    /**
     * Shows a server response in a cancellable dialog. Its OK button is the only path here back to
     * the main recharge screen.
     */
    private void openResponseDialog(String strr) {
        // Uses getActivity rather than contfrggrech; it runs from a Handler after the network
        // call, so the fragment must still be attached to an activity then.
        final Dialog dialog = new Dialog(getActivity());
        Window dailogWindow = dialog.getWindow();
        dailogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_update);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation_2;
        dialog.setCancelable(true);
        Button btnupdate = (Button) dialog.findViewById(R.id.BTN_OK1);
        TextView txtt = (TextView) dialog.findViewById(R.id.textViewtitle12);
        txtt.setText(strr);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // A new FragmentRecharge replaces this fragment in content_frame and is pushed on
                // the back stack, so Back returns to this form.
                Fragment homeframe = new FragmentRecharge();
                replaceFragment(homeframe, R.id.content_frame, FragmentRecharge.class.getName());

            }
        });

        dialog.show();
    }

    /**
     * Replaces the fragment in containerid with left-to-right animations and records the
     * transaction under the given name. The TAG parameter hides the field, so the log tag uses
     * this.TAG and the message uses the parameter.
     */
    void replaceFragment(Fragment fragment, int containerid, String TAG) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager
                .beginTransaction();
        // Custom animations apply only to operations added after them, so this call must stay
        // before replace.
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_to_right);
        transaction.replace(containerid, fragment);
        Log.e(this.TAG, "TAG::" + TAG);
        transaction.addToBackStack(TAG);
        transaction.commit();
    }

    /**
     * Operator ids as returned by the mapping endpoint; freechargeArray at the same index gives
     * the group name. Both hold 29 entries, and some groups appear under more than one id.
     */
    static final String[] freechargeidArray = new String[]{"1", "2", "56", "3", "5", "42", "6", "60", "9", "22", "11", "13", "14", "62"
            , "30", "31", "43", "54", "90", "17", "4", "16", "18", "19", "20", "58", "59", "65", "64"};
    /**
     * Group names compared with the operator spinner labels in getOperator; only an entry that
     * equals or contains a label moves the spinner.
     */
    static final String[] freechargeArray = new String[]{"Aircel", "Airtel", "Airtel", "BSNL"
            , "Docomo", "Tata Docomo", "Idea", "Idea", "MTNL", "MTS", "Reliance", "Telenor", "Vodafone", "Vodafone", "Virgin", "VirginCDMA"
            , "T24", "MTNL", "RelianceJio", "AirtelDTH", "DishTV", "RelianceBigTv", "SunTV", "TataSky", "VideoconD2H"
            , "BSNL", "Docomo", "Aircel", "Reliance"};

    /**
     * One drawable id per circle label, all 0, keeping the circle spinner's image array the same
     * length (42) as circlename.
     */
    static final Integer[] circleidarryimage = new Integer[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0 , 0, 0, 0, 0, 0, 0 , 0, 0, 0, 0, 0, 0 
            , 0, 0, 0, 0, 0, 0, 0, 0 , 0, 0, 0, 0, 0, 0 , 0, 0, 0, 0, 0, 0};
    
    /**
     * Starts a lookup of the number's operator and circle on a background thread, then selects the
     * matching rows of operat and circl on the UI thread. A progress dialog covers the call and is
     * dismissed when the result arrives.
     */
    private void getOperator(String mobb, final Spinner operat, final Spinner circl, final String[] arry) {
        final ProgressDialog plog = new ProgressDialog(contfrggrech);
        plog.setMessage("Please Wait...");
        plog.show();
        Thread thdserver = new Thread() {
            // operatorid and circleid are written by run() and read by the handler after
            // sendMessage, so they travel as fields rather than in the bundle.
            Message grpresp = Message.obtain();
            String operatorid = "";
            String circleid = "";
            // Built during new, on the UI thread, so it binds to the main Looper and may touch
            // spinners and toasts.
            private Handler grpmessageHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        plog.dismiss();
                        // An empty operator id means the lookup failed or found nothing, which
                        // resets the spinner to the prompt row and tells the user.
                        if (operatorid.length() > 0) {
                            try {
                                // The id is found in freechargeidArray, its group name is read at
                                // the same index, then the labels in arry are compared with
                                // "Special" removed. For example, id "3" is at index 3, and that
                                // group name equals the label at index 1, so operat moves to index
                                // 1.
                                int lenarrayid = freechargeidArray.length;
                                for (int i = 0; i < lenarrayid; i++) {
                                    String rrindexid = freechargeidArray[i] + "";
                                    if (rrindexid.equalsIgnoreCase(operatorid)) {
                                        String providgroup = freechargeArray[i];
                                        for (int l = 0; l < arry.length; l++) {
                                            String operatname = arry[l].replace("Special", "").trim();
                                            if (providgroup.equalsIgnoreCase(operatname) || providgroup.contains(operatname)) {
                                                operat.setSelection(l);
                                                break;
                                            }
                                        }
                                        // Stops at the first id match whether or not a label
                                        // matched; an id with no fitting label leaves the spinner
                                        // where it was.
                                        break;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                operat.setSelection(0);
                            }
                        } else {
                            operat.setSelection(0);
                            Toast.makeText(contfrggrech, "Sorry!!!\nOperator/Circle not available for this Mobile No.", Toast.LENGTH_LONG).show();
                        }

                        // The circle id is compared with circleidarry entries, whose index is the
                        // circle spinner position.
                        if (circleid.length() > 0) {

                            try {
                                // Entries of "" mark circles with no id, and a non-empty circleid
                                // never equals them. For example, circleid "2" sits at index 4, so
                                // the circle spinner moves to position 4.
                                int lenarrayid = circleidarry.length;
                                for (int i = 0; i < lenarrayid; i++) {
                                    String rrindexid = circleidarry[i] + "";
                                    if (rrindexid.equalsIgnoreCase(circleid)) {
                                        circl.setSelection(i);
                                        break;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                                circl.setSelection(0);
                            }

                        } else {
                            // A missing circle id only resets the circle spinner, without a toast;
                            // the operator branch above already warns when the operator is
                            // missing.
                            circl.setSelection(0);
                        }
                    }
                }
            };

            // Fetches the mapping JSON, reads operatorId and circleId from its prepaid and then
            // postpaid parts, and always sends the one message to the handler.
            public void run() {
                try {
                    String urll = "https://www.freecharge.in/rest/operators/mapping/v3/<mobno>";
                    // The number is inserted as given; the caller only passes text of length 10
                    // from the mobile field.
                    urll = urll.replaceAll("<mobno>", mobb);
                    System.out.println(urll);
                    grpresp.what = 2;
                    String jsonStr = CustomHttpClient.executeHttpGet(urll);
                    System.out.println(jsonStr);
                    // The wrap turns the single response object into a one-element array so the
                    // loop below can walk it.
                    jsonStr = "[" + jsonStr + "]";
                    JSONArray pArry = new JSONArray(jsonStr);
                    for (int l = 0; l < pArry.length(); l++) {
                        JSONObject c = pArry.getJSONObject(l);

                        try {
                            // Android's getString turns an object value into its JSON text, so
                            // wrapping and parsing it again yields an array of one object. A
                            // missing prepaid key only skips this block.
                            String prepaid = "[" + c.getString("prepaid") + "]";
                            JSONArray pArry1 = new JSONArray(prepaid);
                            for (int pp = 0; pp < pArry1.length(); pp++) {
                                JSONObject c11 = pArry1.getJSONObject(pp);
                                String operid = c11.getString("operatorId");
                                String circlid = c11.getString("circleId");
                                operatorid = operid;
                                circleid = circlid;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        // Runs after prepaid, so when both parts exist the postpaid ids overwrite
                        // the prepaid ones.
                        try {
                            String postpaid = "[" + c.getString("postpaid") + "]";
                            JSONArray pArry1 = new JSONArray(postpaid);
                            for (int pp = 0; pp < pArry1.length(); pp++) {
                                JSONObject c11 = pArry1.getJSONObject(pp);
                                String operid = c11.getString("operatorId");
                                String circlid = c11.getString("circleId");
                                operatorid = operid;
                                circleid = circlid;
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }


                    Bundle bb22 = new Bundle();
                    bb22.putString("text", operatorid);
                    grpresp.setData(bb22);

                } catch (MalformedURLException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bb22 = new Bundle();
                    bb22.putString("text", operatorid);
                    grpresp.setData(bb22);
                    e.printStackTrace();
                } catch (IOException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bb22 = new Bundle();
                    bb22.putString("text", operatorid);
                    grpresp.setData(bb22);
                    e.printStackTrace();
                } catch (JSONException e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bb22 = new Bundle();
                    bb22.putString("text", operatorid);
                    grpresp.setData(bb22);
                    e.printStackTrace();
                } catch (Exception e) {
                    operatorid = "";
                    circleid = "";
                    Bundle bb22 = new Bundle();
                    bb22.putString("text", operatorid);
                    grpresp.setData(bb22);
                    e.printStackTrace();
                }
                System.out.println("opid=" + operatorid + "==cirid=" + circleid);
                // Sent once, after whichever branch ran, so the progress dialog is always
                // dismissed.
                grpmessageHandler.sendMessage(grpresp);
            }
        };
        thdserver.start();
    }

    /**
     * Labels of the circle spinner; index 0 is the prompt row. Index positions key circleidarry
     * and circlenameplanrr, so these three arrays must change together.
     */
    static final String[] circlename = {"Select Circle...", "Andhra Pradesh", "Andaman and Nicobar Islands", "Arunachal Pradesh", "Assam", "Bihar", "Chandigarh"
            , "Chhattisgarh", "Chennai", "Delhi", "Dadra and Nagar Haveli", "Daman and Diu", "Gujarat", "Goa", "Haryana", "Himachal Pradesh", "Jharkhand", "Karnataka"
            , "Kerala", "Kolkata", "Lakshadweep", "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Mumbai", "North East", "Nagaland", "Orissa"
            , "Punjab", "Pondicherry", "Rajasthan", "Sikkim", "Tamil Nadu", "Tripura", "Uttar Pradesh", "Uttar Pradesh", "West Bengal", "ALL", "Jammu and Kashmir", "Uttaranchal"};

    /**
     * Lookup ids by circle spinner position, used to match the circleId from the mapping response;
     * "" marks positions with no id.
     */
    static final String[] circleidarry = new String[]{"", "1", "", "", "2", "3", "", "", "5", "6", "", "", "7", "", "8", "9", "", "10", "11", "12", "", "13", "14", ""
            , "", "", "15", "16", "", "17", "18", "", "19", "", "20", "", "21", "22", "23", "33", "34", "35"};

    /**
     * Opens a full-screen contact picker, loads every phone row from the contacts provider, and
     * writes a tapped number into edt as its last ten digits. It returns at once, before any tap,
     * with whatever cnumberc held from an earlier pick.
     */
    public String FetchFromContact(final EditText edt) {
        final Dialog viewDialog1 = new Dialog(contfrggrech);
        viewDialog1.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        viewDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) contfrggrech.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View contactView = inflater.inflate(R.layout.contactsearchh, null);
        viewDialog1.setContentView(contactView);
        viewDialog1.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        viewDialog1.show();
        final ListView listView = (ListView) contactView.findViewById(R.id.ListView01);
        // Both lists are emptied so reopening the picker does not duplicate contacts.
        listc.clear();
        nameListc.clear();
        ContentResolver cr = contfrggrech.getContentResolver();
        // A null projection and selection read all columns of all phone rows. One contact with
        // several numbers yields one row per number.
        Cursor contactsCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null
                , null, null, null);
        while (contactsCursor.moveToNext()) {
            String name = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
            String number = contactsCursor.getString(contactsCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            ContactBean contact = new ContactBean();
            contact.setName(name);
            contact.setPhoneNo(number);
            listc.add(contact);
            // Name and number are joined with a newline; the click handler splits on that newline
            // to recover the number.
            nameListc.add(name + "\n" + number);
        }
        contactsCursor.close();
        adapterc = new ArrayAdapter<String>(contfrggrech,
                R.layout.contactrow, nameListc);
        listView.setAdapter(adapterc);
        // Type-to-filter on the ListView itself is enabled as well as the search box below.
        listView.setTextFilterEnabled(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the row's text, not listc, so the number comes from the "name\nnumber"
                // string as shown after sorting or filtering.
                TextView txtselectedView = (TextView) view;
                String name = txtselectedView.getText().toString();
                cnumberc = name;
                // Keeps everything from the newline onward, then trims and keeps only digits. For
                // example, "A\n+91 12345 67890" becomes "911234567890".
                int ind = cnumberc.indexOf("\n");
                cnumberc = cnumberc.substring(ind);
                fetchednumberc = cnumberc;
                fetchednumberc = fetchednumberc.trim();
                fetchednumberc = SplRemoverInt(fetchednumberc);
                viewDialog1.dismiss();
                // Longer results keep their last ten digits: "911234567890" becomes "1234567890".
                // Shorter ones are written as they are and fail the 10-digit checks later.
                if (fetchednumberc.length() > 10) {
                    fetchednumberc = fetchednumberc.substring(fetchednumberc.length() - 10);
                }
                // Setting the text fires the mobile field's watcher, so a ten-digit pick starts
                // the operator lookup by itself.
                edt.setText(fetchednumberc, TextView.BufferType.EDITABLE);
                fetchednumberc = "";
            }
        });
        EditText edttt = (EditText) contactView.findViewById(R.id.EditText01);
        edttt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                // Filters the display strings by the typed text through ArrayAdapter's own filter.
                adapterc.getFilter().filter(cs);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Sorting runs only when contacts were found; an empty provider leaves an empty list.
        int contactlen = listc.size();
        if (listc != null && contactlen != 0) {
            // Null names compare as "", so such contacts sort first instead of throwing.
            Collections.sort(listc, new Comparator<ContactBean>() {
                @Override
                public int compare(ContactBean lhs, ContactBean rhs) {
                    String lname = lhs.getName() == null ? "" : lhs.getName();
                    String rname = rhs.getName() == null ? "" : rhs.getName();
                    return lname.compareTo(rname);
                }
            });
            // Sorts the display strings themselves; since each begins with the name, the visible
            // order follows the names.
            Collections.sort(nameListc);
            adapterc.notifyDataSetChanged();
        }
        // Returns before the user picks anything, so this is the previous pick's value (with its
        // leading newline) or "" on first use.
        return cnumberc;
    }

    /**
     * Removes every character that is not a digit. For example, "+91-123 45" becomes "9112345".
     */
    public String SplRemoverInt(String ss) {
        String pattern = "[^\\d]";
        return ss.replaceAll(pattern, "");
    }

    /**
     * Operator spinner labels; index 0 is the prompt row that every button handler rejects.
     */
    private final String[] stvProviders = new String[]{"Select Operator...", "BSNL"};
    /**
     * Offer-service operator codes by spinner position; "" at index 0 makes the offer button
     * refuse the prompt row.
     */
    private final String[] stvProviderArrayRoffer = new String[]{"", "BSNL"};
    /**
     * Tariff-service operator names by spinner position; "" means no tariff plans for that label.
     */
    private final String[] stvProviderArraySimple = new String[]{"", "BSNL"};
    /**
     * Drawable ids handed to the operator spinner's adapter alongside the labels, with 0 for the
     * prompt row.
     */
    private final Integer[] stvProvidersImages = new Integer[]{0, R.drawable.bsnl_rgh, R.drawable.tatadocomo_rgh, R.drawable.mtnl_logo, R.drawable.reliancegsm_rgh};

    /**
     * Tariff-service circle names by circle spinner position, 42 long like circlename; "" means
     * the service has no plans for that circle, and some circles share one name.
     */
    private final String[] circlenameplanrr = new String[]{"", "Andhra Pradesh Telangana", "", "", "Assam", "Bihar Jharkhand", "", "Madhya Pradesh Chhattisgarh"
            , "Chennai", "Delhi NCR", "", "", "Gujarat", "Maharashtra Goa", "Haryana", "Himachal Pradesh", "", "Karnataka", "Kerala", "Kolkata", "", "Madhya Pradesh Chhattisgarh"
            , "Maharashtra Goa", "", "", "", "Mumbai", "North East", "", "Orissa", "Punjab", "", "Rajasthan", "", "Tamil Nadu", ""
            , "UP East", "UP West", "West Bengal", "", "Jammu Kashmir", ""};

    /**
     * Provider names used only to pick a logo for commission rows, matched by equality or
     * substring, so order matters when one name contains another.
     */
    private final String[] allProviderArray = new String[]{"Vodafone", "Idea", "Airtel", "Reliance", "Aircel", "Docomo", "BSNL"
            , "MTS", "Telenor", "TataIndicom", "RelianceJio", "MTNL", "AirtelDTH", "DishTV", "RelianceBigTv", "SunDirect"
            , "TataSky", "VideoconD2H", "All"};
    /**
     * Logos parallel to allProviderArray, 19 entries each, so index i of one always goes with
     * index i of the other.
     */
    private final Integer[] allProviderArrayImages = new Integer[]{R.drawable.vodafon_rgh, R.drawable.idea_logo
            , R.drawable.airtel_rgh, R.drawable.reliancegsm_rgh, R.drawable.aircel_rgh, R.drawable.tatadocomo_rgh
            , R.drawable.bsnl_rgh, R.drawable.mts_india, R.drawable.telenor, R.drawable.tataindicom_logo
            , R.drawable.rel_jio, R.drawable.mtnl_logo, R.drawable.airtel_dth, R.drawable.dishtv_dth
            , R.drawable.bigtv_dth, R.drawable.sun_dth, R.drawable.tatasky_dth, R.drawable.videocon_dth
            , R.drawable.vodafon_rgh};

    /**
     * Fetches per-number offers on a background thread and lists them in a full-screen dialog;
     * tapping an offer's price writes it into rechedtamount. Any failure or empty result shows
     * "Plan Not Available" and opens no dialog.
     */
    protected void getRofferh(String urloperator, final EditText rechedtamount) {
        final ProgressDialog plog = new ProgressDialog(contfrggrech);
        plog.setTitle("Sending Request!!!");
        plog.setMessage("Please Wait...");
        plog.show();
        Thread thdserver = new Thread() {
            // Carries the raw body from run() to the handler; it is left "" on any failure.
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    if (msg.what == 2) {
                        // A fresh list per response, so offers from an earlier lookup never
                        // appear.
                        List<ModelClassRoffer> data = new ArrayList<ModelClassRoffer>();
                        data.clear();

                        String tel = "";
                        String operator = "";
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                // The wrap lets a single response object parse as a one-element
                                // array.
                                resp = "[" + resp + "]";
                                JSONArray pArry = new JSONArray(resp);
                                for (int l = 0; l < pArry.length(); l++) {
                                    JSONObject c = null;
                                    c = pArry.getJSONObject(l);
                                    tel = c.getString("tel").trim();
                                    operator = c.getString("operator").trim();
                                    // The records value is parsed again as an array of rs/desc
                                    // objects; a missing key or wrong shape jumps to the catch,
                                    // which discards every offer.
                                    String records = c.getString("records").trim();
                                    JSONArray pArry1 = new JSONArray(records);
                                    for (int pp = 0; pp < pArry1.length(); pp++) {
                                        JSONObject c11 = pArry1.getJSONObject(pp);
                                        String rs = c11.getString("rs").trim();
                                        String desc = c11.getString("desc").trim();
                                        ModelClassRoffer rofferlis = new ModelClassRoffer();
                                        rofferlis.setRs(rs);
                                        rofferlis.setDesc(desc);
                                        data.add(rofferlis);
                                    }
                                }

                            } catch (Exception ex) {
                                // Partial results are discarded, so a malformed record hides the
                                // whole offer list.
                                data.clear();
                                ex.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            data.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed after parsing on every path, so the progress dialog never
                        // outlives the response.
                        plog.dismiss();
                        int roffcount = data.size();
                        // Zero offers opens no dialog; the toast above has already told the user,
                        // except when the records array was valid but empty.
                        if (roffcount > 0) {
                            final Dialog offerdialog = new Dialog(contfrggrech);
                            Window dailogWindow = offerdialog.getWindow();
                            dailogWindow.requestFeature(Window.FEATURE_NO_TITLE);
                            offerdialog.setContentView(R.layout.rofferdialog);
                            offerdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            TextView headertt = (TextView) offerdialog.findViewById(R.id.txtHeaderoff);
                            // The header shows the tel and operator values of the last parsed
                            // element.
                            final String txt = tel + " - " + operator;
                            headertt.setText(txt);
                            offerdialog.setCancelable(true);
                            final ListView listt = (ListView) offerdialog.findViewById(R.id.ListViewoff);
                            // The adapter gets the dialog and the amount field so a tapped price
                            // can close the one and fill the other.
                            TansAdapteroffh adap = new TansAdapteroffh(contfrggrech, data, offerdialog, rechedtamount);
                            listt.setAdapter(adap);
                            adap.notifyDataSetChanged();

                            offerdialog.show();
                        }
                    }
                }
            };

            // Runs the GET off the UI thread and always sends the one message; the body travels in
            // resp, not in the bundle.
            public void run() {
                String coinvalue = "";
                grpresp.what = 2;
                try {
                    coinvalue = CustomHttpClient.executeHttpGet(urloperator);
                    resp = coinvalue;
                    System.out.println("oper==" + resp);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("text", "");
                    grpresp.setData(bundle2);
                } catch (Exception ex) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("text", "");
                    grpresp.setData(bundle2);
                    ex.printStackTrace();
                    // Reset so the handler's empty check shows "Plan Not Available" instead of
                    // parsing stale text.
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        thdserver.start();
    }

    /**
     * Lists offers as price and description rows; tapping a price closes the owning dialog and
     * writes the price into the amount field.
     */
    public class TansAdapteroffh extends BaseAdapter {
        private List<ModelClassRoffer> detaillist2;
        private LayoutInflater inflater = null;
        private Dialog tofrom;
        private Context context;
        private EditText rechedtamount1;

        public TansAdapteroffh(Context context, List<ModelClassRoffer> detaillist, Dialog tofrom, EditText rechedtamount) {
            this.context = context;
            this.tofrom = tofrom;
            this.rechedtamount1 = rechedtamount;
            this.detaillist2 = detaillist;
            inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
        }

        public int getCount() {
            return detaillist2.size();
        }

        public Object getItem(int position) {
            // Returns the position rather than the ModelClassRoffer; getView reads the list
            // directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.rofferrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelClassRoffer mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            // A new listener is attached on every bind, so a recycled row always carries the offer
            // now at its position.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Errors from dismissing are ignored so the amount is still written even
                        // when the dialog is already gone.
                        tofrom.dismiss();
                    } catch (Exception ex) {
                    }
                    String rs = mlt.getRs().trim();
                    // The price string is trimmed and written as is, without a numeric check, so
                    // the amount field's filter is what limits it.
                    rechedtamount1.setText("" + rs);
                }
            });

            return convertView;
        }
    }

    /**
     * Fetches tariff plans on a background thread, groups them into up to nine categories, and
     * shows them in a dialog with a tab per category. Tapping a plan's price writes it into
     * rechedtamount1 and closes the dialog.
     */
    private void getSimplePlan(String url, final EditText rechedtamount1) {
        final ProgressDialog plog = new ProgressDialog(contfrggrech);
        plog.setTitle("Sending Request!!!");
        plog.setMessage("Please Wait...");
        plog.show();

        Thread thdserver = new Thread() {
            String resp = "";
            Message grpresp = Message.obtain();
            private Handler grpmessageHandler2 = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (msg.what == 2) {
                        // One ModelPlanMain per category found, in the order the blocks below try
                        // them, each holding that category's ModelPlanSub rows.
                        List<ModelPlanMain> data = new ArrayList<>();
                        if (!resp.equalsIgnoreCase("")) {
                            try {
                                String res = resp;
                                // The body must be an object with a "records" key; getString turns
                                // an object value into JSON text, and the brackets make it a
                                // one-element array.
                                JSONObject jsonObject = new JSONObject(res);
                                String records = jsonObject.getString("records");
                                records = "[" + records + "]";
                                System.out.println("plansDetails==" + records);

                                JSONArray pArry = new JSONArray(records);
                                for (int l = 0; l < pArry.length(); l++) {
                                    JSONObject c = null;
                                    c = pArry.getJSONObject(l);

                                    // Each category is parsed in its own try, so a missing key or
                                    // bad row skips only that category and the others still load.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();

                                        // The category's value must be a JSON array of objects
                                        // having rs, desc, validity and last_update; a single
                                        // missing field drops the whole category.
                                        String fulltt = c.getString("FULLTT");
                                        System.out.println(l + "==FULLTT==" + fulltt);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        // The category string stored here is the exact key the tab
                                        // handlers below search for, so the two must match.
                                        planMain.setCategory("FULLTT");
                                        JSONArray pArryy = new JSONArray(fulltt);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse as the block above for the TOPUP key.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String top = c.getString("TOPUP");
                                        System.out.println(l + "==TOPUP==" + top);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("TOPUP");
                                        JSONArray pArryy = new JSONArray(top);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse for the 3G/4G key, read with the slash as part of
                                    // the key name.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String g3g4 = c.getString("3G/4G");
                                        System.out.println(l + "==3g4g==" + g3g4);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("3G/4G");
                                        JSONArray pArryy = new JSONArray(g3g4);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse for the RATE CUTTER key, whose name contains a
                                    // space.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String rate = c.getString("RATE CUTTER");
                                        System.out.println(l + "==ratecutter==" + rate);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("RATE CUTTER");
                                        JSONArray pArryy = new JSONArray(rate);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse for the 2G key.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String g2 = c.getString("2G");
                                        System.out.println(l + "==2g==" + g2);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("2G");
                                        JSONArray pArryy = new JSONArray(g2);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse for the SMS key.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String sms = c.getString("SMS");
                                        System.out.println(l + "==sms==" + sms);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("SMS");
                                        JSONArray pArryy = new JSONArray(sms);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse for the Romaing key, matched exactly as spelled
                                    // here and in its tab handler.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String romaing = c.getString("Romaing");
                                        System.out.println(l + "==romaing==" + romaing);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("Romaing");
                                        JSONArray pArryy = new JSONArray(romaing);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse for the COMBO key.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String combo = c.getString("COMBO");
                                        System.out.println(l + "==combo==" + combo);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("COMBO");
                                        JSONArray pArryy = new JSONArray(combo);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                    // Same parse for the FRC key, the last of the nine categories.
                                    try {
                                        List<ModelPlanSub> planDetails = new ArrayList<>();
                                        String frc = c.getString("FRC");
                                        System.out.println(l + "==frc==" + frc);
                                        ModelPlanMain planMain = new ModelPlanMain();
                                        planMain.setCategory("FRC");
                                        JSONArray pArryy = new JSONArray(frc);
                                        for (int k = 0; k < pArryy.length(); k++) {
                                            JSONObject cc = null;
                                            cc = pArryy.getJSONObject(k);
                                            String rs = cc.getString("rs").trim();
                                            String desc = cc.getString("desc").trim();
                                            String validity = cc.getString("validity").trim();
                                            String last_update = cc.getString("last_update").trim();
                                            ModelPlanSub modelPlanSub = new ModelPlanSub();
                                            modelPlanSub.setRs(rs);
                                            modelPlanSub.setDesc(desc);
                                            modelPlanSub.setValidity(validity);
                                            modelPlanSub.setLast_update(last_update);
                                            planDetails.add(modelPlanSub);
                                        }

                                        planMain.setPlandetails(planDetails);
                                        data.add(planMain);
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }

                                }

                            } catch (Exception ex) {
                                data.clear();
                                ex.printStackTrace();
                                Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            data.clear();
                            Toast.makeText(contfrggrech, "Plan Not Available", Toast.LENGTH_LONG).show();
                        }

                        // Dismissed on every path before any dialog opens, so the progress dialog
                        // and plan dialog never show together.
                        plog.dismiss();
                        int roffcount = data.size();
                        // No categories opens no dialog. A response whose categories all failed to
                        // parse logs "list empty" without a toast.
                        if (roffcount > 0) {
                            System.out.println("dialog open=========");
                            final Dialog offerdialog = new Dialog(contfrggrech);
                            Window dailogWindow = offerdialog.getWindow();
                            dailogWindow.requestFeature(Window.FEATURE_NO_TITLE);
                            offerdialog.setContentView(R.layout.planlist_main);
                            offerdialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            offerdialog.setCancelable(true);
                            TextView category = (TextView) offerdialog.findViewById(R.id.textViewcategory);
                            TextView fulltt = (TextView) offerdialog.findViewById(R.id.textViewfulltt);
                            TextView top = (TextView) offerdialog.findViewById(R.id.textViewtopup);
                            TextView g34 = (TextView) offerdialog.findViewById(R.id.textView3g4g);
                            TextView ratecutter = (TextView) offerdialog.findViewById(R.id.textViewratecutter);
                            TextView g2 = (TextView) offerdialog.findViewById(R.id.textView2g);
                            TextView sms = (TextView) offerdialog.findViewById(R.id.textViewsms);
                            TextView romaing = (TextView) offerdialog.findViewById(R.id.textViewromaing);
                            TextView combo = (TextView) offerdialog.findViewById(R.id.textViewcombo);
                            TextView frc = (TextView) offerdialog.findViewById(R.id.textViewfrc);

                            final ListView listt = (ListView) offerdialog.findViewById(R.id.lazyList1);
                            // Opens on the FULLTT category when it exists; otherwise the list
                            // stays empty until a tab is tapped.
                            try {
                                for (int i = 0; i < data.size(); i++) {
                                    String category1 = data.get(i).getCategory();
                                    if (category1.equalsIgnoreCase("FULLTT")) {
                                        List<ModelPlanSub> planDetails = data.get(i).getPlandetails();
                                        category.setText("FULLTT");
                                        try {
                                            TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, offerdialog, rechedtamount1);
                                            listt.setAdapter(adap);
                                            adap.notifyDataSetChanged();
                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        break;
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }


                            // Final copies so the tab listeners below can capture the parsed list,
                            // header, list view and dialog.
                            final List<ModelPlanMain> mainplanlist = data;
                            final TextView textViewcategory = category;
                            final ListView lazyList1 = listt;
                            final Dialog planDialog = offerdialog;
                            // Each tab finds its category by name and puts a new plan adapter on
                            // the shared list view; a tab whose category is missing does nothing,
                            // so the previous list stays visible.
                            fulltt.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("FULLTT")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("FULLTT");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for TOPUP.
                            top.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("TOPUP")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("TOPUP");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for 3G/4G.
                            g34.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("3G/4G")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("3G/4G");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for RATE CUTTER.
                            ratecutter.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("RATE CUTTER")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("RATE CUTTER");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for 2G.
                            g2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("2G")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("2G");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for SMS.
                            sms.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("SMS")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("SMS");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for Romaing.
                            romaing.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("Romaing")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("Romaing");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for COMBO.
                            combo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("COMBO")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("COMBO");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });

                            // Same lookup for FRC.
                            frc.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    try {
                                        for (int i = 0; i < mainplanlist.size(); i++) {
                                            String category1 = mainplanlist.get(i).getCategory();
                                            if (category1.equalsIgnoreCase("FRC")) {
                                                List<ModelPlanSub> planDetails = mainplanlist.get(i).getPlandetails();
                                                textViewcategory.setText("FRC");

                                                TansAdapterPlan adap = new TansAdapterPlan(contfrggrech, planDetails, planDialog, rechedtamount1);
                                                lazyList1.setAdapter(adap);
                                                adap.notifyDataSetChanged();

                                                break;
                                            }
                                        }
                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }
                            });
                            // Shown only after all tab listeners are attached, so no tap can reach
                            // an unwired tab.
                            offerdialog.show();

                        } else {
                            System.out.println("list empty=======");
                        }
                    }
                }
            };

            // Runs the plan GET off the UI thread; on any exception resp is reset to "", which the
            // handler reports as "Plan Not Available".
            public void run() {
                String coinvalue = "";
                grpresp.what = 2;
                try {
                    coinvalue = CustomHttpClient.executeHttpGet(url);
                    resp = coinvalue;
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("text", "");
                    grpresp.setData(bundle2);
                } catch (Exception ex) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("text", "");
                    grpresp.setData(bundle2);
                    ex.printStackTrace();
                    resp = "";
                }
                grpmessageHandler2.sendMessage(grpresp);
            }
        };
        thdserver.start();
    }

    /**
     * Lists plans of one category with price, description, validity and update date. Tapping a
     * price closes the plan dialog and fills the amount field.
     */
    public class TansAdapterPlan extends BaseAdapter {
        private List<ModelPlanSub> detaillist2;
        private LayoutInflater inflater = null;
        private Dialog tofrom;
        private Context context;
        private EditText rechedtamount1;

        public TansAdapterPlan(Context context, List<ModelPlanSub> detaillist, Dialog tofrom, EditText rechedtamount) {
            this.context = context;
            this.tofrom = tofrom;
            this.detaillist2 = detaillist;
            this.rechedtamount1 = rechedtamount;
            inflater = (LayoutInflater) this.context.getSystemService(this.context.LAYOUT_INFLATER_SERVICE);
        }

        public class ViewHolder {
            public TextView textrs;
            public TextView textdesc;
            public TextView textvalidity;
            public TextView textlastupdate;
        }

        public int getCount() {
            return detaillist2.size();
        }

        public Object getItem(int position) {
            // Returns the position, not the ModelPlanSub; getView reads detaillist2 directly.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.simpleplanrow, parent, false);
                holder = new ViewHolder();
                holder.textrs = (TextView) convertView.findViewById(R.id.textrs);
                holder.textdesc = (TextView) convertView.findViewById(R.id.textdesc);
                holder.textvalidity = (TextView) convertView.findViewById(R.id.textvalidity);
                holder.textlastupdate = (TextView) convertView.findViewById(R.id.textlastupdate);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ModelPlanSub mlt = detaillist2.get(position);
            holder.textrs.setText("" + mlt.getRs());
            holder.textdesc.setText("" + mlt.getDesc());
            // Validity and last update are shown with fixed prefixes and are not parsed.
            holder.textvalidity.setText("Validity : " + mlt.getValidity());
            holder.textlastupdate.setText("Updated On : " + mlt.getLast_update());
            // Rebound on every getView so a recycled row writes the price of the plan now shown.
            holder.textrs.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Dismiss errors are ignored so the amount is still filled.
                        tofrom.dismiss();
                    } catch (Exception ex) {
                    }
                    String rs = mlt.getRs().trim();
                    rechedtamount1.setText("" + rs);
                }
            });

            return convertView;
        }
    }

    /**
     * Prompts for login when the proceed button finds no stored credentials; the user can dismiss
     * it or leave for the login screen.
     */
    private void getLoginDialog() {
        final Dialog loginDialog = new Dialog(contfrggrech);
        Window dailogWindow = loginDialog.getWindow();
        dailogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setContentView(R.layout.customdialog);
        loginDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView headertv = (TextView) loginDialog.findViewById(R.id.textViewtitle1);
        headertv.setText("Login !!!");
        TextView txtmsg = (TextView) loginDialog.findViewById(R.id.textViewmsg1);
        txtmsg.setText("You are not Login. To Recharge please Login first.");
        txtmsg.setMovementMethod(new ScrollingMovementMethod());

        // Not cancellable, so only the two buttons close it.
        loginDialog.setCancelable(false);
        Button btnsmssend = (Button) loginDialog.findViewById(R.id.btnsmssend);
        // The view with id btnsmssend is relabelled CANCEL and only dismisses; the id names do not
        // match the labels.
        btnsmssend.setText("CANCEL");
        btnsmssend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loginDialog.dismiss();
            }
        });

        Button btnsmscancel = (Button) loginDialog.findViewById(R.id.btnsmscancel);
        btnsmscancel.setText("LOGIN");
        btnsmscancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                loginDialog.dismiss();
                // Finishes the activity held in HomeActivity.contMain before starting
                // LoginCheckActivity, so Back from login does not return to this screen.
                HomeActivity.contMain.finish();
                Intent intthome = new Intent(contfrggrech, LoginCheckActivity.class);
                startActivity(intthome);
                // The slide transition is set on that same activity right after startActivity.
                HomeActivity.contMain.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        loginDialog.show();
    }
}
