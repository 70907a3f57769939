/*
 * Final screen of the PGP setup. Once its activity is created, it injects its Tracker and reports
 * the activation-finished section for the account, whose id comes from the activity through
 * PGPEnterCodeFragmentCallback. Its button closes the hosting activity.
 */
package com.meltarix.portal.ui.pgp.setup;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.meltarix.portal.android.mail.tracking.Tracker;
import com.meltarix.portal.injection.ComponentProvider;
import com.meltarix.portal.tracking.MailTrackerSections;

import de.web.mobile.android.mail.R;

import javax.inject.Inject;

public class PGPSetupFinishedFragment extends Fragment {
    public static final String TAG = "PGPSetupFinishedFragment";


    @Inject
    Tracker trackerHelper;

    private PGPEnterCodeFragment.PGPEnterCodeFragmentCallback enterCodeCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Only the account id is needed from this callback, but attaching to an activity without
        // it fails immediately.
        if (!(activity instanceof PGPEnterCodeFragment.PGPEnterCodeFragmentCallback)) {
            throw new IllegalStateException("Parent Activity needs to implement PGPEnterCodeFragmentCallback");
        }
        enterCodeCallback = (PGPEnterCodeFragment.PGPEnterCodeFragmentCallback) activity;
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onAttach has set enterCodeCallback, so both the tracker and the account id
        // are ready for the tracking call.
        ComponentProvider.getApplicationComponent().inject(this);
        trackerHelper.callTracker(enterCodeCallback.getAccountId(), MailTrackerSections.PGP_ACTIVATION_FINISHED);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.pgp_fragment_setup_finished, container, false);
        Button closeButton = rootView.findViewById(R.id.pgp_finish_setup);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity hostingActivity = getActivity();
                // getActivity returns null once the fragment is detached, so a late click does
                // nothing.
                if (hostingActivity != null) {
                    hostingActivity.finish();
                }
            }
        });
        return rootView;
    }


}
