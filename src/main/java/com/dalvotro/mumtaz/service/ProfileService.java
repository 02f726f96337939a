/*
 * Fetches the profile tied to the stored User-Session for a fragment that implements
 * OnProfileService. getAll reads User-Session and Shop-Token from preferences into headers on the
 * shared client and sends a GET to profile_details with no parameters. A data_status_code of 1
 * parses the data into ProfileEntity for OnProfileServiceSuccess, and -1 or 0 pass the response to
 * OnProfileServiceFailure. A transport failure calls the no-argument form, and logging goes
 * through android.util.Log rather than Logger.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnProfileService;
import com.dalvotro.mumtaz.entity.ProfileEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class ProfileService {
    /**
     * Static, so all instances share it, and each constructor replaces it.
     */
    private static AsyncHttpClient client;
    JacksonParser<ProfileEntity> jacksonParser;

    public ProfileService(){
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
    }

    public void getAll(Fragment fragment){
        Log.e("MyOrderService", "inside getAll");

        // Throws ClassCastException here if the fragment does not implement OnProfileService.
        final OnProfileService service = (OnProfileService) fragment;
        String user_session = Utils.getPrefString(fragment.getContext(), "User-Session");
        String tokenvalue = Utils.getPrefString(fragment.getContext(), "Shop-Token");

        client.addHeader("User-Session", user_session);
        client.addHeader("Shop-Token", tokenvalue);
        client.addHeader("App-Version", "1.0");

        client.get(fragment.getContext(), "https://www.grocery.example/shop/index.php/consumer/" + "profile_details", new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {

                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                // No callback runs for a null response or for codes other than 1, -1 and 0.
                if (serviceResponse != null) {

                    if (serviceResponse.getData_status_code() == 1) {
                        // Only the data part is mapped to ProfileEntity; the status fields stay in
                        // serviceResponse.
                        ProfileEntity profileEntity = jacksonParser.get(serviceResponse.getData(), ProfileEntity.class);
                        Log.e("ProifleService", "onSuccess Function" + binaryData.toString());
                        service.OnProfileServiceSuccess(profileEntity);
                    } else if (serviceResponse.getData_status_code() == -1) {
                        Log.e("ProifleService", "response.getData_status_code()" + serviceResponse.getData_status_code());
                        service.OnProfileServiceFailure(serviceResponse);
                    } else if (serviceResponse.getData_status_code() == 0) {
                        Log.e("ProifleService", "response.getData_status_code()" + serviceResponse.getData_status_code());
                        service.OnProfileServiceFailure(serviceResponse);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData,Throwable error) {
                service.OnProfileServiceFailure();
            }
        });
    }






}
