/*
 * A pass-through launcher: it starts MainActivity and then finishes, which takes this screen off
 * the back stack, so Back from MainActivity does not return here.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dream.virtual.tattoo.base.BaseActivity;

/**
 * Every start after the first passes through here: it opens MainActivity and finishes at once.
 */
public class InitActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
