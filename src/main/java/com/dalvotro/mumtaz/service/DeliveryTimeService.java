/*
 * Loads delivery time slots by POSTing an empty form to timeslotV2, with shop token, user session
 * and a fixed App-Version header on a client shared across instances. getDelTime serves a Fragment
 * that implements OnDeliveryTimeService and parses the data as a list of DeliveryDateEntity.
 * getDeliveryTime serves a Context that implements onDeliveryTime and parses the same endpoint's
 * data as one DeliveryDateEntity. In both, status 1 leads to the success callback, 0 and -1 lead
 * to the failure callback with the response, and a transport error leads to the no-argument
 * failure callback. A null response or any other code gives no callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnDeliveryTimeService;
import com.dalvotro.mumtaz.callback.onDeliveryTime;
import com.dalvotro.mumtaz.entity.DeliveryDateEntity;
import com.dalvotro.mumtaz.entity.DeliveryTimeEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class DeliveryTimeService {

	/**
	 * Static: constructing any DeliveryTimeService replaces the client that both methods of every
	 * instance use.
	 */
	private static AsyncHttpClient client;
	private static JacksonParser<DeliveryTimeEntity> jacksonParser;
	private Logger logger;

	public DeliveryTimeService() {
		client = new AsyncHttpClient();
		jacksonParser = new JacksonParser<>();
		logger = new Logger("RADIX_APP", getClass());
	}

	public void getDelTime(Fragment fragment) {

		logger.e("inside getall Del types");

		// The fragment itself is the callback target, and the cast fails at once if it does not
		// implement the interface.
		final OnDeliveryTimeService service = (OnDeliveryTimeService) fragment;
		// fragment.getContext() is called several times and returns null when the fragment is not
		// attached, so call this while it is attached.
		String tokenValue = Utils.getPrefString(fragment.getContext(),
				"Shop-Token");
		String userValue = Utils.getPrefString(fragment.getContext(),
				"User-Session");
		String buildversion = Utils.getPrefString(fragment.getContext(),
				"App-Version");

		// Empty params: the request carries no form fields, only the headers.
		RequestParams p = new RequestParams();

		logger.e("service=" + service);
		logger.e("client=" + client);
		logger.e("context=" + fragment.getContext());
		logger.e("Constants.BASE_URL=https://www.shop-backend.example/api/index.php");
		logger.e("Constants.SHOP_URL=/consumer/shop/");

		logger.e("buildversion=" + buildversion);

		client.addHeader("Shop-Token", tokenValue);
		client.addHeader("User-Session", userValue);
		client.addHeader("App-Version", "1.0");

		client.post(fragment.getContext(), "https://www.shop-backend.example/api/index.php"
				+ "/consumer/timeslotV2", p,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						logger.e("inside success");
						ServiceResponse response = JacksonParser
								.getResponse(responseBody);
						if (response != null) {
							logger.e("response=" + response.getData());
							if (response.getData_status_code() == 1) {
								// Here the data is parsed as a list, whereas getDeliveryTime
								// parses the same endpoint's data as a single entity.
								List<DeliveryDateEntity> deliveryDateEntities = jacksonParser
										.getTimeList(response.getData());

								logger.e("DeliveryTimeEntityList="
										+ deliveryDateEntities);
								service.OnDeliveryTimeServiceSuccess(deliveryDateEntities);
							} else if (response.getData_status_code() == 0) {
								service.OnDeliveryTimeServiceFailure(response);
							} else if (response.getData_status_code() == -1) {
								service.OnDeliveryTimeServiceFailure(response);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						service.OnDeliveryTimeServiceFailure();
					}
				});

	}

	/**
	 * Same request as getDelTime, but keyed on a Context and its own callback interface.
	 */
	public void getDeliveryTime(Context context) {

		logger.e("inside getall Del types");

		final onDeliveryTime service = (onDeliveryTime) context;
		String tokenValue = Utils.getPrefString(context,
				"Shop-Token");
		String userValue = Utils.getPrefString(context,
				"User-Session");
		String buildversion = Utils.getPrefString(context,
				"App-Version");

		RequestParams p = new RequestParams();

		logger.e("service=" + service);
		logger.e("client=" + client);
		logger.e("context=" + context);
		logger.e("Constants.BASE_URL=https://www.shop-backend.example/api/index.php");
		logger.e("Constants.SHOP_URL=/consumer/shop/");

		logger.e("buildversion=" + buildversion);

		client.addHeader("Shop-Token", tokenValue);
		client.addHeader("User-Session", userValue);
		client.addHeader("App-Version", "1.0");

		client.post(context, "https://www.shop-backend.example/api/index.php"
				+ "/consumer/timeslotV2", p,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						logger.e("inside success");
						ServiceResponse response = JacksonParser
								.getResponse(responseBody);
						if (response != null) {
							logger.e("response=" + response.getData());
							if (response.getData_status_code() == 1) {
								// The target class is passed explicitly, so the result is a
								// DeliveryDateEntity.
								DeliveryDateEntity deliveryDateEntity = jacksonParser
										.get(response.getData(),
												DeliveryDateEntity.class);
								logger.e("DeliveryTimeEntityList="
										+ deliveryDateEntity);
								service.OnDeliveryTimeServiceSuccess(deliveryDateEntity);
							} else if (response.getData_status_code() == -1) {
								service.OnDeliveryTimeServiceFailure(response);
							} else if (response.getData_status_code() == 0) {
								service.OnDeliveryTimeServiceFailure(response);
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						// Fires for network or HTTP errors.
						service.OnDeliveryTimeServiceFailure();
					}
				});
	}

}
