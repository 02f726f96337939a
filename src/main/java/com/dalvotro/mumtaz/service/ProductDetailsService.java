/*
 * get reads the Shop-Token and User-Session preferences into headers on the shared client, then
 * requests product_details with the id as a path segment. The parsed ServiceResponse is routed by
 * data_status_code. A code of 1 parses the data into ProductDetailsEntity for the success
 * callback, and -1 or 0 send the response to the failure callback. A transport failure calls the
 * no-argument failure method, and the callback methods carry ProductList names even though they
 * report one product.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnProductDetailsService;
import com.dalvotro.mumtaz.entity.ProductDetailsEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

/**
 * Fetches one product's details. The results go to the Context, which must implement
 * OnProductDetailsService.
 */
public class ProductDetailsService {
    /**
     * Static, shared by all instances and replaced each time one is constructed.
     */
    private static AsyncHttpClient client;
    private Logger logger;
    private static JacksonParser<ProductDetailsEntity> jacksonParser;

    public ProductDetailsService(){
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("GROCERY_APP",getClass());
    }

    public void get(final Context context, final String productId){
        logger.e("inside getProduct details");
        logger.e("productId=" + productId);

        // The cast throws ClassCastException if the Context lacks OnProductDetailsService, before
        // any request goes out.
        final OnProductDetailsService service = (OnProductDetailsService)context;

        String tokenValue = Utils.getPrefString(context, "Shop-Token");
        String userValue = Utils.getPrefString(context, "User-Session");

        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");

        // The id is appended as it is, so id "12" requests product_details/12.
        client.get(context, "https://www.grocery.example/shop/index.php/consumer/" + "product_details/" + productId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                logger.e("onSuccess=");
                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                // With a null response, or a code outside 1, -1 and 0, the Context gets no
                // callback.
                if(serviceResponse != null){
                    logger.e("response=" + serviceResponse.getData());
                    logger.e("Data_status_code=" + serviceResponse.getData_status_code());

                    if (serviceResponse.getData_status_code() ==1) {

                        ProductDetailsEntity entity = jacksonParser.get(serviceResponse.getData(), ProductDetailsEntity.class);
                        logger.e("entity=" +entity);
                        service.onProductListServiceSuccess(entity);
                    } else if (serviceResponse.getData_status_code() ==-1) {
                        service.onProductListServiceFailure(serviceResponse);
                    } else if (serviceResponse.getData_status_code() ==0) {
                        service.onProductListServiceFailure(serviceResponse);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                service.onProductListServiceFailure();
            }
        });

    }




}
