package com.dorlafen.co;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import stubs.AppServer;

/**
 * Starts the app in its host (not a test; the README's start command: mvn -q test -Dtest=StartApp):
 * the server of stubs/, then the manifest's launcher activity under Robolectric; prints where it routes.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(0);
        System.setProperty("gmart.server", "http://127.0.0.1:" + server.port());
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity screen = Robolectric.buildActivity(main, launcher).setup().get();
        for (int i = 0; i < 300 && !screen.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("server " + System.getProperty("gmart.server") + "; " + main.getSimpleName() + " -> "
                + (next == null ? "(stays)" : next.getComponent().getShortClassName().substring(1)));
        server.stop();
    }
}
