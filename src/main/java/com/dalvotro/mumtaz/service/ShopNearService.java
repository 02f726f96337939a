/*
 * Fetches shops near a given position from the shop server and passes them to the OnNearByService
 * implemented by the caller's Context. The shared token, session and version headers are set on
 * the static client, and the coordinates are sent as two path segments. A reply with status 1 is
 * parsed into ShopMapEntity objects for the success callback, and other outcomes go to failure
 * callbacks.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnNearByService;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.ShopMapEntity;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class ShopNearService {

    private static AsyncHttpClient client;
    private static JacksonParser<ShopMapEntity> jacksonParser;
    private Logger logger;


    public ShopNearService(){
        client=new AsyncHttpClient();
        jacksonParser = new JacksonParser<ShopMapEntity>();
        logger=new Logger("RADIX_APP",getClass());
    }


    public void getNearShop(final Context context, String latitude,String longitude){
        logger.e("inside getall category");
        // If the context does not implement OnNearByService, the cast throws before any request is
        // made.
        final OnNearByService service=(OnNearByService)context;
        logger.e("Context"+context);
        String tokenValue=Utils.getPrefString(context, "Shop-Token");
        String userValue=Utils.getPrefString(context,"User-Session");

        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");


        // Latitude and longitude are concatenated as given, so their exact string form, including
        // sign and decimal digits, is what appears in the path.
        client.get(context, "https://www.shop.example/api/index.php/consumer/nearyby_shop/"+latitude+"/"+longitude,new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                logger.e("onSuccess");
                ServiceResponse response = JacksonParser.getResponse(responseBody);
                if(response!=null){

                    logger.e("response="+response.getData());

                    // Status 1 parses the data into a shop list; -1 and 0 report failure with the
                    // response; other codes or a null parse result call nothing. A network
                    // failure, handled below, uses the no-argument failure callback instead.
                    if(response.getData_status_code()==1){

                        List<ShopMapEntity> entityList = jacksonParser.getNearByShopEntities(response.getData());
                        logger.e("getCategoryList(response.getData()="+ jacksonParser.getNearByShopEntities(response.getData()));
                        logger.e("entityList=" + entityList);
                        service.onNearByServiceSuccess(entityList);

                    }else if(response.getData_status_code()==-1){
                        service.onNearByListServiceFailure(response);
                    }else if(response.getData_status_code()==0){
                        service.onNearByListServiceFailure(response);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                service.onNearByListServiceFailure();
            }
        });
    }
}
