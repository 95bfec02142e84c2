/*
 * Pages through a banner list in a ViewPager. Each page inflates the caller's layout, loads the
 * banner URL into a Fresco SimpleDraweeView and sets the caption text. Each page is keyed by its
 * own root view, which is why isViewFromObject compares identity. destroyItem casts that key to
 * RelativeLayout, so the layout's root must be a RelativeLayout.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.model.BannerModel;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CustomPagerAdapter extends PagerAdapter {

    private Context context;
    private List<BannerModel> bannerList;
    /**
     * The layout resource id must contain the views imageView and viewPager_text.
     */
    private int layout;

    public CustomPagerAdapter(Context context, List<BannerModel> bannerList, int layout) {
        this.context = context;
        this.bannerList = bannerList;
        this.layout = layout;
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
        View itemView = LayoutInflater.from(context).inflate(layout, container, false);

        SimpleDraweeView imageView = itemView.findViewById(R.id.imageView);
        TextView textView = itemView.findViewById(R.id.viewPager_text);
        imageView.setImageURI(Uri.parse(bannerList.get(position).getBannerUrl()));
        textView.setText(bannerList.get(position).getBannerText());
        // The page is added to the container by hand, because the inflate call above passed false
        // for attaching.
        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the root view returned by instantiateItem.
        container.removeView((RelativeLayout) object);
    }
}
