/*
 * Loads the products of one offer from the shop server for a fragment and returns them through
 * OnOfferServiceCallback. The offer id is appended to the request path, and the shop token and
 * user session come from preferences. The response is routed by status code: 1 parses an
 * OfferProductEntity list, while -1 or 0 report failure with the envelope.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnOfferServiceCallback;
import com.dalvotro.mumtaz.entity.OfferProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class OfferService {

    /**
     * Static, so each new OfferService replaces the client used by all instances.
     */
    private static AsyncHttpClient client;
    private static JacksonParser<OfferProductEntity> jacksonParser;
    private Logger logger;

    public OfferService()
    {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<OfferProductEntity>();
        logger = new Logger("RADIX_APP", getClass());
    }

    public void getAll(final Fragment fragment, String offerId)
    {
        logger.e("Inside getAll Offer");
        // The fragment must implement OnOfferServiceCallback and be attached, because its context
        // supplies the preferences and the request.
        final OnOfferServiceCallback service = (OnOfferServiceCallback) fragment;
        String token=Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String user_session=Utils.getPrefString(fragment.getContext(), "User-Session");

        logger.e("offercategoryid="+offerId);

        client.addHeader("Shop-Token", token);
        client.addHeader("User-Session", user_session);
        client.addHeader("App-Version", "1.0");
        // The id is concatenated as-is: offerId "7" requests .../offer_products/7, and a null id
        // becomes the text "null".
        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/offer_products/" + offerId, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("onSuccess=");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if (response != null) {
                    logger.e("response="+response.getData());
                    logger.e("Data_status_code="+response.getData_status_code());

                    if (response.getData_status_code() == 1) {
                        // The data is parsed as a list of offer products only on status 1; codes
                        // other than 1, -1 and 0 call nothing.
                        List<OfferProductEntity> offerProductEntityList= jacksonParser.getOfferList(response.getData());
                        logger.e("entityList=" +offerProductEntityList);
                        service.onOfferServiceSuccess(offerProductEntityList);
                    }else if(response.getData_status_code() == -1) {
                        service.onOfferServiceFailure(response);
                    } else if(response.getData_status_code() == 0) {
                        service.onOfferServiceFailure(response);
                    }

                }
            }
            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failure gives the fragment the no-argument callback, since no envelope
                // exists.
                service.onOfferServiceFailure();
            }
        });

    }
}
