/*
 * Sends a tapped phone photo on to the next screen. If the host activity was started with an
 * activity extra, onClick finishes the current AlbumActivity, saves the photo path under
 * camera_file in PrefUtils, switches AppState to camera background mode, and opens MainActivity.
 * In every other case it sets AppState.adShown when ads are enabled and opens CropImageActivity
 * with the path.
 */
package com.car.photoeditorframes.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.car.photoeditorframes.activity.AlbumActivity;
import com.car.photoeditorframes.activity.CropImageActivity;
import com.car.photoeditorframes.activity.MainActivity;
import com.car.photoeditorframes.util.AppState;
import com.car.photoeditorframes.util.PrefUtils;

final class PhotoClickListener implements View.OnClickListener {
    final int position;
    final PhonePhotoAdapter phonePhotoAdapter;

    PhotoClickListener(PhonePhotoAdapter phonePhotoAdapter, int position) {
        this.phonePhotoAdapter = phonePhotoAdapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        Intent intent;

        Log.e("TAG", "acrtivity from:==>" + phonePhotoAdapter.activity.getIntent().hasExtra("activity"));

        // The activity extra marks the flow that returns straight to MainActivity instead of
        // cropping.
        if (phonePhotoAdapter.activity.getIntent().hasExtra("activity")) {
            // The album screen is closed before MainActivity starts, so going back does not return
            // to it.
            AlbumActivity.getCurrent().finish();

            intent = new Intent(phonePhotoAdapter.activity, MainActivity.class);

            PrefUtils.put(phonePhotoAdapter.activity, "camera_file", phonePhotoAdapter.paths.get(position));
            AppState.cameraPending = false;
            // Clears the pending camera flag and selects camera mode; the new background path is
            // the one stored under camera_file.
            AppState.backgroundMode = AppState.BackgroundMode.CAMERA;
        } else {
            if (AppState.adEnabled) {
                AppState.adShown = true;
            }

            intent = new Intent(phonePhotoAdapter.activity, CropImageActivity.class);
            intent.putExtra("selected_phone_image", phonePhotoAdapter.paths.get(position));
        }

        phonePhotoAdapter.activity.startActivity(intent);
    }
}
