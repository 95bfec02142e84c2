/*
 * Shows a vertical list of product categories, where each row holds the category name, a sideways
 * list of that category's products and a "more" link. Each time a row is bound, a fresh
 * HomeProductAdapter is built from the category's product data, so the nested list is rebuilt
 * whenever a holder is reused. Tapping the link or the row opens ProductActivity for that
 * category. Categories with no products stay in the list but take no space.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.ProductActivity;
import com.velmelix.gallerymosaic.model.HomeItemModel;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

import java.io.Serializable;
import java.util.List;

public class HomePageAdapter extends RecyclerView.Adapter<HomePageAdapter.MyViewHolder> {
    Context context;
    /**
     * Category rows in display order. Its size is the row count, including empty categories.
     */
    private List<HomeItemModel> homeProductList;

    public HomePageAdapter(Context context, List<HomeItemModel> homeProductList) {
        this.context = context;
        this.homeProductList = homeProductList;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.custom_homepage_item, parent, false);

        return new MyViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        final HomeItemModel homeItem = homeProductList.get(position);
        // Only categories with at least one product get a title, a nested list and click handlers.
        // A category with an empty product list is shrunk to a zero-size row instead of being
        // removed from the list; a row with products gets the layout's own size back.
        if (homeItem.getProductData().size()!=0) {
            // Set on purpose because holders are recycled. A holder that was shrunk to 0 by 0 for
            // an empty category would otherwise stay invisible when it later shows a category with
            // products.
            holder.linear_product.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            holder.product_category.setText(homeItem.getCatName());
            // The nested list scrolls sideways. A layout manager is set on each bind, along with
            // the new adapter below.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.rcv_product.setLayoutManager(layoutManager);
            holder.rcv_product.setAdapter(new HomeProductAdapter(context, homeItem.getProductData(), homeItem.getCatId()));

            holder.product_more.setOnClickListener(v -> {
                Intent intent = new Intent(context, ProductActivity.class);
                intent.putExtra("cat_id", homeItem.getCatId());
                intent.putExtra("category", homeItem.getCatName());
                // The constant 1 is passed under the key "id".
                intent.putExtra("id", 1);
                // The sub-category list must be a Serializable List implementation, or this cast
                // throws ClassCastException.
                intent.putExtra("subcat_list", (Serializable) homeItem.getSubCatData());
                context.startActivity(intent);
            });

            // A tap anywhere on the row reuses the link's listener through performClick, so both
            // open the same screen with the same extras.
            holder.linear_product.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.product_more.performClick();
                }
            });
        }else{
            // Collapse categories that have no products
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, 0);
            holder.linear_product.setLayoutParams(params);
        }
      }

    @Override
    public int getItemCount() {
        // Counts every category, including the ones drawn as zero-size rows.
        return homeProductList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView product_category, product_more;
        RecyclerView rcv_product;
        LinearLayout linear_product;
        RelativeLayout relative_product;

        MyViewHolder(View view) {
            super(view);
            product_category = view.findViewById(R.id.txtProductName);
            product_more = view.findViewById(R.id.txt_more_product);
            rcv_product = view.findViewById(R.id.rcv_product);
            linear_product = view.findViewById(R.id.linear_product);
            relative_product = view.findViewById(R.id.relative_product);

        }
    }
}
