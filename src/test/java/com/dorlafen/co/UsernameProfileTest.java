package com.dorlafen.co;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

public class UsernameProfileTest extends AppTest {

    private UsernameProfile open(String email) {
        signIn(email);
        return Robolectric.buildActivity(UsernameProfile.class, new Intent(app, UsernameProfile.class)).setup().get();
    }

    private void save(UsernameProfile screen, String name) {
        ((EditText) screen.findViewById(R.id.editname)).setText(name);
        screen.findViewById(R.id.button_save).performClick();
        idle();
    }

    private String storedName() {
        SQLiteDatabase db = new DbHelper(app).getReadableDatabase();
        String name = DatabaseUtils.stringForQuery(db, "SELECT tusername FROM userlogin WHERE temailid = ?", new String[]{EMAIL});
        db.close();
        return name;
    }

    @Test
    public void savesTheNewName() {
        save(open(EMAIL), "  Asha Nair ");
        assertEquals("You successfully changed your account!", toast());
        assertEquals("Asha Nair", storedName());
        assertEquals("Asha Nair", server.userName(EMAIL));
        assertEquals("EditProfileactivity", nextScreen());
    }

    @Test
    public void saveFailsForUnknownUserEmptyNameAndOffline() {
        save(open("nobody@example.com"), "Nobody");
        assertEquals("Sorry! please try again.", toast());
        assertNull(nextScreen());

        UsernameProfile screen = open(EMAIL);
        save(screen, "   ");
        assertEquals("Enter name", toast());
        offline();
        save(screen, "Asha Nair");
        assertEquals("please connect to network", toast());
        assertEquals("Asha", storedName());
        assertEquals("Asha", server.userName(EMAIL));
        assertNull(nextScreen());
    }

    @Test
    public void backAndHeaderBackOpenAccountSettings() {
        UsernameProfile screen = open(EMAIL);
        screen.findViewById(R.id.headerbackrr).performClick();
        assertEquals("EditProfileactivity", nextScreen());
        screen.onBackPressed();
        assertEquals("EditProfileactivity", nextScreen());
    }
}
