/*
 * Drives the till under Robolectric through the Till rule, from PIN login through dish orders,
 * table choice and payment, and checks what reached the server's H2 database with plain SQL
 * queries. A test first calls tableMode, or till.logIn directly for counter mode, which stores the
 * MainActivity in main. The order, command, table and send helpers then click through that
 * activity's windows. Several checks read the app's static fields such as
 * Fragment.selectedArticle, Ftable.idTable and Ftable.paidItems, which the rule resets before each
 * test. Results written after a click are not asserted at once: the tests poll the database with
 * Till.await or awaitSent until the rows appear.
 */
package dalvevik.mattine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dalvevik.mattine.Sqlite.DbHelper;

@RunWith(RobolectricTestRunner.class)
public class TableTest {
    /**
     * JUnit runs the rule's before() ahead of each test, which starts a fresh server database on a
     * free port and resets the app's static lists and wifi. Its after() joins leftover app threads
     * and closes the server.
     */
    @Rule
    public Till till = new Till();
    /**
     * Set only by tableMode or a direct till.logIn. The click helpers pass it to Till.click, so
     * calling them first ends in a NullPointerException on getWindow().
     */
    MainActivity main;


    /** Logs in with the table switch on, as the settings dialog stores it. */
    void tableMode(int payPermission, int persons) {
        // openLogin brings up Login and points it at the server's port, so these settings are
        // written through the same Login context before the PIN is typed.
        DbHelper db = new DbHelper(till.openLogin());
        db.updateSetting(null, 1, -1, payPermission);
        db.updateMode(0);
        // With 1, as in personsKeypad, pressing payer opens a persons keypad dialog. The other
        // tests pass 0 and the sale goes out on payer alone.
        db.updateSettingNbr(persons);
        main = till.logIn("4071");
    }

    /** Adds the named dishes of the Plats category to the cart; a menu takes both its components. */
    void order(String... names) {
        // The loop below searches Fragment.mRecipeList, so that list must hold this category's
        // dishes once row 1 has been tapped.
        Till.tap(MainActivity.CategoList, 1);
        for (String name : names) {
            // Every dish whose name matches is tapped, so a name listed twice adds a line each
            // time. A name that is not found adds nothing and raises no error.
            for (int i = 0; i < Fragment.mRecipeList.size(); i++) {
                if (Fragment.mRecipeList.get(i).getNom().equals(name)) {
                    Till.tap(Fragment.listArticle, i);
                }
            }
            // A menu opens a dialog of choices: row 1 of listCate is picked and the positive
            // button confirms. The looper then runs so the dialog's result reaches the cart.
            if (name.startsWith("Menu")) {
                Till.tap((ListView) Till.dialog().findViewById(R.id.listCate), 1);
                ((AlertDialog) Till.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                Till.idle(0);
            }
        }
    }

    /**
     * Till.click asserts that each view is shown, so the drawer has to be open before btn_CMD can
     * be clicked.
     */
    void command() {
        Till.click(main, "menuCommand");
        // Robolectric draws no frames, so the drawer's slide is finished here.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        Till.idle(0);
        Till.click(main, "btn_CMD");
    }

    /** Types a table number on Ftable's keypad and presses Ok. */
    void table(String number) {
        Till.click(main, "textView12");
        // The digit is the index, so only 0 to 7 can be typed: '9' - '0' = 9 throws
        // ArrayIndexOutOfBoundsException, and so does any non-digit.
        String[] keys = {"zero", "one_button", "two_button", "three_button", "four_button", "five_button", "six_button", "seven_button"};
        for (char c : number.toCharArray()) {
            Till.click(main, keys[c - '0']);
        }
        Till.click(main, "Ok");
    }

    /**
     * Tests tell screens apart by class: Ftable for the table keypad, payment once a free table is
     * chosen, and Fragment for the dish list.
     */
    androidx.fragment.app.Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Sends the cart to a free table and waits until the stand-in holds the new order. */
    void send(String table) {
        // Only for a free table. The instanceof payment check fails otherwise, so later rounds on
        // a held table go through tableDialog instead.
        command();
        table(table);
        assertTrue(screen() instanceof payment);
        Till.click(main, "payer");
        awaitSent();
    }

    void awaitSent() {
        // Passes only when at least one SortieStock row exists and none still has EtatImp = 0, so
        // an empty table keeps it waiting until Till.await fails after 10 s. H2 returns counts as
        // Long, so they are compared with 0L; an int 0 would never be equal.
        Till.await(() -> till.query("select count(*) from SortieStock where EtatImp = 0") .equals(0L) && !till.query("select count(*) from SortieStock").equals(0L));
    }

    /** In counter mode with persons asked, orders a dish for table 2 and opens the persons keypad. */
    View personsKeypad() {
        tableMode(0, 1);
        order("Couscous royal");
        command();
        table("2");
        Till.click(main, "payer");
        // Returns the dialog's decor view so that Till.click looks up its keys there rather than
        // in main's window.
        return Till.dialog().getWindow().getDecorView();
    }

    /**
     * For a table that already holds an order, choosing it through gestTabel opens this dialog
     * instead of changing screen. The tests use its positive button to add to the order, its
     * negative one to open the detail and its neutral one to pay the table.
     */
    AlertDialog tableDialog(String table) {
        Till.click(main, "gestTabel");
        table(table);
        return (AlertDialog) Till.dialog();
    }

    @Test
    public void choosingATableChecksThatItExistsAndWhoHoldsIt() {
        tableMode(0, 0);
        // Written straight into the server's database, so table 3 is already held by another
        // seller when the app asks.
        Till.update(till.server, "insert into SortieStock (Vendeur, idTable) values ('CD5678', '3')");
        Till.click(main, "gestTabel");

        // The keypad stays on Ftable after a refusal, so the next numbers are typed without
        // pressing gestTabel again. The expected toast texts must match the app's strings exactly,
        // double space included.
        table("7");
        assertEquals("Cette Table n'existe pas !!", ShadowToast.getTextOfLatestToast());
        table("3");
        assertEquals("Cette table est  en service par d'autre serveur !", ShadowToast.getTextOfLatestToast());
        assertTrue(screen() instanceof Ftable);
        table("2");
        assertTrue(screen() instanceof Fragment);
        assertEquals(2, Ftable.idTable);
    }

    @Test
    public void anOrderOpensATicketOnAFreeTableAndLaterRoundsFollowIt() {
        tableMode(0, 0);
        // Three taps yield four DetailsTable rows below: the repeated dish as one row with
        // Quantite 2, plus the menu's rows.
        order("Tajine de poulet", "Tajine de poulet", "Menu du jour");
        send("1");

        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // NumCommande is today's date, a time and the suffix ~101 for this first ticket; the
        // second table's ticket below ends in ~102.
        assertTrue(till.query("select NumCommande from SortieStock where numSortie = 1").toString().matches(today + " \\d\\d:\\d\\d:\\d\\d~101"));
        assertEquals("Ticket", till.query("select Type from SortieStock where numSortie = 1"));
        assertEquals("1", till.query("select idTable from SortieStock where Etat = 0 and Vendeur = 'AB1234'"));
        assertEquals(278.0, till.query("select Montant from SortieStock"));
        assertEquals(4L, till.query("select count(*) from DetailsTable where numSortie = 1"));
        assertEquals(2.0, till.query("select Quantite from DetailsTable where Matricule = '2001' and TypeArticle = 0"));
        assertEquals(2L, till.query("select count(*) from DetailsTable where TypeArticle = 1 and Matricule in ('2001', '1002')"));
        assertEquals(2, new DbHelper(main).gethDetailvente(1).size());
        // A successful send empties the cart.
        assertEquals(0, Fragment.selectedArticle.size());

        order("Couscous royal", "Tajine de poulet");
        command();
        table("1");
        // Table 1 already holds ticket 1, so this opens the table dialog, and its positive button
        // adds the new cart to that ticket before payer sends it.
        tableDialog("1");
        ((AlertDialog) Till.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Till.idle(0);
        Till.click(main, "payer");
        // The follow-up round is counted in nbrSuite. Its two lines are marked Etat 'Suite', and
        // Montant rises from 278 to 423, which is 145 for the added dishes.
        Till.await(() -> till.query("select nbrSuite from SortieStock where numSortie = 1").equals(1));
        assertEquals(2L, till.query("select count(*) from DetailsTable where Etat = 'Suite'"));
        assertEquals(423.0, till.query("select Montant from SortieStock where numSortie = 1"));

        order("Couscous royal");
        send("2");
        assertTrue(till.query("select NumCommande from SortieStock where idTable = '2'").toString().endsWith("~102"));
    }

    @Test
    public void thePersonsKeypadCountLandsInTheOrder() {
        View keypad = personsKeypad();
        Till.click(keypad, "four_button");
        Till.click(keypad, "Ok");
        awaitSent();
        assertEquals(4, till.query("select NombrePersons from SortieStock"));
    }

    @Test
    public void aLonePointOnThePersonsKeypadReadsAsZero() {
        View keypad = personsKeypad();
        // Each round clicks textView12, then the point key, then plus, minus or Ok. A count made
        // only of a point reads as 0, and the final Ok sends the sale with 0 persons.
        for (String key : new String[] {"plus", "minus", "Ok"}) {
            Till.click(keypad, "textView12");
            Till.click(keypad, "point");
            Till.click(keypad, key);
        }
        awaitSent();
        assertEquals(0, till.query("select NombrePersons from SortieStock"));
    }

    @Test
    public void counterModeSendsACashSortieWithoutATable() {
        // Logging in without tableMode asks for no table, so payer sends at once. The sale arrives
        // with idTable null, Type ESPECE and Etat 1.
        main = till.logIn("4071");
        order("Couscous royal", "Couscous royal");
        command();
        Till.click(main, "payer");
        awaitSent();
        assertEquals("ESPECE", till.query("select Type from SortieStock where idTable is null and Etat = 1"));
        assertEquals(2.0, till.query("select Quantite from DetailsTable where Matricule = '2002'"));
    }

    @Test
    public void withoutWifiNothingIsSent() throws InterruptedException {
        tableMode(0, 0);
        order("Couscous royal");
        command();
        table("1");
        // Wifi goes off only after the table is chosen, so the check is the one made on payer.
        Till.wifi(false);
        Till.click(main, "payer");
        assertTrue(Till.snackbar(main.findViewById(R.id.payer)).startsWith("PAS DE SIGNAL WIFI"));
        // No condition can be polled for a send that must never happen, so the test sleeps briefly
        // before checking that nothing arrived. The cart keeps its line and payer stays enabled
        // for another try.
        Thread.sleep(300);
        assertEquals(0L, till.query("select count(*) from SortieStock"));
        assertEquals(1, Fragment.selectedArticle.size());
        assertTrue(main.findViewById(R.id.payer).isEnabled());
    }

    @Test
    public void aSaleTheServerCannotTakeIsReportedAndCanBeTriedAgain() {
        tableMode(0, 0);
        order("Couscous royal");
        command();
        table("1");
        // Closing the server shuts its listening socket and its database, so the app's connection
        // attempt fails.
        till.server.close();
        Till.click(main, "payer");
        assertEquals("aucune connexion avec le serveur", ShadowToast.getTextOfLatestToast());
        assertTrue(main.findViewById(R.id.payer).isEnabled());
    }

    @Test
    public void aSentOrderLeavesNoConnectionOpen() {
        tableMode(0, 0);
        order("Couscous royal");
        command();
        table("1");
        // Each till.query opens and closes its own H2 connection, so this count and the later ones
        // include one session each. The later count must fall back to this number or below once
        // the app has finished.
        long open = (Long) till.query("select count(*) from INFORMATION_SCHEMA.SESSIONS");
        Till.click(main, "payer");
        awaitSent();
        Till.await(() -> (Long) till.query("select count(*) from INFORMATION_SCHEMA.SESSIONS") <= open);
    }

    @Test
    public void aLineTheServerRefusesKeepsTheLocalSale() throws InterruptedException {
        main = till.logIn("4071");
        order("Couscous royal");
        // Without DetailsTable the server rejects the detail lines. The test waits for the
        // listCommands row and then checks that the local historiqueVente still holds the sale.
        Till.update(till.server, "drop table DetailsTable");
        command();
        Till.click(main, "payer");
        Till.await(() -> till.query("select count(*) from listCommands").equals(1L));
        Thread.sleep(300);
        assertEquals(1, new DbHelper(main).getReadableDatabase().rawQuery("select * from historiqueVente", null).getCount());
    }

    @Test
    public void tableDetailShowsTheOrderAndPaysChosenRows() {
        tableMode(1, 0);
        order("Tajine de poulet", "Tajine de poulet", "Menu du jour");
        send("1");

        // The negative button opens the table's detail dialog, whose views are read below.
        tableDialog("1").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Till.idle(0);
        AlertDialog detail = (AlertDialog) Till.dialog();
        assertEquals("1", ((TextView) detail.findViewById(R.id.nameTable)).getText().toString());
        assertEquals("AB1234", ((TextView) detail.findViewById(R.id.serveur)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.time)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("278.0 dh", ((TextView) detail.findViewById(R.id.Totale)).getText().toString());
        ListView lines = detail.findViewById(R.id.listView);
        assertEquals(4, lines.getAdapter().getCount());

        // Asking for 5 of a row whose quantity is 2 stores QuantitePayee 2. The empty quantity on
        // row 1 by card gives three rows of 1, so paidItems holds 4 entries until the neutral
        // button sends them and empties it.
        pay(lines, 0, "5", false);
        pay(lines, 1, "", true);
        assertEquals(4, Ftable.paidItems.size());
        detail.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Till.idle(0);
        assertEquals(0, Ftable.paidItems.size());
        assertEquals(2.0, till.query("select QuantitePayee from DetailsTable where Matricule = '2001' and TypeArticle = 0"));
        // The payment type is stored with the accent, ÈSPECE-style as ESPÈCE, unlike the
        // unaccented ESPECE sale Type of counter mode.
        assertEquals("ESPÈCE", till.query("select TypePaiement from DetailsTable where Matricule = '2001' and TypeArticle = 0"));
        assertEquals(3L, till.query("select count(*) from DetailsTable where QuantitePayee = 1 and TypePaiement = 'CARTE BANCAIRE'"));
    }

    @Test
    public void rowsPickedOnOneTableAreNotPaidWithAnother() {
        tableMode(1, 0);
        order("Couscous royal");
        send("1");
        order("Tajine de poulet");
        send("2");
        // Both tickets must have reached EtatImp 1 before their detail dialogs are opened.
        Till.await(() -> till.query("select count(*) from SortieStock where EtatImp = 1").equals(2L));

        tableDialog("1").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Till.idle(0);
        AlertDialog detail = (AlertDialog) Till.dialog();
        // A row is picked on table 1 and that dialog is closed with its negative button. Paying
        // table 2 afterwards must leave no row with QuantitePayee above 0.
        pay(detail.findViewById(R.id.listView), 0, "", false);
        detail.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        tableDialog("2").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Till.idle(0);
        ((AlertDialog) Till.dialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Till.idle(0);
        assertEquals(0L, till.query("select count(*) from DetailsTable where QuantitePayee > 0"));
    }

    @Test
    public void payingRowsAgainKeepsOneEntryPerRow() {
        tableMode(1, 0);
        order("Tajine de poulet", "Menu du jour");
        send("1");

        tableDialog("1").getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Till.idle(0);
        AlertDialog detail = (AlertDialog) Till.dialog();
        ListView lines = detail.findViewById(R.id.listView);
        // Rows 0 and 1 are each picked twice. The four rows must still end with QuantitePayee 1,
        // not 2, so a second pick replaces the first entry rather than adding to it.
        for (int row : new int[] {0, 1, 1, 0}) {
            pay(lines, row, "", false);
        }
        detail.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Till.idle(0);
        assertEquals(4L, till.query("select count(*) from DetailsTable where QuantitePayee = 1"));
    }

    void pay(ListView lines, int row, String quantity, boolean card) {
        // Builds a fresh row view from the adapter and clicks its payItem button there, so the row
        // need not be laid out in the list.
        lines.getAdapter().getView(row, null, lines).findViewById(R.id.payItem).performClick();
        Till.idle(0);
        View dialog = Till.dialog().getWindow().getDecorView();
        ((TextView) dialog.findViewById(R.id.qteItem)).setText(quantity);
        Till.click(dialog, card ? "radio_cb" : "radio_especes");
        Till.click(dialog, "btn_ok");
    }

    @Test
    public void payingTheTableSettlesItsOrderAndFreesIt() {
        tableMode(1, 0);
        order("Couscous royal");
        send("1");

        // The neutral button pays the whole table, setting isPayed and Etat to 1 and returning to
        // the dish screen.
        tableDialog("1").getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        Till.idle(0);
        assertEquals(1, till.query("select isPayed from SortieStock where numSortie = 1"));
        assertEquals(1, till.query("select Etat from SortieStock where numSortie = 1"));
        assertTrue(screen() instanceof Fragment);

        // With its ticket settled, table 1 counts as free again, and choosing it leads straight to
        // the dish list.
        Till.click(main, "gestTabel");
        table("1");
        assertTrue(screen() instanceof Fragment);
        assertEquals(1, Ftable.idTable);
    }
}
