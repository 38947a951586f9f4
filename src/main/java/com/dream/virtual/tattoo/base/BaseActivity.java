package com.dream.virtual.tattoo.base;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of every screen of the app.
 */
public class BaseActivity extends AppCompatActivity {
}
