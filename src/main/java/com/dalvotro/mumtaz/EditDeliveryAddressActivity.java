/*
 * Shows a form for one delivery address and sends it to SaveAddressService, either as a new
 * address or as an edit of an AddressEntity passed in the launching intent. onCreate finds the
 * views and builds a sorted country list from the device's locales for the spinner. It then wires
 * cursor and keyboard handling, and finally prefills the fields from the intent; the list must
 * exist before prefilling, because the country selection is found by searching it. save() checks
 * the fields in a fixed order and picks one of three service calls. The service reports back
 * through the SaveAddressCallback and OnEditAddressCallback methods, which show a toast and close
 * the screen on success.
 */
package com.dalvotro.mumtaz;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalvotro.mumtaz.callback.OnEditAddressCallback;
import com.dalvotro.mumtaz.callback.SaveAddressCallback;
import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.SaveAddressEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.SaveAddressService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

public class EditDeliveryAddressActivity extends AppCompatActivity implements SaveAddressCallback, OnEditAddressCallback {

    private ProgressBar progressBar;
    private Button btnSave;

    /**
     * Set to this in initValues; passed to the service both as the Context and as the object that
     * receives the save and edit callbacks.
     */
    private EditDeliveryAddressActivity addressActivity;
    private Logger logger;
    private SaveAddressEntity entity;

    private EditText etName;
    private Spinner spCountries;
    private EditText etAddress1;
    private EditText etAddress2;
    private EditText etCity;
    private EditText etState;
    private EditText etZipcode;
    private EditText etCountry;
    private EditText etPhone;
    private LinearLayout deliveryLayout;
    /**
     * Null means a new address is being entered. Otherwise it is the address under edit, and its
     * default_address flag decides which rows are shown, which fields are required and which
     * service call is made.
     */
    private AddressEntity addressentity;
    private boolean flag = false;
    private boolean status = false;
    private String default_status = "0";
    private String nationality = "";
    private LinearLayout llAddress2, llZipCode;
    /**
     * Country display names, deduplicated and sorted; spinner positions index directly into this
     * list, so prefilling turns a stored name into a position by searching it.
     */
    ArrayList<String> countries;
    ArrayAdapter<String> countryadapter;
    /**
     * Steps run in this order: inflate the layout, find every view, build the country list and
     * listeners, set addressActivity, then read the intent. The prefill loop below needs
     * countryadapter and countries filled, so setListenersForViews must come before it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_edit_delivery_address);

        logger = new Logger("RADIX_APP", getClass());
        countries=new ArrayList<>();
        String name=  Utils.getPrefString(this, "user_name");
        default_status= Utils.getPrefString(this, "default_status");
        logger.e(default_status + default_status);
        logger.e(name + "name");
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);

        etName = (EditText) findViewById(R.id.etName);
        spCountries =(Spinner) findViewById(R.id.spCountries);
        etAddress1 = (EditText) findViewById(R.id.etAddress1);
        etAddress2 = (EditText) findViewById(R.id.etAddress2);
        etCity = (EditText) findViewById(R.id.etCity);
        etState = (EditText) findViewById(R.id.etState);
        etZipcode = (EditText) findViewById(R.id.etZipcode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        deliveryLayout = (LinearLayout) findViewById(R.id.deliveryLayout);
        llAddress2 = (LinearLayout) findViewById(R.id.llAddress2);
        llZipCode = (LinearLayout) findViewById(R.id.llZipCode);
        btnSave = (Button) findViewById(R.id.btnSave);

        setListenersForViews();
        initValues();
        logger.e("before intenting address entity");
        Intent i = getIntent();
        // A missing extra leaves addressentity null, and the screen then behaves as a blank "new
        // address" form.
        addressentity = (AddressEntity) i.getSerializableExtra("AddressEntity");
        // Only the button label depends on EditFlag; whether save() edits or creates depends on
        // addressentity alone.
        flag = i.getBooleanExtra("EditFlag", false);

        //edit address
        if (flag) {
            logger.e("flag true");
            btnSave.setText("UPDATE");
        }

        if (addressentity != null) {
            logger.e("inside intenting address entity");
            etAddress1.setText(addressentity.getAddress1());
            // For a default address ("1") the second address line and zip rows are hidden, and
            // their values are not loaded, so both fields stay empty and save() does not require
            // them.
            if (addressentity.getDefault_address().equals("1")) {
                logger.e("if getDefault_address()" + addressentity.getDefault_address());
                llAddress2.setVisibility(View.GONE);
                llZipCode.setVisibility(View.GONE);
            } else {
                logger.e("else getDefault_address()" + addressentity.getDefault_address());
                llAddress2.setVisibility(View.VISIBLE);
                llZipCode.setVisibility(View.VISIBLE);
                etAddress2.setText(addressentity.getAddress2());
                etZipcode.setText(addressentity.getZipcode());
            }

            etCity.setText(addressentity.getCity());
            etState.setText(addressentity.getState());
            // Linear search by display name. For example, a stored country "Germany" selects the
            // index where "Germany" sits in the sorted list. If no name matches, for instance
            // because the device language gives different display names, the spinner keeps its
            // first entry.
            for(int x=0;x<countries.size();x++)
            {
                if(countries.get(x).equals(addressentity.getCountry()))
                {
                    spCountries.setSelection(x);
                    countryadapter.notifyDataSetChanged();
                }
            }
            etPhone.setText(addressentity.getPhone());
        } else {
            logger.e("else");
            llAddress2.setVisibility(View.VISIBLE);
            llZipCode.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Must run before any callback can fire, since every toast and service call uses
     * addressActivity as its Context.
     */
    private void initValues() {
        addressActivity = this;
    }

    /**
     * Called by the service after a new address is stored; finish() returns the user to the screen
     * that opened this form.
     */
    @Override
    public void SaveDeliveryAddressCallbackSuccess() {
        Utils.showShortToast(addressActivity, "Delivery Address Saved Successfully");
        finish();
    }

    /**
     * The service_error text is followed directly by the response title and description, joined
     * with no separator.
     */
    @Override
    public void SaveDeliveryAddressCallbackFailure(ServiceResponse response) {
        Utils.showShortToast(addressActivity, getString(R.string.service_error) + response.getData_status_title() +
                response.getData_status_desc());
    }

    /**
     * Used when there is no ServiceResponse to show, so only the generic service_unavailable text
     * appears.
     */
    @Override
    public void SaveDeliveryAddressCallbackFailure() {
        Utils.showShortToast(addressActivity, getString(R.string.service_unavailable));
    }

    /**
     * Builds the country list and adapter as well as the listeners, so it needs the views found
     * and countries allocated beforehand, as onCreate does.
     */
    private void setListenersForViews() {

        // getDisplayCountry() names countries in the device's default language.
        Locale[] locale = Locale.getAvailableLocales();
        for (Locale loc : locale) {
            String country = loc.getDisplayCountry();
            // Locales that carry only a language have an empty country name and are skipped. Many
            // locales share one country, such as English and Spanish for the same region, so
            // contains() keeps one copy of each name.
            if (country.length() > 0 && !countries.contains(country)) {
                logger.e(country);
                countries.add(country);
            }
        }
        logger.e(countries.toString());
        // Final so the spinner's selection listener below can capture it.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Case-insensitive order keeps names that start with lowercase letters next to their
        // uppercase neighbours instead of after all of them.
        Collections.sort(countries, String.CASE_INSENSITIVE_ORDER);
        countryadapter = new ArrayAdapter<String>(this, R.layout.spinner, countries);
        spCountries.setPrompt("Select Country");
        spCountries.setAdapter(countryadapter);

        // Hides the keyboard for every text field when the spinner is touched. Returning false
        // leaves the touch unconsumed, so the spinner still opens its dropdown.
        spCountries.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);

                imm.hideSoftInputFromWindow(etAddress1.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etAddress2.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etCity.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etState.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etZipcode.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);

                return false;
            }


        });

        btnSave.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                save();
            }
        });
        // Each field's click handler shows the cursor only in that field and sets resize mode, so
        // the window shrinks above the keyboard instead of covering the field. The handlers below
        // for the other fields follow the same pattern.
        etAddress1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAddress1.setCursorVisible(true);
                etAddress2.setCursorVisible(false);
                etCity.setCursorVisible(false);
                etState.setCursorVisible(false);
                etZipcode.setCursorVisible(false);
                etPhone.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
        });

        // toggleSoftInput flips the keyboard state, hiding it if shown and showing it if hidden,
        // on any selection change, including one made in code by setSelection during prefill.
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
        etAddress2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAddress1.setCursorVisible(false);
                etAddress2.setCursorVisible(true);
                etCity.setCursorVisible(false);
                etState.setCursorVisible(false);
                etZipcode.setCursorVisible(false);
                etPhone.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
        });
        etCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAddress1.setCursorVisible(false);
                etAddress2.setCursorVisible(false);
                etCity.setCursorVisible(true);
                etState.setCursorVisible(false);
                etZipcode.setCursorVisible(false);
                etPhone.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
        });
        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAddress1.setCursorVisible(false);
                etAddress2.setCursorVisible(false);
                etCity.setCursorVisible(false);
                etState.setCursorVisible(true);
                etZipcode.setCursorVisible(false);
                etPhone.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
        });
        etZipcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAddress1.setCursorVisible(false);
                etAddress2.setCursorVisible(false);
                etCity.setCursorVisible(false);
                etState.setCursorVisible(false);
                etZipcode.setCursorVisible(true);
                etPhone.setCursorVisible(false);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
        });
        etPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etAddress1.setCursorVisible(false);
                etAddress2.setCursorVisible(false);
                etCity.setCursorVisible(false);
                etState.setCursorVisible(false);
                etZipcode.setCursorVisible(false);
                etPhone.setCursorVisible(true);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            }
        });
        // Tapping the background toggles the keyboard and hides every cursor, so no field looks
        // active.
        deliveryLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                etAddress1.setCursorVisible(false);
                etAddress2.setCursorVisible(false);
                etCity.setCursorVisible(false);
                etState.setCursorVisible(false);
                etZipcode.setCursorVisible(false);
                etPhone.setCursorVisible(false);
            }
        });


        // The keyboard's Next action moves focus along address1, address2, city, state and
        // zipcode. Returning true marks the action handled, so the default focus search does not
        // also move focus.
        etAddress1.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    logger.e("address1 enabled");
                    etAddress1.clearFocus();
                    etAddress2.requestFocus();
                    etAddress2.setCursorVisible(true);
                    handled = true;

                }

                return handled;
            }
        });

        etAddress2.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {

                    logger.e("address2 enabled");

                    etAddress2.clearFocus();
                    etCity.requestFocus();
                    etCity.setCursorVisible(true);
                    handled = true;
                }
                return handled;
            }
        });
        etCity.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {


                    logger.e("city enabled");

                    etCity.clearFocus();
                    etState.requestFocus();
                    etState.setCursorVisible(true);
                    handled = true;
                }

                return handled;
            }
        });
        etState.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {


                    logger.e("state enabled");

                    etState.clearFocus();
                    etZipcode.requestFocus();
                    etZipcode.setCursorVisible(true);
                    handled = true;
                }

                return handled;
            }
        });
        // Next on the zip code only clears focus; it does not jump to the phone field.
        etZipcode.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {


                    logger.e("zipcode enabled");

                    etZipcode.clearFocus();
                    handled = true;
                }

                return handled;
            }
        });

        // Next on the phone field moves focus to the save button without pressing it.
        etPhone.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {


                    logger.e("phone enabled");

                    etPhone.clearFocus();

                    btnSave.requestFocus();
                    handled = true;
                }

                return handled;
            }
        });


    }

    /**
     * The name is never read from the form. It is the stored full name when editing, and the
     * "first_name" preference when creating.
     */
    private void save() {

        String name;

        if (addressentity != null) {
            name = addressentity.getFullname();
        } else {
            name= Utils.getPrefString(this, "first_name");
        }
        String address1 = getString(etAddress1);
        String address2 = getString(etAddress2);
        String city = getString(etCity);
        String state = getString(etState);
        String zipcode = getString(etZipcode);
        String country = getString(spCountries);
        logger.e("country"+country);
        String phone = getString(etPhone);

        // Checks run in field order and stop at the first empty one, showing a single toast;
        // nothing is sent until every required field passes.
        if (name.isEmpty()) {
            Utils.showShortToast(addressActivity, getString(R.string.enter_name));
        } else if (address1.isEmpty()) {
            Utils.showShortToast(addressActivity, getString(R.string.enter_address));
        } else {
            // The second address line is required for a new address or a non-default one ("0").
            // For a default address its row is hidden, so it may be empty.
            if (addressentity != null) {

                if (addressentity.getDefault_address().equals("0")) {
                    if (address2.isEmpty()) {
                        Utils.showShortToast(addressActivity, getString(R.string.enter_address));
                        return;
                    }
                }
            } else {
                if (address2.isEmpty()) {
                    Utils.showShortToast(addressActivity, getString(R.string.enter_address));
                    return;
                }
            }
            if (city.isEmpty()) {
                Utils.showShortToast(addressActivity, getString(R.string.enter_city));
            } else if (state.isEmpty()) {
                Utils.showShortToast(addressActivity, getString(R.string.enter_state));
            } else {
                // Same rule as for the second address line: the zip code is required unless the
                // address being edited is the default one.
                if (addressentity != null) {

                    if (addressentity.getDefault_address().equals("0")) {
                        if (zipcode.isEmpty()) {
                            Utils.showShortToast(addressActivity, getString(R.string.enter_zipcode));
                            return;
                        }
                    }
                } else {
                    if (zipcode.isEmpty()) {
                        Utils.showShortToast(addressActivity, getString(R.string.enter_zipcode));
                        return;
                    }
                }

                // The country is the spinner's current item, so this check depends on the text of
                // the selected list entry rather than on typed input.
                if (country.isEmpty()) {
                    Utils.showShortToast(addressActivity, getString(R.string.enter_country));
                } else if (phone.isEmpty()) {
                    Utils.showShortToast(addressActivity, getString(R.string.enter_telephone));
                } else
                //edit address
                    if (addressentity != null) {
                    logger.e("edit address");

                    // The numeric id is sent as a string together with the edited fields.
                    String address_id = String.valueOf(addressentity.getId());
                    logger.e("address_id" + address_id);
                    logger.e("name"+ name);
                    String default_address = addressentity.getDefault_address();
                    // "1" goes to the default-address edit call and "0" to the plain edit call.
                    // Any other value sends nothing and shows no message.
                    if (default_address.equals("1")) {
                        callDefaultEditService(name, address1, address2, city, state, zipcode, country, phone, address_id);
                    } else if (default_address.equals("0")) {
                        callEditService(name, address1, address2, city, state, zipcode, country, phone, address_id);
                    }

                } else {


                    //save address
                    callSaveService(name, address1, address2, city, state, zipcode, country, phone);
                }

            }


        }
    }

    /**
     * Each call creates a new SaveAddressService. The outcome arrives later through the
     * SaveDeliveryAddressCallback methods of addressActivity.
     */
    private void callSaveService(String name, String address1, String address2, String city,
                                 String state, String zipcode, String country, String phone) {
        logger.e("save delivery address");
        SaveAddressService service = new SaveAddressService();
        service.saveDeliveryAddress(addressActivity, name, address1, address2, city, state, zipcode,
                country, phone);

    }

    //edit address
    private void callEditService(String name, String address1, String address2, String city,
                                 String state, String zipcode, String country, String phone, String id) {

        // The result comes back through the OnEditDeliveryAddressCallback methods of this
        // activity.
        SaveAddressService service = new SaveAddressService();
        logger.e("edit delivery address");

        service.editDeliveryAddress(addressActivity, name, address1, address2, city, state, zipcode,
                country, phone, id);

    }

    /**
     * Same arguments as callEditService, but it calls the service method for the default address;
     * the outcome uses the same edit callbacks.
     */
    private void callDefaultEditService(String name, String address1, String address2, String city,
                                        String state, String zipcode, String country, String phone, String id) {

        SaveAddressService service = new SaveAddressService();
        logger.e("edit delivery address");

        service.editDefaultDeliveryAddress(addressActivity, name, address1, address2, city, state, zipcode,
                country, phone, id);

    }

    /**
     * This overload and the Spinner one sit beside Activity.getString(int); calls such as
     * getString(R.string.enter_name) still resolve to the resource lookup. The text is not
     * trimmed, so input made only of spaces passes the isEmpty() checks.
     */
    private String getString(EditText editText) {
        return editText.getText().toString();
    }

    /**
     * Returns the selected country name as it appears in the list.
     */
    private String getString(Spinner spinner) {
        return spinner.getSelectedItem().toString();
    }

    /**
     * Called by the service after either kind of edit succeeds; it closes the form.
     */
    @Override
    public void OnEditDeliveryAddressCallbackSuccess() {
        Utils.showShortToast(addressActivity, "Delivery Address Edited Successfully");
        finish();

    }

    /**
     * A status code of 0 only shows the title and description. Any other code shows them and also
     * opens LoginActivity, leaving this form in the back stack.
     */
    @Override
    public void OnEditDeliveryAddressCallbackFailure(ServiceResponse response) {
        if (response.getData_status_code() == 0) {

            Utils.showShortToast(addressActivity, response.getData_status_title() + response.getData_status_desc());

        } else {

            Utils.showShortToast(addressActivity, response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(addressActivity, LoginActivity.class);
            startActivity(j);
        }

    }

    /**
     * Used when the edit request yields no ServiceResponse.
     */
    @Override
    public void OnEditDeliveryAddressCallbackFailure() {
        Utils.showShortToast(addressActivity, getString(R.string.service_unavailable));
    }


}
