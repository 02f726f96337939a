/*
 * Submits a new account registration for a Context that implements OnRegisterServiceCallback.
 * register copies its eighteen string arguments into a form body and posts it asynchronously with
 * only the App-Version header. On data_status_code 1 the data is parsed into UserEntity and
 * passed, with the full ServiceResponse, to the success callback. Codes -1 and 0 pass the response
 * to the failure callback, and a transport failure calls the no-argument one.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnRegisterServiceCallback;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class RegisterService {
    /**
     * Static and replaced by each constructor; only register adds headers to this client.
     */
    private static AsyncHttpClient client;
    private static JacksonParser<UserEntity> jacksonParser;
    private Logger logger;

    public RegisterService(){
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("GROCERY_APP",getClass());
    }


    public void register(final Context context, String name, String lname, String gender, String address, String area, String city, String state, String country, String homephone ,String phone, String nationality, String email, String user, String password, String push_id, String establishment, String people_to_serve, String pref_delivery){
        Utils.getPrefString(context,"App-Version");
        // Throws ClassCastException here if the Context does not implement
        // OnRegisterServiceCallback.
        final OnRegisterServiceCallback service = (OnRegisterServiceCallback) context;

        // Preparing POST parameters
        RequestParams params = new RequestParams();
        // Every field except password is logged before the body is built.
        logger.e("name"+name);
        logger.e("lname"+lname);
        logger.e("gender"+gender);
        logger.e("address"+address);
        logger.e("area"+area);
        logger.e("city"+city);
        logger.e("state"+state);
        logger.e("country"+country);
        logger.e("telephone"+homephone);
        logger.e("mobile"+phone);
        logger.e("nationality"+nationality);
        logger.e("email"+email);
        logger.e("userName"+user);
        logger.e("push_id"+push_id);
        logger.e("est"+establishment);
        logger.e("people"+people_to_serve);
        logger.e("del_mode"+pref_delivery);

        // These keys are what the server reads, and several differ from the parameter names.
        // homephone goes as telephone, phone as mobile and user as username.
        // establishment, people_to_serve and pref_delivery go as type_of_establishment,
        // number_of_people and delivery_type.
        params.put("name", name);
        params.put("lname",lname);
        params.put("gender",gender);
        params.put("address",address);
        params.put("area",area);
        params.put("city", city);
        params.put("state", state);
        params.put("country",country);
        params.put("telephone",homephone);
        params.put("mobile",phone);
        params.put("nationality",nationality);
        params.put("email",email);
        params.put("username", user);
        params.put("password", password);
        params.put("push_id",push_id);
        params.put("type_of_establishment",establishment);
        params.put("number_of_people",people_to_serve);
        params.put("delivery_type", pref_delivery);



        // Only App-Version is set; the request carries no Shop-Token or User-Session header.
        client.addHeader("App-Version", "1.0");

        client.post(context, "https://www.grocery.example/shop/index.php/consumer/" + "register", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                logger.e("onSuccess=");
                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                // A null response, or a code other than 1, -1 and 0, produces no callback.
                if(serviceResponse!=null) {
                    logger.e("response=" + serviceResponse.getData());
                    logger.e("Data_status_code=" + serviceResponse.getData_status_code());
                    if (serviceResponse.getData_status_code() == 1) {

                        logger.e("Success");
                        UserEntity entity = jacksonParser.get(serviceResponse.getData(), UserEntity.class);
                        // Success passes both the parsed UserEntity and the whole ServiceResponse,
                        // so the caller can read fields outside data.
                        service.onRegisterServiceSuccess(entity, serviceResponse);

                    } else if (serviceResponse.getData_status_code() == -1) {
                        service.onRegisterServiceFailure((serviceResponse));
                    } else if (serviceResponse.getData_status_code() == 0) {
                        service.onRegisterServiceFailure(serviceResponse);
                    }
                }
            }


            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // Network errors and HTTP error statuses end here, with no response object for the
                // caller.
                service.onRegisterServiceFailure();


            }
        });
    }
}
