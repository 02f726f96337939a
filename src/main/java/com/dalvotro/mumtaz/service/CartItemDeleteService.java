/*
 * Asks the shop server to remove one product from a cart and reports the result to the calling
 * Fragment, which must implement OnDeleteItemService. Unlike the Context-based services, it takes
 * a Fragment and reads preferences through the fragment's context. It sends both ids as path
 * segments of a GET request on a client shared by all instances. The handler maps status code 1 to
 * the success callback and codes 0 and -1 to the failure callback with the envelope.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnDeleteItemService;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

//**This Class is used to communicate with server and fetch response of  cart item delete service**//

public class CartItemDeleteService
{
    private Logger logger;
    private static AsyncHttpClient client;
    public CartItemDeleteService()
    {
        client = new AsyncHttpClient();
        logger = new Logger("RADIX_APP", this.getClass());
    }

    /**
     * Relies on fragment.getContext(), which is null when the fragment is not attached to a host.
     */
    public void deleteItem(final Fragment fragment, String cart_id, String product_id)
    {
        logger.e("inside deleteItem");
        // Throws ClassCastException if the fragment does not implement OnDeleteItemService.
        final OnDeleteItemService service = (OnDeleteItemService) fragment;
        String tokenValue = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String userValue = Utils.getPrefString(fragment.getContext(), "User-Session");
        String buildversion = Utils.getPrefString(fragment.getContext(), "App-Version");
        logger.e("service=" + service);
        logger.e("client=" + client);
        logger.e("buildversion=" + buildversion);
        logger.e("context=" + fragment.getContext());

        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");
         // The path puts the product id before the cart id, the reverse of the parameter order.
         // For example, deleteItem(f, "7", "42") requests .../delete_item_from_cart/42/7, with the
         // ids appended exactly as given.
         client.get(fragment.getContext(), "https://www.shop.example/index.php/consumer/delete_item_from_cart/" + product_id + "/" + cart_id, new AsyncHttpResponseHandler() {
             @Override
             public void onSuccess(int i, Header[] headers, byte[] bytes)
             {
                 logger.e("inside on success");
                 ServiceResponse response = JacksonParser.getResponse(bytes);
                 // A null envelope, or a code other than 1, 0 or -1, ends handling with no
                 // callback.
                 if (response != null)
                 {
                     logger.e(response.getData_status_desc());
                     //Checking data status code
                     if (response.getData_status_code() == 1)
                     {
                         logger.e("inside getData_status_code=1");
                         service.onItemDeleteServiceSuccess(response);
                     }
                     else if (response.getData_status_code() == 0)
                     {
                         service.onItemDeleteServiceFailure(response);
                     }
                     else if (response.getData_status_code() == -1)
                     {
                         service.onItemDeleteServiceFailure(response);
                     }
                 }
             }
             @Override
             public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable)
             {
                 // Network or HTTP errors reach the no-argument failure callback, which carries no
                 // envelope.
                 service.onItemDeleteServiceFailure();
             }
         });
    }
}
