/*
 * Turns system properties into an intent, opens it through ViewTexts.open and idles the main
 * looper so posted work, an immediate finish included, takes effect. It then follows each activity
 * that finishes at once to the activity it started. Finally it prints the last activity's class,
 * its title and its visible view tree, one indented line per view that has an id or a text.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltarix.portal.ui.ViewTexts;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start in its host (README, "Start"): Robolectric creates the Application that the manifest
 * registers, then opens the launcher activity, or the activity named by -Dstart.activity, with the intent given by
 * -Dstart.action, -Dstart.data and -Dstart.extras (key=value,...), and prints what its screen shows (or, if it
 * finishes at once, the screen of the activity it started).
 * Not a test: surefire runs it only when asked for with -Dtest=ProgramStart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProgramStart {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        System.out.println("application: " + context.getClass().getName());
        String name = System.getProperty("start.activity", "");
        // An empty start.activity means the package's launcher intent; otherwise an explicit
        // intent for the named class is built.
        Intent intent = name.isEmpty()
                ? context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
                : new Intent().setClassName(context, name);
        if (!System.getProperty("start.action", "").isEmpty()) intent.setAction(System.getProperty("start.action"));
        if (!System.getProperty("start.data", "").isEmpty()) intent.setData(Uri.parse(System.getProperty("start.data")));
        // An unset property splits into one empty string, which the = check skips; each pair
        // splits at its first =, so a=b=c gives the string extra a with value b=c, and values
        // cannot hold commas.
        for (String pair : System.getProperty("start.extras", "").split(",")) {
            if (pair.contains("=")) intent.putExtra(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        Activity activity = ViewTexts.open(intent).get();
        ShadowLooper.idleMainLooper();
        // an activity that finishes at once hands the screen to the one it started (a new user's launcher: the login)
        for (Intent next; activity.isFinishing() && (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            activity = ViewTexts.open(next).get();
            ShadowLooper.idleMainLooper();
        }
        System.out.println("activity: " + activity.getClass().getName() + " \"" + activity.getTitle() + "\"");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An INVISIBLE or GONE view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        String id = view.getId() == View.NO_ID ? "" : " #" + idName(view);
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        // A view with neither id nor text prints nothing but is still descended into, and the
        // indent grows by two spaces per level either way.
        if (!id.isEmpty() || !text.isEmpty()) System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
        }
    }

    private static String idName(View view) {
        try {
            // An id with no resource entry, such as one made at runtime, makes this throw
            // Resources.NotFoundException, and the plain number is printed instead.
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException unnamed) {
            return String.valueOf(view.getId());
        }
    }
}
