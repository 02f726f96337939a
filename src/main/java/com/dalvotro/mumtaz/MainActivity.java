/*
 * Runs the shop app's main screen: a navigation drawer, a top toolbar that can swap its title for
 * a search field, and a bottom bar of four checkboxes, with every screen shown as a fragment
 * swapped into flMainContent. Fragments and service classes receive this activity as their
 * callback and call back into it to open the next screen or report results. The integer
 * currentViewName records which screen is showing, so onBackPressed can choose the screen to
 * return to. Shared state lives in GlobalState, which holds the current fragment kind and the
 * product list used by search, and in preferences, which hold the shop token, user name and cart
 * count. Service failures with a non-zero status code show a toast and open LoginActivity.
 */
package com.dalvotro.mumtaz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.ShareActionProvider;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.dalvotro.mumtaz.adapter.ProductAdapter;
import com.dalvotro.mumtaz.callback.CartCallBack;
import com.dalvotro.mumtaz.callback.CategoryCallback;
import com.dalvotro.mumtaz.callback.ChangeGrocerCallback;
import com.dalvotro.mumtaz.callback.MyOrderCallBack;
import com.dalvotro.mumtaz.callback.OfferCategoryCallback;
import com.dalvotro.mumtaz.callback.OfferProductCallback;
import com.dalvotro.mumtaz.callback.OnGetChangeShopService;
import com.dalvotro.mumtaz.callback.OnLogoutService;
import com.dalvotro.mumtaz.callback.OnOfferCountCallback;
import com.dalvotro.mumtaz.callback.OnSearchService;
import com.dalvotro.mumtaz.callback.ProductCallback;
import com.dalvotro.mumtaz.callback.ProfileCallback;
import com.dalvotro.mumtaz.callback.SearchCallback;
import com.dalvotro.mumtaz.callback.SubCategoryCallback;
import com.dalvotro.mumtaz.callback.ToolBarCallback;
import com.dalvotro.mumtaz.entity.CartEntity;
import com.dalvotro.mumtaz.entity.CategoryEntity;
import com.dalvotro.mumtaz.entity.ChangeShopEntity;
import com.dalvotro.mumtaz.entity.MyOrderEntity;
import com.dalvotro.mumtaz.entity.OfferCategoryEntity;
import com.dalvotro.mumtaz.entity.OfferCountEntity;
import com.dalvotro.mumtaz.entity.OfferProductEntity;
import com.dalvotro.mumtaz.entity.ProductEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.SubCategoryEntity;
import com.dalvotro.mumtaz.entity.UserEntity;
import com.dalvotro.mumtaz.service.ChangeShopService;
import com.dalvotro.mumtaz.service.LoginService;
import com.dalvotro.mumtaz.service.SearchService;
import com.dalvotro.mumtaz.utilities.Constants;
import com.dalvotro.mumtaz.utilities.FRAGMENTS;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the callback interfaces that fragments and services call, so every navigation step
 * and every service result arrives here on the activity.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
		SearchCallback, View.OnClickListener, CategoryCallback, OfferCategoryCallback, OnSearchService,
		SubCategoryCallback, ProductCallback, OfferProductCallback, CartCallBack, MyOrderCallBack, ChangeGrocerCallback,
		ToolBarCallback, ProfileCallback, OnLogoutService, OnGetChangeShopService, OnOfferCountCallback {
	private ShareActionProvider mShareActionProvider;
	private Logger logger;
	private Toolbar toolbarBottom;
	private GlobalState myApp;
	private CheckBox cbHome, cbOffer, cbFav, cbCart;
	private TextView cart_count, offer_count;
	private ProgressBar progressBar;
	private Dialog logoutDialog;
	private Dialog exitDialog;
	private MenuItem mSearchAction;
	private EditText edtSearch;
	private MenuItem mSearchCloseAction;
	private NavigationView navigationView;
	/**
	 * Toggled only by handleMenuSearch; it decides whether the next tap on the search icon opens
	 * the search field or closes it.
	 */
	private boolean isSearchOpened = false;
	/**
	 * Every successful search appends to this list, and nothing in this class clears it; endSearch
	 * copies it back into currentEntities.
	 */
	private List<ProductEntity> productEntities = new ArrayList<>();
	/**
	 * Holds the latest search result; it is cleared at the start of each search result and on each
	 * search failure.
	 */
	private List<ProductEntity> currentEntities = new ArrayList<ProductEntity>();
	private ProductAdapter searchadapter;
	/**
	 * Name of the FRAGMENTS value that was current when the search started;
	 * onSearchListServiceSuccess reads it to choose the back target.
	 */
	private String current_frag;
	private static SubCategoryEntity currentSubCategory;
	/**
	 * Remembered by setSubCategory so that back from a product list (code 2) can rebuild the same
	 * subcategory list.
	 */
	private CategoryEntity currentCategory;
	/**
	 * Screen code read by onBackPressed. The codes set here are 0 home/category, 1 subcategory, 2
	 * products of a subcategory, 3 cart detail, 4 profile, 5 saved carts, 6 favourites or offer
	 * products, 7 offer categories, 9 change grocer, 10 orders, 14 offer products and 18 products
	 * of a category without subcategories. For example, code 2 makes back call
	 * setSubCategory(currentCategory).
	 */
	private int currentViewName = 0;
	/**
	 * Set to 5 when saved carts are opened from the profile. It lets back from a cart detail
	 * return to the profile (code 4) instead of code 0.
	 */
	private int profileSavedCartView = 0;
	private ShoppingBagFragment fragment;
	private String shop_token;
	private String user_name;
	private TextView drawer_textview;
	private TextView drawer_shopname;
	private String Current_shop;
	private String offercount;
	private int noti = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById call below, or those lookups return null.
		setContentView(R.layout.activity_main);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		logger = new Logger("GROCER_APP", this.getClass());
		Toolbar infobar = (Toolbar) findViewById(R.id.infobar);
		// The cast only works if the app's application class is GlobalState.
		myApp = (GlobalState) getApplicationContext();
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);

		// These preference values feed the toolbar title, the drawer header and the login/logout
		// item below.
		shop_token = Utils.getPrefString(this, "Shop-Token");
		user_name = Utils.getPrefString(this, "user_name");
		String shop = Utils.getPrefString(this, "last_shop_name");
		Current_shop = Utils.getPrefString(this, "last_shop_name");
		final String buildversion = Utils.getPrefString(this, "App-Version");
		logger.e("buildversion" + buildversion);
		logger.e("shop" + shop);
		Utils.setProgressBar(progressBar);

		// title
		toolbar.setTitleTextAppearance(this, R.style.Toolbar_ActionBar);
		// The toolbar must be installed as the support action bar before getSupportActionBar is
		// called below and before the search custom view can be attached to it.
		setSupportActionBar(toolbar);
		toolbar.setTitle(shop);
		infobar.setVisibility(View.GONE);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		toolbarBottom = (Toolbar) findViewById(R.id.toolbar_bottom);

		toolbarBottom.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));

		this.navigationView = (NavigationView) findViewById(R.id.nav_view);

		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The toggle links the drawer to the toolbar's navigation icon; syncState makes the icon
		// match the drawer's current open or closed state.
		ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
				R.string.navigation_drawer_open, R.string.navigation_drawer_close);
		drawer.setDrawerListener(toggle);
		toggle.syncState();

		NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
		navigationView.setNavigationItemSelectedListener(this);

		// Header view 0 carries the user name and shop name; onChangeShopSelected later rewrites
		// drawer_shopname.
		View view = navigationView.getHeaderView(0);
		drawer_textview = (TextView) view.findViewById(R.id.textView1);
		drawer_shopname = (TextView) view.findViewById(R.id.ShopnameTV);
		logger.e(shop + "shop");
		logger.e("navigationView.getHeaderCount()=" + navigationView.getHeaderCount());
		logger.e("drawer text view=" + drawer_textview);
		logger.e("user_name=" + user_name);
		logger.e("shopname=" + shop_token);
		logger.e(FirebaseInstanceId.getInstance().getToken());
		drawer_textview.setText(user_name);
		drawer_shopname.setText(shop);
		MenuItem logreg = navigationView.getMenu().findItem(R.id.nav_logout);

		// A session value of "DalvoTro" is treated as not logged in, so the same drawer item reads
		// LOGIN / REGISTER instead of LOGOUT.
		if (Utils.getPrefString(this, "User-Session").equals("DalvoTro"))
		{

			logreg.setTitle("LOGIN / REGISTER");
		} else
		{
			logreg.setTitle("LOGOUT");

		}

		// initViews must run before setListenersForViews and getOfferCount, because both rely on
		// the checkbox and badge views it looks up.
		initViews();

		initValues();

		setListenersForViews();
		// Starts an asynchronous request; its result arrives in onGetOfferCountSuccess or
		// onGetOfferCountFailure, which write to offer_count.
		getOfferCount();
		toolbarBottom.setVisibility(View.VISIBLE);
		// When the launching intent carries a "need" extra containing "Orders", the orders screen
		// opens with the bottom bar hidden. A missing extra or any other value opens home and
		// refreshes the cart badge.
		String result = getIntent().getStringExtra("need");
		logger.e("splash mainact checking on create" + getIntent().getData());
		logger.e("splash mainact check result" + result);
		if (result!=null&&result.contains("Orders"))
		{
			logger.e("splash main inside if result");
			setMyOrderFragment();


			toolbarBottom.setVisibility(View.GONE);
		} else
		{
			logger.e("splash main inside else result");
			setHomeFragment();

			setcartbadge();
			toolbarBottom.setVisibility(View.VISIBLE);


		}
		logger.e("splash main outside result");
	}

	/**
	 * The LoginService reports back through the OnOfferCountCallback methods of this activity.
	 */
	private void getOfferCount() {

		LoginService service = new LoginService();
		service.getOfferCount(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		// A clearcart flag of 1 skips one badge refresh and resets the flag to 0. For example,
		// with the flag at 1 the first resume only resets it, and the next resume refreshes the
		// badge.
		if (Constants.clearcart != 1)
		{
			logger.e("cartbadge");
			setcartbadge();
		} else
		{
			Constants.clearcart = 0;
		}
	}

	private void initValues() {
		logger = new Logger("GROCER_APP", this.getClass());
	}

	private void initViews() {
		cbHome = (CheckBox) findViewById(R.id.cbHome);
		cbOffer = (CheckBox) findViewById(R.id.cbOffer);
		cbFav = (CheckBox) findViewById(R.id.cbFav);
		cbCart = (CheckBox) findViewById(R.id.cbCart);
		offer_count = (TextView) findViewById(R.id.offer_count);
		cart_count = (TextView) findViewById(R.id.cart_count);
	}

	private void setListenersForViews() {
		cbHome.setOnClickListener(this);
		cbOffer.setOnClickListener(this);
		cbFav.setOnClickListener(this);
		cbCart.setOnClickListener(this);

	}

	/**
	 * An open drawer is closed, but the screen-code branches below still run in that case. The
	 * exit dialog appears only when the drawer was closed and the code is not 1, 2, 3, 4, 9, 10,
	 * 14 or 18, so codes 0, 5, 6 and 7 lead to exit.
	 */
	@Override
	public void onBackPressed() {
		logger.e("ON BACK PRESSED");
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		boolean backPressed = false;
		if (drawer.isDrawerOpen(GravityCompat.START))
		{
			drawer.closeDrawer(GravityCompat.START);
			logger.e("Inside if");
			backPressed = false;
		} else
		{
			logger.e("Inside else");
			backPressed = true;
		}
		// Worked path: a subcategory list (1) leads to products (2). Back rebuilds the subcategory
		// list, which sets code 1, and a second back shows the category screen.
		if (currentViewName == 2)
		{
			setSubCategory(currentCategory);

			logger.e("Inside Frag product");
		} else if (currentViewName == 18)
		{
			logger.e(Utils.getPrefString(this, "shop_name"));
			setCategoryFragment();
			logger.e("Inside Frag Product with noSub Cat");

		} else if (currentViewName == 1)
		{
			logger.e(Utils.getPrefString(this, "shop_name"));
			setCategoryFragment();
			logger.e("Inside Frag Sub");
		} else if (currentViewName == 3)
		{
			logger.e("Inside save bag");
			setSavedCartFragment();
			// setSavedCartFragment has just set code 5; this overrides it. When the cart was
			// reached from the profile, the next back goes to the profile (4); otherwise it uses
			// 0, so the next back offers exit.
			if (profileSavedCartView == 5)
			{
				currentViewName = 4;
				profileSavedCartView = 0;

				logger.e("Inside save bag if");
			} else
			{
				currentViewName = 0;
			}

		} else if (currentViewName == 14)
		{
			setOfferFragment();
			logger.e("Inside Frag setOfferFragment fragment");
		} else if (currentViewName == 9)
		{
			setChangeGrocerFragment();

			logger.e("Inside Frag changegrocer fragment");
		} else if (currentViewName == 10)
		{
			// FRAG_INSIDE_SUB chooses between returning home with the bottom bar shown and
			// returning to the orders list with it hidden.
			if (Constants.FRAG_INSIDE_SUB == 0)
			{
				setHomeFragment();
				toolbarBottom.setVisibility(View.VISIBLE);
			} else
			{
				setMyOrderFragment();
				toolbarBottom.setVisibility(View.GONE);
			}

			logger.e("Inside Frag MyOrder");
		} else if (currentViewName == 4)
		{
			logger.e("Inside back pressed Frag_profile");
			Log.e("main", "currentViewName=" + currentViewName + "");
			// Marks drawer item 4 as checked. setProfileView sets the code back to 4, so pressing
			// back again repeats this branch.
			navigationView.getMenu().getItem(4).setChecked(true);

			setProfileView();
			toolbarBottom.setVisibility(View.GONE);
		} else
		{
			logger.e("Inside second else");
			if (backPressed)
			{
				logger.e("Inside back pressed");
				Log.e("main", "currentViewName=" + currentViewName + "");
				Log.e("main", " Constants.FRAG_PRODUCT=2");
				Log.e("main", "  Constants.FRAG_SUB_CATEGORY=1");
				Log.e("main", "  backPressed=" + backPressed);
				exitApp();
			} else
			{
				logger.e("Iside else of back pressed");

			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The items are fetched each time the menu is prepared; handleMenuSearch and
		// SearchCallback use these references.
		mSearchAction = menu.findItem(R.id.action_search);
		mSearchCloseAction = menu.findItem(R.id.action_search_close);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// Handle action bar item clicks here.
		int id = item.getItemId();

		// Both the search item and the close item call the same toggle, which decides what to do
		// from isSearchOpened.
		if (id == R.id.action_search)
		{

			logger.e("search Item clicked");
			handleMenuSearch();
		} else if (id == R.id.action_search_close)
		{
			logger.e("search Close Item clicked");
			handleMenuSearch();
		} else
		{

			result = super.onOptionsItemSelected(item);

		}
		return result;
	}

	/**
	 * Opening replaces the toolbar title with the search_bar custom view, focuses the field, shows
	 * the keyboard and switches the icon to cancel. Closing reverses these steps and then reloads
	 * the current list through clearSearch.
	 */
	private void /* Handles the Search-Icon clicked */ handleMenuSearch() {
		logger.e("handleMenuSearch");
		ActionBar action = getSupportActionBar();
		logger.e("issearch" + isSearchOpened);
		if (isSearchOpened)
		{
			logger.e("inside if");
			logger.e("isSearchOpened=" + isSearchOpened);
			// the search is open: close it

			action.setDisplayShowCustomEnabled(false);
			action.setDisplayShowTitleEnabled(true);
			edtSearch.clearFocus();
			// The keyboard is hidden through the field's window token, which must be taken before
			// the field leaves the toolbar.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
			edtSearch.clearFocus();
			mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_search));
			isSearchOpened = false;

			clearSearch();
		} else
		{
			logger.e("inside else");
			logger.e("isSearchOpened=" + isSearchOpened);
			action.setDisplayShowCustomEnabled(true); // add the custom view to the action bar
			// The custom view is set on every open, so edtSearch is looked up again each time
			// rather than reused.
			action.setCustomView(R.layout.search_bar);
			action.setDisplayShowTitleEnabled(false);

			edtSearch =
					(EditText) action.getCustomView().findViewById(R.id.edtSearch); //the text editor

			edtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					boolean handled = false;
					// Only the keyboard's search action is handled. An empty query shows a toast
					// and keeps the field open; any other text starts the search. Both cases
					// return true so the key is consumed.
					if (actionId == EditorInfo.IME_ACTION_SEARCH)
					{
						String searchString = edtSearch.getText().toString();
						logger.e("Text is : " + searchString);
						if (searchString.isEmpty())
						{
							Utils.showShortToast(MainActivity.this, "Please enter value for search");
						} else
						{
							mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_cancel));
							doSearch(searchString);
							logger.e("else serch");
						}
						handled = true;
					}
					return handled;
				}
			});

			edtSearch.requestFocus();

			//open the keyboard focused in the edtSearch
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(edtSearch, InputMethodManager.SHOW_IMPLICIT);
			//add the close icon
			mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_cancel));

			isSearchOpened = true;
		}
	}

	private void doSearch(String searchString) {

		initSearch(searchString);
	}

	/**
	 * Rebuilds a fresh list fragment for CATEGORY, SUB_CATEGORY and PRODUCTS; any other current
	 * fragment kind leaves the content unchanged. The product case uses the current category
	 * entity from GlobalState.
	 */
	private void clearSearch() {
		logger.e("current fragment=" + myApp.getCurrentFragment());
		switch (myApp.getCurrentFragment())
		{
			case CATEGORY:
				CategoryFragment categoryFragment = CategoryFragment.newInstance(this);
				getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, categoryFragment).commit();
				categoryFragment.endSearch();
				break;
			case SUB_CATEGORY:
				SubCategoryFragment fragment = SubCategoryFragment.newInstance(myApp.getCurrentCategoryEntity());
				getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
				fragment.endSearch();
				break;
			case PRODUCTS:
				logger.e("currentSubcategory==" + myApp.getCurrentSubCategoryId());

				ProductFragment productFragment = ProductFragment.newInstance(myApp.getCurrentCategoryEntity());
				getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, productFragment).commit();
				productFragment.endSearch();
				break;
		}

	}

	/**
	 * A PRODUCTS search filters the product list held in GlobalState through localSearch; any
	 * other kind calls getSearch. Both report back through the OnSearchService methods.
	 */
	public void /* Search-Service */ searchService(String search, String currfrag) {
		current_frag = currfrag;
		SearchService service = new SearchService();
		if (current_frag == "PRODUCTS")
		{
			service.localSearch(this, search, myApp.getProductList());
		} else
		{
			service.getSearch(this, search);
		}
	}

	/**
	 * Every case, including default, makes the same call with the enum's name, so current_frag
	 * receives strings such as "PRODUCTS" or "CATEGORY".
	 */
	private void /* Search Fucntionality */ initSearch(String searchString) {
		logger.e("current fragment=" + myApp.getCurrentFragment());
		logger.e("searchString=" + searchString);
		switch (myApp.getCurrentFragment())
		{
			case PRODUCTS: //for Products
				searchService(searchString, myApp.getCurrentFragment().toString());
				break;
			case CATEGORY: //for Category
				searchService(searchString, myApp.getCurrentFragment().toString());
				break;
			case SUB_CATEGORY: //for SubCagory
				searchService(searchString, myApp.getCurrentFragment().toString());
				break;
			default:
				searchService(searchString, myApp.getCurrentFragment().toString());
				break;
		}

	}

	@SuppressWarnings("StatementWithEmptyBody")
	@Override
	public boolean onNavigationItemSelected(MenuItem item) {
		// Handle navigation viewName item clicks here.
		int id = item.getItemId();
		// The code is reset before dispatch. Items whose handlers do not set a code, such as
		// logout and shop basket, therefore leave it at 0, and back then offers exit.
		currentViewName = 0;
		if (id == R.id.nav_changegrocer)
		{
			Log.e("MainActivity", "nav_changegrocer");
			setChangeGrocerFragment();
			toolbarBottom.setVisibility(View.VISIBLE);
		} else if (id == R.id.nav_category)
		{
			Log.e("MainActivity", "nav_category");
			setHomeFragment();
			toolbarBottom.setVisibility(View.VISIBLE);
		} else if (id == R.id.nav_logout)
		{
			toolbarBottom.setVisibility(View.GONE);
			logout();
		} else if (id == R.id.nav_myorder)
		{
			toolbarBottom.setVisibility(View.GONE);
			setMyOrderFragment();
		} else if (id == R.id.nav_saved_cart)
		{

			setSavedCartFragment();
			toolbarBottom.setVisibility(View.GONE);
		} else if (id == R.id.nav_offers)
		{

			setOfferFragment();
			toolbarBottom.setVisibility(View.GONE);
		} else if (id == R.id.nav_shop_basket)
		{

			setShopBagFragment();
			toolbarBottom.setVisibility(View.GONE);
		} else if (id == R.id.nav_profile)
		{
			setProfileView();
			toolbarBottom.setVisibility(View.GONE);

		}

		// The drawer is closed for every item; returning true marks the item as selected.
		DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
		drawer.closeDrawer(GravityCompat.START);
		return true;
	}

	/**
	 * Restores the full accumulated result list into currentEntities and refreshes the adapter.
	 */
	public void /* End Search-Service */ endSearch() {
		logger.e("new search productEntity");
		currentEntities.clear();
		currentEntities.addAll(productEntities);
		searchadapter.notifyDataSetChanged();
	}

	private void setContactFragment() {
		ContactFragment fragment = new ContactFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	private void setSettingsFragment() {
		SettingsFragment fragment = new SettingsFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	private void setMyOrderFragment() {
		// Code 10 makes back choose between home and orders through FRAG_INSIDE_SUB.
		currentViewName = 10;
		MyOrderFragment myOrderFragment = new MyOrderFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, myOrderFragment).commit();
	}

	private void setChangeGrocerFragment() {

		currentViewName = 9;
		ChangeGrocerFragment changeGrocerFragment = new ChangeGrocerFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, changeGrocerFragment).commit();
	}

	/**
	 * The confirm dialog is shown before its listeners are attached, which works because both
	 * happen on the UI thread before any tap can be handled. Yes sends the logout request, whose
	 * outcome arrives in onLogoutServiceSuccess or onLogoutServiceFailure.
	 */
	private void logout() {
		logoutDialog = new Dialog(this);
		logoutDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		logoutDialog.setContentView(R.layout.confirm_dialog_box);

		TextView tvYes = (TextView) logoutDialog.findViewById(R.id.tvYes);
		TextView tvNo = (TextView) logoutDialog.findViewById(R.id.tvNo);

		logoutDialog.show();

		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LoginService service = new LoginService();
				service.logout(MainActivity.this);
				logoutDialog.dismiss();
			}
		});

		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				logoutDialog.dismiss();
			}
		});

	}

	/**
	 * Reuses the confirm dialog layout with exit text in its prompt.
	 */
	private void exitApp() {

		exitDialog = new Dialog(this);
		exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		exitDialog.setContentView(R.layout.confirm_dialog_box);

		TextView textView = (TextView) exitDialog.findViewById(R.id.confirmboxtext);
		textView.setText("Do you want to exit the App?");
		TextView tvYes = (TextView) exitDialog.findViewById(R.id.tvYes);
		TextView tvNo = (TextView) exitDialog.findViewById(R.id.tvNo);

		exitDialog.show();

		tvYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitDialog.dismiss();
				// Calls the framework's back handling directly and skips this class's screen-code
				// logic, so the activity finishes normally.
				MainActivity.super.onBackPressed();
			}
		});

		tvNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				exitDialog.dismiss();
			}
		});

	}

	/**
	 * Home checks its box through setHomeFragment. Offer hides the offer badge once the offers are
	 * seen. Cart hides the cart badge instead of refreshing it.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cbHome)
		{
			setcartbadge();
			setHomeFragment();
		} else if (id == R.id.cbOffer)
		{
			offer_count.setVisibility(View.GONE);
			setcartbadge();
			setCheckBox(id);
			setOfferFragment();
		} else if (id == R.id.cbFav)
		{
			setcartbadge();
			setCheckBox(id);
			setFavFragment();
		} else if (id == R.id.cbCart)
		{
			updatecartcount();
			setCheckBox(id);
			setCartFragment();
		}

	}

	/**
	 * The badge is always made visible. A stored count below zero shows as 0; for example, a
	 * stored -2 is displayed as "0".
	 */
	private void setcartbadge() {
		int count = Utils.getPrefInt(this, "CartCount");
		if (count < 0) count = 0;

		cart_count.setVisibility(View.VISIBLE);
		cart_count.setText(count + "");
	}

	public void updatecartcount() {
		cart_count.setVisibility(View.GONE);
	}

	/**
	 * Code 7 has no branch in onBackPressed, so back from offer categories offers exit.
	 */
	private void setOfferFragment() {
		currentViewName = 7;
		OfferCategoryFragment fragment = OfferCategoryFragment.newInstance();
		myApp.setFragment(fragment);
		myApp.setCurrentFragment(FRAGMENTS.OFFERS);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	private void setFavFragment() {
		currentViewName = 6;
		// The favourites fragment receives a subcategory entity whose only set field is id 1.
		SubCategoryEntity entity = new SubCategoryEntity();
		entity.setId(1);
		FavoriteFragment favoriteFragment = FavoriteFragment.newInstance(entity);
		myApp.setFragment(favoriteFragment);
		myApp.setCurrentFragment(FRAGMENTS.FAVOURITES);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, favoriteFragment).commit();
	}

	private void setCartFragment() {
		Log.e("setCartFragment", "setCartFragment");

		// The "shopbagflag" preference records how the bag screen was opened: "1" from the bottom
		// cart button, "2" from the drawer basket, and "3" from a saved-cart item.
		Utils.putPrefString(MainActivity.this, "shopbagflag", "1");
		ShoppingBagFragment fragment = ShoppingBagFragment.newInstance(this);

		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	private void setShopBagFragment() {
		Log.e("setShoBagFragment", "setShoBagFragment");

		Utils.putPrefString(MainActivity.this, "shopbagflag", "2");
		Log.e(Utils.getPrefString(MainActivity.this, "shopbagflag"),
				"shopbagflag");
		ShoppingBagFragment fragment = ShoppingBagFragment.newInstance(this, 2);

		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	/**
	 * All four boxes are unchecked first so exactly one stays checked. The id must be one of the
	 * four bottom checkboxes for the cast to succeed.
	 */
	private void setCheckBox(int id) {
		cbHome.setChecked(false);
		cbOffer.setChecked(false);
		cbCart.setChecked(false);
		cbFav.setChecked(false);
		CheckBox cb = (CheckBox) findViewById(id);
		cb.setChecked(true);
	}

	public void setHomeFragment() {
		setCheckBox(R.id.cbHome);
		logger.e("splash inside homefragement");
		setCategoryFragment();
	}

	public void setCategoryFragment() {
		logger.e("splash inside category fragment");
		logger.e("splash old frag " + myApp.getFragment());
		logger.e("splash old frag after check " + myApp.getFragment());
		if (myApp.getCurrentFragment() == FRAGMENTS.CATEGORY && Constants.restartapp == 1)
		{
		}
		// Resets the code to 0 and registers the fragment in GlobalState, so later searches run
		// remotely under CATEGORY.
		currentViewName = 0;

		CategoryFragment fragment = CategoryFragment.newInstance(this);
		myApp.setFragment(fragment);
		myApp.setCurrentFragment(FRAGMENTS.CATEGORY);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
		logger.e("splash new frag" + myApp.getCurrentFragment());

	}

	public void setProfileView() {
		currentViewName = 4;
		ProfileFragment fragment = new ProfileFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	public void setSavedCartFragment() {
		Log.e("setSavedCartFragment", "setSavedCartFragment");
		// The code 5 set here is overwritten in onBackPressed when this is reached through back
		// from a cart detail.
		currentViewName = 5;
		CartFragment cartFragment = CartFragment.newInstance(this);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, cartFragment).commit();
	}

	public void setOffersFragment() {
		currentViewName = 6;
		OfferProductFragment fragment = new OfferProductFragment();
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	@Override
	public void onCategoryItemSelected(CategoryEntity entity, String subcatflag) {

		// The flag is saved to "sub_cat". "0" means the category has subcategories; any other
		// value opens the category's products directly with code 18 and a null subcategory.
		Utils.putPrefString(MainActivity.this, "sub_cat", subcatflag);
		if (subcatflag.equals("0"))
		{
			logger.e("sub category present=");
			setSubCategory(entity);
		} else
		{
			logger.e("no sub category=");
			currentSubCategory = null;
			currentViewName = 18;
			// This product fragment is not registered in GlobalState, so the current fragment kind
			// stays as it was.
			ProductFragment fragment = ProductFragment.newInstance(MainActivity.this, subcatflag, entity, currentSubCategory, 2);

			getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
		}
	}

	public void setSubCategory(CategoryEntity entity) {
		currentViewName = 1;
		currentCategory = entity;
		logger.e("current category=" + entity);
		SubCategoryFragment fragment = SubCategoryFragment.newInstance(entity);
		myApp.setFragment(fragment);
		myApp.setCurrentFragment(FRAGMENTS.SUB_CATEGORY);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	/**
	 * Registers PRODUCTS in GlobalState, so a search started on this screen filters the local
	 * product list.
	 */
	@Override
	public void onSubCategoryItemSelected(SubCategoryEntity entity) {
		currentViewName = 2;
		ProductFragment fragment = ProductFragment.newInstance(entity, 4);
		myApp.setFragment(fragment);
		myApp.setCurrentFragment(FRAGMENTS.PRODUCTS);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	@Override
	public void onOfferProductItemSelected(OfferProductEntity entity) {


		logger.e("onOfferProductItemSelected");

		// The id is passed as a String extra under "product_id"; the product view screen reads it
		// from there.
		String id = String.valueOf(entity.getId());


		Intent i = new Intent(getApplicationContext(), ProductViewActivity.class);

		logger.e("entity.getId()=" + id);
		logger.e("entity.getId()=" + entity.getId());

		i.putExtra("product_id", id);

		startActivity(i);

	}


	@Override
	public void onProductItemSelected(ProductEntity entity) {
		logger.e("onProductItemSelected");

		String id = String.valueOf(entity.getId());


		Intent i = new Intent(getApplicationContext(), ProductViewActivity.class);

		logger.e("entity.getId()=" + id);
		logger.e("entity.getId()=" + entity.getId());

		i.putExtra("product_id", id);

		startActivity(i);
	}

	@Override
	public void onCartItemSelected(CartEntity entity) {
		// Code 3 makes back return to the saved-cart list.
		currentViewName = 3;
		Utils.putPrefString(MainActivity.this, "shopbagflag", "3");
		Log.e("dev_user", "cart selected here");
		ShoppingBagFragment fragment = ShoppingBagFragment.newInstance(entity, MainActivity.this);

		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}


	@Override
	public void hideBottomToolbar() {
		toolbarBottom.setVisibility(View.GONE);
	}

	@Override
	public void showBottomToolbar() {
		toolbarBottom.setVisibility(View.VISIBLE);
	}

	/**
	 * Only position 1 changes the screen code, because setFavFragment sets it to 6. Positions 2 to
	 * 5 keep code 4, so back returns to the profile. For example, position 3 followed by a cart
	 * item sets code 3; back shows saved carts and sets code 4, and the next back shows the
	 * profile.
	 */
	@Override
	public void onProfileItemSelected(int position) {
		if (position == 1)
		{
			setFavFragment();
			showBottomToolbar();
			setCheckBox(R.id.cbFav);
			this.navigationView.getMenu().getItem(0).setChecked(true);
		} else if (position == 2)
		{
			MyOrderFragment myOrderFragment = new MyOrderFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, myOrderFragment).commit();
			this.navigationView.getMenu().getItem(2).setChecked(true);
			hideBottomToolbar();
		} else if (position == 3)
		{
			CartFragment cartFragment = new CartFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, cartFragment).commit();
			this.navigationView.getMenu().getItem(3).setChecked(true);
			hideBottomToolbar();
			profileSavedCartView = 5;
		} else if (position == 6)
		{
			Intent i = new Intent(MainActivity.this, ChooseDeliveryAddressActivity.class);
			startActivity(i);
		} else if (position == 5)
		{
			OfferProductFragment offersfrag = new OfferProductFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, offersfrag).commit();
			this.navigationView.getMenu().getItem(3).setChecked(true);
			hideBottomToolbar();
		} else if (position == 4)
		{
			SettingsFragment settingsFrag = new SettingsFragment();
			getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, settingsFrag).commit();
			this.navigationView.getMenu().getItem(5).setChecked(true);
			hideBottomToolbar();
		}
	}

	@Override
	public void onLogoutServiceSuccess(UserEntity entity) {
		logger.e("inside logout service success");

		// Removes the session, identity, shop and cart values so the next launch starts without
		// them.
		Utils.deletePref(this, "User-Session");
		Utils.deletePref(this, "user_name");
		Utils.deletePref(this, "Shop-Token");
		Utils.deletePref(this, "App-Version");
		Utils.deletePref(this, "last_shop_name");
		Utils.deletePref(this, "Price_Unit");
		Utils.deletePref(this, "CartCount");
		Intent i = new Intent(MainActivity.this, LoginActivity.class);
		// NEW_TASK with CLEAR_TASK removes this activity from the back stack, so back from the
		// login screen cannot return here.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(i);
	}

	@Override
	public void onLogoutServiceFailure(ServiceResponse response) {
		// Status code 0 only shows the server's title and description. Any other code also opens
		// LoginActivity, without clearing the task.
		if (response.getData_status_code() == 0)
		{
			Utils.showShortToast(this,
					response.getData_status_title() + response.getData_status_desc());
		} else
		{
			Utils.showShortToast(this,
					response.getData_status_title() + response.getData_status_desc());
			Intent j = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(j);
		}

	}

	@Override
	public void onLogoutServiceFailure() {
		Utils.showShortToast(this, getString(R.string.service_unavailable));
	}

	@Override
	public void onMyOrderItemSelected(MyOrderEntity myOrderEntity) {
		Log.e("my code", "code here came.");
		// Code 10 makes back from order details go home or to the orders list through
		// FRAG_INSIDE_SUB.
		currentViewName = 10;
		MyOrderDetailsFragment fragment = MyOrderDetailsFragment.newInstance(myOrderEntity, this);


		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, fragment).commit();
	}

	@Override
	public void onMyOrderPendingItemSelected() {
		Log.e("my code", "code here pending ordercame.");
		currentViewName = 10;
		Utils.showShortToast(this, "Selected Order is in Pending Now");
	}

	@Override
	public void onSearchListServiceSuccess(List<ProductEntity> entities) {
		// The search custom view stays visible and the icon changes to the remove-circle drawable
		// while the results are shown.
		currentEntities.clear();
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		mSearchAction.setIcon(getResources().getDrawable(R.drawable.ic_remove_circle));

		logger.e("inside onSearchListServiceSuccess");

		productEntities.addAll(entities);
		currentEntities.addAll(entities);
		// Back from results searched on the category screen returns to categories (code 1). Any
		// other origin uses code 2, which rebuilds the subcategory list of currentCategory.
		if (current_frag.equals("CATEGORY"))
		{
			currentViewName = 1;
		} else
		{

			currentViewName = 2;
		}
		ProductFragment productFragment = ProductFragment.newInstance(entities, 1);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, productFragment).commit();
		// The field is looked up again from the action bar's custom view so that focus and
		// keyboard are cleared on the view that is actually shown.
		edtSearch = (EditText) getSupportActionBar().getCustomView().findViewById(
				R.id.edtSearch);
		edtSearch.clearFocus();
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(edtSearch.getWindowToken(), 0);
	}

	@Override
	public void onSearchListServiceFailure(ServiceResponse response) {
		// Both branches clear the current results and show the server message; a non-zero status
		// also opens LoginActivity.
		if (response.getData_status_code() == 0)
		{
			currentEntities.clear();
			Utils.showShortToast(this,
					response.getData_status_title() + response.getData_status_desc());
		} else
		{
			currentEntities.clear();
			Utils.showShortToast(this,
					response.getData_status_title() + response.getData_status_desc());
			Intent j = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(j);
		}
	}

	@Override
	public void onSearchListServiceFailure() {
		Utils.showShortToast(this, getString(R.string.service_unavailable));
	}

	@Override
	public void onChangeShopSelected(ChangeShopEntity entity) {

		// Sets the global category-clear flag to "true" before switching shops.
		Constants.PREF_CATEGORY_CLEAR = "true";
		// The local shop_token shadows the field, which keeps the value read in onCreate.
		String shop_token = null;
		String shop_name = null;
		// The change-shop request runs asynchronously, while the preferences, the drawer header
		// and the home screen are updated right away without waiting for its result.
		changeGrocer(entity.getShopcode());
		shop_token = entity.getShopcode();
		shop_name = entity.getShopname();
		logger.e("getting shoptoken " + shop_token);
		logger.e("getting shop_name " + shop_name);
		Utils.putPrefString(MainActivity.this, "Shop-Token", shop_token);
		Utils.putPrefString(MainActivity.this, "last_shop_name", shop_name);
		drawer_shopname.setText(shop_name);
		setHomeFragment();
		logger.e("Pref Shoptoken" + Utils.getPrefString(this, "Shop-Token"));

	}

	/**
	 * The result arrives in OnGetChangeShopServiceSuccess or one of the
	 * OnGetChangeShopServiceFailure methods.
	 */
	public void changeGrocer(String shop_code) {
		ChangeShopService service = new ChangeShopService();
		service.getChangeShop(this, shop_code);
	}

	@Override
	public void OnGetChangeShopServiceSuccess() {
		Utils.showShortToast(this, "Shop Changed Successfully");
	}

	@Override
	public void OnGetChangeShopServiceFailure(ServiceResponse response) {
		if (response.getData_status_code() == 0)
		{
			Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
		} else
		{
			Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
			Intent j = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(j);
		}

	}

	@Override
	public void OnGetChangeShopServiceFailure() {
		Utils.showShortToast(this, getString(R.string.service_unavailable));
	}

	@Override
	public void onOfferCategoryItemSelected(OfferCategoryEntity entity, String id) {
		// Code 14 makes back return to the offer category list.
		currentViewName = 14;
		OfferProductFragment offerFragment = OfferProductFragment.newInstance(entity, id);
		getSupportFragmentManager().beginTransaction().replace(R.id.flMainContent, offerFragment).commit();
	}


	/**
	 * Shows the custom view in place of the title and makes the close item toggle the search. It
	 * relies on mSearchCloseAction having been set by onPrepareOptionsMenu.
	 */
	@Override
	public void SearchCallback() {
		logger.e("inside search");
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);

		this.mSearchCloseAction.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				handleMenuSearch();
				return true;
			}
		});


	}

	@Override
	public void onGetOfferCountSuccess(OfferCountEntity entity) {

		offercount = entity.getTotal();
		Log.e("offercount", offercount);

		// The server total arrives as a string. Exactly "0" hides the badge; any other value, such
		// as "3", is shown as is.
		if (!offercount.equals("0"))
		{
			offer_count.setVisibility(View.VISIBLE);
			offer_count.setText(offercount);
		} else
		{
			offer_count.setVisibility(View.GONE);
		}


		// The cart badge is refreshed here too, after the offer count has arrived.
		setcartbadge();

	}

	@Override
	public void onGetOfferCountFailure(ServiceResponse response) {
		// Status code 0 only shows the message; any other code also opens LoginActivity.
		if (response.getData_status_code() == 0)
		{
			logger.e("onGetOfferCountFailure");

			Utils.showShortToast(this,
					response.getData_status_title() + response.getData_status_desc());
		} else
		{
			Utils.showShortToast(this,
					response.getData_status_title() + response.getData_status_desc());
			Intent j = new Intent(MainActivity.this, LoginActivity.class);
			startActivity(j);
		}
	}

	@Override
	public void onGetOfferCountFailure() {
		logger.e("onGetOfferCountFailure");
		Utils.showShortToast(this, getString(R.string.service_unavailable));
	}
}
