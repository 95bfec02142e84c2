/*
 * Callback that receives a JSON string together with the request code it belongs to.
 */
package com.velmelix.gallerymosaic.interfaces;

import org.json.JSONException;

public interface IPassinglist {
    public void passingList(String json, int requestCode) throws JSONException;
}
