package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeScreenTest extends AppTest {

    @Test
    public void startsOnTheHomeScreen() throws Exception {
        Activity main = startMain();
        ExpandableListView menu = main.findViewById(R.id.expList);
        await(() -> menu.getAdapter() != null && menu.getAdapter().getCount() > 0);
        assertNotNull(main.findViewById(R.id.actionbar));
        savePicture(main, "target/home-screen.png");
    }

    /** Draws the screen as it stands into a PNG, as the start command leaves it. */
    static void savePicture(Activity activity, String path) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }
}
