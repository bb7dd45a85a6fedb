/*
 * The Android host of the README's start command, not part of the app: it brings up the SQL Server
 * stand-in, launches the manifest's launcher activity under Robolectric as Android would, points
 * the app at the stand-in through the server IP setting, prints what the first screen shows and
 * what the start-up sync stored.
 */
package stubs;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import android.app.Activity;

import java.util.concurrent.TimeUnit;

import dalvevik.mattine.Sqlite.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class LoginHost {

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(LoginHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        SqlServerStandIn server = SqlServerStandIn.start(0);
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        Class<? extends Activity> launcher = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch.setClassName(info.activityInfo.packageName, info.activityInfo.name)).setup().get();
        new DbHelper(activity).updateSetting("127.0.0.1:" + server.getPort(), -1, -1, -1);
        System.out.println("Started " + launcher.getSimpleName() + "; its screen shows:");
        print(activity.getWindow().getDecorView());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        DbHelper db = new DbHelper(activity);
        System.out.println("After 5 s the start-up sync from the stand-in at 127.0.0.1:" + server.getPort() + " stored "
                + db.getArticle(-1).size() + " articles, " + db.getCategorie().size() + " categories and " + db.getUsers().size() + " users.");
        server.close();
    }

    static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            System.out.println("  [" + view.getClass().getSimpleName() + "] " + (text.length() > 0 ? text : hint == null ? "" : "(" + hint + ")"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        } else {
            System.out.println("  [" + view.getClass().getSimpleName() + "]");
        }
    }
}
