/*
 * Deletes one saved delivery address on the shop server and reports the result to the screen whose
 * Context is passed in. The method casts that Context to the delete callback and sets the token,
 * session and version headers on the static shared client. It then issues a GET with the address
 * id in the path and routes the parsed reply to a success or failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.onSavedAddressDeleteService;
import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class SavedAddressDeleteService {

    private static AsyncHttpClient client;
    private static JacksonParser<AddressEntity> jacksonParser;
    private Logger logger;

    public SavedAddressDeleteService() {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("RADIX_APP", getClass());
    }

    public void deleteSavedAddress(final Context context, String addressId){
        logger.e("inside deleteItem");
        // The context must implement onSavedAddressDeleteService, otherwise the cast throws before
        // the request starts.
        final onSavedAddressDeleteService service=(onSavedAddressDeleteService) context;

        String token = Utils.getPrefString(context, "Shop-Token");
        String user_session = Utils.getPrefString(context,"User-Session");

        logger.e("service=" + service);
        logger.e("client=" + client);
        logger.e("context=" + context);

        client.addHeader("Shop-Token", token);
        client.addHeader("User-Session", user_session);
        client.addHeader("App-Version", "1.0");
        // The address id is appended as the last path segment, so each call targets exactly one
        // address.
        client.get(context,"https://www.shop.example/api/index.php/consumer/delete_delivery_address/"+addressId,new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                logger.e("inside on success");
                ServiceResponse response = JacksonParser.getResponse(responseBody);
                if (response != null) {
                    logger.e(response.getData_status_desc());
                    // Unlike the other handlers here, every parsed status other than 1 goes to the
                    // failure callback; only a null parse result produces no callback.
                    if (response.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        service.onSavedAddressDeleteServiceSuccess(response);


                        }  else{
                        service.onSavedAddressDeleteServiceFailure(response);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                service.onSavedAddressDeleteServiceFailure();
            }
        });
    }
}
