/*
 * Shows artists as rows of a name and an image. It inflates whatever layout id the caller passes,
 * so one adapter serves several list designs. Images load through Picasso with a placeholder and
 * are fitted to the view. Tapping an image opens ArtistDetailActivity with the artist's id under
 * "cat_id".
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.ArtistDetailActivity;
import com.velmelix.gallerymosaic.model.ArtistModel;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ArtistAdapter extends RecyclerView.Adapter<ArtistAdapter.MyViewHolder> {

    private Context context;
    private List<ArtistModel> artistList;
    /**
     * Layout resource inflated for each row. It must contain row_artist_img as a CircleImageView
     * and row_artist_name.
     */
    private int layout;

    public ArtistAdapter(Context context, List<ArtistModel> artistList, int layout) {
        this.context = context;
        this.artistList = artistList;
        this.layout = layout;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ArtistModel artistModel = artistList.get(position);
        holder.row_artist_name.setText(artistModel.getArtistName());
        // fit() waits until the image view has been measured, then scales the image to that size.
        Picasso.get().load(artistModel.getArtistImage()).placeholder(R.drawable.placeholder).fit()
                .into(holder.row_artist_img);

        holder.row_artist_img.setOnClickListener(view -> {
            Intent in = new Intent(context, ArtistDetailActivity.class);
            // The artist id travels under the "cat_id" key, the same key ArtistFragmentAdapter
            // uses when it opens ArtistDetailActivity.
            in.putExtra("cat_id", artistModel.getArtistId());
            context.startActivity(in);
        });
    }

    @Override
    public int getItemCount() {
        return artistList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        CircleImageView row_artist_img;
        CustomTextView row_artist_name;

        public MyViewHolder(final View view) {
            super(view);
            row_artist_img = view.findViewById(R.id.row_artist_img);
            row_artist_name = view.findViewById(R.id.row_artist_name);
        }
    }
}
