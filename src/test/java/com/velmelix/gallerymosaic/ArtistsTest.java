/*
 * Checks the artist screens against the shop stub's five artists. The list is reached from the
 * home screen's "more" link, shows three columns, switches between grid and list, and opens an
 * artist by id. The artist page shows the name, a collapsible description and the artist's works,
 * and hides following when no one is logged in. For a logged-in user, following and unfollowing
 * must survive reopening the page.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.activity.ArtistActivity;
import com.velmelix.gallerymosaic.activity.ArtistDetailActivity;
import com.velmelix.gallerymosaic.activity.DetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

public class ArtistsTest extends AppTest {

    @Test
    public void artistListShowsEveryArtistInThreeColumnsSwitchesAndOpensOne() {
        Activity main = startMain();
        RecyclerView strip = main.findViewById(R.id.rl_artist);
        // The home screen's artist strip is awaited first, so its reply is in before "more" is
        // tapped.
        await(() -> strip.getAdapter() != null);
        main.findViewById(R.id.txt_more_artist).performClick();
        ArtistActivity artists = follow(ArtistActivity.class);
        RecyclerView list = artists.findViewById(R.id.rl_artist);
        await(() -> list.getAdapter() != null);
        assertEquals(5, list.getAdapter().getItemCount());
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        View first = row(list, 0);
        assertEquals("Meera Kulkarni", ((TextView) first.findViewById(R.id.row_artist_name)).getText().toString());
        assertEquals("Ananya Bose", ((TextView) row(list, 4).findViewById(R.id.row_artist_name)).getText().toString());
        ImageView picture = first.findViewById(R.id.row_artist_img);
        // The shop's 400-pixel picture of the artist replaces the placeholder.
        await(() -> ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth() == 400);

        artists.findViewById(R.id.img_list).performClick();
        // The list icon swaps in a LinearLayoutManager and shows the grid icon. The grid icon puts
        // the three-column grid back and shows the list icon again.
        assertEquals(LinearLayoutManager.class, list.getLayoutManager().getClass());
        assertEquals(View.VISIBLE, artists.findViewById(R.id.img_grid).getVisibility());
        artists.findViewById(R.id.img_grid).performClick();
        assertEquals(3, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(View.VISIBLE, artists.findViewById(R.id.img_list).getVisibility());
        // After one round trip the decoration count is still 1, so switching back to the grid must
        // not add the spacing a second time.
        assertEquals("the grid's spacing once", 1, list.getItemDecorationCount());

        first.findViewById(R.id.row_artist_img).performClick();
        // Tapping the first artist passes its id, "201", as the "cat_id" extra.
        assertEquals("201", started(ArtistDetailActivity.class).getStringExtra("cat_id"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real text widths, so the description runs past five lines
    public void artistDetailShowsTheArtistAndWorksButNoFollowWhenLoggedOut() {
        ArtistDetailActivity artist = openArtist("203");
        TextView name = artist.findViewById(R.id.txtArtistName);
        await(() -> name.getText().toString().equals("Lena Fischer"));
        TextView description = artist.findViewById(R.id.txtartistDescription);
        // The long description is first cut short with a trailing "Read more".
        await(() -> description.getText().toString().endsWith("Read more"));
        assertTrue(description.getText().toString().startsWith("Lena Fischer is a watercolourist who came to India in 2009 and stayed.\n\nShe paints"));
        // Each tap on the one clickable label toggles the description: the first tap shows the
        // full text ending in "Read less", and the second cuts it back.
        tapLabel(description);
        assertTrue(description.getText().toString().endsWith("Kolkata. Read less"));
        tapLabel(description);
        assertTrue(description.getText().toString().endsWith("Read more"));

        RecyclerView works = artist.findViewById(R.id.recycler_artist);
        // The works count is read without a wait of its own, after the name and description have
        // already been awaited.
        assertEquals(8, works.getAdapter().getItemCount());
        View first = row(works, 0);
        assertEquals("Woman with a Lantern", ((TextView) first.findViewById(R.id.prod_name)).getText().toString());
        first.findViewById(R.id.prod_img).performClick();
        // Tapping a work opens its details with the product id "1011".
        assertEquals("1011", started(DetailsActivity.class).getStringExtra("product_id"));

        // No one logs in during this test, so the follow row stays hidden.
        assertEquals(View.GONE, artist.findViewById(R.id.linearFollow).getVisibility());
    }

    @Test
    public void followSwitchesToUnfollowAndTheShopKeepsIt() {
        // A freshly registered user follows no one, so "follow" shows first.
        logInAsNewUser();
        ArtistDetailActivity artist = openArtist("202");
        TextView follow = artist.findViewById(R.id.txtAddtoFav), unfollow = artist.findViewById(R.id.txtRemovefromFav);
        await(() -> follow.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unfollow.getVisibility());
        follow.performClick();
        await(() -> unfollow.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, follow.getVisibility());

        // Reopening the page fetches the follow state anew, so "unfollow" showing here proves the
        // shop kept the follow.
        artist = openArtist("202");
        TextView unfollowAgain = artist.findViewById(R.id.txtRemovefromFav);
        await(() -> unfollowAgain.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, artist.findViewById(R.id.txtAddtoFav).getVisibility());
        unfollowAgain.performClick();
        TextView followAgain = artist.findViewById(R.id.txtAddtoFav);
        await(() -> followAgain.getVisibility() == View.VISIBLE);

        // The third opening shows that the unfollow was kept too.
        artist = openArtist("202");
        TextView followThird = artist.findViewById(R.id.txtAddtoFav);
        await(() -> followThird.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, artist.findViewById(R.id.txtRemovefromFav).getVisibility());
    }

    /** Opens an artist as the artist list does. */
    private ArtistDetailActivity openArtist(String id) {
        // The artist id travels as the "cat_id" string extra, the same as a tap in the artist list
        // sends.
        return Robolectric.buildActivity(ArtistDetailActivity.class,
                new Intent(app, ArtistDetailActivity.class).putExtra("cat_id", id)).setup().get();
    }
}
