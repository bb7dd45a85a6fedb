/*
 * Shows the payment screen for the current selection and records the sale when the pay button is
 * tapped. Its data comes from static state in other screens: the article selection and total in
 * Fragment, the table in Ftable, the chosen client in client. A Wi-Fi check comes first; in mode 1
 * the sale is recorded locally at once, otherwise an optional keypad dialog asks for the number of
 * people and sendSales checks the SQL Server for an unpaid sale on the table before recording.
 * Every successful path clears the shared selection and client, zeroes the total label and returns
 * to the article screen.
 */
package dalvevik.mattine;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;

import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;
import dalvevik.mattine.tools.memoRise;

public class payment extends TaskFragment {
    DbHelper Db;
    /**
     * True after a minus tap, making the next digit replace the display instead of appending to
     * it.
     */
    private boolean update = false;
    /**
     * Last result returned by payment().
     */
    public static int f;
    public int nbArte;
    /**
     * Number of people read from the keypad dialog.
     */
    int nombrePersonne =0;
    public static int type;
    static String clientId= new String();
    boolean flag = false;
    ArrayAdapter adapter0;
    EditText ecran;
    private double chiffre1;
    static String  qt;
    static ProgressDialog progressDialog;
   public static androidx.fragment.app.Fragment newInstance(long id){
        return  new payment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater , ViewGroup container , Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.paiment, container, false);
        // Counted once when the view is built; the label set at the end does not follow later
        // changes.
        nbArte = Fragment.selectedArticle.size();
        MainActivity.fab.setVisibility(View.INVISIBLE);
        // Fragment.mRecipeList starts as a new empty list each time this screen opens.
        Fragment.mRecipeList = new ArrayList<>();
        Db = new DbHelper(getActivity());
        TextView ClientVente = (TextView) view.findViewById(R.id.nom_client);
        // An idTable of -1 means no table is chosen; with no table and a mode other than 1, the
        // label keeps the layout's text.
        if (Ftable.idTable != -1) {
            ClientVente.setText("Table : " + Ftable.idTable);
        }else if(Db.getMode()== 1){
            ClientVente.setText("Sans Table");
        }
        MainActivity.act.setTitle("Paiement ... ");
        TextView totale = (TextView) view.findViewById(R.id.totale);
        // The total is read here, before Fragment.totale is zeroed at the end of this method.
        totale.setText(" " + Fragment.calculTotale() + " MAD");
        // This layout's own button, unlike MainActivity.fab hidden above, returns to the article
        // screen only while Wi-Fi is connected.
        view.findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isConnectedToWiFi(MainActivity.act)) {
                    Snackbar.make(view, "PAS DE SIGNAL WIFI .... Merci d'attendre le Signal pour pouvoir Envoyer La commande", Snackbar.LENGTH_LONG).show();
                } else {
                    androidx.fragment.app.Fragment fragment = Fragment.newInstance(0L);

                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                }
            }
        });
        view.findViewById(R.id.payer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View vieww) {
                // The button is disabled on the first tap to stop repeat submissions. Every branch
                // that sends nothing enables it again, so the sale can be retried.
                vieww.setEnabled(false);
                // Without Wi-Fi nothing is sent and the button is enabled again at once, so the
                // user can tap again once Wi-Fi returns.
                if (!isConnectedToWiFi(MainActivity.act)){
                    vieww.setEnabled(true);
                    Snackbar.make(vieww, "PAS DE SIGNAL WIFI .... Merci d'attendre le Signal pour pouvoir Envoyer La commande", Snackbar.LENGTH_LONG).show();
                    Log.v("170k","moutnabbi");
                }else{

                        try {
                            // Loading the jTDS driver class registers it for JDBC; a failure is
                            // only printed, and sendSales loads it again.
                            Class.forName("net.sourceforge.jtds.jdbc.Driver");
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    // Made up front for the mode 1 branch and for sendSales, which shows it only
                    // when the sale is recorded.
                    androidx.fragment.app.Fragment fragment = Fragment.newInstance(0L);

                    // Mode 1 skips the server check and records the sale locally with table id -1,
                    // then clears the shared selection and client and leaves the screen, so the
                    // button is not enabled again.
                    if (Db.getMode() == 1){
                        payment(1, -1);
                        Snackbar.make(getView(), "Vente passe avec succes ..... ", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                        // The total label is zeroed and the shared lists replaced with new ones
                        // before the screen swap, so the article screen starts empty.
                        MainActivity.Totale.setText(" 0 MAD");
                        Fragment.selectedArticle = new ArrayList<>();
                        client.clientvente = new ArrayList<>();
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                    }else {
                        Log.v("ismail",Db.getSetting4()+" FLAG 1");
                        // Setting 1 asks for the number of people before sending; any other value
                        // sends at once with zero people.
                        if (Db.getSetting4() == 1){
                            Log.v("ismail",Db.getSetting4()+" FLAG 2");
                            final AlertDialog.Builder alBuilder = new AlertDialog.Builder(MainActivity.act);

                            LayoutInflater inflate = LayoutInflater.from(MainActivity.act.getBaseContext());
                            final View dialogLayout = inflate.inflate(R.layout.qte1, null);
                            final Button plus=(Button)dialogLayout.findViewById(R.id.plus);
                            final Button minus=(Button)dialogLayout.findViewById(R.id.minus);
                            ecran=(EditText)dialogLayout.findViewById(R.id.quantity);
                            qt = "0";
                            // Created before the buttons are wired so the Ok and Cancel listeners
                            // can close it; its view is set just before show.
                            final AlertDialog alertDialog = alBuilder.create();

                            plus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    plusClick();
                                }
                            });
                            minus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    moinsClick();
                                }
                            });
                            dialogLayout.findViewById(R.id.one_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("1");
                                }
                            });
                            dialogLayout.findViewById(R.id.two_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("2");
                                }
                            });
                            dialogLayout.findViewById(R.id.three_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("3");
                                }
                            });
                            dialogLayout.findViewById(R.id.four_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("4");
                                }
                            });
                            dialogLayout.findViewById(R.id.five_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("5");
                                }
                            });
                            dialogLayout.findViewById(R.id.six_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("6");
                                }
                            });
                            dialogLayout.findViewById(R.id.seven_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("7");
                                }
                            });
                            dialogLayout.findViewById(R.id.eight_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("8");
                                }
                            });
                            dialogLayout.findViewById(R.id.point).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick(".");
                                }
                            });
                            dialogLayout.findViewById(R.id.nine_button).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("9");
                                }
                            });
                            dialogLayout.findViewById(R.id.zero).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    chiffreClick("0");
                                }
                            });
                            // Clears the display back to "0", so the next digit replaces it.
                            dialogLayout.findViewById(R.id.textView12).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ecran.setText("0");
                                    chiffre1=0.0;
                                }
                            });
                            dialogLayout.findViewById(R.id.Ok).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View viewx) {

                                    androidx.fragment.app.Fragment fragment = Fragment.newInstance(0L);

                                    // matches("") is true only for empty text. Empty cancels the
                                    // dialog, which runs the cancel listener and enables pay
                                    // again; otherwise the count is sent and the dialog dismissed,
                                    // which does not run that listener, so only sendSales's own
                                    // failure branches enable the button.
                                    if (ecran.getText().toString().matches("")) {
                                        alertDialog.cancel();
                                    } else {
                                        // The text is parsed as a double and truncated, so "3.7"
                                        // gives 3. chiffreClick keeps the text a number.
                                        nombrePersonne = (int)Double.parseDouble(ecran.getText().toString());
                                        // Kept both in this fragment and in the static
                                        // Fragment.nombre_personnes before sending.
                                        Fragment.nombre_personnes = nombrePersonne;
                                        Log.v("flag" , "one----->"+nombrePersonne);
                                        sendSales(null , fragment);
                                        alertDialog.dismiss();
                                    }

                                }
                            });
                            dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View viewx) {
                                    alertDialog.cancel();

                                }
                            });
                            // Runs on cancel only: the Cancel button, an empty Ok or the back key.
                            // The dismiss after sending does not trigger it.
                            alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    vieww.setEnabled(true);
                                }
                            });

                            alertDialog.setView(dialogLayout);
                            alertDialog.show();
                        }else {
                            Log.v("ismail",Db.getSetting4()+" FLAG 3");
                            Log.v("flag" , "one----->"+nombrePersonne);
                            // Without the dialog the people count sent with the sale is 0;
                            // nombrePersonne is left unchanged and only logged.
                            Fragment.nombre_personnes = 0;
                            sendSales(null , fragment);

                        }
                    }


                }
            }
        });
        TextView nbArt = (TextView) view.findViewById(R.id.nbArt);
        nbArt.setText("nombre des Articles : " + nbArte);
        // Reset after the total label above has been filled.
        Fragment.totale = 0.0;
        return view;
    }

    /**
     * Records the selected articles and total in SQLite. It returns the static InsertSqlite.etat
     * read after the insert, or 0 if a NullPointerException escapes. The result is also kept in
     * the static field f.
     */
    public int payment(int i , int id_table){
        //SQLITE
        try{
            // Only a NullPointerException from these steps is caught, and it yields 0; any other
            // exception reaches the caller.
            InsertSqlite insertSqlite = new InsertSqlite();
            new memoRise(Fragment.selectedArticle, getActivity());
            // Every caller shown passes 1 for i; mode 1 passes table -1, and sendSales passes
            // Ftable.idTable.
            insertSqlite.InsertHistoriquePayment(getActivity() , "d"  , "d" , Fragment.selectedArticle , i , Fragment.calculTotale() , 0.0 , id_table);
            // etat is read after the insert, so it is whatever InsertSqlite left in that static
            // field.
            f = InsertSqlite.etat;
        }catch (NullPointerException npe){
            f = 0;
        }
        // f is static, so the value stays visible after the call until the next payment.
        return  f;
    }

    /**
     * True only when the Wi-Fi network reports connected; a device on mobile data alone gets
     * false, which blocks both buttons.
     */
    public static boolean isConnectedToWiFi(Context context) {
        ConnectivityManager connManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.isConnected()) {
            final WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            final WifiInfo connectionInfo = wifiManager.getConnectionInfo();
            final String SSID = connectionInfo.getSSID();
            final String restoredText = networkInfo.getExtraInfo();
            String SID = "\"" + connectionInfo.getSSID() + "\"";
            return true;
        } else {
            return false;
        }
    }
    /**
     * After a minus tap (update true) the next digit replaces the display. A display of exactly
     * "0" is replaced as well. Otherwise digits append: "1" then "2" gives "12", and "3.0" then
     * "5" gives "3.05". A point starts "0." instead of standing alone, and a second point is
     * ignored, so the display always parses as a number.
     */
    public void chiffreClick(String digit) {
        if (update) {
            ecran.setText(digit.equals(".") ? "0." : digit);
            update = false;
        } else if (ecran.getText().toString().equals("0")) {
            ecran.setText(digit.equals(".") ? "0." : digit);
        } else if (!digit.equals(".") || !ecran.getText().toString().contains(".")) {
                ecran.setText(ecran.getText() + digit);
        }

    }
    /**
     * An empty display becomes 2.0; otherwise the text is parsed and raised by one, always shown
     * in double form: "3" gives "4.0". update is cleared, so a digit then appends: "4.0" and "5"
     * give "4.05".
     */
    public void plusClick() {
        if (ecran.getText().toString().length() > 0) {
            String valC = ecran.getText().toString();
            double cnC = Double.parseDouble(valC);
            cnC++;
            chiffre1 = cnC;
            ecran.setText(String.valueOf(cnC));
        } else {
            chiffre1 = 2.0;
            ecran.setText(String.valueOf(2.0));
        }
        update = false;
    }
    /**
     * Lowers the value by one unless the display is empty, "0" or "0.0": "2.0" gives "1.0", then
     * "0.0", and further taps leave it. update is set even when nothing changed, so the next digit
     * replaces the display.
     */
    public void moinsClick() {
        if (ecran.getText().toString().length() > 0 && !ecran.getText().toString().matches("0")&& !ecran.getText().toString().matches("0.0")) {
            String valC = ecran.getText().toString();
            double cnC = Double.parseDouble(valC);
            cnC--;
            chiffre1 = cnC;
            ecran.setText(String.valueOf(cnC));
        }
        update = true;
    }

    /**
     * The con argument is replaced by a fresh connection to a fixed server address, so the
     * caller's value is not used. It runs on the calling thread, here the UI thread, so the screen
     * waits for the query.
     */
    public void sendSales(Connection con , androidx.fragment.app.Fragment fragment ){
        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        try {
            Connexion connexion = new Connexion("BD_MATTINE");
            // Opened fresh on each call and closed in finally, whatever the outcome.
            con = connexion.getConnection("192.168.101.1");
            String Querry  = "select [Vendeur] from [BD_MATTINE].[dbo].[SortieStock]  where [isPayed] = 0 and [idTable] = '"+Ftable.idTable+"'";
            PreparedStatement statement = con.prepareStatement(Querry);
            // The table is free when no unpaid sale is recorded for it
            ResultSet res = statement.executeQuery();
            boolean flag = true;
            // A single returned row is enough to mark the table taken.
            if (res.next()){
                flag = false;
            }

            // spy equal to 7 skips the free-table check and is reset to 0 after recording, so it
            // applies to one sale only.
            if(Ftable.spy == 7){
                payment(1 , Ftable.idTable);
                MainActivity.Totale.setText(" 0 MAD");
                Log.v("trump" , "trump");
                Snackbar.make(getView(), "Vente passe avec succes ..... ", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                Fragment.selectedArticle = new ArrayList<>();
                client.clientvente = new ArrayList<>();
                // commitAllowingStateLoss lets the swap run even if the activity has saved its
                // state.
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                Ftable.spy = 0;
            }else {
                // Same steps as the spy branch, but spy keeps its value.
                if (flag  ){
                    payment(1 , Ftable.idTable);
                    MainActivity.Totale.setText(" 0 MAD");
                    Log.v("trump" , "kim");
                    Snackbar.make(getView(), "Vente passe avec succes ..... ", Snackbar.LENGTH_LONG).setAction("Action", null).show();
                    Fragment.selectedArticle = new ArrayList<>();
                    client.clientvente = new ArrayList<>();
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                }else {
                    // When the table is taken, nothing is recorded, the selection is kept and the
                    // screen stays, with the pay button enabled again.
                    getView().findViewById(R.id.payer).setEnabled(true);
                    Toast.makeText(MainActivity.act, "Cette Table est chargé par d'autre Serveur !", Toast.LENGTH_SHORT).show();
                }
            }

            // Reached only when no exception was thrown; on failure the statement is left to the
            // connection close in finally.
            statement.close();

        } catch (Exception e) {
            // Nothing is recorded; the user is told and may pay again.
            getView().findViewById(R.id.payer).setEnabled(true);
            Toast.makeText(MainActivity.act, "aucune connexion avec le serveur", Toast.LENGTH_SHORT).show();
        } finally {
            // Closing the connection also closes its statement and result set.
            try {
                if (con != null) con.close();
            } catch (Exception e) {
            }
        }
        Log.v("flag" , "Three");

    }
}
