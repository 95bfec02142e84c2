/*
 * Static helpers for an Android screen layer. They store and read strings in the private
 * preferences file "GM_Pref", convert between px and dp, check connectivity, show toasts and
 * dialogs, wire toolbar clicks to a MenuClickListener, Base64-encode images from a file path or
 * URL, shorten and group numbers, reverse-geocode coordinates, and parse, shift and reformat date
 * text. The class keeps no instance state. setTitle reads the cart count through getAppPrefString,
 * so it depends on whatever writeSharedPreferences stored under "cartCount". Most date helpers
 * take "dd/MM/yyyy" text with an optional "HH:mm" or "hh:mm a" time and move it between GMT and
 * the device time zone.
 */
package com.velmelix.gallerymosaic.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.velmelix.gallerymosaic.R;
import com.velmelix.gallerymosaic.interfaces.MenuClickListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class Utilities {

    /**
     * Menu codes that setTitle's click handlers pass to onMenuClick so the receiver can tell the
     * search, cart and back actions apart.
     */
    public static int MENU_SEARCH = 1;
    public static int MENU_CART   = 2;
    public static int MENU_BACK   = 3;
    /**
     * Suffix table indexed by coolFormat's iteration argument: 0 gives 'k', and each recursive
     * step moves one entry along for the next factor of a thousand.
     */
    private static char[] charDgt = {'k', 'm', 'b', 't'};

    /**
     * Stores value under preferenceName in "GM_Pref" with apply(), which writes to disk in the
     * background. Any exception is printed and swallowed, so the caller never learns of a failure.
     */
    public static void writeSharedPreferences(Context mContext, String preferenceName, String value) {
        try {
            SharedPreferences appSharedPrefs = mContext.getSharedPreferences("GM_Pref", Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEditor = appSharedPrefs.edit();
            prefsEditor.putString(preferenceName, value);
            prefsEditor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns "" both when the key is absent and when reading throws, so callers such as setTitle
     * treat "" as "nothing stored".
     */
    public static String getAppPrefString(Context mContext, String preferenceName) {
        try {
            SharedPreferences mPrefs = mContext.getSharedPreferences("GM_Pref", Context.MODE_PRIVATE);
            return mPrefs.getString(preferenceName, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static float convertPixelsToDp(float px, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // densityDpi / 160 is the scale factor over a baseline screen: at 320 dpi it is 2, so 100
        // px becomes 50 dp.
        return px / (metrics.densityDpi / 160f);
    }

    /**
     * Checks mobile data first and Wi-Fi second, and returns true if either reports CONNECTED. A
     * missing network type counts as not connected instead of throwing.
     */
    public static boolean isNetworkAvaliable(Context mActivity) {
        boolean isAvailable = false;
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
            isAvailable = true;
        } else if (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
            isAvailable = true;
        } else {
            isAvailable = false;
        }
        return isAvailable;
    }

    public static void toastShow(Context activity, String message) {
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isValidEmailId(String email) {

        // Null or empty input returns false before the platform email pattern runs.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * mContext must be an Activity whose layout holds all of these view ids, and it must implement
     * MenuClickListener when mFragment is null. When mFragment is given, that fragment must
     * implement MenuClickListener instead.
     */
    public static void setTitle(Context mContext, String title, Fragment mFragment) {

        final Toolbar toolbar;
        TextView tvTitle;
        ImageView toolbar_img, img_cart, img_search;
        TextView txtCount;

        RelativeLayout rlCart;

        toolbar = ((Activity) mContext).findViewById(R.id.actionbar);
        tvTitle = ((Activity) mContext).findViewById(R.id.tv_title);
        toolbar_img = ((Activity) mContext).findViewById(R.id.tooBar_img);
        img_cart = ((Activity) mContext).findViewById(R.id.img_cart_bag);
        img_search = ((Activity) mContext).findViewById(R.id.img_search);
        txtCount = ((Activity) mContext).findViewById(R.id.txtCount);
        rlCart = ((Activity) mContext).findViewById(R.id.rl_cart);

        final TinyDB db = new TinyDB(mContext);


        // The back navigation icon is installed only for screens without a fragment. With a
        // fragment, the toolbar's existing navigation stays as it is.
        if (mFragment == null) {
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setNavigationOnClickListener(v -> ((MenuClickListener) mContext).onMenuClick(MENU_BACK));
        }

        // Clicks go to the fragment when one was passed and to the activity otherwise, each with
        // its menu code.
        img_cart.setOnClickListener(v -> {
            if (mFragment != null)
                ((MenuClickListener) mFragment).onMenuClick(MENU_CART);
            else
                ((MenuClickListener) mContext).onMenuClick(MENU_CART);
        });

        img_search.setOnClickListener(v -> {
            if (mFragment != null)
                ((MenuClickListener) mFragment).onMenuClick(MENU_SEARCH);
            else
                ((MenuClickListener) mContext).onMenuClick(MENU_SEARCH);
        });

        // Sets the cart badge from the stored count. An empty value hides it, "0" leaves its
        // visibility unchanged, and any other text shows it with that text as the count.
        if (!getAppPrefString(mContext, "cartCount").equalsIgnoreCase("")) {
            if (!getAppPrefString(mContext, "cartCount").equalsIgnoreCase("0")) {
                rlCart.setVisibility(View.VISIBLE);
                txtCount.setText(getAppPrefString(mContext, "cartCount"));
            }
        } else {
            rlCart.setVisibility(View.GONE);
        }

        // With no stored user id, the badge is hidden whatever the count check above decided.
        if (db.getString(Constants.USER_ID).equalsIgnoreCase(""))
            rlCart.setVisibility(View.GONE);

        // A title equal to the menu_home string resource, ignoring case, shows the toolbar image
        // instead of the text title.
        if (title.equalsIgnoreCase(mContext.getString(R.string.menu_home))) {
            tvTitle.setVisibility(View.GONE);
            toolbar_img.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            toolbar_img.setVisibility(View.GONE);
            tvTitle.setText(title);
        }

        // The search icon is shown only for the literal titles "Home" or "Product List", ignoring
        // case. This test is separate from the resource comparison above.
        if (title.equalsIgnoreCase("Home") || title.equalsIgnoreCase("Product List")) {
            img_search.setVisibility(View.VISIBLE);
        } else {
            img_search.setVisibility(View.GONE);
        }

    }

    public static void hideSoftKeyboard(Activity mContext) {
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs a focused view for the window token. Without one, nothing happens and the keyboard
        // stays as it is.
        if (mContext.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(mContext.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Decodes the whole file and scales it to exactly 400x400, whatever its aspect ratio. It then
     * PNG-encodes the result and returns it as Base64; Base64.DEFAULT breaks the output into
     * lines.
     */
    public static String encodeTobase64(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();

        Bitmap mBitmap = BitmapFactory.decodeFile(filePath, options);
        mBitmap = Bitmap.createScaledBitmap(mBitmap, 400, 400, true);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so Android ignores the quality argument 70 for this format.
        mBitmap.compress(Bitmap.CompressFormat.PNG, 70, baos);
        mBitmap.setDensity(100);
        byte[] imageBytes = baos.toByteArray();

        return Base64.encodeToString(imageBytes, Base64.DEFAULT);
    }

    /**
     * Callers start with iteration 0. Values of 1000 or less return their truncated whole number,
     * so 1000 itself stays "1000". Example: 1500 gives d = 1.5, not round and below 9.99, so
     * "1.5k". 25000 gives d = 25.0, which is round, so "25k". 1,500,000 gives d = 1500.0, which
     * recurses as coolFormat(1500, 1) and yields "1.5m".
     */
    public static String coolFormat(double n, int iteration) {
        if (n > 1000) {
            // Dropping the last two digits and then dividing by 10.0 expresses n in thousands with
            // one decimal: 1599 becomes 15 and then 1.5, without rounding.
            double d = ((long) n / 100) / 10.0;
            boolean isRound = (d * 10) % 10 == 0;//true if the decimal part is equal to 0 (then it's trimmed anyway)
            return (d < 1000? //this determines the class, i.e. 'k', 'm' etc
                    ((d > 99.9 || isRound || (!isRound && d > 9.99)? //this decides whether to trim the decimals
                            (int) d * 10 / 10 : d + "" // (int) d * 10 / 10 drops the decimal
                    ) + "" + charDgt[iteration])
                    : coolFormat(d, iteration + 1));
        }
        return "" + (long) n;
    }

    /**
     * value must parse as a double, otherwise NumberFormatException reaches the caller. Grouping
     * follows the default locale, so "1234567.5" in a US locale formats as "1,234,567.5" before
     * the currency symbol and a space are added.
     */
    public static String getCurrencyFormat(String value) {

        NumberFormat formatter = NumberFormat.getNumberInstance(Locale.getDefault());
        formatter.setGroupingUsed(true);
        String formatted = formatter.format(Double.parseDouble(value));
        return "\u20B9" + " " + formatted;

    }

    public static String getCompleteAddressString(Context context, double latitude, double longitude) {
        String strAdd = "";
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // Asks for at most one result. An empty list throws at get(0), and the catch turns
            // that into "", the same as any geocoder failure.
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null) {
                Address returnedAddress = addresses.get(0);
                StringBuilder strReturnedAddress = new StringBuilder("");

                // Joins every address line from index 0 through getMaxAddressLineIndex, each
                // followed by a space, so the result ends with a trailing space.
                for (int i = 0; i <= returnedAddress.getMaxAddressLineIndex(); i++) {
                    strReturnedAddress.append(returnedAddress.getAddressLine(i)).append(" ");
                }
                strAdd = strReturnedAddress.toString();
                Log.w("My Current address", strReturnedAddress.toString());
            } else {
                Log.w("My Current address", "No Address returned!");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.w("My Current address", "Cannot get Address!");
        }
        return strAdd;
    }

    public static String getPath(Context mContext, Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the Activity's lifecycle, so mContext must be an
        // Activity. Only the first row's DATA column is read.
        Cursor cursor = ((Activity) mContext).managedQuery(uri, projection, null, null, null);
        int column_index = cursor
                .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * Reads the whole response into memory in 1024-byte chunks and returns it Base64-encoded. A
     * malformed URL or any I/O error is logged and yields null. The try-with-resources closes the
     * input stream on both paths.
     */
    public static String getByteArrayFromImageURL(String url) {
        try {
            URL imageUrl = new URL(url);
            URLConnection ucon = imageUrl.openConnection();
            try (InputStream is = ucon.getInputStream()) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                int read = 0;
                byte[] buffer = new byte[1024];

                while ((read = is.read(buffer, 0, buffer.length)) != -1) {
                    baos.write(buffer, 0, read);
                }

                baos.flush();
                return Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            }

        } catch (Exception e) {
            Log.d("Error", e.toString());
        }
        return null;
    }

    /**
     * Counts forward from today to a "dd/MM/yyyy" date and renders only the month and day parts of
     * the Period. Example: a date one month and fifteen days ahead gives "1 months 15 days".
     * Today, past dates and unparseable text all give "Today". A full year in the gap is not part
     * of the text.
     */
    public static String getDateDiff(String date) {
        String dateDiff = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            Calendar c = Calendar.getInstance();
            c.setTime(simpleDateFormat.parse(date));

            // Rebuilding a LocalDate from Calendar fields drops the time of day. Calendar months
            // count from 0, hence the +1.
            LocalDate mDate = LocalDate.of(c.get(Calendar.YEAR),
                    c.get(Calendar.MONTH) + 1,
                    c.get(Calendar.DATE));

            LocalDate today = LocalDate.of(Calendar.getInstance().get(Calendar.YEAR),
                    Calendar.getInstance().get(Calendar.MONTH) + 1,
                    Calendar.getInstance().get(Calendar.DATE));

            Period period = Period.between(today, mDate);

            if (period.getMonths() > 0) {
                if (period.getDays() > 0)
                    dateDiff = period.getMonths() + " months " + period.getDays() + " days";
                else
                    dateDiff = period.getMonths() + " months";
            } else {
                if (period.getDays() > 0)
                    dateDiff = period.getDays() + " days";
                else
                    dateDiff = "Today";
            }

        } catch (Exception e) {
            e.printStackTrace();
            dateDiff = "Today";
        }
        return dateDiff;
    }

    /**
     * Parses 12-hour local text such as "… 07:30 PM" in the device zone and re-renders it in
     * 24-hour form in GMT. In a UTC+5:30 zone, that example becomes "… 14:00". Parse failure
     * returns null.
     */
    public static String localDateToGMTDate(String mLocalDate) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm a");
        SimpleDateFormat requiredFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String time = null;
        try {
            Date source = sourceFormat.parse(mLocalDate);
            requiredFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            time = requiredFormat.format(source);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }

    /**
     * Input is "dd/MM/yyyy HH:mm" taken as GMT, and only the device-zone clock time "hh:mm a" is
     * returned. If parsing fails, source keeps the current moment, so the current local time comes
     * back.
     */
    public static String convertGMTToLocal(String gmtDate) {
        SimpleDateFormat requiredFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm");
        requiredFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date source = new Date();
        try {
            source = requiredFormat.parse(gmtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "hh:mm a");
        sdf.setTimeZone(tz);
        return sdf.format(source);
    }

    /**
     * First reformats "dd MMM yyyy hh:mm a" into "dd/MM/yyyy HH:mm" with no zone change. It then
     * reads that wall-clock time as GMT and prints it in the device zone as "dd-MMM-yyyy hh:mm a".
     * Any failure along the way leaves source at the current moment.
     */
    public static String convertGMTToLocalSpace(String gmtDate) {

        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        SimpleDateFormat requiredFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String time = null;
        try {
            Date source = sourceFormat.parse(gmtDate);
            time = requiredFormat.format(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        requiredFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date source = new Date();
        try {
            source = requiredFormat.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd-MMM-yyyy hh:mm a");
        sdf.setTimeZone(tz);
        return sdf.format(source);
    }

    public static int convertDpToPx(Context context, int dp) {
        // Multiplies dp by the display density and truncates: with density 2.0, 16 dp gives 32 px.
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    /**
     * Parses a GMT "dd/MM/yyyy HH:mm" time and returns how long ago it was in words. Both the past
     * moment and "now" are cut to whole minutes before they are subtracted.
     */
    public static String printDateDifference(String gmtDate) {

        SimpleDateFormat requiredFormat = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm");
        requiredFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date source = new Date();
        try {
            source = requiredFormat.parse(gmtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "dd/MM/yyyy HH:mm");
        sdf.setTimeZone(tz);
        String localTime = sdf.format(source);

        Date startDate = null;
        Date endDate = null;
        try {
            // Formatting and reparsing with the same device-zone format gives back the same
            // instant as source. The GMT round trip on the next line truncates the current time to
            // the minute.
            startDate = sdf.parse(localTime);
            endDate = requiredFormat.parse(requiredFormat.format(new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        long difference = endDate.getTime() - startDate.getTime();
        // Splits the millisecond gap into whole days, plus hours within the day and minutes within
        // the hour: 90,000,000 ms is 1 day, 1 hour and 0 minutes.
        long days = difference / (24 * 60 * 60 * 1000);
        long hours = difference / (60 * 60 * 1000) % 24;
        long minutes = difference / (60 * 1000) % 60;
        long seconds = difference / 1000 % 60;


        // Within a day, the text shows minutes only when under an hour, otherwise whole hours. A
        // future time gives a negative gap and therefore negative numbers in the text.
        if (days == 0) {
            if (hours == 0 && minutes == 0)
                return "now";
            else {
                if (hours == 0)
                    return minutes + " minutes ago";
                else
                    return hours + " hours ago";
            }
        } else {
            // From 31 to 364 days, months use integer division by 30 (59 days gives 1 month, 75
            // gives 2). Above 365 days, years use division by 365. Exactly 365 days, and 1 to 30
            // days, fall through to "N days ago".
            if (days > 30 && days < 365) {
                int months = Math.round(days / 30);
                if (months == 1)
                    return months + " month ago";
                else
                    return months + " months ago";
            } else {
                if (days > 365) {
                    int years = Math.round(days / 365);
                    if (years == 1)
                        return years + " year ago";
                    else
                        return years + " years ago";
                } else
                    return days + " days ago";
            }
        }
    }

    /**
     * The same listener handles both buttons. It can tell OK from Cancel through its which
     * argument, DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE.
     */
    public static void showDialogOK(Context context, String mMsg, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context).setTitle(context.getResources().getString(R.string.app_name))
                .setMessage(mMsg)
                .setPositiveButton(context.getResources().getString(R.string.ok), onClickListener)
                .setNegativeButton(context.getResources().getString(R.string.cancel), onClickListener)
                .create()
                .show();
    }

    /**
     * Like convertGMTToLocal, but the GMT input has a 12-hour time with an AM/PM marker.
     */
    public static String convertGMTToLocalTime(String gmtDate) {
        SimpleDateFormat requiredFormat = new SimpleDateFormat(
                "dd/MM/yyyy hh:mm a");
        requiredFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date source = new Date();
        try {
            source = requiredFormat.parse(gmtDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        TimeZone tz = Calendar.getInstance().getTimeZone();
        SimpleDateFormat sdf = new SimpleDateFormat(
                "hh:mm a");
        sdf.setTimeZone(tz);
        return sdf.format(source);
    }


    /**
     * Turns "dd/MM/yyyy" into "dd-MMM-yyyy", with the month abbreviated in the default locale.
     * Unparseable text returns null. SimpleDateFormat is lenient by default, so out-of-range days
     * roll into the next month.
     */
    public static String changeDateFormat(String date) {
        String time = null;
        SimpleDateFormat sourceFormat = new SimpleDateFormat("dd/MM/yyyy");
        SimpleDateFormat requiredFormat = new SimpleDateFormat("dd-MMM-yyyy");

        try {
            Date source = sourceFormat.parse(date);
            time = requiredFormat.format(source);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * True only when the end date falls strictly before the start date. Equal dates and
     * unparseable text both give false.
     */
    public static boolean dateCompareMM(String startDate, String endDate) {
        boolean isEndBeforeStart = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
        try {
            if (simpleDateFormat.parse(endDate).before(simpleDateFormat.parse(startDate))) {
                if (!simpleDateFormat.parse(startDate).equals(simpleDateFormat.parse(endDate))) {
                    isEndBeforeStart = true;
                }
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return isEndBeforeStart;

    }

    /**
     * Null or empty input returns "" without parsing; text that does not match inputPattern
     * returns null.
     */
    public static String parseDate(String time, String inputPattern, String outputPattern) {
        if (time == null || time.equalsIgnoreCase(""))
            return "";
        String formatted = null;
        // Both formats use the default locale and time zone, so the wall-clock time carries over
        // unchanged. An invalid pattern throws IllegalArgumentException, which is not caught.
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        try {
            date = inputFormat.parse(time);
            formatted = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.set(date.getYear(), date.getMonth(), date.getDate());

        return formatted;
    }

    /**
     * Returns epoch milliseconds of local midnight on the date plus maxDate days; a negative
     * maxDate moves back. Text not in dd/MM/yyyy form returns 0.
     */
    public static long beforeDate(String date, int maxDate) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
        Date newDate = null;
        try {
            newDate = formatter.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return 0L;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(newDate);
        // Adding to Calendar.DATE carries across month and year ends: adding -1 to the first of a
        // month gives the last day of the previous month.
        calendar.add(Calendar.DATE, maxDate);
        return calendar.getTime().getTime();
    }

    /**
     * Parses to local midnight of the given date and compares it with the current moment, so
     * today's date normally counts as before. Unparseable text throws IllegalArgumentException
     * wrapping the ParseException.
     */
    public static boolean isBeforeDate(String mPickupDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

        Date dateToCheck = new Date();

        Date date;
        try {
            date = sdf.parse(mPickupDate);
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IllegalArgumentException(e);
        }

        return date.compareTo(dateToCheck) < 0;
    }

    public static String getYear() {
        // Current year as four digits in the device time zone.
        return new SimpleDateFormat("yyyy",
                Locale.getDefault()).format(new Date());
    }

}
