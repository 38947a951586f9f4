/*
 * Immediately opens StartActivity and finishes itself without setting any layout, so it never
 * stays on the back stack.
 */
package com.dream.virtual.tattoo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class HideIconActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startActivity(new Intent(this,StartActivity.class));
        finish();
    }
}
