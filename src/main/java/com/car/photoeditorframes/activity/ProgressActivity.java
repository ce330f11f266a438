package com.car.photoeditorframes.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

import com.car.photoeditorframes.util.AppState;

/**
 * Holds a public ProgressDialog field for subclasses to share, with calls that show and hide it.
 */
public class ProgressActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;

    public void showProgressDialog(Activity activity, String message) {
        progressDialog = AppState.createProgressDialog(activity, message);
        progressDialog.show();
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
