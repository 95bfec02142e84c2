/*
 * Lists one artist's products as rows of image, name and price. Each price follows a per-product
 * hide flag. Tapping an image opens DetailsActivity with the product's id and the category id
 * given to the constructor, so every row passes the same cat_id.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.model.ArtistDetailModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ArtistDetailAdapter extends RecyclerView.Adapter<ArtistDetailAdapter.MyViewHolder> {
    private Context context;
    private List<ArtistDetailModel.ProductDatum> arrayList;
    /**
     * Shared by all rows and passed unchanged to DetailsActivity.
     */
    private String cat_id;

    public ArtistDetailAdapter(Context context, List<ArtistDetailModel.ProductDatum> arrayList, String cat_id) {
        this.context = context;
        this.arrayList = arrayList;
        this.cat_id = cat_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_artist_product_image, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final ArtistDetailModel.ProductDatum artistModel = arrayList.get(position);
        // Without fit(), Picasso loads the image at its own size into the view.
        Picasso.get().load(artistModel.getProductImage())
                .placeholder(R.drawable.placeholder).into(holder.productImage);

        holder.productName.setText(artistModel.getProductName());

        // A hide flag of exactly 1 replaces the price with the "price on request" text in the
        // button colour. Any other value shows the actual price in black.
        if (artistModel.getProductPriceHide() == 1) {
            holder.productPrice.setText(context.getString(R.string.price_on_request));
            holder.productPrice.setTextColor(context.getResources().getColor(R.color.button));
        } else {
            // The price text is shown exactly as the model holds it, with no formatting here.
            holder.productPrice.setText(artistModel.getProductActualPrice());
            holder.productPrice.setTextColor(context.getResources().getColor(R.color.colorBlack));
        }

        holder.productImage.setOnClickListener(view -> {
            Intent detail = new Intent(context, DetailsActivity.class);
            detail.putExtra("cat_id", cat_id);
            // product_id identifies the tapped item, while cat_id comes from the constructor, not
            // from the product.
            detail.putExtra("product_id", artistModel.getProductId());
            context.startActivity(detail);
        });
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        ImageView productImage;
        TextView productName, productPrice;

        public MyViewHolder(View view) {
            super(view);
            productImage = view.findViewById(R.id.prod_img);
            productName = view.findViewById(R.id.prod_name);
            productPrice = view.findViewById(R.id.prod_price);
        }
    }
}
