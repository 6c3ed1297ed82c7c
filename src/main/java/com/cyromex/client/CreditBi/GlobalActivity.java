package com.cyromex.client.CreditBi;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's activities: an AppCompatActivity, whose toolbar each screen sets as its
 * action bar.
 */
public class GlobalActivity extends AppCompatActivity {
}
