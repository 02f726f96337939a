/*
 * Every method here follows the same steps. It reads Shop-Token and User-Session from preferences,
 * sets them and a fixed App-Version of 1.0 as headers on a static AsyncHttpClient, sends a GET,
 * and turns the reply into a ServiceResponse. Status 1 is parsed into a typed list for the
 * fragment's success callback, 0 and -1 go to its failure callback with the response, and a
 * transport failure goes to the no-argument failure callback. Only getAll falls back to the
 * last_shop preference when no shop token is stored, and it writes that value back as Shop-Token
 * so later reads of the preference find it.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnCategoryListService;
import com.dalvotro.mumtaz.callback.OnOfferCategoryListService;
import com.dalvotro.mumtaz.callback.OnSubCategoryListService;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

/**
 * Requests the category list, a category's sub-categories and the offer list for the current shop.
 */
public class CategoryService {

    /**
     * Static and recreated by every constructor call, so all CategoryService instances share the
     * most recently built client, along with whatever headers earlier calls left on it.
     */
    private static AsyncHttpClient client;
    /**
     * Typed for CategoryEntity, but it also parses the sub-category and offer lists.
     */
    private static JacksonParser<CategoryEntity> jacksonParser;
    private Logger logger;

    public CategoryService() {
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("SHOP_APP", getClass());
    }

    /**
     * Loads the top-level category list. The fragment must implement OnCategoryListService, or the
     * cast below throws.
     */
    public void getAll(final Fragment fragment)
    {
        logger.e("inside getall category");
        final OnCategoryListService service = (OnCategoryListService) fragment;
        String  shop_token= Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String  user_session= Utils.getPrefString(fragment.getContext(), "User-Session");
        String  last_shop= Utils.getPrefString(fragment.getContext(), "last_shop");
        // The App-Version preference is read twice and only logged. The header set below is the
        // literal 1.0.
        String buildversion = Utils.getPrefString(fragment.getContext(), "App-Version");
        String app_version = Utils.getPrefString(fragment.getContext(), "App-Version");
        Log.e("app_version",app_version+"");
        logger.e("buildversion="+buildversion);
        // without a stored shop token, fall back to the last used shop and remember it
        if(shop_token.isEmpty()) {
            // If last_shop is empty as well, an empty value is stored as the token and sent in the
            // header.
            Utils.putPrefString(fragment.getContext(), "Shop-Token", last_shop);
            client.addHeader("Shop-Token", last_shop);
        }
        else{
        client.addHeader("Shop-Token",shop_token);
        }
        client.addHeader("App-Version", "1.0");
        client.addHeader("User-Session",user_session);

        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/category/", new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("onSuccess=");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if(response!=null) {
                    logger.e("response="+response.getData());
                    logger.e("Data_status_code="+response.getData_status_code());
                    // A null response, or any code other than 1, 0 and -1, ends with no callback.
                    if (response.getData_status_code() == 1) {
                        List<CategoryEntity> categoryEntities = jacksonParser.getCategoryList(response.getData());
                        // The data is parsed a second time here purely for the log line.
                        logger.e("getCategoryList(response.getData()="+String.valueOf(jacksonParser.getCategoryList(response.getData())));
                        logger.e("entityList="+categoryEntities);
                        service.onCategoryListServiceSuccess(categoryEntities);

                    }
                    else if (response.getData_status_code() == 0) {
                        service.onCategoryListServiceFailure(response);
                    }
                    else if (response.getData_status_code() == -1) {
                        service.onCategoryListServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
              // The no-argument failure overload tells the fragment that no response could be
              // read.
              service.onCategoryListServiceFailure();
            }
        });


    }
    /**
     * Loads the sub-categories of one category: the category URL with the category id appended.
     * The fragment must implement OnSubCategoryListService.
     */
    public void getSubCategory(final Fragment fragment, String categoryId)
    {
        logger.e("inside get sub category");
        final OnSubCategoryListService service = (OnSubCategoryListService) fragment;
        String  shop_token= Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String  user_session= Utils.getPrefString(fragment.getContext(), "User-Session");
        // This method has no last_shop fallback, so an empty stored token is sent as it is.
        client.addHeader("Shop-Token",shop_token);
        client.addHeader("App-Version", "1.0");
        client.addHeader("User-Session",user_session);

        // For example, categoryId 7 requests .../consumer/category/7, the same endpoint that
        // getAll calls without an id.
        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/category/" + categoryId, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if(response!=null) {
                    logger.e("response="+response.getData());
                    if (response.getData_status_code() == 1) {
                        // The same shared parser turns the data into SubCategoryEntity objects.
                        List<SubCategoryEntity> subCategoryEntities = jacksonParser.getSubCategoryList(response.getData());
                        service.onSubCategoryListServiceSuccess(subCategoryEntities);
                    }
                    else if (response.getData_status_code() == 0) {
                        service.onSubCategoryListServiceFailure(response);
                    }
                    else if (response.getData_status_code() == -1) {
                        service.onSubCategoryListServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                service.onSubCategoryListServiceFailure();
            }
        });
    }

    /**
     * Loads the offer list from the offers endpoint as OfferCategoryEntity objects. The fragment
     * must implement OnOfferCategoryListService.
     */
    public void getAllOffer(final Fragment fragment)
    {
        logger.e("inside getall offer category");
        final OnOfferCategoryListService service = (OnOfferCategoryListService) fragment;
        String  shop_token= Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String  user_session= Utils.getPrefString(fragment.getContext(), "User-Session");
        // There is no last_shop fallback here either; the stored token is sent unchanged.
        client.addHeader("Shop-Token",shop_token);
        client.addHeader("User-Session",user_session);
        client.addHeader("App-Version", "1.0");

        client.get(fragment.getContext(), "https://www.shop.example/store/index.php/consumer/offers", new AsyncHttpResponseHandler() {
            @Override

            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                logger.e("onSuccess=");
                ServiceResponse response = JacksonParser.getResponse(bytes);
                if(response!=null) {
                    logger.e("response=" + response.getData());
                    logger.e("Data_status_code=" + response.getData_status_code());
                    if (response.getData_status_code() == 1) {
                        List<OfferCategoryEntity> offerCategoryEntities = jacksonParser.getOfferCategoryList(response.getData());
                        // Like getAll, this parses the data again just to log it.
                        logger.e("getCategoryList(response.getData()=" +String.valueOf(jacksonParser.getOfferCategoryList(response.getData())));
                        logger.e("entityList="+offerCategoryEntities);
                        service.onOfferCategoryListServiceSuccess(offerCategoryEntities);

                    }
                    else if (response.getData_status_code() == -1) {
                        service.onOfferCategoryListServiceFailure(response);
                    }
                    else if (response.getData_status_code() == 0) {
                        service.onOfferCategoryListServiceFailure(response);
                    }
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                service.onOfferCategoryListServiceFailure();
            }
        });


    }
}
