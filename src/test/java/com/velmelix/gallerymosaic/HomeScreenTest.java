/*
 * Renders the home screen under Robolectric and writes it to PNG files, first as it starts and
 * then with the navigation drawer open and two menu groups expanded. savePicture lays the window's
 * root view out at a fixed 1080 by 1920 size and draws it into a bitmap, so both images have the
 * same size whatever display the shadow reports.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Native graphics mode lets the Canvas draw real pixels into the bitmap.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest extends AppTest {

    @Test
    public void startsOnTheHomeScreen() throws Exception {
        Activity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.expList);
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        assertNotNull(main.findViewById(R.id.actionbar));
        // A moment for the pictures of the first rows to come in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        savePicture(main, "target/home-screen.png");

        // The drawer open, with the Collection and Artists entries showing their children.
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // Opening without animation puts the drawer in its final position at once, so the picture
        // never catches it mid-slide.
        drawer.openDrawer(GravityCompat.START, false);
        menu.expandGroup(2);
        menu.expandGroup(3);
        savePicture(main, "target/home-drawer.png");
    }

    /** Draws the screen as it stands into a PNG, as the start command leaves it. */
    static void savePicture(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        // EXACTLY specs force the decor view to 1080 by 1920, and layout then places it at the
        // same bounds before it is drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 is ignored; a false return from compress
            // fails the test.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
