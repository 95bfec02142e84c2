/*
 * initUI, called from onCreate, sets the toolbar title and back arrow, prepares a progress dialog
 * that cannot be cancelled, and fills a vertical RecyclerView through NotifyAdapter from a fixed
 * five-value array.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.adapter.NotifyAdapter;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;
import com.velmelix.gallerymosaic.utility.BaseActivity;
import com.velmelix.gallerymosaic.utility.GalleryProgressDialog;
import com.velmelix.gallerymosaic.utility.Utilities;

/**
 * This Activity is responsible for showing notification information.
 * It uses the activity_notification layout.*/

public class NotificationActivity extends BaseActivity implements MenuClickListener {
    /**
     * Passed unchanged to NotifyAdapter as its data; the list content is built from this array,
     * not from a network call.
     */
    private int[] arrays = {1, 2, 3, 4, 5};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        initUI();
    }

    public void initUI() {
        Utilities.setTitle(NotificationActivity.this,"Notifications",null);
        Toolbar toolbar = findViewById(R.id.actionbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        // The toolbar's back arrow just closes this activity, the same as MENU_BACK in
        // onMenuClick.
        toolbar.setNavigationOnClickListener(view -> finish());


        GalleryProgressDialog galleryProgressDialog = new GalleryProgressDialog(NotificationActivity.this);
        galleryProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        galleryProgressDialog.setCancelable(false);
        galleryProgressDialog.setCanceledOnTouchOutside(false);

        final RecyclerView recyclerNotification = findViewById(R.id.recyclerNotification);
        // Vertical and not reversed, so the first array element is shown at the top.
        recyclerNotification.setLayoutManager(new LinearLayoutManager(NotificationActivity.this,LinearLayoutManager.VERTICAL,false));
        // The adapter gets this activity as its context together with the array.
        recyclerNotification.setAdapter(new NotifyAdapter(NotificationActivity.this,arrays));

    }

    // Handles the menu: cart opens the cart, back closes this screen.
    @Override
    public void onMenuClick(int selectItem) {
        if (selectItem == Utilities.MENU_CART){
           startActivity(new Intent(NotificationActivity.this, CartActivity.class));
        } else if (selectItem == Utilities.MENU_BACK) {
            finish();
        }
    }
}
