/*
 * Fills three text views from stored values: the "user_name" preference, the "last_shop_name"
 * preference and the build version from Utils. It also sets the action bar title to the shop name
 * and shows the host's infobar with the settings title.
 */
package com.dalvotro.mumtaz;

import android.content.pm.PackageManager;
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
 * Shows what the app keeps for the user: the user name, the current shop and the app version.
 */
public class SettingsFragment extends Fragment {

    public SettingsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_settings, container, false);
        String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setTitle(getString(R.string.settings_title));

        TextView tvUserName = (TextView) inflateView.findViewById(R.id.tvUserName);
        TextView tvShopName = (TextView) inflateView.findViewById(R.id.tvShopName);
        TextView tvAppVersion = (TextView) inflateView.findViewById(R.id.tvAppVersion);
        // The user name comes straight from preferences, with no network request.
        tvUserName.setText(Utils.getPrefString(inflateView.getContext(), "user_name"));
        tvShopName.setText(shop_name);
        // getBuildVersionNo declares NameNotFoundException; if it is thrown, the version view
        // keeps its layout text and only a stack trace is printed.
        try {
            tvAppVersion.setText(Utils.getBuildVersionNo(inflateView.getContext()));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return inflateView;
    }
}
