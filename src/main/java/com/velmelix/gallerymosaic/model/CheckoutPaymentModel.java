package com.velmelix.gallerymosaic.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payment step of the checkout (getCheckoutPaymentDetails.php): the payment methods and the
 * order totals, which are shown as sent.
 */
public class CheckoutPaymentModel {
    @SerializedName("payment_methods")
    @Expose
    private List<PaymentMethod> paymentMethods = null;
    @SerializedName("sub_total")
    @Expose
    private String subTotal;
    @SerializedName("shipping_cost")
    @Expose
    private String shippingCost;
    @SerializedName("tax")
    @Expose
    private String tax;
    @SerializedName("grand_total")
    @Expose
    private String grandTotal;

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    public String getSubTotal() {
        return subTotal;
    }

    public String getShippingCost() {
        return shippingCost;
    }

    public String getTax() {
        return tax;
    }

    public String getGrandTotal() {
        return grandTotal;
    }

    /**
     * One payment method. Its code is what placeOrder.php receives as payment_method.
     */
    public static class PaymentMethod {
        @SerializedName("name")
        @Expose
        private String name;
        @SerializedName("code")
        @Expose
        private String code;

        public String getName() {
            return name;
        }

        public String getCode() {
            return code;
        }
    }
}
