/*
 * Pages through a product's images. Each page inflates the given layout and loads the image URL
 * with Picasso, showing a placeholder until it arrives. A tap on the image passes its URL to
 * SetDetailImageClickListener. Pages are keyed by their root view, and destroyItem casts that root
 * to RelativeLayout.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.model.DetailsModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class DetailsPagerAdapter extends PagerAdapter {

    Context mContext;
    private LayoutInflater mLayoutInflater;
    private List<DetailsModel.ImageDatum> bannerList;
    private int layout;
    SetDetailImageClickListener listener;

    public DetailsPagerAdapter(Context context, List<DetailsModel.ImageDatum> bannerList, int layout, SetDetailImageClickListener listener) {
        // The inflater is fetched once here and used for every page.
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.bannerList = bannerList;
        this.layout = layout;
        this.mContext = context;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = mLayoutInflater.inflate(layout, container, false);

        ImageView imageView = itemView.findViewById(R.id.imageView);

        imageView.setOnClickListener((v) -> {
            // The listener must be non-null; the lambda reads the URL for the position captured
            // when the page was created.
            listener.onDetailsImageClick(bannerList.get(position).getImageUrl());
        });

        // Picasso shows R.drawable.placeholder while the image loads.
        Picasso.get().load(bannerList.get(position).getImageUrl()).placeholder(R.drawable.placeholder).into(imageView);
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((RelativeLayout) object);
    }

    /**
     * Called with the URL of the image the user tapped.
     */
    public interface SetDetailImageClickListener {
        void onDetailsImageClick(String imageUrl);
    }
}
