/*
 * Fetches favorite products with a GET to /consumer/favorites on behalf of a Fragment that
 * implements OnFavoritesListService. Headers come from stored preferences plus a fixed
 * App-Version. The body becomes a ServiceResponse: status 1 is parsed into a list of ProductEntity
 * for the success callback, and 0 or -1 go to the failure callback with the response.
 */
package com.dalvotro.mumtaz.service;

import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnFavoritesListService;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class FavoriteService {
	/**
	 * Shared across instances; each constructor replaces it.
	 */
	private static AsyncHttpClient client;
	private static JacksonParser<ProductEntity> jacksonParser;
	private Logger logger;

	public FavoriteService() {
		client = new AsyncHttpClient();
		jacksonParser = new JacksonParser<>();
		logger = new Logger("RADIX_APP", getClass());
	}

	
	public void getAll(Fragment fragment) {

		
		logger.e("Inside getAll Fav");
		final OnFavoritesListService serviceCallback = (OnFavoritesListService) fragment;
		// getContext() returns null if the fragment is detached, and these preference reads depend
		// on it, so call this while attached.
		String tokenValue = Utils.getPrefString(fragment.getContext(), "Shop-Token");
		String userValue = Utils.getPrefString(fragment.getContext(),"User-Session");
		String buildversion = Utils.getPrefString(fragment.getContext(),"App-Version");
		logger.e("buildversion="+buildversion);

		client.addHeader("Shop-Token", tokenValue);
		client.addHeader("User-Session", userValue);
		client.addHeader("App-Version", "1.0");

		client.get(fragment.getContext(), "https://www.shop-backend.example/api/index.php"+ "/consumer/favorites",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						logger.e("onSuccess=");
						ServiceResponse response = JacksonParser.getResponse(responseBody);

						if (response != null) {
							logger.e("response="+response.getData());
							logger.e("Data_status_code="+response.getData_status_code());

							// Null responses and codes other than 1, 0 and -1 fall through with no
							// callback.
							if (response.getData_status_code() == 1) {
								List<ProductEntity> entityList = jacksonParser.getProductList(response.getData());
								logger.e("entityList=" + entityList);
								serviceCallback.onFavoritesListServiceSuccess(entityList);
							} else if (response.getData_status_code() == -1) {
								serviceCallback.onFavoritesListServiceFailure(response);
							} else if (response.getData_status_code() == 0) {
								serviceCallback.onFavoritesListServiceFailure(response);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						// Transport errors use the no-argument overload.
						serviceCallback.onFavoritesListServiceFailure();
					}
				});
	}
}
