/*
 * Posts a chosen shop id to the confirm_shop endpoint and reports the outcome to the calling
 * Context, which must implement ConfirmShopSelectCallback. get reads the session from preferences,
 * sets headers on the shared client and sends the form. The async handler parses the body into a
 * ServiceResponse and routes it by data status code: 1 turns the data into a list of
 * ConfirmShopSelectEntity for the success callback, 0 and -1 pass the response to the failure
 * callback, and a transport error calls the no-argument failure callback.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.ConfirmShopSelectCallback;
import com.dalvotro.mumtaz.entity.ConfirmShopSelectEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.ShopSelectEntity;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.List;

import org.apache.http.Header;

public class ConfirmSelectService {

	/**
	 * Static, so each new instance replaces the client used by every instance of this class, and
	 * headers added in get stay on it for later requests.
	 */
	private static AsyncHttpClient client;
	public static JacksonParser<ShopSelectEntity> jacksonParser;
	private Logger logger;

	public ConfirmSelectService() {
		client = new AsyncHttpClient();
		jacksonParser = new JacksonParser<>();
		logger = new Logger("RADIX_APP", getClass());
	}

	public void get(Context context, String shopid) {

		logger.e("inside get confirm shop select function");
		// The cast throws ClassCastException before any request is sent if the context does not
		// implement the callback.
		final ConfirmShopSelectCallback service = (ConfirmShopSelectCallback) context;
		// the shop token is read but not sent with this request
		Utils.getPrefString(context,
				"Shop-Token");
		String user_session = Utils.getPrefString(context,
				"User-Session");
		String buildversion = Utils.getPrefString(context,
				"App-Version");

		logger.e("service=" + service);
		logger.e("client=" + client);
		logger.e("context=" + context);
		logger.e("shopid=" + shopid);
		logger.e("buildversion="+buildversion);
		logger.e("Constants.BASE_URL=https://www.shop-backend.example/api/index.php");
		logger.e("Constants.CONFIRM_SHOP_URL=/consumer/confirm_shop/");

		RequestParams params = new RequestParams();
		params.add("shop_id", shopid);
		// The stored App-Version is only logged; the header always carries the fixed 1.0.
		client.addHeader("User-Session", user_session);
		client.addHeader("App-Version", "1.0");

		client.post(context, "https://www.shop-backend.example/api/index.php/consumer/confirm_shop/",
				params, new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						logger.e("inside on success");
						ServiceResponse response = JacksonParser
								.getResponse(responseBody);
						if (response != null) {
							logger.e(response.getData_status_desc());
							// A status code other than 1, 0 or -1 ends here with no callback, as
							// does a null response, so the caller hears nothing.
							if (response.getData_status_code() == 1) {
								logger.e("inside getData_status_code=1");
								List<ConfirmShopSelectEntity> entities = jacksonParser
										.getConfirmShopSelectInfo(response
												.getData());
								logger.e("entity=" + entities);
								service.ConfirmShopSelectCallbackSuccess(entities);
							} else if (response.getData_status_code() == 0) {
								logger.e("inside on failure");
								service.ConfirmShopSelectCallbackFailure(response);
								logger.e("response=" + response.getData());
							} else if (response.getData_status_code() == -1) {
								logger.e("inside on failure");
								service.ConfirmShopSelectCallbackFailure(response);
								logger.e("response=" + response.getData());
							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable throwable) {
						logger.e("inside service unavailable");
						service.ConfirmShopSelectCallbackFailure();
					}
				});

	}
}
