/*
 * Sends a user's delivery address to the shop server, either as a new address or as an edit of an
 * existing or default one, and reports the outcome to the calling screen. Each public method casts
 * the given Context to a callback interface and reads the shop token and user session from
 * preferences. It sets them as headers on the shared HTTP client, posts form fields, and maps the
 * server's status code to a success or failure callback. The client is static, so all instances
 * share the one built by the latest constructor call, and a constructor must run before any
 * method.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnEditAddressCallback;
import com.dalvotro.mumtaz.callback.SaveAddressCallback;
import com.dalvotro.mumtaz.entity.SaveAddressEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class SaveAddressService {

    /**
     * Static, so every instance shares one client; each constructor replaces it, and headers set
     * by any method stay on it for later requests from this class.
     */
    private static AsyncHttpClient client;
    public static JacksonParser<SaveAddressEntity> jacksonParser;
    private Logger logger;

    /**
     * Creates the client and logger that every request method uses, so it must run first; building
     * a second instance swaps the static client seen by the first.
     */
    public SaveAddressService(){
        client=new AsyncHttpClient();
        jacksonParser=new JacksonParser<SaveAddressEntity>();
        logger=new Logger("RADIX_APP",getClass());
    }

    /**
     * Posts a new delivery address. The context must implement SaveAddressCallback, or the cast
     * throws before any request is made. The request is asynchronous, so this returns at once and
     * the outcome arrives later through one of the callback methods.
     */
    public void saveDeliveryAddress(final Context context,String name,String address1,String address2,String city
            ,String state,String zipcode,String country,String phone){
        logger.e("inside saveDeliveryAddress function");
        final SaveAddressCallback service=(SaveAddressCallback)context;
        // Read from stored preferences on every call, so the headers carry the values current when
        // the request is sent.
        String tokenValue=Utils.getPrefString(context,"Shop-Token");
        String userValue=Utils.getPrefString(context,"User-Session");
        RequestParams params = new RequestParams();
        // Keys are sent as form field names exactly as written, so renaming one changes the field
        // the server receives.
        params.put("name", name);
        params.put("addres_line_1", address1);
        params.put("addres_line_2", address2);
        params.put("city", city);
        params.put("state", state);
        params.put("zip_code", zipcode);
        params.put("country", country);
        params.put("phone", phone);

        logger.e("service=" + service);
        logger.e("client=" + client);
        logger.e("context=" + context);
        logger.e("name=" + name);
        logger.e("address1=" + address1);
        logger.e("address2=" + address2);
        logger.e("city=" + city);
        logger.e("state=" + state);
        logger.e("zipcode=" + zipcode);
        logger.e("country=" + country);
        logger.e("context=" + context);
        logger.e("Constants.BASE_URL=https://www.shop.example/api/index.php");
        logger.e("Constants.CONFIRM_SHOP_URL=/consumer/save_delivery_address");


        // addHeader sets the value on the shared client, so these headers also go with later
        // requests from it until they are replaced.
        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");
        // The handler runs after the reply arrives; the context and callback are final locals so
        // the anonymous handler can reach them.
        client.post(context, "https://www.shop.example/api/index.php/consumer/save_delivery_address", params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                logger.e("inside on save delivery address success");
                ServiceResponse response = JacksonParser.getResponse(responseBody);
                if (response != null) {
                    logger.e(response.getData_status_desc());
                    if (response.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        service.SaveDeliveryAddressCallbackSuccess();
                    } else if (response.getData_status_code() == -1) {
                        logger.e("inside on failure");
                        service.SaveDeliveryAddressCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    } else if (response.getData_status_code() == 0) {
                        logger.e("inside on failure");
                        service.SaveDeliveryAddressCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                logger.e("inside service unavailable");
                service.SaveDeliveryAddressCallbackFailure();
            }
        });
    }

    /**
     * Updates the default delivery address and reports through OnEditAddressCallback, which the
     * context must implement. The form differs from the other two methods: the second address line
     * is sent under the area key, and the only fields sent are name, first line, area, city, state
     * and country.
     */
    public void editDefaultDeliveryAddress(final Context context,String name,String address1,String address2,String city
            ,String state,String zipcode,String country,String phone,String id){
        logger.e("inside editDefaultDeliveryAddress function");
        final OnEditAddressCallback service=(OnEditAddressCallback)context;
        String tokenValue=Utils.getPrefString(context,"Shop-Token");
        String userValue=Utils.getPrefString(context,"User-Session");
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("addres_line_1", address1);
        params.put("area", address2);
        params.put("city", city);
        params.put("state", state);
        params.put("country", country);


        logger.e("service=" + service);
        logger.e("client=" + client);
        logger.e("context=" + context);
        logger.e("name=" + name);
        logger.e("address1=" + address1);
        logger.e("address2=" + address2);
        logger.e("city=" + city);
        logger.e("state=" + state);
        logger.e("country=" + country);
        logger.e("context=" + context);
        logger.e("Constants.BASE_URL=https://www.shop.example/api/index.php");
        logger.e("Constants.EDIT_DEFAULT_ADDRESS_URL=/consumer/edit_default_address");


        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");
        client.post(context, "https://www.shop.example/api/index.php/consumer/edit_default_address", params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                logger.e("inside on edit delivery address success");
                ServiceResponse response = JacksonParser.getResponse(responseBody);
                if (response != null) {
                    logger.e(response.getData_status_desc());

                    if (response.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        // A short toast confirms the edit on the given context before the success
                        // callback is invoked.
                        Utils.showShortToast(context,"Delivery Address Edit Successfully");
                        service.OnEditDeliveryAddressCallbackSuccess();
                    } else if (response.getData_status_code() == -1) {
                        logger.e("inside on failure");
                        service.OnEditDeliveryAddressCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    } else if (response.getData_status_code() == 0) {
                        logger.e("inside on failure");
                        service.OnEditDeliveryAddressCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                logger.e("inside service unavailable");
                service.OnEditDeliveryAddressCallbackFailure();
            }
        });
    }

    /**
     * Edits one specific saved address. It sends the same form as saveDeliveryAddress plus
     * address_id, which is taken from id. Results go through the same OnEditAddressCallback
     * methods as the default-address edit, so a callback alone does not show which of the two
     * requests finished.
     */
    public void editDeliveryAddress(final Context context,String name,String address1,String address2,String city
            ,String state,String zipcode,String country,String phone,String id){
        logger.e("inside editDeliveryAddress function");
        final OnEditAddressCallback service=(OnEditAddressCallback)context;
        String tokenValue=Utils.getPrefString(context,"Shop-Token");
        String userValue=Utils.getPrefString(context,"User-Session");
        RequestParams params = new RequestParams();
        params.put("name", name);
        params.put("addres_line_1", address1);
        params.put("addres_line_2", address2);
        params.put("city", city);
        params.put("state", state);
        params.put("zip_code", zipcode);
        params.put("country", country);
        params.put("phone", phone);
        // address_id is the only field naming which address is edited; it is sent as given, with
        // no check here for null or empty.
        params.put("address_id", id);


        logger.e("service=" + service);
        logger.e("client=" + client);
        logger.e("context=" + context);
        logger.e("name=" + name);
        logger.e("address1=" + address1);
        logger.e("address2=" + address2);
        logger.e("city=" + city);
        logger.e("state=" + state);
        logger.e("zipcode=" + zipcode);
        logger.e("country=" + country);
        logger.e("country=" + phone);
        logger.e("country=" + id);
        logger.e("context=" + context);
        logger.e("Constants.BASE_URL=https://www.shop.example/api/index.php");
        logger.e("Constants.EDIT_ADDRESS_URL=/consumer/edit_delivery_address");


        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");
        client.post(context, "https://www.shop.example/api/index.php/consumer/edit_delivery_address", params, new AsyncHttpResponseHandler() {


            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                logger.e("inside on edit delivery address success");
                ServiceResponse response = JacksonParser.getResponse(responseBody);
                if (response != null) {
                    logger.e(response.getData_status_desc());

                    // Same mapping as the other handlers: 1 shows a toast and reports success, -1
                    // and 0 report failure with the response, and any other code or an unparseable
                    // body reports nothing.
                    if (response.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        Utils.showShortToast(context,"Delivery Address Edit Successfully");
                        service.OnEditDeliveryAddressCallbackSuccess();
                    } else if (response.getData_status_code() == -1) {
                        logger.e("inside on failure");
                        service.OnEditDeliveryAddressCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    } else if (response.getData_status_code() == 0) {
                        logger.e("inside on failure");
                        service.OnEditDeliveryAddressCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                logger.e("inside service unavailable");
                service.OnEditDeliveryAddressCallbackFailure();
            }
        });
    }





}
