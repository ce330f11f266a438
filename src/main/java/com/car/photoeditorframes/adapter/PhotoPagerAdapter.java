package com.car.photoeditorframes.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.car.photoeditorframes.R;
import com.car.photoeditorframes.widget.TouchImageView;
import com.d.a.t;
import com.d.a.x;

import java.io.File;
import java.util.ArrayList;

public final class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<File> photos;
    private Context context;
    LayoutInflater inflater;

    public PhotoPagerAdapter(Context context, ArrayList<File> photos) {
        this.context = context;
        this.photos = photos;
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        final TouchImageView imageView = itemView.findViewById(R.id.iv_my_photos);
        final ProgressBar progressBar = itemView.findViewById(R.id.progressBar);

        Log.e("TAG", "Zoom===>" + imageView.getCurrentZoom());

        x request = t.a(context)
                .a(photos.get(position));
        // The request field checks below throw if a placeholder was already set or explicitly
        // turned off, so they must run before d_3 is assigned.
        request.b = true;
        // the placeholder is set on the request's fields directly
        if (!request.c) {
            throw new IllegalStateException("Already explicitly declared as no placeholder.");
        }
        if (request.e != null) {
            throw new IllegalStateException("Placeholder image already set.");
        }
        request.d_3 = R.drawable.transparent_background;
        // On success the progress bar is hidden and the image is made visible; nothing is done on
        // failure, so the bar keeps showing.
        request.a(imageView, new com.d.a.e() {
                    @Override
                    public final void a() {
                        progressBar.setVisibility(View.INVISIBLE);
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
        );

        container.addView(itemView);

        return itemView;
    }

    @Override
    public final int getCount() {
        return photos.size();
    }

    @Override
    public final boolean isViewFromObject(View view, Object object) {
        // The cast assumes pager_item's root is a LinearLayout; any other root type throws
        // ClassCastException here and in destroyItem.
        return view == ((LinearLayout) object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        (container).removeView(((LinearLayout) object));
    }
}
