/*
 * Finds products either by asking the shop server or by filtering a list already in memory, and
 * hands matches to the OnSearchService implemented by the caller's Context. getSearch sets the
 * shared token, session and version headers, sends the search text as a path segment, and parses a
 * successful reply into product entities. localSearch matches names without regard to case and
 * makes no network call. Both deliver through the same success callback, so the screen handles
 * either result the same way.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.SearchEntity;
import com.dalvotro.mumtaz.callback.OnSearchService;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class SearchService {

    private static AsyncHttpClient client;
    private static JacksonParser<SearchEntity> jacksonParser;
    private Logger logger;


    public SearchService(){
        client=new AsyncHttpClient();
        jacksonParser = new JacksonParser<SearchEntity>();
        logger=new Logger("RADIX_APP",getClass());
    }


    public void getSearch(final Context context, String searchString){
        logger.e("inside getSearch category");
        final OnSearchService service=(OnSearchService)context;
        String tokenValue=Utils.getPrefString(context,"Shop-Token");
        String userValue=Utils.getPrefString(context,"User-Session");

        client.addHeader("Shop-Token",tokenValue);
        client.addHeader("User-Session",userValue);
        client.addHeader("App-Version", "1.0");

        client.get(context, "https://www.shop.example/api/index.php/consumer/search/"+searchString, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                logger.e("onSuccess=");
                ServiceResponse response = JacksonParser.getResponse(responseBody);
                if(response!=null){

                    logger.e("response="+response.getData());
                    logger.e("Data_status_code="+response.getData_status_code());

                    // Status 1 turns the response data into a product list for the success
                    // callback; -1 and 0 report failure with the response, and other codes or a
                    // null parse result call nothing.
                    if(response.getData_status_code()==1){

                        List<ProductEntity> entityList = jacksonParser.getSearchList(response.getData());
                        logger.e("getSearchList(response.getData()="+ jacksonParser.getSearchList(response.getData()));
                        logger.e("entityList=" + entityList);
                        service.onSearchListServiceSuccess(entityList);

                    }else if(response.getData_status_code()==-1){
                        service.onSearchListServiceFailure(response);
                    }else if(response.getData_status_code()==0){
                        service.onSearchListServiceFailure(response);
                    }
                }

            }

            @Override
            public void onFailure(int statusCode, org.apache.http.Header[] headers, byte[] responseBody, Throwable error) {
                service.onSearchListServiceFailure();
            }
        });
    }

    /**
     * Keeps, in list order, each entity whose name contains searchString, ignoring case. For the
     * names Green Tea and Coffee and the text tea, only Green Tea is kept. Empty text matches
     * every entity. entities, searchString and every name must be non-null.
     */
    public void localSearch(final Context context, String searchString,final List<ProductEntity> entities) {

        List<ProductEntity> FilteredList=new ArrayList<ProductEntity>();
        logger.e("new Search"+entities.size());

        final OnSearchService service=(OnSearchService) context;

        for (ProductEntity e : entities) {

            String productname = e.getName().toLowerCase();
            if (productname.contains(searchString.toLowerCase())) {
                logger.e("new Search prod"+productname);
                FilteredList.add(e);
            }
        }
        // The success callback fires only when something matched; with no matches the screen gets
        // no callback at all, not an empty list.
        if (FilteredList.size()!=0){

            service.onSearchListServiceSuccess(FilteredList);

        }
        logger.e("new Search filtered"+FilteredList.size());
    }
}
