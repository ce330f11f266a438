package com.car.photoeditorframes.activity;

import android.app.ProgressDialog;
import android.support.v7.app.AppCompatActivity;

/**
 * Holds a public ProgressDialog field for subclasses to share; it adds no behaviour of its own.
 */
public class ProgressActivity extends AppCompatActivity {
    public ProgressDialog progressDialog;
}
