/*
 * Gson target for the order list: order_data becomes a list of OrderDetailsModel entries.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The user's orders (getOrderList.php).
 */
public class OrderModel {
    @SerializedName("order_data")
    @Expose
    private List<OrderDetailsModel> orderData = null;

    public List<OrderDetailsModel> getOrderData() {
        return orderData;
    }
}
