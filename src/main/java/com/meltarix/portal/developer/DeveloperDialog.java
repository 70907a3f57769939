/*
 * Developer-only dialog that lets a tester pick a test account from a spinner and, on the login
 * button, posts that account's mail address and password on the default EventBus as a
 * FillLoginForm event before closing. onCreate builds the spinner adapter over the testUsers list.
 * onCreateDialog then inflates the layout, wires the spinner and the button, and wraps the view in
 * a Material alert dialog. The spinner's selection listener stores the chosen entry in tmpUser,
 * which the button handler reads. The adapter and the listener share the same list, so spinner
 * positions index it directly.
 */
package com.meltarix.portal.developer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.meltarix.portal.developer.events.FillLoginForm;

import de.web.mobile.android.mail.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DeveloperDialog extends DialogFragment {

    public static final String TAG = "DeveloperDialog";

    Spinner testUserSpinner;

    TestUserSpinnerAdapter adapter;
    /**
     * The same list object is passed to the adapter, so its size is the spinner's item count and a
     * selected position is always an index into it.
     */
    final List<TestUser> testUsers = new ArrayList<>();
    /**
     * Set only by the spinner's selection callback. It stays null while the list is empty, so the
     * login button then posts no event.
     */
    TestUser tmpUser;


    public static DeveloperDialog newInstance() {
        return new DeveloperDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which the fragment lifecycle runs before onCreateDialog, so the
        // spinner always receives a non-null adapter.
        adapter = new TestUserSpinnerAdapter(getActivity(), testUsers);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getActivity());
        final View view = getActivity().getLayoutInflater().inflate(R.layout.loginhelper_dialog, null, false);

        initTestUserSpinner(view);
        initButtons(view);

        builder.setView(view);
        builder.setTitle(R.string.loginhelper_button_label);

        return builder.create();
    }

    private void initButtons(View view) {
        view.findViewById(R.id.loginHelperButton).setOnClickListener(v -> {
            if (tmpUser != null) {
                EventBus.getDefault().post(new FillLoginForm(tmpUser.eMail, tmpUser.pW));
            }
            // Dismissal runs whether or not an event was posted.
            dismiss();
        });
    }


    public void initTestUserSpinner(View view) {
        testUserSpinner = view.findViewById(R.id.testUserSpinner);
        testUserSpinner.setAdapter(adapter);
        testUserSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                tmpUser = testUsers.get(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * The count and the rows come from loginhelperList rather than from the base ArrayAdapter's
     * own item storage, which this constructor leaves empty.
     */
    private static class TestUserSpinnerAdapter extends ArrayAdapter<String> {

        final List<TestUser> loginhelperList;
        final LayoutInflater inflater;

        public TestUserSpinnerAdapter(final Activity context, final List<TestUser> loginhelperList) {
            super(context, R.layout.loginhelper_spinner);

            this.loginhelperList = loginhelperList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, parent);
        }

        @Override
        public int getCount() {
            return loginhelperList.size();
        }

        public View getCustomView(int position, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so the icon's
            // visibility is never carried over from another entry's row.
            final View row = inflater.inflate(R.layout.loginhelper_spinner, parent, false);

            TestUser test = loginhelperList.get(position);

            final TextView tv = row.findViewById(R.id.loginhelper_spinner_text);
            final ImageView iv = row.findViewById(R.id.loginhelper_paymail_icon);

            // Only accounts flagged payMailer keep the icon; GONE also removes it from the row's
            // layout space.
            if (!test.payMailer) {
                iv.setVisibility(View.GONE);
            }

            tv.setText(test.eMail);

            return row;
        }
    }

    private static class TestUser {
        public final String eMail;
        public final String pW;
        public final boolean payMailer;

        public TestUser(String mail, String pw, boolean payMailer) {
            eMail = mail;
            pW = pw;
            this.payMailer = payMailer;
        }
    }
}
