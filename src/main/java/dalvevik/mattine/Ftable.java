/*
 * Lets the user type a table number on a digit keypad and, on Ok, decides what to do with that
 * table. The number is matched against table labels loaded from DbHelper, and the table's state
 * from TestReservationTable picks the route. State 1 opens a dialog to add articles, view the
 * table's content or pay it all. State 0 shows a refusal toast. Any other state moves straight to
 * the article list or the payment screen. Static fields hold what later screens and dialogs read:
 * the chosen table ID, the etat flag, the payment type and the paidItems list filled by the nested
 * ADAPTER rows and sent by Payer Tout.
 */
package dalvevik.mattine;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Iterator;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.Espace;
import dalvevik.mattine.Gestion.PaidItem;
import dalvevik.mattine.Gestion.Table;
import dalvevik.mattine.Gestion.contentTable;
import dalvevik.mattine.Sqlite.DbHelper;
import dalvevik.mattine.tools.PayerItemsTable;
import dalvevik.mattine.tools.PayerTable;
import dalvevik.mattine.tools.TestReservationTable;
import dalvevik.mattine.tools.getContentTable;

/**
 * Most fields are static so their values outlive this fragment: idTable, etat and spy are set just
 * before the screen is replaced, and paidItems is shared by every ADAPTER row and the detail
 * dialog.
 */
public class Ftable extends TaskFragment {
    private static final String ARG_Category_NAME = "";
    public static GridView listTable;

    static String qt;
    public static int nombrePersonne;
    public static int spy;

    /**
     * Replaced by the full table list from the database on every isTableExiste call, so it
     * reflects the last lookup, not a running cache.
     */
    public static ArrayList<Table> tables = new ArrayList<>();

    public static ArrayList<Table> tablestmp = new ArrayList<>();

    /**
     * Database ID of the table last chosen through Ok, not the label the user typed; it starts at
     * 1 until a choice is made.
     */
    public static int idTable = 1;

    /**
     * This list is shared by every ADAPTER row and by Payer Tout. It is filled by the row pay
     * buttons, and cleared when a table's detail opens and after Payer Tout sends it.
     */
    public static ArrayList<PaidItem> paidItems = new ArrayList<>();
    /**
     * Set by the row pay dialog. Every PaidItem built in the same click takes this value,
     * including the type-1 rows that follow the paid row.
     */
    public static String typePayement;
    /**
     * Assigned in isTableExiste, and the Ok dialogs that use it only open after that call has
     * returned true.
     */
    DbHelper Db;
    /**
     * Keypad display; Ok parses its text as the table number.
     */
    EditText ecran;
    private double chiffre1;
    ArrayAdapter adapter;
    /**
     * Set to 0 when the next screen is the article list because nothing is selected yet, and to 1
     * when selected articles go straight to payment.
     */
    public static int etat;


    /**
     * When true, the next digit replaces the display text and chiffreClick clears the flag.
     */
    private boolean update = false;
    ArrayList<Espace> Espace = new ArrayList<>();
    /**
     * Holds the ADAPTER of the most recently opened detail dialog.
     */
    public ArrayAdapter adapter22;
    public static int pos;
    public static String IpServerLocal = "192.168.0.2";


    /**
     * Returns a new Ftable with no arguments bundle attached.
     */
    public static androidx.fragment.app.Fragment newInstance(int index) {
        Ftable fragment = new Ftable();

        return fragment;
    }

    /**
     * Builds the keypad screen and wires its buttons. All table logic runs inside the Ok listener,
     * which reads the number shown in ecran.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.table_input, container, false);
        MainActivity.act.setTitle("Choix de tables");
        // Configuration button fab
        MainActivity.fab.setVisibility(View.INVISIBLE);
        final Button plus = (Button) v.findViewById(R.id.plus);
        final Button minus = (Button) v.findViewById(R.id.minus);
        ecran = (EditText) v.findViewById(R.id.quantity);
        // Reset on every view creation.
        qt = "0";

        plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        // Add on click listener for the chiffre buttons
        v.findViewById(R.id.one_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("1");
            }
        });
        v.findViewById(R.id.two_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("2");
            }
        });
        v.findViewById(R.id.three_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("3");
            }
        });
        v.findViewById(R.id.four_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("4");
            }
        });
        v.findViewById(R.id.five_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("5");
            }
        });
        v.findViewById(R.id.six_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("6");
            }
        });
        v.findViewById(R.id.seven_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("7");
            }
        });
        v.findViewById(R.id.eight_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("8");
            }
        });
        v.findViewById(R.id.point).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        v.findViewById(R.id.nine_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("9");
            }
        });
        v.findViewById(R.id.zero).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chiffreClick("0");
            }
        });
        // Clearing sets the display back to "0". chiffreClick then replaces that zero with the
        // next digit instead of appending to it.
        v.findViewById(R.id.textView12).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ecran.setText("0");
                chiffre1 = 0.0;
            }
        });
        // Ok takes the typed number, confirms that a table with that label exists and reads its
        // reservation state. It then opens the action dialog or moves to the next screen.
        v.findViewById(R.id.Ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty display makes Ok do nothing.
                if (!ecran.getText().toString().matches("")) {
                    // parseInt drops leading zeros and throws on text that is not a whole number.
                    // The keypad only ever writes digits, at most nine, so the number fits an int.
                    int idt = Integer.parseInt(ecran.getText().toString());

                    // The check compares the typed number with table labels. It also assigns Db,
                    // which every handler below uses to turn the label into the table's database
                    // ID.
                    if (isTableExiste(idt)) {

                        Log.v("charli", "ID exsite en Table");

                        AlertDialog.Builder builders = new AlertDialog.Builder(getActivity());

                        View contenueTableDialog = LayoutInflater.from(MainActivity.act.getBaseContext()).inflate(R.layout.contenue_table, null);
                        TextView nomTable = (TextView) contenueTableDialog.findViewById(R.id.nameTable);
                        TextView temps = (TextView) contenueTableDialog.findViewById(R.id.time);
                        TextView serveur = (TextView) contenueTableDialog.findViewById(R.id.serveur);
                        TextView totale = (TextView) contenueTableDialog.findViewById(R.id.Totale);
                        ListView content = (ListView) contenueTableDialog.findViewById(R.id.listView);

                        // The state object is built directly and onBind is called by hand with an
                        // Intent naming its class. getEtat is read right after onBind returns, so
                        // the branch taken depends on what onBind has set by then.
                        TestReservationTable testTable = new TestReservationTable(idt);
                        Intent TestTb = new Intent(getActivity(), testTable.getClass());
                        testTable.onBind(TestTb);
                        /**
                         * ETAT == 1 : ajouter, voir le detail ou payer la table
                         */
                        if (testTable.getEtat() == 1) {
                            // Ajouter routes the same way as the last state branch below, except
                            // that going to payment also sets spy to 7.
                            builders.setPositiveButton("Ajouter", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //if number article  equal 0

                                    if (Fragment.selectedArticle.size() == 0) {
                                        // With no articles picked yet, the article list opens so
                                        // items can be chosen for this table first.
                                        etat = 0;
                                        Fragment fragment = Fragment.newInstance(0);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                                        /**
                                         * get ID Table
                                         */
                                        idTable = Db.getTableID(idt).getIdTable();

                                    } else {

                                        // Articles are already picked, so the payment screen opens
                                        // directly for this table.
                                        androidx.fragment.app.Fragment fragment = payment.newInstance(0);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                                        /**
                                         * get Id Table
                                         */
                                        idTable = Db.getTableID(idt).getIdTable();
                                        etat = 1;
                                        spy=7;
                                    }


                                }
                            });
                            // Voire Detail opens a second dialog listing the table's content, with
                            // its own OK button and, when enabled, a Payer Tout button.
                            builders.setNegativeButton("Voire Detail", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    /**
                                     * get table contenue info
                                     */
                                    // Rows picked in an earlier detail, maybe of another table,
                                    // are dropped so Payer Tout sends only this table's picks.
                                    paidItems.clear();
                                    // A new builder and newly inflated views are used for the
                                    // detail dialog, separate from the action dialog that opened
                                    // it.
                                    AlertDialog.Builder builders = new AlertDialog.Builder(getActivity());

                                    View contenueTableDialog = LayoutInflater.from(MainActivity.act.getBaseContext()).inflate(R.layout.contenue_table, null);
                                    TextView nomTable = (TextView) contenueTableDialog.findViewById(R.id.nameTable);
                                    TextView temps = (TextView) contenueTableDialog.findViewById(R.id.time);
                                    TextView serveur = (TextView) contenueTableDialog.findViewById(R.id.serveur);
                                    TextView totale = (TextView) contenueTableDialog.findViewById(R.id.Totale);
                                    ListView content = (ListView) contenueTableDialog.findViewById(R.id.listView);
                                    // The header shows the table's label, which is the same value
                                    // the user typed.
                                    nomTable.setText("" + Db.getTableID(idt).getLabelTable());

                                    // Content is fetched by the table's database ID, looked up
                                    // again from the typed label. onBind is called by hand, and
                                    // getContent and getArticles are read after it returns.
                                    getContentTable getContentTable = new getContentTable(Db.getTableID(idt).getIdTable());
                                    Intent ContentTb = new Intent(getActivity(), getContentTable.getClass());
                                    getContentTable.onBind(ContentTb);

                                    // Only the first content row supplies the date and the server
                                    // name shown in the header.
                                    ArrayList<contentTable> contents = getContentTable.getContent();
                                    /**
                                     * insertion  date content
                                     */
                                    temps.setText(contents.get(0).getDate().toString().split("\\.")[0]);

                                    /**
                                     * show Serveur
                                     */
                                    serveur.setText(getContentTable.getContent().get(0).getVendeur());
                                    /**
                                     * adapter content Table
                                     */
                                    adapter22 = new ADAPTER(getActivity().getApplicationContext(), android.R.layout.simple_list_item_1, getContentTable.getArticles());

                                    // The pay button on each row adds entries to paidItems, which
                                    // this dialog's Payer Tout then sends.
                                    content.setAdapter(adapter22);

                                    // Sums quantity times sale price over every article, type-1
                                    // rows included, then rounds to two decimals for display. For
                                    // example, 2 × 15.5 + 1 × 9.126 = 40.126 is shown as "40.13
                                    // dh".
                                    Double sommeTotale = 0.0;
                                    for (int i = 0; i < getContentTable.getArticles().size(); ++i) {
                                        sommeTotale = sommeTotale + (getContentTable.getArticles().get(i).getQte() * getContentTable.getArticles().get(i).getPrixVente());
                                    }

                                    /**
                                     * insert totale
                                     */
                                    totale.setText(Math.round(sommeTotale * 100.0) / 100.0 + " dh");

                                    // OK only closes the detail dialog and sends nothing.
                                    builders.setNegativeButton("OK", null);


                                    /*
                                    ** avoir numero setting if == 1 payer tout item
                                     */
                                    if (Db.getSetting3() == 1) {
                                        builders.setNeutralButton("Payer Tout", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Log.v("test", "Payer Tout");
                                                // With nothing picked, only a message is shown, and
                                                // the dialog still closes as any of its buttons
                                                // does.
                                                if (paidItems.size() > 0) {
                                                    // The picked rows are sent with the table's database
                                                    // ID. The list is cleared right after, so the same
                                                    // picks cannot be sent a second time.
                                                    PayerItemsTable payerAllItem = new PayerItemsTable(Db.getTableID(idt).getIdTable(), paidItems);
                                                    Intent pyAll = new Intent(MainActivity.act, payerAllItem.getClass());
                                                    payerAllItem.onBind(pyAll);
                                                    paidItems.clear();

                                                    Snackbar.make(getView(), "La quantité a été payée avec succès ..... ", Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null).show();
                                                    /**
                                                     * retourne level 0 menu principale
                                                     */
                                                    androidx.fragment.app.Fragment fragmentA = Fragment.newInstance(0);
                                                    // After the payment is sent, the app goes back to
                                                    // the article list screen at index 0.
                                                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                                    transaction.replace(R.id.fragment_container, fragmentA).commitAllowingStateLoss();


                                                } else {
                                                    Snackbar.make(getView(), "Vous n'avez aucune quantité a payer ..... ", Snackbar.LENGTH_LONG)
                                                            .setAction("Action", null).show();
                                                }

                                            }
                                        });
                                    }


                                    // The view is attached and the dialog shown only after every
                                    // button is set, because the builder applies them when show
                                    // creates the dialog.
                                    builders.setView(contenueTableDialog);
                                    builders.show();

                                }
                            });


                            // Paying the whole table depends on the same setting 3 that gates
                            // Payer Tout.
                            if (Db.getSetting3() == 1) {
                                builders.setNeutralButton("Payer la table", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The whole table is paid by its database ID, with onBind
                                        // called by hand as for the other tools. The success
                                        // message is shown right after onBind returns.
                                        PayerTable payer = new PayerTable(Db.getTableID(idt).getIdTable());
                                        Intent py = new Intent(MainActivity.act, payer.getClass());
                                        payer.onBind(py);
                                        Snackbar.make(getView(), "La table a été payée avec succès ..... ", Snackbar.LENGTH_LONG)
                                                .setAction("Action", null).show();
                                        /**
                                         * retourne level 0
                                         */
                                        androidx.fragment.app.Fragment fragmentA = Fragment.newInstance(0);
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                                        transaction.replace(R.id.fragment_container, fragmentA).commitAllowingStateLoss();
                                    }
                                });
                            }
                            // Shows the action dialog: Ajouter, Voire Detail and, when setting 3
                            // is 1, Payer la table.
                            builders.show();

                        } else if (testTable.getEtat() == 0) {
                            // State 0 means another server holds the table, so no dialog or screen
                            // change follows.
                            Toast.makeText(getActivity(), "Cette table est  en service par d'autre serveur !", Toast.LENGTH_SHORT).show();
                        } else  {
                                /*
                                 * si la liste des articles vide
                             */
                            if (Fragment.selectedArticle.size() ==0) {
                                // Any state other than 0 or 1 skips the dialog. With no articles
                                // picked, the article list opens; otherwise the payment screen
                                // opens.
                                etat = 0;
                                Fragment fragment = Fragment.newInstance(0);
                                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                FragmentTransaction transaction = fragmentManager.beginTransaction();
                                transaction.replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                                 /*
                                 ** GET id Table
                                 */
                                idTable = Db.getTableID(idt).getIdTable();


                            } else {
                                // Articles are already picked, so etat is set to 1 and the table
                                // goes straight to payment.
                                etat = 1;
                                androidx.fragment.app.Fragment fr = payment.newInstance(0);
                                FragmentManager frm = getActivity().getSupportFragmentManager();
                                FragmentTransaction tr = frm.beginTransaction();
                                tr.replace(R.id.fragment_container, fr).commitAllowingStateLoss();
                                /*
                                 ** GET id Table
                                 */
                                idTable = Db.getTableID(idt).getIdTable();


                            }


                        }
                    } else {
                        // No label matched the typed number, so the user stays on the keypad.
                        Toast.makeText(getContext(), "Cette Table n'existe pas !!", Toast.LENGTH_LONG).show();
                    }

                }
            }
        });

        // Cancel leaves without choosing a table and returns to the article list screen at index
        // 0.
        v.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * retourne level 0
                 */
                androidx.fragment.app.Fragment fragmentA = Fragment.newInstance(0);
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.fragment_container, fragmentA).commitAllowingStateLoss();
            }
        });

        return v;
    }


    /**
     * A shown "0" is replaced by the first digit, and later digits are appended up to nine digits.
     * Example: "0" then 5 gives "5", and "5" then 2 gives "52".
     */
    public void chiffreClick(String chiffre) {
        // A pending update wins over every other rule: the digit replaces the text, whatever its
        // length.
        if (update) {
            ecran.setText(chiffre);
            update = false;
        } else {
            if (ecran.getText().toString().equals("0")) {
                ecran.setText(chiffre);
            } else if (ecran.getText().length() < 9) {
                ecran.setText(ecran.getText() + chiffre);
            }
        }
    }


    /**
     * verifier si la table existe
     */

    public boolean isTableExiste(int labelT) {
        // Reloads every table from the database on each call, stores them in the static tables
        // list, and looks for a label equal, ignoring case, to the number's decimal text. For
        // example, 7 matches the label "7" but not "07". The result is false when the database has
        // no tables.
        boolean a = false;
        // Db is assigned here and reused by the Ok dialogs, which only open after this method
        // returns true.
        Db = new DbHelper(getContext());
        tables = Db.getTables();
        if (tables.size() > 0) {
            Iterator<Table> i = tables.iterator();
            while (i.hasNext()) {
                Table n = i.next();
                Log.v("charli", "ID TABLE " + n.getLabelTable());
                Log.v("charli", "label TABLE " + n.getLabelTable());
                // The loop stops at the first matching label, so duplicate labels do not change
                // the result.
                if (n.getLabelTable().equalsIgnoreCase("" + labelT)) {
                    /**
                     * si Table EXISTE
                     */
                    a = true;
                    break;
                } else a = false;
            }
        }
        return a;

    }

    /**
     * adapter content Table
     */

    public static class ADAPTER extends ArrayAdapter {
        /**
         * Rows are read from this list, and getCount uses its size.
         */
        public ArrayList<Article> articles = new ArrayList<>();
        /**
         * Created anew in each getView call to read setting 3 for that row.
         */
        DbHelper Db1;


        /**
         * The same list is handed to ArrayAdapter and kept in articles, so both refer to the same
         * rows.
         */
        public ADAPTER(@NonNull Context context, int resource, @NonNull ArrayList<Article> objects) {
            super(context, resource, objects);
            this.articles = objects;
        }

        @Override
        public int getCount() {
            return articles.size();
        }

        @NonNull
        @Override
        public View getView(final int position, @Nullable View convertView, @NonNull ViewGroup parent) {
            // A new row view is inflated on every call without reusing convertView. Each row
            // therefore gets its own listener bound to its position.
            View view = MainActivity.act.getLayoutInflater().inflate(R.layout.list_item_product1, parent, false);

            TextView nm = (TextView) view.findViewById(R.id.Nomprd);
            TextView prix = (TextView) view.findViewById(R.id.quantiteprd);

            TextView textView = (TextView) view.findViewById(R.id.imagearticle);


            TextView qte = (TextView) view.findViewById(R.id.qte);
            Button paidItem = (Button) view.findViewById(R.id.payItem);
            nm.setText(articles.get(position).getNom());
            prix.setText(articles.get(position).getPrixVente() + " dh");
            qte.setText("X " + articles.get(position).getQte());

            Db1 = new DbHelper(getContext());

            /**
             * si setting3 == 0 le bouton PayerItem est cache
             */
            if (Db1.getSetting3() == 0) {
                // The button is hidden but still keeps its space in the row.
                paidItem.setVisibility(View.INVISIBLE);
            }

            // Type-0 rows show the first letter of the name when there is no image, or the decoded
            // image as the background otherwise. Type-1 rows lose their pay button because they
            // are paid together with the row above them. Any other type is only indented.
            if (articles.get(position).getImage() == null && articles.get(position).getTypearticle() == 0) {

                // Takes the first character of the name as a one-letter placeholder.
                textView.setText(articles.get(position).getNom().subSequence(0, 1));
            } else if (articles.get(position).getImage() != null && articles.get(position).getTypearticle() == 0) {
                // The stored bytes are decoded as an encoded image, such as PNG or JPEG, into a
                // bitmap.
                Bitmap bitmap = BitmapFactory.decodeByteArray(articles.get(position).getImage(), 0, articles.get(position).getImage().length);
                BitmapDrawable ob = new BitmapDrawable(getContext().getResources(), bitmap);
                textView.setBackgroundDrawable(ob);
            } else if (articles.get(position).getTypearticle() == 1) {

                paidItem.setVisibility(View.INVISIBLE);
            } else {
                // Indents the row by 300 pixels on the left.
                view.setPadding(300, 0, 0, 0);
            }


            /**
             * PAYEMENT ARTICLE
             */
            paidItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logs the row's fields before the quantity dialog opens.
                    Log.v("test", "Paid--> Matricule " + articles.get(position).getMatricule());
                    Log.v("test", "Paid--> Nom " + articles.get(position).getNom());
                    Log.v("test", "Paid--> Quantite" + articles.get(position).getQte());
                    Log.v("test", "Paid--> Prix Vente" + articles.get(position).getPrixVente());
                    /**
                     * Dialog Payement
                     */
                    AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.act);
                    // The dialog is created before its view is attached, so btn_ok can dismiss
                    // this exact dialog.
                    View qteDialog = LayoutInflater.from(MainActivity.act.getBaseContext()).inflate(R.layout.qtepayer, null);
                    // Final so the inner click listener can close it.
                    final AlertDialog alertDialog = builder.create();
                    final RadioButton rb_cb = (RadioButton) qteDialog.findViewById(R.id.radio_cb);              // carte bleau button
                    RadioButton rb_esp = (RadioButton) qteDialog.findViewById(R.id.radio_especes);               // espece button
                    Button btn_ok = (Button) qteDialog.findViewById(R.id.btn_ok);
                    final EditText qte_edittxt = (EditText) qteDialog.findViewById(R.id.qteItem);

                    // Puts the cursor after any preset text in the quantity field.
                    qte_edittxt.setSelection(qte_edittxt.getText().length());

                    /**
                     * dialog payer  Item
                     */
                    alertDialog.setView(qteDialog);
                    alertDialog.show();

                    /**
                     * traitement
                     */
                    btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            /**
                             * si button Carte Bleau est selectioner
                             */
                            if (rb_cb.isChecked()) {
                                // Card is used only when its radio button is checked. Any other
                                // choice, including no choice, counts as cash.
                                typePayement = "CARTE BANCAIRE";
                                Log.v("test", "Carte Bleu");
                            } else {
                                typePayement = "ESPÈCE";
                                Log.v("test", "Especes");

                            }
                            /**
                             * Edit Text quantite par defaut == 1
                             */
                            int qte;
                            if (qte_edittxt.getText().toString().isEmpty()) {
                                // An empty quantity field means one unit.
                                qte = 1;
                            } else {
                                qte = Integer.parseInt(qte_edittxt.getText().toString());
                            }
                            // The quantity is capped at the row's quantity, and a typed 0 becomes
                            // 1. For example, typing 5 on a row of 3 pays 3.
                            if (qte > articles.get(position).getQte()) {
                                // The row's quantity is cut to a whole number for the cap.
                                qte = (int) articles.get(position).getQte();
                            } else if (qte == 0) {
                                qte = 1;
                            }

                            /**
                             * verifier si list d'item objet qui  le mtricule serche deja exiter yes ->remove
                             */

                            boolean itemExist = false;
                            // The row's earlier entry with the same line ID is removed before
                            // the new one is added. So paying the same row again replaces the
                            // previous quantity and payment type instead of adding to them.
                            PaidItem itemTmp = null;
                            // Entries are matched on the row's line ID parsed as an int, so the
                            // same article on two separate lines keeps separate entries.
                            for (PaidItem item : paidItems) {
                                if (item.getId() == Integer.parseInt(articles.get(position).getId())) {
                                    itemExist = true;
                                    itemTmp = item;
                                }
                            }
                            if (itemExist) {
                                paidItems.remove(itemTmp);
                            }
                            /**
                             * add item à list paidItem
                             */

                            PaidItem paidItem = new PaidItem(typePayement, qte, articles.get(position).getMatricule(), articles.get(position).getPrixVente(), Integer.parseInt(articles.get(position).getId()));
                            // The new entry is added after any earlier one for this line has been
                            // removed.
                            paidItems.add(paidItem);



                           /*
                           ** si les produits qui existe avec l'idproduit en meme commande

                            */
                            if (position + 1 < articles.size()) {
                                // Offset from the paid row to the next row checked.
                                int i = 1;
                                // Each row right after the paid one whose type is 1 is added with
                                // the same quantity and payment type, replacing its earlier entry
                                // as above. The walk stops at the first row of another type or at
                                // the end of the list. Example: rows [A(0), B(1), C(1), D(0)] with
                                // A paid gives entries for A, B and C, but not D.
                                while (articles.get(position + i).getTypearticle() == 1) {
                                    PaidItem paidItem1 = new PaidItem(typePayement, qte, articles.get(position + i).getMatricule(), articles.get(position + i).getPrixVente(), Integer.parseInt(articles.get(position + i).getId()));
                                    // Only the first earlier entry with this ID is removed. The
                                    // break is needed because removing from paidItems while a
                                    // for-each over it continues would throw a
                                    // ConcurrentModificationException.
                                    for (PaidItem item : paidItems) {
                                        if (item.getId() == paidItem1.getId()) {
                                            paidItems.remove(item);
                                            break;
                                        }
                                    }
                                    paidItems.add(paidItem1);
                                    i++;
                                    // Stops once the next offset would fall past the last row, so
                                    // the while condition never reads outside the list.
                                    if (position + i == articles.size())
                                        break;
                                }
                            }


                            // Closing the quantity dialog leaves the detail dialog open, so more
                            // rows can be paid before Payer Tout.
                            alertDialog.dismiss();

                        }
                    });

                }
            });


            // The returned row holds the listeners set above for this position.
            return view;
        }
    }
}
