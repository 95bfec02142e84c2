/*
 * Binds one category's products as fixed-width cards in a horizontal list, each with an image,
 * name, price or price-on-request text, stock status, rating and a wishlist heart. The constructor
 * works out the card width once from the screen, and every holder created after it applies that
 * width, so the adapter must exist before any holder. Tapping the image opens DetailsActivity.
 * Toggling the heart updates the product's local favourite flag and sends an add or remove
 * wishlist request through RetroFitLogic; adding requires a stored login, and removing asks for
 * confirmation first.
 */
package com.velmelix.gallerymosaic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.model.HomeItemModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class HomeProductAdapter extends RecyclerView.Adapter<HomeProductAdapter.MyViewHolder> {
    /**
     * Card width in pixels. The constructor fills it in and each MyViewHolder reads it; it is 0
     * until then.
     */
    private float screenWidth = 0;
    private Context context;
    private List<HomeItemModel.ProductDatum> list;
    private TinyDB tinyDB;
    /**
     * Category id passed on to DetailsActivity with each product tap.
     */
    private String cat_id;

    HomeProductAdapter(Context context, List<HomeItemModel.ProductDatum> list, String cat_id) {
        this.context = context;
        this.list = list;
        this.cat_id = cat_id;

        tinyDB = new TinyDB(context);
        // The context must be an Activity, or this cast throws ClassCastException. The display
        // width is in pixels.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        int height = display.getHeight();
        // Card width: half the screen in dp minus spacing, converted back to pixels
        float widthDp = Utilities.convertPixelsToDp(width, context);
        // For example, if widthDp is 360 dp, the card is 360 / 2 - 9 = 171 dp. At density 3, the
        // next line turns that into 513 px.
        screenWidth = (widthDp / 2 - 9);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension with COMPLEX_UNIT_DIP multiplies by the display density, turning the dp
        // width back into pixels for the card's layout params.
        screenWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidth, displayMetrics);
        Log.v("Width : ", screenWidth + "");
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_linear_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final HomeItemModel.ProductDatum data = list.get(position);
        Picasso.get()
                .load(data.getProductImage())
                .placeholder(R.drawable.placeholder)
                .into(holder.prod_img);
        holder.prod_name.setText(data.getProductName());
        // A hide flag of 1 replaces the price with the price-on-request text and hides the stock
        // status. A flag of 0 shows the actual price plus an in-stock or out-of-stock label. Any
        // other value matches neither branch, so a recycled holder keeps the price and status from
        // its previous product.
        if (data.getProductPriceHide().intValue() == 1) {
            holder.prod_price.setText(context.getString(R.string.price_on_request));
            holder.prod_price.setTextColor(context.getResources().getColor(R.color.button));
            holder.prod_status.setVisibility(View.GONE);
        } else if (data.getProductPriceHide().intValue() == 0) {
            holder.prod_price.setText(data.getProductActualPrice());
            holder.prod_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            if (data.getProductInStock()) {
                holder.prod_status.setVisibility(View.VISIBLE);
                holder.prod_status.setText(context.getString(R.string.in_stock));
                holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.in_stock_text));
            } else {
                holder.prod_status.setVisibility(View.VISIBLE);
                holder.prod_status.setText(context.getString(R.string.out_stock));
                holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.out_stock_text));
            }
        }
        // intValue drops any fractional part before the rating bar receives it.
        holder.prod_rating.setRating(data.getProductRating().intValue());
        // Set both ways on every bind, so a recycled heart never keeps the previous product's
        // state.
        if (data.getProductIsFavourite()) {
            holder.prod_like_img.setLiked(true);
        } else {
            holder.prod_like_img.setLiked(false);
        }

        // The lambda captures the bind position and reads the list at that index when tapped. The
        // wish flag is sent as the text "true" or "false".
        holder.prod_img.setOnClickListener(v -> {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("cat_id", cat_id);
            intent.putExtra("product_id", list.get(position).getProductId());
            intent.putExtra("product_wish", String.valueOf(list.get(position).getProductIsFavourite()));
            context.startActivity(intent);
        });
        holder.prod_like_img.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // Adding needs a stored user id. When it is empty, the login screen opens and the
                // heart is set back off, and no request is sent. Otherwise the flag is set locally
                // first and the add request follows.
                String user_id = tinyDB.getString(Constants.USER_ID);
                if (user_id.equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    holder.prod_like_img.setLiked(false);
                } else {
                    list.get(position).setProductIsFavourite(true);
                    fetchAddToWishListApi(list.get(position));
                    holder.prod_like_img.setLiked(true);
                }
            }
            @Override
            public void unLiked(LikeButton likeButton) {
                // The local flag is cleared at once, before the dialog. Only OK sends the removal
                // request; CANCEL sets the flag and the heart back.
                list.get(position).setProductIsFavourite(false);
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to remove the product from wishlist?");
                // Only this button sends the removal request.
                builder.setPositiveButton("OK", (dialog, id) -> fetchRemoveFromWishListApi(list.get(position)));

                // dialog.cancel() fires the cancel listener below. The back key and a touch
                // outside the dialog fire it too, so every way of leaving without OK restores the
                // liked state.
                builder.setNegativeButton("CANCEL", (dialog, id) -> dialog.cancel());
                builder.setOnCancelListener(dialog -> {
                    list.get(position).setProductIsFavourite(true);
                    holder.prod_like_img.setLiked(true);
                });

                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                // The heart shows unliked while the dialog is open.
                holder.prod_like_img.setLiked(false);
            }

        });
    }

    /**
     * Sends the user id and product id, with the stored user token, under the add-wishlist request
     * constants. Nothing here reads the response, so the local flag set by the caller stays true
     * whatever the server returns.
     */
    private void fetchAddToWishListApi(HomeItemModel.ProductDatum data) {
        TinyDB tinyDB = new TinyDB(context);
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("user_id", tinyDB.getString(Constants.USER_ID));
        objectHashMap.put("product_id", data.getProductId());
        new RetroFitLogic(context, null)
                .loadResult(Constants.ADD_TO_WISHLIST_API_NAME,
                        objectHashMap, Constants.ADD_TO_WISHLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }
    /**
     * Same request shape as the add call, but under the removal constants. The caller has already
     * cleared the local flag.
     */
    private void fetchRemoveFromWishListApi(HomeItemModel.ProductDatum data) {
        TinyDB tinyDB = new TinyDB(context);
        Map<String, Object> objectHashMap = new HashMap<>();
        objectHashMap.put("user_id", tinyDB.getString(Constants.USER_ID));
        objectHashMap.put("product_id", data.getProductId());
        new RetroFitLogic(context, null)
                .loadResult(Constants.REMOVE_FROM_WISHLIST_API_NAME,
                        objectHashMap, Constants.REMOVE_FROM_WISHLIST_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView prod_name;
        CustomTextView prod_price;
        RatingBar prod_rating;
        LikeButton prod_like_img;
        ImageView prod_img;
        RelativeLayout rl_circle;
        CustomTextView prod_Sp_price;
        CustomTextView prod_status;
        CardView cv_product;


        MyViewHolder(View view) {
            super(view);

            prod_name = view.findViewById(R.id.prod_name);
            prod_price = view.findViewById(R.id.prod_price);
            prod_rating = view.findViewById(R.id.prod_rating);
            prod_like_img = view.findViewById(R.id.prod_like_img);
            prod_img = view.findViewById(R.id.prod_img);
            rl_circle = view.findViewById(R.id.rl_circle);
            prod_Sp_price = view.findViewById(R.id.prod_Sp_price);
            prod_status = view.findViewById(R.id.prod_status);
            cv_product = view.findViewById(R.id.cv_product);

            // Uses the width computed in the constructor, rounded to whole pixels, so 513.0 gives
            // a 513 px card. The height follows the content.
            cv_product.setLayoutParams(new FrameLayout.LayoutParams(Math.round(screenWidth), LinearLayout.LayoutParams.WRAP_CONTENT));
            // FrameLayout.LayoutParams extends MarginLayoutParams, so this cast holds. The right
            // margin of 4 is in pixels.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) cv_product.getLayoutParams();
            lp.setMargins(0, 0, 4, 0);
            // The params were changed in place after being set, so a new layout pass is requested
            // to apply the margin.
            cv_product.requestLayout();

        }
    }
}
