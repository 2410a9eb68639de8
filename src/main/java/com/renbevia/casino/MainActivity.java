/*
 * Entry activity that starts Crashlytics through Fabric, then opens WelcomeViewCasinoActivity and
 * finishes itself. Because it finishes right away, pressing back on the welcome screen does not
 * return here.
 */
package com.renbevia.casino;

import android.content.Intent;
import android.os.Bundle;

import com.b.betcobasemodule.BetCoBaseActivity;
import com.renbevia.welcome.WelcomeViewCasinoActivity;
import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MainActivity extends BetCoBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());

        startActivity(new Intent(MainActivity.this, WelcomeViewCasinoActivity.class));
        finish();
    }
}
