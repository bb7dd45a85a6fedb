/*
 * Runs an order screen: a left drawer lists top categories, a grid of articles is shown by the
 * Fragment class, and a right drawer holds the cart list with its total in the Totale label. Most
 * state is static and shared with Fragment, chiefly Fragment.selectedArticle (the cart),
 * Fragment.mRecipeList (the grid's articles) and Fragment.listArticle, so handlers here swap those
 * lists and then rebind or notify adapters. onCreate sets act and Db before building any handler,
 * wires search, category clicks and cart actions, and ends by loading the grid with
 * selectDrawerItem(0). Tapping a cart line opens a dialog to change its quantity on a keypad,
 * choose messages for it, or remove it; the keypad methods chiffreClick, plusClick and moinsClick
 * share ecran, update and chiffre1.
 */
package dalvevik.mattine;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalvevik.mattine.Adapter.AdapterMsg;
import dalvevik.mattine.Gestion.Categorie;
import dalvevik.mattine.Gestion.msg;
import dalvevik.mattine.Gestion.msgCuisine;
import dalvevik.mattine.Sqlite.DbHelper;
import dalvevik.mattine.tools.msgPers;

public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Set to this activity in onCreate. Dialogs, inflaters and the static ADAPTER use it as their
     * context, so it must be set before any of them runs.
     */
    public static Activity act;
    private ViewPager mViewPager;
    /**
     * Left-drawer list of top categories, backed by ADAPTERCategory.
     */
    public static ListView CategoList;

    /**
     * Cart total label. Every handler that changes Fragment.selectedArticle rewrites it from
     * Fragment.calculTotale() followed by " MAD".
     */
    public static TextView Totale;
    private boolean clicOperateur = false;
    /**
     * Keypad mode flag: when true, the next chiffreClick replaces the field text instead of
     * appending to it. moinsClick sets it, plusClick and chiffreClick clear it, and the point key
     * writes "0." while it is set.
     */
    private boolean update = false;
    public EditText textSearch;
    public static FloatingActionButton fab;
    // The catalogue's fab action, set again by Fragment after another screen has set its own.
    public static View.OnClickListener fabSearch;
    /**
     * Article list saved before a search, so returnSearch can put it back and an empty search text
     * can show it. It is the same list object Fragment.mRecipeList held when saved, and it stays
     * intact because the search assigns new lists to mRecipeList rather than changing this one.
     */
    public static ArrayList<dalvevik.mattine.Gestion.Article> temp = new ArrayList<>();
    public static TextView user, userInfo, clientel;
    /**
     * Cart ListView in the right drawer; tapping a row opens the edit, send and delete options for
     * that cart line.
     */
    public static ListView ArticleList;
    /**
     * posClick is the index of the last tapped category and posClickAnc the one before it;
     * ADAPTERCategory gives each of the two rows its own colour.
     */
    public static int posClick, posClickAnc;
    /**
     * Last value written by the plus or minus key; the clear key resets it to 0.
     */
    private double chiffre1;
    /**
     * Quantity field of the keypad dialog. It is reassigned each time a keypad opens, so the
     * keypad methods act on the newest one.
     */
    EditText ecran;
    static String qt;
    /**
     * Set to the tapped line's quantity when the keypad opens.
     */
    static Double quntity;
    public static ArrayList<Categorie> listCategorie;
    DbHelper Db;
    public ArrayList<msgPers> msgP = new ArrayList<>();
    /**
     * Ids of the messages chosen for the cart line whose message dialog is open.
     */
    public static ArrayList<Integer> msgClick = new ArrayList<>();

    /**
     * adapter backs CategoList; adapter1 backs the list of the open message dialog and is replaced
     * each time that dialog opens.
     */
    public ArrayAdapter adapter, adapter1;
    public static ArrayList<msgCuisine> msgCuisine = new ArrayList<>();

    /**
     * Ids of the messages still available, not chosen, for that cart line.
     */
    public static ArrayList<Integer> msg;
    /**
     * Rows shown in the message dialog: the chosen ids first, then the available ones.
     */
    public static ArrayList<Integer> messages = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before setContentView adds content, so the title bar is
        // removed and fullscreen set before the layout is applied.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Assigned before any listener is built, since the handlers below reach the activity
        // through act.
        act = this;

        Totale = (TextView) findViewById(R.id.totale);
        Db = new DbHelper(this);


        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The search bar stays hidden until the fab is tapped.
        findViewById(R.id.search).setVisibility(View.INVISIBLE);
        textSearch = (EditText) findViewById(R.id.textSearch);
        // Shows the search bar in place of the fab and saves the grid's current articles in temp,
        // so leaving the search can restore them.
        fab.setOnClickListener(fabSearch = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              findViewById(R.id.search).setVisibility(View.VISIBLE);
              fab.setVisibility(View.INVISIBLE);
              temp= Fragment.mRecipeList;

            }
        });

        final DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Opens the cart drawer on the right side.
        findViewById(R.id.menuCommand).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                drawer.openDrawer(Gravity.RIGHT);

            }
        });

        // When Db.getMode() returns 1 the table button is hidden, and btn_CMD below opens payment
        // instead of Ftable.
        if ( Db.getMode()==1 ) {
            findViewById(R.id.gestTabel).setVisibility(View.INVISIBLE);
        }
        // Opens the table screen: sets the title, closes the left drawer, then swaps
        // Ftable.newInstance(0) into fragment_container. commitAllowingStateLoss commits even
        // after the activity state was saved, in which case the change can be lost when the
        // activity is restored.
        findViewById(R.id.gestTabel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.setTitle("Choix des tables");

                drawer.closeDrawer(GravityCompat.START);// close of the drawer
                androidx.fragment.app.Fragment fragment1 = Ftable.newInstance(0);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment1).commitAllowingStateLoss();
            }
        });

        // The first category starts highlighted; posClickAnc starts at an index no tap has set
        // yet.
        posClick = 0;
        posClickAnc = 113;
        final DrawerLayout drawer3 = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Ties the drawer to the toolbar's navigation button; syncState sets the icon to match the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer3, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer3.setDrawerListener(toggle);
        toggle.syncState();
        ArticleList = (ListView) findViewById(R.id.ArticleList);

        // for the menu lifet
        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
//        for the menu right
        user = (TextView) findViewById(R.id.user);

        CategoList = (ListView) findViewById(R.id.Ct);


        // Loaded before ADAPTERCategory is built below, since its getCount and getView read this
        // list by position.
        listCategorie = Db.getTopCategories();

        // Only a zero or negative total writes "0 MAD" here; a positive total leaves the label as
        // the layout set it.
        if (Fragment.calculTotale() <= 0) {
            Totale.setText("0 MAD");
        }

        // Leaves search mode: hides the search bar, shows the fab and toolbar, and puts the saved
        // list back in the grid. If temp is empty the grid keeps the search results. The keyboard
        // is hidden only when some view has focus, since hiding needs that view's window token.
        findViewById(R.id.returnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                findViewById(R.id.search).setVisibility(View.INVISIBLE);
                fab.setVisibility(View.VISIBLE);
                findViewById(R.id.toolbar).setVisibility(View.VISIBLE);
                if(temp.size()!=0) {
                  Fragment.mRecipeList=temp;
                    Fragment.listArticle.setAdapter(new Fragment.MyAdapterGrid());

                }
                View view1 = act.getCurrentFocus();
                if (view1 != null) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view1.getWindowToken(), 0);

                }

            }
        });

        textSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                ArrayList<dalvevik.mattine.Gestion.Article> temp1 = new ArrayList<dalvevik.mattine.Gestion.Article>();
                // matches("") is true only for empty text, which shows the saved list again.
                if(charSequence.toString().matches("")){
                    Fragment.mRecipeList = temp;
                }else {
                    // The search runs over the list returned by Db.getArticle(-1), not over the
                    // current category. The typed text is tested against both the matricule and
                    // the name, ignoring case; an article matching both is listed once.
                    Fragment.mRecipeList= Db.getArticle(-1);
                    // the typed text is matched literally, not as a regular expression
                    Pattern p = Pattern.compile(Pattern.quote(charSequence.toString().toLowerCase()));
                    // Example: the text "CO" is lowered to "co"; an article named "Coca" is kept
                    // since "coca" contains it, while one whose matricule and name both lack "co"
                    // is dropped.
                    for (int ii = 0; ii < Fragment.mRecipeList.size(); ii++) {
                        Matcher m1 = p.matcher(Fragment.mRecipeList.get(ii).getMatricule().toLowerCase());
                        Matcher m = p.matcher(Fragment.mRecipeList.get(ii).getNom().toLowerCase());
                        boolean b = m1.find();
                        boolean c = m.find();
                        if (b) {
                            temp1.add(Fragment.mRecipeList.get(ii));
                        } else if (c) {
                            temp1.add(Fragment.mRecipeList.get(ii));
                        }


                    }
                    Fragment.mRecipeList = temp1;
                }
                // A new grid adapter is set on each change so the grid reads the current
                // Fragment.mRecipeList.
                Fragment.listArticle.setAdapter(new Fragment.MyAdapterGrid());

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }

        });

        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Asks before emptying the cart; "Non" passes no listener, so it only closes the
                // dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(act);
                alert.setMessage("Suprimmer tout les Produits !");
                alert.setNegativeButton("Non", null);
                alert.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // on confirmation we clear the whole data check of ADAPTERO
                        Fragment.selectedArticle = new ArrayList<>();
                        // Notifying redraws the cart from the new empty list, then the label is
                        // rewritten from calculTotale().
                        Fragment.adapter0.notifyDataSetChanged();
                        Totale.setText(Fragment.calculTotale() + " MAD");
                    }
                });
                alert.show();

            }
        });
        // Order button: closes the cart drawer, then refuses an empty cart with a toast. Otherwise
        // it opens Ftable, or payment when Db.getMode() returns 1.
        findViewById(R.id.btn_CMD).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                drawer.closeDrawer(GravityCompat.END);// close of the drawer
                if (Fragment.selectedArticle.size() == 0) {
                    Toast.makeText(MainActivity.this, "aucun Article a passer", Toast.LENGTH_SHORT).show();
                } else if (Db.getMode()!=1) {
                    androidx.fragment.app.Fragment fragment1 = Ftable.newInstance(0);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment1).commitAllowingStateLoss();
                } else {
                    androidx.fragment.app.Fragment fragment1 = payment.newInstance(0);
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment1).commitAllowingStateLoss();


                }


            }
        }); // end click on btn_CMD *
        // Built on listCategorie, which is already loaded at this point.
        adapter = new ADAPTERCategory(getApplicationContext(), android.R.layout.simple_list_item_1, listCategorie);

        CategoList.setAdapter(adapter);

        //Event on cathégorie click
        CategoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                drawer.closeDrawer(GravityCompat.START);// close of the drawerr
                Fragment.mRecipeList = Db.getArticle(listCategorie.get(i).getId());
                Fragment.subCatRecipeList = Db.getCategoriesChildren(listCategorie.get(i).getId());
                // The old index is kept before posClick changes so ADAPTERCategory can repaint
                // both rows, which notifyDataSetChanged then redraws. Example: tapping row 2 while
                // row 0 is highlighted gives posClickAnc 0 and posClick 2.
                posClickAnc = posClick;
                posClick = i;
                adapter.notifyDataSetChanged();
                temp = Fragment.mRecipeList;
                // A category with children shows the sub-category grid (MyAdapterGridCats); one
                // without shows its articles (MyAdapterGrid). Both branches set the title to the
                // designation.
                if (Fragment.subCatRecipeList.size() > 0) {


                    act.setTitle("" + listCategorie.get(i).getDesignation());
                    Fragment.listArticle.setAdapter(new Fragment.MyAdapterGridCats());
                    Fragment.adapter.notifyDataSetChanged();

                } else {

                    act.setTitle("" + listCategorie.get(i).getDesignation());
                    Fragment.listArticle.setAdapter(new Fragment.MyAdapterGrid());
                    Fragment.adapter.notifyDataSetChanged();

                }
                Log.v("rakuten", "click Cat");
            }
        });

        // Puts the Fragment screen in fragment_container after all handlers are set.
        selectDrawerItem(0);

        // Tapping cart line i opens an options dialog showing its name, quantity and picture, with
        // edit, send and delete actions; each action closes this dialog once it has done its work
        // or opened its own dialog.
        ArticleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int i, long l) {

                android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(act);
                LayoutInflater inflater = LayoutInflater.from(act.getBaseContext());
                View view2 = inflater.inflate(R.layout.option, null);

                final android.app.AlertDialog alertDialog2 = alertDialog.create();

               final LinearLayout edit = (LinearLayout) view2.findViewById(R.id.edit);
               final LinearLayout send = (LinearLayout) view2.findViewById(R.id.send);
               final LinearLayout delete = (LinearLayout) view2.findViewById(R.id.delete);

                TextView nom = (TextView) view2.findViewById(R.id.Nomprd);
                TextView quantit = (TextView) view2.findViewById(R.id.quantiteprd);
                TextView l1 = (TextView) view2.findViewById(R.id.imagearticle);
                TextView qte = (TextView) view2.findViewById(R.id.qte);
                nom.setText(Fragment.selectedArticle.get(i).getNom());

                qte.setText("X " + Fragment.selectedArticle.get(i).getQte());
                // With no image bytes the TextView shows the name's first character, which needs a
                // non-empty name; otherwise the bytes are decoded into a bitmap and set as its
                // background.
                if (Fragment.selectedArticle.get(i).getImage() == null) {

                    l1.setText(Fragment.selectedArticle.get(i).getNom().subSequence(0, 1));

                } else {

                    //for byte tyo image

                    Bitmap bMap = BitmapFactory.decodeByteArray(Fragment.selectedArticle.get(i).getImage(), 0, Fragment.selectedArticle.get(i).getImage().length);
                    Drawable dr = new BitmapDrawable(act.getResources(), bMap);


                    l1.setBackgroundDrawable(dr);

                }
                // Opens the quantity keypad for this line; ecran and quntity are set to this
                // dialog's field and the line's quantity before any key can be pressed.
                edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
                        LayoutInflater inflater = LayoutInflater.from(act.getBaseContext());
                        View view3 = inflater.inflate(R.layout.qte, null);
                        Button button=(Button)view3.findViewById(R.id.plus);
                        Button button1=(Button)view3.findViewById(R.id.minus);
                        ecran = (EditText) view3.findViewById(R.id.quantity);
                        quntity = Fragment.selectedArticle.get(i).getQte();

                        qt = "0";


                        final AlertDialog A  = alertDialog.create();
                        // Plus and minus add or subtract 1 through plusClick and moinsClick; the
                        // digit keys below go through chiffreClick.
                        button.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                               plusClick();
                            }
                        });
                        button1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            moinsClick();
                            }
                        });
                        view3.findViewById(R.id.one_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("1");

                            }
                        });


                        view3.findViewById(R.id.two_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("2");

                            }
                        });

                        view3.findViewById(R.id.three_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("3");

                            }
                        });

                        view3.findViewById(R.id.four_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("4");

                            }
                        });

                        view3.findViewById(R.id.five_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("5");
                            }
                        });

                        view3.findViewById(R.id.six_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("6");


                            }
                        });

                        view3.findViewById(R.id.seven_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("7");

                            }
                        });

                        view3.findViewById(R.id.eight_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("8");

                            }
                        });

                        view3.findViewById(R.id.point).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // A number takes one point, and a point that starts a number is
                                // written "0." so the text still parses.
                                if (update || ecran.getText().toString().equals("0")) {
                                    chiffreClick("0.");
                                } else if (!ecran.getText().toString().contains(".")) {
                                    chiffreClick(".");
                                }

                            }
                        });

                        view3.findViewById(R.id.nine_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("9");

                            }
                        });

                        view3.findViewById(R.id.zero).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                chiffreClick("0");

                            }
                        });

                        view3.findViewById(R.id.textView12).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                // Clear key: writes "0" so the next digit replaces it rather than
                                // being appended, and resets chiffre1. update is left as it was.
                                ecran.setText("0");
                                chiffre1 = 0;

                            }
                        });
                        view3.findViewById(R.id.Ok).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {


                                // An empty field closes the keypad with the quantity unchanged.
                                // Otherwise the text is parsed as a double, e.g. "2.5" sets 2.5,
                                // and the total is recomputed and shown with a leading space.
                                if(ecran.getText().toString().matches("")){
                                    A.dismiss();
                                }else {
                                    Fragment.selectedArticle.get(i).setQte(Double.parseDouble(ecran.getText().toString()));
                                    Fragment.totale = Fragment.calculTotale();

                                    Totale.setText(" " + Fragment.totale + " MAD");
                                    Fragment.adapter0.notifyDataSetChanged();
                                    A.dismiss();

                                }

                            }
                        });
                        view3.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                A.dismiss();
                            }
                        });

                        // The keypad is shown before the options dialog is closed.
                        A.setView(view3);
                        A.show();
                        alertDialog2.dismiss();


                    }
                });


                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Message dialog for this cart line: it lists message ids, lets the user
                        // choose some or add a new one, and saves the choice on Valider.
                        final AlertDialog.Builder alertDialog = new AlertDialog.Builder(act);
                        LayoutInflater inflater = LayoutInflater.from(act.getBaseContext());
                        View view2 = inflater.inflate(R.layout.msg_cuisine, null);

                        final EditText msgper = (EditText) view2.findViewById(R.id.msgper);
                        final ListView msgCuisin = (ListView) view2.findViewById(R.id.listMsgCuisin);
                        final ImageView addmyper = (ImageView) view2.findViewById(R.id.add);
                        messages = new ArrayList<>();
                        // An article whose lists were saved before starts from copies of them,
                        // so Annuler leaves them as they were. Otherwise no message is chosen yet
                        // and the available ones are loaded for its category.
                        if (Fragment.selectedArticle.get(i).getMsgCp() != null) {
                            msgClick = new ArrayList<>(Fragment.selectedArticle.get(i).getMsgCp());

                            msg = new ArrayList<>(Fragment.selectedArticle.get(i).getMsgC());

                        } else {
                            msgClick = new ArrayList<>();

                            msg = Db.getMsgDet(Fragment.selectedArticle.get(i).getIdCategorie());
                        }
                        // Chosen ids go into messages first, then the available ones, so chosen
                        // rows lead the list.
                        if (msgClick != null) {
                            for ( int i2 = 0; i2 < msgClick.size(); i2++) {
                                messages.add(msgClick.get(i2));

                            }
                        }
                        for (int i3 = 0; i3 < msg.size(); i3++)
                            messages.add(msg.get(i3));
                        // A non-empty text is stored as a new message with id one above
                        // Db.getLastIdmsg(); the last id is then read again and added to the
                        // chosen and shown lists. With empty text only the refresh happens.
                        addmyper.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                if (!msgper.getText().toString().matches("")) {
                                    Db.insertMsg(new msg(Db.getLastIdmsg() + 1, msgper.getText().toString(), 1));
                                    msgClick.add(Db.getLastIdmsg());

                                    messages.add(Db.getLastIdmsg());
                                }

                                adapter1.notifyDataSetChanged();


                            }
                        });


                        adapter1 = new AdapterMsg(getApplicationContext(), android.R.layout.simple_list_item_1, messages);


                        msgCuisin.setAdapter(adapter1);

                        // Tapping a row moves its id between available and chosen; messages keeps
                        // its order. Here i is the row in messages and hides the outer cart index.
                        // Example: messages [7, 3, 5], msgClick [7], msg [3, 5]; tapping 5 gives
                        // msgClick [7, 5] and msg [3]. The remove calls get an index from indexOf,
                        // so they remove by position and not by value.
                        msgCuisin.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                                if (msg.contains(messages.get(i))) {
                                    msgClick.add(messages.get(i));
                                    msg.remove(msg.indexOf(messages.get(i)));

                                } else {
                                    msg.add(messages.get(i));
                                    msgClick.remove(msgClick.indexOf(messages.get(i)));
                                }
                                adapter1.notifyDataSetChanged();


                            }
                        });
                        alertDialog.setPositiveButton("Valider", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int j) {

                                // Valider stores the working lists themselves on the article; the
                                // next opening copies them, so edits made then do not reach the
                                // stored lists until Valider is pressed again.
                                Fragment.selectedArticle.get(i).setMsgC(msg);
                                Fragment.selectedArticle.get(i).setMsgCp(msgClick);

                            }
                        });
                        // Annuler discards the choice; the article keeps whatever lists it had.
                        alertDialog.setNegativeButton("Annuler", null);
                        alertDialog.setView(view2);
                        alertDialog.show();
                        alertDialog2.dismiss();


                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Removes by index i, the tapped cart line, and shows the new total.
                        Fragment.selectedArticle.remove(i);
                        Fragment.adapter0.notifyDataSetChanged();
                        Totale.setText(Fragment.calculTotale() + " MAD");
                        alertDialog2.dismiss();
                    }
                });

                // The options view is attached and shown last, after all three actions are wired.
                alertDialog2.setView(view2);
                alertDialog2.show();

            }
        });


    }  // end onCreate

    /**
     * Back does not call super, so it never leaves this screen; it only shows a toast when
     * isConnectedToWiFi reports no Wi-Fi connection.
     */
    @Override
    public void onBackPressed() {
        if (!isConnectedToWiFi(act)) {
            Toast.makeText(act, "PAS DE SIGNAL WIFI .... Merci d'attendre le Signal pour" +
                    " compléter ", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // menu lift bar
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true shows the menu inflated from R.menu.main.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here; every one goes to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * nav_camara shows the client screen, nav_manage rebuilds the cart, and nav_gallery and
     * nav_slideshow only close the drawer.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {


        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_camara) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, client.newInstance(0L)).commitAllowingStateLoss();
        } else if (id == R.id.nav_gallery) {

        } else if (id == R.id.nav_slideshow) {

        } else if (id == R.id.nav_manage) {

            // Rebuilds the cart from the rows of Db.getMemo(). Each row's matricule looks up the
            // name, image and tva, and its price and quantity are used as stored.
            Fragment.selectedArticle = new ArrayList<>();


            // The loop calls Db.getMemo() once per size check and six times per row, so it relies
            // on every call returning the same rows in the same order; with three rows that is 22
            // calls.
            for (int i = 0; i < Db.getMemo().size(); i++) {

                Fragment.selectedArticle.add(new dalvevik.mattine.Gestion.Article(Db.getMemo().get(i).getMatric(),
                        Db.getinfoBymatricule(Db.getMemo().get(i).getMatric())[0],
                        Db.getMemo().get(i).getPrix(), Db.getImageArticl(Db.getMemo().get(i).getMatric()),
                        0, Db.getMemo().get(i).getQte(), null, null, 0, null, Db.getArticleByMatricule(Db.getMemo().get(i).getMatric()).getTva()));


            }  // end creer la list


            // Redraws the cart and shows the total of the rebuilt lines.
            Fragment.adapter0.notifyDataSetChanged();
            Totale.setText(Fragment.calculTotale() + " MAD");
        }

        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);// if exist close the drawer
        return true;
    }

    /**
     * Replaces whatever fragment_container holds with a new Fragment.newInstance(0), the screen
     * whose static lists the handlers above work on.
     */
    private void selectDrawerItem(int position) {
        // update the main content by replacing fragments

        Fragment fragment = Fragment.newInstance(0);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();

    }

    /**
     * Runs InsertSqlite.Insert with the base context and logs; any exception is printed and the
     * method returns normally.
     */
    private void loadData() {
        try {
            InsertSqlite insertSqlite = new InsertSqlite();
            insertSqlite.Insert(this.getBaseContext());


            Log.v("sagator", "load data........");


        } catch (Exception e) {

            e.printStackTrace();

        }


    }


    /**
     * Category rows for the left drawer. It is an inner class because it reads the activity's Db,
     * and getCount and getView read listCategorie rather than the list passed in, so that field
     * must hold the rows.
     */
    public class ADAPTERCategory extends ArrayAdapter {
        public ADAPTERCategory(Context context, int textViewResourceId, ArrayList<Categorie> objects) {
            super(context, textViewResourceId, objects);
        }

        public int getCount() {
            return listCategorie.size(); //returns total of items in the list
        }

        /**
         * A new row is inflated on every call and convertView is not reused, so a row carries no
         * colour over from another item. Each row's count comes from its own Db.getArticle query.
         * Example: with posClick 2 and posClickAnc 0, row 2 gets the panel colour, row 0 the
         * clickable-inverse colour, and the others keep the layout's background.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = LayoutInflater.from(getContext()).inflate(R.layout.drawer_item, parent, false);

            TextView d = ((TextView) v.findViewById(R.id.drawer_item_name));
            ImageView i = ((ImageView) v.findViewById(R.id.drawer_item_icon));
            TextView n = ((TextView) v.findViewById(R.id.drawer_item_count));
            d.setText(listCategorie.get(position).getDesignation());
            LinearLayout ln = (LinearLayout) v.findViewById(R.id.lin);


            n.setText("" + Db.getArticle(listCategorie.get(position).getId()).size());
            if (position == posClick) {
                ln.setBackgroundColor(getResources().getColor(R.color.fragment_recipe_list_recycler_item_panel_bgA));

            } else {
                if (position == posClickAnc)
                    ln.setBackgroundColor(getResources().getColor(R.color.global_color_clickable_inverse));

            }

//for byte tyo image
            if (listCategorie.get(position).getImage() == null) {
                // A category with no image bytes shows the placeholder drawable.
                i.setBackgroundResource(R.drawable.placeholder_photo);
            } else {
                Bitmap bMap = BitmapFactory.decodeByteArray(listCategorie.get(position).getImage(), 0, listCategorie.get(position).getImage().length);
                Drawable dr = new BitmapDrawable(getContext().getResources(), bMap);

                i.setBackgroundDrawable(dr);

            }


            return v;

        }
    }


    /**
     * Cart rows for the right drawer: name, sale price followed by " dh", "X " plus quantity, and
     * the picture or first letter. getCount and getView read Fragment.selectedArticle rather than
     * the list given to the constructor, so assigning a new cart list there and notifying is
     * enough to refresh the rows.
     */
    public static class ADAPTER extends ArrayAdapter {
        public ADAPTER(Context context, int textViewResourceId, ArrayList<dalvevik.mattine.Gestion.Article> objects) {
            super(context, textViewResourceId, objects);
        }

        public int getCount() {
            return Fragment.selectedArticle.size(); //returns total of items in the list
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = act.getLayoutInflater();
            View view = inflater.inflate(R.layout.list_item_product, parent, false);
            TextView d = (TextView) view.findViewById(R.id.Nomprd);

            TextView quantit = (TextView) view.findViewById(R.id.quantiteprd);
            TextView l = (TextView) view.findViewById(R.id.imagearticle);
            TextView qte = (TextView) view.findViewById(R.id.qte);
            d.setText(Fragment.selectedArticle.get(position).getNom());
            quantit.setText(Fragment.selectedArticle.get(position).getPrixVente() + " dh");

            // A quantity of 2.0 is shown as "X 2.0", the way a double prints.
            qte.setText("X " + Fragment.selectedArticle.get(position).getQte());

            if (Fragment.selectedArticle.get(position).getImage() == null) {

                l.setText(Fragment.selectedArticle.get(position).getNom().subSequence(0, 1));
            } else {

                //for byte tyo image

                Bitmap bMap = BitmapFactory.decodeByteArray(Fragment.selectedArticle.get(position).getImage(), 0, Fragment.selectedArticle.get(position).getImage().length);
                Drawable dr = new BitmapDrawable(getContext().getResources(), bMap);

                l.setBackgroundDrawable(dr);
            }


            return view;

        }
    }

    /**
     * Adds a key's text to the keypad field. After moinsClick, with update true, the key replaces
     * the text and clears update; otherwise it is appended, except that a field showing "0" is
     * replaced. Example: "0", then 5 gives "5", then 2 gives "52"; after minus, 3 gives "3".
     */
    public void chiffreClick(String value) {

        if (update) {

            update = false;

        } else {
            if (!ecran.getText().toString().equals("0")) {
                value = ecran.getText() + value;
            }
        }
        ecran.setText(value);


    }


    /**
     * Adds 1 to the field's number, or writes 2.0 when the field is empty, and keeps the value in
     * chiffre1. Example: "3" becomes "4.0", since a double is printed. update is cleared, so a
     * following digit is appended to that text.
     */
    public void plusClick() {


        if (ecran.getText().toString().length() <= 0) {

            ecran.setText(String.valueOf(chiffre1 = 2));
        } else {
            ecran.setText(String.valueOf(chiffre1 = (Double.parseDouble(ecran.getText().toString()) + 1)));
        }


        update = false;
    }

   /**
    * Subtracts 1 unless the field is empty or reads "0" or "0.0", e.g. "2.5" becomes "1.5". update
    * is set either way, so the next digit replaces the field.
    */
   public void moinsClick() {

        if (ecran.getText().toString().length() > 0) {
            if(!ecran.getText().toString().matches("0") && !ecran.getText().toString().matches("0.0")){
            ecran.setText(String.valueOf(chiffre1 = (Double.parseDouble(ecran.getText().toString()) - 1)));
            }
        }

        update = true;
    }


    /**
     * Returns true only when the Wi-Fi network info reports a connection; nothing else read in
     * that branch decides the result.
     */
    public static boolean isConnectedToWiFi(Context context) {
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (mWifi.isConnected()) {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            String name = wifiInfo.getSSID();  //get the ssid
            String bssid = mWifi.getExtraInfo();
            String Wname = "\"" + wifiInfo.getSSID() + "\"";
            return true;
        } else {
            return false;
        }

    }

    /**
     * Hides the soft keyboard shown for input's window.
     */
    protected void hideSoftKeyboard(EditText input) {

        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(input.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

}
