/*
 * Sets up process-wide state once at start. onCreate stores the singleton, initialises the image
 * loader with default settings, and fills AppState.appTitle and AppState.appDirectory: a folder
 * named after the app title under the public Pictures directory, which other screens use for saved
 * and temporary pictures. The interstitial ad is created on the first load request and reused
 * after that. A screen calls loadInterstitialAd early and showInterstitialAd later; show answers
 * false and does nothing until a load has finished.
 */
package com.car.photoeditorframes;

import android.app.Application;
import android.os.Environment;

import com.car.photoeditorframes.util.AppState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * Application object: starts the image loader, names the pictures folder and holds the interstitial ad.
 */
public class MainApplication extends Application {

    private static MainApplication instance;
    public InterstitialAd interstitialAd;
    public AdRequest adRequest;

    /**
     * Answers null until onCreate has run.
     */
    public static MainApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        AppState.appTitle = getString(R.string.app_name);
        AppState.appDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                AppState.appTitle).getAbsolutePath();
    }

    public boolean isAdLoaded() {
        return interstitialAd != null && interstitialAd.isLoaded();
    }

    public void loadInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
        }
        // Each call builds a fresh request and reloads the same ad object.
        adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Shows the interstitial when one is loaded; answers whether it was shown.
     */
    public boolean showInterstitialAd() {
        if (!isAdLoaded()) {
            return false;
        }
        interstitialAd.show();
        return true;
    }
}
