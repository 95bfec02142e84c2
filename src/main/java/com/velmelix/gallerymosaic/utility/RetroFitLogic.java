package com.velmelix.gallerymosaic.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.velmelix.gallerymosaic.interfaces.IPassinglist;
import com.velmelix.gallerymosaic.interfaces.IRequestInterface;

import org.json.JSONException;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Posts one request to the shop API and hands the reply, as a JSON string, to the
 * IPassinglist.passingList of the fragment if one is given, else of the context, together with
 * the request code, on the main thread.
 */
public class RetroFitLogic {

    private static final String TAG = "RetroFitLogic";

    /**
     * One client for all requests, so they share its connections and threads.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * One API for all requests. Each request names its full URL, so the base only has to be a
     * valid one: the shop's own.
     */
    private static final IRequestInterface API = new Retrofit.Builder()
            .baseUrl(HttpUrl.get(Constants.LOGIN_API_NAME).resolve("/"))
            .client(CLIENT)
            .addConverterFactory(GsonConverterFactory.create())
            // Replies come back on the main thread, where the screens touch their views.
            .callbackExecutor(reply -> new Handler(Looper.getMainLooper()).post(reply))
            .build()
            .create(IRequestInterface.class);

    private final Context mContext;
    private final Fragment mFragment;

    public RetroFitLogic(Context mContext, Fragment mFragment) {
        this.mContext = mContext;
        this.mFragment = mFragment;
    }

    /**
     * Sends params as form fields to url, with token in the "securetoken" header. When the API
     * cannot be reached or gives no usable reply, the caller still gets a reply in the API's shape:
     * "response" is "false" and "message" says what went wrong.
     */
    public void loadResult(final String url, Map<String, Object> params, final int requestCode, String token) {
        API.createRequest(token, url, params).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    deliver(response.body().toString(), requestCode);
                } else {
                    Log.w(TAG, "HTTP " + response.code() + " from " + url);
                    deliver(failureReply("The server could not answer. Please try again."), requestCode);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                Log.w(TAG, "Request to " + url + " failed", t);
                deliver(failureReply("Unable to reach the server. Please check your connection and try again."), requestCode);
            }
        });
    }

    private static String failureReply(String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("response", "false");
        reply.addProperty("message", message);
        return reply.toString();
    }

    private void deliver(String body, int requestCode) {
        try {
            if (mFragment != null)
                ((IPassinglist) mFragment).passingList(body, requestCode);
            else
                ((IPassinglist) mContext).passingList(body, requestCode);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
