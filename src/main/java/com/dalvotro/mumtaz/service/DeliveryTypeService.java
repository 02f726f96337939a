/*
 * Fetches the delivery types a shop offers with a GET to get_delivery_type_from_shop and reports
 * them to the calling Context, which must implement OnDeliveryTypeService. The shop token and user
 * session come from preferences as headers. A status code of 1 yields a list of
 * DeliveryTypesEntity, while 0 or -1 pass the ServiceResponse to the failure callback. A transport
 * error calls the no-argument failure overload.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.dalvotro.mumtaz.callback.OnDeliveryTypeService;
import com.dalvotro.mumtaz.entity.DeliveryTypesEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class DeliveryTypeService {
	/**
	 * Static and replaced by every constructor call, so all instances share the latest client and
	 * its headers.
	 */
	private static AsyncHttpClient client;
	private static JacksonParser<DeliveryTypesEntity> jacksonParser;
	private Logger logger;

	public DeliveryTypeService() {
		client = new AsyncHttpClient();
		jacksonParser = new JacksonParser<>();
		logger = new Logger("RADIX_APP", getClass());
	}

	public void getDelTypes(Context context) {

		logger.e("inside getall Del types");

		final OnDeliveryTypeService service = (OnDeliveryTypeService) context;
		String tokenValue = Utils
				.getPrefString(context, "Shop-Token");
		String userValue = Utils.getPrefString(context,
				"User-Session");
		String buildversion = Utils.getPrefString(context,
				"App-Version");
		logger.e("buildversion=" + buildversion);

		// Set before the GET so that this request and later requests through the shared client
		// carry them.
		client.addHeader("Shop-Token", tokenValue);
		client.addHeader("User-Session", userValue);
		client.addHeader("App-Version", "1.0");

		client.get(context, "https://www.shop-backend.example/api/index.php"
				+ "/consumer/get_delivery_type_from_shop",
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						logger.e("inside success");

						ServiceResponse response = JacksonParser
								.getResponse(responseBody);

						// With a null response or an unhandled code, the caller gets no callback.
						if (response != null) {
							logger.e("response=" + response.getData());
							if (response.getData_status_code() == 1) {
								List<DeliveryTypesEntity> entityList = jacksonParser
										.getDelTypesList(response.getData());
								logger.e("entityList=" + entityList);
								service.onDeliveryTypeServiceSuccess(entityList);
							} else if (response.getData_status_code() == -1) {
								service.onDeliveryTypeServiceFailure(response);
							} else if (response.getData_status_code() == 0) {
								service.onDeliveryTypeServiceFailure(response);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {

						service.onDeliveryTypeServiceFailure();
					}
				});
	}
}
