/*
 * Shows one of three full-screen background images chosen by the "s" extra: "s1", "s2", or s3 for
 * any other value. Back and the close button both return result code 2 with an empty "MESSAGE"
 * extra and then finish.
 */
package com.car.photoeditorframes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RelativeLayout;

import com.car.photoeditorframes.R;

public class ShowScreenDialogActivity extends AppCompatActivity {
    private RelativeLayout dialogLayout;

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("MESSAGE", "");
        setResult(2, intent);
        finish();
    }

    public void onClickCloseScreen(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_show_screen_dialog);
        this.dialogLayout = (RelativeLayout) findViewById(R.id.show_screen_dialog);
        // The intent must carry a string "s". With no extras getExtras() is null, and a missing
        // key makes getString return null, so either case throws here.
        if (getIntent().getExtras().getString("s").equals("s1")) {
            this.dialogLayout.setBackgroundResource(R.mipmap.s1);
        } else if (getIntent().getExtras().getString("s").equals("s2")) {
            this.dialogLayout.setBackgroundResource(R.mipmap.s2);
        } else {
            this.dialogLayout.setBackgroundResource(R.mipmap.s3);
        }
    }
}
