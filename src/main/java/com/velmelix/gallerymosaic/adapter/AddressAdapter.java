/*
 * Lists saved addresses as rows showing the full name and a one-line address, each row with an
 * overflow menu. The menu's first item opens AddAddressActivity with the AddressModel and a form
 * extra of 1. The second item sends a delete request through RetroFitLogic and removes the row
 * from the list at once, without waiting for the reply. TinyDB is created during binding and read
 * by fetchDeleteAddressAPI, so a row must have been bound before a delete is sent.
 */
package com.velmelix.gallerymosaic.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.activity.AddAddressActivity;
import com.velmelix.gallerymosaic.model.AddressModel;
import com.velmelix.gallerymosaic.utility.Constants;
import com.velmelix.gallerymosaic.utility.RetroFitLogic;
import com.velmelix.gallerymosaic.utility.TinyDB;
import com.velmelix.gallerymosaic.utility.customui.CustomTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.MyViewHolder> {

    Context context;
    private TinyDB tinyDB;
    /**
     * The caller's list is stored directly, not copied, so removals here also change the caller's
     * list.
     */
    private List<AddressModel> addressList;

    public AddressAdapter(Context context, List<AddressModel> addressList) {
        this.context = context;
        this.addressList = addressList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_address_view, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final AddressModel addressModel = addressList.get(position);
        // Recreated on every bind; fetchDeleteAddressAPI depends on this having run at least once.
        tinyDB = new TinyDB(context);
        holder.owner_name.setText(String.format("%s %s", addressModel.getFirstName(), addressModel.getLastName()));

        // The two street lines are joined by a space, followed by " ," before the city and "- "
        // before the pincode.
        holder.owner_address.setText(String.format("%s %s ,%s- %s",
                addressModel.getStreetAddress1(), addressModel.getStreetAddress2(), addressModel.getCity(), addressModel.getPincode()));


        holder.address_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, v);
                popup.inflate(R.menu.address_menu);
                popup.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.item1:
                            popup.dismiss();
                            Intent intent = new Intent(context, AddAddressActivity.class);
                            // Passing the model as an extra requires AddressModel to be
                            // Serializable or Parcelable.
                            intent.putExtra("Address_details", addressModel);
                            intent.putExtra("form", 1);
                            context.startActivity(intent);
                            break;
                        case R.id.item2:
                            popup.dismiss();
                            // The request is sent before the row is removed, and the local list
                            // changes whatever the server replies.
                            fetchDeleteAddressAPI(addressModel);
                            // Removes the item at the index captured when this row was bound;
                            // notifyDataSetChanged then redraws every row.
                            addressList.remove(position);
                            notifyDataSetChanged();
                            break;
                    }
                    // Returning false reports the click to the PopupMenu as not consumed.
                    return false;
                });
                popup.show();//showing popup menu
            }
        });//closing the setOnClickListener method

    }

    /**
     * Reads the user id and token from tinyDB, which onBindViewHolder sets.
     */
    public void fetchDeleteAddressAPI(AddressModel addressModel) {

        String url = Constants.DELETE_ADDRESS_API_NAME;
        Map<String, Object> params = new HashMap<>();
        params.put("user_id", tinyDB.getString(Constants.USER_ID));
        params.put("address_id", addressModel.getAddressId());

        new RetroFitLogic(context, null).loadResult(url, params, Constants.DELETE_ADDRESS_API_REQ, tinyDB.getString(Constants.USER_TOKEN));

    }

    @Override
    public int getItemCount() {
        return addressList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        CustomTextView owner_name, owner_address;
        ImageView address_menu;

        MyViewHolder(View view) {
            super(view);
            owner_name = view.findViewById(R.id.txtPersonName);
            owner_address = view.findViewById(R.id.txtPersonAddress);
            address_menu = view.findViewById(R.id.address_menu);
        }
    }
}
