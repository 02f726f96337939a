/*
 * Builds the profile screen: it sets the titles, wires six numbered entries to the host's
 * ProfileCallback, then loads the profile unless the session is the guest session. The load goes
 * through ProfileService with this fragment as the OnProfileService listener, and the result
 * arrives later in one of three callbacks. The success callback writes into the four text views
 * kept as fields. So setProfileValues must run only after those fields are assigned in
 * onCreateView.
 */
package com.dalvotro.mumtaz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalvotro.mumtaz.callback.OnProfileService;
import com.dalvotro.mumtaz.callback.ProfileCallback;
import com.dalvotro.mumtaz.entity.ProfileEntity;
import com.dalvotro.mumtaz.entity.ServiceResponse;
import com.dalvotro.mumtaz.service.ProfileService;
import com.dalvotro.mumtaz.utilities.Utils;

/**
 * Shows the user's profile and the entries that open the user's screens through
 * ProfileCallback.onProfileItemSelected (1 favourites, 2 my orders, 3 saved carts, 4 settings,
 * 5 offers, 6 delivery addresses).
 */
public class ProfileFragment extends Fragment implements OnProfileService {
    /**
     * These are fields rather than locals because the asynchronous success callback fills them
     * after onCreateView has returned.
     */
    private TextView tvName, tvUserName, tvEmail, tvMobile;

    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflateView = inflater.inflate(R.layout.fragment_profile, container, false);
        String shop_name = Utils.getPrefString(inflateView.getContext(), "last_shop_name");
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(shop_name);
        Toolbar infobar = (Toolbar) getActivity().findViewById(R.id.infobar);
        infobar.setVisibility(View.VISIBLE);
        infobar.setTitleTextAppearance(getActivity(), R.style.Toolbar_InfoText);
        infobar.setTitle(getString(R.string.profile_title));

        ProgressBar progressBar = (ProgressBar) inflateView.findViewById(R.id.progressBar1);
        // The bar is passed to Utils.setProgressBar, which the service calls may use to show
        // loading.
        Utils.setProgressBar(progressBar);
        tvName = (TextView) inflateView.findViewById(R.id.tvName);
        tvUserName = (TextView) inflateView.findViewById(R.id.tvUserName);
        tvEmail = (TextView) inflateView.findViewById(R.id.tvEmail);
        tvMobile = (TextView) inflateView.findViewById(R.id.tvMobile);

        // The numbers passed here are what onProfileItemSelected receives, so changing one changes
        // which screen the host opens.
        setEntry(inflateView, R.id.tvFavourites, 1);
        setEntry(inflateView, R.id.tvMyOrders, 2);
        setEntry(inflateView, R.id.tvSavedCarts, 3);
        setEntry(inflateView, R.id.tvSettings, 4);
        setEntry(inflateView, R.id.tvOffers, 5);
        setEntry(inflateView, R.id.tvDeliveryAddresses, 6);

        // This must stay after the findViewById calls above, since the success callback writes to
        // those views.
        setProfileValues();
        return inflateView;
    }

    /**
     * The host activity must implement ProfileCallback, or the cast throws on the first tap.
     */
    private void setEntry(View inflateView, int id, final int position) {
        // position is final, so each anonymous listener keeps its own entry number.
        inflateView.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileCallback callback = (ProfileCallback) getActivity();
                callback.onProfileItemSelected(position);
            }
        });
    }

    private void setProfileValues() {
        // A guest session ("DalvoTro") has no profile: only the login prompt is shown.
        if (Utils.getPrefString(getContext(), "User-Session").equals("DalvoTro")) {
            Utils.showShortToast(getContext(), "Please Login / Register to use these features");
        } else {
            ProfileService service = new ProfileService();
            service.getAll(this);
        }
    }

    @Override
    public void OnProfileServiceSuccess(ProfileEntity profileEntity) {
        // First and last names are joined with one space; a first name "Ann" and last name "Lee"
        // show as "Ann Lee".
        tvName.setText(profileEntity.getFname() + " " + profileEntity.getLname());
        tvUserName.setText(profileEntity.getUsername());
        tvEmail.setText(profileEntity.getEmail());
        tvMobile.setText(profileEntity.getMobile());
    }

    @Override
    public void OnProfileServiceFailure(ServiceResponse response) {
        // The reply can arrive after the fragment has been detached, when getContext() would be
        // null; such late replies are dropped.
        if (!isAdded()) return;
        // Status code 0 only shows the message; any other code also opens the login screen.
        Utils.showShortToast(getContext(), response.getData_status_title() + response.getData_status_desc());
        if (response.getData_status_code() != 0) {
            Intent j = new Intent(getContext(), LoginActivity.class);
            // The intent has no flags, so the login screen opens on top of the current task.
            startActivity(j);
        }
    }

    @Override
    public void OnProfileServiceFailure() {
        // This overload carries no server response, so only a generic message can be shown.
        if (!isAdded()) return;
        Utils.showShortToast(getContext(), getString(R.string.service_unavailable));
    }
}
