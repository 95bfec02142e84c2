package com.velmelix.gallerymosaic;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.activity.DetailsActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** What the product details tests share: reaching the details screen as the app's lists do. */
public abstract class DetailsScreens extends AppTest {

    /** The first category row (Top Paintings) of the home screen, once its products are shown. */
    static RecyclerView homeRow(Activity main) {
        RecyclerView rows = main.findViewById(R.id.recyclerCategories);
        await(() -> rows.getChildCount() > 0 && ((RecyclerView) rows.getChildAt(0).findViewById(R.id.rcv_product)).getChildCount() > 1);
        return rows.getChildAt(0).findViewById(R.id.rcv_product);
    }

    /** Clicks a view of the card at that position of a product list. */
    static void clickCard(RecyclerView list, int position, int viewId) {
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    /** Opens the details screen from the intent a product card started, and waits for the product. */
    static DetailsActivity follow(Intent intent) {
        DetailsActivity details = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        await(() -> text(details, R.id.detailsTitle).length() > 0);
        return details;
    }

    /** Opens the details screen with the extras a product card sends. */
    DetailsActivity open(String productId) {
        return follow(new Intent(app, DetailsActivity.class).putExtra("cat_id", "118")
                .putExtra("product_id", productId).putExtra("product_wish", "false"));
    }

    /** Waits for a toast with this text, shown after now. */
    static void awaitToast(String text) {
        ShadowToast.reset();
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
