/*
 * Splash screen that shows an icon-font logo, reads the saved state, course and language ids from
 * the "gmart" preferences, and routes the user to another screen after a four-second delay. When a
 * connection is detected it first posts to the top-menu endpoint on a background thread, and if
 * the reply is non-empty it stores it in configinfo.json in app-private storage. The delay starts
 * only after that request ends. The offline and online paths then use the same routing rules, and
 * the online path also sets ADDDISPLAY to "yes".
 */
package com.dorlafen.co;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

//this is for welcome screen displays for four seconds while processing and launch the main activity
public class Welcomescreen extends AppCompatActivity {


//for internet connectivity process
    ConnectionDetector cd;
    /**
     * Holds the result of the one connectivity check in onCreate and picks the online or offline
     * path.
     */
    Boolean isInternetPresent = false;

//for HTTP connection information
    HttpClient httpclient;
    HttpPost httppost;
    List<NameValuePair> nameValuePairs;
    HttpResponse response;
    StringBuffer buffer;
    /**
     * Written by doInBackground and read by onPostExecute. It stays null when the request throws,
     * and onPostExecute must handle that case.
     */
    String response1;

//for icon font display
    TextView glogo,glogo1;
    Typeface icomoon;

//for shared preference value from the device preference
    String stateid,courseid,langid;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because window features cannot be requested once content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_welcomescreen);

        glogo=(TextView)findViewById(R.id.glogo);
        /// this is for getting internet status //
        cd = new ConnectionDetector(getApplicationContext());
        icomoon = Typeface.createFromAsset(getAssets(), "icomoonmock.ttf");
        // Shows one glyph from the bundled icon font. It renders correctly only after the typeface
        // on the next line is set.
        glogo.setText(String.valueOf('\ue900'));
        glogo.setTypeface(icomoon);
        // Empty strings are the "nothing chosen" marker that the routing checks later, so each id
        // starts as "" rather than null.
        stateid="";
        courseid="";
        langid="";
        try {
            SharedPreferences gpref = getSharedPreferences("gmart", Context.MODE_PRIVATE);
            stateid = gpref.getString("MSTATEID", "");
            courseid = gpref.getString("MCOURSEID", "");
            langid = gpref.getString("MLANGID", "");
        }
        catch (NullPointerException e)
        {

            stateid="";
            courseid="";
            langid="";
        }

        // check the network connection
        isInternetPresent = cd.isConnectingToInternet();

        // with the network the top menu is fetched first (datainfo routes afterwards)
        if(isInternetPresent==true)
        {
            // The task's onPostExecute does the routing, so this branch posts no handler of its
            // own.
            new datainfo().execute();
        }
        else
        {
            //this is for four second activity display while loading process
            Handler h = new Handler();
            // The Handler is bound to the main looper, so run() executes on the UI thread four
            // seconds from now and can start activities there.
            h.postDelayed(new Runnable() {
                public void run() {
                    SharedPreferences.Editor editm = getSharedPreferences("gmart", Context.MODE_PRIVATE).edit();
                    // HOMELOGIN is reset to "no" on every launch before routing, whatever the
                    // login state.
                    editm.putString("HOMELOGIN","no");
                    editm.commit();
                    try {
                        SharedPreferences gpref1 = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                        String loggedin = gpref1.getString("LOGIN", null);
                        // If LOGIN is missing, getString returns null and this call throws
                        // NullPointerException, which sends the user to GmartLogin like "fail"
                        // does.
                        if (loggedin.equals("fail")) {
                            Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                            startActivity(iex);
                            finish();
                        } else {
                            // Mocktesthome opens only when all three ids are empty. For example,
                            // stateid "5" with the other two empty fails this test and opens
                            // Mocktest1.
                            if (stateid.equals("") && courseid.equals("") && langid.equals("")) {
                                Intent ibill = new Intent(getApplicationContext(), Mocktesthome.class);
                                startActivity(ibill);
                                finish();
                            } else {
                                Intent ibill = new Intent(getApplicationContext(), Mocktest1.class);
                                startActivity(ibill);
                                finish();
                            }
                        }
                    }
                    catch (NullPointerException e)
                    {
                        Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                        startActivity(iex);
                        finish(); // Call once you redirect to another activity
                    }
                    catch (Exception e) {
                        Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                        startActivity(iex);
                        finish(); // Call once you redirect to another activity
                    }
                }
            }, 4000);
        }
    }

    /**
     * Runs the top-menu request off the main thread, then saves the result and routes from
     * onPostExecute on the main thread.
     */
    public class datainfo extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                HttpParams httpParams = new BasicHttpParams();
                // Allows 1000 ms to get a connection from the connection manager, 5000 ms to
                // connect and 5000 ms between data packets. A stalled server therefore delays the
                // splash by about that much before the four-second timer starts.
                ConnManagerParams.setTimeout(httpParams, 1000);
                HttpConnectionParams.setConnectionTimeout(httpParams, 5000);
                HttpConnectionParams.setSoTimeout(httpParams, 5000);

                httpclient = new DefaultHttpClient(httpParams);
                // ConnectionDetector.serverUrl receives the default address; the address that is
                // actually posted to is whatever it returns.
                httppost = new HttpPost(ConnectionDetector.serverUrl("http://203.0.113.10/app_files/app_topmenu.php"));
                ResponseHandler<String> responseHandler = new BasicResponseHandler();
                // BasicResponseHandler returns the body as a string for 2xx replies. For other
                // statuses it throws, and the catch blocks below leave response1 null.
                response1 = httpclient.execute(httppost, responseHandler);
            } catch (ConnectTimeoutException e) {
                e.printStackTrace();
            }catch (UnsupportedEncodingException e) {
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
            Log.d("Response:", " " + response1);
            String finalresult="";
            try {
                // When the request failed, response1 is null, so this throws, and finalresult
                // keeps "" and skips the file write.
                finalresult = response1.toString().trim();
            }catch(NullPointerException e)
            {

            }
            // A reply that is empty or is the literal text "null" after trimming is not saved, so
            // any configinfo.json already stored is kept.
            if (finalresult.equals("null")||finalresult.equals("")) {

            }
            else {
                String filename = "configinfo.json";
                String filepath = "gmartapp";
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                // getDir creates the private directory if needed, so the FileOutputStream below
                // only fails on I/O errors.
                File directory = cw.getDir(filepath, Context.MODE_PRIVATE);
                File myInternalFile = new File(directory, filename);
                try {
                    // Opens without append, so each saved reply replaces the whole previous file.
                    // getBytes uses the platform default charset.
                    FileOutputStream fos = new FileOutputStream(myInternalFile);
                    fos.write(finalresult.getBytes());
                    fos.close();

                } catch (IOException e) {
                    e.printStackTrace();

                }
            }
            // Runs on the main thread after the request, so the total splash time is the request
            // time plus 4000 ms.
            Handler hx = new Handler();
            hx.postDelayed(new Runnable() {
                public void run() {
                    SharedPreferences.Editor editm = getSharedPreferences("gmart", Context.MODE_PRIVATE).edit();
                    editm.putString("HOMELOGIN","no");
                    // Only the online path sets ADDDISPLAY. On the offline path the stored value
                    // stays as it was.
                    editm.putString("ADDDISPLAY","yes");
                    editm.commit();
                    try {
                        SharedPreferences gpref1 = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                        String loggedin = gpref1.getString("LOGIN", null);
                        // As on the offline path, a null LOGIN throws here and falls into the
                        // catch that opens GmartLogin.
                        if (loggedin.equals("fail")) {
                            Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                            startActivity(iex);
                            finish();
                        } else {
                            if (stateid.equals("") && courseid.equals("") && langid.equals("")) {
                                Intent ibill = new Intent(getApplicationContext(), Mocktesthome.class);
                                startActivity(ibill);
                                finish();
                            } else {
                                Intent ibill = new Intent(getApplicationContext(), Mocktest1.class);
                                startActivity(ibill);
                                finish();
                            }
                        }
                    } catch (NullPointerException e) {
                        // Any failure during routing, including a missing LOGIN value, falls back
                        // to the login screen so the splash never stays open.
                        Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                        startActivity(iex);
                        finish(); // Call once you redirect to another activity
                    }
                    catch (Exception e) {
                        Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                        startActivity(iex);
                        finish(); // Call once you redirect to another activity
                    }
                }
            }, 4000);
        }
    }
}
