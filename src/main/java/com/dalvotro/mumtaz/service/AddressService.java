/*
 * Fetches the user's saved delivery addresses with a GET request and reports them to the calling
 * Context, which must implement OnAddressService. getAll sets the session headers from preferences
 * on a client shared by all instances. The response handler parses the reply envelope, and for
 * status code 1 turns its data string into a list of AddressEntity for the success callback. Codes
 * -1 and 0 go to the failure callback with the envelope.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnAddressService;
import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

//**This Class is used to communicate with server and fetch response of get address service**//

public class AddressService
{
    private Logger logger;
    private static AsyncHttpClient client;
    /**
     * Converts the data string into the address list; static like the client and replaced by each
     * constructor.
     */
    private static JacksonParser<AddressEntity> jacksonParser;
    public AddressService()
    {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<AddressEntity>();
        logger = new Logger("RADIX_APP", this.getClass());
    }

    public void getAll(final Context context)
    {
        logger.e("inside getall address");

        // Throws ClassCastException if the context does not implement OnAddressService.
        final OnAddressService service = (OnAddressService) context;

        String tokenValue = Utils.getPrefString(context, "Shop-Token");
        String userValue = Utils.getPrefString(context, "User-Session");
        // This value is only logged; the App-Version header below is fixed to "1.0".
        String buildversion = Utils.getPrefString(context, "App-Version");
        logger.e("buildversion=" + buildversion);

        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");
        //Sending request
        client.get(context, "https://www.shop.example/index.php/consumer/get_delivery_address/", new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {
                logger.e("inside success");
                //Receiving response and converting response to service response
                ServiceResponse response = JacksonParser.getResponse(bytes);
                // If parsing yields null, no callback runs and the caller is not notified.
                if (response != null)
                {
                    logger.e("response=" + response.getData());
                    logger.e("Data_status_code=" + response.getData_status_code());
                    //Checking data status code
                    if (response.getData_status_code() == 1)
                    {
                        //Receiving data and converting data to address list
                        List<AddressEntity> entityList = jacksonParser.getAddressList(response.getData());
                        logger.e("entityList=" + entityList);
                        service.onAddressServiceSuccess(entityList);
                    }
                    else if (response.getData_status_code() == -1)
                    {
                        // Codes -1 and 0 both pass the envelope to the failure callback; any other
                        // code triggers nothing.
                        service.onAddressServiceFailure(response);

                    }
                    else if (response.getData_status_code() == 0)
                    {
                        service.onAddressServiceFailure(response);

                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
            {

                // The no-argument failure signals a network or HTTP error rather than one the
                // server reported.
                service.onAddressServiceFailure();

            }
        });

    }
}
