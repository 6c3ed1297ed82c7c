/*
 * Shows a fullscreen splash, then after three seconds sends the user to the first setup step not
 * yet done. That is Mobile_Number when no customer id is stored, Profile (marked as coming from
 * splash) when the "Healing" preferences lack "profileset", Password when they lack "passwordset",
 * and MainActivity otherwise. The wait runs on its own thread, so the UI thread stays free.
 * onPause finishes the splash once the next screen covers it, so Back does not return here.
 */
package com.cyromex.client.CreditBi.UserPage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.cyromex.client.CreditBi.GlobalActivity;
import com.cyromex.client.CreditBi.MainActivity;
import com.cyromex.client.CreditBi.R;

import app.api.PrefsStore;

public class Splash extends GlobalActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this call comes
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);


        Thread timer = new Thread() {
            @Override
            public void run() {
                try {
                    sleep(3000);
                    if (PrefsStore.getCId(Splash.this).equals("")) {
                        Intent intent = new Intent(Splash.this, Mobile_Number.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (getSharedPreferences("Healing", Context.MODE_PRIVATE).getString("profileset", "").equals("")) {
                        Intent intent = new Intent(Splash.this, Profile.class);
                        intent.putExtra("from", "splash");
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else if (getSharedPreferences("Healing", Context.MODE_PRIVATE).getString("passwordset", "").equals("")) {
                        Intent intent = new Intent(Splash.this, Password.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        Intent intent = new Intent(Splash.this, MainActivity.class);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                super.run();
            }
        };
        timer.start();
    }

    @Override
    public void onPause() {
        finish();
        super.onPause();
    }
}
