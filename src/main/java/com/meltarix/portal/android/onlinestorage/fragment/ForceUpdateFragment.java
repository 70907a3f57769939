/*
 * Runs a force-update check off the main thread from a fragment that has no UI. doUpdate finds the
 * fragment by TAG or adds it, then starts a new AsyncTask. The task's background step builds a
 * ForceUpdateController on first use and calls check with the isAppStart flag. Dependencies are
 * injected in onCreate, and the retained instance keeps the cached controller when the activity is
 * recreated.
 */
package com.meltarix.portal.android.onlinestorage.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.meltarix.portal.android.lib.forceupdate.ForceUpdateController;
import com.meltarix.portal.android.lib.forceupdate.network.ForceUpdateBackend;
import com.meltarix.portal.android.lib.retrofit.RetrofitServiceBuilder;
import com.meltarix.portal.android.onlinestorage.injection.ComponentProvider;
import com.meltarix.portal.android.onlinestorage.module.R;
import com.meltarix.portal.android.onlinestorage.utils.deviceinfo.PackageInformation;

import javax.inject.Inject;

public class ForceUpdateFragment extends Fragment {

    public static final String TAG = "ForceUpdateFragment";

    @Inject
    Context appContext;
    @Inject
    PackageInformation packageInformation;

    private ForceUpdateController forceUpdateController;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);

        // Fills appContext and packageInformation, which the background task needs to build the
        // controller.
        ComponentProvider.getApplicationComponent().inject(this);
    }

    public static void doUpdate(FragmentManager fragmentManager, boolean isAppStart) {
        ForceUpdateFragment forceUpdateFragment = (ForceUpdateFragment) fragmentManager
                .findFragmentByTag(ForceUpdateFragment.TAG);
        if (forceUpdateFragment == null) {
            forceUpdateFragment = new ForceUpdateFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(forceUpdateFragment, ForceUpdateFragment.TAG);
            transaction.commitAllowingStateLoss();
            // Runs the add at once so the new fragment is attached and injected before runTask
            // uses its fields; commitAllowingStateLoss lets this work even after the state is
            // saved.
            fragmentManager.executePendingTransactions();
        }
        // Each call starts a new check, including when the fragment already existed.
        forceUpdateFragment.runTask(isAppStart);
    }

    private void runTask(boolean isAppStart) {
        new ForceUpdateAsyncTask().execute(isAppStart);
    }

    private class ForceUpdateAsyncTask extends AsyncTask<Boolean, Void, Void> {
        // 6 hours
        private static final long REFRESH_PERIOD = 21600000L;
        // 24 hours
        private static final long DELAY_PERIOD = 86400000L;

        @Override
        protected Void doInBackground(Boolean... params) {
            ForceUpdateController controller = getForceUpdateController();
            // params[0] is the isAppStart flag passed through runTask.
            controller.check(params[0]);
            return null;
        }

        /**
         * Builds the controller lazily and caches it in the fragment field. The same string
         * resource is used both to derive the Retrofit endpoint and as the controller's own url
         * argument.
         */
        private ForceUpdateController getForceUpdateController() {
            if (forceUpdateController == null) {
                RetrofitServiceBuilder serviceProvider = new RetrofitServiceBuilder(appContext,
                        ForceUpdateController.getUrlEndpoint(appContext.getResources()
                                .getString(R.string.cloud_force_update_url)));
                ForceUpdateBackend service = serviceProvider.build(ForceUpdateBackend.class);
                forceUpdateController = new ForceUpdateController(appContext,
                        appContext.getResources().getString(R.string.cloud_force_update_url),
                        packageInformation.getVersionCode(), DELAY_PERIOD, REFRESH_PERIOD, service);
            }

            return forceUpdateController;
        }

    }
}
