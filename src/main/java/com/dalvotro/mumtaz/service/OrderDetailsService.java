/*
 * Sends two order requests for a fragment: updateOrder posts an order id to move a pending order
 * into the current cart, and get fetches one order's details. Both read Shop-Token and
 * User-Session from preferences and set them, with App-Version, as headers on the shared client
 * before sending asynchronously. The body goes through JacksonParser.getResponse. A
 * data_status_code of 1 parses the data into an entity for the success callback, -1 or 0 pass the
 * raw response to the failure callback, and a transport failure calls the no-argument failure
 * method.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.MyOrderDetailsFragment;
import com.dalvotro.mumtaz.callback.OnOrderDetailService;
import com.dalvotro.mumtaz.callback.OnUpdateOrderCallback;
import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.OrderDetailsEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class OrderDetailsService {
    /**
     * Static, so all instances share one client, and each constructor replaces it with a new one.
     * Headers set on it stay for later requests.
     */
    private static AsyncHttpClient client;
    /**
     * Also static and replaced by each constructor. It maps the data part into CartIdEntity in
     * updateOrder and into OrderDetailsEntity in get.
     */
    private static JacksonParser<OrderDetailsEntity> jacksonParser;
    Logger logger;

    public OrderDetailsService(){
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("GROCERY_APP", getClass());
    }

    public void updateOrder(final Fragment fragment, final String orderid){
        logger.e("inside Update Order service");
        // The fragment must implement OnUpdateOrderCallback, or this cast throws
        // ClassCastException before any request is sent.
        final OnUpdateOrderCallback service = (OnUpdateOrderCallback) fragment;
        String tokenValue = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String userValue = Utils.getPrefString(fragment.getContext(), "User-Session");

        logger.e("orderid=" + orderid);

        // The values are read from preferences on every call, so a token stored after login is
        // sent with the next request.
        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");

        RequestParams params= new RequestParams();
        // The id travels as the order_id form field of the POST body, not in the URL.
        params.put("order_id", orderid);


        // Executing POST request
        client.post(fragment.getContext(), "https://www.grocery.example/shop/index.php/consumer/" +
                "pendingorder_to_currentcart", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                logger.e("onSuccess");
                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                // When getResponse returns null, no callback of either kind runs.
                if (serviceResponse != null) {
                    logger.e("response=" + serviceResponse.getData());
                    // Only codes 1, -1 and 0 reach a callback; any other code gets no callback.
                    if (serviceResponse.getData_status_code() == 1) {
                        CartIdEntity entity = jacksonParser.get(serviceResponse.getData(),
                                CartIdEntity.class);
                        service.onUpdateOrderServiceSuccess(entity);
                    } else if (serviceResponse.getData_status_code() == -1) {
                        service.onUpdateOrderServiceFailure(serviceResponse);
                    } else if (serviceResponse.getData_status_code() == 0) {
                        service.onUpdateOrderServiceFailure(serviceResponse);
                    }
                }
        }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Reached on network errors and HTTP error statuses. No ServiceResponse was
                // parsed, so the failure method takes no argument.
                service.onUpdateOrderServiceFailure();
            }
        });
    }

    public void get(final MyOrderDetailsFragment fragment, final String id){
        logger.e("inside get function");
        logger.e("Order id==" + id);

        String user_session = Utils.getPrefString(fragment.getContext(), "User-Session");
        String tokenvalue = Utils.getPrefString(fragment.getContext(), "Shop-Token");

        client.addHeader("User-Session", user_session);
        client.addHeader("Shop-Token", tokenvalue);
        client.addHeader("App-Version", "1.0");

        // No cast is needed, because the parameter type already implements OnOrderDetailService.
        final OnOrderDetailService service = fragment;
        // The id is appended as the last path segment, so id "42" requests
        // myorder_detailsdelchrg/42, and a null id would be appended as the text null.
        client.get(fragment.getContext(), "https://www.grocery.example/shop/index.php/consumer/" +
                "myorder_detailsdelchrg/" + id, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                if (serviceResponse != null) {
                    logger.e("response.getData_status_code()"+serviceResponse.getData_status_code());

                    if (serviceResponse.getData_status_code() == 1) {
                        Log.e("OrderDetails","inside success");
                        logger.e("response=" + serviceResponse.getData());



                        OrderDetailsEntity entity = jacksonParser.get(serviceResponse.getData(),OrderDetailsEntity.class);

                        service.onOrderDetailServiceSuccess(entity);
                    } else if (serviceResponse.getData_status_code() == -1) {
                        service.onOrderDetailServiceFailure(serviceResponse);
                    } else if (serviceResponse.getData_status_code() == 0) {
                        service.onOrderDetailServiceFailure(serviceResponse);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData,Throwable error) {
                logger.e("inside Failure");
                service.onOrderDetailServiceFailure();
            }
        });
    }

}
