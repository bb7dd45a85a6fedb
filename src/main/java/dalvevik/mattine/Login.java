/*
 * Drives a PIN login screen that checks the typed code against a SQL Server user table and, on
 * success, copies free tables and spaces into the local SQLite store before opening MainActivity.
 * onCreate shows a spinner and after 5 seconds runs loadData on the main thread. The digit
 * handlers build the PIN in pass and mirror it as asterisks in mUserAccessCode, and ok checks the
 * length and, after a delay, starts a Mythread that does the network and database work off the UI
 * thread. A floating button opens a keypad dialog, guarded by a code read from DbHelper, that
 * leads to a settings dialog whose switches and server IP are written back through DbHelper. The
 * static Act field lets the worker thread post dialogs and toasts to the activity.
 */
package dalvevik.mattine;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;

import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import dalvevik.mattine.Gestion.Espace;
import dalvevik.mattine.Gestion.Table;
import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;
import dalvevik.mattine.tools.getData;

public class Login extends AppCompatActivity {

     /**
      * Local SQLite helper. It is assigned in onCreate and used by the settings dialog, loadData
      * and Mythread for settings, users, tables and spaces.
      */
     DbHelper Db;
    /**
     * Checked before each digit is appended, so pass never grows past this many characters.
     */
    public static final int USER_PIN_MAX_CHAR = 100; // maximum number of password characters you want to allow
    /**
     * Asterisk string rebuilt by setTextlogin, with one asterisk per character of pass.
     */
    String maskedPass;
    EditText mUserAccessCode;
    public SharedPreferences mSharedPreferences;
    public SharedPreferences.Editor mPreferencesEditor;
    /**
     * Clear PIN typed on the login keypad. clr resets it, and Mythread sends it as the Password
     * query parameter.
     */
    public String pass = "";
    /**
     * Static so that Mythread and the callbacks can reach the activity for runOnUiThread and
     * toasts. It points to the last instance whose onCreate ran.
     */
    public static Activity Act;
    /**
     * Server address handed to Connexion for the login query. Connexion uses it only when no IP
     * is saved in the settings dialog.
     */
    public static String IpServerLocal = "192.168.0.2";
   /**
    * Sets up the fullscreen login layout, schedules the first data load and wires the settings
    * button.
    */
   @Override
   protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, which is why the title
        // and fullscreen settings come ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.drawer_setting);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int widthPixels = metrics.widthPixels;
        int heightPixels = metrics.heightPixels;
        Act = this;
        Db = new DbHelper(Act);
       // Covers the screen with a spinner for the 5 second wait before the first loadData call.
       final    ProgressDialog progressDialog = new ProgressDialog(Act);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Veuillez patientez SVP");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        // The Handler is created on the main thread, so loadData and the dismiss run there after
        // 5000 ms. A NullPointerException from loading becomes a toast, and the spinner is
        // dismissed either way.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    @Override
                    public void run() {

                            try{
                                loadData();
                            }catch(NullPointerException e ){
                               Toast.makeText(Login.this, "aucune connexion avec le serveur",  Toast.LENGTH_SHORT).show();
                            }
                            progressDialog.dismiss();
                    }
                }, 5000);

        maskedPass = new String();
        Db = new DbHelper(this);
        // Field that shows the masked PIN; setTextlogin and clr write to it.
        mUserAccessCode = (EditText) findViewById(R.id.activity_login_access_code_value);

         // Appends a fixed version suffix to whatever text the layout gives this view.
         TextView v = findViewById(R.id.version_macai);
        String versionName = v.getText()+" 2.1.5";
        v.setText(versionName);
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

        DrawerLayout drawer = (DrawerLayout)findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.navigation_drawer_open, R.string.navigation_drawer_close);

        // Opens a keypad dialog. The code typed there, not the login PIN, unlocks the settings
        // dialog.
        findViewById(R.id.fab).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                // Pass null as the parent view because its going in the dialog layout
                View Dialogview = LayoutInflater.from(getBaseContext()).inflate(R.layout.pass_setting ,null );

                // The dialog is created before it has a view; setView is called at the end, just
                // before show.
                final AlertDialog alertDialog = builder.create();

                final EditText mEtPassword = (EditText) Dialogview.findViewById(R.id.password_field);
                final TextView t9_key_1= (TextView) Dialogview.findViewById(R.id.t9_key_1) ;
                 final TextView t9_key_2= (TextView) Dialogview.findViewById(R.id.t9_key_2) ;
                 final TextView t9_key_3= (TextView) Dialogview.findViewById(R.id.t9_key_3) ;
                 final TextView t9_key_4= (TextView) Dialogview.findViewById(R.id.t9_key_4) ;
                 final TextView t9_key_5= (TextView) Dialogview.findViewById(R.id.t9_key_5) ;
                 final TextView t9_key_6= (TextView) Dialogview.findViewById(R.id.t9_key_6) ;
                 final TextView t9_key_7= (TextView) Dialogview.findViewById(R.id.t9_key_7) ;
                 final TextView t9_key_8= (TextView) Dialogview.findViewById(R.id.t9_key_8) ;
                 final TextView t9_key_9= (TextView) Dialogview.findViewById(R.id.t9_key_9) ;
                 final TextView t9_key_0= (TextView) Dialogview.findViewById(R.id.t9_key_0) ;
                 final TextView t9_key_clear= (TextView) Dialogview.findViewById(R.id.t9_key_clear) ;
                 final TextView t9_key_ok= (TextView) Dialogview.findViewById(R.id.t9_key_ok) ;
                 final ImageView cl= (ImageView) Dialogview.findViewById(R.id.cl);

                // Each digit key appends its digit to the dialog's own field. There is no length
                // limit here, unlike on the login keypad.
                t9_key_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("1");
                    }
                });
                t9_key_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("2");
                    }
                });
                t9_key_3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("3");
                    }
                });
                t9_key_4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("4");
                    }
                });
                t9_key_5.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("5");
                    }
                });
                t9_key_6.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("6");
                    }
                });
                t9_key_7.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("7");
                    }
                });
                t9_key_8.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("8");
                    }
                });
                t9_key_9.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("9");
                    }
                });
                t9_key_0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.append("0");
                    }
                });
                t9_key_ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                       // matches treats the stored code, turned into text, as a regular expression
                       // that must cover the whole input, so a plain digit code gives an exact
                       // comparison. The keypad dialog closes and the settings dialog opens only
                       // when it matches.
                       if(mEtPassword.getText().toString().matches(Db.getpara()+"")){
                            alertDialog.dismiss();
                            AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                           View vieww = LayoutInflater.from(getBaseContext()).inflate(R.layout.setting_login ,null );
                               final Switch switchtable = vieww.findViewById(R.id.switch1);
                               final Switch switchPermision = vieww.findViewById(R.id.switch3);
                              final Switch switchNbrPersonne = vieww.findViewById(R.id.switch4);
                              // Inside the matching branch, the permission switch is made visible
                              // only when the typed code also equals a fixed literal code.
                              if(mEtPassword.getText().toString().matches("1234")){
                                   switchPermision.setVisibility(View.VISIBLE);
                              }
                               final EditText Ip = (EditText) vieww.findViewById(R.id.editText);
                               // Switch states come from DbHelper: setting1 drives the table
                               // switch, setting3 the permission switch, and setting4 equal to 1
                               // the person-count switch.
                               if(Db.getSetting1()==0) {

                                   switchtable.setChecked(false);
                               }  else  { switchtable.setChecked(true); }
                           if(Db.getSetting3()==0) {
                               switchPermision.setChecked(false);
                           }  else  { switchPermision.setChecked(true); }
                               // When no IP is stored, the field is prefilled with a default
                               // address.
                               if (Db.getSetting() == null){
                                   Ip.setText("192.168.1.247");
                               }else {
                                   Ip.setText(Db.getSetting());
                               }
                              if (Db.getSetting4() == 1){
                                  switchNbrPersonne.setChecked(true);
                              }else{
                                  switchNbrPersonne.setChecked(false);
                              }

                               builder.setPositiveButton("Modifie", new DialogInterface.OnClickListener() {

                                   @Override
                                   public void onClick(DialogInterface dialog, int which) {

                                       // The table switch is stored in two opposite forms. Checked
                                       // stores setting 1 and mode 0, and unchecked stores setting
                                       // 0 and mode 1.
                                       if(switchtable.isChecked()) {
                                           Db.updateSetting(null , 1 ,-1 ,-1);
                                           Db.updateMode(0);

                                       } else {
                                           Db.updateSetting(null , 0 ,-1 ,-1);
                                           Db.updateMode(1);
                                       }
                                       // Each updateSetting call here puts its value in one slot
                                       // and passes null or -1 in the others.
                                       if(switchPermision.isChecked()) {
                                           Db.updateSetting(null,-1 ,-1 ,1);

                                       }  else  { Db.updateSetting(null,-1 ,-1 ,0);}
                                       // The person-count switch is stored through its own
                                       // updateSettingNbr call, and the log lines read back the
                                       // value just written.
                                       if(switchNbrPersonne.isChecked()) {
                                           Db.updateSettingNbr(1);
                                           Log.v("rayan" , " checked !!!! ");

                                           Log.v("rayan" , Db.getSetting4()+" LOGIN checked" );

                                       }  else  {  Db.updateSettingNbr(0) ;
                                           Log.v("rayan" , Db.getSetting4()+" LOGIN non checked" );

                                       }
                                       // The IP is saved only when it is non-empty and differs
                                       // from the stored one. For example, when no IP was stored,
                                       // keeping the prefilled default still counts as a change,
                                       // because equals against the null from getSetting is false.
                                       if (Ip.getText().toString().length() > 0 && !Ip.getText().toString().equals(Db.getSetting()))
                                       {
                                           Db.updateSetting(Ip.getText().toString() , -1 , -1 , -1);
                                           final  ProgressDialog progressDialog1 = new ProgressDialog(Login.this);
                                           progressDialog1.setIndeterminate(true);
                                           progressDialog1.setMessage("Recuperation des données" );
                                           progressDialog1.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                           progressDialog1.show();
                                           // After a new IP is saved, data is reloaded after 5
                                           // seconds under a horizontal progress dialog, with the
                                           // same toast on a NullPointerException.
                                           new Handler().postDelayed(
                                                   new Runnable() {
                                                       @Override
                                                       public void run() {

                                                           try {
                                                               loadData();
                                                           }catch (NullPointerException e ){
                                                               Toast.makeText(Login.this, "aucun  connexion avec le serveur", Toast.LENGTH_SHORT).show();
                                                           }
                                                           progressDialog1.dismiss();
                                                       }
                                                   }, 5000);
                                       }
                                   }
                               });
                               // Cancel closes the settings dialog without writing anything.
                               builder.setNegativeButton("Annuler", null);

                               builder.setView(vieww);

                               builder.show();
                       }else Snackbar.make(Dialogview, "verifier le mot de passe saisie !",  Snackbar.LENGTH_LONG).show();
                    }
                });
                // Clear empties the dialog field, while cl below removes only the last character.
                t9_key_clear.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mEtPassword.setText("");
                    }
                });
                cl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // On an empty field this does nothing, so substring is never called with a
                        // negative end.
                        if(mEtPassword.getText().toString().length()>0){
                        // Example: a field holding '123' becomes '12'.
                        mEtPassword.setText(mEtPassword.getText().toString().substring(0,mEtPassword.getText().toString().length()-1) );}
                    }
                });


                alertDialog.setView(Dialogview);


                alertDialog.show();
            }

            });

         }
    /**
     * Creates a getData instance and calls its onBind directly with an Intent naming that class.
     * Its work therefore runs synchronously on the caller's thread instead of through a system
     * bind. A NullPointerException is reported in a toast along with the stored server IP.
     */
    private void loadData() {
        try {
            getData ads = new getData();
            Intent intent = new Intent(this ,ads.getClass());
            ads.onBind(intent);
        }catch(NullPointerException e){
            Toast.makeText(Act, "aucune Connexion avec le Serveur : "+Db.getSetting(), Toast.LENGTH_SHORT ).show();

        }
    }

    /**
     * Keypad handler: it appends '1' only while pass is shorter than USER_PIN_MAX_CHAR and then
     * refreshes the mask, and the other digit handlers below follow the same pattern. For example,
     * pass '123' becomes '1231' and the field shows '****'. The View argument is returned
     * unchanged.
     */
    public View one(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){

            pass = pass+("1");
            setTextlogin();
        }
        return view;
    }

    public View two(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){

            pass = pass+("2");
            setTextlogin();
        }
        return view;
    }
    public View three(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
       pass = pass+("3");
       setTextlogin();
        }
        return view;
    }
    public View four(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
       pass = pass+("4");
            setTextlogin();
        }
        return view;
    }
    public View five(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
        pass = pass+("5");
        setTextlogin();
        }
        return view;
    }
    public View six(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
       pass = pass+("6");
            setTextlogin();
        }
        return view;
    }
    public View seven(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
       pass = pass+("7");
            setTextlogin();
        }
        return view;
    }
    public View eight(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
        pass = pass+("8");
            setTextlogin();
        }
        return view;
    }
    public View nine(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
        pass = pass+("9");
            setTextlogin();
        }
        return view;
    }
    public View zero(View view){
        if (pass.length() < USER_PIN_MAX_CHAR){
       pass = pass+("0");
            setTextlogin();
        }
        return view;
    }
    /**
     * Rebuilds maskedPass with one asterisk per character and writes it to the field on each pass
     * of the loop, so the last write shows the full mask. When pass is empty the loop does not run
     * and the field keeps its old text.
     */
    public void setTextlogin(){
        maskedPass = "";

            for(int i =0; i<pass.length();i++){
                maskedPass = maskedPass + "*";
                mUserAccessCode.setText(maskedPass);
            }



    }
    /**
     * A PIN that fails validation gets a snackbar. Otherwise a non-cancelable dialog is shown, and
     * after 5300 ms a Mythread starts the server check.
     */
    public View ok(View view){
        if(!validation()){
            Snackbar.make(view,"verifier les erreurs",Snackbar.LENGTH_LONG).show();
        }
        else{

           final ProgressDialog progressDialog = new ProgressDialog(this);
            progressDialog.setIndeterminate(true);
            progressDialog.setMessage("Verification...");
            progressDialog.show();
            progressDialog.setProgressStyle(5);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            // The dialog is dismissed as soon as the thread starts, not when it finishes. The
            // result arrives later, as a new activity or as a dialog posted by the thread.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            Mythread testConnection = new Mythread();
                            testConnection.start();

                            progressDialog.dismiss();
                        }
                    }, 5300);


        }
        return view;
    }

    /**
     * Finishes this activity and returns the View argument unchanged.
     */
    public View exit(View view){
        finish();

        return view;
    }
    /**
     * Valid only when the field is non-empty and pass has at least 4 characters: '123' fails and
     * '1234' passes.
     */
    public boolean validation(){

        if(mUserAccessCode.getText().toString().isEmpty() || pass.length()<4){
            return false;
        }else{
            return true;
        }

    }
    /**
     * Clears both the PIN and its mask. This is needed because setTextlogin leaves the field
     * untouched when pass is empty.
     */
    public View clr(View view){
        pass = "";
        mUserAccessCode.setText("");
        return view;
    }

    /**
     * Returns true in every case without checking anything.
     */
    public boolean identifie(){
            return true;
    }



    /**
     * Worker thread for the login. With authStatus at -1 it authenticates against the server and
     * copies reference data; otherwise it checks the PIN in the local database.
     */
    public class Mythread extends Thread{
        /**
         * Starts at -1 on each new instance, and run sets it to 1 once a matching user row is
         * found.
         */
        long authStatus=-1;
        public void ConnectAccount(){
        }

       @Override
       public void run(){
         if(authStatus==-1) {

             try {
                 // Registers the jTDS SQL Server JDBC driver by name. A missing class is only
                 // printed.
                 Class.forName("net.sourceforge.jtds.jdbc.Driver");
             } catch (ClassNotFoundException e) {
                 e.printStackTrace();
             }
             Connection connection = null;
             try {

                 // Connects to the IP stored through the settings dialog, or to IpServerLocal when
                 // none is stored.
                 connection = new Connexion("BD_MATTINE").getConnection(IpServerLocal);

                 // Looks up an active user (Etat = 0) whose Password equals pass, bound as a
                 // parameter, and uses only the first row.
                 PreparedStatement ps= connection.prepareStatement("select [CIN] from [BD_MATTINE].[dbo].[Utilisateur] where [Password]=? and Etat = 0");
                 ps.setString(1,pass);
                 ResultSet rs = ps.executeQuery();
                 if(rs.next()) {
                     Log.v("lamia", "auth success");
                     authStatus=1;
                     // Stores that user's CIN locally before any other data is fetched.
                     Db.InsertUser(rs.getString(1));
                     Log.v("lamia", "auth success 2");

                     // free tables and the space each one belongs to
                     PreparedStatement ps2= connection.prepareStatement("select Tables_.ID as ID_Table,Tables_.NumTable from Tables_  where Tables_.Etat = 0");
                     ResultSet rs2 = ps2.executeQuery();
                     // The local table rows are cleared before being refilled, so the local store
                     // ends up holding only the tables this query returns.
                     Db.Reset("tble");
                     while(rs2.next()){
                         // For each free table, a second query fetches its space id, with the
                         // table id concatenated into the SQL from the integer column. Each table
                         // is then stored with 0 in its second constructor argument.
                         PreparedStatement     pss= connection.prepareStatement("select  [idEspace] from  [BD_MATTINE].[dbo].[Tables_] where id = "+rs2.getInt(1) );
                         ResultSet rss = pss.executeQuery();
                         if (rss.next()){
                             Log.v("lamia", "table ID---->"+rs2.getInt(1));
                             Log.v("lamia", "espace ID---->"+rss.getInt(1));
                             Db.InsertTable(new Table(rs2.getInt(1), 0, rss.getInt(1),rs2.getString(2)));


                         }
                         pss.close();
                     }
                     Db.close();
                      ps2.close();



                     // Spaces with etat = 0 replace the local Espace rows in the same way.
                     ps = connection.prepareStatement("SELECT [idEspace] , [NomEspace] FROM [BD_MATTINE].[dbo].[Espaces] where etat = 0");
                     rs = ps.executeQuery();
                     Db.Reset("Espace");
                     while(rs.next()){

                        Db.InsertEspace(new Espace(rs.getInt(1),rs.getString(2)));
                     }
                     ps.close();
                     connection.close();

                 }

                 // On success MainActivity is started straight from this worker thread. On failure
                 // the error dialog must be built on the UI thread, hence runOnUiThread.
                 if (authStatus == 1){
                     Intent intent = new Intent(Login.this, MainActivity.class );
                     startActivity(intent );
                 }else {
                     Act.runOnUiThread(new Runnable() {
                         @Override
                         public void run() {

                        AlertDialog.Builder builder = new AlertDialog.Builder(Login.this);
                        builder.setMessage("mot de passe incorrect");

                        // Add the button
                        builder.setNeutralButton("OK", null);

                        AlertDialog dialog = builder.show();
                         }
                     });
                 }
                 Db.close();
                 ps.close();
                 connection.close();



             } catch (Exception e) {


                 // Any exception in the block, including a failed connection, is printed, shown
                 // as a toast, and reopens a fresh Login screen.
                 e.printStackTrace();
                 Act.runOnUiThread(new Runnable() {
                     @Override
                     public void run() {
                         Toast.makeText(Act, "aucune connexion avec le serveur", Toast.LENGTH_SHORT).show();
                     }
                 });
                 Intent intent = new Intent(Login.this, Login.class);
                 startActivity(intent);


             } finally {
                 // The connection is closed on every path, a failed query included.
                 try {
                     if (connection != null) connection.close();
                 } catch (Exception e) {
                     e.printStackTrace();
                 }
             }
         }else {

             // Checks the PIN against the local database. If that fails, it asks for a server IP
             // and retries the whole login with a new Mythread after 3 seconds.
             if(Db.test(Integer.parseInt(pass))==true){
                Intent intent = new Intent(Login.this, MainActivity.class );
                startActivity(intent); }
             else  {

             Act.runOnUiThread(new Runnable() {
                 @Override
                 public void run() {

                     // The dialog is built inside runOnUiThread because the surrounding code runs
                     // on the worker thread.
                     AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(Act, R.style.AlertDialogCustom));
                     builder.setMessage( " inserer IP SERVER valide : ");
                     EditText input = new EditText(Act);

                     builder.setView(input);


                     IpServerLocal = input.getText().toString();




                     // Add the button
                     builder.setNeutralButton("OK", null);

                     AlertDialog dialog = builder.show();
                     final ProgressDialog progressDialog = new ProgressDialog(Login.this);
                     progressDialog.setIndeterminate(true);
                     progressDialog.setMessage("Verification...");
                     progressDialog.show();
                     progressDialog.setProgressStyle(5);
                     // The retry thread is started from this delayed callback on the UI thread,
                     // and the spinner is dismissed right after it starts.
                     new android.os.Handler().postDelayed(
                             new Runnable() {
                                 @Override
                                 public void run() {
                                     Mythread testConnection = new Mythread();
                                     testConnection.start();

                                     progressDialog.dismiss();
                                 }
                             }, 3000);
                 }
             });

             }
         }
        }

        /**
         * Returns true only when a network is active and an HTTP request to url answers 200 within
         * the 5 second connect timeout. Any other response, no network or an exception gives
         * false, and the first two cases also show a toast.
         */
        public boolean isConnected(String url){
            try {
                ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                if (ni != null && ni.isConnected()) {



                    HttpURLConnection urlc = (HttpURLConnection) (new URL(url).openConnection());

                    // Asks the server not to keep the socket open for reuse after this single
                    // check.
                    urlc.setRequestProperty("Connection", "close");
                    urlc.setConnectTimeout(5000); // Timeout set to 5 seconds
                    urlc.connect();

                    if (urlc.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        return true;
                    }
                    Log.d("NO INTERNET","NO INTERNET");
                    Toast.makeText(Login.this, "True", Toast.LENGTH_SHORT).show();
                    return false;

                } else {
                    Toast.makeText(Login.this, "No interner" , Toast.LENGTH_SHORT).show();
                    return false;
                }


            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }
        /**
         * Runs InsertSqlite.Insert on a new thread and joins it at once, so the caller blocks
         * until the insert finishes. An interruption while waiting is only printed.
         */
        public void Sync(){
            Runnable RunnableFunction;
            Thread thread = null;
            RunnableFunction = new Runnable() {
                @Override
                public void run() {

                    new InsertSqlite().Insert(Login.this);

                }
            };
            try {
                thread =new Thread(RunnableFunction);
                thread.start();
                thread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

        }

    }


}
