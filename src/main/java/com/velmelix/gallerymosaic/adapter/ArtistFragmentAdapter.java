/*
 * Shows artists in rows sized to about a third of the screen width. The constructor computes that
 * width once from the default display, and every view holder applies it to its row container.
 * Binding sets the name, loads a circle-cropped image through Picasso and opens
 * ArtistDetailActivity on tap. The context must be an Activity, because the constructor casts it
 * to reach the window manager.
 */
package com.velmelix.gallerymosaic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.ArtistDetailActivity;
import com.velmelix.gallerymosaic.model.ArtistDataModel;
import com.velmelix.gallerymosaic.utility.CircleTransform;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtistFragmentAdapter extends RecyclerView.Adapter<ArtistFragmentAdapter.MyViewHolder> {

    private Context context;
    private List<ArtistDataModel> artistList;
    private int layout;
    /**
     * Row width in pixels as set by the constructor; it is zero only before the constructor has
     * run.
     */
    private float screenWidth = 0;

    public ArtistFragmentAdapter(Context context, List<ArtistDataModel> artistList, int layout) {
        this.context = context;
        this.artistList = artistList;
        this.layout = layout;

        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        // The raw width in pixels. The field only receives the converted value below.
        int widthPixels = display.getWidth();
        int screenHeight = display.getHeight();
        // Sizes rows for three columns, trimming 15 dp from each. If the conversion gives 360, a
        // third is 120, and 15 less is 105. applyDimension then turns 105 dp back into pixels,
        // giving 315 at a density of 3.
        this.screenWidth = Utilities.convertPixelsToDp(widthPixels, context);
        this.screenWidth = this.screenWidth / 3;
        this.screenWidth = this.screenWidth - 15f;
        this.screenWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.screenWidth, context.getResources().getDisplayMetrics());
        Log.v("Width : ", "" + this.screenWidth);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ArtistDataModel artistModel = artistList.get(position);
        holder.row_artist_name.setText(artistModel.getArtistsName());

        // CircleTransform crops each bitmap to a circle before display. Because fit() is not used,
        // the transform works on the full image.
        Picasso.get().load(artistModel.getArtistsImage()).placeholder(R.drawable.placeholder)
                .transform(new CircleTransform()).into(holder.row_artist_img);

        holder.row_artist_img.setOnClickListener(view -> {
            Intent in = new Intent(context, ArtistDetailActivity.class);
            in.putExtra("cat_id", artistModel.getArtistsId());
            context.startActivity(in);
        });
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView row_artist_img;
        CustomTextView row_artist_name;
        LinearLayout ll_artist;

        public MyViewHolder(final View view) {
            super(view);
            row_artist_img = view.findViewById(R.id.row_artist_img);
            row_artist_name = view.findViewById(R.id.row_artist_name);

            ll_artist = view.findViewById(R.id.ll_artist);

            // Every holder gets the same width, rounded to whole pixels, while the height wraps
            // the row's content.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Math.round(screenWidth), LinearLayout.LayoutParams.WRAP_CONTENT);
            ll_artist.setLayoutParams(layoutParams);
            ll_artist.requestLayout();
        }
    }
}
