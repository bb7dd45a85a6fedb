/*
 * Checks the clients screen, reached from the nav_camara drawer item after a PIN login, with two
 * clients inserted locally before each test. The tests cover listing, searching by CIN, name or
 * phone, a scan result feeding the search, the detail dialog and choosing a client for a sale, the
 * credit lists carrying the client's name, and the new-client form.
 */
package dalvevik.mattine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import dalvevik.mattine.Gestion.Client;
import dalvevik.mattine.Gestion.CreditHistorique;
import dalvevik.mattine.Gestion.HistoriqueVente;
import dalvevik.mattine.Sqlite.DbHelper;
import dalvevik.mattine.tools.IntentIntegrator;

@RunWith(RobolectricTestRunner.class)
public class ClientTest {
    @Rule
    public Till till = new Till();
    MainActivity main;
    DbHelper db;

    @Before
    public void open() {
        main = till.logIn("4071");
        db = new DbHelper(main);
        // Inserted before the screen opens, so its list starts with these two.
        db.insertClient(new Client("BK1001", "Nadia Alami", "Rabat", "12 rue Atlas", "", "", "0611223344", 0));
        db.insertClient(new Client("CN2002", "Omar Benali", "Fès", "3 avenue Hassan", "", "", "0655667788", 0));
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_camara));
        Till.idle(0);
    }

    androidx.fragment.app.Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Builds each row through the adapter and reads its Nomprd text in list order.
     */
    ArrayList<String> listed() {
        ListView list = main.findViewById(R.id.listClient);
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.Nomprd)).getText().toString());
        }
        return names;
    }

    @Test
    public void theClientsScreenListsSearchesShowsAndChoosesAClient() {
        assertTrue(screen() instanceof client);
        assertEquals(Arrays.asList("Nadia Alami", "Omar Benali"), listed());
        EditText search = main.findViewById(R.id.searchClient);
        // The search ignores case and matches the CIN, the name or the phone; a single space still
        // lists both.
        search.setText("cn20");
        assertEquals(Arrays.asList("Omar Benali"), listed());
        search.setText("ALAMI");
        assertEquals(Arrays.asList("Nadia Alami"), listed());
        search.setText("0655");
        assertEquals(Arrays.asList("Omar Benali"), listed());
        search.setText(" ");
        assertEquals(2, listed().size());

        // A scan answer with the scanner's request code and RESULT_OK fills the search field,
        // which then filters the list.
        screen().onActivityResult(IntentIntegrator.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "BK1001"));
        assertEquals("BK1001", search.getText().toString());
        assertEquals(Arrays.asList("Nadia Alami"), listed());

        Till.tap((ListView) main.findViewById(R.id.listClient), 0);
        View detail = Till.dialog().getWindow().getDecorView();
        // Address and town follow two leading spaces, and so does the phone.
        assertEquals("  12 rue Atlas  Rabat", ((TextView) detail.findViewById(R.id.clientAdresse)).getText().toString());
        assertEquals("  0611223344", ((TextView) detail.findViewById(R.id.clienttel)).getText().toString());
        // clientVente keeps the client in client.clientvente and opens the catalogue, whose search
        // button still works.
        Till.click(detail, "clientVente");
        assertEquals("BK1001", client.clientvente.get(0).getCIN());
        assertTrue(screen() instanceof Fragment);
        Till.click(main, "fab");
        assertEquals(View.VISIBLE, main.findViewById(R.id.search).getVisibility());

        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.nav_camara));
        Till.idle(0);
        // returne leaves the clients screen for the catalogue.
        Till.click(main, "returne");
        assertTrue(screen() instanceof Fragment);
    }

    @Test
    public void creditsAreListedWithTheClientsName() {
        // The sale for BK1001 shows among the credits with the client's name; once payerUnCredit
        // runs, it shows among the paid ones.
        db.historiqueVente(new HistoriqueVente(0, "2024-05-02 12:00:00", 80.0, 2, 80.0, "AB1234", "BK1001", 3));
        assertEquals("Nadia Alami", db.getCreditHisorique().get(0).getNomClient());
        CreditHistorique open = db.getCreditHisoriqueByClient("BK1001").get(0);
        assertEquals("BK1001", open.getNumClient());
        db.payerUnCredit(open.getIdVente(), "2024-05-03 09:00:00");
        assertEquals("Nadia Alami", db.getCreditpayed().get(0).getNomClient());
    }

    @Test
    public void theNewClientFormStoresAClientAndReturnsToTheList() {
        // Two fab clicks reach the new-client form.
        Till.click(main, "fab");
        Till.click(main, "fab");
        assertTrue(screen() instanceof new_client);
        ((EditText) main.findViewById(R.id.newClientNom)).setText("Salma Idrissi");
        // With the CIN blank, the form shows the snackbar and stores nothing, so getClient("-1")
        // still counts two.
        Till.click(main, "newClientValider");
        assertEquals("verifier les erreurs", Till.snackbar(main.findViewById(R.id.newClientValider)));
        assertEquals(2, db.getClient("-1").size());

        ((EditText) main.findViewById(R.id.newClientCin)).setText("DK3003");
        ((EditText) main.findViewById(R.id.newClientTel)).setText("0700112233");
        Till.click(main, "newClientValider");
        assertTrue(screen() instanceof client);
        // The new client joins the list after the two seeded ones, with its phone stored.
        assertEquals(Arrays.asList("Nadia Alami", "Omar Benali", "Salma Idrissi"), listed());
        assertEquals("0700112233", db.getClient("DK3003").get(0).getTel());
    }
}
