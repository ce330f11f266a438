/*
 * Tests the My Photos grid, the full-screen viewer it opens and the listing order. Before each
 * test, AppState.appDirectory points at a temporary folder holding three PNGs with distinct
 * colours, shapes and modification times, plus one subfolder. Images load on background threads,
 * so await alternates main-looper time with real sleeps until a condition holds. assertRound then
 * checks that the white disk in a shown bitmap was not stretched.
 */
package com.car.photoeditorframes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.car.photoeditorframes.activity.FullScreenImageActivity;
import com.car.photoeditorframes.activity.MyPhotosActivity;
import com.car.photoeditorframes.util.AppState;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * My Photos: a grid of the saved pictures, newest first; a tap opens the swipeable viewer on that picture.
 */
@RunWith(RobolectricTestRunner.class)
public class MyPhotosTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private File[] photos;

    @Before
    public void savePhotos() throws Exception {
        // appDirectory is static, so every test sets it again here.
        AppState.appDirectory = folder.getRoot().getPath();
        // A subfolder sits among the photos so the listing has to leave folders out.
        new File(folder.getRoot(), ".tempImage").mkdirs();
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        photos = new File[3];
        for (int i = 0; i < 3; i++) {
            photos[i] = folder.newFile("photo" + i + ".png");
            // Wide and tall pictures, each with a round white disk in the middle.
            int w = i == 1 ? 200 : 400, h = 600 - w;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            Paint white = new Paint(Paint.ANTI_ALIAS_FLAG);
            white.setColor(Color.WHITE);
            // A disk of radius 60 fits inside the 200 px short side of every photo.
            new Canvas(bitmap).drawCircle(w / 2f, h / 2f, 60, white);
            try (FileOutputStream out = new FileOutputStream(photos[i])) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Each photo is a minute older than the one before, so newest first gives the order 0,
            // 1, 2.
            photos[i].setLastModified(1_000_000_000_000L - i * 60_000L);
        }
    }

    /** Idles the main thread until the condition holds, letting Picasso's threads work. */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds, each advancing the looper 50 ms and sleeping 20 ms of real time for
        // loader threads; the assert below fails if the condition never held.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /** The picture the pager shows now, once loaded; drawing frames lets a swipe's scroll run. */
    private static Bitmap shownPicture(final ViewPager pager) throws Exception {
        final ImageView[] image = new ImageView[1];
        final View root = pager.getRootView();
        // An offscreen canvas the size of the root; drawing into it each round lets the pager's
        // scroll animation advance.
        final Canvas frame = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        await(() -> {
            root.draw(frame);
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                // The page whose left edge equals the pager's scrollX is the one in view, and a
                // hidden progress bar means its load has finished.
                if (page.getLeft() == pager.getScrollX() && page.getWidth() > 0
                        && page.findViewById(R.id.progressBar).getVisibility() != View.VISIBLE) {
                    image[0] = page.findViewById(R.id.iv_my_photos);
                }
            }
            // Only a BitmapDrawable counts as the loaded picture.
            return image[0] != null && image[0].getDrawable() instanceof BitmapDrawable;
        });
        return ((BitmapDrawable) image[0].getDrawable()).getBitmap();
    }

    /** The white disk shows round; a picture shown whole keeps the shape of its file. */
    private static void assertRound(Bitmap shown, float wholeRatio) {
        // The bounds start inverted so the first bright pixel sets all four.
        int left = shown.getWidth(), right = 0, top = shown.getHeight(), bottom = 0;
        for (int y = 0; y < shown.getHeight(); y++) {
            for (int x = 0; x < shown.getWidth(); x++) {
                int c = shown.getPixel(x, y);
                // A pixel counts only if all three channels exceed 128; the red, green and blue
                // backgrounds each have two channels at 0, so only the white disk qualifies.
                if (Math.min(Color.red(c), Math.min(Color.green(c), Color.blue(c))) > 128) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                }
            }
        }
        // The disk's bounding box must be square within 2 percent.
        assertEquals(1f, (right - left + 1f) / (bottom - top + 1f), 0.02f);
        // A wholeRatio of 0 skips this check; otherwise the bitmap keeps its file's shape, for
        // example 0.5 for the 200x400 photo.
        if (wholeRatio > 0) assertEquals(wholeRatio, shown.getWidth() / (float) shown.getHeight(), 0.02f);
    }

    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        // The swipe starts at 90% of the width; ten moves of 7% each carry it 70% to the left.
        float x = view.getWidth() * 0.9f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * view.getWidth() * 0.07f, y, 0));
        }
        // The up event lands at the last move's position 110 ms in, making a fast fling to the
        // next page.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - view.getWidth() * 0.7f, y, 0));
    }

    @Test
    public void gridOpensViewerOnTappedPhotoAndSwipes() throws Exception {
        MyPhotosActivity grid = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        final RecyclerView recycler = grid.findViewById(R.id.rcv_my_photos);
        assertEquals(View.GONE, grid.findViewById(R.id.tv_no_photos).getVisibility());
        assertEquals(3, recycler.getChildCount());
        // Waits until every cell has hidden its progress bar and holds an image.
        await(() -> {
            for (int i = 0; i < 3; i++) {
                View cell = recycler.getChildAt(i);
                if (cell.findViewById(R.id.progressBar).getVisibility() != View.GONE
                        || ((ImageView) cell.findViewById(R.id.iv_cake_image)).getDrawable() == null) return false;
            }
            return true;
        });
        for (int i = 0; i < 3; i++) {
            // Grid cells may crop, so only the disk's roundness is checked here.
            assertRound(((BitmapDrawable) ((ImageView) recycler.getChildAt(i).findViewById(R.id.iv_cake_image)).getDrawable()).getBitmap(), 0);
        }

        // Position 1 is photo 1: the green, tall picture.
        recycler.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(grid).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), open.getComponent().getClassName());
        FullScreenImageActivity viewer = Robolectric.buildActivity(FullScreenImageActivity.class, open).setup().get();
        final ViewPager pager = viewer.findViewById(R.id.vp_photos);
        assertEquals(1, pager.getCurrentItem());
        Bitmap shown = shownPicture(pager);
        // Pixel (5, 5) lies outside the disk, so it shows the background colour.
        assertEquals(Color.GREEN, shown.getPixel(5, 5));
        assertRound(shown, 0.5f);
        swipeLeft(pager);
        // One swipe left moves to item 2, the blue wide picture with ratio 2.
        assertEquals(2, pager.getCurrentItem());
        shown = shownPicture(pager);
        assertEquals(Color.BLUE, shown.getPixel(5, 5));
        assertRound(shown, 2f);
    }

    @Test
    public void emptyFolderShowsText() {
        // Deleting the PNGs leaves only the subfolder.
        for (File photo : photos) photo.delete();
        MyPhotosActivity grid = Robolectric.buildActivity(MyPhotosActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) grid.findViewById(R.id.rcv_my_photos)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.findViewById(R.id.tv_no_photos).getVisibility());
    }

    @Test
    public void listIsNewestFirstWithoutFolders() {
        // Photo 0 is now older than photos 1 and 2, so it moves to the end; the subfolder must not
        // appear.
        photos[0].setLastModified(900_000_000_000L);
        assertEquals(Arrays.asList(photos[1], photos[2], photos[0]), MyPhotosActivity.listPhotos());
    }
}
