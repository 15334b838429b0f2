// A screen of the larger app that is not held here, kept empty so that the routes to it open.
package com.dorlafen.co;

import android.support.v7.app.AppCompatActivity;

public class Mocktesthome extends AppCompatActivity {
}
