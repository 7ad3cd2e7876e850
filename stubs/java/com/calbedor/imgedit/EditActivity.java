package com.calbedor.imgedit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the host app's picture editor (crop): hands the picture it was given
 * ("imagepath") back unchanged as "savepath".
 */
public class EditActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = new Intent();
        data.putExtra("savepath", getIntent().getStringExtra("imagepath"));
        setResult(RESULT_OK, data);
        finish();
    }
}
