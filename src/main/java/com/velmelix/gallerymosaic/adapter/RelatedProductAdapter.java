/*
 * Binds related products from the details screen's data into fixed-width cards built from one row
 * layout. The constructor works out the card width in pixels once, and every view holder applies
 * it to its card when created. Each bind fills the image, name, rating, price or "price on
 * request", and stock status, and wires the image to reopen the details screen for that product.
 * The context must be the DetailsActivity, which is cast to Activity for the display size and used
 * directly for the wishlist calls. Unlike in the product list adapter, stock and favourite values
 * are written here as strings.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.LoginActivity;
import com.velmelix.gallerymosaic.model.DetailsModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.like.LikeButton;
import com.like.OnLikeListener;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * Related products on the details screen, each card sized to about half the screen width. The like
 * button adds to and removes from the wishlist through the details screen's own calls.
 */
public class RelatedProductAdapter extends RecyclerView.Adapter<RelatedProductAdapter.MyViewHolder> {
    /**
     * Card width in pixels, read by every MyViewHolder; the constructor sets it before any holder
     * can be created.
     */
    private float screenWidth = 0.0f;
    private Context context;
    private List<DetailsModel.RelatedProductDatum> list;
    private String cat_id;

    public RelatedProductAdapter(DetailsActivity detailsActivity, List<DetailsModel.RelatedProductDatum> relatedProductDatumList, String cat_id) {
        this.context = detailsActivity;
        this.list = relatedProductDatumList;
        this.cat_id = cat_id;
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        int width = display.getWidth();  // deprecated
        // Half the screen width (in dp) minus spacing, converted back to pixels
        screenWidth = Utilities.convertPixelsToDp(width, context) / 2.0f - 13;
        // applyDimension multiplies the dp value by the display density: if the conversion gave
        // 360 dp, then 360 / 2 - 13 = 167 dp, which becomes 501 px at density 3.
        screenWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, screenWidth, context.getResources().getDisplayMetrics());
        Log.v("Width : ", screenWidth + "");
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_linear_view, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        DetailsModel.RelatedProductDatum model = list.get(position);
        // fit() makes Picasso wait until the image view has a size and then scale the image to it.
        Picasso.get().load(model.getProductImage())
                .placeholder(R.drawable.placeholder)
                .fit()
                .into(holder.prod_img);
        holder.prod_name.setText(model.getProductName());
        // intValue drops any fraction, so a rating of 3.5 shows as 3 stars.
        holder.prod_rating.setRating(model.getProductRating().intValue());
        if (model.getProductPriceHide().intValue() == 1) {
            holder.prod_price.setText(context.getString(R.string.price_on_request));
            holder.prod_price.setTextColor(context.getResources().getColor(R.color.button));
            holder.prod_status.setVisibility(View.GONE);
        } else if (model.getProductPriceHide().intValue() == 0) {
            holder.prod_price.setText(model.getProductActualPrice());
            holder.prod_price.setTextColor(context.getResources().getColor(R.color.colorBlack));
            // Stock arrives as a string: "true" in any letter case counts as in stock, and every
            // other value shows out of stock.
            if (model.getProductInStock().equalsIgnoreCase("true")) {
                holder.prod_status.setVisibility(View.VISIBLE);
                holder.prod_status.setText(context.getString(R.string.in_stock));
                holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.in_stock_text));
            } else {
                holder.prod_status.setVisibility(View.VISIBLE);
                holder.prod_status.setText(context.getString(R.string.out_stock));
                holder.prod_status.setTextColor(ContextCompat.getColor(context, R.color.out_stock_text));
            }
        }

        // The like handlers below write the favourite as the strings "true" and "false", while
        // here it is read through a boolean getter; the heart is set on every bind because holders
        // are recycled.
        if (model.getProductIsFavourite()) {
            holder.prod_like_img.setLiked(true);
        } else {
            holder.prod_like_img.setLiked(false);
        }
        holder.prod_img.setOnClickListener(view -> {
            Intent intent = new Intent(context, DetailsActivity.class);
            intent.putExtra("cat_id", cat_id);
            intent.putExtra("product_id", list.get(position).getProductId());
            intent.putExtra("product_wish", String.valueOf(list.get(position).getProductIsFavourite()));

            context.startActivity(intent);
        });
        holder.prod_like_img.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton likeButton) {
                // When the stored user id equals the empty string, the login screen opens and the
                // heart is reset from the liked state the tap gave it.
                if (new TinyDB(context).getString(Constants.USER_ID).equals("")) {
                    context.startActivity(new Intent(context, LoginActivity.class));
                    holder.prod_like_img.setLiked(false);
                } else {
                    // The heart is left as the tap set it, and the add request goes through the
                    // DetailsActivity that built this adapter.
                    list.get(position).setProductIsFavourite("true");
                    ((DetailsActivity) context).fetchAddToWishListApi(list.get(position).getProductId());
                }
            }

            @Override
            public void unLiked(LikeButton likeButton) {
                // The flag is cleared before asking; with no cancel listener here, CANCEL or
                // dismissing leaves the flag "false" and the heart empty, and no removal is sent.
                list.get(position).setProductIsFavourite("false");
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage("Are you sure you want to remove the product from wishlist?");
                builder.setPositiveButton("OK", (dialog, which) -> ((DetailsActivity) context).fetchRemoveFromWishListApi(list.get(position).getProductId()));
                builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());
                builder.create().show();
            }
        });
        // The circle badge is hidden on every related card.
        holder.rl_circle.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView prod_img;
        CustomTextView prod_price, prod_name, prod_Sp_price, prod_status;
        RatingBar prod_rating;
        LikeButton prod_like_img;
        RelativeLayout rl_circle, prod_relative;
        CardView cv_product;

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
            cv_product = view.findViewById(R.id.cv_product);
            // Replaces the card's layout params with the computed width; FrameLayout.LayoutParams
            // extends MarginLayoutParams, so the cast below holds.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(Math.round(screenWidth), ViewGroup.LayoutParams.WRAP_CONTENT);
            cv_product.setLayoutParams(layoutParams);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) cv_product.getLayoutParams();
            // setMargins takes pixels, so this is a 4 px right gap, not 4 dp; requestLayout makes
            // the new width and margin take effect.
            marginLayoutParams.setMargins(0, 0, 4, 0);
            cv_product.requestLayout();
        }
    }
}
