/*
 * Sends five cart requests to the shop backend: the list of saved carts, the items of one cart by
 * numeric id, the items of one saved cart, saving a cart under a name, and posting a saved cart id
 * to the update_to_currentcart endpoint. Each method reads the shop token and user session from
 * preferences and sets them as headers, together with a fixed App-Version of 1.0, on one static
 * AsyncHttpClient shared by every CartService. It then sends the request and turns the reply bytes
 * into a ServiceResponse. Apart from saveCart, status 1 is parsed and passed to the fragment's
 * success callback, 0 and -1 go to its failure callback with the response, and a transport failure
 * goes to the no-argument failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.CartServiceCallback;
import com.dalvotro.mumtaz.callback.OnGetCartCallback;
import com.dalvotro.mumtaz.callback.OnGetSavedCartCallback;
import com.dalvotro.mumtaz.callback.OnSaveCartCallback;
import com.dalvotro.mumtaz.callback.OnUpdateCartCallback;
import com.dalvotro.mumtaz.entity.CartEntity;
import com.dalvotro.mumtaz.entity.CartIdEntity;
import com.dalvotro.mumtaz.entity.CartItemEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class CartService {
    /**
     * Static, so one client serves all CartService instances. Each constructor call replaces it,
     * and a header set by one method is still on the client when the next request is sent.
     */
    private static AsyncHttpClient client;
    /**
     * Also static, public and replaced by each constructor. Despite its CartEntity type argument,
     * it parses saved-cart lists, cart item lists and the CartIdEntity that updateCart returns.
     */
    public static JacksonParser<CartEntity> jacksonParser;
    private Logger logger;

    /**
     * Must run before any request method, because every one of them calls the static client and
     * parser that are created here.
     */
    public CartService() {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("SHOP_APP", getClass());
    }

    /**
     * Fetches the user's saved carts and hands them to the fragment as a List of CartEntity parsed
     * by getCartSelectInfo.
     */
    public void getSavedCart(final Fragment fragment)
    {

        // The cast throws ClassCastException unless the fragment implements CartServiceCallback.
        // The anonymous handler below keeps this reference and calls it when the reply arrives.
        final CartServiceCallback service = (CartServiceCallback) fragment;
        logger.e("service=" + service);
        logger.e("client=" + client);
        // The stored App-Version is read twice here and only logged. The header set below is the
        // literal 1.0, not this value.
        String app_version = Utils.getPrefString(fragment.getContext(), "App-Version");
        Log.e("app_version",app_version+"");
        String shop_token = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String user_session_id = Utils.getPrefString(fragment.getContext(), "User-Session");
        String buildversion = Utils.getPrefString(fragment.getContext(), "App-Version");
        logger.e("buildversion=" + buildversion);

        // These headers replace the values left on the shared client by an earlier request.
        client.addHeader("Shop-Token",shop_token);
        client.addHeader("User-Session",user_session_id);
        client.addHeader("App-Version", "1.0");
        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/get_saved_carts/", new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("inside on success");
                logger.e("getResponse(bytes)=="+JacksonParser.getResponse(bytes));
                // When getResponse yields null, neither callback fires and the fragment gets no
                // answer.
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if (response != null) {
                    logger.e(response.getData_status_desc());
                    // Only codes 1, 0 and -1 are handled. Any other status code also ends without
                    // a callback.
                    if (response.getData_status_code() == 1) {
                        logger.e("inside getData_status_code=1");
                        logger.e(response.getData());
                        List<CartEntity> cartEntities = jacksonParser.getCartSelectInfo(response.getData());
                        logger.e("entity="+cartEntities);
                        service.CartListCallbackSuccess(cartEntities);

                    } else if (response.getData_status_code() == 0) {
                        logger.e("inside on failure");
                        // Codes 0 and -1 both pass the whole response, so the fragment has to read
                        // the status code or description to tell them apart.
                        service.CartListCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    }
                    else if (response.getData_status_code() == -1) {
                        logger.e("inside on failure");
                        service.CartListCallbackFailure(response);
                        logger.e("response=" + response.getData());
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Reached for transport errors and non-success HTTP replies. The no-argument
                // overload gives the fragment no response to inspect.
                logger.e("inside service unavailable");
                service.CartListCallbackFailure();
            }
        });
    }

      /**
       * Loads the items of one cart. For example, cart_id 42 becomes the string "42", the request
       * goes to .../consumer/cart/42, and the result is delivered as a List of CartItemEntity.
       */
      public void getCart(final Fragment fragment, Context context, long cart_id) {
         logger.e("inside getall category");
         logger.e("cartid==" + cart_id);
         // The fragment must implement OnGetCartCallback, or this cast throws.
         final OnGetCartCallback service = (OnGetCartCallback) fragment;
        String cartId = String.valueOf(cart_id);
        logger.e("cartId==" + cartId);

        logger.e("Context" + context);
           // Token and session are read through the context argument, but the app-version lookup
           // and the request itself use fragment.getContext().
           String shop_token = Utils.getPrefString(context, "Shop-Token");
           String user_session_Value = Utils.getPrefString(context, "User-Session");
        String buildversion = Utils.getPrefString(fragment.getContext(), "App-Version");

        logger.e("buildversion=" + buildversion);
        String app_version = Utils.getPrefString(fragment.getContext(), "App-Version");
        Log.e("app_version",app_version+"");
        client.addHeader("Shop-Token", shop_token);
        client.addHeader("User-Session", user_session_Value);
        client.addHeader("App-Version", "1.0");
        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/cart/" + cartId, new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("onSuccess");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if (response != null) {
                    logger.e("response=" + response.getData());
                    if (response.getData_status_code() == 1) {
                        // The next line parses the same data a second time, only so that it can be
                        // logged.
                        List<CartItemEntity> cartItemEntities = jacksonParser.getCartItemList(response.getData());
                        logger.e("getCategoryList(response.getData()=" +String.valueOf(jacksonParser.getCartItemList(response.getData())));
                        logger.e("entityList="+cartItemEntities);
                        service.onGetCartServiceSuccess(cartItemEntities);

                    } else if (response.getData_status_code() == 0) {
                        service.onGetCartServiceFailure(response);
                    }
                    else if (response.getData_status_code() == -1) {
                        service.onGetCartServiceFailure(response);
                    }
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Transport failures use the no-argument overload, unlike the status 0 and -1
                // paths, which pass the response.
                service.onGetCartServiceFailure();
            }
        });


    }
    /**
     * Loads the items of one saved cart as a List of CartItemEntity. The string id is appended as
     * given, so a null id produces a path ending in "null".
     */
    public void getSavedCartDetails(final Fragment fragment, Context context, String cart_id) {
         logger.e("inside getall category");
         final OnGetSavedCartCallback service = (OnGetSavedCartCallback) fragment;
        // Preferences are read through the context argument, while the request below is made with
        // the fragment's context.
        String shop_token = Utils.getPrefString(context, "Shop-Token");
        String user_session_Value = Utils.getPrefString(context, "User-Session");
        String buildversion = Utils.getPrefString(context, "App-Version");
         String app_version = Utils.getPrefString(fragment.getContext(), "App-Version");
        logger.e("buildversion=" + buildversion);
        logger.e(String.valueOf(cart_id));
         Log.e("app_version",app_version+"");
        client.addHeader("Shop-Token", shop_token);
        client.addHeader("User-Session", user_session_Value);
        client.addHeader("App-Version", "1.0");
        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/get_saved_cart/" + cart_id, new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("onSuccess");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if (response != null) {
                    logger.e("response=" + response.getData());
                    if (response.getData_status_code() == 1) {
                        List<CartItemEntity> cartItemEntities = jacksonParser.getCartItemList(response.getData());
                        logger.e("entityList="+cartItemEntities);
                        service.onGetSavedCartServiceSuccess(cartItemEntities);

                    } else if (response.getData_status_code() == 0) {
                        service.onGetSavedCartServiceFailure(response);
                    }
                    else if (response.getData_status_code() == -1) {
                        service.onGetSavedCartServiceFailure(response);
                    }
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                service.onGetSavedCartServiceFailure();
            }
        });


    }
    /**
     * Posts the cart id, the chosen name and the changed products as form fields to save_cart. The
     * three strings are passed through as given, and the fragment must implement
     * OnSaveCartCallback.
     */
    public void saveCart(final Fragment fragment,String cartname,String cart_id,String changeproduct) {
        logger.e("inside savecartname service");
         final OnSaveCartCallback service = (OnSaveCartCallback) fragment;
         String shop_token = Utils.getPrefString(fragment.getContext(), "Shop-Token");
         String user_session_Value = Utils.getPrefString(fragment.getContext(), "User-Session");
         String app_version = Utils.getPrefString(fragment.getContext(), "App-Version");
         logger.e("cartName=" + cartname);
         logger.e("cartId=" + cart_id);
         logger.e("changeproducts=" + changeproduct);
         Log.e("app_version",app_version+"");
         client.addHeader("Shop-Token", shop_token);
         client.addHeader("User-Session", user_session_Value);
         client.addHeader("App-Version", "1.0");
         // RequestParams sends these three pairs as the form body of the POST.
         RequestParams requestParams = new RequestParams();
         requestParams. put("cart_name", cartname);
         requestParams.put("cart_id", cart_id);
         requestParams.put("changed_products", changeproduct);
        client.post(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/save_cart",requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("onSuccess");
                // A null parse result, or a status other than 1, 0 or -1, leaves both callbacks
                // uncalled.
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if (response != null) {
                    logger.e("response=" + response.getData());
                    // every status code is handed to the success callback, which reads the response itself
                    if (response.getData_status_code() == 1) {
                        service.onSaveCartServiceSuccess(response);

                    }
                    else if (response.getData_status_code() == -1) {
                        service.onSaveCartServiceSuccess(response);
                    }
                    else if (response.getData_status_code() == 0) {
                        service.onSaveCartServiceSuccess(response);
                    }
                }


            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Only transport failures reach onSaveCartServiceFailure. Every parsed status of
                // 1, 0 or -1 goes to the success callback instead.
                service.onSaveCartServiceFailure();
            }
        });
    }
    /**
     * Posts the saved cart id as saved_cart_id to update_to_currentcart. On status 1, it parses
     * the returned data into a CartIdEntity for a fragment that implements OnUpdateCartCallback.
     */
    public void updateCart(final Fragment fragment,String cartId)
    {
        logger.e("inside Update Cart service");
        final OnUpdateCartCallback service = (OnUpdateCartCallback) fragment;
        // Unlike the other cart requests, this one reads no App-Version preference, but the header
        // is still the fixed 1.0.
        String shop_token = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String user_session_Value = Utils.getPrefString(fragment.getContext(), "User-Session");
        logger.e("cartId=" + cartId);
         client.addHeader("Shop-Token", shop_token);
         client. addHeader("User-Session", user_session_Value);
         client.addHeader("App-Version", "1.0");
         RequestParams requestParams = new RequestParams();
         requestParams.put("saved_cart_id", cartId);
        client.post(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/update_to_currentcart", requestParams, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("onSuccess");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if(response!=null) {
                    logger.e("response=" + response.getData());
                    if (response.getData_status_code() == 1) {
                        // The data is mapped onto a single CartIdEntity through the generic get,
                        // rather than through one of the list parsers.
                        CartIdEntity cartIdEntity=jacksonParser.get(response.getData(),CartIdEntity.class);
                        service.onUpdateCartServiceSuccess(cartIdEntity);
                    }
                    else if (response.getData_status_code() == -1) {
                        // Codes -1 and 0 both go to the failure overload that carries the
                        // response. Other codes and a null response produce no callback.
                        service.onUpdateCartServiceFailure(response);
                    }
                    else if (response.getData_status_code() == 0) {
                        service.onUpdateCartServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                service.onUpdateCartServiceFailure();
            }
        });
    }
}
