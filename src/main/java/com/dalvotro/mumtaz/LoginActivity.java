/*
 * Drives the sign-in screen: it checks the typed user name and password, then calls LoginService
 * with the Firebase push token and gets results back through the OnLoginService methods. A
 * successful login stores the session token and names in shared preferences and starts
 * ChangeShopService. That service's success callback looks for shop code MTZ1 in the returned
 * list. If the shop is found, its shop keys are stored and MainActivity opens; if not,
 * VideoTitleActivity opens, and both clear the task. Guest login skips both services, writes fixed
 * session values and opens VideoTitleActivity.
 */
package com.dalvotro.mumtaz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dalvotro.mumtaz.callback.OnChangeShopService;
import com.dalvotro.mumtaz.callback.OnLoginService;
import com.dalvotro.mumtaz.entity.ChangeShopEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;
import com.dalvotro.mumtaz.service.ChangeShopService;
import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both service callback interfaces, so login and shop results are handled by methods of
 * this same instance.
 */
public class LoginActivity extends AppCompatActivity implements OnLoginService, OnChangeShopService {
	/**
	 * Set to this in initValues; used as the Context for preference writes, toasts and the service
	 * calls.
	 */
	private LoginActivity currentActivity;
	private EditText etUserName;



	private EditText etPassword;
	private Button btnLogin;
	private TextView tvRegister, tvForgotPwd;
	private ProgressBar progressBar;
	private Button btnGuest;
	/**
	 * Holds the shops from the last ChangeShopService success; it is cleared before each refill
	 * and on every shop failure.
	 */
	private List<ChangeShopEntity> shopEntities = new ArrayList<>();
	private Logger logger;
	/**
	 * Read in setListenersForViews and only logged; it stays null if reading the build version
	 * throws.
	 */
	private String buildVersion;



	private LinearLayout llback;
	private TextView usernamehint;
	String tempnumber="0";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// Below Jelly Bean, fullscreen is set through window flags.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		// Order matters: the views must exist before listeners are attached, and initValues must
		// run before setListenersForViews because that method already uses logger.
		initViews();
		initValues();
		setListenersForViews();

	}

	private void initValues() {
		currentActivity = this;
		logger = new Logger("RADIX_APP", getClass());
	}

	/**
	 * Upper-cases the SIM country ISO code and compares it with the second field of each array
	 * entry, returning the first field of the first match; for an entry "91,IN" and SIM country
	 * "in" the result is "91". Returns an empty string when no entry matches.
	 */
	public String GetCountryZipCode(){
		String CountryZipCode="";

		TelephonyManager manager = (TelephonyManager)getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		String CountryID= manager.getSimCountryIso().toUpperCase();
		// entries are "dialCode,ISO"
		String[] rl=this.getResources().getStringArray(R.array.DialingCountryCode);
		for(int i=0;i<rl.length;i++){
			String[] g=rl[i].split(",");
			// Both sides are trimmed, so spaces around the comma in an entry do not stop a match.
			if(g[1].trim().equals(CountryID.trim())){
				CountryZipCode=g[0];
				break;
			}
		}
		return CountryZipCode;
	}



	private void setListenersForViews() {
		// Only the build version read can throw NameNotFoundException here; it is printed and the
		// listeners below are still attached.
		try {

			String app_version=Utils.getPrefString(LoginActivity.this,"App-Version");
			Log.e("app_version",""+app_version);
			buildVersion = Utils.getBuildVersionNo(this);
			logger.e("buildversion"+buildVersion);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		etUserName.setCursorVisible(true);

		// Tapping a field shows the cursor only in that field and lets the window resize for the
		// keyboard.
		etUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				etUserName.setCursorVisible(true);
				etPassword.setCursorVisible(false);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
		});
		etPassword.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				etUserName.setCursorVisible(false);
				etPassword.setCursorVisible(true);
				getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

			}
		});
		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				logger.e("clicked login");
				login();
			}
		});

		btnGuest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logger.e("Clicked Guest");
				guestlogin();
			}
		});

		tvRegister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				register();
			}
		});

		tvForgotPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				forgotpwd();
			}
		});

		// Tapping the background toggles the soft keyboard and hides both cursors.
		llback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				etUserName.setCursorVisible(false);
				etPassword.setCursorVisible(false);
			}
		});

		etUserName.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int arg1, KeyEvent event) {
				// Returns false for every other key so normal typing still reaches the field.
				boolean consumed = false;
				// action compared against the IME "next" code
				if (event.getAction() == EditorInfo.IME_ACTION_NEXT) {
					etUserName.clearFocus();
					etPassword.requestFocus();
					etPassword.setFocusable(true);
					etPassword.setFocusableInTouchMode(true);
					etPassword.setCursorVisible(true);
					consumed = true;
				}
				return consumed;
			}
		});
		etPassword.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int arg1, KeyEvent event) {
				boolean consumed = false;
				// action compared against the IME "done" code
				if (event.getAction() == EditorInfo.IME_ACTION_DONE) {

					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);


					etPassword.setCursorVisible(false);
					etPassword.clearFocus();
					consumed = true;
				}
				return consumed;
			}
		});
	}



	/**
	 * Stores version "1.0" both in Utils and in the App-Version preference before opening
	 * registration; forgotpwd does the same before its own screen.
	 */
	private void register() {




		Utils.setApp_version("1.0");
		Utils.putPrefString(currentActivity, "App-Version", ("1.0"));

		Intent i = new Intent(this, RegistrationActivity.class);
		startActivity(i);

	}

	private void forgotpwd() {
		Utils.setApp_version("1.0");
		Utils.putPrefString(currentActivity, "App-Version", ("1.0"));
		Intent i = new Intent(this, ForgotPasswordActivity.class);
		startActivity(i);
	}

	/**
	 * Guest access needs a network connection but no server call. It stores a fixed session value,
	 * the user name Guest and an empty Price_Unit.
	 */
	private void guestlogin() {

		if (Utils.isInternetAvailable(this)) {

			Utils.putPrefString(currentActivity, "User-Session", ("DalvoTro"));
			Utils.putPrefString(currentActivity, "user_name", ("Guest"));
			Utils.putPrefString(currentActivity, "Price_Unit", "");

			Intent i = new Intent(this, VideoTitleActivity.class);
			// Clearing the task removes this login screen from the back stack.
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);


		} else {
			Utils.showShortToast(LoginActivity.this, getString(R.string.internet_error));
		}
	}



	/**
	 * Runs its checks in order and stops at the first failure with a toast: empty user name, empty
	 * password, fewer than 4 characters, then no network. For example, a password of "123" stops
	 * at the length check, while "1234" goes on to the service.
	 */
	private void login() {




		String userName =  etUserName.getText().toString();

		if (etUserName.getText().toString().isEmpty()) {
			Utils.showShortToast(currentActivity, getString(R.string.enter_user_name));

		} else {
			logger.e("final="+userName);
			if (etPassword.getText().toString().isEmpty()) {
				Utils.showShortToast(currentActivity, getString(R.string.enter_password));
			} else {
				if(etPassword.getText().length()<4){
					Utils.showShortToast(currentActivity, "Please enter 4 digit password");
					return;
				}

				if (Utils.isInternetAvailable(this)) {


					// The token may be null and is passed on as is; only whether it is present is
					// logged.
					String push_id = FirebaseInstanceId.getInstance().getToken();

					logger.e("pushid" + (push_id != null));

					callLoginService(etUserName.getText().toString(), etPassword.getText().toString(), push_id);

				} else {
					Utils.showShortToast(this, getString(R.string.internet_error));
				}
			}
		}

	}

	/**
	 * Passes this activity to LoginService together with the credentials, the push token and the
	 * fixed version "1.0".
	 */
	private void callLoginService(String userName, String password, String push_id) {


		Utils.setApp_version("1.0");
		LoginService service = new LoginService();
		service.login(currentActivity, userName, password,push_id, "1.0");
	}

	private void initViews() {
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		// Hands the progress bar to Utils so other code can show or hide it.
		Utils.setProgressBar(progressBar);
		etUserName = (EditText) findViewById(R.id.etUserName);
		llback = (LinearLayout)findViewById(R.id.llback);

		etPassword = (EditText) findViewById(R.id.etPassword);
		// Copies the user name field's typeface so both fields use the same font.
		etPassword.setTypeface(etUserName.getTypeface());
		btnLogin = (Button) findViewById(R.id.btnLogin);
		tvRegister = (TextView) findViewById(R.id.tvRegister);
		tvForgotPwd = (TextView) findViewById(R.id.tvForgotPwd);
		btnGuest=(Button)findViewById(R.id.btnGuest);
		usernamehint=(TextView)findViewById(R.id.usernamehint);
		usernamehint.setVisibility(View.GONE);


	}


	@Override
	public void onLoginServiceSuccess(UserEntity entity) {


		logger.e(entity.getLast_shop()+"last shop");

		String emailPattern = "^[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+.+[a-z]";

		logger.e(entity.getDisplay_name());
		if (entity.getDisplay_name().matches(emailPattern)){

		}
		logger.e(entity.getFname());



		// Both branches store the token, display name and an empty Price_Unit, then ask
		// ChangeShopService for the shop list. Only a non-empty last shop also stores
		// last_shop_name and first_name.
		if(!(entity.getLast_shop().equals(""))){

			Utils.putPrefString(currentActivity, "User-Session", (entity.getUser_token()));
			Utils.putPrefString(currentActivity,"user_name",(entity.getDisplay_name()));
			Utils.putPrefString(currentActivity,"last_shop_name",entity.getShopname());
			Utils.putPrefString(currentActivity,"first_name",entity.getFname());
			Utils.putPrefString(currentActivity,"Price_Unit", "");
			logger.e("appversion"+Utils.getPrefString(currentActivity,"App-Version"));
			ChangeShopService service = new ChangeShopService();
			service.getAllCheck(currentActivity);
		}else{

			logger.e("onLoginServiceSuccess");
			logger.e("appversion"+Utils.getPrefString(currentActivity,"App-Version"));

			Utils.putPrefString(currentActivity, "User-Session", (entity.getUser_token()));
			Utils.putPrefString(currentActivity,"user_name",(entity.getDisplay_name()));
			Utils.putPrefString(currentActivity,"Price_Unit", "");
			ChangeShopService service = new ChangeShopService();
			service.getAllCheck(currentActivity);

		}
	}

	@Override
	public void onLoginServiceFailure(ServiceResponse response) {
		// Status code 0 only shows the server's title and description. Any other code also starts
		// a new LoginActivity on top of this one.
		if (response.getData_status_code() == 0) {
			logger.e("onLoginServiceFailure");
			Utils.showShortToast(currentActivity, response.getData_status_title()+response.getData_status_desc());


		} else {
			Utils.showShortToast(currentActivity, response.getData_status_title()+response.getData_status_desc());
			Intent j = new Intent(currentActivity, LoginActivity.class);
			startActivity(j);

		}
	}

	@Override
	public void onLoginServiceFailure() {
		logger.e("onLoginServiceFailure");
		Utils.showShortToast(currentActivity, getString(R.string.service_unavailable));

	}



	@Override
	public void onChangeShopServiceSuccess(List<ChangeShopEntity> entities) {
		Log.e("login", "push token present: " + (FirebaseInstanceId.getInstance().getToken() != null));


		// The list is refilled from the service result instead of being appended to, so shops from
		// an earlier call do not remain.
		shopEntities.clear();
		shopEntities.addAll(entities);
		int flag = 0;
		for (int i = 0; i < shopEntities.size(); i++) {
			// Each shop code is upper-cased before the compare, so "mtz1" also matches; the loop
			// keeps going after a match, but flag can only become 1.
			if (shopEntities.get(i).getShopcode().toUpperCase().equals("MTZ1")) {
				flag = 1;
			}
		}

		if (flag == 1) {
			Log.e("login", "Found Shop");
			System.out.println("Login activity" + (FirebaseInstanceId.getInstance().getToken() != null));


			// Shop keys are written before MainActivity starts, so they are already set when it
			// opens.
			Utils.putPrefString(currentActivity, "last_shop", "MTZ1");
			Utils.putPrefString(currentActivity, "Shop-Token", "MTZ1");
			Utils.putPrefString(currentActivity, "shop_name", "Sample Hypermarket");
			Utils.putPrefString(currentActivity, "last_shop_name", "Sample Hypermarket");


			Intent j = new Intent(LoginActivity.this, MainActivity.class);
			// Clearing the task means Back from MainActivity does not return to this login screen.
			j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(j);

		} else {
			Log.e("login", "Not Found shop");
			Intent i = new Intent(this, VideoTitleActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}
	}


	@Override
	public void onChangeShopServiceFailure(ServiceResponse response) {


		// Both status branches clear the shop list and show the server message; a nonzero code
		// also reopens LoginActivity, as the login failure does.
		if (response.getData_status_code() == 0) {

			shopEntities.clear();
			Utils.showShortToast(currentActivity, response.getData_status_title()+response.getData_status_desc());


		} else {
			shopEntities.clear();
			Utils.showShortToast(currentActivity, response.getData_status_title()+response.getData_status_desc());
			Intent j = new Intent(currentActivity, LoginActivity.class);
			startActivity(j);
		}
	}

	@Override
	public void onChangeShopServiceFailure() {
		Utils.showShortToast(currentActivity, getString(R.string.service_unavailable));
	}
}
