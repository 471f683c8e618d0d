/*
 * The screen that CrashHelper's handler starts. It puts the EXTRA_STACK_TRACE text from its intent
 * into tv_error, which stays empty if the extra is absent.
 */
package com.valrivel.tv.crash;

import android.os.Bundle;
import android.widget.TextView;

import com.android.base.BaseActivity;
import com.valrivel.tv.R;

/**
 * Shows the stack trace of the error that ended the app.
 */
public class CrashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        TextView tv_error = (TextView) findViewById(R.id.tv_error);
        tv_error.setText(getIntent().getStringExtra(CrashHelper.EXTRA_STACK_TRACE));
    }
}
