/*
 * Runs a sign-up form. onCreate fills the spinners from fixed lists and from the device's locales,
 * and preselects the residence country from the network country. It then binds the views and wires
 * listeners that move focus, hide or toggle the keyboard, and normalise phone numbers. The
 * register button trims a trunk '0' from the mobile number, then register() checks the fields in a
 * fixed order and hands them to RegisterService. A null entity on register success starts a
 * LoginService call with the credentials saved in regusername, regpass and regpush just before
 * registering. Login success stores the session in preferences and opens one of two screens,
 * depending on whether a last shop came back.
 */
package com.dalvotro.mumtaz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dalvotro.mumtaz.callback.OnLoginService;
import com.dalvotro.mumtaz.callback.OnRegisterServiceCallback;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.UserEntity;
import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.service.RegisterService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class RegistrationActivity extends AppCompatActivity implements
		OnRegisterServiceCallback, AdapterView.OnItemSelectedListener,OnLoginService {

	/**
	 * Bound by initViews() and null until then, so setListenersForViews() and every listener that
	 * dereferences these fields must run after it.
	 */
	private EditText etName, etAddress, etTelNumber, etMobileNumber, etEmail,
			etUserName, etPassword, etConfirmPassword, etLname, etArea,
			etCity,etState;
	/**
	 * Bound in onCreate rather than in initViews(); onItemSelected hides it when the establishment
	 * is "Residence".
	 */
	private EditText etPeople;
	private Button btnRegister;
	private View view;
	private View viewDelivery;
	/**
	 * Shown by onItemSelected in place of etPeople when "Residence" is picked.
	 */
	private View viewPeople;
	/**
	 * spCountries holds the nationality and spUCountries the country of residence; the activity's
	 * own onItemSelected serves spUCountries and spEstablishments, while the other spinners get
	 * their own listeners.
	 */
	private Spinner spCountries,spUCountries, spDeliveryMode, spGender, spEstablishments;
	private ProgressBar progressBar;
	private LinearLayout llreg;
	/**
	 * Set to 1 by onItemSelected for the six Gulf residence countries and to 0 otherwise; when it
	 * is 0, register() replaces the nationality with the residence country.
	 */
	int nationality_required = 0;
	boolean codeset=false;
	/**
	 * tempnumber receives the dialing code "91" when the empty mobile field gains focus on an
	 * Indian SIM, instead of that code being written into the field. regusername, regpass and
	 * regpush are filled by callRegisterService and read by onRegisterServiceSuccess for the
	 * follow-up login.
	 */
	String tempnumber="0",regusername,regpass,regpush;
	/**
	 * Set to this by initValues(); passed as the context to the toasts and to both services.
	 */
	private RegistrationActivity currentActivity;
	private String resident;
	private Logger logger;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_registration);
		logger = new Logger("RADIX_APP", getClass());
		// Every locale the runtime offers; a locale without a country gives an empty display
		// country and is skipped below. Display names come in the device's current language.
		Locale[] locale = Locale.getAvailableLocales();
		// countries feeds the nationality spinner and countries2 the residence spinner; both end
		// up as the same sorted, de-duplicated list of display names, and each then gets its own
		// placeholder at index 0.
		ArrayList<String> countries = new ArrayList<String>();


		ArrayList<String> countries2= new ArrayList<String>();
		ArrayList<String> gender = new ArrayList<String>();
		gender.add("Gender");
		gender.add("Male");
		gender.add("Female");
		ArrayList<String> establishments = new ArrayList<String>();
		establishments.add("Type of establishment");
		establishments.add("Residence");
		establishments.add("Office");
		establishments.add("Shop / Retail");
		establishments.add("Factory / Warehouse");
		establishments.add("School");
		establishments.add("Others");
		ArrayList<String> deliverymode=new ArrayList<String>();
		deliverymode.add("Do you want delivery at your premises?");
		deliverymode.add("Yes");
		deliverymode.add("No");
		TelephonyManager manager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		// Lower-case ISO code of the registered network, for example "ae"; compared further down
		// with "ae" and "in" to preselect the residence country.
		String DEVICE_COUNTRY = manager.getNetworkCountryIso();
		logger.e("device country=" + DEVICE_COUNTRY);

		for (Locale loc : locale) {
			String country = loc.getDisplayCountry();
			// Several locales name the same country (en_AE and ar_AE both give one display name),
			// so contains() keeps only the first occurrence.
			if (country.length() > 0 && !countries.contains(country)) {
				logger.e(country);
				countries.add(country);
			}
		}

		logger.e(countries.toString());

		// This imm is captured by the nationality and delivery-mode selection listeners below, so
		// it must stay effectively final.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Case-insensitive, so the order does not depend on letter case.
		Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);

		for (Locale loc : locale) {
			String country = loc.getDisplayCountry();
			if (country.length() > 0 && !countries2.contains(country)) {
				logger.e("cou"+country);
				countries2.add(country);
			}
		}

		logger.e(countries2.toString());

		Collections.sort(countries2, String.CASE_INSENSITIVE_ORDER);

		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		Utils.setProgressBar(progressBar);

		spUCountries = (Spinner) findViewById(R.id.spUCountries);
		spUCountries.setPrompt("Select Country of Residence");
		ArrayAdapter<String> ucadapter =
				new ArrayAdapter<String>(this, R.layout.spinner, countries2);
		// Inserted after sorting, so the placeholder stays at position 0; register() rejects it by
		// its text "Select Country".
		ucadapter.insert("Select Country", 0);
		spUCountries.setSelection(0);
		// Index of the preselected residence country; stays 0, the placeholder, when the network
		// country is neither "ae" nor "in".
		int pos=0;
		spUCountries.setOnItemSelectedListener(this);
		spUCountries.setAdapter(ucadapter);

		// Hides the keyboard from each text field's window before the spinner reacts; returning
		// false leaves the touch unconsumed, so the spinner still opens its list. The other
		// spinners' touch listeners do the same.
		spUCountries.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etTelNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPeople.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etConfirmPassword.getWindowToken(), 0);
				return false;
			}
		});




		// Its first fixed item "Gender" serves as the placeholder; no extra item is inserted here.
		spGender = (Spinner) findViewById(R.id.spGender);
		spGender.setPrompt("Gender");
		ArrayAdapter<String> gadapter =
				new ArrayAdapter<String>(this, R.layout.spinner, gender);
		spGender.setSelection(0);
		spGender.setAdapter(gadapter);

		spGender.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {

				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etTelNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPeople.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etConfirmPassword.getWindowToken(), 0);
				return false;
			}
		});




		spCountries = (Spinner) findViewById(R.id.spCountries);
		spCountries.setPrompt("Select Nationality");
		final ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(this, R.layout.spinner, countries);
		// Placeholder at index 0; register() only rejects it when nationality_required is 1.
		adapter.insert("Nationality", 0);
		spCountries.setSelection(0);
		spCountries.setAdapter(adapter);

		spCountries.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etTelNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPeople.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etConfirmPassword.getWindowToken(), 0);
				return false;
			}
		});
		// Nationality changes only toggle the keyboard through the captured imm; they do not go
		// through the activity's onItemSelected.
		spCountries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		});



		view = (View) findViewById(R.id.vPeople);
		viewPeople = (View) findViewById(R.id.viewPeople);
		etPeople = (EditText) findViewById(R.id.etPeople);

		spEstablishments = (Spinner) findViewById(R.id.spEstablishments);
		// Shares the activity's onItemSelected with the residence spinner; the first item "Type of
		// establishment" is the placeholder register() rejects.
		spEstablishments.setOnItemSelectedListener(this);
		spEstablishments.setPrompt("Select Establishment");
		final ArrayAdapter<String> eadapter =
				new ArrayAdapter<String>(this, R.layout.spinner, establishments);
		spEstablishments.setSelection(0);
		spEstablishments.setAdapter(eadapter);
		spEstablishments.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etTelNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPeople.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etConfirmPassword.getWindowToken(), 0);
				return false;
			}
		});

		spDeliveryMode = (Spinner) findViewById(R.id.spDeliveryMode);
		final ArrayAdapter<String> dadapter =
				new ArrayAdapter<String>(this, R.layout.spinner, deliverymode);
		// Hidden from the start, yet register() still reads its selection, which stays the
		// question text at position 0 unless changed.
		spDeliveryMode.setVisibility(View.GONE);
		spDeliveryMode.setPrompt("Delivery required?");

		spDeliveryMode.setAdapter(dadapter);
		spDeliveryMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
			}
		});
		spDeliveryMode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {

				InputMethodManager imm = (InputMethodManager)getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etAddress.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etTelNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPeople.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etMobileNumber.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etEmail.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etPassword.getWindowToken(), 0);
				imm.hideSoftInputFromWindow(etConfirmPassword.getWindowToken(), 0);
				return false;
			}
		});
		// initViews() must come before setListenersForViews(), which dereferences the fields it
		// binds; initValues() sets currentActivity for later toasts and service calls.
		initViews();
		initValues();
		setListenersForViews();

		// Preselect the country of residence from the network country
		if (DEVICE_COUNTRY.equals("ae")) {
			// Matching is by display name, so the preselection only happens when the device
			// language renders the name as written here; pos then holds that index.
			for (int i = 0; i < ucadapter.getCount(); i++) {
				if (ucadapter.getItem(i).equals("United Arab Emirates")) {
					pos = i;
					spUCountries.setSelection(pos);
					break;
				}
			}
		}
		// The same lookup for an Indian network; if both checks miss, the placeholder stays
		// selected.
		if (DEVICE_COUNTRY.equals("in")) {
			for (int i = 0; i < ucadapter.getCount(); i++) {
				if (ucadapter.getItem(i).equals("India")) {
					pos = i;
					spUCountries.setSelection(pos);
					break;
				}
			}
		}
		logger.e("country_pos="+pos);





		// Reads the selection just made. For India the state field is shown and the residence
		// spinner hidden; otherwise the state field is hidden and given a single space.
		if (getString(spUCountries).equals("India")) {
			etState.setVisibility(View.VISIBLE);
			spUCountries.setVisibility(View.GONE);
		} else {
			etState.setVisibility(View.GONE);
			spUCountries.setVisibility(View.VISIBLE);
			etState.setText(" ");
		}


	}

	/**
	 * Looks the SIM's country up in the dialing-code resource array and returns "" when nothing
	 * matches. Trace: SIM ISO "ae" becomes "AE"; an entry such as "971,AE" splits into "971" and
	 * "AE", g[1] equals "AE", and "971" is returned.
	 */
	public String GetCountryZipCode(){
		String CountryZipCode="";

		TelephonyManager manager = (TelephonyManager)this.getSystemService(Context.TELEPHONY_SERVICE);
		String CountryID= manager.getSimCountryIso().toUpperCase();
		logger.e("countryid:"+CountryID);
		// Each entry is "<dialing code>,<ISO country code>"
		String[] rl=this.getResources().getStringArray(R.array.DialingCountryCode);
		// The first match wins. Each entry needs a comma, because g[1] is read without a length
		// check, and trimming both sides lets spaces around the code still match.
		for(int i=0;i<rl.length;i++){
			String[] g=rl[i].split(",");
			if(g[1].trim().equals(CountryID.trim())){
				CountryZipCode=g[0];
				break;
			}
		}
		return CountryZipCode;
	}

	private void initValues() {
		currentActivity = this;
	}

	private void setListenersForViews() {
		etName.setCursorVisible(true);
		// checkmobno() runs before register(), so the trimmed mobile number is read even when the
		// field still has focus and its focus listener has not yet fired.
		btnRegister.setOnClickListener(new View.OnClickListener() {
			public void onClick(
					View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

				checkmobno();
				register();
			}
		});

		// Each field's click handler shows the cursor only in that field and lets the window
		// resize for the keyboard; the handlers further down follow the same pattern.
		etName.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(true);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});

		// The key handlers chain focus through the form: first name → last name → gender spinner;
		// address → area → city → state → residence spinner; mobile → telephone → nationality
		// spinner; email → password → confirm → register button. Each acts only when the event's
		// action equals 5 and then returns true to consume it; any other event returns false and
		// reaches the field as usual.
		etName.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etName.clearFocus();
					etLname.requestFocus();
					etLname.setFocusable(true);
					etLname.setFocusableInTouchMode(true);
					etLname.setCursorVisible(true);
					return true;
				}
				return false;
			}
		});
		etLname.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etLname.clearFocus();
					spGender.requestFocus();
					spGender.setFocusable(true);
					spGender.setFocusableInTouchMode(true);
					return true;
				}
				return false;
			}
		});



		etAddress.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etAddress.clearFocus();
					etArea.requestFocus();
					etArea.setFocusable(true);
					etArea.setFocusableInTouchMode(true);
					etArea.setCursorVisible(true);
					return true;
				}
				return false;
			}
		});

		etArea.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etArea.clearFocus();
					etCity.requestFocus();
					etCity.setFocusable(true);
					etCity.setFocusableInTouchMode(true);
					etCity.setCursorVisible(true);
					return true;
				}
				return false;
			}
		});
		etCity.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etCity.clearFocus();
					etState.requestFocus();
					etState.setFocusable(true);
					etState.setFocusableInTouchMode(true);
					etState.setCursorVisible(true);
					return true;
				}
				return false;
			}
		});
		etState.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etState.clearFocus();
					spUCountries.requestFocus();
					spUCountries.setFocusable(true);
					spUCountries.setFocusableInTouchMode(true);
					return true;
				}
				return false;
			}
		});

		etMobileNumber.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etMobileNumber.clearFocus();
					etTelNumber.requestFocus();
					etTelNumber.setFocusable(true);
					etTelNumber.setFocusableInTouchMode(true);
					etTelNumber.setCursorVisible(true);
					return true;
				}
				return false;
			}
		});
		etTelNumber.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etTelNumber.clearFocus();
					spCountries.requestFocus();
					spCountries.setFocusable(true);
					spCountries.setFocusableInTouchMode(true);
					return true;
				}
				return false;
			}
		});




		etEmail.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etEmail.clearFocus();
					etPassword.requestFocus();
					etPassword.setFocusable(true);
					etPassword.setFocusableInTouchMode(true);
					etPassword.setCursorVisible(true);
					return true;
				}
				return false;
			}
		});
		etPassword.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etEmail.clearFocus();
					etConfirmPassword.requestFocus();
					etConfirmPassword.setFocusable(true);
					etConfirmPassword.setFocusableInTouchMode(true);
					etConfirmPassword.setCursorVisible(true);
					return true;
				}
				return false;
			}
		});
		etConfirmPassword.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (event.getAction() == 5) {
					etConfirmPassword.clearFocus();
					btnRegister.requestFocus();
					btnRegister.setFocusable(true);
					btnRegister.setFocusableInTouchMode(true);
					return true;
				}
				return false;
			}
		});






		etAddress.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(true);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etTelNumber.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etTelNumber.setCursorVisible(true);
						etMobileNumber.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});

		// Fires both when the field gains focus and when it loses it; hasFocus() picks the branch,
		// and the b argument is not consulted.
		etMobileNumber.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean b)
			{
				logger.e("mob focus");
				String device_code="00";
				// Prefill an empty mobile field with the SIM's dialing code
				if (etMobileNumber.hasFocus())
				{
					// Prefills only an empty field, so digits already typed are never overwritten.
					// With SIM code "971" the field becomes "971"; with "91" it stays empty and
					// the code goes to tempnumber; with no SIM match it is set to "".
					if (etMobileNumber.getText().length() == 0)
					{
						logger.e("mob has focus");
						device_code = GetCountryZipCode();
						logger.e("mob on focus device="+device_code);
						if (device_code.equals("91"))
						{
							tempnumber=device_code;
							logger.e("mob on focus tempn="+device_code);
						}

						else
							etMobileNumber.setText(device_code);




					}
				}

				// Drop a trunk '0' typed right after the dialing code
				if(!etMobileNumber.hasFocus())
				{


					// On losing focus the same trim as checkmobno() applies: "9710501234" with
					// code "971" has '0' at index 3 and becomes "971501234". For "91" the trimmed
					// value is computed but not written back.
					String device=GetCountryZipCode();
					logger.e("mob lost focus");
					String Mobno=etMobileNumber.getText().toString();
					logger.e("mob " + Mobno);
					int leng = device.length();
					logger.e("mob legg" + leng);

					logger.e("mob device=" + device);

					// The length test keeps charAt(leng) in range. With an empty code,
					// startsWith("") holds for any text, so a leading '0' of any non-empty number
					// is removed.
					if(Mobno.length()>leng && Mobno.startsWith(device))
					{
						logger.e("mob inside if");
						char ch = Mobno.charAt(leng);
						logger.e("mob ch="+ch);
						if(ch=='0')
						{
							Mobno=Mobno.substring(leng+1);
							logger.e("mobno" + Mobno);
							logger.e("mob device=" + device);
							if(device.equals("91"))
							{
								logger.e("mob temp" + device);

							}
							else
							{
								etMobileNumber.setText(device + Mobno);
								}
						}

					}
				}

			}
		});


		// Runs on every focus change, in or out, and swaps a leading '0' for the SIM's dialing
		// code: "042345678" with code "971" becomes "97142345678". With no SIM match the code is
		// "" and only the '0' is dropped. Either way the result no longer starts with '0' unless
		// the code does, so later focus changes leave it alone.
		etTelNumber.setOnFocusChangeListener(new View.OnFocusChangeListener(){
			@Override
			public void onFocusChange(View view, boolean b) {

				String device=GetCountryZipCode();
				String Mobno=etTelNumber.getText().toString();
				if(!Mobno.isEmpty()) {

					if (Mobno.charAt(0) == '0') {
						Mobno = Mobno.substring(1);
						logger.e("mobno" + Mobno);

						etTelNumber.setText(device + Mobno);
					}
				}

			}
		});

		etMobileNumber.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(true);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etPeople.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etPeople.setCursorVisible(true);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etEmail.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etEmail.setCursorVisible(true);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etLname.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(true);
						etAddress.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});

		etState.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(true);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etCity.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(true);
						etState.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etArea.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etArea.setCursorVisible(true);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etPassword.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(true);
						etConfirmPassword.setCursorVisible(false);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});
		etConfirmPassword.setOnClickListener(
				new View.OnClickListener() {
					public void onClick(
							View view) {
						etName.setCursorVisible(false);
						etLname.setCursorVisible(false);
						etAddress.setCursorVisible(false);
						etTelNumber.setCursorVisible(false);
						etMobileNumber.setCursorVisible(false);
						etArea.setCursorVisible(false);
						etCity.setCursorVisible(false);
						etState.setCursorVisible(false);
						etEmail.setCursorVisible(false);
						etPassword.setCursorVisible(false);
						etConfirmPassword.setCursorVisible(true);
						getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

					}
				});


		// Tapping the form background toggles the keyboard.
		llreg.setOnClickListener(new View.OnClickListener() {
			public void onClick(
					View view) {
				InputMethodManager imm = (InputMethodManager) getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

			}
		});


	}
/**
 * Removes a '0' that sits right after the SIM's dialing code. Example: code "971" and input
 * "9710501234" give '0' at index 3, so the field becomes "971" + "501234". A number that does not
 * start with the code is left alone, and so is any number on an Indian SIM ("91"), whose code is
 * not prefilled. With no SIM match the code is "", so a leading '0' is dropped.
 */
void checkmobno()
{
	String device=GetCountryZipCode();
	logger.e("mob lost focus");
	String Mobno=etMobileNumber.getText().toString();
	logger.e("mob " + Mobno);
	int leng = device.length();
	logger.e("mob legg" + leng);

	// The "91" test sits in the condition here, whereas the focus listener tests it after
	// trimming; in both places a number on an Indian SIM is never rewritten.
	if(Mobno.length()>leng && Mobno.startsWith(device) && !device.equals("91"))
	{
		logger.e("mob inside if");
		char ch = Mobno.charAt(leng);
		logger.e("mob ch="+ch);
		if(ch=='0')
		{
			Mobno=Mobno.substring(leng+1);
			logger.e("mobno" + Mobno);

			etMobileNumber.setText(device + Mobno);
		}

	}
}
	/**
	 * Reads every field, then validates in a fixed order. The else-if branches each show one toast
	 * and end the call, and callRegisterService() runs only when all checks pass and the network
	 * is reachable.
	 */
	private void register() {

		String name, UCountries, address, area, telNumber, mobile, nationality,
				people, establishments, email, username, password,
				confirm_password, lname, delivery_mode,city,state,gender;


		name = getString(etName);
		address = getString(etAddress);
		// mobile and username are both read from the mobile field.
		telNumber = getString(etTelNumber);

		mobile = getString(etMobileNumber);
		nationality = getString(spCountries);
		delivery_mode = getString(spDeliveryMode);
		establishments = getString(spEstablishments);
		people = getString(etPeople);
		email = getString(etEmail);
		// Checked with matches(), so the whole string must fit: at least two characters, the first
		// a letter and the rest letters, dots or spaces. "Ab" and "Ab c" pass; "A" and ".b" fail.
		String namePattern = "[a-zA-Z]+[a-zA-Z. ]+";
		String emailPattern = "^[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+.+[a-z]";
		String emailPattern1 = "^[a-zA-Z0-9._-]+@[a-z]+\\.+[a-z]+";
		// The username sent to the service is the mobile number.
		username = getString(etMobileNumber);
		// The Firebase instance token. It is sent as the push id and kept in regpush for the
		// follow-up login.
		String push_id = FirebaseInstanceId.getInstance().getToken();
		password = getString(etPassword);
		confirm_password = getString(etConfirmPassword);
		lname=getString(etLname);
		area=getString(etArea);
		city=getString(etCity);
		state=getString(etState);
		// Gender goes to the service as the fixed string "none".
		gender="none";
		UCountries=getString(spUCountries);
		logger.e("inside reg Ucountry" + UCountries);
		logger.e("inside reg Natio" + nationality);
		logger.e("inside reg mobile" + mobile);

		if (delivery_mode.equals("Yes")) {

		} else if (!delivery_mode.equals("No")) {

		}

		if (name.isEmpty()) {
			Utils.showShortToast(currentActivity, getString(R.string.enter_name));
		} else if (!name.matches(namePattern)) {
			Utils.showShortToast(currentActivity,
					getString(R.string.enter_name_format));

		} else if (address.isEmpty()) {
			Utils.showShortToast(currentActivity, getString(R.string.enter_address));
		} else if (area.isEmpty()) {
			Utils.showShortToast(currentActivity, "Please enter a Area");
		} else if (city.isEmpty()) {
			Utils.showShortToast(currentActivity, "Please enter a City");
		} else if (telNumber.isEmpty()) {
			Utils.showShortToast(currentActivity,
					getString(R.string.enter_telephone));
		} else {
			if (telNumber.length() < 6) {
				Utils.showShortToast(currentActivity,
						getString(R.string.fragmentRegister_etPhoneLength_txt));
			}

			if (mobile.length() < 6) {
				Utils.showShortToast(currentActivity,
						getString(R.string.fragmentRegister_etMobileLength_txt));
			}

			if (mobile.isEmpty()) {
				Utils.showShortToast(currentActivity, getString(R.string.enter_mobile));
			} else {

				// Outside the Gulf list, the nationality sent is the residence country itself, so
				// the hidden nationality spinner's value is replaced.
				if (nationality_required == 0) {
					nationality = UCountries;
				}


				// "Select Country" is the inserted placeholder; "Select Country of Residence" is
				// the spinner's prompt text.
				if (UCountries.isEmpty() || UCountries.equals("Select Country of Residence") || UCountries.equals("Select Country")) {
					Utils.showShortToast(currentActivity, getString(R.string.enter_country));

				}
				else {
					logger.e("inside"+ UCountries);

					// A Gulf resident must pick a nationality; the spinner's placeholder is no answer.
					if (nationality.equals("Nationality")) {
						Utils.showShortToast(currentActivity, getString(R.string.enter_nationality));
					} else if (establishments.equals("establishments") || establishments.equals("Type of establishment")) {

						Utils.showShortToast(currentActivity, getString(R.string.enter_type_of_establishment));

					} else if (establishments.equals("establishments") || establishments.equals("Type of establishment")) {
						Utils.showShortToast(currentActivity, getString(R.string.enter_type_of_establishment));

					} else if(!(email.matches(emailPattern)) && !(email.matches(emailPattern1)) && email.length()>0){

						Utils.showShortToast(currentActivity,

								getString(R.string.enter_email_format));
					} else if (username.isEmpty()) {

						Utils.showShortToast(currentActivity, getString(R.string.enter_user_name));
					} else if (password.isEmpty()) {

						Utils.showShortToast(currentActivity, getString(R.string.enter_password));
					} else if (password.length() < 4) {

						// Passwords of one to three characters stop here; after that the
						// confirmation must equal the password exactly.
						Utils.showShortToast(currentActivity, getString(R.string.enter_passwordlength));
					} else if (confirm_password.isEmpty()) {
						Utils.showShortToast(currentActivity,

								getString(R.string.enter_confirm_password));
					} else if (!confirm_password.equals(password)) {

						Utils.showShortToast(currentActivity, getString(R.string.enter_matchpassword));
					} else {

						// Utils.isInternetAvailable gates the request; without a connection only
						// the internet-error toast appears.
						if (Utils.isInternetAvailable(this)) {
							callRegisterService(name, lname, gender, address, area, city,
									state, UCountries, telNumber, mobile, nationality,
									email, username, password, push_id, establishments,
									people, delivery_mode);
						} else {
							Utils.showShortToast(this,
									getString(R.string.internet_error));
						}
					}
				}
			}
		}

	}

	/**
	 * Stores the username, password and push id before the request starts, since
	 * onRegisterServiceSuccess reads them to log in. The service receives currentActivity and the
	 * eighteen form values in this order.
	 */
	private void callRegisterService(String name, String lname, String gender, String address, String area, String city,
									 String state, String ucountry, String telNumber, String mobile,
									 String nationality, String email, String username, String password,
									 String push_id, String establish, String people, String deliverymode) {



		RegisterService service = new RegisterService();
		regusername=username;
		regpass=password;
		regpush=push_id;

		service.register(currentActivity, name, lname, gender, address,area, city,state,ucountry,telNumber, mobile,
				nationality, email, username, password, push_id, establish, people, deliverymode);
	}

	/**
	 * Overloads Context.getString(int) by parameter type, so the getString(R.string...) calls in
	 * this class still resolve to resource lookups.
	 */
	private String getString(EditText editText) {
		return editText.getText().toString();
	}

	/**
	 * Returns the selected item's text, placeholders included. getSelectedItem() yields null for
	 * an empty adapter; every spinner here has at least one item.
	 */
	private String getString(Spinner spinner) {
		return spinner.getSelectedItem().toString();
	}

	/**
	 * Binds the form views; etPeople and the spinners are bound in onCreate instead. The password
	 * fields take etName's typeface so all fields share one font.
	 */
	private void initViews() {
		llreg = (LinearLayout) findViewById(R.id.llreg);
		etName = (EditText) findViewById(R.id.etName);
		etAddress = (EditText) findViewById(R.id.etAddress);
		etTelNumber = (EditText) findViewById(R.id.etTelNumber);
		etMobileNumber = (EditText) findViewById(R.id.etMobileNumber);
		etEmail = (EditText) findViewById(R.id.etEmail);
		etUserName = (EditText) findViewById(R.id.etUserName);
		etPassword = (EditText) findViewById(R.id.etPassword);
		etPassword.setTypeface(etName.getTypeface());
		etConfirmPassword = (EditText) findViewById(R.id.etConfirmPassword);
		etConfirmPassword.setTypeface(etName.getTypeface());
		btnRegister = (Button) findViewById(R.id.btnRegister);
		etLname = (EditText) findViewById(R.id.etLName);
		etArea = (EditText) findViewById(R.id.etArea);
		etCity = (EditText) findViewById(R.id.etCity);
		etState = (EditText) findViewById(R.id.etState);
	}
	/**
	 * "1.0" is stored through Utils.setApp_version and also passed directly as the login call's
	 * version argument.
	 */
	private void callLoginService(String userName, String password, String push_id) {
		Utils.setApp_version("1.0");
		LoginService service = new LoginService();
		service.login(currentActivity, userName, password,push_id,"1.0");

	}
	@Override
	public void onRegisterServiceSuccess(UserEntity entity,
			ServiceResponse response) {
		logger.e("inside reg success");
		logger.e("entity=="+entity);
		// Only a null entity leads onward: the response's title and description are shown and a
		// login starts with the values saved by callRegisterService. A non-null entity does
		// nothing here.
		if (entity == null) {

			Utils.showShortToast(currentActivity, response.getData_status_title() + response.getData_status_desc());
			callLoginService(regusername,regpass,regpush);
		}


	}

	@Override
	public void onRegisterServiceFailure(ServiceResponse response) {
		// Status code 0 leaves the user on the form with the message; any other code shows the
		// message and also starts LoginActivity.
		if(response.getData_status_code()==0)
		{
			Utils.showShortToast(currentActivity, response.getData_status_title() + response.getData_status_desc());

		}
		else
		{

			Utils.showShortToast(currentActivity, response.getData_status_title()+response.getData_status_desc());
			Intent j=new Intent(currentActivity, LoginActivity.class);
			startActivity(j);

		}

	}

	/**
	 * Variant without a response; shows the generic service-unavailable message.
	 */
	@Override
	public void onRegisterServiceFailure() {
		Utils.showShortToast(currentActivity,

				getString(R.string.service_unavailable));

	}

	/**
	 * Reads the current positions of both spinners whichever one fired. So a change in either
	 * re-applies the nationality, state and people rules; only a change of residence clears the
	 * state text.
	 */
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		int i = spEstablishments.getSelectedItemPosition();
		String selected = spEstablishments.getItemAtPosition(i).toString();
		int j=spUCountries.getSelectedItemPosition();
		String residence_selected = spUCountries.getItemAtPosition(j).toString();
		logger.e("selected establishment value" + selected);

		// Toggles the keyboard on every selection from either spinner.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

		// Nationality is only asked for residents of the Gulf countries
		if (residence_selected.equals("United Arab Emirates") || residence_selected.equals("Saudi Arabia") || residence_selected.equals("Bahrain") || residence_selected.equals("Kuwait") ||
				residence_selected.equals("Oman") || residence_selected.equals("Qatar")) {
			// Sets the flag register() reads to decide whether the nationality spinner's choice is
			// sent or replaced by the residence country. The names are compared as display names,
			// so they must match the device language's rendering.
			spCountries.setVisibility(View.VISIBLE);
			nationality_required = 1;
		} else {
			spCountries.setVisibility(View.GONE);
			nationality_required = 0;
		}

		// A change of residence clears the state field; an establishment choice keeps it.
		if (residence_selected.equals("India")) {
			etState.setVisibility(View.VISIBLE);
			// The parent == spUCountries test tells a residence change from an establishment one,
			// so picking an establishment keeps typed state text.
			if (parent == spUCountries) etState.setText("");
		} else {
			etState.setVisibility(View.GONE);
			// Any residence other than India empties the state field, replacing the single space
			// onCreate may have set.
			etState.setText("");
		}

		// "Residence" hides the people-count field and shows viewPeople; other establishment
		// choices leave both as they are.
		if (selected.equals("Residence")) {
			etPeople.setVisibility(View.GONE);
			etPeople.setCursorVisible(false);
			viewPeople.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);

	}


	@Override
	public void onLoginServiceSuccess(UserEntity entity) {
// The entity and its last shop must be non-null. A non-empty last shop stores the session token,
// display name, shop token, shop name and first name, then opens MainActivity; an empty one stores
// only token and name and opens VideoTitleActivity.
logger.e(entity.getLast_shop()+"last shop");

		if (!(entity.getLast_shop().equals(""))) {

			Utils.putPrefString(currentActivity,
					"User-Session", entity.getUser_token());
			Utils.putPrefString(currentActivity,
					"user_name", entity.getDisplay_name());
			Utils.putPrefString(currentActivity,
					"Shop-Token", entity.getLast_shop());
			Utils.putPrefString(currentActivity, "last_shop_name", entity.getShopname());
			Utils.putPrefString(currentActivity, "first_name", entity.getFname());
			// Price_Unit is reset to "" on both paths.
			Utils.putPrefString(currentActivity, "Price_Unit", "");
			logger.e("appversion"+ Utils.getPrefString(currentActivity, "App-Version"));
			System.out.println("Login activity" + FirebaseInstanceId.getInstance().getToken());
			Intent j = new Intent(this, MainActivity.class);
			// NEW_TASK together with CLEAR_TASK makes the new screen the root of a fresh task, so
			// Back does not return to registration; the second branch uses the same flags.
			j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(j);

		} else {
			logger.e("onLoginServiceSuccess");
			logger.e("appversion"+ Utils.getPrefString(currentActivity, "App-Version"));

			Utils.putPrefString(currentActivity,
					"User-Session", entity.getUser_token());
			Utils.putPrefString(currentActivity,
					"user_name", entity.getDisplay_name());
			Utils.putPrefString(currentActivity, "Price_Unit", "");
			Intent i = new Intent(this, VideoTitleActivity.class);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			startActivity(i);
		}

	}

	@Override
	public void onLoginServiceFailure(ServiceResponse response) {

		// Same split as onRegisterServiceFailure: code 0 keeps the form with the message, any
		// other code also opens LoginActivity.
		if(response.getData_status_code()==0)
		{
			logger.e("onLoginServiceFailure");

			Utils.showShortToast(currentActivity, response.getData_status_title()+response.getData_status_desc());

		}
		else
		{
			Utils.showShortToast(currentActivity, response.getData_status_title()+response.getData_status_desc());
			Intent j=new Intent(currentActivity, LoginActivity.class);
			startActivity(j);
		}


	}

	@Override
	public void onLoginServiceFailure() {
		// Called without a response; shows the same generic message as the registration failure
		// without a response.
		logger.e("onLoginServiceFailure");
		Utils.showShortToast(currentActivity,
				getString(R.string.service_unavailable));

	}
}
