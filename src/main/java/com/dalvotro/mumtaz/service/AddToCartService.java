/*
 * Sends an add-to-cart request for one product line to the shop server and reports the result to
 * the calling Context, which must implement OnAddToCartService. The add method reads the shop
 * token and user session from preferences and sets them as headers on a client shared by all
 * instances. It then posts the product fields as form parameters and hands the reply to an
 * anonymous handler. That handler parses the reply envelope and, by its status code, either builds
 * a CartIdEntity for the success callback or passes the envelope to the failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnAddToCartService;
import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

//**This Class is used to communicate with server and fetch response of  add to cart service**//

public class AddToCartService
{
    private Logger logger;
    /**
     * Static, so every instance shares one client and each constructor call replaces it; headers
     * set on it go with later requests it sends.
     */
    private static AsyncHttpClient client;
    private static JacksonParser<CartIdEntity> jacksonParser;
    public AddToCartService()
    {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<CartIdEntity>();
        logger = new Logger("RADIX_APP", this.getClass());
    }

    /**
     * Numeric arguments are sent as text, so cart_id 0 becomes "0" and fromshoppingbag 1 becomes
     * "1". The call returns at once, and the outcome arrives later through the context's
     * callbacks.
     */
    public void add(final Context context, String product_id, String weight, String weight_unit, String qty, String unit_price, String sku, int cart_id, String changableqty, int fromshoppingbag)
    {
        logger.e("inside OnAddToCartService function");
        // Throws ClassCastException before any request is made if the context does not implement
        // OnAddToCartService.
        final OnAddToCartService service = (OnAddToCartService) context;

        String tokenValue = Utils.getPrefString(context, "Shop-Token");
        String userValue = Utils.getPrefString(context, "User-Session");

        RequestParams params = new RequestParams();
        params.add("product_id", product_id);
        params.add("weight", weight);
        params.add("weight_unit", weight_unit);
        params.add("qty", qty);
        params.add("unit_price", unit_price);
        params.add("sku", sku);
        params.add("cart_id", String.valueOf(cart_id));
        params.add("changableqty", changableqty);
        params.add("fromshoppingbag", String.valueOf(fromshoppingbag));
        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");

        client.post(context, "https://www.shop.example/index.php/consumer/add_to_cart", params, new AsyncHttpResponseHandler()
        {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes)
            {
                // If the envelope parses to null, neither callback runs.
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if (response != null)
                {
                    logger.e("Response=" + response.getData());
                    byte[] bytes1 = response.getData().getBytes();
                    logger.e("Cart id" + bytes1);
                    //Checking data status code
                    if (response.getData_status_code() == 1)
                    {
                        logger.e("inside getData_status_code=1");
                        // Only code 1 reaches here; the data string is parsed again into a
                        // CartIdEntity, which is handed to the success callback.
                        CartIdEntity cartIdEntity = jacksonParser.get(response.getData(), CartIdEntity.class);
                        service.onAddToCartServiceSuccess(cartIdEntity);
                    }
                    else if (response.getData_status_code() == -1)
                    {
                        logger.e("inside on failure");
                        // Codes -1 and 0 both pass the envelope to the failure callback, so the
                        // caller can read its status fields; any other code triggers no callback.
                        service.onAddToCartServiceFailure(response);
                        logger.e("response=" + response.getData());
                    }
                    else if (response.getData_status_code() == 0)
                    {
                        logger.e("inside on failure");
                        service.onAddToCartServiceFailure(response);
                        logger.e("response=" + response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network or HTTP errors use the no-argument failure callback, which sets them
                // apart from failures the server reports in the envelope.
                service.onAddToCartServiceFailure();

            }
        });
    }
}
