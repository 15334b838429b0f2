/*
 * Lets the user change their display name. onResume reads the account email from the local
 * userlogin table and wires the header back and save buttons. Save checks for a non-blank name and
 * a connection, then Updateusername posts the email and new name in the background. On a "success"
 * reply it writes the name into the local row for that email and returns to EditProfileactivity.
 * Both back paths also return to EditProfileactivity.
 */
package com.dorlafen.co;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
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

public class UsernameProfile extends AppCompatActivity {

    TextView textmenuname,textback;
    RelativeLayout headerbackrr;
    EditText editname;
    Button button_save;
    /**
     * Save sets iname from the text field, and Updateusername reads it in the background. iemail
     * comes from the database in onResume.
     */
    String iname,iemail;
    ProgressDialog pDialog;

    HttpClient httpclient;
    HttpPost httppost;
    HttpResponse response;
    List<NameValuePair> nameValuePairs;
    String response1;
    StringBuffer buffer;
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    private SQLiteDatabase dataBase;
    private DbHelper mHelper;
    File database;
    Cursor mCursor;
    Typeface icomoon, icomoonm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.editnameprofile);
        textmenuname = (TextView)findViewById(R.id.textmenuname);
        headerbackrr =  (RelativeLayout)findViewById(R.id.headerbackrr);
        button_save = (Button)findViewById(R.id.button_save);
        editname = (EditText)findViewById(R.id.editname);

        mHelper = new DbHelper(getApplicationContext());
        database = getApplicationContext().getDatabasePath("gmartdb");
        cd = new ConnectionDetector(getApplicationContext());

        icomoonm = Typeface.createFromAsset(getAssets(),"icomoonmock.ttf");
        textmenuname.setTypeface(icomoonm);
        textmenuname.setText(String.valueOf('\ue900'));

        icomoon=Typeface.createFromAsset(getAssets(),"icomoon.ttf");
        textback=(TextView)findViewById(R.id.headerback);
        textback.setTypeface(icomoon);

    }

    /**
     * The email is reread each time the screen resumes. The two listeners are set again each time,
     * replacing the previous ones.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            if (database.exists()) {
                dataBase = mHelper.getReadableDatabase();
                mCursor = dataBase.rawQuery("SELECT * FROM userlogin", null);

                if (mCursor.getCount() != 0) {
                    if (mCursor.moveToFirst()) {
                        // Each row overwrites iemail, so with several rows the last row's temailid
                        // is used.
                        do {
                            iemail = mCursor.getString(mCursor.getColumnIndex("temailid"));
                        }
                        while ((mCursor.moveToNext()));
                    }
                }
            }
            // When the database file is missing, mCursor and dataBase are null. These closes then
            // throw NullPointerException, which the empty catch absorbs, and iemail keeps its
            // earlier value.
            mCursor.close();
            dataBase.close();
            mHelper.close();
        } catch (Exception e) {

        }
        headerbackrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent =new Intent(getApplicationContext(),EditProfileactivity.class);
                startActivity(intent);
                finish();
            }
        });

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The name is trimmed before the check, so input of only spaces counts as empty.
                // The empty check comes before the connectivity check, so a blank name never
                // reaches the network.
                iname = editname.getText().toString().trim();
                isInternetPresent = cd.isConnectingToInternet();
                if(iname.equals("")){
                    Toast.makeText(getApplicationContext(), "Enter name", Toast.LENGTH_SHORT).show();
                }else if (isInternetPresent) {
                    new Updateusername().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "please connect to network", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //update username
    public class Updateusername extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows a custom non-cancelable progress layout that blocks input until onPostExecute
            // dismisses it.
            pDialog = ProgressDialog.show(UsernameProfile.this, null, null);
            pDialog.setContentView(R.layout.activity_progressdialog);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            pDialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                httpclient = new DefaultHttpClient();
                httppost = new HttpPost(ConnectionDetector.serverUrl("https://203.0.113.1/app_files/app_user_name_updation.php"));
                nameValuePairs = new ArrayList<NameValuePair>(2);
                nameValuePairs.add(new BasicNameValuePair("email", iemail));
                // The new name is sent in the field new_user, and the email identifies the
                // account.
                nameValuePairs.add(new BasicNameValuePair("new_user", iname));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                // For a status of 300 or more, BasicResponseHandler throws a
                // ClientProtocolException. That is caught, and response1 keeps its earlier value.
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

            String finalresult = "";
            try {
                // A null response1 throws here, and finalresult stays "", so it is treated like
                // "fail".
                finalresult = response1.toString().trim();
            } catch (NullPointerException e) {
            }

            if (finalresult.equals("success")) {
                Toast.makeText(getApplicationContext(), "You successfully changed your account!", Toast.LENGTH_LONG).show();

                try {
                    dataBase = mHelper.getReadableDatabase();
                    dataBase = mHelper.getWritableDatabase();
                    // Bound arguments put the name in literally, so quotes in it are stored as
                    // typed. Only the row whose temailid equals iemail is changed.
                    dataBase.execSQL("UPDATE userlogin SET tusername=? WHERE temailid = ?",
                            new Object[]{iname, iemail});

                } catch(Exception e) {
                }
                dataBase.close();
                mHelper.close();


                Intent homeint = new Intent(UsernameProfile.this, EditProfileactivity.class);
                startActivity(homeint);
                finish();
            } else if (finalresult.equals("fail") || finalresult.equals("")) {
                Toast.makeText(getApplicationContext(), "Sorry! please try again.", Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onBackPressed() {

        // Back always goes to EditProfileactivity and closes this screen, regardless of the back
        // stack.
        Intent intent =new Intent(getApplicationContext(),EditProfileactivity.class);
        startActivity(intent);
        finish();
    }
}
