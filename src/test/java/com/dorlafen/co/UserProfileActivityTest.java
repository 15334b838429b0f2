package com.dorlafen.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class UserProfileActivityTest extends AppTest {

    private UserProfileActivity open(String email) {
        signIn(email);
        return Robolectric.buildActivity(UserProfileActivity.class).setup().get();
    }

    private ListView list(UserProfileActivity profile) {
        return profile.findViewById(R.id.profile_list);
    }

    /** Taps Signout, then the dialog's cancel or yes button; returns whether the dialog was left showing. */
    private boolean signOut(UserProfileActivity profile, int button) {
        shadowOf(list(profile)).performItemClick(8);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(button).performClick();
        idle();
        return dialog.isShowing();
    }

    private long rows(String table) {
        SQLiteDatabase db = new DbHelper(app).getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, table);
        db.close();
        return count;
    }

    @Test
    public void opensWithEmailAndMenu() {
        UserProfileActivity profile = open(EMAIL);
        assertEquals("Logged in as : " + EMAIL, ((TextView) profile.findViewById(R.id.textloginemail)).getText().toString());
        String[] titles = {"Mock Test", "Change Your Course", "Orders", "Your orders", "Account Settings",
                "Change Account Settings", "Wallet", "Legal", "Signout"};
        ListView list = list(profile);
        assertEquals(titles.length, list.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            View row = list.getAdapter().getView(i, null, list);
            boolean section = i == 0 || i == 2 || i == 4;
            TextView title = row.findViewById(section ? R.id.pollQuestion : R.id.textmenuname);
            assertEquals(titles[i], title.getText().toString());
            if (!section) {
                assertEquals(i == 8 ? View.INVISIBLE : View.VISIBLE, row.findViewById(R.id.textarrow).getVisibility());
            }
        }
    }

    @Test
    public void entriesOpenTheirScreens() {
        UserProfileActivity profile = open(EMAIL);
        int[] positions = {1, 3, 5, 6, 7};
        String[] screens = {"Mocktesthome", "Mocktestorderinfodisplay", "EditProfileactivity", "Walletmain", "Legaldisplay"};
        for (int i = 0; i < positions.length; i++) {
            shadowOf(list(profile)).performItemClick(positions[i]);
            assertEquals(screens[i], nextScreen());
        }
        assertEquals("0.00", prefs().getString("WALLETBALANCE", null));
    }

    @Test
    public void signOutEmptiesTheUserAndOpensLogin() {
        UserProfileActivity profile = open(EMAIL);
        assertFalse(signOut(profile, R.id.btncancel));
        assertNull(nextScreen());
        assertFalse(signOut(profile, R.id.btnyes));
        assertEquals("You successfully logged out", toast());
        assertEquals(0, rows("userlogin"));
        assertEquals(0, rows("cart"));
        assertEquals("fail", prefs().getString("LOGIN", null));
        assertEquals(EMAIL, prefs().getString("LOGINEMAILID", null));
        assertEquals("GmartLogin", nextScreen());
    }

    @Test
    public void signOutFailsForUnknownUserAndOffline() {
        UserProfileActivity profile = open("nobody@example.com");
        signOut(profile, R.id.btnyes);
        assertEquals("Sorry!please try again", toast());
        offline();
        signOut(profile, R.id.btnyes);
        assertEquals("please connect to network", toast());
        assertEquals(1, rows("userlogin"));
        assertNull(nextScreen());
    }

    @Test
    public void backOpensCourseHomeOnlyWhenACourseIsSaved() {
        UserProfileActivity profile = open(EMAIL);
        profile.onBackPressed();
        assertTrue(profile.isFinishing());
        assertNull(nextScreen());
        chooseCourse("1");
        profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.headerbackrr).performClick();
        assertEquals("Mocktest1", nextScreen());
        profile.onBackPressed();
        assertEquals("Mocktest1", nextScreen());
    }
}
