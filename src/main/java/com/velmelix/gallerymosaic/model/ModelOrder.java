/*
 * Gson target for a single order: order_data holds one OrderDetailsModel here, whereas OrderModel
 * reads the same key as a list.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One order's details (getOrderDetail.php).
 */
public class ModelOrder {
    @SerializedName("order_data")
    @Expose
    private OrderDetailsModel orderData;

    public OrderDetailsModel getOrderData() {
        return orderData;
    }
}
