/*
 * Lists cart products as rows showing image, name, item id and price. Removing a row first asks
 * for confirmation. It then sends a remove request through RetroFitLogic, drops the item from the
 * list at once, and sets the toolbar's cart badge and the saved "cartCount" preference to the new
 * size. Tapping a row opens DetailsActivity for that product with a "false" wish flag and the
 * adapter's category id. tinyDB is created only when a remove is confirmed, before
 * fetchRemoveFromCartApi reads it.
 */
package com.velmelix.gallerymosaic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.model.CartProductModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.Utilities;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartAdapter extends RecyclerView.Adapter<CartAdapter.MyViewHolder> {

    private Context context;
    /**
     * Created in the remove click handler and null until then; fetchRemoveFromCartApi reads it.
     */
    private TinyDB tinyDB;
    private List<CartProductModel> list;
    private RefereshList refereshList;
    private GalleryProgressDialog progressDialog;
    private String cat_id;

    public CartAdapter(Context context, List<CartProductModel> list,String cat_id) {
        this.context = context;
        this.list = list;
        // Throws ClassCastException during construction if the context does not implement
        // RefereshList.
        refereshList = (RefereshList) context;
        this.cat_id=cat_id;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_cart_view, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final CartProductModel cartProductModel = list.get(position);
        holder.item_price.setText(cartProductModel.getProductPrice());
        // For example, an item id of 42 shows "Item ID : 42".
        holder.item_id.setText(String.format("Item ID : %s", cartProductModel.getProductItemId()));
        holder.item_name.setText(cartProductModel.getProductName());
        Picasso.get().load(cartProductModel.getProductImage()).placeholder(R.drawable.placeholder).into(holder.item_image);
        holder.item_close_img.setOnClickListener(view -> {
            tinyDB = new TinyDB(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("Are you sure you want to remove the product from cart?");
            builder.setPositiveButton("OK", (dialog, which) -> {
                fetchRemoveFromCartApi(cartProductModel);
                // Removes the item at the position captured when the row was bound.
                // notifyDataSetChanged redraws every row, which also updates the divider on the
                // new last row.
                list.remove(position);
                notifyDataSetChanged();

                // Reaches into the host's toolbar, so the context must be an Activity whose
                // actionbar contains txtCount and rl_cart.
                Toolbar toolbar = ((Activity) context).findViewById(R.id.actionbar);

                TextView txtCount = toolbar.findViewById(R.id.txtCount);
                RelativeLayout relativeLayout = toolbar.findViewById(R.id.rl_cart);

                // The badge shows how many items remain; removing one of three shows and saves
                // "2". An empty cart hides the badge and saves "0".
                if (list.size() != 0) {
                    relativeLayout.setVisibility(View.VISIBLE);
                    txtCount.setText(String.format("%s", list.size()));
                    // The saved value is read back from the badge text, so it always matches what
                    // is displayed.
                    Utilities.writeSharedPreferences(context, "cartCount", txtCount.getText().toString());
                } else {
                    relativeLayout.setVisibility(View.GONE);
                    Utilities.writeSharedPreferences(context, "cartCount", "0");
                }
            });
            builder.setNegativeButton("CANCEL", (dialog, which) -> dialog.cancel());

            builder.create().show();

        });
        // The last row hides its bottom divider so the list ends without a trailing line.
        if (position == list.size() - 1) {
            holder.view_bottom.setVisibility(View.GONE);
        } else {
            holder.view_bottom.setVisibility(View.VISIBLE);
        }

holder.rl_cart.setOnClickListener(new View.OnClickListener() {
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, DetailsActivity.class);
        // The product is read from the list when the row is clicked, using the position captured
        // at bind time.
        intent.putExtra("product_id", list.get(position).getProductId());
        // product_wish is passed as the string "false", not as a boolean.
        intent.putExtra("product_wish","false");
        intent.putExtra("cat_id",cat_id);
        context.startActivity(intent);
    }
});
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Depends on tinyDB, which the remove click handler sets just before calling this.
     */
    public void fetchRemoveFromCartApi(CartProductModel cartProductModel) {
        String url = Constants.REMOVE_FROM_CART_API_NAME;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("product_item_id", cartProductModel.getProductItemId());

        new RetroFitLogic(context, null).loadResult(url, params, Constants.REMOVE_FROM_CART_API_REQ, tinyDB.getString(Constants.USER_TOKEN));
    }

    /**
     * The host activity implements this interface, and the constructor obtains it by casting the
     * context.
     */
    public interface RefereshList {
        void referesh();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView item_image;
        CustomTextView item_name, item_id, item_price;
        ImageView item_close_img;
        View view_bottom;
        RelativeLayout rl_cart;

        MyViewHolder(View view) {
            super(view);
            item_image = view.findViewById(R.id.item_image);
            item_name = view.findViewById(R.id.item_name);
            item_id = view.findViewById(R.id.item_id);
            item_price = view.findViewById(R.id.item_price);
            item_close_img = view.findViewById(R.id.item_close_img);
            view_bottom = view.findViewById(R.id.view_bottom);
            rl_cart=view.findViewById(R.id.rl_cart);
        }
    }
}
