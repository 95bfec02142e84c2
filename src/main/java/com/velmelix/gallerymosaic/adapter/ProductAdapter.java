/*
 * Renders product cards in a RecyclerView, and the constructor's code picks one of four binding
 * variants (1, 2, 3, or anything else) for the one inflated layout. Each bind copies the image,
 * name, price, rating, stock status and wishlist state from the ProductModel at that position into
 * the holder. It then wires the heart so that liking, or confirming an unlike, flips the model
 * flag and sends a wishlist request. The list is shared with the caller and grown by refill, and
 * flags are changed in place, so a later rebind shows the user's choice. Only variant 1 and the
 * default variant open the details screen on an image tap.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.model.ProductModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.MyViewHolder> {
    private Context context;
    private ArrayList<ProductModel> productList;
    /**
     * Layout resource inflated for every row; whichever layout is given must contain each view id
     * that the chosen variant touches.
     */
    private int layout;
    /**
     * Picks the binding variant: 1 is a full card, 2 a compact card, 3 a card with a
     * struck-through price beside the special price, and any other value the default card, which
     * checks for a login before liking.
     */
    private int code;
    /**
     * Passed unchanged to the details screen as the "cat_id" extra.
     */
    private String cat_id;
    /**
     * Created anew on every bind and read later, when tapped, by the default variant's like
     * handler to check the stored user id.
     */
    private TinyDB tinyDB;

    /**
     * Keeps the given list by reference instead of copying it, so refill and the favourite-flag
     * changes act on the caller's list too.
     */
    public ProductAdapter(Context context, ArrayList<ProductModel> productModelArrayList, int layout, int code, String cat_id) {
        this.context = context;
        this.productList = productModelArrayList;
        this.layout = layout;
        this.code = code;
        this.cat_id = cat_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The viewType is ignored: every row uses the constructor's layout, and the variant is
        // decided in onBindViewHolder from code.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        tinyDB = new TinyDB(context);
        // The listeners set below capture this position, so a tap acts on the item that was at
        // this index when the row was bound.
        ProductModel model = productList.get(position);

        if (code == 1) {
            // Picasso shows the placeholder until loading finishes, which also covers any image
            // the recycled view still held.
            Picasso.get().load(model.getProductImage())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.prod_img);
            holder.prod_name.setText(model.getProductName());
            holder.prod_price.setText(model.getProductActualPrice());
            // intValue drops any fraction, so a rating of 4.7 shows as 4 stars; the same value is
            // set again a few lines down.
            holder.prod_rating.setRating(model.getProductRating().intValue());
            // The special price is set as text but stays hidden in this variant.
            holder.prod_Sp_price.setVisibility(View.GONE);
            holder.prod_Sp_price.setText(model.getProductSpecialPrice());
            holder.prod_rating.setRating(model.getProductRating().intValue());
            // priceHide 1 swaps the price for the "price on request" text and hides the stock
            // status; 0 shows the real price and an in-stock or out-of-stock label; any other
            // value keeps the price text set above, with the colour and status visibility the
            // recycled view last had.
            if (model.getProductPriceHide().intValue() == 1) {
                holder.prod_price.setText(context.getString(R.string.price_on_request));
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.button));
                holder.prod_status.setVisibility(View.GONE);
            } else if (model.getProductPriceHide().intValue() == 0) {
                holder.prod_price.setText(model.getProductActualPrice());
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
                if (model.getProductInStock() == true) {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.in_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.in_stock_text));
                } else {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.out_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.out_stock_text));
                }
            }
            // The heart is set on every bind because holders are recycled; without this a row
            // could show the previous item's state.
            if (model.getProductIsFavourite()) {
                holder.prod_like_img.setLiked(true);
            } else {
                holder.prod_like_img.setLiked(false);
            }

            // product_wish travels as the string "true" or "false", built by String.valueOf from
            // the model's flag at tap time, so a toggle made since binding is included.
            holder.prod_img.setOnClickListener(view -> {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("product_wish", String.valueOf(productList.get(position).getProductIsFavourite()));
                intent.putExtra("product_id", productList.get(position).getProductId());
                context.startActivity(intent);
            });

            // Sets the model flag before sending the add request, so any rebind after this tap
            // shows a filled heart whatever the request returns.
            holder.prod_like_img.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    productList.get(position).setProductIsFavourite(true);
                    fetchAddToWishListApi(productList.get(position));
                    holder.prod_like_img.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // The flag is cleared before the dialog appears; cancelling sets it and the
                    // heart back, and only OK sends the removal request.
                    productList.get(position).setProductIsFavourite(false);
                    // A new dialog is built on each unlike; the AppCompat AlertDialog needs an
                    // Activity context with an AppCompat theme.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to remove the product from wishlist?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        fetchRemoveFromWishListApi(productList.get(position));
                    });
                    // dialog.cancel() raises the cancel listener below, the same path as the back
                    // key or a tap outside, so every way out except OK restores the favourite.
                    builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                    builder.setOnCancelListener(dialog -> {
                        productList.get(position).setProductIsFavourite(true);
                        holder.prod_like_img.setLiked(true);
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    // Keeps the heart empty while the dialog is open; only the cancel path fills
                    // it again.
                    holder.prod_like_img.setLiked(false);

                }
            });
        } else if (code == 2) {
            Picasso.get().load(model.getProductImage())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.prod_img);
            // Compact variant: price, special price, rating, the like button and rl_circle are
            // hidden and no image click is set, yet their values are still filled in.
            holder.prod_name.setText(model.getProductName());
            holder.prod_price.setText(model.getProductActualPrice());
            holder.prod_price.setVisibility(View.GONE);
            holder.prod_Sp_price.setVisibility(View.GONE);
            holder.prod_Sp_price.setText(model.getProductSpecialPrice());
            holder.prod_rating.setVisibility(View.GONE);
            holder.prod_rating.setRating(model.getProductRating().intValue());
            // The status hidden here is made visible again by the priceHide 0 branch below, so
            // in-stock or out-of-stock text can appear on this card.
            holder.prod_status.setVisibility(View.GONE);
            if (model.getProductPriceHide().intValue() == 1) {
                holder.prod_price.setText(context.getString(R.string.price_on_request));
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.button));
                holder.prod_status.setVisibility(View.GONE);
            } else if (model.getProductPriceHide().intValue() == 0) {
                holder.prod_price.setText(model.getProductActualPrice());
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
                if (model.getProductInStock() == true) {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.in_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.in_stock_text));
                } else {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.out_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.out_stock_text));
                }
            }
            // The heart is hidden, but its state and listeners are still set the same way as in
            // the other variants.
            holder.prod_like_img.setVisibility(View.GONE);
            if (model.getProductIsFavourite()) {
                holder.prod_like_img.setLiked(true);
            } else {
                holder.prod_like_img.setLiked(false);
            }
            holder.rl_circle.setVisibility(View.GONE);
            holder.prod_like_img.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    productList.get(position).setProductIsFavourite(true);
                    fetchAddToWishListApi(productList.get(position));
                    holder.prod_like_img.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    productList.get(position).setProductIsFavourite(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to remove the product from wishlist?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        fetchRemoveFromWishListApi(productList.get(position));
                    });
                    builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                    builder.setOnCancelListener(dialog -> {
                        productList.get(position).setProductIsFavourite(true);
                        holder.prod_like_img.setLiked(true);
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    holder.prod_like_img.setLiked(false);

                }
            });
        } else if (code == 3) {
            // prodModel is the same item as model; this variant shows the actual price struck
            // through in grey next to the special price.
            ProductModel prodModel = productList.get(position);
            Picasso.get().load(prodModel.getProductImage())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.prod_img);
            holder.prod_name.setText(prodModel.getProductName());
            holder.prod_price.setText(prodModel.getProductActualPrice());
            // The flag is OR'd in here and cleared again for "price on request" below.
            holder.prod_price.setPaintFlags(holder.prod_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // When priceHide is 0 this grey is replaced by black below while the strike-through
            // stays; when it is 1, both colour and strike are replaced.
            holder.prod_price.setTextColor(context.getResources().getColor(R.color.colorGrey));
            holder.prod_Sp_price.setText(prodModel.getProductSpecialPrice());
            // The rating bar is hidden but still given a value.
            holder.prod_rating.setVisibility(View.GONE);
            holder.prod_rating.setRating(prodModel.getProductRating().intValue());
            if (prodModel.getProductPriceHide().intValue() == 1) {
                holder.prod_price.setPaintFlags(holder.prod_price.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
                holder.prod_price.setText(context.getString(R.string.price_on_request));
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.button));
                holder.prod_status.setVisibility(View.GONE);
            } else if (prodModel.getProductPriceHide().intValue() == 0) {
                holder.prod_price.setText(prodModel.getProductActualPrice());
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
                if (prodModel.getProductInStock() == true) {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.in_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.in_stock_text));
                } else {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.out_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.out_stock_text));
                }
            }

            if (prodModel.getProductIsFavourite()) {
                holder.prod_like_img.setLiked(true);
            } else {
                holder.prod_like_img.setLiked(false);
            }
            // Same like and unlike flow as variant 1, with cancel restoring the flag and heart.
            holder.prod_like_img.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    productList.get(position).setProductIsFavourite(true);
                    fetchAddToWishListApi(productList.get(position));
                    holder.prod_like_img.setLiked(true);
                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    productList.get(position).setProductIsFavourite(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to remove the product from wishlist?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        fetchRemoveFromWishListApi(productList.get(position));
                    });
                    builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                    builder.setOnCancelListener(dialog -> {
                        productList.get(position).setProductIsFavourite(true);
                        holder.prod_like_img.setLiked(true);
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    holder.prod_like_img.setLiked(false);

                }
            });
        } else {
            // Default card.
            Picasso.get().load(model.getProductImage())
                    .placeholder(R.drawable.placeholder)
                    .into(holder.prod_img);
            // Unlike variant 1, the rating is set once, after the price, and liking first checks
            // for a logged-in user.
            holder.prod_name.setText(model.getProductName());
            if (model.getProductPriceHide().intValue() == 1) {
                holder.prod_price.setText(context.getString(R.string.price_on_request));
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.button));
                holder.prod_status.setVisibility(View.GONE);
            } else if (model.getProductPriceHide().intValue() == 0) {
                holder.prod_price.setText(model.getProductActualPrice());
                holder.prod_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
                if (model.getProductInStock() == true) {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.in_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.in_stock_text));
                } else {
                    holder.prod_status.setVisibility(View.VISIBLE);
                    holder.prod_status.setText(context.getString(R.string.out_stock));
                    holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.out_stock_text));
                }
            }
            holder.prod_rating.setRating(model.getProductRating().intValue());
            if (model.getProductIsFavourite()) {
                holder.prod_like_img.setLiked(true);
            } else {
                holder.prod_like_img.setLiked(false);
            }
            holder.prod_img.setOnClickListener(view -> {
                Intent intent = new Intent(context, DetailsActivity.class);
                intent.putExtra("cat_id", cat_id);
                intent.putExtra("product_id", productList.get(position).getProductId());
                intent.putExtra("product_wish", String.valueOf(productList.get(position).getProductIsFavourite()));
                context.startActivity(intent);
            });
            holder.prod_like_img.setOnLikeListener(new OnLikeListener() {
                @Override
                public void liked(LikeButton likeButton) {
                    // Not logged in: send the user to the login screen instead
                    if (tinyDB.getString(Constants.USER_ID).equals("")) {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        // LikeButton has already toggled itself on the tap, so it is set back to
                        // unliked while the login screen opens.
                        holder.prod_like_img.setLiked(false);
                    } else {
                        productList.get(position).setProductIsFavourite(true);
                        fetchAddToWishListApi(productList.get(position));
                        holder.prod_like_img.setLiked(true);
                    }

                }

                @Override
                public void unLiked(LikeButton likeButton) {
                    // Unliking has no login check; the flow matches the other variants, with
                    // cancel restoring the flag and heart.
                    productList.get(position).setProductIsFavourite(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Are you sure you want to remove the product from wishlist?");
                    builder.setPositiveButton("OK", (dialog, which) -> {
                        fetchRemoveFromWishListApi(productList.get(position));
                    });
                    builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                    builder.setOnCancelListener(dialog -> {
                        productList.get(position).setProductIsFavourite(true);
                        holder.prod_like_img.setLiked(true);
                    });
                    AlertDialog alert = builder.create();
                    alert.show();
                    holder.prod_like_img.setLiked(false);

                }
            });
        }

    }

    /**
     * Appends to the shared list and rebinds every row; an empty argument appends nothing but
     * still triggers a full rebind.
     */
    public void refill(ArrayList<ProductModel> products) {
        productList.addAll(products);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return productList.size();
    }

    /**
     * Sends the stored user id, the product id and the stored token to the add endpoint; nothing
     * in this adapter reads a result, so the model flag and heart changed before the call stay as
     * they are whatever the request returns.
     */
    private void fetchAddToWishListApi(ProductModel model) {
        TinyDB tinyDB = new TinyDB(context);
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("product_id", model.getProductId());
        new RetroFitLogic(context, null).loadResult(Constants.ADD_TO_WISHLIST_API_NAME, params, Constants.ADD_TO_WISHLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    /**
     * Same shape as the add request, with the remove endpoint's name and request code; it is only
     * reached from a dialog's OK button.
     */
    private void fetchRemoveFromWishListApi(ProductModel model) {
        TinyDB tinyDB = new TinyDB(context);
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));

        params.put("product_id", model.getProductId());
        new RetroFitLogic(context, null).loadResult(Constants.REMOVE_FROM_WISHLIST_API_NAME, params, Constants.REMOVE_FROM_WISHLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    /**
     * Looks up every view that any variant touches; findViewById gives null for an id the inflated
     * layout lacks, and a variant that then touches that view fails with a NullPointerException.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView prod_img;
        CustomTextView prod_price, prod_name, prod_Sp_price, prod_status;
        RatingBar prod_rating;
        LikeButton prod_like_img;
        RelativeLayout rl_circle, prod_relative;

        public MyViewHolder(View view) {
            super(view);
            prod_name = view.findViewById(R.id.prod_name);
            prod_price = view.findViewById(R.id.prod_price);
            prod_rating = view.findViewById(R.id.prod_rating);
            prod_like_img = view.findViewById(R.id.prod_like_img);
            prod_img = view.findViewById(R.id.prod_img);
            rl_circle = view.findViewById(R.id.rl_circle);
            prod_Sp_price = view.findViewById(R.id.prod_Sp_price);
            prod_status = view.findViewById(R.id.prod_status);
            prod_relative = view.findViewById(R.id.prod_relative);
        }
    }
}
