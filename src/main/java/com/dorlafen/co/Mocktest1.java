/*
 * Shows a mock-test home screen with a greeting by time of day, the user's name, a two-column grid
 * of subjects, an optional question-of-the-day panel and a list of suggested tests. onCreate
 * restores the chosen state, course and language from shared preferences. If a state name is
 * stored, Getsubjectdatafromserver posts those ids and fills mItems, mcqitems and the mcq* fields
 * from one JSON reply. Tapping a subject, the question-of-the-day panel or a suggested test writes
 * the current selection back to the same preferences and opens the next screen, so those keys must
 * be committed before that screen starts. The three AsyncTasks share the outer pDialog, HTTP
 * fields and response strings, and they only read ids that onCreate or an earlier task has set.
 */
package com.dorlafen.co;

import android.Manifest;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fades the toolbar in as the page scrolls, through the ObservableScrollView callbacks. It also
 * forwards runtime permission results to PermissionUtils and receives that helper's grant or deny
 * callbacks, which do nothing here.
 */
public class Mocktest1 extends AppCompatActivity  implements ObservableScrollViewCallbacks,ActivityCompat.OnRequestPermissionsResultCallback,PermissionResultCallback {

    private ObservableScrollView mScrollView;
    private int mParallaxImageHeight;
    Toolbar tb;
    private View mImageView;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    HttpPost httppost;
    StringBuffer buffer;
    HttpClient httpclient;
    List<NameValuePair> nameValuePairs;
    /**
     * A single dialog shared by every AsyncTask below; each onPreExecute replaces it and the
     * matching onPostExecute dismisses whatever instance is current.
     */
    ProgressDialog pDialog;
    com.nostra13.universalimageloader.core.ImageLoader imageLoader;
    private DisplayImageOptions options;
    /**
     * Raw reply body written by Getsubjectdatafromserver and Getmcqofdayinfo and read back in
     * their onPostExecute on the main thread.
     */
    String subjectresponse1;
    RecyclerView.LayoutManager recyclerViewLayoutManager;
    RelativeLayout mainrr,headermenurr,headerbackrr,mcqrr,mcqrr1,mcqtestrr;
    Typeface fontAwesomeFont,icomoonsatya,icomoon1;
    PermissionUtils permissionUtils;
    ArrayList<String> permissions=new ArrayList<>();
    RecyclerView sRecyclerView,mcqtest_recyclerview;
    ScrollView scrolltest;
    TextView headerback,headermenu,textsubmenuname,tmcqdummy;
    /**
     * Counts back presses for the two-tap exit. Because it is static, its value is shared by every
     * instance of this activity and survives a new instance being created. Only the header icon's
     * click handler sets it back to 0.
     */
    static int count = 0;
    String stateid,courseid,langid;
    String statename,coursename,langname;
    String iname,iemail,response1;
    String selectedstatevalue,selectedcoursevalue,selectedlangvalue;
    String mocktestgriddec,adddisplaydec;
    private SQLiteDatabase dataBase;
    private DbHelper mHelper;
    Cursor mCursor;
    File database;
    /**
     * Selection copied from a tapped suggested test just before Checkmcqtest runs; that task's
     * onPostExecute stores these values in preferences.
     */
    String suggtestid,suggtopicname,suggsubname,suggsubid,suggtopicid;
    /**
     * Question-of-the-day ids and names taken from the root of the subject reply. Getmcqofdayinfo
     * sends them to the server, and mcqavailbility decides whether the mcqrr panel is shown.
     */
    String mcqsubjectname,mcqtopicname,mcqavailbility,mcqsubjectid,mcqtopicid,mcqtestid,mcqquestionid;
    String addsinfo,addimageurl;
    /**
     * Suggested tests shown in mcqtest_recyclerview; CustomAdapter keeps a reference to this same
     * list, and it is cleared and refilled on each subject reply.
     */
    private List<GridItemmcq> mcqitems = new ArrayList<GridItemmcq>();
    CustomAdapter mAdapter;
    /**
     * Subjects shown in the two-column grid; the inner Adapter holds this same list, and
     * Getsubjectdatafromserver clears and refills it.
     */
    private List<GridItem> mItems = new ArrayList<GridItem>();


    @Override
    protected void onCreate(Bundle instance_state) {
        super.onCreate(instance_state);
        // Android requires window features to be requested before setContentView, so this call has
        // to stay ahead of the layout inflation.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mocktestmain1);
        permissionUtils=new PermissionUtils(Mocktest1.this);

        // Emptied before the six permissions are added further down, so the list passed to
        // check_permission holds each of them once.
        permissions.clear();

        mcqtestrr=(RelativeLayout)findViewById(R.id.mcqtestrr);
        sRecyclerView=(RecyclerView)findViewById(R.id.lst_items);
        mcqtest_recyclerview=(RecyclerView)findViewById(R.id.lst_items1);
        mcqrr1=(RelativeLayout)findViewById(R.id.mcqrr1);
        mcqrr=(RelativeLayout)findViewById(R.id.mcqrr);

        tmcqdummy=(TextView)findViewById(R.id.tmcqdummy);
        cd = new ConnectionDetector(getApplicationContext());
        fontAwesomeFont = Typeface.createFromAsset(getAssets(), "fontawesome-webfont.ttf");
        icomoon1 = Typeface.createFromAsset(getAssets(), "icomoonmock.ttf");
        icomoonsatya = Typeface.createFromAsset(getAssets(), "icomoonsatya.ttf");
        // Starts the question-of-the-day ids as empty strings so they are not null if
        // Getmcqofdayinfo posts them before a subject reply has filled them.
        mcqavailbility="";
        mcqsubjectid="";
        mcqtopicid="";
        mcqtestid="";
        mcqquestionid="";

        mcqrr.setVisibility(View.GONE);

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "sample/times.ttf");
        tmcqdummy.setTypeface(custom_font);

        TextView textdummy2 = (TextView) findViewById(R.id.textdummy);
        Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "sample/GothamSSm-Light.otf");
        textdummy2.setTypeface(custom_font2);

        Date dt = new Date();
        int hours = dt.getHours();
        Log.e("ypp", "time " + dt.getHours());
        dt.getMinutes();
        String timeString="";
        // getHours returns 0 to 23. The branches are tested in order, so hour 16 matches the
        // afternoon test first: 9 gives "Good Morning", 16 gives "Good Afternoon" and 17 gives
        // "Good Evening".
        if (hours >= 0 && hours < 12) {
            timeString="Good Morning";
        } else if (hours >= 12 && hours <= 16) {
            timeString="Good Afternoon";
        } else if (hours >= 16 && hours <= 24) {
            timeString="Good Evening";
        }

        textdummy2.setText(timeString);

        TextView textdummy1 = (TextView) findViewById(R.id.textdummy1);
        Typeface custom_font1 = Typeface.createFromAsset(getAssets(), "sample/GothamSSm-Bold.otf");
        textdummy1.setTypeface(custom_font1);

        statename="";
        stateid="";
        selectedstatevalue="";
        selectedcoursevalue="";

        courseid="";
        coursename="";
        langname="";
        langid="";
        selectedlangvalue="";

        // Empties the app's cache directory each time this screen is created; any failure is
        // printed and creation goes on.
        try {
            trimCache(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The singleton loader must be configured before getInstance is used with options, so
        // initImageLoader runs first.
        initImageLoader();
        imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        // The stub drawable shows while a test image loads and whenever the URI is empty. RGB_565
        // stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves bitmap memory.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.ic_home_recomendation_test)
                .showImageForEmptyUri(R.drawable.ic_home_recomendation_test)
                .cacheInMemory()
                .cacheOnDisc()
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        tb = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(tb);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        ImageView headermenuicon=(ImageView)tb.findViewById(R.id.action_bar_back);

        // The toolbar starts with alpha 0, fully transparent over the parallax header;
        // onScrollChanged raises the alpha as the user scrolls.
        tb.setBackgroundColor(ScrollUtils.getColorWithAlpha(0, getResources().getColor(R.color.primary)));
        mScrollView = (ObservableScrollView)findViewById(R.id.scroll);
        mScrollView.setScrollViewCallbacks(this);
        mParallaxImageHeight = getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        // FLAG_LAYOUT_NO_LIMITS lets the window extend past the screen decor, so the header image
        // can draw under the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        // Marks HOMELOGIN as "no" and resets the back-press counter. The stored LOGIN value then
        // picks the next screen: "fail" or a missing key goes to GmartLogin, and any other value
        // goes to UserProfileActivity.
        headermenuicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count = 0;
                final SharedPreferences prefm = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                SharedPreferences.Editor editm = prefm.edit();
                editm.putString("HOMELOGIN", "no");
                editm.commit();

                try {
                    final SharedPreferences pref = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                    String iusername = pref.getString("LOGIN", null);
                    // When LOGIN was never stored, getString returns the null default and this
                    // equals call throws. The NullPointerException handler below catches that and
                    // treats the user as logged out.
                    if (iusername.equals("fail")) {
                        Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                        startActivity(iex);
                        finish();
                    } else {
                        Intent ibill = new Intent(getApplicationContext(), UserProfileActivity.class);
                        startActivity(ibill);
                        finish();
                    }
                } catch (NullPointerException e) {
                    Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                    startActivity(iex);
                    finish();
                } catch (Exception e) {
                    Intent iex = new Intent(getApplicationContext(), GmartLogin.class);
                    startActivity(iex);
                    finish();
                }
            }
        });

        mHelper = new DbHelper(getApplicationContext());
        database = getDatabasePath("gmartdb");
        // Runs only if the database file already exists. The loop walks every userlogin row, so
        // when there are several rows the last one's email and name win. Any exception here is
        // swallowed, which leaves iname and iemail null.
        try{
            if (database.exists()) {
                dataBase = mHelper.getReadableDatabase();
                mCursor = dataBase.rawQuery("SELECT * FROM userlogin", null);
                if (mCursor.getCount() == 0) {

                } else {
                    if (mCursor.moveToFirst()) {
                        do {
                            iemail = mCursor.getString(mCursor.getColumnIndex("temailid"));
                            iname = mCursor.getString(mCursor.getColumnIndex("tusername"));
                        } while (mCursor.moveToNext());
                    }
                }
            }
            mCursor.close();
            dataBase.close();
            mHelper.close();
        }catch (Exception e){

        }

        // Shows an empty name when the database gave none; TextUtils.isEmpty treats null and ""
        // alike.
        if (TextUtils.isEmpty(iname)) {
            textdummy1.setText("");
        } else {
            textdummy1.setText(iname);
        }

        permissions.add(Manifest.permission.READ_PHONE_STATE);
        permissions.add(Manifest.permission.CAMERA);
        permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
        // Asks PermissionUtils for the six permissions above with request code 1; its verdict
        // comes back through the four callback methods, which take no action.
        permissionUtils.check_permission(permissions,"T&D need permissions",1);

        // The panel is visible only when the last subject reply had availability "1", so this
        // click posts the question-of-the-day ids that reply stored.
        mcqrr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    new Getmcqofdayinfo().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "please connect to network", Toast.LENGTH_SHORT).show();
                }
            }
        });

        statename="";
        try {
            // getString returns null for any key that was never saved. On a first visit statename
            // is therefore null, the equals call below throws, the empty catch absorbs it, and no
            // server request is made.
            final SharedPreferences pref = getSharedPreferences("gmart", Context.MODE_PRIVATE);
            stateid = pref.getString("MSTATEID", null);
            courseid = pref.getString("MCOURSEID", null);
            langid = pref.getString("MLANGID", null);
            statename = pref.getString("MSTATENAME", null);
            coursename = pref.getString("MCOURSENAME", null);
            langname = pref.getString("MLANGNAME", null);
            selectedstatevalue = pref.getString("MSTATENAMEFULL", null);
            selectedcoursevalue = pref.getString("MCOURSENAMEFULL", null);
            selectedlangvalue = pref.getString("MLANGNAMEFULL", null);
            mocktestgriddec = pref.getString("MMOCKTESTGRID", null);
        } catch (NullPointerException e) {
            statename="";
        }

        try {
            // Loads subjects only when a state name was saved. If statename is set but stateid,
            // courseid or langid is null, the NullPointerException raised in Getsubjectdatainfo
            // also ends up in this catch.
            if (!statename.equals("")) {
                Getsubjectdatainfo();
            }
        }catch (NullPointerException e){}
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the raw result on to PermissionUtils, which decides which of the callbacks below
        // to call.
        permissionUtils.onRequestPermissionsResult(requestCode,permissions,grantResults);

    }

    @Override
    public void PermissionGranted(int request_code) {

    }

    @Override
    public void PartialPermissionGranted(int request_code, ArrayList<String> granted_permissions) {

    }

    @Override
    public void PermissionDenied(int request_code) {

    }

    @Override
    public void NeverAskAgain(int request_code) {

    }

    /**
     * Hides the question-of-the-day panel, the subject grid and the suggestion list until the
     * reply decides which to show. The request is sent only when all three ids are non-empty and a
     * connection is present.
     */
    private void Getsubjectdatainfo() {

        mcqrr.setVisibility(View.GONE);
        mcqrr1.setVisibility(View.GONE);
        mcqtestrr.setVisibility(View.GONE);

        if (!stateid.equals("") && !courseid.equals("") && !langid.equals("")) {
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                new Getsubjectdatafromserver().execute();
            } else {
                Toast.makeText(getApplicationContext(), "please connect to network", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Removes the whole cache directory tree, including the directory itself; every exception is
     * swallowed, so the caller never learns of a partial delete.
     */
    public static void trimCache(Context context) {
        try {
            File dir = context.getCacheDir();
            if(dir!= null && dir.isDirectory()) {
                deleteDir(dir);
            }
        } catch (Exception e) {}
    }

    /**
     * Depth-first delete: each child is removed before its parent, and the first child that fails
     * to delete stops the walk and returns false. A plain file skips the loop and goes straight to
     * delete.
     */
    public static boolean deleteDir(File dir) {
        if (dir!= null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    @Override
    public void onBackPressed() {
        // The first press only shows a toast and the second press finishes the activity. The count
        // is not reset after a delay, so two presses any time apart still exit.
        count++;
        if (count >= 2) {
            finish();
        } else {
            Toast.makeText(getApplicationContext(), "Tap again to exit.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sizes the memory cache at one eighth of the per-app heap class. With getMemoryClass() = 64
     * this gives 1024*1024*(64/8) = 8,388,608 bytes, and the FIFO cache gets that minus 1,000,000,
     * or 7,388,608. The division is an integer division, so a class of 50 gives 6 MB. Below API
     * level 5 the size is fixed at 2 MB.
     */
    public void initImageLoader() {
        final int memoryCacheSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            final int memClass = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            memoryCacheSize = 1024 * 1024 * (memClass / 8);
        } else {
            memoryCacheSize = (2 * 1024 * 1024);
        }

        // Five loader threads run at below-normal priority. With LIFO order the most recently
        // requested image loads first, and disc cache files are named by the MD5 of their URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .memoryCacheSize(memoryCacheSize)
                .memoryCache(new FIFOLimitedMemoryCache(memoryCacheSize - 1000000))
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .enableLogging()
                .build();

        com.nostra13.universalimageloader.core.ImageLoader.getInstance().init(config);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reapply the toolbar colour for the restored scroll position
        onScrollChanged(mScrollView.getCurrentScrollY(), false, false);
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

        int baseColor =getResources().getColor(R.color.primary);
        // Alpha is the fraction of the parallax height scrolled, capped at 1. With a height of 200
        // px, scrollY 100 gives 0.5 and scrollY 300 gives 1, a fully opaque toolbar.
        float alpha = Math.min(1, (float) scrollY / mParallaxImageHeight);
        tb.setBackgroundColor(ScrollUtils.getColorWithAlpha(alpha, baseColor));
    }

    @Override
    public void onDownMotionEvent() {

    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {

    }

    /**
     * Posts the question-of-the-day ids from the last subject reply. If a reply comes back, it is
     * saved to a private file and the selection goes to preferences before McqQuestiondisplay
     * opens; this screen then finishes.
     */
    public class Getmcqofdayinfo extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(Mocktest1.this, null, null);
            pDialog.setContentView(R.layout.activity_progressdialog);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Reset before the request so that any failure below leaves it empty, and
            // onPostExecute then shows the error toast.
            subjectresponse1 = "";

            try {
                httpclient = new DefaultHttpClient();

                httppost = new HttpPost(ConnectionDetector.serverUrl("https://203.0.113.10/app_files/app_mocktests_mcq_details.php"));

                // Email_ID comes from the local userlogin table and may be null if no row was
                // read.
                nameValuePairs = new ArrayList<NameValuePair>(8);
                nameValuePairs.add(new BasicNameValuePair("State_ID", stateid));
                nameValuePairs.add(new BasicNameValuePair("Course_ID", courseid));
                nameValuePairs.add(new BasicNameValuePair("Language_ID", langid));
                nameValuePairs.add(new BasicNameValuePair("Email_ID", iemail));
                nameValuePairs.add(new BasicNameValuePair("Subject_ID", mcqsubjectid));
                nameValuePairs.add(new BasicNameValuePair("Topic_ID", mcqtopicid));
                nameValuePairs.add(new BasicNameValuePair("question_id", mcqquestionid));
                nameValuePairs.add(new BasicNameValuePair("test_id", mcqtestid));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                subjectresponse1 = httpclient.execute(httppost, responseHandler);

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed before the reply is checked, so the dialog closes on success and on
            // failure alike.
            pDialog.dismiss();
            Log.e("Response:", " " + subjectresponse1);
            String finalresult = "";

            try {
                // The catch leaves finalresult as "" when the reply is null; a blank or
                // whitespace-only reply trims to "" as well, and both lead to the toast.
                finalresult = finalresult + subjectresponse1.toString().trim();
            } catch (NullPointerException e) {
            }

            if (finalresult.equals("")) {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            } else {

                String filename = "mocktestmcqinfo.json";
                String filepath = "gmart";
                ContextWrapper contextWrapper = new ContextWrapper(getApplicationContext());
                // getDir returns, and creates if needed, a private directory whose name carries an
                // "app_" prefix. The FileOutputStream truncates mocktestmcqinfo.json, so each
                // reply replaces the previous one. A failed write is only printed, and the next
                // screen still opens.
                File directory = contextWrapper.getDir(filepath, Context.MODE_PRIVATE);
                File myInternalFile = new File(directory, filename);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(myInternalFile);
                    fos.write(finalresult.getBytes());
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                final SharedPreferences pref = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                SharedPreferences.Editor editmovie = pref.edit();
                editmovie.putString("MSTATEID", stateid);
                editmovie.putString("MCOURSEID", courseid);
                editmovie.putString("MLANGID", langid);
                editmovie.putString("MSUBJECTNAME", mcqsubjectname);
                editmovie.putString("MSUBJECTID", mcqsubjectid);
                editmovie.putString("MCHAPTERID", mcqtopicid);
                editmovie.putString("MCHAPTERNAME", mcqtopicname);
                editmovie.putString("MTESTID", mcqtestid);
                editmovie.putString("MSTATENAME", statename);
                editmovie.putString("MCOURSENAME", coursename);
                editmovie.putString("MLANGNAME", langname);
                editmovie.putString("MSTATENAMEFULL", selectedstatevalue);
                editmovie.putString("MCOURSENAMEFULL", selectedcoursevalue);
                editmovie.putString("MLANGNAMEFULL", selectedlangvalue);
                // MMOCKTESTGRID is "second" and ADDDISPLAY is "no" on every exit path from this
                // screen.
                editmovie.putString("MMOCKTESTGRID", "second");
                editmovie.putString("ADDDISPLAY", "no");
                editmovie.commit();
                Intent intent = new Intent(getApplicationContext(), McqQuestiondisplay.class);
                startActivity(intent);
                finish();
            }
        }
    }

    /**
     * One suggested test. The constructor order is name, test id, image URI, question count,
     * subject id, topic id, subject name, topic name, which is exactly the order
     * Getsubjectdatafromserver passes the JSON fields in.
     */
    public class GridItemmcq {

        private String testname;
        private String testid;
        private String testimage;
        private String questioncount;
        private String subjectid,topicid,subjectname,topicname;

        public GridItemmcq(String testname, String testid, String testimage, String questioncount,String subjectid,String topicid,String subjectname,String topicname) {
            this.testname = testname;
            this.testid = testid;
            this.testimage = testimage;
            this.subjectid = subjectid;
            this.topicid = topicid;
            this.questioncount = questioncount;
            this.subjectname = subjectname;
            this.topicname = topicname;
        }

        public String getsubjectname() {
            return subjectname;
        }

        public void setsubjectname(String subjectname) {
            this.subjectname = subjectname;
        }

        public String gettopicname() {
            return topicname;
        }

        public void settopicname(String topicname) {
            this.topicname = topicname;
        }

        public String getsubjectid() {
            return subjectid;
        }

        public void setsubjectid(String subjectid) {
            this.subjectid = subjectid;
        }

        public String gettopicid() {
            return topicid;
        }

        public void settopicid(String topicid) {
            this.topicid = topicid;
        }

        public String gettestimage() {
            return testimage;
        }

        public void settestimage(String testimage) {
            this.testimage = testimage;
        }

        public String getquestioncount() {
            return questioncount;
        }

        public void setquestioncount(String questioncount) {
            this.questioncount = questioncount;
        }

        public String gettestname() {
            return testname;
        }

        public void settestname(String testname) {
            this.testname = testname;
        }

        public String gettestid() {
            return testid;
        }

        public void settestid(String testid) {
            this.testid = testid;
        }

    }

    /**
     * Binds suggested tests as single-column rows showing the HTML-rendered test name and a loaded
     * image; tapping a row copies its ids into the sugg* fields and runs Checkmcqtest.
     */
    public class CustomAdapter extends RecyclerView.Adapter<CustomAdapter.GridViewHolder> {

        private Context mContext;

        private LayoutInflater mLayoutInflater;

        private List<GridItemmcq> mItems;

        public CustomAdapter(Context context, List<GridItemmcq> items) {

            mContext = context;

            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mItems = items;
        }

        @Override
        public int getItemCount() {

            return mItems.size();
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = mLayoutInflater.inflate(R.layout.mocktestmcqtestcustomlist, parent, false);

            GridViewHolder dataObjectHolder = new GridViewHolder(itemView);

            return dataObjectHolder;
        }

        @Override
        public void onBindViewHolder(final GridViewHolder viewHolder, int position) {

            final GridItemmcq item = mItems.get(position);

            viewHolder.texttestname.setText(Html.fromHtml(item.gettestname()));


            // The listener captures this row's item, so a later tap uses the test that was bound,
            // not the one at the same index after a refresh.
            viewHolder.mainrr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    suggtopicname=item.gettopicname();
                    suggsubname=item.getsubjectname();
                    suggtestid=item.gettestid();
                    suggsubid=item.getsubjectid();
                    suggtopicid=item.gettopicid();
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        new Checkmcqtest().execute();
                    } else {
                        Toast.makeText(getApplicationContext(), "please connect to network", Toast.LENGTH_SHORT).show();
                    }

                }
            });

            // If displayImage throws, the empty-URI call below makes the loader show the stub
            // drawable instead.
            try {
                final ImageView image = viewHolder.restoimage1;
                imageLoader.displayImage(item.gettestimage(), image, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        });
            } catch (Exception e) {
                final ImageView image = viewHolder.restoimage1;
                imageLoader.displayImage("", image, options,
                        new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                            }
                        });
            }

        }

        protected class GridViewHolder extends RecyclerView.ViewHolder {

            public TextView texttestname, texttestdec, textquecount, textcount, textcount1,textlock;

            RelativeLayout mainrr;

            ImageView restoimage1;

            public GridViewHolder(View itemView) {

                super(itemView);

                texttestname = (TextView) itemView.findViewById(R.id.texttestname);
                mainrr=(RelativeLayout)itemView.findViewById(R.id.mainrr);
                restoimage1 = (ImageView) itemView.findViewById(R.id.restoimage1);
            }
        }
    }


    /**
     * One subject tile. subimage holds a drawable resource id chosen by the tile's position in the
     * reply, and submode holds the Service_Mode string that controls the lock glyph and the click
     * target.
     */
    public class GridItem {

        private String subname;
        private String subid;
        private String submode;
        public int subimage;

        public GridItem(String subname, String subid, String submode,int subimage) {

            this.subname = subname;
            this.subid = subid;
            this.submode = submode;
            this.subimage=subimage;
        }

        public String getsubname() {

            return subname;
        }

        public void setsubname(String subname) {

            this.subname = subname;
        }

        public String getsubid() {

            return subid;
        }

        public void setsubid(String subid) {

            this.subid = subid;
        }

        public String getsubmode() {

            return submode;
        }

        public void setsubmode(String submode) {
            this.submode = submode;
        }

    }

    /**
     * Binds the subject grid: one tile per subject, with a background chosen by position, an icon,
     * and a glyph from fontAwesomeFont that shows the subject's service mode.
     */
    public class Adapter extends RecyclerView.Adapter<Adapter.GridViewHolder> {

        private Context mContext;

        private LayoutInflater mLayoutInflater;

        private List<GridItem> mItems;

        public Adapter(Context context, List<GridItem> items) {

            mContext = context;

            mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            mItems = items;
        }

        @Override
        public int getItemCount() {

            return mItems.size();
        }

        @Override
        public GridViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View itemView = mLayoutInflater.inflate(R.layout.mocktestsubject_grid_item, parent, false);

            GridViewHolder dataObjectHolder = new GridViewHolder(itemView);

            return dataObjectHolder;
        }

        @Override
        public void onBindViewHolder(final GridViewHolder viewHolder, final int position) {
            viewHolder.textsubject.setText(mItems.get(position).getsubname());
            viewHolder.textlock.setTypeface(fontAwesomeFont);

            // Only positions 0 to 5 get a background here; Getsubjectdatafromserver never adds
            // more than six subjects. Positions 3 and 4 share one gradient.
            if(position == 0){
                viewHolder.mainrr.setBackgroundResource(R.drawable.mcqgradient2);
            }else if(position == 1){
                viewHolder.mainrr.setBackgroundResource(R.drawable.mcqgradient1);
            }else if(position == 2){
                viewHolder.mainrr.setBackgroundResource(R.drawable.mcqgradient5);
            }else if(position == 3){
                viewHolder.mainrr.setBackgroundResource(R.drawable.mcqgradient0);
            }else if(position == 4){
                viewHolder.mainrr.setBackgroundResource(R.drawable.mcqgradient0);
            }else if(position == 5){
                viewHolder.mainrr.setBackgroundResource(R.drawable.mcqgradient6);
            }


            viewHolder.restoimage1.setImageResource(mItems.get(position).subimage);

            // "FREE" hides the glyph, while "PAID" and any other mode show one of two
            // fontAwesomeFont glyphs. A null submode would throw on equals.
            if (mItems.get(position).getsubmode().equals("FREE")) {
                viewHolder.textlock.setVisibility(View.INVISIBLE);
            } else if (mItems.get(position).getsubmode().equals("PAID")) {
                viewHolder.textlock.setVisibility(View.VISIBLE);
                viewHolder.textlock.setText(String.valueOf('\uf13e'));
            } else {
                viewHolder.textlock.setVisibility(View.VISIBLE);
                viewHolder.textlock.setText(String.valueOf('\uf023'));
            }


            viewHolder.mainrr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is the value captured when this row was bound, so it indexes mItems
                    // as it was at that time.
                    GridItem item = mItems.get(position);

                    final SharedPreferences pref = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editmovie = pref.edit();
                    editmovie.putString("MSTATEID", stateid);
                    editmovie.putString("MCOURSEID", courseid);
                    editmovie.putString("MLANGID", langid);
                    editmovie.putString("MSUBJECTNAME", item.getsubname());
                    editmovie.putString("MSUBJECTID", item.getsubid());
                    editmovie.putString("MSTATENAME", statename);
                    editmovie.putString("MCOURSENAME", coursename);
                    editmovie.putString("MLANGNAME", langname);
                    editmovie.putString("MSTATENAMEFULL", selectedstatevalue);
                    editmovie.putString("MCOURSENAMEFULL", selectedcoursevalue);
                    editmovie.putString("MLANGNAMEFULL", selectedlangvalue);
                    editmovie.putString("MMOCKTESTGRID", "second");
                    editmovie.putString("ADDDISPLAY", "no");
                    editmovie.commit();


                    // Opens Mocktest2 for "FREE" and "PAID" subjects and Mocktestbuy for any other
                    // mode. The preferences above are committed first because the opened screen
                    // reads them.
                    if (item.getsubmode().equals("FREE") || item.getsubmode().equals("PAID")) {
                        Intent intent = new Intent(getApplicationContext(), Mocktest2.class);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(), Mocktestbuy.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });

        }

        protected class GridViewHolder extends RecyclerView.ViewHolder {
            RelativeLayout mainrr;
            TextView textsubject, textlock;
            Button btnbuy, btnpaid;
            ImageView restoimage1;

            public GridViewHolder(View itemView) {

                super(itemView);
                mainrr=(RelativeLayout)itemView.findViewById(R.id.mainrr1);
                textsubject = (TextView) itemView.findViewById(R.id.textsubject);
                restoimage1 = (ImageView) itemView.findViewById(R.id.restoimage1);
                textlock=(TextView)itemView.findViewById(R.id.textlock);
            }

        }

    }

    /**
     * Fetches the subject grid, the question-of-the-day ids and the suggested tests for the saved
     * state, course and language, then rebuilds both RecyclerViews on the main thread.
     */
    public class Getsubjectdatafromserver extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(Mocktest1.this, null, null);
            pDialog.setContentView(R.layout.activity_progressdialog);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            subjectresponse1 = "";

            try {
                httpclient = new DefaultHttpClient();

                httppost = new HttpPost(ConnectionDetector.serverUrl("https://203.0.113.10/app_files/app_mocktests_step1_demo.php"));

                nameValuePairs = new ArrayList<NameValuePair>(4);
                nameValuePairs.add(new BasicNameValuePair("state_id", stateid));
                nameValuePairs.add(new BasicNameValuePair("course_id", courseid));
                nameValuePairs.add(new BasicNameValuePair("language_id", langid));
                nameValuePairs.add(new BasicNameValuePair("email_id", iemail));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();

                subjectresponse1 = httpclient.execute(httppost, responseHandler);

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            Log.e("Response:", " " + subjectresponse1);
            String finalresult = "";

            try {
                finalresult = finalresult + subjectresponse1.toString().trim();
            } catch (NullPointerException e) {
            }

            if (finalresult.equals("")) {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            } else {
                // The selection is saved as soon as any non-empty reply arrives, before the JSON
                // is parsed, so it is stored even when parsing fails.
                final SharedPreferences pref = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                SharedPreferences.Editor editmovie = pref.edit();
                editmovie.putString("MSTATEID", stateid);
                editmovie.putString("MCOURSEID", courseid);
                editmovie.putString("MLANGID", langid);
                editmovie.putString("MSTATENAME", statename);
                editmovie.putString("MCOURSENAME", coursename);
                editmovie.putString("MLANGNAME", langname);
                editmovie.putString("MSTATENAMEFULL", selectedstatevalue);
                editmovie.putString("MCOURSENAMEFULL", selectedcoursevalue);
                editmovie.putString("MLANGNAMEFULL", selectedlangvalue);
                editmovie.putString("MMOCKTESTGRID", "second");
                editmovie.commit();

                // Both lists are cleared before parsing, so a reply that is not valid JSON leaves
                // the grid and the suggestion list empty.
                mItems.clear();
                mcqitems.clear();

                try {
                    JSONObject jsonRoot = new JSONObject(finalresult);
                    JSONArray jsonData = jsonRoot.getJSONArray("mocktestdata");
                    // Each of the first six entries gets a fixed icon by index, and entries from
                    // index 6 on are read but not added. With eight subjects, for example, the
                    // grid shows six.
                    for (int i = 0; i < jsonData.length(); i++) {
                        JSONObject jsonobject = jsonData.getJSONObject(i);
                        if(i==0) {
                            mItems.add(new GridItem(jsonobject.getString("Subject_Name"), jsonobject.getString("ID"), jsonobject.getString("Service_Mode"),R.drawable.ic_home_common_color3));
                        }else if(i==1) {
                            mItems.add(new GridItem(jsonobject.getString("Subject_Name"), jsonobject.getString("ID"), jsonobject.getString("Service_Mode"),R.drawable.ic_home_logical_reasoning));
                        }
                        else if(i==2){
                            mItems.add(new GridItem(jsonobject.getString("Subject_Name"), jsonobject.getString("ID"), jsonobject.getString("Service_Mode"),R.drawable.ic_home_common_color4));
                        }else if(i==3){
                            mItems.add(new GridItem(jsonobject.getString("Subject_Name"), jsonobject.getString("ID"), jsonobject.getString("Service_Mode"),R.drawable.ic_home_common_color6));

                       }
                       else if(i==4){
                            mItems.add(new GridItem(jsonobject.getString("Subject_Name"), jsonobject.getString("ID"), jsonobject.getString("Service_Mode"),R.drawable.ic_home_common_color6));

                        }
                       else if(i==5){
                           mItems.add(new GridItem(jsonobject.getString("Subject_Name"), jsonobject.getString("ID"), jsonobject.getString("Service_Mode"),R.drawable.ic_home_common_color1));

                        }

                    }

                    // Reset before reading, so values from an earlier reply do not survive. If a
                    // key is missing, getString throws, this field and the ones after it stay "",
                    // and the suggestions are not parsed.
                    mcqsubjectname="";
                    mcqtopicname="";
                    mcqavailbility="";
                    mcqsubjectid="";
                    mcqtopicid="";
                    mcqtestid="";
                    mcqquestionid="";


                    mcqsubjectname = jsonRoot.getString("Subject_Name");
                    mcqtopicname = jsonRoot.getString("Topic_Name");
                    mcqavailbility = jsonRoot.getString("availability");

                    mcqsubjectid = jsonRoot.getString("Subject_ID");
                    mcqtopicid = jsonRoot.getString("Topic_ID");
                    mcqtestid = jsonRoot.getString("Test_ID");
                    mcqquestionid = jsonRoot.getString("Question_ID");

                    JSONArray jsonData1 = jsonRoot.getJSONArray("suggestedtests");
                    for (int i = 0; i < jsonData1.length(); i++) {
                        JSONObject jsonobject = jsonData1.getJSONObject(i);

                        // Every JSON field is required; an entry missing one throws, which stops
                        // the loop and keeps only the tests added before it.
                        mcqitems.add(new GridItemmcq(jsonobject.getString("Test_Name"), jsonobject.getString("Test_ID"), jsonobject.getString("image"), jsonobject.getString("questions_count"),jsonobject.getString("Subject_ID"),jsonobject.getString("Topic_ID"),jsonobject.getString("Subject_Name"),jsonobject.getString("Topic_Name")));

                    }


                } catch (JSONException e) {

                }

                // Only the exact string "1" shows the panel. Anything else, including the "" left
                // by a parse failure, hides it.
                if(mcqavailbility.equals("1")){
                    Log.e("ypp", "if "+mcqavailbility);
                    mcqrr.setVisibility(View.VISIBLE);
                }else{
                    Log.e("ypp", "else "+mcqavailbility);

                    mcqrr.setVisibility(View.GONE);
                }

                // A new adapter is built on each reply, and it shares the refilled mItems list.
                GridLayoutManager catrecViewLayoutmanager = new GridLayoutManager(Mocktest1.this, 2);
                sRecyclerView.setLayoutManager(catrecViewLayoutmanager);
                Adapter catrecycAdapter = new Adapter(Mocktest1.this, mItems);
                sRecyclerView.setNestedScrollingEnabled(false);
                sRecyclerView.setAdapter(catrecycAdapter);
                catrecycAdapter.notifyDataSetChanged();
                // With no subjects, the suggestion list is hidden as well, although the block
                // below can show it again if mcqitems is non-empty.
                if (mItems.size() == 0) {
                    mcqrr1.setVisibility(View.GONE);
                    mcqtestrr.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), "No Courses", Toast.LENGTH_SHORT).show();
                } else {
                    mcqrr1.setVisibility(View.VISIBLE);
                }

                GridLayoutManager recyclerViewLayoutManager = new GridLayoutManager(Mocktest1.this, 1);
                mcqtest_recyclerview.setLayoutManager(recyclerViewLayoutManager);
                CustomAdapter catrecycAdapter1 = new CustomAdapter(Mocktest1.this, mcqitems);
                // setHasFixedSize tells RecyclerView that item changes will not change the view's
                // own size, so it can skip a relayout on updates.
                mcqtest_recyclerview.setHasFixedSize(true);
                mcqtest_recyclerview.setNestedScrollingEnabled(false);
                mcqtest_recyclerview.setAdapter(catrecycAdapter1);
                if(mcqitems.size()==0){
                    mcqtestrr.setVisibility(View.GONE);
                }else
                {
                    mcqtestrr.setVisibility(View.VISIBLE);
                }
                if (mcqitems.size() == 0 && mcqavailbility.equals("0")) {

                }
            }
        }
    }

    /**
     * Looks up the service mode of the tapped suggestion's subject, stores the suggestion in
     * preferences, then opens Mocktest3 or Mocktestbuy and finishes this screen.
     */
    public class Checkmcqtest extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = ProgressDialog.show(Mocktest1.this, null, null);
            pDialog.setContentView(R.layout.activity_progressdialog);
            pDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            pDialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Starts as "" so a failed request yields the "Something went wrong" toast and no
            // navigation.
            response1 = "";

            try {
                httpclient = new DefaultHttpClient();

                httppost = new HttpPost(ConnectionDetector.serverUrl("https://203.0.113.10/app_files/app_mocktests_suggestedtests_details.php"));

                nameValuePairs = new ArrayList<NameValuePair>(5);
                nameValuePairs.add(new BasicNameValuePair("state_id", stateid));
                nameValuePairs.add(new BasicNameValuePair("course_id", courseid));
                nameValuePairs.add(new BasicNameValuePair("language_id", langid));
                nameValuePairs.add(new BasicNameValuePair("email_id", iemail));
                nameValuePairs.add(new BasicNameValuePair("subject_id", suggsubid));

                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                ResponseHandler<String> responseHandler = new BasicResponseHandler();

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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            pDialog.dismiss();
            Log.d("Response:", " " + response1);
            String finalresult = "";

            try {
                finalresult = finalresult + response1.toString().trim();
            } catch (NullPointerException e) {

            }


            String paydec = "";
            if (finalresult.equals("")) {
                Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();

            } else {
                try {
                    JSONObject jsonRoot = new JSONObject(finalresult);
                    JSONArray jsonData1 = jsonRoot.getJSONArray("mocktestdata");
                    // The loop overwrites paydec on every pass, so only the last entry's
                    // Service_Mode counts. With entries "FREE" then "LOCKED", paydec ends as
                    // "LOCKED".
                    for (int i1 = 0; i1 < jsonData1.length(); i1++) {
                        JSONObject jsonobject = jsonData1.getJSONObject(i1);
                        paydec=jsonobject.getString("Service_Mode");
                    }
                }catch (JSONException e){

                }
                final SharedPreferences prefmovie = getSharedPreferences("gmart", Context.MODE_PRIVATE);
                SharedPreferences.Editor editmovie = prefmovie.edit();
                editmovie.putString("MSTATEID", stateid);
                editmovie.putString("MCOURSEID", courseid);
                editmovie.putString("MLANGID", langid);
                editmovie.putString("MSUBJECTNAME", suggsubname);
                editmovie.putString("MSUBJECTID", suggsubid);
                editmovie.putString("MCHAPTERID", suggtopicid);
                editmovie.putString("MCHAPTERNAME", suggtopicname);
                editmovie.putString("MTESTID", suggtestid);
                editmovie.putString("MSTATENAME", statename);
                editmovie.putString("MCOURSENAME", coursename);
                editmovie.putString("MLANGNAME", langname);
                editmovie.putString("MSTATENAMEFULL", selectedstatevalue);
                editmovie.putString("MCOURSENAMEFULL", selectedcoursevalue);
                editmovie.putString("MLANGNAMEFULL", selectedlangvalue);
                editmovie.putString("MMOCKTESTGRID", "second");
                editmovie.putString("ADDDISPLAY", "no");
                editmovie.commit();
                // An empty array or a parse failure leaves paydec as "", which routes to
                // Mocktestbuy, as does any mode other than "FREE" or "PAID".
                if(paydec.equals("FREE") || paydec.equals("PAID")){
                    Intent intent = new Intent(getApplicationContext(), Mocktest3.class);
                    startActivity(intent);
                    finish();
                }else {
                    Intent intent = new Intent(getApplicationContext(), Mocktestbuy.class);
                    startActivity(intent);
                    finish();
                }

            }
        }
    }


}
