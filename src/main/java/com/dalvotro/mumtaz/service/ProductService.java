/*
 * Loads product lists for a fragment from products_list_batV2. getAll asks for a category and
 * subcategory, and getAll_batch asks for the same list with a batch number appended. Each call
 * reads Shop-Token and User-Session from preferences into headers on the shared client and sends
 * an asynchronous GET. On data_status_code 1 the data is parsed by getProductList into a List of
 * ProductEntity, -1 and 0 forward the ServiceResponse as a failure, and transport errors call the
 * no-argument failure. The two methods report to different callback interfaces, so a fragment
 * using both must implement both.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnProductListBatchService;
import com.dalvotro.mumtaz.callback.OnProductListService;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class ProductService {
    /**
     * Static and replaced by each constructor. Both methods share it, so headers set by one stay
     * for the other.
     */
    private static AsyncHttpClient client;
    private static JacksonParser<ProductEntity> jacksonParser;
    private Logger logger;

    public ProductService(){
        client = new AsyncHttpClient();
        jacksonParser = new JacksonParser<>();
        logger = new Logger("GROCERY_APP", getClass());
    }

    public void getAll( Fragment fragment, String categoryID, String subcat_id){
        logger.e("inside getall products");
        // The fragment must implement OnProductListService, or this cast throws
        // ClassCastException.
        final OnProductListService service = (OnProductListService) fragment;

        String tokenValue = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String userValue = Utils.getPrefString(fragment.getContext(), "User-Session");

        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");
        logger.e("Url+/consumer/products_list_batV2/");
        // Category "3" and subcategory "7" give products_list_batV2/3/7, with no batch segment.
        client.get(fragment.getContext(), "https://www.grocery.example/shop/index.php/consumer/" + "products_list_batV2/" +categoryID+ "/" + subcat_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                logger.e("onSuccess=");
                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                // A null response gets no callback, and codes other than 1, -1 and 0 get none
                // either.
                if(serviceResponse != null){
                    logger.e("response=" + serviceResponse.getData());
                    logger.e("Data_status_code=" + serviceResponse.getData_status_code());

                    if (serviceResponse.getData_status_code() ==1) {
                        // The data part is parsed as a list through getProductList, not as a
                        // single entity.
                        List<ProductEntity> entityList = jacksonParser.getProductList(serviceResponse.getData());
                        logger.e("entityList=" + entityList);
                        service.onProductListServiceSuccess(entityList);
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

    // GET Products List Service, one batch after the given count

    public void getAll_batch(Fragment fragment, String categoryID, String subcat_id, int batNo){
        // A separate callback interface keeps batch results apart from getAll's results in a
        // fragment that uses both.
        logger.e("inside getall products");
        final OnProductListBatchService service = (OnProductListBatchService) fragment;

        String tokenValue = Utils.getPrefString(fragment.getContext(), "Shop-Token");
        String userValue = Utils.getPrefString(fragment.getContext(), "User-Session");

        client.addHeader("Shop-Token", tokenValue);
        client.addHeader("User-Session", userValue);
        client.addHeader("App-Version", "1.0");

        // batNo is added as a third segment, so category "3", subcategory "7" and batNo 2 give
        // products_list_batV2/3/7/2.
        client.get(fragment.getContext(), "https://www.grocery.example/shop/index.php/consumer/" + "products_list_batV2/" +categoryID+ "/" + subcat_id + "/"+ batNo, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] binaryData) {
                logger.e("onSuccess=");
                ServiceResponse serviceResponse = JacksonParser.getResponse(binaryData);
                if(serviceResponse != null){
                    logger.e("response=" + serviceResponse.getData());
                    logger.e("Data_status_code=" + serviceResponse.getData_status_code());

                    if (serviceResponse.getData_status_code() ==1) {
                        List<ProductEntity> entityList = jacksonParser.getProductList(serviceResponse.getData());
                        logger.e("entityList=" + entityList);
                        service.onProductListBatchServiceSuccess(entityList);
                    } else if (serviceResponse.getData_status_code() ==-1) {
                        service.onProductListBatchServiceFailure(serviceResponse);
                    } else if (serviceResponse.getData_status_code() ==0) {
                        service.onProductListBatchServiceFailure(serviceResponse);
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                // A transport failure for the batch request goes to the batch failure method, not
                // to OnProductListService's.
                service.onProductListBatchServiceFailure();
            }
        });
    }
}
