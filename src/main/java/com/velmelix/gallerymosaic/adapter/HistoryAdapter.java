/*
 * Lists products the user has viewed. Each row shows the name, "Searched at " followed by the view
 * date, and an image loaded by Picasso with a placeholder. Tapping a row opens DetailsActivity
 * with the product's id under "product_id", started from the activity passed in.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.DetailsActivity;
import com.velmelix.gallerymosaic.activity.ViewHistoryActivity;
import com.velmelix.gallerymosaic.model.HistoryModel;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;
import com.squareup.picasso.Picasso;

import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.MyViewHolder> {
  /**
   * The activity given to the constructor, used to start DetailsActivity.
   */
  private Context mContext;
  private List<HistoryModel.ProductDatum> historyProductList;

  public HistoryAdapter(ViewHistoryActivity context, List<HistoryModel.ProductDatum> historyProductList) {
    this.mContext = context;
    this.historyProductList = historyProductList;
  }

  @NonNull
  @Override
  public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_history_view, parent, false);
    return new MyViewHolder(itemView);
  }

  @Override
  public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

    HistoryModel.ProductDatum product = historyProductList.get(position);

    holder.prodName.setText(product.getProductName());
    // The view date is appended to the text as the model returns it.
    holder.prodDate.setText("Searched at "+product.getProductViewDate());
    Picasso.get().load(product.getProductImage()).placeholder(R.drawable.placeholder).into(holder.imgProd);

    // The whole row is the tap target, and the click captures the product bound to this row.
    holder.linearRow.setOnClickListener(v -> {
      Intent intent = new Intent(mContext, DetailsActivity.class);
      intent.putExtra("product_id", product.getProductId());
      mContext.startActivity(intent);
    });
  }

  @Override
  public int getItemCount() {
    return historyProductList.size();
  }

  /**
   * Holds the name and date labels, the image and the clickable row container of row_history_view.
   */
  class MyViewHolder extends RecyclerView.ViewHolder {
    CustomTextView prodName, prodDate;
    ImageView imgProd;
    RelativeLayout linearRow;

    MyViewHolder(@NonNull View itemView) {
      super(itemView);
      prodName = itemView.findViewById(R.id.prodName);
      prodDate = itemView.findViewById(R.id.prodDate);
      imgProd = itemView.findViewById(R.id.imgProd);

      linearRow = itemView.findViewById(R.id.linearRow);
    }
  }
}
