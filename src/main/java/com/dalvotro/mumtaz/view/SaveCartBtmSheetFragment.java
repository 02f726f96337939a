/*
 * Shows a bottom sheet that asks for a cart name. When Save is tapped with a non-empty name, the
 * sheet passes the name to the target fragment's SaveCartCallBack, then closes and empties the
 * field. The fragment that shows the sheet must set itself as target and implement
 * SaveCartCallBack; otherwise the cast or the call fails on Save.
 */
package com.dalvotro.mumtaz.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.dalvotro.mumtaz.R;
import com.dalvotro.mumtaz.callback.SaveCartCallBack;
import com.dalvotro.mumtaz.utilities.Utils;

public class SaveCartBtmSheetFragment extends BottomSheetDialogFragment {
    private EditText etCartName;
    private Button btnSave;
    private int cartid;
    private View inflateView;


    /**
     * Returns a new sheet on each call, so no sheet and its views outlive the screen that shows it.
     */
    public static SaveCartBtmSheetFragment getInstance() {

        return new SaveCartBtmSheetFragment();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        inflateView = inflater.inflate(R.layout.save_cart_bottomsheet_model, container, false);
        btnSave=inflateView.findViewById(R.id.btnSave);
        etCartName=inflateView.findViewById(R.id.etCartName);
        etCartName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // The cursor is shown once the field is tapped; nothing here hides it again.
               etCartName.setCursorVisible(true);
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is not trimmed, so a name made only of spaces passes this check.
                if (!etCartName.getText().toString().equals("") && !etCartName.getText().toString().equals(null) && !etCartName.getText().toString().isEmpty()) {
                    SaveCartCallBack callback = (SaveCartCallBack) getTargetFragment();
                    callback.save(etCartName.getText().toString());
                    dismiss();
                    // The field is emptied after dismiss, so the typed name does not stay in the
                    // view.
                    etCartName.setText("");
                }else {
                    Utils.showShortToast(inflateView.getContext(), "Cart name cannot be Empty");
                }

            }
        });

        return inflateView;
    }


}
