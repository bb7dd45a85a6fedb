/*
 * Drives MainActivity's catalogue under Robolectric after a fresh PIN login before each test: the
 * category drawer and article grid, search, cart lines, the menu and kitchen-message dialogs, the
 * quantity keypad, emptying the cart, recalling the last paid order and the back key. The helpers
 * read state straight from the static views Fragment.listArticle, MainActivity.CategoList,
 * MainActivity.ArticleList and MainActivity.Totale, so each check sees whatever the last tap left
 * there. Prices follow from the totals: the chicken tajine costs 65, the couscous 80 and the menu
 * 75.
 */
package dalvevik.mattine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import dalvevik.mattine.Gestion.Article;

@RunWith(RobolectricTestRunner.class)
public class CatalogueTest {
    /**
     * The rule supplies the login and the tap, click, dialog, snackbar and idle helpers used
     * throughout.
     */
    @Rule
    public Till till = new Till();
    MainActivity main;

    @Before
    public void logIn() {
        main = till.logIn("4071");
    }

    /**
     * Each cell is built through the adapter with no recycled view, so names are read in adapter
     * order even for cells never laid out.
     */
    ArrayList<String> grid() {
        ArrayList<String> names = new ArrayList<>();
        GridView grid = Fragment.listArticle;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            names.add(((TextView) grid.getAdapter().getView(i, null, grid).findViewById(R.id.fragment_recipe_list_item_namee)).getText().toString());
        }
        return names;
    }

    void category(int row) {
        Till.tap(MainActivity.CategoList, row);
    }

    void article(String name) {
        // The name must be among the cells grid() returns, since its index there is the position
        // tapped.
        Till.tap(Fragment.listArticle, grid().indexOf(name));
    }

    String total() {
        // Trimmed so the text compares as, for example, "210.0 MAD".
        return MainActivity.Totale.getText().toString().trim();
    }

    @Test
    public void browseShowsSubcategoriesOrArticlesAndTheDrawerCountsThem() {
        ListView drawer = MainActivity.CategoList;
        assertEquals("Boissons", ((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.drawer_item_name)).getText());
        // The count column reads 2 for the first category and 3 for the second.
        assertEquals("2", ((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.drawer_item_count)).getText());
        assertEquals("3", ((TextView) drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.drawer_item_count)).getText());

        // The first category is shown at login; it holds a subcategory, so the grid lists that,
        // and tapping it lists the subcategory's two articles.
        assertEquals(Arrays.asList("Boissons chaudes"), grid());
        Till.tap(Fragment.listArticle, 0);
        assertEquals(Arrays.asList("Café noir", "Thé à la menthe"), grid());

        // Choosing a category also sets the activity title to its name.
        category(1);
        assertEquals("Plats", main.getTitle().toString());
        assertEquals(Arrays.asList("Tajine de poulet", "Couscous royal", "Menu du jour"), grid());
        category(0);
        assertEquals(Arrays.asList("Boissons chaudes"), grid());
    }

    @Test
    public void searchMatchesMatriculeOrNameIgnoringCaseAndRestoresTheList() {
        category(1);
        Till.click(main, "fab");
        assertEquals(View.VISIBLE, main.findViewById(R.id.search).getVisibility());
        EditText search = main.findViewById(R.id.textSearch);

        search.setText("TAJINE");
        assertEquals(Arrays.asList("Tajine de poulet"), grid());
        // Matches the matricules 2001 and 2002 of the two dishes, so the search reaches codes as
        // well as names.
        search.setText("200");
        assertEquals(Arrays.asList("Tajine de poulet", "Couscous royal"), grid());
        // Every code holds a 0, and so does the name Eau minérale 50cl: each article shows once.
        search.setText("0");
        assertEquals(7, grid().size());
        // Clearing the text restores the current category's articles, not all seven.
        search.setText("");
        assertEquals(Arrays.asList("Tajine de poulet", "Couscous royal", "Menu du jour"), grid());

        // Lower-case "caf" finds an article of another category, so the search spans the whole
        // catalogue.
        search.setText("caf");
        assertEquals(Arrays.asList("Café noir"), grid());
        // Leaving the search hides the bar as INVISIBLE and shows the category's articles again.
        Till.click(main, "returnSearch");
        assertEquals(View.INVISIBLE, main.findViewById(R.id.search).getVisibility());
        assertEquals(Arrays.asList("Tajine de poulet", "Couscous royal", "Menu du jour"), grid());
    }

    @Test
    public void tappingAnArticleTwiceGivesOneLineOfTwoAndTheTotalFollows() {
        category(1);
        article("Tajine de poulet");
        article("Couscous royal");
        // The repeated tap merges into the tajine's line, which the check below reads at index 1
        // with quantity 2; the total is 2 × 65 + 80 = 210.
        article("Tajine de poulet");

        assertEquals(2, Fragment.selectedArticle.size());
        assertEquals(2.0, Fragment.selectedArticle.get(1).getQte(), 0);
        assertEquals("210.0 MAD", total());
        ListView cart = MainActivity.ArticleList;
        // The cart row prints the quantity after "X ".
        assertEquals("X 2.0", ((TextView) cart.getAdapter().getView(1, null, cart).findViewById(R.id.qte)).getText());
    }

    @Test
    public void aMenuArticleAddsOneLineCarryingItsPickedComponents() {
        category(1);
        article("Menu du jour");
        Dialog dialog = Till.dialog();
        ListView categories = dialog.findViewById(R.id.listCate);
        GridView articles = dialog.findViewById(R.id.gridArt);
        // Two categories, the dishes first; the grid shows the first category's articles until
        // another row is tapped.
        assertEquals(2, categories.getAdapter().getCount());
        assertEquals("Plats", ((TextView) categories.getAdapter().getView(0, null, categories).findViewById(R.id.drawer_item_name)).getText());
        assertEquals("Tajine de poulet", ((TextView) articles.getChildAt(0).findViewById(R.id.fragment_recipe_list_item_namee)).getText());
        Till.tap(categories, 1);
        assertEquals("Eau minérale 50cl", ((TextView) articles.getChildAt(0).findViewById(R.id.fragment_recipe_list_item_namee)).getText());

        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Till.idle(0);
        // There is one cart line for the menu itself, matricule 3001 at 75, and getMatrMenu holds
        // the picked components in category order.
        assertEquals(1, Fragment.selectedArticle.size());
        Article line = Fragment.selectedArticle.get(0);
        assertEquals("3001", line.getMatricule());
        assertEquals(Arrays.asList("2001", "1002"), line.getMatrMenu());
        assertEquals("75.0 MAD", total());
    }

    @Test
    public void aMenuConfirmedAtOnceTakesItsSingleArticleComponents() {
        category(1);
        article("Menu du jour");
        ((androidx.appcompat.app.AlertDialog) Till.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Till.idle(0);
        assertEquals(Arrays.asList("2001", "1002"), Fragment.selectedArticle.get(0).getMatrMenu());
    }

    @Test
    public void aMenuPickStaysAsTappedWhenItsCategoryIsShownAgain() {
        category(1);
        article("Menu du jour");
        Dialog dialog = Till.dialog();
        ListView categories = dialog.findViewById(R.id.listCate);
        // Tapping the first category's only article removes it from the picks, so just the second
        // category's 1002 is left.
        Till.tap((GridView) dialog.findViewById(R.id.gridArt), 0);
        Till.tap(categories, 1);
        Till.tap(categories, 0);
        // Tapping the shown category again, or going away and back, does not restore the removed
        // pick.
        Till.tap(categories, 0);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Till.idle(0);
        assertEquals(Arrays.asList("1002"), Fragment.selectedArticle.get(0).getMatrMenu());
    }

    /**
     * Tapping a cart row opens that line's options dialog, which is returned so its buttons can be
     * clicked.
     */
    Dialog option(int line) {
        Till.tap(MainActivity.ArticleList, line);
        return Till.dialog();
    }

    @Test
    public void aCartLineTakesANewQuantityAKitchenMessageOrIsDeleted() {
        category(1);
        article("Tajine de poulet");
        article("Couscous royal");

        // The cart is tajine then couscous; edit opens the quantity keypad on the tajine line.
        Till.click(option(0).getWindow().getDecorView(), "edit");
        View keypad = Till.dialog().getWindow().getDecorView();
        EditText screen = keypad.findViewById(R.id.quantity);
        for (String key : new String[] {"three_button", "plus"}) {
            Till.click(keypad, key);
        }
        assertEquals("4.0", screen.getText().toString());
        Till.click(keypad, "minus");
        Till.click(keypad, "two_button");
        // A digit typed after minus replaces the shown result instead of being appended to it.
        assertEquals("2", screen.getText().toString());
        Till.click(keypad, "textView12");
        for (String key : new String[] {"one_button", "point", "five_button"}) {
            Till.click(keypad, key);
        }
        // After textView12, the keys 1 . 5 and Ok set the quantity to 1.5; the total is 1.5 × 65 +
        // 80 = 177.5.
        Till.click(keypad, "Ok");
        assertEquals(1.5, Fragment.selectedArticle.get(0).getQte(), 0);
        assertEquals("177.5 MAD", total());

        Till.click(option(0).getWindow().getDecorView(), "edit");
        keypad = Till.dialog().getWindow().getDecorView();
        Till.click(keypad, "nine_button");
        // Cancel closes the keypad without touching the line, even after a digit was typed.
        Till.click(keypad, "cancel");
        assertEquals(1.5, Fragment.selectedArticle.get(0).getQte(), 0);

        Till.click(option(0).getWindow().getDecorView(), "send");
        Dialog messages = Till.dialog();
        ListView list = messages.findViewById(R.id.listMsgCuisin);
        // The dialog offers the message ids 1 and 2, the ones linked to category 3 at sync.
        assertEquals(Arrays.asList(1, 2), MainActivity.messages);
        Till.tap(list, 1);
        ((EditText) messages.findViewById(R.id.msgper)).setText("Sans oignons");
        // add stores the typed text locally as message 4; after OK the line lists 2 and 4 in
        // getMsgCp and 1 in getMsgC.
        Till.click(messages.getWindow().getDecorView(), "add");
        ((androidx.appcompat.app.AlertDialog) messages).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Till.idle(0);
        assertEquals("Sans oignons", new dalvevik.mattine.Sqlite.DbHelper(main).getMsgById("4"));
        assertEquals(Arrays.asList(2, 4), Fragment.selectedArticle.get(0).getMsgCp());
        assertEquals(Arrays.asList(1), Fragment.selectedArticle.get(0).getMsgC());
        Till.click(option(0).getWindow().getDecorView(), "send");
        Till.tap((ListView) Till.dialog().findViewById(R.id.listMsgCuisin), 0);
        ((androidx.appcompat.app.AlertDialog) Till.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button drops the tap on message 1, so getMsgCp keeps 2 and 4.
        Till.idle(0);
        assertEquals(Arrays.asList(2, 4), Fragment.selectedArticle.get(0).getMsgCp());

        // Deleting the couscous leaves the tajine at 1.5 × 65 = 97.5.
        Till.click(option(1).getWindow().getDecorView(), "delete");
        assertEquals(1, Fragment.selectedArticle.size());
        assertEquals("2001", Fragment.selectedArticle.get(0).getMatricule());
        assertEquals("97.5 MAD", total());
    }

    @Test
    public void theQuantityKeypadTakesAPointAloneOrTwice() {
        category(1);
        article("Couscous royal");
        Till.click(option(0).getWindow().getDecorView(), "edit");
        View keypad = Till.dialog().getWindow().getDecorView();
        // Two points before the 5 still read as 0.5.
        for (String key : new String[] {"point", "point", "five_button", "Ok"}) {
            Till.click(keypad, key);
        }
        assertEquals(0.5, Fragment.selectedArticle.get(0).getQte(), 0);
    }

    void openCart() {
        // Opens the cart drawer at the end edge so its delete and order buttons can be clicked.
        Till.click(main, "menuCommand");
        // Robolectric draws no frames, so the drawer's slide is finished here.
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END, false);
        Till.idle(0);
    }

    @Test
    public void theDeleteIconEmptiesTheCartAfterConfirming() {
        category(1);
        article("Couscous royal");
        openCart();
        // The negative answer keeps the line; the positive one empties the list, the cart view and
        // the total.
        Till.click(main, "delete");
        ((androidx.appcompat.app.AlertDialog) Till.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertEquals(1, Fragment.selectedArticle.size());
        Till.click(main, "delete");
        ((androidx.appcompat.app.AlertDialog) Till.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Till.idle(0);
        assertEquals(0, Fragment.selectedArticle.size());
        assertEquals(0, MainActivity.ArticleList.getAdapter().getCount());
        assertEquals("0.0 MAD", total());
    }

    @Test
    public void theDrawerRecallsTheLastPaidOrder() {
        category(1);
        article("Couscous royal");
        article("Couscous royal");
        article("Tajine de poulet");
        openCart();
        // Ordering then paying empties the cart; the order stays in the local memo table that
        // nav_manage reads back.
        Till.click(main, "btn_CMD");
        Till.click(main, "payer");
        assertEquals(0, Fragment.selectedArticle.size());

        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_manage));
        // The recall gives one line per article, in order of first tap: two couscous at 80 and one
        // tajine, so 2 × 80 + 65 = 225.
        assertEquals(2, Fragment.selectedArticle.size());
        assertEquals("2002", Fragment.selectedArticle.get(0).getMatricule());
        assertEquals(2.0, Fragment.selectedArticle.get(0).getQte(), 0);
        assertEquals(80.0, Fragment.selectedArticle.get(0).getPrixVente(), 0);
        assertEquals("Tajine de poulet", Fragment.selectedArticle.get(1).getNom());
        assertEquals("225.0 MAD", total());
    }

    @Test
    public void backShowsAToastOnlyWhileWifiIsDown() {
        // With wifi up, back shows no toast; once wifi is reported down, back shows one starting
        // with the no-signal text.
        main.onBackPressed();
        assertNull(ShadowToast.getTextOfLatestToast());
        Till.wifi(false);
        main.onBackPressed();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("PAS DE SIGNAL WIFI"));
    }
}
