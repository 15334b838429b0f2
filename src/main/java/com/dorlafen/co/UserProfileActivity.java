/*
 * Shows the signed-in user's account menu and acts on the chosen entry. onCreate reads the stored
 * email from the local userlogin table, shows it in a label, and builds a list of section headers
 * and tappable entries. ProfileAdapter draws the list, and DrawerItemClickListener routes taps by
 * matching the entry's title text. Signout asks for confirmation, then LogoutUser posts the email
 * and device id in the background; on a "success" reply it clears the local login and cart data
 * and opens the login screen. The header back button and the system back key share one rule: go to
 * Mocktest1 when a mock-test course is stored, otherwise just close.
 */
package com.dorlafen.co;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class UserProfileActivity extends AppCompatActivity {

    //ListView
    ListView profile_list;
    //adapter
    ProfileAdapter padapter;
    //ArrayList
    ArrayList<Item> items = new ArrayList<Item>();
    ArrayList<String> profilelist = new ArrayList<String>();
    private SQLiteDatabase dataBase;
    private DbHelper mHelper;
    File database;
    Cursor mCursor;
    ProgressDialog pDialog;

    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;

    /**
     * iemail is filled in onCreate and later sent by LogoutUser. It stays null when the database
     * file is missing or userlogin has no rows. imei is set only in the Signout confirmation, just
     * before the task starts.
     */
    String iemail, imei;

    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    TextView textback;
    Typeface fontAwesomeFont, icomoon1, icomoonm;
    String response1;
    StringBuffer buffer;
    TextView textmenuname;
    TextView textloginemail;

    RelativeLayout headerbackrr;

    /**
     * All three ids are reread from the "gmart" preferences on each back navigation. They count as
     * "no course chosen" only when all three are empty.
     */
    String stateid,courseid,langid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_userprofilelist);


        profile_list = (ListView) findViewById(R.id.profile_list);
        textmenuname = (TextView) findViewById(R.id.textmenuname);
        textloginemail = (TextView) findViewById(R.id.textloginemail);
        headerbackrr = (RelativeLayout)findViewById(R.id.headerbackrr);




        mHelper = new DbHelper(getApplicationContext());
        // Only the file path is resolved here. Its existence is checked before any query, so a
        // fresh install skips the email lookup.
        database = getApplicationContext().getDatabasePath("gmartdb");

        cd = new ConnectionDetector(getApplicationContext());

        icomoon1=Typeface.createFromAsset(getAssets(),"icomoon.ttf");

        icomoonm = Typeface.createFromAsset(getAssets(),"icomoonmock.ttf");
        textmenuname.setTypeface(icomoonm);
        // Draws a single character in the icon font loaded just above, so the font must be set
        // before the text.
        textmenuname.setText(String.valueOf('\ue900'));

        textback=(TextView)findViewById(R.id.headerback);
        textback.setTypeface(icomoon1);


        //custom fonts
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");


        // Mirrors onBackPressed. It resets the ids first so a preferences failure falls back to
        // the empty values.
        headerbackrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                stateid = "";
                courseid = "";
                langid = "";
                try {
                    SharedPreferences pref = getSharedPreferences("gmart", Context.MODE_PRIVATE);

                    stateid = pref.getString("MSTATEID", "");
                    courseid = pref.getString("MCOURSEID", "");
                    langid = pref.getString("MLANGID", "");

                } catch (NullPointerException exception) {
                    stateid = "";
                    courseid = "";
                    langid = "";
                }if (stateid.equals("") && courseid.equals("") && langid.equals("")) {
                    finish();
                } else {
                    Intent iex = new Intent(getApplicationContext(), Mocktest1.class);
                    startActivity(iex);
                    finish();
                }
            }
        });


        // When the file is missing, mCursor and dataBase are still null. The close calls then
        // throw NullPointerException, which the empty catch absorbs, and iemail stays null.
        try {
            if (database.exists()) {
                dataBase = mHelper.getReadableDatabase();
                mCursor = dataBase.rawQuery("SELECT * FROM userlogin", null);

                if (mCursor.getCount() != 0) {
                    if (mCursor.moveToFirst()) {
                        // Each row overwrites iemail, so with several rows the last row's temailid
                        // wins.
                        do {
                            iemail = mCursor.getString(mCursor.getColumnIndex("temailid"));

                        }while (mCursor.moveToNext());
                    }
                }
            }
            mCursor.close();
            dataBase.close();
            mHelper.close();
        } catch (Exception e) {
        }

        //set the text
        textloginemail.setText("Logged in as : "+iemail);


        // The entry titles must match the cases in DrawerItemClickListener character for
        // character, or a tap does nothing. "Signout" is also matched in ProfileAdapter to hide
        // its arrow.
        items.clear();
        items.add(new SectionItem("Mock Test"));
        items.add(new EntryItem("Change Your Course", R.drawable.dishtypeveg));
        items.add(new SectionItem("Orders"));
        items.add(new EntryItem("Your orders", R.drawable.dishtypeveg));
        items.add(new SectionItem("Account Settings"));
        items.add(new EntryItem("Change Account Settings", R.drawable.dishtypeveg));
        items.add(new EntryItem("Wallet", R.drawable.dishtypeveg));

        items.add(new EntryItem("Legal", R.drawable.dishtypeveg));
        items.add(new EntryItem("Signout", R.drawable.dishtypeveg));


        // The adapter holds this same items list, so changes to items show after
        // notifyDataSetChanged.
        padapter = new ProfileAdapter(UserProfileActivity.this, items);
        profile_list.setAdapter(padapter);
        padapter.notifyDataSetChanged();

        profile_list.setOnItemClickListener(new DrawerItemClickListener());


    }



    /**
     * Picks one of two row layouts per item. It inflates a new view on every call and ignores
     * convertView, so a recycled header view is never reused for an entry or the reverse.
     */
    public class ProfileAdapter extends ArrayAdapter<Item> {
        private Context context;
        private ArrayList<Item> items;
        private LayoutInflater vi;


        public ProfileAdapter(Context context, ArrayList<Item> items) {
            // The resource id is 0 because getView inflates its own layouts and never uses
            // ArrayAdapter's default row.
            super(context, 0, items);
            this.context = context;
            this.items = items;
            vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;

            // For a null item nothing is inflated, and whatever convertView was passed in is
            // returned unchanged.
            final Item i = items.get(position);
            if (i != null) {
                if (i.isSection()) {
                    SectionItem si = (SectionItem) i;
                    v = vi.inflate(R.layout.activity_userprofile_sectioncustomlist, null);
                    // Header rows have their click and long-click handlers cleared.
                    v.setOnClickListener(null);
                    v.setOnLongClickListener(null);
                    v.setLongClickable(false);
                    TextView sectionView = (TextView) v.findViewById(R.id.pollQuestion);
                    sectionView.setText(Html.fromHtml("" + si.getTitle()));
                } else {
                    EntryItem ei = (EntryItem) i;
                    v = vi.inflate(R.layout.activity_userprofilecustomlist, null);
                    TextView title = (TextView) v.findViewById(R.id.textmenuname);
                    TextView textarrow = (TextView) v.findViewById(R.id.textarrow);
                    // fontAwesomeFont is an outer-activity field. onCreate loads it before
                    // creating the adapter, so it is set by the time rows are drawn.
                    textarrow.setTypeface(fontAwesomeFont);

                    if (ei.title.equals("Signout")) {
                        // INVISIBLE, unlike GONE, keeps the arrow's space, so the Signout title
                        // lines up with the other rows.
                        textarrow.setVisibility(View.INVISIBLE);
                    } else {
                        textarrow.setVisibility(View.VISIBLE);
                    }




                    if (title != null) {
                        String link1 = ei.title;
                        // The title goes through Html.fromHtml, so any markup characters in it are
                        // rendered rather than shown literally.
                        title.setText(Html.fromHtml(link1));
                    }
                }
            }
            return v;
        }
    }


    /**
     * Looks the tapped row up by position in the outer items list, casts it to EntryItem and
     * switches on its title. Each navigating case calls finish(), so this screen does not stay
     * beneath the new one.
     */
    private class DrawerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {



                Item i = items.get(position);
                EntryItem ei = (EntryItem) i;

            switch (ei.title) {
                case "Change Your Course":

                    Intent intent1 = new Intent(getApplicationContext(), Mocktesthome.class);
                    startActivity(intent1);
                    finish();
                    break;

                case "Your orders":
                    Intent intent = new Intent(getApplicationContext(), Mocktestorderinfodisplay.class);
                    startActivity(intent);
                    finish();

                    break;

                case "Change Account Settings":

                    Intent ie = new Intent(getApplicationContext(), EditProfileactivity.class);
                    startActivity(ie);
                    finish();
                    break;

                case "Wallet":

                    // Resets the stored WALLETBALANCE to "0.00" before Walletmain opens. commit
                    // writes synchronously, so the value is saved before the next activity starts.
                    SharedPreferences.Editor editmovie = getSharedPreferences("gmart", Context.MODE_PRIVATE).edit();
                    editmovie.putString("WALLETBALANCE", "0.00");
                    editmovie.commit();

                    Intent iw = new Intent(getApplicationContext(), Walletmain.class);
                    startActivity(iw);
                    finish();
                    break;


                case "Legal":
                    Intent iLegal = new Intent(getApplicationContext(),Legaldisplay.class);
                    startActivity(iLegal);
                    finish();
                    break;
                case "Signout":

                    final Dialog custom1 = new Dialog(UserProfileActivity.this);
                    custom1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    custom1.setContentView(R.layout.activity_logout_dialog);
                    // The transparent window background lets the dialog layout's own shape show
                    // instead of the default frame.
                    custom1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    Button btnno = (Button) custom1.findViewById(R.id.btncancel);
                    Button btnyes = (Button) custom1.findViewById(R.id.btnyes);

                    btnno.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (custom1.isShowing()) {
                                custom1.dismiss();
                            }
                        }
                    });
                    // Dismisses the dialog first and then checks connectivity. Without a
                    // connection only a toast appears, and no request is made.
                    btnyes.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (custom1.isShowing()) {
                                custom1.dismiss();
                            }
                            isInternetPresent = cd.isConnectingToInternet();
                            if (isInternetPresent) {
                                //getting the IMEI no
                                try {
                                    TelephonyManager mngr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                                    // getDeviceId throws SecurityException when phone-state
                                    // permission is missing. The catch leaves imei at its earlier
                                    // value, null on first use, and the logout still runs.
                                    imei = mngr.getDeviceId();
                                } catch (SecurityException exp) {
                                }

                                new LogoutUser().execute();
                            } else {
                                Toast.makeText(getApplicationContext(), "please connect to network", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
                    custom1.show();

                    break;
            }


        }

    }

    /**
     * onPreExecute blocks the screen with a progress dialog, doInBackground posts the logout form,
     * and onPostExecute reads the reply text on the main thread.
     */
    public class LogoutUser extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown with no title or message, then its content is replaced by a
            // custom layout. It is non-cancelable, so the user cannot leave before the reply
            // arrives, and onPostExecute dismisses it.
            pDialog = ProgressDialog.show(UserProfileActivity.this, null, null);
            pDialog.setContentView(R.layout.activity_progressdialog);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(ConnectionDetector.serverUrl("https://203.0.113.1/app_files/app_user_logout.php"));
                // Sends two url-encoded form fields, email and imei.
                nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("email", iemail));
                nameValuePairs.add(new BasicNameValuePair("imei", imei));
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string for a 2xx status. For a status
                // of 300 or more it throws HttpResponseException, a ClientProtocolException, which
                // is caught, so response1 keeps its earlier value.
                response1 = httpclient.execute(httppost, responseHandler);

            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pDialog.dismiss();

            Log.d("info", " " + response1);

            // A null response1 throws on toString. The catch leaves finalresult as "", which is
            // handled like "fail". trim lets a reply such as "success\n" still match. Any other
            // reply text does nothing, and the user stays on this screen.
            String finalresult = "";
            try {
                finalresult = response1.toString().trim();
            } catch (NullPointerException e) {
            }
            if (finalresult.equals("success")) {
                Toast.makeText(getApplicationContext(), "You successfully logged out", Toast.LENGTH_LONG).show();
                try {
                    // delete with a null where clause removes every row of the table. Each table
                    // is cleared in its own try, so a failure on userlogin still lets the cart be
                    // cleared.
                    dataBase = mHelper.getWritableDatabase();
                    dataBase.delete("userlogin", null, null);
                    mHelper.close();
                    dataBase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //delete the cart table
                try {
                    dataBase = mHelper.getWritableDatabase();
                    dataBase.delete("cart", null, null);
                    mHelper.close();
                    dataBase.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                SharedPreferences.Editor editm = getSharedPreferences("gmart", Context.MODE_PRIVATE).edit();
                // "fail" marks the user as signed out, while LOGINEMAILID keeps the last email.
                editm.putString("LOGIN", "fail");
                editm.putString("LOGINEMAILID", iemail);
                editm.commit();


                Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                startActivity(iex);
                finish();

            } else if (finalresult.equals("fail") || finalresult.equals("")) {
                Toast.makeText(getApplicationContext(), "Sorry!please try again", Toast.LENGTH_LONG).show();

            }
        }
    }

    //on back click open the mock test page if a course is selected
    @Override
    public void onBackPressed() {

        // Same decision as the header back button: reset the ids, read them from preferences, then
        // either open Mocktest1 or just close.
        stateid = "";
        courseid = "";
        langid = "";
        try {
            SharedPreferences pref = getSharedPreferences("gmart", Context.MODE_PRIVATE);

            stateid = pref.getString("MSTATEID", "");
            courseid = pref.getString("MCOURSEID", "");
            langid = pref.getString("MLANGID", "");

        } catch (NullPointerException exception) {
            stateid = "";
            courseid = "";
            langid = "";
        }
        if (stateid.equals("") && courseid.equals("") && langid.equals("")) {
            finish();
        } else {
            Intent iex = new Intent(getApplicationContext(), Mocktest1.class);
            startActivity(iex);
            finish();
        }
    }


}
