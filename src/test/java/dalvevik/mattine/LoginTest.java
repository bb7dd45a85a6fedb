/*
 * Tests the PIN screen and the start-up sync that copies the server's catalogue, users, messages
 * and settings into the local database each time Login opens. They cover what the sync keeps or
 * skips when server rows are deactivated or malformed, the toast shown when a query fails, and
 * what a correct, wrong or unreachable login leads to. They also cover the settings dialog guarded
 * by the master key, whose saved server address later syncs read from.
 */
package dalvevik.mattine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteException;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.Categorie;
import dalvevik.mattine.Gestion.Prix;
import dalvevik.mattine.Gestion.paymentType;
import dalvevik.mattine.Sqlite.DbHelper;
import stubs.SqlServerStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public Till till = new Till();


    @Test
    public void shortPinShowsTheErrorSnackbarAndClrEmptiesTheField() {
        Login login = till.openLogin();
        EditText code = login.findViewById(R.id.activity_login_access_code_value);
        Till.click(login, "one_key");
        Till.click(login, "two_key");
        Till.click(login, "three_key");
        // Each digit is echoed as a star.
        assertEquals("***", code.getText().toString());

        Till.click(login, "ok_key");
        // Three digits are refused with the snackbar.
        assertEquals("verifier les erreurs", Till.snackbar(code));

        Till.click(login, "clr_key");
        assertEquals("", code.getText().toString());
        // clr empties both the masked field and the digits kept in login.pass.
        assertEquals("", login.pass);
    }

    @Test
    public void startUpSyncCopiesTheCatalogueUsersAndMessages() {
        // Changed before Login opens, so the sync reads 4321.
        Till.update(till.server, "update ParametresInformation set MasterKey = '4321'");
        DbHelper db = new DbHelper(till.openLogin());

        ArrayList<Article> articles = db.getArticle(-1);
        assertEquals(7, articles.size());
        assertNotNull(db.getImageArticl("1001"));
        // Only 1001 has an image, and the menu flag is set on 3001 alone.
        assertNull(db.getImageArticl("1002"));
        for (Article a : articles) {
            assertEquals(a.getMatricule(), a.getMatricule().equals("3001") ? 1 : 0, a.getMenu());
        }
        // The menu's categories come back in the order 3, 1, each with one component.
        assertEquals(Arrays.asList(3, 1), db.getMenuCategories("Menu du jour"));
        assertEquals(Arrays.asList("2001"), db.getArticles("Menu du jour", 3));
        assertEquals(Arrays.asList("1002"), db.getArticles("Menu du jour", 1));

        ArrayList<String> names = new ArrayList<>();
        for (Categorie c : db.getCategorie()) {
            names.add(c.getDesignation());
        }
        assertEquals(Arrays.asList("Boissons", "Boissons chaudes", "Plats"), names);
        // getpara holds the synced master key.
        assertEquals(4321, db.getpara());
        assertEquals(2, db.getUsers().size());
        assertEquals("Sara", db.getUsersByCIN("CD5678").getNom());
        assertEquals("Bien cuit", db.getMsgById("2"));
        // The text of message 2 and the ids 1 and 2 linked to category 3 are copied.
        assertEquals(Arrays.asList(1, 2), db.getMsgDet(3));
    }

    @Test
    public void insertingAPriceKeepsEveryPaymentType() {
        DbHelper db = new DbHelper(till.openLogin());
        db.typePayment(new paymentType(1, "espece"));
        db.typePayment(new paymentType(2, "credit"));
        try {
            db.InsertPrix(new Prix("1001", 12.5, 20));
        } catch (SQLiteException noPrixTable) {
            // SagaUser.db has no prix table; the payment types must outlive the attempt.
        }
        assertEquals(2, DatabaseUtils.queryNumEntries(db.getReadableDatabase(), "typePayment"));
    }

    @Test
    public void insertCopiesTheCatalogueClientsAndUsers() {
        DbHelper db = new DbHelper(till.openLogin());
        // Insert copies the clients as well; GH3456 is one of the two.
        new InsertSqlite().Insert(till.login);

        for (Article a : db.getArticle(-1)) {
            assertEquals(a.getMatricule(), a.getMatricule().equals("3001") ? 1 : 0, a.getMenu());
        }
        assertEquals(2, db.getClient("-1").size());
        assertEquals("Hotel Atlas", db.getClient("GH3456").get(0).getNom());
    }

    @Test
    public void aUserDeactivatedOnTheServerIsDroppedAtTheNextSync() {
        DbHelper db = new DbHelper(till.openLogin());
        assertEquals("Sara", db.getUsersByCIN("CD5678").getNom());
        // After CD5678 is set to Etat 1, the next Login sync removes that user, and that user's
        // PIN 2580 then gets the wrong-password dialog.
        Till.update(till.server, "update Utilisateur set Etat = 1 where CIN = 'CD5678'");
        till.openLogin();
        assertEquals(1, db.getUsers().size());
        assertNull(db.getUsersByCIN("CD5678"));
        till.typePin("2580");
        Till.await(() -> Till.dialog() instanceof AlertDialog && Till.dialog().isShowing());
        assertEquals("mot de passe incorrect", ((TextView) Till.dialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void aPasswordThatIsNotANumberSkipsThatUserAndTheSyncGoesOn() {
        // A non-numeric password skips only that user; the rest of the sync, down to the message
        // links, still runs.
        Till.update(till.server, "update Utilisateur set Password = 'sara' where CIN = 'CD5678'");
        DbHelper db = new DbHelper(till.openLogin());
        assertEquals(1, db.getUsers().size());
        assertEquals("Karim", db.getUsersByCIN("AB1234").getNom());
        assertEquals(Arrays.asList(1, 2), db.getMsgDet(3));
    }

    @Test
    public void aQueryFailingPartWayIsToldToTheWaiter() {
        // Dropping a table makes a sync query fail part-way, which ends in this toast.
        Till.update(till.server, "drop table Categorie");
        till.openLogin();
        assertEquals("synchronisation incomplete avec le serveur", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDeactivatedMenuComponentOrAMasterKeyThatIsNotANumberDoesNotStopTheSync() {
        // A deactivated component leaves category 3's component intact, and a master key of
        // letters leaves getpara at 1234, the key the settings test types.
        Till.update(till.server, "update Article set Etat = 1 where Matricule = '1002'");
        Till.update(till.server, "update ParametresInformation set MasterKey = 'abcd'");
        DbHelper db = new DbHelper(till.openLogin());
        assertEquals(Arrays.asList("2001"), db.getArticles("Menu du jour", 3));
        assertEquals(3, db.getCategorie().size());
        assertEquals(1234, db.getpara());
        assertEquals(2, db.getUsers().size());
    }

    @Test
    public void rightPinOpensTheCatalogueWithTheWaiterAndTheFreeTables() {
        // With table 3 set to Etat 1, the login lists two tables, and the user shown is the one
        // whose PIN was typed.
        Till.update(till.server, "update Tables_ set Etat = 1 where ID = 3");
        MainActivity main = till.logIn("4071");

        DbHelper db = new DbHelper(main);
        assertEquals("AB1234", db.getUserCurrent());
        assertEquals("Karim", MainActivity.user.getText().toString());
        assertEquals(2, db.getTables().size());
        assertEquals("2", db.getTableID(2).getLabelTable());
        assertEquals(2, db.getEspace().size());
    }

    @Test
    public void wrongPinShowsItsDialog() {
        till.openLogin();
        till.typePin("9999");
        Till.await(() -> Till.dialog() instanceof AlertDialog && Till.dialog().isShowing());
        TextView message = Till.dialog().findViewById(android.R.id.message);
        assertEquals("mot de passe incorrect", message.getText().toString());
    }

    @Test
    public void aLoginWithoutTheServerReopensLogin() {
        Login login = till.openLogin();
        // Closing the server before the PIN is typed makes the login start Login again.
        till.server.close();
        till.typePin("4071");
        Till.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(Login.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsNeedTheMasterKeyStoreTheSwitchesAndResyncFromANewServer() {
        Login login = till.openLogin();
        DbHelper db = new DbHelper(login);

        Till.click(login, "fab");
        Dialog pad = Till.dialog();
        // A wrong key leaves the pad open with the snackbar.
        type(pad, "9999");
        Till.click(pad.getWindow().getDecorView(), "t9_key_ok");
        assertEquals("verifier le mot de passe saisie !", Till.snackbar(pad.findViewById(R.id.password_field)));
        Till.click(pad.getWindow().getDecorView(), "t9_key_clear");
        type(pad, "12345");
        // cl removes the last digit, turning 12345 into the master key 1234.
        Till.click(pad.getWindow().getDecorView(), "cl");
        assertEquals("1234", ((EditText) pad.findViewById(R.id.password_field)).getText().toString());
        Till.click(pad.getWindow().getDecorView(), "t9_key_ok");

        // The right key closes the pad and opens the settings dialog, with switch3 visible.
        AlertDialog settings = (AlertDialog) Till.dialog();
        assertFalse(pad.isShowing());
        Switch permission = settings.findViewById(R.id.switch3);
        assertEquals(View.VISIBLE, permission.getVisibility());
        ((Switch) settings.findViewById(R.id.switch1)).setChecked(true);
        permission.setChecked(true);
        ((Switch) settings.findViewById(R.id.switch4)).setChecked(true);
        try (SqlServerStandIn other = SqlServerStandIn.start(0)) {
            Till.update(other, "insert into Article (Matricule, Nom, idCategorie, PrixVente) values ('4001', 'Tarte citron', 3, 30)");
            ((EditText) settings.findViewById(R.id.editText)).setText("127.0.0.1:" + other.getPort());
            settings.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Till.idle(0);

            // After OK, getSetting1, getSetting3 and getSetting4 read 1, getMode reads 0, and the
            // typed address is saved with its port.
            assertEquals(1, db.getSetting1());
            assertEquals(0, db.getMode());
            assertEquals(1, db.getSetting3());
            assertEquals(1, db.getSetting4());
            assertEquals("127.0.0.1:" + other.getPort(), db.getSetting());
            // Right after OK the catalogue still holds the seven old articles; the article added
            // only on the second server appears after a further idle, and the saved address is
            // what Connexion now connects to.
            assertEquals(7, db.getArticle(-1).size());
            Till.idle(5000);
            assertEquals("Tarte citron", db.getArticleByMatricule("4001").getNom());
        }
    }

    /**
     * Clicks the pad key named t9_key_ followed by each character, in order.
     */
    static void type(Dialog pad, String digits) {
        for (char c : digits.toCharArray()) {
            Till.click(pad.getWindow().getDecorView(), "t9_key_" + c);
        }
    }
}
