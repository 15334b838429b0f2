package com.dorlafen.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

public class WelcomescreenTest extends AppTest {

    /** Starts the manifest's launcher as Android would and lets the splash route; returns where it lands. */
    private String launch() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Welcomescreen splash = Robolectric.buildActivity(Welcomescreen.class, launcher).setup().get();
        assertEquals("\ue900", ((TextView) splash.findViewById(R.id.glogo)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(splash.isFinishing());
        assertEquals("no", prefs().getString("HOMELOGIN", null));
        return nextScreen();
    }

    private File configinfo() {
        return new File(app.getDir("gmartapp", 0), "configinfo.json");
    }

    @Test
    public void fetchesTheTopMenuThenOpensTheCourseHome() throws Exception {
        signIn(EMAIL);
        chooseCourse("1");
        assertEquals("Mocktest1", launch());
        assertTrue(new String(Files.readAllBytes(configinfo().toPath())).contains("\"Menu_Name\":\"Mock Tests\""));
        assertEquals("yes", prefs().getString("ADDDISPLAY", null));
    }

    @Test
    public void routesBySignInAndCourse() throws Exception {
        assertEquals("GmartLogin", launch());
        prefs().edit().putString("LOGIN", "fail").commit();
        assertEquals("GmartLogin", launch());
        signIn(EMAIL);
        assertEquals("Mocktesthome", launch());

        configinfo().delete();
        prefs().edit().clear().commit();
        offline();
        signIn(EMAIL);
        chooseCourse("1");
        assertEquals("Mocktest1", launch());
        assertFalse(configinfo().exists());
        assertNull(prefs().getString("ADDDISPLAY", null));
    }
}
