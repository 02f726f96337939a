/*
 * Fetches delivery charges with a GET to get_deliverychargesV2 and hands the result to the calling
 * Context, which must implement OnDeliveryChargesService. The shop token and user session from
 * preferences go out as headers. The handler parses the body into a ServiceResponse and maps the
 * data to a single DeliveryChargesEntity when the status code is 1. For 0 or -1 it passes the
 * response to the failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnDeliveryChargesService;
import com.dalvotro.mumtaz.entity.DeliveryChargesEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class DeliveryChargesService {

	/**
	 * Shared by all instances and replaced by each constructor call.
	 */
	private static AsyncHttpClient client;
	private static JacksonParser<DeliveryChargesEntity> jacksonParser;
	private Logger logger;

	public DeliveryChargesService() {
		client = new AsyncHttpClient();
		jacksonParser = new JacksonParser<>();
		logger = new Logger("RADIX_APP", getClass());
	}

	public void getDelChrgs(Context context) {

		final OnDeliveryChargesService service = (OnDeliveryChargesService) context;
		String tokenValue = Utils
				.getPrefString(context, "Shop-Token");
		String userValue = Utils.getPrefString(context,
				"User-Session");
		String buildversion = Utils.getPrefString(context,
				"App-Version");
		logger.e("buildversion=" + buildversion);
		// Headers are set on the shared client, so later requests through it also send them.
		client.addHeader("Shop-Token", tokenValue);
		client.addHeader("User-Session", userValue);
		client.addHeader("App-Version", "1.0");

		client.get(context, "https://www.shop-backend.example/api/index.php"
				+ "/consumer/get_deliverychargesV2",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						ServiceResponse response = JacksonParser
								.getResponse(responseBody);

						// A null response or any status code other than 1, -1 or 0 triggers no
						// callback.
						if (response != null) {
							logger.e("response=" + response.getData());
							if (response.getData_status_code() == 1) {
								DeliveryChargesEntity deliveryChargesEntity = jacksonParser
										.get(response.getData(),
												DeliveryChargesEntity.class);
								logger.e("entityList=" + deliveryChargesEntity);
								service.onDeliveryChargesServiceSuccess(deliveryChargesEntity);			
								}   else if (response.getData_status_code() == -1) {
								service.onDeliveryChargesServiceFailure(response);
							} else if (response.getData_status_code() == 0) {
								service.onDeliveryChargesServiceFailure(response);
							}
						}

					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						// Network or HTTP error: the no-argument overload, with no ServiceResponse
						// to inspect.
						service.onDeliveryChargesServiceFailure();
					}
				});
	}

}
