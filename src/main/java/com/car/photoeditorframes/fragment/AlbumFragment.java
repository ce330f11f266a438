/*
 * Builds a two-column grid of the device's image albums by querying every external image from
 * MediaStore in onCreateView, newest first, and grouping the rows into Album objects by bucket
 * name. Each row becomes a Photo that is either appended to an existing Album or starts a new one
 * whose cover is that photo. The albums vector is handed to AlbumAdapter before the loop fills it,
 * and the adapter is notified after every row. When the query returns nothing, or fails before any
 * album exists, the grid is hidden and an empty-state view is shown instead.
 */
package com.car.photoeditorframes.fragment;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.car.photoeditorframes.adapter.AlbumAdapter;
import com.car.photoeditorframes.model.Album;
import com.car.photoeditorframes.model.Photo;

import java.util.Vector;

public class AlbumFragment
        extends Fragment {
    private static final String TAG = "AlbumFragment";

    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    /**
     * Kept in step with albumNames: an album and its bucket name are added together, so index i in
     * each refers to the same bucket.
     */
    Vector<Album> albums = new Vector<>();
    /**
     * Used only for the fast "already seen this bucket?" check; a null bucket name is stored like
     * any other, so null-bucket images share one album.
     */
    Vector<String> albumNames = new Vector<>();
    private GridLayoutManager layoutManager;
    private AlbumAdapter adapter;

    public static AlbumFragment newInstance() {
        Bundle args = new Bundle();
        AlbumFragment fragment = new AlbumFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(com.car.photoeditorframes.R.layout.fragment_photo, container, false);
        recyclerView = (RecyclerView) view.findViewById(com.car.photoeditorframes.R.id.rcv_album);
        emptyView = (LinearLayout) view.findViewById(com.car.photoeditorframes.R.id.iv_no_photo);

        layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given the albums vector that the loop below fills; rows added later reach
        // the grid only through the notifyDataSetChanged calls.
        adapter = new AlbumAdapter(getActivity(), albums);
        recyclerView.setAdapter(adapter);


        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.BUCKET_DISPLAY_NAME,MediaStore.Images.Media.DATA,MediaStore.Images.Media._ID };
            // Newest-first order decides covers: with rows A (Camera), B (Screenshots), C
            // (Camera), album Camera gets cover A and C is appended after it.
            String orderBy = MediaStore.Images.Media.DATE_MODIFIED + " DESC";

            // Every image is read; the loop below groups them by bucket.
            cursor = getActivity().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,projection,null,null,orderBy);
            // A null cursor or zero rows falls through to the else branch and shows the empty
            // view.
            if (cursor != null && cursor.getCount() > 0) {
                Log.i("DeviceImageManager", " query count=" + cursor.getCount());
                emptyView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                if (cursor.moveToFirst()) {
                    int bucketColumn = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

                    int pathColumn = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    do {
                        String bucket = cursor.getString(bucketColumn);
                        String path = cursor.getString(pathColumn);
                        String id = cursor.getString(idColumn);
                        Photo photo = new Photo();
                        photo.bucketName = bucket;
                        photo.path = path;
                        // Throws NumberFormatException on a non-numeric or null id; the catch
                        // below then abandons the rest of the cursor.
                        photo.id = Integer.valueOf(id);
                        // TextUtils.equals in the scan below matches null to null, matching how
                        // contains treats a null bucket.
                        if (albumNames.contains(bucket)) {
                            for (Album album : albums) {
                                if (TextUtils.equals(album.name, bucket)) {
                                    album.getPhotos().add(photo);
                                    Log.i("DeviceImageManager", "A photo was added to album => " + bucket);
                                    break;
                                }
                            }
                        } else {
                            Album album = new Album();
                            Log.i("DeviceImageManager", "A new album was created => " + bucket);
                            // The first photo seen for a bucket, which is its most recently
                            // modified image, becomes the cover.
                            album.coverId = photo.id;
                            album.name = bucket;
                            album.coverPath = photo.path;
                            album.getPhotos().add(photo);
                            Log.i("DeviceImageManager", "A photo was added to album => " + bucket);
                            albums.add(album);
                            albumNames.add(bucket);

                        }
                        // Called once per row rather than once after the loop.
                        adapter.notifyDataSetChanged();
                    } while (cursor.moveToNext());
                }
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Albums built before the failure stay visible; the empty view appears only when
            // nothing was grouped.
            if (albums.isEmpty()) {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        } finally {
            // Runs on success, empty result and exception alike, so the cursor is released on
            // every path.
            if (cursor != null) {
                cursor.close();
            }
        }

        return view;
    }
}
