/*
 * An ArrayAdapter of CountryModel items that starts empty, takes only a context and a row layout,
 * and shows each item through its toString().
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.velmelix.gallerymosaic.model.CountryModel;

public class CountryAdapter extends ArrayAdapter<CountryModel> {

    public CountryAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
    }
}
