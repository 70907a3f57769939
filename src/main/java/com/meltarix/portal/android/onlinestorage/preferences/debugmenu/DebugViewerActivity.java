/*
 * Builds a screen out of debug modules. In onCreate each module's view is inflated into one
 * container, and then every module is told it is open. After that, each lifecycle call of the
 * activity is passed to every module. Start and resume reach the modules after the activity's own
 * super call; pause, stop and close reach them before it. So modules come up after the activity
 * does and go down before it.
 */
package com.meltarix.portal.android.onlinestorage.preferences.debugmenu;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.meltarix.portal.android.onlinestorage.module.R;

import java.util.Collections;
import java.util.List;

import io.palaima.debugdrawer.base.DebugModule;

/**
 * Shows the cloud module's debug settings (the debug modules) on a screen of their own and passes
 * the screen's lifecycle on to them.
 */
public class DebugViewerActivity extends AppCompatActivity {

    /**
     * Starts empty, so the lifecycle loops do nothing if they run before onCreate has filled the
     * list.
     */
    private List<DebugModule> modules = Collections.emptyList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_activity_debug_viewer);
        setSupportActionBar(findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.cloud_settings_debug_title);

        // The app settings module is the only one. Any module added to this list gets both a view
        // and every lifecycle call.
        modules = Collections.singletonList(new AppSettingsModule());
        ViewGroup container = findViewById(R.id.debug_modules_container);
        LayoutInflater inflater = getLayoutInflater();
        // All views are attached before any module hears onOpened, so each module is opened with
        // the whole screen in place.
        for (DebugModule module : modules) {
            container.addView(module.onCreateView(inflater, container));
        }
        for (DebugModule module : modules) {
            module.onOpened();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        for (DebugModule module : modules) {
            module.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (DebugModule module : modules) {
            module.onResume();
        }
    }

    @Override
    protected void onPause() {
        for (DebugModule module : modules) {
            module.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onStop() {
        for (DebugModule module : modules) {
            module.onStop();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        for (DebugModule module : modules) {
            // onClosed pairs with the onOpened sent in onCreate and runs before the activity is
            // destroyed.
            module.onClosed();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Unlike the settings screens, up here finishes this activity directly rather than
            // going through back.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
