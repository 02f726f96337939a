/*
 * Lets the user choose one saved delivery address and hands it back to the calling activity as a
 * result. addressEntities is shared with AddressAdapter: setAddressValues empties it and calls
 * AddressService, and the success callback marks which entry is selected before refilling it.
 * Swiping a row left, except the first, sends its id to SavedAddressDeleteService and removes the
 * row at once. When the delete succeeds, the swiped position is stored through
 * Utils.setAddress_index, and every later load uses that index to choose the selected row. The
 * save button returns id, name and a comma-joined address with RESULT_OK. The add icon and
 * onEditAddressSelected open EditDeliveryAddressActivity.
 */
package com.dalvotro.mumtaz;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.dalvotro.mumtaz.adapter.AddressAdapter;
import com.dalvotro.mumtaz.callback.EditAddressCallback;
import com.dalvotro.mumtaz.callback.OnAddressService;
import com.dalvotro.mumtaz.callback.onSavedAddressDeleteService;
import com.dalvotro.mumtaz.entity.AddressEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.AddressService;
import com.dalvotro.mumtaz.service.SavedAddressDeleteService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;
import com.dalvotro.mumtaz.view.RecyclerViewDivider;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeliveryAddressActivity extends AppCompatActivity implements OnAddressService, onSavedAddressDeleteService, EditAddressCallback {
    private RecyclerView recyclerView;
    private AddressAdapter adapter;
    /**
     * Handed to the adapter, so it is cleared and refilled in place, never reassigned.
     */
    private List<AddressEntity> addressEntities = new ArrayList<>();
    private Button btnSave;
    private ImageView editAddress;
    private Logger logger;
    /**
     * Holds the swiped row's position as a string, not its address id; it reaches Utils only when
     * the delete succeeds.
     */
    private String addressindex;
    /**
     * One Paint is reused for every swipe frame, for both the grey background and the icon.
     */
    private Paint p = new Paint();
    private ProgressBar progressBar;


    @Override
    protected void onStart() {
        super.onStart();
        // onCreate, onStart and onResume each reload, so a first launch sends three requests; each
        // reply clears and refills the list, and the last one handled decides what shows. Coming
        // back from EditDeliveryAddressActivity reloads through onStart and onResume.
        setAddressValues();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setAddressValues();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_delivery_address);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        Utils.setProgressBar(progressBar);
        logger = new Logger("RADIX_APP", getClass());
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);


        btnSave = (Button) findViewById(R.id.btnSave);

        editAddress = (ImageView) findViewById(R.id.ivAdd);
        editAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ChooseDeliveryAddressActivity.this, EditDeliveryAddressActivity.class);
                startActivity(i);
            }
        });

        // Emptied before the adapter is built around it.
        addressEntities.clear();

        ///FOR ADDRESS ADAPTER

        adapter = new AddressAdapter(addressEntities, this, true);

        // The layout manager and divider use the application context, while the adapter receives
        // the activity.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerViewDivider(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        // This must come after setAdapter, because setAddressValues calls
        // adapter.notifyDataSetChanged() and the field is null before that.
        setAddressValues();
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectedAddress = "";
                // A null entity and an entity that is not marked selected lead to the same toast.
                AddressEntity entity = adapter.getSelectedAddress();
                if (entity != null) {
                    if (entity.isSelected()) {
                        int selectedAddressId = entity.getId();
                        String selectedName = entity.getFullname();
                        // default_address "0" gives
                        // address1,address2,city,state,,zipcode,country,phone; "1" gives
                        // address1,city,state,country,phone without address2 and zipcode. Any
                        // other value leaves selectedAddress empty but still returns the result.
                        if (entity.getDefault_address().equals("0")) {
                            selectedAddress = entity.getAddress1() + "," + entity.getAddress2() + "," + entity.getCity() + "," + entity.getState() + "," + "," + entity.getZipcode() + "," + entity.getCountry() + "," + entity.getPhone();
                        } else if (entity.getDefault_address().equals(("1"))) {
                            selectedAddress = entity.getAddress1() + "," + entity.getCity() + "," + entity.getState() + "," + entity.getCountry() + "," + entity.getPhone();
                        }

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("selectedAddressId", selectedAddressId); // address ID
                        returnIntent.putExtra("selectedName", selectedName); // user's name
                        returnIntent.putExtra("selectedAddress", selectedAddress); // formatted address
                        // The caller receives the three extras under these keys with RESULT_OK,
                        // and finish() closes this screen.
                        setResult(RESULT_OK, returnIntent);
                        finish();
                    } else {
                        Utils.showShortToast(ChooseDeliveryAddressActivity.this, "Please select any Delivery Address");
                    }
                } else {
                    Utils.showShortToast(ChooseDeliveryAddressActivity.this, "Please select any Delivery Address");
                }
            }
        });
        // Swipe handling is attached once the RecyclerView and adapter are in place.
        initSwipe();
    }

    ///////REMOVE SAVED ADDRESS//
    public void deleteSavedAddress(int position) {

        logger.e("inside remove saved address swipe");
        logger.e("addressEntities.size()=" + addressEntities.size());
        logger.e("position=" + position);
        // position must be a valid index into addressEntities; get() throws otherwise. onSwiped
        // calls this before adapter.removeItem, so the entity is read from the swiped position.
        AddressEntity savedaddress = addressEntities.get(position);
        // The stored value is the list position, such as "3", not the address id.
        addressindex = String.valueOf(position);
        String address_id = String.valueOf(savedaddress.getId());
        logger.e("removed saved address_id==" + address_id);
        final SavedAddressDeleteService service = new SavedAddressDeleteService();
        logger.e("saved address Id inside delete==" + address_id);
        service.deleteSavedAddress(this, address_id);

    }
    //INIT SWIPE
    public void initSwipe() {
        // Drag flags 0 turn off moving rows, and LEFT is the only swipe direction allowed.
        ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                logger.e("Position is " + position);
                // The first row can never be deleted; swiping it only shows a toast and puts the
                // row back.
                if (position != 0) {
                    if (direction == ItemTouchHelper.LEFT) {
                        // The delete request is sent and the row is removed locally without
                        // waiting for the server's reply.
                        deleteSavedAddress(position);
                        ////DELETE METHOD
                        adapter.removeItem(position);
                    }
                } else {
                    Utils.showShortToast(ChooseDeliveryAddressActivity.this, "Users Default Address Cannot Deleted.");
                    // Redrawing the row brings it back from its swiped-out state.
                    adapter.notifyItemChanged(position);
                }
            }

            @Override
            public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
                // Custom drawing happens only while a swipe is in progress.
                if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                    View itemView = viewHolder.itemView;
                    // width is one third of the row height. For a 150px row, width is 50, and
                    // the icon spans from right-250 to right-50 across and from top+10 to the
                    // bottom.
                    float width = (float) (itemView.getBottom() - itemView.getTop()) / 3;
                    // A rightward offset is drawn as zero, so the row never slides to the right.
                    if (dX > 0) {
                        super.onChildDraw(c, recyclerView, viewHolder, 0, 0, actionState, isCurrentlyActive);
                    } else {
                        // dX is negative when swiping left, so the grey band runs from right+dX to
                        // the right edge; with right 1080 and dX -120 it fills x 960 to 1080.
                        p.setColor(Color.parseColor("#e7e7e7"));
                        RectF background = new RectF((float) itemView.getRight() + dX, (float) itemView.getTop(), (float) itemView.getRight(), (float) itemView.getBottom());
                        c.drawRect(background, p);
                        // The icon bitmap is decoded from resources on every drawn frame.
                        Bitmap icon = BitmapFactory.decodeResource(ChooseDeliveryAddressActivity.this.getResources(), R.drawable.ic_delete);
                        RectF icon_dest = new RectF((float) itemView.getRight() - 5 * width, (float) itemView.getTop() + width / 5, (float) itemView.getRight() - width, (float) itemView.getBottom());
                        c.drawBitmap(icon, null, icon_dest, p);
                        // super applies the dX offset to the row after the background and icon are
                        // painted.
                        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

                    }
                }
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
    }

    public void setAddressValues() {
        // The list is shown empty while the new request is pending.
        addressEntities.clear();
        adapter.notifyDataSetChanged();
        final AddressService service = new AddressService();
        service.getAll(this);
    }

    @Override
    public void onAddressServiceSuccess(List<AddressEntity> entities) {

        // With a stored index, only the entry at that position is selected, so index "2" marks the
        // third entry and an index beyond the list selects none. Without one, every entry whose
        // default_address is "1" is selected.
        addressEntities.clear();
        if (!Utils.getAddress_index().equals("")) {
            for (int i = 0; i < entities.size(); i++) {
                AddressEntity entity = entities.get(i);
                if (Utils.getAddress_index().equals(String.valueOf(i))) {
                    entity.setSelected(true);
                    Log.e("position set from api", "");
                } else {
                    entity.setSelected(false);
                    Log.e("positionelsesetfromapi", "");
                }
            }
        } else {
            for (int i = 0; i < entities.size(); i++) {
                AddressEntity entity = entities.get(i);
                if (entity.getDefault_address().equals("1")) {
                    entity.setSelected(true);
                    Log.e("default set from api", "");
                } else {
                    entity.setSelected(false);
                    Log.e("defaultelsesetfromapi", "");
                }
            }
        }
        // Entries are added only after their selected flags are set, so the adapter redraws them
        // with the final selection.
        addressEntities.addAll(entities);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddressServiceFailure(ServiceResponse response) {
        // Code 0 only empties the list and shows the server text; any other code also opens
        // LoginActivity.
        if (response.getData_status_code() == 0) {
            addressEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
        } else {
            addressEntities.clear();
            adapter.notifyDataSetChanged();
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onAddressServiceFailure() {
        // Without a response object, the generic service_unavailable text is shown.
        addressEntities.clear();
        adapter.notifyDataSetChanged();
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }

    ////REMOVE SAVED ADDRESS
    @Override
    public void onSavedAddressDeleteServiceSuccess(ServiceResponse response) {
        // The position is saved only on success, so the next load selects whichever entry then
        // sits at that index.
        Utils.setAddress_index(addressindex);
        Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
    }

    @Override
    public void onSavedAddressDeleteServiceFailure(ServiceResponse response) {
        // Uses the same split as the load failure: any code other than 0 also opens LoginActivity,
        // and the removed row is not put back.
        if (response.getData_status_code() == 0) {
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
        } else {
            Utils.showShortToast(this, response.getData_status_title() + response.getData_status_desc());
            Intent j = new Intent(this, LoginActivity.class);
            startActivity(j);
        }
    }

    @Override
    public void onSavedAddressDeleteServiceFailure() {
        Utils.showShortToast(this, getString(R.string.service_unavailable));
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    public void onEditAddressSelected(boolean flag, AddressEntity address) {
        // EditFlag tells EditDeliveryAddressActivity whether it is editing the passed
        // AddressEntity or adding a new one, and the add icon opens the same screen without either
        // extra.
        Intent intent = new Intent(this, EditDeliveryAddressActivity.class);
        intent.putExtra("AddressEntity", address); // address object
        intent.putExtra("EditFlag", flag); // edit or add new address
        logger.e("edit address selected");
        startActivity(intent);
    }
}
