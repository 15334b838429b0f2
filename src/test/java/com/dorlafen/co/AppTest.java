package com.dorlafen.co;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import stubs.AppServer;

/** Runs each screen against the server of stubs/, with the state that sign-in and the course screens leave. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    static final String EMAIL = "asha@example.com";
    final Application app = RuntimeEnvironment.getApplication();
    AppServer server;

    @Before
    public void startServer() throws IOException {
        // AsyncTasks run their background part at once, so a click is followed by idle()
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        server = AppServer.start(0);
        System.setProperty("gmart.server", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
        System.setProperty("gmart.server", "http://127.0.0.1:9");
    }

    SharedPreferences prefs() {
        return app.getSharedPreferences("gmart", 0);
    }

    void signIn(String email) {
        prefs().edit().putString("LOGIN", "success").commit();
        ContentValues row = new ContentValues();
        row.put("temailid", email);
        row.put("tusername", "Asha");
        SQLiteDatabase db = new DbHelper(app).getWritableDatabase();
        db.insert("userlogin", null, row);
        db.close();
    }

    void chooseCourse(String courseId) {
        prefs().edit().putString("MSTATEID", "1").putString("MCOURSEID", courseId).putString("MLANGID", "1")
                .putString("MSTATENAME", "Kerala").putString("MCOURSENAME", "PSC").putString("MLANGNAME", "English").commit();
    }

    void offline() {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The simple name of the next screen started, or null. */
    String nextScreen() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName().replace(".", "");
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
