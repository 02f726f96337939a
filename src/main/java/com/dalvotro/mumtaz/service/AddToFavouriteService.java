/*
 * Adds a product to the user's favourites or removes it, and reports each outcome to the calling
 * Context, which must implement OnAddToFavService. Both methods follow the same path. Each reads
 * the shop token and user session from preferences and sets them, with a fixed App-Version header,
 * on a client shared by all instances. Each then posts the product id and parses the reply
 * envelope in an anonymous handler. A parsed reply goes to the success callback even when its
 * status code is 0 or -1, so the caller must check the code itself; only network or HTTP errors
 * reach the failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnAddToFavService;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

//**This Class is used to communicate with server and fetch response of  add / remove to / from fav service**//

public class AddToFavouriteService
{
    private Logger logger;
    /**
     * Shared across instances and replaced by each constructor; headers set on it go with later
     * requests it sends.
     */
    private static AsyncHttpClient client; // AsyncHttpClient refrence class for passing header value
    public AddToFavouriteService()
    {
        client = new AsyncHttpClient();
        logger = new Logger("RADIX_APP", this.getClass());
    }
//This method is used to add product to favourite//
    public void addFav(final Context context,String product_id)
    {
        logger.e("inside add to fav service");
        logger.e("productId="+product_id);
        // Throws ClassCastException if the context does not implement OnAddToFavService.
        final OnAddToFavService service = (OnAddToFavService) context;
        String tokenValue= Utils.getPrefString(context,"Shop-Token");
        String userValue=Utils.getPrefString(context,"User-Session");
        // The stored App-Version is only logged; the header below always sends "1.0".
        String buildversion=Utils.getPrefString(context,"App-Version");
        logger.e("buildversion="+buildversion);

        RequestParams params=new RequestParams();
        params.add("product_id",product_id);
        client.addHeader("Shop-Token",tokenValue);
        client.addHeader("User-Session",userValue);
        client.addHeader("App-Version","1.0");
        client.post(context, "https://www.shop.example/index.php/consumer/add_to_favorite", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("inside fav success");
                // A null envelope ends handling here with no callback at all.
                ServiceResponse response=JacksonParser.getResponse(bytes);
                if (response!=null)
                {
                    logger.e("response="+response.getData());
                    logger.e("getData_status_code="+response.getData_status_code());
                    // All three branches call the success callback with the envelope, so any
                    // non-null reply, whatever its code, is reported as success.
                    if (response.getData_status_code()==1)
                    {
                        service.onAddToFavServiceSuccess(response);
                    }
                    else if (response.getData_status_code()==-1)
                    {
                        service.onAddToFavServiceSuccess(response);
                    }
                else
                    {
                        service.onAddToFavServiceSuccess(response);
                    }
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                // Reached on network or HTTP errors; this form of the callback carries no
                // envelope.
                service.onAddToFavServiceFailure();
            }
        });
    }
//This method is used to remove product from favourite//
    public void removeFav(final Context context,String product_id)
    {
        // Follows the same flow as addFav but posts to the remove endpoint, and it reuses addFav's
        // log text.
        logger.e("inside add to fav service");
        logger.e("productId="+product_id);
        final OnAddToFavService service = (OnAddToFavService) context;
        String tokenValue= Utils.getPrefString(context,"Shop-Token");
        String userValue=Utils.getPrefString(context,"User-Session");

        RequestParams params=new RequestParams();
        params.add("product_id",product_id);
        client.addHeader("Shop-Token",tokenValue);
        client.addHeader("User-Session",userValue);
        client.addHeader("App-Version","1.0");
        client.post(context, "https://www.shop.example/index.php/consumer/remove_favorite", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("inside fav success");
                ServiceResponse response=JacksonParser.getResponse(bytes);
                if (response!=null)
                {
                    logger.e("response="+response.getData());
                    logger.e("getData_status_code="+response.getData_status_code());
                    // Unlike addFav, only codes 1, 0 and -1 reach the success callback; any other
                    // code, like a null envelope, produces no callback.
                    if (response.getData_status_code()==1)
                    {
                        service.onAddToFavServiceSuccess(response);
                    }
                    else if (response.getData_status_code()==0)
                    {
                        service.onAddToFavServiceSuccess(response);
                    }
                    else if (response.getData_status_code()==-1)
                    {
                        service.onAddToFavServiceSuccess(response);
                    }
                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                service.onAddToFavServiceFailure();
            }
        });
    }

}
