/*
 * Drives the app's start inside a single Robolectric test. It starts the backend, then creates the
 * manifest's content providers before any activity, then opens the launch activity. After each
 * screen it follows the activities that screen starts and prints each one's visible view tree. The
 * last activity reached is the context for the optional extra activity named by the open system
 * property.
 */
package start;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stub.backend.BackendServer;

/**
 * The program's start under Robolectric, its host here: runs the backend stand-in, opens the
 * launcher activity of the manifest (or, while the manifest has none, its first activity) as Android
 * would, follows the screens it opens, and prints what each shows. -Dopen=CLASS opens that activity
 * next. Run it with README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        BackendServer.start();
        // Providers are created before the first activity, matching a real process start, where
        // providers run onCreate before any activity.
        installProviders();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // getLaunchIntentForPackage gives null when no activity declares a MAIN/LAUNCHER filter.
        // In that case the first activity listed in the package info is started by an explicit
        // component.
        if (launch == null) {
            PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                    RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
            ActivityInfo first = info.activities[0];
            launch = new Intent().setComponent(new ComponentName(first.packageName, first.name));
        }
        Activity activity = open(launch);
        // An empty default means nothing extra is opened. setClassName takes its package from the
        // activity, so the property must hold a fully qualified class name.
        String next = System.getProperty("open", "");
        if (!next.isEmpty()) {
            open(new Intent().setClassName(activity, next));
        }
    }

    /** The manifest's content providers (androidx.startup's among them), created as at process start. */
    private static void installProviders() throws Exception {
        // GET_META_DATA keeps each provider's meta-data on the ProviderInfo handed to create.
        PackageInfo info = RuntimeEnvironment.getApplication().getPackageManager().getPackageInfo(
                RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        // The package manager leaves providers null when the manifest declares none.
        if (info.providers == null) return;
        for (ProviderInfo provider : info.providers) {
            Class<? extends ContentProvider> cls;
            try {
                cls = Class.forName(provider.name).asSubclass(ContentProvider.class);
            } catch (ClassNotFoundException notInTheBuild) {
                System.out.println("(provider not in the build: " + provider.name + ")");
                continue;
            }
            // create(provider) attaches the ProviderInfo, authority included, before calling the
            // provider's onCreate.
            Robolectric.buildContentProvider(cls).create(provider);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Activity activity = null;
        // Hops stop when a screen starts nothing, when the next intent has no component (implicit
        // intents are not followed), or after 5 screens. The method returns the last activity set
        // up.
        for (int hop = 0; intent != null && intent.getComponent() != null && hop < 5; hop++) {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Advances the paused main looper by 3 seconds so that posts due in that window, such
            // as delayed navigation, run before the tree is printed and the next intent is read.
            ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
            print(activity);
            intent = Shadows.shadowOf(activity).getNextStartedActivity();
        }
        return activity;
    }

    private static void print(Activity activity) {
        System.out.println("== " + activity.getClass().getName());
        print(activity.getWindow().getDecorView(), activity, "  ");
    }

    private static void print(View view, Activity activity, String indent) {
        // A view that is not VISIBLE is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        StringBuilder line = new StringBuilder();
        // Ids whose top byte is 0 do not come from resources, so they are printed as numbers.
        // Resource ids carry a package byte: 0x7f0a0123 >>> 24 is 0x7f, so that id gets its entry
        // name looked up.
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0) {
            line.append('#').append(view.getId()).append(' ');
        } else if (view.getId() != View.NO_ID) {
            try {
                line.append('#').append(activity.getResources().getResourceEntryName(view.getId())).append(' ');
            } catch (RuntimeException unnamed) {
                line.append('#').append(view.getId()).append(' ');
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append('"').append(((TextView) view).getText()).append('"');
        }
        // A view with neither id nor text prints no line, but its children are still walked, one
        // indent level deeper.
        if (line.length() > 0) System.out.println(indent + view.getClass().getSimpleName() + " " + line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), activity, indent + "  ");
        }
    }
}
