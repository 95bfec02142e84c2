/*
 * Tests reach a product either from a home-screen row, through started and follow, or directly by
 * id through open. The stale-login test puts a bad token in place before opening. translateX and
 * wallFrame read the state that the assertions compare: the image matrix's horizontal shift and
 * the single visible wall frame.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.velmelix.gallerymosaic.activity.ArtistDetailActivity;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.TinyDB;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Product details: what the screen shows, its image pager and zoom, art on the wall and share. */
public class ProductDetailsTest extends DetailsScreens {

    @Test
    public void showsTheProductOpenedFromAHomeRow() {
        Activity main = startMain();
        clickCard(homeRow(main), 0, R.id.prod_img);
        // started checks that the click opened DetailsActivity, and follow brings that screen up.
        DetailsActivity details = follow(started(DetailsActivity.class));

        assertEquals("Monsoon Over the Konkan", text(details, R.id.detailsTitle));
        assertEquals("\u20B9 85,000", text(details, R.id.detailsPrice));
        assertTrue(text(details, R.id.detailProdCode).contains("GM-1001"));
        assertEquals("5", text(details, R.id.detailsRating));
        assertEquals("4 Reviews", text(details, R.id.detailsReview));

        TextView description = details.findViewById(R.id.detailsDescription);
        // The description starts cut short; each tap on the label flips between the full text and
        // the cut text.
        assertTrue(description.getText().toString().endsWith("... Read more"));
        tapLabel(description);
        assertTrue(description.getText().toString().endsWith("certificate of authenticity from the artist. Read less"));
        tapLabel(description);
        assertTrue(description.getText().toString().endsWith("... Read more"));

        ListView specs = details.findViewById(R.id.list_specification);
        assertEquals(5, specs.getAdapter().getCount());
        // Row 2 of the five specification rows is the height.
        View height = specs.getAdapter().getView(2, null, specs);
        assertEquals("Height (inches) :", ((TextView) height.findViewById(R.id.txtSpecLabel)).getText().toString());
        assertEquals("36", ((TextView) height.findViewById(R.id.txtSpecValue)).getText().toString());

        TextView artist = details.findViewById(R.id.detailProdArtistName);
        assertTrue(artist.getText().toString().contains("Meera Kulkarni"));
        artist.performClick();
        // The artist link passes the artist's id as cat_id.
        assertEquals("201", started(ArtistDetailActivity.class).getStringExtra("cat_id"));

        RecyclerView related = details.findViewById(R.id.rcv_relatedProduct);
        clickCard(related, 0, R.id.prod_img);
        DetailsActivity other = follow(started(DetailsActivity.class));
        assertEquals("Paddy Fields at Dusk", text(other, R.id.detailsTitle));
    }

    @Test
    public void imagesMoveOnEveryThreeSecondsAndOpenZoomable() {
        DetailsActivity details = open("1001");
        ViewPager pager = details.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        List<Long> moves = new ArrayList<>();
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                moves.add(System.currentTimeMillis());
            }
        });
        // Each page change records the wall-clock time; three changes give two intervals.
        await(() -> moves.size() == 3);
        long twoMoves = moves.get(2) - moves.get(0);
        // Two moves at three seconds each take about 6000 ms; the 9000 ms bound allows up to 4.5 s
        // a move.
        assertTrue("two moves took " + twoMoves + " ms", twoMoves < 9000);

        await(() -> pager.getChildCount() > 0);
        pager.getChildAt(0).findViewById(R.id.imageView).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ImageView image = dialog.findViewById(R.id.dialog_image);
        // Touches are sent only once the dialog image has a drawable and a width, since the drag
        // is measured on its laid-out matrix.
        await(() -> image.getDrawable() != null && image.getWidth() > 0);
        long now = SystemClock.uptimeMillis();
        // Both events share one down time; the move goes 60 px right, from x 100 to 160, so the
        // matrix shift must grow by 60 within 0.5.
        image.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        float before = translateX(image);
        image.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, 160, 100, 0));
        assertEquals("the image follows the finger", 60, translateX(image) - before, 0.5);

        dialog.findViewById(R.id.img_cross).performClick();
        assertFalse(dialog.isShowing());
        // Closing the zoom dialog leaves the screen locked to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, details.getRequestedOrientation());
    }

    @Test
    public void theImageTimerEndsWithTheScreen() {
        // Threads alive before setup are remembered, so only threads the screen starts are
        // counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<DetailsActivity> screen = Robolectric.buildActivity(DetailsActivity.class,
                new Intent(app, DetailsActivity.class).putExtra("product_id", "1001")).setup();
        await(() -> ((ViewPager) screen.get().findViewById(R.id.pager)).getAdapter() != null);
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        // java.util.Timer names its thread Timer-N by default, so the filter keeps the new timer
        // threads; exactly one must exist.
        timers.removeIf(thread -> before.contains(thread) || !thread.getName().startsWith("Timer"));
        assertEquals(1, timers.size());
        screen.pause().stop().destroy();
        // Destroying the screen must end the timer thread.
        await(() -> !timers.get(0).isAlive());
    }

    @Test
    public void aStaleLoginShowsTheShopsMessage() {
        logInAsNewUser();
        // A token the server does not know makes the product request fail, with the server's
        // message shown as a toast.
        new TinyDB(app).putString(Constants.USER_TOKEN, "no-longer-valid");
        Robolectric.buildActivity(DetailsActivity.class, new Intent(app, DetailsActivity.class).putExtra("product_id", "1001")).setup();
        await(() -> "Sorry, Invalid token details".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void artOnTheWallTakesTheShapeOfThePicture() {
        assertEquals(R.id.img_vertical, wallFrame(open("1001"))); // 48 wide, 36 high
        assertEquals(R.id.img_horizontal, wallFrame(open("1011"))); // 15 wide, 22 high
        assertEquals(R.id.img_square, wallFrame(open("1007"))); // 36 by 36
        // For this product the art-on-wall button is hidden, so no frame is checked.
        assertEquals(View.GONE, open("1030").findViewById(R.id.fab_gallery).getVisibility()); // a sculpture
    }

    @Test
    public void shareSendsNamePriceAndImage() {
        DetailsActivity details = open("1001");
        details.findViewById(R.id.fab_share).performClick();
        // The chooser is started later than the tap; getNextStartedActivity would remove it, hence
        // peek in the await below.
        assertNull("the tap waits for no download", shadowOf(app).getNextStartedActivity());
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, which carries the text, the image stream and an image
        // MIME type.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Monsoon Over the Konkan\nPrice : \u20B9 85,000\n"));
        assertNotNull(share.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("image/*", share.getType());
    }

    private static float translateX(ImageView image) {
        float[] values = new float[9];
        // Copying the matrix and reading its nine values gives the horizontal translation at index
        // MTRANS_X.
        new Matrix(image.getImageMatrix()).getValues(values);
        return values[Matrix.MTRANS_X];
    }

    /** Taps the art-on-wall button and gives the id of the frame the picture hangs in. */
    private static int wallFrame(DetailsActivity details) {
        details.findViewById(R.id.fab_gallery).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // shown stays 0 if no frame is visible; a second visible frame fails the one-frame check.
        int shown = 0;
        for (int id : new int[]{R.id.img_horizontal, R.id.img_vertical, R.id.img_square}) {
            if (dialog.findViewById(id).getVisibility() == View.VISIBLE) {
                assertEquals("one frame only", 0, shown);
                shown = id;
            }
        }
        dialog.findViewById(R.id.img_cross).performClick();
        assertFalse(dialog.isShowing());
        return shown;
    }
}
