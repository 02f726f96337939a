/*
 * Posts a finished order for a Context that implements OnPlaceOrderService. placeOrder reads
 * Shop-Token and User-Session from preferences, builds the form body from its arguments, sets the
 * headers on the shared client and sends asynchronously. The handler maps data_status_code 1 to
 * the success callback with the whole ServiceResponse, and -1 or 0 to the failure callback with
 * it. A transport failure goes to the no-argument failure method.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnPlaceOrderService;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class PlaceOrderService {
    /**
     * Static and replaced by each constructor, so every instance sends through the most recently
     * created client.
     */
    private static AsyncHttpClient client;
    private Logger logger;
    public PlaceOrderService(){
        client = new AsyncHttpClient();
        logger = new Logger("GROCERY_APP", getClass());
    }

    public void placeOrder( final Context context, String delType, final String delAddress, int delAddressId, String onDate, String onTime, int cartid,String changedproducts ,String addnotes,String paymode){
        logger.e("inside get confirm shop select function");
        // Casting the Context means an Activity that does not implement OnPlaceOrderService fails
        // here with ClassCastException.
        final OnPlaceOrderService callback = (OnPlaceOrderService) context;
        String token = Utils.getPrefString(context, "Shop-Token");
        String user_session = Utils.getPrefString(context, "User-Session");
        logger.e("delType=" + delType);
        logger.e("delAddressId=" + delAddressId);
        logger.e("onDate=" + onDate);
        logger.e("onTime=" + onTime);
        logger.e("cart_id ="+ cartid);
        logger.e("delAddressId="+ delAddressId);
        logger.e("changedproducts="+ changedproducts);
        logger.e("add notes="+ addnotes);
        logger.e("payment mode="+ paymode);

        RequestParams params = new RequestParams();
        params.add("delivery_type", delType);
        // Integer arguments are sent as decimal text, so address id 7 and cart id 15 go as "7" and
        // "15".
        params.add("delivery_address_id",String.valueOf(delAddressId));
        params.add("on_date", onDate);
        params.add("on_time", onTime);
        params.add("cart_id",String.valueOf(cartid));
        // Keys are sent exactly as written, with the address text under deivery_address next to
        // its numeric id.
        params.add("deivery_address",delAddress);
        params.add("changed_products",changedproducts);
        params.add("add_notes",addnotes);
        params.add("payment_mode",paymode);

        client.addHeader("Shop-Token", token);
        client.addHeader("User-Session", user_session);
        client.addHeader("App-Version", "1.0");



        client.post(context, "https://www.grocery.example/shop/index.php/consumer/" + "place_order", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                // A null response reaches no callback, and codes other than 1, -1 and 0 get none
                // either.
                if (serviceResponse != null) {
                    logger.e("Response=" + serviceResponse.getData());
                    if (serviceResponse.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        // No entity is parsed on success; the callback receives the raw
                        // ServiceResponse and must read its data itself.
                        callback.onPlaceOrderServiceSuccess(serviceResponse);
                    } else if (serviceResponse.getData_status_code() == -1) {
                        logger.e("inside on failure");
                        callback.onPlaceOrderServiceFailure(serviceResponse);
                        logger.e("response=" + serviceResponse.getData());
                    } else if (serviceResponse.getData_status_code() == 0) {
                        logger.e("inside on failure");
                        callback.onPlaceOrderServiceFailure(serviceResponse);
                        logger.e("response=" + serviceResponse.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                callback.onPlaceOrderServiceFailure();
            }
        });
    }
}
