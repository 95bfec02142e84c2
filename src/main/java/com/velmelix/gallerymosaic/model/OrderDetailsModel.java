/*
 * Gson maps one order object onto Strings and an item list. OrderModel reuses this class for each
 * list entry and ModelOrder for one full order, so a list entry may carry only some fields,
 * leaving the rest null. Amounts are kept as text, and nothing here adds them up or checks that
 * they match the grand total.
 */
package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order. The order list uses the id, number, status and date; the order details screen also
 * shows the address, amounts, methods and items, all as sent. order_date is "dd/MM/yyyy".
 */
public class OrderDetailsModel {
    @SerializedName("order_id")
    @Expose
    private String orderId;
    @SerializedName("increment_id")
    @Expose
    private String incrementId;
    @SerializedName("order_status")
    @Expose
    private String orderStatus;
    @SerializedName("order_date")
    @Expose
    private String orderDate;
    @SerializedName("shipping_address")
    @Expose
    private String shippingAddress;
    @SerializedName("subtotal")
    @Expose
    private String subtotal;
    @SerializedName("shipping_amount")
    @Expose
    private String shippingAmount;
    @SerializedName("tax_amount")
    @Expose
    private String taxAmount;
    @SerializedName("grand_total")
    @Expose
    private String grandTotal;
    @SerializedName("shipping_method")
    @Expose
    private String shippingMethod;
    @SerializedName("payment_method")
    @Expose
    private String paymentMethod;
    @SerializedName("item_data")
    @Expose
    private List<OrderItemModel> itemData = null;

    public String getOrderId() {
        return orderId;
    }

    public String getIncrementId() {
        return incrementId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getShippingAddress() {
        return shippingAddress;
    }

    public String getSubtotal() {
        return subtotal;
    }

    public String getShippingAmount() {
        return shippingAmount;
    }

    public String getTaxAmount() {
        return taxAmount;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public String getPaymentMethod() {
        return paymentMethod;
    }

    public List<OrderItemModel> getItemData() {
        return itemData;
    }
}
