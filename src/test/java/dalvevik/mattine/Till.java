package dalvevik.mattine;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.android.material.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import dalvevik.mattine.Sqlite.DbHelper;
import stubs.SqlServerStandIn;

/**
 * Test rule: runs the till as a waiter does, from Login, against a fresh SQL Server stand-in.
 */
public class Till extends ExternalResource {
    public SqlServerStandIn server;
    public Login login;

    @Override
    protected void before() {
        server = SqlServerStandIn.start(0);
        Fragment.selectedArticle = new ArrayList<>();
        Fragment.mRecipeList = new ArrayList<>();
        Fragment.matrs.clear();
        Fragment.mdialog = null;
        Fragment.nombre_personnes = 0;
        MainActivity.temp = new ArrayList<>();
        Ftable.paidItems.clear();
        Ftable.idTable = 1;
        Ftable.spy = 0;
        client.clientvente = new ArrayList<>();
        wifi(true);
    }

    /** Opens Login on the stand-in's address and lets the start-up sync run. */
    public Login openLogin() {
        login = Robolectric.buildActivity(Login.class).setup().get();
        new DbHelper(login).updateSetting("127.0.0.1:" + server.getPort(), -1, -1, -1);
        idle(5000);
        return login;
    }

    /** Types the PIN on Login's keypad and presses ok. */
    public void typePin(String pin) {
        String[] keys = {"zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine"};
        for (char c : pin.toCharArray()) {
            click(login, keys[c - '0'] + "_key");
        }
        click(login, "ok_key");
        idle(5300);
    }

    /** Logs in with a right PIN and opens the MainActivity that Login starts. */
    public MainActivity logIn(String pin) {
        if (login == null) {
            openLogin();
        }
        typePin(pin);
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent intent = shadowOf(login).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        idle(0);
        return main;
    }

    public static void wifi(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    public static void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Waits up to 10 s for work on the app's own threads, running the main looper meanwhile. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle(0);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        idle(0);
    }

    /** The first column of the first row the stand-in's database returns, or null. */
    public Object query(String sql) {
        try (Connection c = server.h2(); Statement st = c.createStatement(); ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getObject(1) : null;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void update(SqlServerStandIn server, String sql) {
        try (Connection c = server.h2(); Statement st = c.createStatement()) {
            st.executeUpdate(sql);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static void click(Activity activity, String id) {
        click(activity.getWindow().getDecorView(), id);
    }

    public static void click(View root, String id) {
        View view = root.findViewById(root.getResources().getIdentifier(id, "id", "dalvevik.mattine"));
        assertTrue(id + " is shown", view != null && view.isShown());
        view.performClick();
        idle(0);
    }

    /** Taps row pos of a list or grid as a finger would. */
    public static void tap(AdapterView<?> list, int pos) {
        list.performItemClick(list.getAdapter().getView(pos, null, list), pos, pos);
        idle(0);
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** The text of the snackbar shown in this window, or null. */
    public static String snackbar(View root) {
        idle(0);
        TextView text = root.getRootView().findViewById(R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Override
    protected void after() {
        // A sale still being sent finishes here, so none of the app's threads runs into the next test.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread != Thread.currentThread() && Arrays.toString(thread.getStackTrace()).contains("dalvevik.mattine.")) {
                try {
                    thread.join(10000);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
        server.close();
    }
}
