/*
 * Fetches the list of shops from list_grocers, and sends a chosen shop code to the
 * update_last_shop endpoint. getAll and getAllCheck send the same POST with no form fields and
 * deliver a List of ChangeShopEntity; they differ only in whether the callback target and context
 * are a Fragment or a Context. getChangeShop puts the shop code in the path of a GET and reports
 * only success or failure. All three set headers on a static AsyncHttpClient shared by every
 * instance. They map status 1 to success, 0 and -1 to a failure callback with the response, and
 * transport errors to the no-argument failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnChangeShopService;
import com.dalvotro.mumtaz.callback.OnGetChangeShopService;
import com.dalvotro.mumtaz.entity.ChangeShopEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class ChangeShopService {

    /**
     * Static, so each constructor call replaces it for every instance. A header set by one method
     * is still on the client for the next request, including getChangeShop, which sets no
     * Shop-Token of its own.
     */
    private static AsyncHttpClient client;
    /**
     * Public and static, so the parser created by the latest constructor is the one every method
     * uses.
     */
    public static JacksonParser<ChangeShopEntity> jacksonParser;
    private Logger logger;

    public ChangeShopService() {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("SHOP_APP", getClass());
    }

    /**
     * Posts to list_grocers and delivers the parsed shops to a fragment, which must implement
     * OnChangeShopService.
     */
    public void getAll(final Fragment fragment)
    {
        logger.e("inside getall Change Shop Values");
         final OnChangeShopService service = (OnChangeShopService) fragment;
        String  shop_token= Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String  user_session= Utils.getPrefString(fragment.getContext(), "User-Session");
        // Read only for the log. The header below always sends the fixed 1.0.
        String buildversion = Utils.getPrefString(fragment.getContext(), "App-Version");
        logger.e("buildversion="+buildversion);
        // The parameter set stays empty, so the POST carries only the headers.
        RequestParams requestParams = new RequestParams();
        client.addHeader("Shop-Token",shop_token);
        client.addHeader("User-Session",user_session);
        client.addHeader("App-Version", "1.0");
        client.post(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/list_grocers", requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("inside success");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if(response!=null) {
                    logger.e("response="+response.getData());
                    logger.e("Data_status_code="+response.getData_status_code());
                    if (response.getData_status_code() == 1) {
                        // Only on status 1 is the data parsed, into ChangeShopEntity objects.
                        List<ChangeShopEntity> changeShopEntities = jacksonParser.getChangeShopList(response.getData());
                        logger.e("entityList="+changeShopEntities);
                        service.onChangeShopServiceSuccess(changeShopEntities);

                    }
                    else if (response.getData_status_code() == 0) {
                        // Codes 0 and -1 both pass the whole response. A null response or any
                        // other code gives no callback.
                        service.onChangeShopServiceFailure(response);
                    }
                    else if (response.getData_status_code() == -1) {
                        service.onChangeShopServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                service.onChangeShopServiceFailure();
            }
        });


    }

    /**
     * Sends the same request as getAll with the same callback mapping, for a caller that is itself
     * a Context. That context serves as the callback target, the preference source and the request
     * context.
     */
    public void getAllCheck(final Context context)
    {
        logger.e("inside getall Change Shop Values");
        // Throws ClassCastException unless the given context implements OnChangeShopService.
        final OnChangeShopService service = (OnChangeShopService) context;
        String  shop_token= Utils.getPrefString(context, "Shop-Token");
        String  user_session= Utils.getPrefString(context, "User-Session");
        String buildversion = Utils.getPrefString(context, "App-Version");
        logger.e("buildversion="+buildversion);
        RequestParams requestParams = new RequestParams();
        client.addHeader("Shop-Token",shop_token);
        client.addHeader("User-Session",user_session);
        client.addHeader("App-Version", "1.0");
        client.post(context, "https://www.shop.example/store/index.php/consumer/list_grocers", requestParams, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("inside success");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if(response!=null) {
                    logger.e("response="+response.getData());
                    logger.e("Data_status_code="+response.getData_status_code());
                    if (response.getData_status_code() == 1) {
                        List<ChangeShopEntity> changeShopEntities = jacksonParser.getChangeShopList(response.getData());
                        logger.e("entityList="+changeShopEntities);
                        service.onChangeShopServiceSuccess(changeShopEntities);

                    }
                    else if (response.getData_status_code() == 0) {
                        service.onChangeShopServiceFailure(response);
                    }
                    else if (response.getData_status_code() == -1) {
                        service.onChangeShopServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                service.onChangeShopServiceFailure();
            }
        });


    }
    public void getChangeShop(final Context context ,String shop_code)
    {
        logger.e("inside getall Change Shop Values");
         // The context itself must implement OnGetChangeShopService, or this cast throws.
         final OnGetChangeShopService service = (OnGetChangeShopService) context;
        String  user_session= Utils.getPrefString(context, "User-Session");
        // no Shop-Token header here; the shop is given in the path
        client.addHeader("User-Session",user_session);
        client.addHeader("App-Version", "1.0");
        // For example, shop_code A12 requests .../update_last_shop/A12. The code is appended to
        // the path without any encoding.
        client.get(context, "https://www.shop.example/store/index.php/consumer/update_last_shop/"+shop_code, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("inside success");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                // A null response, or a status code other than 1, -1 or 0, leaves the context
                // without any callback.
                if(response!=null) {
                    logger.e("response="+response.getData());
                    logger.e("Data_status_code="+response.getData_status_code());
                    if (response.getData_status_code() == 1) {
                         // Status 1 carries no payload onward, so success is signalled with no
                         // arguments.
                         service.OnGetChangeShopServiceSuccess();

                    }
                    else if (response.getData_status_code() == -1) {
                        service.OnGetChangeShopServiceFailure(response);
                    }
                    else if (response.getData_status_code() == 0) {
                        service.OnGetChangeShopServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport errors use the no-argument overload, so no response reaches the
                // context.
                service.OnGetChangeShopServiceFailure();
            }
        });


    }
}
