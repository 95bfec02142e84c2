/*
 * Drives the address book screens as a user would, against the shop stub, and checks both the
 * screens and what the shop then returns for the user. The tests cover adding an address through
 * the form, the order in which the form's checks fire, editing a saved address, and deleting one.
 * Each test first registers a fresh user, so the shop holds no earlier addresses for that user.
 * The row menus are worked through the popup that the app opens.
 */
package com.velmelix.gallerymosaic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.activity.AddAddressActivity;
import com.velmelix.gallerymosaic.activity.AddressListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class AddressBookTest extends BuyingTest {

    /** The form's text fields, top to bottom, and what a user types there. */
    private static final int[] FIELDS = {R.id.edtName, R.id.edtLastName, R.id.edtMobile, R.id.edtPincode,
            R.id.edtHouseno, R.id.edtRoadName, R.id.edtCity};
    /**
     * VALUES[i] is typed into FIELDS[i], so the two arrays must keep the same length and order.
     * The mobile number has ten digits and the pincode six.
     */
    private static final String[] VALUES = {"Test", "Buyer", "9876543210", "400050", "12 Palm Court", "Carter Road", "Mumbai"};

    @Test
    public void addsAnAddressThroughTheForm() {
        logInAsNewUser();
        ActivityController<AddressListActivity> controller = Robolectric.buildActivity(AddressListActivity.class).setup();
        AddressListActivity book = controller.get();
        // The list only becomes visible once the shop's first reply is in, so the empty-book text
        // is checked after that reply.
        await(() -> book.findViewById(R.id.addressList).getVisibility() == View.VISIBLE);
        assertEquals("No address saved yet.", text(book.getWindow().getDecorView(), R.id.txtLost));

        book.findViewById(R.id.txtaddAddress).performClick();
        AddAddressActivity form = follow(AddAddressActivity.class);
        Spinner country = form.findViewById(R.id.spin_country), state = form.findViewById(R.id.spin_state);
        // The state spinner gets its adapter only after the shop's countries and states arrive.
        // Until then, country and state cannot be checked.
        await(() -> state.getAdapter() != null);
        // The form opens on country position 100, "India", with its states starting at "Andhra
        // Pradesh".
        assertEquals(100, country.getSelectedItemPosition());
        assertEquals("India", country.getSelectedItem());
        assertEquals("Andhra Pradesh", state.getAdapter().getItem(0));
        for (int i = 0; i < FIELDS.length; i++)
            ((EditText) form.findViewById(FIELDS[i])).setText(VALUES[i]);
        // Position 6 of the state list is "Maharashtra", and the shop then stores the state as 6,
        // the same number as that position.
        state.setSelection(6);
        await(() -> "Maharashtra".equals(state.getSelectedItem()));
        form.findViewById(R.id.btnSubmit).performClick();
        await(form::isFinishing);
        assertEquals(6, shopAsUser("getAddress.php").getAsJsonArray("address_data").get(0).getAsJsonObject().get("state").getAsInt());

        // Pausing and resuming the list screen is what brings the new address into its list.
        controller.pause().resume();
        View row = row(book.findViewById(R.id.rl_address), 0);
        assertEquals("Test Buyer", text(row, R.id.txtPersonName));
        // The address line is house number and road joined by a space, then " ," before the city
        // and "- " before the pincode.
        assertEquals("12 Palm Court Carter Road ,Mumbai- 400050", text(row, R.id.txtPersonAddress));
    }

    @Test
    public void formMarksEachMissingFieldInTurn() {
        logInAsNewUser();
        // Only created: the shop's countries and states have not come in yet.
        AddAddressActivity form = Robolectric.buildActivity(AddAddressActivity.class).create().get();
        String[] errors = {"Please enter your name", "Please enter your last name", "Please enter your mobile number",
                "Please enter your pincode", "Please enter your house no/bulding no",
                "Please enter your road name/area/colony", "Please enter your city"};
        // Each pass submits with field i still empty and expects that field's error, then fills it
        // in. So the errors must come up in top-to-bottom order, the first empty field being the
        // one marked.
        for (int i = 0; i < FIELDS.length; i++) {
            EditText field = form.findViewById(FIELDS[i]);
            form.findViewById(R.id.btnSubmit).performClick();
            assertEquals(errors[i], field.getError().toString());
            // A seven-digit number still earns the mobile error, so that check is more than
            // non-empty. Clearing the error first makes sure this click sets it again.
            if (FIELDS[i] == R.id.edtMobile) {
                field.setText("9876543");
                field.setError(null);
                form.findViewById(R.id.btnSubmit).performClick();
                assertEquals(errors[i], field.getError().toString());
            }
            field.setText(VALUES[i]);
        }
        // Submitted before a country and state are chosen: the shop's refusal is shown.
        form.findViewById(R.id.btnSubmit).performClick();
        await(() -> "Address added Please fill in all required fields".equals(ShadowToast.getTextOfLatestToast()));
        // The refusal leaves the form open, whereas a successful save finishes it.
        assertFalse(form.isFinishing());
    }

    @Test
    public void editOpensTheFormFilledInAndSavesTheChange() {
        logInAsNewUser();
        // The address is saved straight through the shop with "US" and "NY" codes, so the list
        // screen has one row to edit.
        shopAsUser("editAddress.php", "address_type", "new", "first_name", "Test", "last_name", "Buyer",
                "telephone", "2025550147", "street_address1", "40 Hudson St", "street_address2", "Apt 5",
                "city", "New York", "pincode", "10013", "country", "US", "state", "NY");
        AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        row(book.findViewById(R.id.rl_address), 0).findViewById(R.id.address_menu).performClick();
        choose("Edit");
        AddAddressActivity form = follow(AddAddressActivity.class);
        Spinner country = form.findViewById(R.id.spin_country), state = form.findViewById(R.id.spin_state);
        // The state spinner reaching "New York" shows the form has loaded the saved address and
        // matched the "NY" code to its name.
        await(() -> "New York".equals(state.getSelectedItem()));
        assertEquals("United States", country.getSelectedItem());
        assertEquals("40 Hudson St", text(form.getWindow().getDecorView(), R.id.edtHouseno));

        ((EditText) form.findViewById(R.id.edtCity)).setText("Brooklyn");
        form.findViewById(R.id.btnSubmit).performClick();
        await(form::isFinishing);
        assertEquals("Address edited successfully", ShadowToast.getTextOfLatestToast());
        JsonObject saved = shopAsUser("getAddress.php");
        assertEquals(1, saved.getAsJsonArray("address_data").size());
        JsonObject address = saved.getAsJsonArray("address_data").get(0).getAsJsonObject();
        // One address afterwards means the edit replaced the address rather than adding a second.
        // Read back, the country is "United States" and the state is the number 3.
        assertEquals("Brooklyn United States 3", address.get("city").getAsString() + " "
                + address.get("country").getAsString() + " " + address.get("state").getAsInt());
    }

    @Test
    public void deleteRemovesTheAddressWithTheShopsMessage() {
        logInAsNewUser();
        addAddress("1 First Street");
        addAddress("2 Second Street");
        AddressListActivity book = Robolectric.buildActivity(AddressListActivity.class).setup().get();
        RecyclerView list = book.findViewById(R.id.rl_address);
        settle(); // the list is asked for twice as the screen opens
        // Waiting for the second row makes sure both addresses are on screen before the first is
        // deleted.
        row(list, 1);
        row(list, 0).findViewById(R.id.address_menu).performClick();
        choose("Delete");
        await(() -> "Address deleted successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The list drops to one row, and the shop's own list shows that the first address went
        // while the second stayed.
        assertEquals(1, list.getAdapter().getItemCount());
        JsonObject left = shopAsUser("getAddress.php");
        assertEquals(1, left.getAsJsonArray("address_data").size());
        assertEquals("2 Second Street", left.getAsJsonArray("address_data").get(0).getAsJsonObject().get("street_address1").getAsString());
    }

    /** Taps the entry of the row menu on screen that has this title. */
    private void choose(String title) {
        // The row menu is the latest popup window, and its content is a ListView whose entries are
        // MenuItems.
        ListView menu = (ListView) shadowOf(app).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++)
            if (title.equals(((MenuItem) menu.getAdapter().getItem(i)).getTitle().toString())) {
                // performItemClick returns true only when a listener handled the click, so a menu
                // that ignores the tap fails here.
                assertTrue(menu.performItemClick(null, i, i));
                return;
            }
        // A title missing from the menu fails the test with a message naming that title.
        throw new AssertionError("no " + title + " in the menu");
    }
}
