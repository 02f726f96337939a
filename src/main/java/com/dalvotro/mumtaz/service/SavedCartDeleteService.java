/*
 * Deletes a saved cart on the shop server on behalf of a fragment and reports back to that
 * fragment. The fragment is both the callback target and the source of the Context used for
 * preferences and the request, so it needs to be attached when the call is made. The cart id is
 * posted as a form field, and the parsed status code picks the success or failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnSavedCartDeleteService;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class SavedCartDeleteService {

    private static AsyncHttpClient client;
    private Logger logger;

    public SavedCartDeleteService() {
        client = new AsyncHttpClient();
        logger = new Logger("RADIX_APP", getClass());
    }

    public void deleteSavedCart(final Fragment fragment, String cartId){
        logger.e("inside deleteItem");
        // The fragment must implement OnSavedCartDeleteService, otherwise the cast throws before
        // any request is made.
        final OnSavedCartDeleteService service=(OnSavedCartDeleteService) fragment;

        String token = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String user_session=Utils.getPrefString(fragment.getContext(),"User-Session");

        logger.e("service=" + service);
        logger.e("client=" + client);
        logger.e("context=" + fragment.getContext());

        client.addHeader("Shop-Token", token);
        client.addHeader("User-Session",user_session);
        client.addHeader("App-Version", "1.0");
        RequestParams params = new RequestParams();
        // The cart id is sent in the POST body under saved_cart_id rather than in the path.
        params.put("saved_cart_id",cartId);

        client.post((fragment.getContext()),"https://www.shop.example/api/index.php/consumer/delete_savedcart",params,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                logger.e("inside on success");
                ServiceResponse response = JacksonParser.getResponse(responseBody);
                if (response != null) {
                    logger.e(response.getData_status_desc());
                    // Status 1 passes the response to the success callback, and -1 and 0 go to
                    // failure with the response; any other code or a null parse result calls
                    // nothing.
                    if (response.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        service.onSavedCartDeleteServiceSuccess(response);

                    }else if(response.getData_status_code()==-1){
                        service.onSavedCartDeleteServiceFailure(response);
                    }else if(response.getData_status_code()==0){
                        service.onSavedCartDeleteServiceFailure(response);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                service.onSavedCartDeleteServiceFailure();
            }
        });
    }
}
