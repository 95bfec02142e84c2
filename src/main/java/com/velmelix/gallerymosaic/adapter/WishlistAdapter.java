/*
 * Lists wishlist products with their price, name, item id, rating and image. Tapping a row opens
 * the product's details; tapping the close icon asks for confirmation before removing it. On
 * removal, a request goes to the server through RetroFitLogic, the item is dropped from the shared
 * list, the rows are redrawn, and the new count is reported to the hosting context, which must
 * implement TotalProduct.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.model.WishListProductModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WishlistAdapter extends RecyclerView.Adapter<WishlistAdapter.MyViewHolder> {

    private Context context;
    private List<WishListProductModel> list;
    private TotalProduct totalProduct;

    public WishlistAdapter(Context context, List<WishListProductModel> list) {
        this.context = context;
        this.list = list;
        // The context is cast here, so a context that does not implement TotalProduct throws
        // ClassCastException when the adapter is constructed.
        this.totalProduct=(TotalProduct) context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_wishlist_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final WishListProductModel product = list.get(position);

        holder.item_price.setText(product.getProductActualPrice());
        holder.item_name.setText(product.getProductName());
        holder.item_id.setText("Item ID : " + product.getProductItemId());
        // intValue drops the fraction before the rating is set, so a rating of 3.7 shows as 3.
        holder.ratingBar.setRating(product.getProductRating().intValue());
        // Picasso shows the placeholder drawable until the product image has loaded.
        Picasso.get()
                .load(product.getProductImage())
                .placeholder(R.drawable.placeholder)
                .into(holder.item_image);

        holder.item_close_img.setOnClickListener(v -> {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you want to remove the product from wishlist?");

            builder.setPositiveButton("OK", (dialog, which) -> {
                // The removal request is sent first, and the local list is changed right after it.
                // The screen therefore updates without waiting for any server reply.
                fetchRemoveFromWishListApi(product);
                list.remove(position);
                // Rebinding every row refreshes the positions captured by the click listeners and
                // the divider state of whichever row is now last.
                notifyDataSetChanged();
                // Reports the remaining count to the host, for example 2 after removing one of
                // three products.
                totalProduct.notify(list.size());
            });

            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
            builder.create().show();
        });

        // Only the final row hides its bottom divider. The else branch restores the divider
        // because holders are recycled between positions.
        if (position == list.size() - 1) {
            holder.view_bottom.setVisibility(View.GONE);
        } else {
            holder.view_bottom.setVisibility(View.VISIBLE);
        }
        holder.ll_wish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("product_id", list.get(position).getProductId());
                // Sends "product_wish" as the string "true", together with the product id, to
                // DetailsActivity.
                intent.putExtra("product_wish", "true");
                context.startActivity(intent);
            }
        });
    }

    /**
     * Sends the user id and product id with request code REMOVE_FROM_WISHLIST_API_REQ and the
     * stored user token.
     */
    private void fetchRemoveFromWishListApi(WishListProductModel product) {
        TinyDB tinyDB = new TinyDB(context);

        String url = Constants.REMOVE_FROM_WISHLIST_API_NAME;
        Map<String, Object> jsonValues = new HashMap<>();
        jsonValues.put("user_id", tinyDB.getString(Constants.USER_ID));
        jsonValues.put("product_id", product.getProductId());

        // Passes null as the second argument, in the slot where HomeFragment passes itself to
        // receive responses.
        RetroFitLogic retroFitLogic = new RetroFitLogic(context, null);
        retroFitLogic.loadResult(url, jsonValues, Constants.REMOVE_FROM_WISHLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image, item_close_img;
        LinearLayout ll_wish;
        CustomTextView item_name, item_id, item_price;
        RatingBar ratingBar;
        View view_bottom;

        MyViewHolder(View view) {
            super(view);
            item_image = view.findViewById(R.id.item_image);
            item_name = view.findViewById(R.id.item_name);
            item_id = view.findViewById(R.id.item_id);
            item_price = view.findViewById(R.id.item_price);
            item_close_img = view.findViewById(R.id.item_close_img);
            ratingBar = view.findViewById(R.id.prod_rating);
            view_bottom = view.findViewById(R.id.view_bottom);
            ll_wish = view.findViewById(R.id.ll_wish);
        }
    }

    /**
     * Implemented by the context given to the constructor. It receives the wishlist size after
     * each removal.
     */
    public interface TotalProduct{
        void notify(int size);
    }
}
