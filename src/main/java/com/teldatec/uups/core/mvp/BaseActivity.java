package com.teldatec.uups.core.mvp;

import android.support.v7.app.AppCompatActivity;

/**
 * The support-library activity that every screen of the app builds on (support fragments, the
 * AppCompat theme).
 */
public abstract class BaseActivity extends AppCompatActivity {
}
