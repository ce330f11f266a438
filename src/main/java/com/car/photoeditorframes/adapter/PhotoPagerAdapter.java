/*
 * Shows a list of image files as swipeable, zoomable pages in a ViewPager. The constructor caches
 * a LayoutInflater from the context. instantiateItem inflates pager_item for each page, starts a
 * Picasso load into its TouchImageView with a transparent placeholder, and adds the view to the
 * container. When the load succeeds, the page's progress bar is hidden and the image is shown.
 */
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
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

public final class PhotoPagerAdapter extends PagerAdapter {

    private ArrayList<File> photos;
    private Context context;
    LayoutInflater inflater;

    public PhotoPagerAdapter(Context context, ArrayList<File> photos) {
        this.context = context;
        this.photos = photos;
        // The inflater is fetched once from the system service and reused for every page.
        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        View itemView = inflater.inflate(R.layout.pager_item, container, false);
        final TouchImageView imageView = itemView.findViewById(R.id.iv_my_photos);
        final ProgressBar progressBar = itemView.findViewById(R.id.progressBar);

        // Logs the zoom level before any image has been loaded into the view.
        Log.e("TAG", "Zoom===>" + imageView.getCurrentZoom());

        RequestCreator request = Picasso.with(context)
                .load(photos.get(position));
        // centerInside scales the image down to fit within the measured view without cropping it.
        request.fit().centerInside();
        request.placeholder(R.drawable.transparent_background);
        request.into(imageView, new com.squareup.picasso.Callback() {
                    @Override
                    public final void onSuccess() {
                        progressBar.setVisibility(View.INVISIBLE);
                        // The image view is made visible only after a successful load, while the
                        // progress bar stays behind it until then.
                        imageView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public final void onError() {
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
        // The cast expects the page object to be the LinearLayout root from instantiateItem; the
        // match is by identity.
        return view == ((LinearLayout) object);
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
}
