/*
 * Shows the result of a payment from the "status" intent extra. The value "failed", in any case,
 * gives failure text and image and hides the orders button; any other value shows success. The
 * buttons and the back key go to OrderActivity or MainActivity, using CLEAR_TOP and NEW_TASK.
 */
package com.velmelix.gallerymosaic.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.utility.BaseActivity;

public class PaymentStatusActivity extends BaseActivity {

    private TextView tv_status, tv_message;
    private ImageView img_type;
    private Button btn_pay_order, btn_pay_home;
    /**
     * Set in onCreate before initUI, and used for the MainActivity intents.
     */
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_status);
        mContext = this;


        // Must run before the listeners below are set, because it assigns both buttons.
        this.initUI();

        btn_pay_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), OrderActivity.class);
                // setFlags replaces any existing flags and addFlags then adds NEW_TASK; CLEAR_TOP
                // removes activities stacked above an existing OrderActivity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

        btn_pay_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });

    }

    private void initUI() {
        tv_status = findViewById(R.id.tv_pay_title);
        tv_message = findViewById(R.id.tv_pay_message);

        img_type = findViewById(R.id.img_pay_status);
        btn_pay_order = findViewById(R.id.btn_pay_order);
        btn_pay_home = findViewById(R.id.btn_pay_home);


        String status = getIntent().getStringExtra("status");
        // The launching intent must carry a "status" string, because equalsIgnoreCase is called on
        // it directly.
        if (status.equalsIgnoreCase("failed")) {
            tv_status.setText("Failed");
            tv_message.setText("Unfortunately payment was\nrejected.");
            img_type.setImageResource(R.drawable.par_failed);
            btn_pay_order.setVisibility(View.GONE);
        } else {
            tv_status.setText("Success");
            tv_message.setText("Your payment has been processed\nsuccessfully.");
            img_type.setImageResource(R.drawable.pay_success);
            btn_pay_order.setVisibility(View.VISIBLE);
        }

    }


    /**
     * super is not called, so back never returns to the previous screen; it goes to MainActivity
     * through the same flags as the home button.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(mContext, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
