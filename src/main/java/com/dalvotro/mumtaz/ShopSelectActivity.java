/*
 * Finds the device position, asks ShopNearService for the shops near it and lists them. On a tap,
 * it confirms the shop through ConfirmSelectService. Control runs onCreate, then the permission
 * result when needed, then setNearShops, getNearShops, onNearByServiceSuccess, a row tap and
 * ConfirmShopSelectCallbackSuccess. That last step stores the shop token and name in preferences
 * and restarts into MainActivity. The adapter reads shopEntities directly, and selectedShop is
 * written by the row tap and read by the confirm callback. Both service flows report errors
 * through showFailure or a generic toast.
 */
package com.dalvotro.mumtaz;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvotro.mumtaz.callback.ConfirmShopSelectCallback;
import com.dalvotro.mumtaz.callback.OnNearByService;
import com.dalvotro.mumtaz.entity.ConfirmShopSelectEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.entity.ShopMapEntity;
import com.dalvotro.mumtaz.service.ConfirmSelectService;
import com.dalvotro.mumtaz.service.ShopNearService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the shops near the device and makes the chosen one the current shop, then opens
 * MainActivity in a cleared task. Reached from VideoTitleActivity and from the change-grocer
 * screen.
 */
public class ShopSelectActivity extends AppCompatActivity implements OnNearByService, ConfirmShopSelectCallback {
    /**
     * This is the request code sent with the location permission request;
     * onRequestPermissionsResult does not compare it.
     */
    private static final int LOCATION_REQUEST = 1;
    /**
     * The adapter reads this list directly, so it is cleared and refilled in place, never
     * replaced, and each change is followed by notifyDataSetChanged.
     */
    private List<ShopMapEntity> shopEntities = new ArrayList<>();
    private ShopAdapter adapter;
    /**
     * This holds the shop from the last row tapped; the confirm callback takes the shop name from
     * here and the token from the server reply.
     */
    private ShopMapEntity selectedShop;
    private Logger logger;
    /**
     * Stored in a field so onDestroy can cancel a pending single update; it stays null until
     * setNearShops runs.
     */
    private LocationManager locationManager;
    /** Takes the one fresh position asked for when the device knew none. */
    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            getNearShops(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_select);
        logger = new Logger("RADIX_APP", getClass());
        ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        adapter = new ShopAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerViewDivider(this));
        recyclerView.setAdapter(adapter);

        // Location is a runtime permission from Android 6; without it, ask first.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // Both permissions are asked for together; since the check above needs both to be
            // denied, holding either one skips the request.
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION,
                    android.Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST);
        } else {
            setNearShops();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any single granted result is enough, so coarse location alone will do. An empty result
        // array, as from a cancelled request, leaves this false and shows the toast.
        boolean granted = false;
        for (int result : grantResults) {
            granted |= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            setNearShops();
        } else {
            Utils.showShortToast(this, getString(R.string.shop_select_no_location));
        }
    }

    /**
     * Asks for the shops around the last position the device knows (GPS first, then network). When
     * it knows none, waits for one fresh position from the first enabled of those providers.
     */
    private void setNearShops() {
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
        Location location = null;
        // The first provider with a known position wins. For example, if GPS has none but the
        // network provider has one, the network position is used.
        for (String provider : providers) {
            if (location == null) {
                location = locationManager.getLastKnownLocation(provider);
            }
        }
        if (location != null) {
            getNearShops(location);
            return;
        }
        for (String provider : providers) {
            if (locationManager.isProviderEnabled(provider)) {
                // Only the first enabled provider is asked for a single fix, delivered to
                // locationListener on the main thread; returning here keeps it to one request.
                locationManager.requestSingleUpdate(provider, locationListener, Looper.getMainLooper());
                return;
            }
        }
        // Reached only when neither provider has a last position and neither is enabled.
        Utils.showShortToast(this, getString(R.string.shop_select_no_location));
    }

    private void getNearShops(Location location) {
        // The old list is emptied before the request, so shops from an earlier position cannot be
        // tapped while the new ones load.
        shopEntities.clear();
        adapter.notifyDataSetChanged();
        ShopNearService service = new ShopNearService();
        // Latitude and longitude are sent as decimal strings through String.valueOf.
        service.getNearShop(this, String.valueOf(location.getLatitude()), String.valueOf(location.getLongitude()));
    }

    @Override
    protected void onDestroy() {
        if (locationManager != null) {
            // Removing the listener cancels a single update still pending, so it cannot call
            // getNearShops after the activity is gone.
            locationManager.removeUpdates(locationListener);
        }
        super.onDestroy();
    }

    @Override
    public void onNearByServiceSuccess(List<ShopMapEntity> shopList) {
        // Each reply replaces the list instead of adding to it.
        shopEntities.clear();
        shopEntities.addAll(shopList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onNearByListServiceFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }

    @Override
    public void onNearByListServiceFailure(ServiceResponse response) {
        showFailure(response);
    }

    @Override
    public void ConfirmShopSelectCallbackSuccess(List<ConfirmShopSelectEntity> shopList) {
        // Stored as the login stores its default shop, so MainActivity starts with this shop.
        String shop_token = shopList.get(0).getShop_token();
        logger.e("confirmed shop token " + shop_token);
        Utils.putPrefString(this, "last_shop", shop_token);
        Utils.putPrefString(this, "Shop-Token", shop_token);
        Utils.putPrefString(this, "shop_name", selectedShop.getShop_name());
        Utils.putPrefString(this, "last_shop_name", selectedShop.getShop_name());

        Intent j = new Intent(ShopSelectActivity.this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes this screen and everything below it, so Back
        // from MainActivity does not return to shop selection.
        j.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(j);
    }

    @Override
    public void ConfirmShopSelectCallbackFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }

    @Override
    public void ConfirmShopSelectCallbackFailure(ServiceResponse response) {
        showFailure(response);
    }

    /**
     * Status code 0 only shows the message; any other code also opens the login screen.
     */
    private void showFailure(ServiceResponse response) {
        // The title and description are joined with no separator.
        Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
        if (response.getData_status_code() != 0) {
            Intent j = new Intent(ShopSelectActivity.this, LoginActivity.class);
            startActivity(j);
        }
    }

    /**
     * One row per nearby shop; a tap confirms that shop.
     */
    private class ShopAdapter extends RecyclerView.Adapter<ShopAdapter.ShopViewHolder> {

        @Override
        public ShopViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.shop_select_list_item, parent, false);
            return new ShopViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(ShopViewHolder holder, int position) {
            // The entity is captured as final for this row's listener; the listener is set again
            // on every bind because holders are recycled for other positions.
            final ShopMapEntity entity = shopEntities.get(position);
            holder.tvShopname.setText(entity.getShop_name());
            holder.tvShopaddress.setText(entity.getShop_address());
            holder.tvDistance.setText(entity.getDistance());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // selectedShop is set before the request, so the confirm callback can read the
                    // name of the shop being confirmed.
                    selectedShop = entity;
                    ConfirmSelectService service = new ConfirmSelectService();
                    // The result comes back to this activity's ConfirmShopSelectCallback methods.
                    service.get(ShopSelectActivity.this, entity.getShop_id());
                }
            });
        }

        @Override
        public int getItemCount() {
            return shopEntities.size();
        }

        /**
         * The holder keeps the three text views so that binding a row does not search the view
         * tree again.
         */
        class ShopViewHolder extends RecyclerView.ViewHolder {
            private TextView tvShopname, tvShopaddress, tvDistance;

            ShopViewHolder(View itemView) {
                super(itemView);
                tvShopname = (TextView) itemView.findViewById(R.id.tvShopname);
                tvShopaddress = (TextView) itemView.findViewById(R.id.tvShopaddress);
                tvDistance = (TextView) itemView.findViewById(R.id.tvDistance);
            }
        }
    }
}
