package com.dalvotro.mumtaz.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.SkuCallBack;

/**
 * Bottom sheet offering five pack sizes. The chosen one is reported to the hosting context.
 */
public class SkuBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {
    private LinearLayout ll1Liter,ll2Liter,ll3Liter,ll1500Liter,ll2500Liter;
    /**
     * Each call gives a new sheet, and nothing keeps the caller: the selection goes to the
     * activity that shows the sheet at the time of the tap.
     */
    public static SkuBottomSheet getInstance(Context context1) {
        return new SkuBottomSheet();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.sku_btmsheet, container, false);
        ll1Liter = inflateView.findViewById(R.id.ll1Liter);
        ll1500Liter = inflateView.findViewById(R.id.ll1500Liter);
        ll2Liter= inflateView.findViewById(R.id.ll2Liter);
        ll2500Liter = inflateView.findViewById(R.id.ll2500Liter);
        ll3Liter = inflateView.findViewById(R.id.ll3Liter);
        ll1Liter.setOnClickListener(this);
        ll1500Liter.setOnClickListener(this);
        ll2Liter.setOnClickListener(this);
        ll2500Liter.setOnClickListener(this);
        ll3Liter.setOnClickListener(this);
        return inflateView;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.ll1Liter:
            case R.id.ll1500Liter:
            case R.id.ll2Liter:
            case R.id.ll2500Liter:
            case R.id.ll3Liter:
                // This casts the hosting activity, not a target fragment, so the activity must
                // implement SkuCallBack or a ClassCastException follows.
                SkuCallBack callBack= (SkuCallBack) getActivity();
                // The clicked view id is passed as is, so the receiver must map the R.id values to
                // sizes.
                callBack.skuSelected(view.getId());
                dismiss();
            default:
                break;
        }
    }
}
