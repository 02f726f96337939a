/*
 * Shows a bottom sheet listing delivery or pickup time slots for one chosen day. getInstance
 * stores the day, the mode and a slot list in static fields before it builds the sheet, and
 * onCreateView reads them to set the header and to build the adapter over that same list.
 * callDeliverytimeService asks the delivery-time service for slots. On success, the list is
 * refilled in place: either with today's slots that are still ahead or with all of tomorrow's
 * slots, and the adapter is told to redraw. On failure, a toast is shown.
 */
package com.dalvotro.mumtaz.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.adapter.DeliveryTimeAdapter;
import com.dalvotro.mumtaz.callback.OnDeliveryTimeService;
import com.dalvotro.mumtaz.entity.DeliveryDateEntity;
import com.dalvotro.mumtaz.entity.DeliveryTimeEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.DeliveryTimeService;
import com.dalvotro.mumtaz.utilities.Logger;
import com.dalvotro.mumtaz.utilities.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DeliveryTimeBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener,OnDeliveryTimeService {
    /**
     * These fields are static, so every instance shares them; getInstance sets them before
     * construction and onCreateView reads them afterwards.
     */
    private static String select_date;
    private static String delivery_mode;
    private static List<DeliveryTimeEntity> currentTimeEntities=new ArrayList<>();
    /**
     * Passed as is to the adapter's constructor.
     */
    private static boolean date_flag;
    private Logger logger= new Logger("RADIX_APP",getClass());
    private LinearLayout llDeliveryTime;
    private RecyclerView recyclerView;
    private TextView tvheaderdisp;
    private DeliveryTimeAdapter adapter;
    SwipeRefreshLayout mSwipeRefreshLayout;
    SimpleDateFormat formatter;
    private List<DeliveryTimeEntity> currentDeliveryTimeEntities =new ArrayList<>();
    private List<DeliveryTimeEntity> serviceDeliveryTimeEntities =new ArrayList<>();
    private List<DeliveryTimeEntity> filterDeliveryTimeEntities =new ArrayList<>();
    /**
     * Receives the same slots as currentTimeEntities in the success callback, but unlike that list
     * it is not cleared first.
     */
    private List<DeliveryTimeEntity> deliveryTimeEntities =new ArrayList<>();
    /**
     * Each call gives a new sheet and overwrites the static date, mode and slot list. The last
     * caller's values are what the sheet shows. The slot list is kept by reference, not copied.
     * The context is not kept: a chosen time goes to the activity that shows the sheet.
     */
    public static DeliveryTimeBottomSheet getInstance(Context context1, String selected_date, String delmode,List<DeliveryTimeEntity> entities) {
        select_date=selected_date;
        delivery_mode=delmode;
        currentTimeEntities=entities;
        return new DeliveryTimeBottomSheet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.delivery_time_btmsheet, container, false);
        tvheaderdisp=inflateView.findViewById(R.id.textView2);
        // Only the literal "Delivery" picks the delivery header; any other mode, including null,
        // shows the pickup header.
        if ("Delivery".equals(delivery_mode)){
            tvheaderdisp.setText(" Preferred Delivery Time");
        }else {
            tvheaderdisp.setText("Preferred Pickup Time");
        }
        recyclerView=inflateView.findViewById(R.id.recycler_view);
        if (currentTimeEntities!=null) {
            // The adapter wraps the static list itself, so the clear and add calls on
            // currentTimeEntities in the success callback change what it shows once it is
            // notified.
            adapter=new DeliveryTimeAdapter(currentTimeEntities, getActivity(), date_flag);
        }else {
            Utils.showShortToast(getActivity(),"No Available TimeSlot");

        }
        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecyclerViewDivider(inflateView.getContext()));
        recyclerView.setAdapter(adapter);
        return inflateView;
    }
    /**
     * This sheet is registered as the callback.
     */
    private void callDeliverytimeService() {
        DeliveryTimeService service= new DeliveryTimeService();
        service.getDelTime(this);

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void OnDeliveryTimeServiceSuccess(List<DeliveryDateEntity> entities) {
        // Only the first DeliveryDateEntity is read, so the list must hold at least one entry; its
        // today and tomorrow lists are the two sets of candidate slots.
        List<DeliveryTimeEntity> todayEntities=entities.get(0).getToday();
        List<DeliveryTimeEntity> tomorrowEntities=entities.get(0).getTomorrow();
        Date d1 = Calendar.getInstance().getTime();
        long min = d1.getMinutes();
         Calendar cal = Calendar.getInstance();
        // Calendar.HOUR is the 12-hour field (0 to 11), paired with AM_PM so the current time
        // matches the "hh:mm a" pattern used for the slot times.
        int hour= cal.get(Calendar.HOUR);
        int am_pm=cal.get(Calendar.AM_PM);
        String ampm="";
        switch (am_pm){
            case Calendar.AM:
                ampm="am";
                break;
            case Calendar.PM:
                ampm="pm";
                break;
        }
        logger.e("current hour"+hour);
        logger.e("current min"+min);
        logger.e("current ampm"+ampm );
        // At 3:45 pm, hour 3, min 45 and "pm" give "3:45 pm".
        String current_time=String.valueOf(hour)+":"+String.valueOf(min)+" "+ampm;
        logger.e("currrent time"+current_time);
        logger.e("currrent time without ampm"+current_time);
        logger.e("inside OnDeliveryTimeServiceSuccess");
        logger.e("Selected date"+select_date);
        // select_date is matched against the literals "Today" and "Tomorrow"; any other value
        // leaves currentTimeEntities as getInstance set it.
        if (select_date.equals("Today")){
            currentTimeEntities.clear();
            // keep only today's slots whose end time is still ahead of the current time
           for (int i=0;i<todayEntities.size();i++){
               Date date1=null;
               Date date2=null;
                String time_slot=todayEntities.get(i).getTime();
                // A slot of "10.00am-12.30pm" splits into a start and an end; the end, "12.30pm",
                // becomes "12:30pm" and then "12:30 pm".
                String[] slot_parts=time_slot.split("-");
                // The slot text must contain "-", or this index is out of bounds.
                String time_2=slot_parts[1];
                String time_service_colon= time_2.replace('.',':');
                String valid_time="";
                // An end time with neither marker passes through unchanged, because replace finds
                // nothing to change.
                if (time_service_colon.contains("am")){
                   valid_time=time_service_colon.replace("am"," am");
                }else {
                    valid_time=time_service_colon.replace("pm"," pm");
                }
                logger.e(valid_time+"valid servicetime");
                 // The AM/PM marker is read in English, as the service writes "am"/"pm" whatever
                 // the device's locale.
                 formatter = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
                try {
                    // Neither string has a date part, so both parse onto the same default day and
                    // the comparison below weighs only the time of day.
                    date1= formatter.parse(current_time);
                    date2= formatter.parse(valid_time);
                    if (date1.compareTo(date2)<0){
                       if (date1.before(date2)) {
                           logger.e("service greater time greater");
                           logger.e("added in entity");
                           currentTimeEntities.add(todayEntities.get(i));
                           deliveryTimeEntities.add(todayEntities.get(i));
                           // The adapter is notified once for each kept slot and again after the
                           // loop.
                           adapter.notifyDataSetChanged();
                       }else {
                           logger.e("service time lesser.");
                       }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // A time that did not parse stays null and is logged as such; its slot is skipped.
                logger.e(date1+" current  parsed time");
                logger.e(date2+" service  parsed time");
            }
        }else if (select_date.equals("Tomorrow")){
            currentTimeEntities.clear();
            // Tomorrow's slots are all kept, with no time check.
            deliveryTimeEntities.addAll(tomorrowEntities);
            currentTimeEntities.addAll(tomorrowEntities);
        }
        logger.e("filter array"+filterDeliveryTimeEntities.toString());

        // Runs after either branch, so the adapter, which holds currentTimeEntities, shows the
        // refilled contents.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void OnDeliveryTimeServiceFailure(ServiceResponse response) {
        // The toast joins the service-error string with the response's status title and
        // description, with no separator between them.
        Utils.showShortToast(getActivity(),  getString(R.string.service_error)+response.getData_status_title()+response.getData_status_desc());

    }

    @Override
    public void OnDeliveryTimeServiceFailure() {
        // Used when there is no ServiceResponse to report, so only the generic service-unavailable
        // message is shown.
        Utils.showShortToast(getActivity(), getString(R.string.service_unavailable));
    }
}
