/*
 * Sends the consumer account requests (login, offer count, password reset, push id update and
 * logout) to the shop server through one asynchronous HTTP client. Each method casts the given
 * Context to the matching callback interface, sets headers on the client, then posts or gets and
 * returns at once. Every response body goes through JacksonParser.getResponse. Status 1 calls the
 * success callback, -1 or 0 call the failure callback with the envelope, and a transport error
 * calls the no-argument failure callback. A null parse or any other code calls no callback at all.
 */
package com.dalvotro.mumtaz.service;

import android.content.Context;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.dalvotro.mumtaz.callback.OnForgotService;
import com.dalvotro.mumtaz.callback.OnLoginService;
import com.dalvotro.mumtaz.callback.OnLogoutService;
import com.dalvotro.mumtaz.callback.OnOfferCountCallback;
import com.dalvotro.mumtaz.callback.OnUpdatePushIdService;
import com.dalvotro.mumtaz.entity.OfferCountEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;
import com.dalvotro.mumtaz.json.JacksonParser;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import org.apache.http.Header;

public class LoginService{

	/**
	 * Static, so every LoginService instance shares one client and its headers. Each constructor
	 * call replaces it, and a header added by one method stays on it for the requests the other
	 * methods send later.
	 */
	private static AsyncHttpClient client;
	/**
	 * Shared typed parser that turns the data part of a response into entities; it is also
	 * replaced by each new instance.
	 */
	private static JacksonParser<UserEntity> jacksonParser;
	private Logger logger;

	/**
	 * Constructor this will initialize all the basic parameters
	 */
	public LoginService(){
		client     = new AsyncHttpClient();
		jacksonParser = new JacksonParser<UserEntity>();
		logger = new Logger("RADIX_APP" , getClass());
	}

	/**
	 * This Function will invoke Login service from server by passing Consumer username and password.
	 */
	public void login(Context context,String username,String password, String push_id, String app_version) {

		// The context must implement OnLoginService, otherwise this cast throws ClassCastException
		// before any request is sent.
		final OnLoginService service = (OnLoginService)context;
		// The shop token saved earlier in preferences goes out as the Shop-Token header.
		String token=Utils.getPrefString(context, "Shop-Token");

		RequestParams params = new RequestParams();
		params.put("username", username);
		params.put("password", password);
		params.put("push_id", push_id);
		// addHeader on the shared client overwrites a header of the same name, so this replaces
		// any token left by an earlier call.
		client.addHeader("Shop-Token", token);
		client.addHeader("App-Version", "1.0");
		// The POST runs asynchronously: login returns immediately and the result arrives later
		// through the handler methods below.
		client.post(context, "https://www.shop.example/store/index.php/consumer/autheticate", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				logger.e("onSuccess=");
				// Parses the envelope holding the status code, description and raw data; when it
				// yields null, neither callback is called.
				ServiceResponse response = JacksonParser.getResponse(bytes);
				if (response != null) {
					logger.e("response="+response.getData());
					logger.e("Data_status_code="+response.getData_status_code());

					// Only code 1 parses the data as a UserEntity. Codes -1 and 0 both go to the
					// failure callback with the envelope, and any other code falls through with no
					// callback.
					if (response.getData_status_code() == 1) {
						logger.e("Success");
						UserEntity user = jacksonParser.get(response.getData(), UserEntity.class);
						service.onLoginServiceSuccess(user);
					} else if (response.getData_status_code() == -1) {
						service.onLoginServiceFailure(response);
					} else if (response.getData_status_code() == 0){
						service.onLoginServiceFailure(response);
					}
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				// On a network or HTTP error no envelope exists, so the no-argument failure
				// overload is used.
				service.onLoginServiceFailure();
			}
		});
	}

	/**
	 * This Function will invoke get_offer_product_count service from server by passing parameters.
	 */
	public void getOfferCount(Context context)
	{
		// The context must implement OnOfferCountCallback.
		final OnOfferCountCallback service = (OnOfferCountCallback)context;
		String token=Utils.getPrefString(context, "Shop-Token");
		String user_session=Utils.getPrefString(context, "User-Session");
		// Both the shop token and the user session must already be stored in preferences; they are
		// sent as headers.
		client.addHeader("Shop-Token", token);
		client.addHeader("User-Session", user_session);
		client.addHeader("App-Version", "1.0");
		// This is a GET with no query parameters.
		client.get(context, "https://www.shop.example/store/index.php/consumer/get_offer_product_count", new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				logger.e("onSuccess=");
				ServiceResponse response = JacksonParser.getResponse(bytes);
				if (response != null) {
					logger.e("response="+response.getData());
					logger.e("Data_status_code="+response.getData_status_code());

					if (response.getData_status_code() == 1) {
						logger.e("Success");
						// The data part is parsed as an OfferCountEntity through the shared
						// parser.
						OfferCountEntity offercount= jacksonParser.get(response.getData(), OfferCountEntity.class);
						service.onGetOfferCountSuccess(offercount);
					} else if (response.getData_status_code() == -1) {
						service.onGetOfferCountFailure(response);
					} else if (response.getData_status_code() == 0){
						service.onGetOfferCountFailure(response);
					}
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				service.onGetOfferCountFailure();
			}
		});
	}

	/**
	 * This Function will invoke forgotpwd service from server by passing consumer email as paramenter.
	 */
	public void forgotpwd(Context context, String email)
	{
		// The context must implement OnForgotService; the reset result is reported through its
		// login-named callbacks.
		final OnForgotService service = (OnForgotService)context;
		RequestParams params = new RequestParams();
		// Only the email is sent as a form field. No token or session header is set here, but any
		// left on the shared client by earlier calls still go out.
		params.put("email", email);
		Utils.getPrefString(context, "App-Version");
		client.addHeader("App-Version", "1.0");
		client.post(context, "https://www.shop.example/store/index.php/consumer/forgotpwd", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				logger.e("onSuccess=");
				ServiceResponse response = JacksonParser.getResponse(bytes);
				if (response != null) {
					logger.e("response="+response.getData());
					logger.e("Data_status_code="+response.getData_status_code());
					if (response.getData_status_code() == 1) {
						logger.e("Success");
						// Success passes the whole envelope rather than a parsed entity.
						service.onLoginServiceSuccess(response);
					} else if (response.getData_status_code() == -1) {
						service.onLoginServiceFailure(response);
					} else if (response.getData_status_code() == 0){
						service.onLoginServiceFailure(response);
					}
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				service.onLoginServiceFailure();
			}
		});
	}

	/**
	 * This Function will update push_id to server
	 */
	public void updatepush(Context context, String session, String token, String push_id)
	{
		// The context must implement OnUpdatePushIdService. Session and token come from the
		// arguments instead of preferences.
		final OnUpdatePushIdService service = (OnUpdatePushIdService)context;
		// The stored version is only logged; the header below uses a fixed value.
		String app_version=Utils.getPrefString(context, "App-Version");
		Log.e("sending Push_id=",""+push_id);
		Log.e("app_version",""+app_version);
		RequestParams params= new RequestParams();
		// The new push id is sent as a form field of the POST.
		params.put("push_id",push_id);
		client.addHeader("Shop-Token",token);
		client.addHeader("User-Session", session);
		client.addHeader("App-Version", "1.0");
		client.post(context, "https://www.shop.example/store/index.php/consumer/update_push_id", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				logger.e("onSuccessapp_version=");
				ServiceResponse response = JacksonParser.getResponse(responseBody);
				if (response != null) {
					logger.e("response="+response.getData());
					logger.e("Data_status_code="+response.getData_status_code());
					if (response.getData_status_code() == 1)
					{
						logger.e("Success update push id");
						// Success gets the full envelope; nothing is parsed from its data.
						service.OnUpdatePushIdServiceSuccess(response);
					}
					else if (response.getData_status_code() == -1)
					{
						service.OnUpdatePushIdServiceFailure(response);
					} else if (response.getData_status_code() == 0)
					{
						service.OnUpdatePushIdServiceFailure(response);
					}
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				service.OnUpdatePushIdServiceFailure();
			}
		});
	}

	/**
	 * This Function will logout from the server.
	 */
	public void logout(Context context)
	{
		logger.e("inside logout service");
		// The context must implement OnLogoutService.
		final OnLogoutService service = (OnLogoutService)context;
		String user_session=Utils.getPrefString(context, "User-Session");
		// The parameters are empty: logout sends only the User-Session and App-Version headers,
		// plus any others still set on the shared client.
		RequestParams params = new RequestParams();
		client.addHeader("User-Session", user_session);
		client.addHeader("App-Version", "1.0");
		client.post(context, "https://www.shop.example/store/index.php/consumer/logout", params, new AsyncHttpResponseHandler(){
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				logger.e("onSuccess=");
				ServiceResponse response = JacksonParser.getResponse(bytes);
				if (response != null) {
					logger.e("response="+response.getData());
					logger.e("Data_status_code="+response.getData_status_code());
					if (response.getData_status_code() == 1) {
						logger.e("Success");
						// A successful logout still parses the data as a UserEntity and hands it
						// to the callback.
						UserEntity user = jacksonParser.get(response.getData(), UserEntity.class);
						service.onLogoutServiceSuccess(user);
					} else if (response.getData_status_code() == -1) {
						service.onLogoutServiceFailure(response);
					} else if (response.getData_status_code() == 0){
						service.onLogoutServiceFailure(response);
					}
				}
			}
			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				service.onLogoutServiceFailure();
			}
		});
	}

}
