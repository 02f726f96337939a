/*
 * Fetches the consumer's order list and cancels a single order on the shop server on behalf of a
 * fragment, which gets the results through its callback interface. Both requests read the shop
 * token and user session from preferences via the fragment's context and set them as headers on a
 * shared asynchronous client. The parsed envelope is routed by status code: 1 goes to success, -1
 * or 0 to failure with the envelope, and a transport error to the no-argument failure.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnDeleteMyOrderService;
import com.dalvotro.mumtaz.callback.OnMyOrderService;
import com.dalvotro.mumtaz.entity.MyOrderEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class MyOrderService implements Service<MyOrderEntity> {

    /**
     * Static and replaced by each constructor call, so every instance shares one client and the
     * headers set on it.
     */
    private static AsyncHttpClient client;
    /**
     * Parser whose getMyOrderList turns the data part of a response into order entities.
     */
    JacksonParser<MyOrderEntity> jacksonParser;
    private Logger logger;

    /**
     * Constructor will initialize all the basic parameters
     */

    public MyOrderService() {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<MyOrderEntity>();
        logger = new Logger("RADIX_APP", getClass());
    }


    //This function will cancel a particular order from the orders list of fragment myorders
    public void deleteMyOrderItem(final Fragment fragment, String order_id)
    {
        logger.e("inside deleteMyOrderItem");
        // The fragment must implement OnDeleteMyOrderService. It also supplies the context, and
        // getContext() returns null for a fragment that is not attached.
        final OnDeleteMyOrderService service = (OnDeleteMyOrderService) fragment;
        String token=Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String user_session=Utils.getPrefString(fragment.getContext(), "User-Session");

        logger.e("service="+service);
        logger.e("client="+client);
        logger.e("context="+fragment.getContext());

        RequestParams params= new RequestParams();
        // The order id is the only form field of the cancel POST.
        params.add("order_id",order_id);
        client.addHeader("Shop-Token", token);
        client.addHeader("User-Session", user_session);
        client.addHeader("App-Version", "1.0");
        client.post(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/cancel_order", params, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                logger.e("inside on success");
                // A null parse skips every callback, so the fragment receives no result.
                ServiceResponse serviceResponse = JacksonParser.getResponse(responseBody);
                if (serviceResponse != null) {
                    logger.e(serviceResponse.getData_status_desc());
                    // Success passes the envelope itself; no order data is parsed for a
                    // cancellation.
                    if (serviceResponse.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        service.onDeleteMyOrderServiceSuccess(serviceResponse);
                    }
                    else if (serviceResponse.getData_status_code() == -1) {
                        service.onDeleteMyOrderServiceFailure(serviceResponse);
                    } else if (serviceResponse.getData_status_code() == 0) {
                        service.onDeleteMyOrderServiceFailure(serviceResponse);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // On a transport failure no envelope was received, so the no-argument overload is
                // used.
                service.onDeleteMyOrderServiceFailure();
            }
        });
    }

    //This function will list all the orders placed by consumer of fragment myorder
    public void getAll(final Fragment fragment) {
        Log.e("MyOrderService", "inside getAll");

        // The fragment must implement OnMyOrderService and be attached, because its context
        // supplies both the preferences and the request.
        final OnMyOrderService service = (OnMyOrderService) fragment;
        String user_session = Utils.getPrefString(fragment.getContext(), "User-Session");
        String tokenvalue = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        client.addHeader("User-Session", user_session);
        client.addHeader("Shop-Token", tokenvalue);
        client.addHeader("App-Version", "1.0");
        // This is a GET with no query parameters.
        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/myorders", new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if (response != null) {
                    if (response.getData_status_code() == 1) {

                        // Only status 1 parses the data into MyOrderEntity objects before the list
                        // is handed to the fragment.
                        List<MyOrderEntity> MyOrderList = jacksonParser.getMyOrderList(response.getData());
                        Log.e("MyOrderService", "onSuccess Function" + bytes.toString());
                        service.onMyOrderServiceSuccess(MyOrderList);

                    } else if (response.getData_status_code() == -1) {
                        Log.e("MyOrderService", "response.getData_status_code()" + response.getData_status_code());
                        service.onMyOrderServiceFailure(response);
                    } else if (response.getData_status_code() == 0) {
                        Log.e("MyOrderService", "response.getData_status_code()" + response.getData_status_code());
                        service.onMyOrderServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                // On a network or HTTP error the fragment gets the no-argument failure with no
                // envelope.
                service.onMyOrderServiceFailure();
            }


        });
    }

    @Override
    public void insert(Context context, MyOrderEntity object) {

    }

    @Override
    public void get(Context context, Long id) {

    }

    @Override
    public void getAll(Context context) {

    }
}
