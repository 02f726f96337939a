/*
 * Shows a bottom sheet offering five weight choices. A tap on any of them sends that row's view id
 * to the target fragment's WeightCallBack and closes the sheet. getInstance creates one static
 * instance on its first call and returns it to every later caller.
 */
package com.dalvotro.mumtaz.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.WeightCallBack;

public class WeightBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    /**
     * Set once and never reset here, so the same fragment, with its target fragment, is reused
     * each time the sheet is shown.
     */
    private static WeightBottomSheet bottomSheet;
    private LinearLayout ll1KG,ll2KG,ll3KG,ll5KG,ll10KG;

    public static WeightBottomSheet getInstance() {
        if (bottomSheet== null) {
            bottomSheet = new WeightBottomSheet();
        }
        return bottomSheet;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
       View inflateView = inflater.inflate(R.layout.weight_bottomsheet, container, false);
        ll1KG = inflateView.findViewById(R.id.ll1KG);
        ll2KG= inflateView.findViewById(R.id.ll2KG);
        ll3KG = inflateView.findViewById(R.id.ll3KG);
        ll5KG = inflateView.findViewById(R.id.ll5KG);
        ll10KG = inflateView.findViewById(R.id.ll10KG);
        ll1KG.setOnClickListener(this);
        ll2KG.setOnClickListener(this);
        ll3KG.setOnClickListener(this);
        ll5KG.setOnClickListener(this);
        ll10KG.setOnClickListener(this);
        return inflateView;
    }



    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ll1KG:
            case R.id.ll2KG:
            case R.id.ll3KG:
            case R.id.ll5KG:
            case R.id.ll10KG:
                // The target fragment must be set and must implement WeightCallBack, or the cast
                // or the next call fails.
                WeightCallBack callBack = (WeightCallBack) getTargetFragment();
                // The callback receives the tapped row's view id, not a weight value.
                callBack.weightSelected(view.getId());
                dismiss();

            // After dismiss, control falls through to here, and this case only breaks.
            default:
                break;
        }
    }
}
