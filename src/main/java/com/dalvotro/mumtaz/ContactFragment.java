/*
 * Inflates the contact layout and reads the current shop name from the "last_shop_name"
 * preference. It shows that name both as the action bar title and in the shop name text, and it
 * reveals the host's shared infobar with the contact title.
 */
package com.dalvotro.mumtaz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvotro.mumtaz.utilities.Utils;

/**
 * Shows the name of the current shop.
 */
public class ContactFragment extends Fragment {

    public ContactFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Passing false leaves attaching the view to the fragment manager; the container only
        // supplies layout parameters.
        View inflateView = inflater.inflate(R.layout.fragment_contact, container, false);
        String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);
        // The infobar belongs to the host activity's layout, not to the fragment's view, so it is
        // looked up through getActivity().
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setTitle(getString(R.string.contact_title));

        TextView tvShopName = (TextView) inflateView.findViewById(R.id.tvShopName);
        tvShopName.setText(shop_name);
        return inflateView;
    }
}
