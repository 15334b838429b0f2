package com.dorlafen.co;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Date;

public class Mocktest1Test extends AppTest {

    private static final String[] ASKED = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    private Mocktest1 open(String courseId) {
        signIn(EMAIL);
        chooseCourse(courseId);
        Mocktest1 home = Robolectric.buildActivity(Mocktest1.class).setup().get();
        idle();
        return home;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private View row(Mocktest1 home, int list, int position) {
        return ((RecyclerView) home.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void opensWithGreetingNameSubjectsMcqAndSuggestedTests() {
        Mocktest1 home = open("1");
        int hour = new Date().getHours();
        assertEquals(hour < 12 ? "Good Morning" : hour <= 16 ? "Good Afternoon" : "Good Evening", text(home.getWindow().getDecorView(), R.id.textdummy));
        assertEquals("Asha", text(home.getWindow().getDecorView(), R.id.textdummy1));
        assertArrayEquals(ASKED, shadowOf(home).getLastRequestedPermission().requestedPermissions);
        assertEquals(3, ((RecyclerView) home.findViewById(R.id.lst_items)).getAdapter().getItemCount());
        assertEquals("General Knowledge", text(row(home, R.id.lst_items, 0), R.id.textsubject));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mcqrr).getVisibility());
        assertEquals("Puzzle Test 1", text(row(home, R.id.lst_items1, 1), R.id.texttestname));
        assertEquals(View.VISIBLE, home.findViewById(R.id.mcqtestrr).getVisibility());

        home = open("2");
        assertEquals(View.VISIBLE, home.findViewById(R.id.mcqrr1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mcqrr).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mcqtestrr).getVisibility());
    }

    @Test
    public void subjectLockFollowsModeAndTapOpensTestsOrPurchase() {
        server.purchases.add(EMAIL + "|12");
        Mocktest1 home = open("1");
        String[] glyphs = {null, "\uf13e", "\uf023"};
        String[] screens = {"Mocktest2", "Mocktest2", "Mocktestbuy"};
        for (int i = 0; i < 3; i++) {
            View tile = row(home, R.id.lst_items, i);
            TextView lock = tile.findViewById(R.id.textlock);
            assertEquals(glyphs[i] == null ? View.INVISIBLE : View.VISIBLE, lock.getVisibility());
            if (glyphs[i] != null) {
                assertEquals(glyphs[i], lock.getText().toString());
            }
            tile.findViewById(R.id.mainrr1).performClick();
            assertEquals(screens[i], nextScreen());
        }
        assertEquals("13", prefs().getString("MSUBJECTID", null));
        assertEquals("Mathematics", prefs().getString("MSUBJECTNAME", null));
    }

    @Test
    public void mcqOfTheDayIsCachedAndOpened() throws Exception {
        Mocktest1 home = open("1");
        home.findViewById(R.id.mcqrr).performClick();
        idle();
        File cached = new File(app.getDir("gmart", 0), "mocktestmcqinfo.json");
        assertTrue(new String(Files.readAllBytes(cached.toPath())).contains("Who wrote the Arthashastra?"));
        assertEquals("501", prefs().getString("MTESTID", null));
        assertEquals("111", prefs().getString("MCHAPTERID", null));
        assertEquals("McqQuestiondisplay", nextScreen());
    }

    @Test
    public void suggestedTestOpensByItsSubjectsMode() {
        Mocktest1 home = open("1");
        row(home, R.id.lst_items1, 0).performClick();
        idle();
        assertEquals("Mocktest3", nextScreen());
        assertEquals("501", prefs().getString("MTESTID", null));
        row(home, R.id.lst_items1, 1).performClick();
        idle();
        assertEquals("Mocktestbuy", nextScreen());
    }

    @Test
    public void menuIconOpensProfileOnlyWhenSignedIn() {
        Mocktest1 home = open("1");
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        toolbar.findViewById(R.id.action_bar_back).performClick();
        assertEquals("UserProfileActivity", nextScreen());
        for (String login : new String[]{"fail", null}) {
            prefs().edit().putString("LOGIN", login).commit();
            toolbar.findViewById(R.id.action_bar_back).performClick();
            assertEquals("GmartLogin", nextScreen());
        }
    }

    @Test
    public void toolbarColourFollowsTheScroll() {
        Mocktest1 home = open("1");
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals(0, ((ColorDrawable) toolbar.getBackground()).getAlpha());
        int height = home.getResources().getDimensionPixelSize(R.dimen.parallax_image_height);
        home.findViewById(R.id.scroll).scrollTo(0, height / 2);
        assertEquals(127, ((ColorDrawable) toolbar.getBackground()).getAlpha(), 1);
        home.onScrollChanged(height * 2, false, false);
        assertEquals(255, ((ColorDrawable) toolbar.getBackground()).getAlpha());
    }

    @Test
    public void backTwiceCloses() {
        Mocktest1 home = open("1");
        Mocktest1.count = 0;
        home.onBackPressed();
        assertEquals("Tap again to exit.", toast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void permissionAnswersGrantedOrAskedAgainAfterTheDialog() {
        Mocktest1 home = Robolectric.buildActivity(Mocktest1.class).setup().get();
        int[] all = new int[ASKED.length];
        home.onRequestPermissionsResult(1, ASKED, all);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(6, shadowOf(home).getLastRequestedPermission().requestedPermissions.length);

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        int[] cameraRefused = all.clone();
        cameraRefused[1] = PackageManager.PERMISSION_DENIED;
        home.onRequestPermissionsResult(1, ASKED, cameraRefused);
        ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("T&D need permissions", dialog.getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, shadowOf(home).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void errorPathsToastNoCoursesNoReplyAndOffline() {
        Mocktest1 home = open("99");
        assertEquals("No Courses", toast());
        assertEquals(View.GONE, home.findViewById(R.id.mcqrr1).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.mcqrr).getVisibility());

        server.stop();
        open("1");
        assertEquals("Something went wrong", toast());

        offline();
        open("1");
        assertEquals("please connect to network", toast());
    }
}
