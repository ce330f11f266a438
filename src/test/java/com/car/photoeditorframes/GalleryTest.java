/*
 * Walks the gallery path under Robolectric: Home, the album list, an album's photos, the crop
 * screen and then ImageEditorActivity1. Setup registers CameraHelperTest.MediaStoreFake as the
 * MediaStore provider, writes three 300 × 200 PNGs to the cache and gives the fake an empty
 * cursor, so each test decides which media rows it sees. Screens are opened with open, which first
 * checks that the started intent targets the expected class, and list items are found by
 * RecyclerView position. The tests cover how photos group into albums by bucket name, which photo
 * covers an album, and what the crop saves.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.car.photoeditorframes.activity.AlbumActivity;
import com.car.photoeditorframes.activity.AlbumImagesActivity;
import com.car.photoeditorframes.activity.CropImageActivity;
import com.car.photoeditorframes.activity.HomeActivity;
import com.car.photoeditorframes.activity.ImageEditorActivity1;
import com.car.photoeditorframes.util.AppState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** Gallery: Home -> albums -> photos -> crop -> face eraser. */
@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    Context app = RuntimeEnvironment.getApplication();
    /**
     * Paths of the three photo files written in setup.
     */
    String red, green, blue;

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registering the fake under MediaStore.AUTHORITY sends the app's MediaStore queries to
        // it.
        Robolectric.buildContentProvider(CameraHelperTest.MediaStoreFake.class).create(MediaStore.AUTHORITY);
        red = photo("red", Color.RED);
        green = photo("green", Color.GREEN);
        blue = photo("blue", Color.BLUE);
        // The fake's rows field is static, so a fresh cursor with bucket name, data and id columns
        // replaces any rows left by an earlier test.
        CameraHelperTest.MediaStoreFake.rows = new MatrixCursor(new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
    }

    String photo(String name, int color) throws Exception {
        Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        // A single white pixel sits at the centre of an otherwise solid photo.
        b.setPixel(150, 100, Color.WHITE);
        File f = new File(app.getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    void rows(Object[]... rows) {
        // Each row must give bucket name, path and id in that column order.
        for (Object[] r : rows) CameraHelperTest.MediaStoreFake.rows.addRow(r);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T open(Class<T> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
        // visible attaches the window so the lists lay out children that item can find; idle then
        // runs posted work.
        T a = Robolectric.buildActivity(c, i).setup().visible().get();
        idle();
        return a;
    }

    static Intent next(Activity a) {
        // Takes the next started intent off the queue; it is null if none was started, which makes
        // open fail.
        return shadowOf(a).getNextStartedActivity();
    }

    static View item(Activity a, int list, int pos) {
        // findViewByPosition returns null for a position that is not laid out.
        return ((RecyclerView) a.findViewById(list)).getLayoutManager().findViewByPosition(pos);
    }

    static String name(Activity a, int pos) {
        return ((TextView) item(a, R.id.rcv_album, pos).findViewById(R.id.tv_album_name)).getText().toString();
    }

    AlbumActivity openAlbums() {
        HomeActivity home = open(HomeActivity.class, new Intent(app, HomeActivity.class));
        home.findViewById(R.id.iv_gallery).performClick();
        return open(AlbumActivity.class, next(home));
    }

    @Test
    public void userPicksAPhotoFromAnAlbumCropsItAndGetsTheFaceEraser() throws Exception {
        // Camera appears twice, so the list has two albums in first-seen order, Camera then Cars,
        // and Camera's photos keep row order, red then blue.
        rows(new Object[]{"Camera", red, 1}, new Object[]{"Cars", green, 2}, new Object[]{"Camera", blue, 3});
        AlbumActivity albums = openAlbums();
        assertEquals(2, ((RecyclerView) albums.findViewById(R.id.rcv_album)).getAdapter().getItemCount());
        assertEquals("Camera", name(albums, 0));
        assertEquals("Cars", name(albums, 1));

        item(albums, R.id.rcv_album, 0).performClick();
        Intent photos = next(albums);
        assertEquals(Arrays.asList(red, blue), photos.getStringArrayListExtra("image_list"));
        AlbumImagesActivity grid = open(AlbumImagesActivity.class, photos);
        assertEquals(2, ((RecyclerView) grid.findViewById(R.id.rcv_album_images)).getAdapter().getItemCount());

        // Position 1 of the Camera grid is blue, which the crop screen records in
        // AppState.selectedImageUrl and shows at its full 300 px width.
        item(grid, R.id.rcv_album_images, 1).performClick();
        CropImageActivity crop = open(CropImageActivity.class, next(grid));
        assertEquals(blue, AppState.selectedImageUrl);
        ImageView view = crop.findViewById(R.id.iv_crop_image);
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(300, shown.getWidth());
        assertEquals(Color.BLUE, shown.getPixel(10, 10));

        // After zooming in, Done must save profile.png in the imageDir folder, smaller than 300 ×
        // 200 on both sides and still blue at its corner, then start ImageEditorActivity1.
        pinch(view);
        crop.findViewById(R.id.btn_done).performClick();
        Bitmap saved = BitmapFactory.decodeFile(new File(crop.getDir("imageDir", Context.MODE_PRIVATE), "profile.png").getPath());
        assertTrue(saved.getWidth() < 300 && saved.getHeight() < 200);
        assertEquals(Color.BLUE, saved.getPixel(0, 0));
        assertEquals(ImageEditorActivity1.class.getName(), next(crop).getComponent().getClassName());
    }

    /** Two fingers on the photo's middle spread apart diagonally (the detector needs a span of 27 mm). */
    static void pinch(View v) {
        // Fingers sit at (x - d, y - d) and (x + d, y + d); d grows from 20 to 150 in steps of 10,
        // with 10 ms between moves, so the span grows from about 57 to about 424 px.
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        touch(v, t, MotionEvent.ACTION_DOWN, x, y, 0);
        touch(v, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 20);
        for (int d = 30; d <= 150; d += 10) touch(v, t += 10, MotionEvent.ACTION_MOVE, x, y, d);
        touch(v, t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x, y, 150);
        touch(v, t, MotionEvent.ACTION_UP, x, y, 0);
    }

    static void touch(View v, long t, int action, float x, float y, float d) {
        // A d of 0 means a single finger at (x, y); otherwise two fingers are placed symmetrically
        // about it.
        v.dispatchTouchEvent(d == 0 ? GestureAndStickerTest.eventAt(t, action, x, y)
                : GestureAndStickerTest.eventAt(t, action, x - d, y - d, x + d, y + d));
    }

    @Test
    public void aPhotoJoinsItsBucketsAlbumAndANewBucketMakesANewAlbumWithThatPhotoAsCover() throws Exception {
        rows(new Object[]{"Camera", red, 1}, new Object[]{"Cars", green, 2}, new Object[]{"Camera", blue, 3});
        AlbumActivity albums = openAlbums();
        // Each album's cover is its first photo: red for Camera, green for Cars.
        assertEquals(Color.RED, cover(albums, 0));
        assertEquals(Color.GREEN, cover(albums, 1));
        item(albums, R.id.rcv_album, 1).performClick();
        assertEquals(new ArrayList<>(Arrays.asList(green)), next(albums).getStringArrayListExtra("image_list"));
    }

    @Test
    public void aPhotoWithNoBucketNameLosesNoAlbumAfterIt() {
        // The nameless first row must not stop later rows from grouping: there are still two
        // albums, and the second is Cars holding green and blue.
        rows(new Object[]{null, red, 1}, new Object[]{"Cars", green, 2}, new Object[]{"Cars", blue, 3});
        AlbumActivity albums = openAlbums();
        assertEquals(2, ((RecyclerView) albums.findViewById(R.id.rcv_album)).getAdapter().getItemCount());
        item(albums, R.id.rcv_album, 1).performClick();
        assertEquals(Arrays.asList(green, blue), next(albums).getStringArrayListExtra("image_list"));
    }

    /** Waits for the image loader to show the album's cover and gives its colour. */
    static int cover(Activity a, int pos) throws Exception {
        ImageView iv = item(a, R.id.rcv_album, pos).findViewById(R.id.iv_album_image);
        // Polls up to 250 times at 20 ms each, about 5 s; if the drawable is still not a
        // BitmapDrawable, the cast afterwards fails.
        for (int i = 0; i < 250 && !(iv.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(20);
            idle();
        }
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getPixel(0, 0);
    }

    @Test
    public void withNoPicturesTheAlbumScreenShowsItsEmptyView() {
        // No rows were added, so the album screen must hide its list and show the empty view.
        AlbumActivity albums = openAlbums();
        assertEquals(View.VISIBLE, albums.findViewById(R.id.iv_no_photo).getVisibility());
        assertEquals(View.GONE, albums.findViewById(R.id.rcv_album).getVisibility());
    }
}
