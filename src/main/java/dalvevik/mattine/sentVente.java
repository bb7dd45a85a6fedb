/*
 * Sends one locally stored sale and its detail lines to the SQL Server database over JDBC, meant
 * to run as a Runnable off the main thread. run opens a connection and checks whether another
 * seller holds the table's open sortie. It then either appends the lines as a new numbered "suite"
 * to the open SortieStock row, or creates a new SortieStock row with a daily order number and
 * inserts the lines under it. Choice ids that the local DbHelper flags as messages are copied into
 * the server Message table, and their texts are joined into the msg columns. getMontant totals the
 * sale for the SortieStock amount, and getEtat reports the outcome once run has returned.
 */
package dalvevik.mattine;

import android.content.Context;
import android.util.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.HistoriqueVente;
import dalvevik.mattine.Gestion.historiqueDetailVente;
import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;

/**
 * Holds the sale header and lines given to the constructor for a single send; run never resets
 * etat, so a new instance starts at 0 and a reused one keeps the last outcome.
 */
public class sentVente implements Runnable {
    /**
     * 0 lets run write the sale. 1 means another seller holds the open sortie on this table, and
     * nothing is written. -1 means a database error stopped the send. getEtat is meaningful only
     * after run has finished.
     */
    int etat = 0;
    public static long initialValue = 1;
    int idSortie = -1;
    /**
     * Local SQLite helper, created at the start of run. getMontant reads menu articles through it,
     * so getMontant needs run to have set this field first whenever a line has menu items.
     */
    DbHelper Db;
    Context ct;
    /**
     * Set for every line in the open-sortie branch from the VAT of the table's space; after run it
     * holds the last lookup's value, or stays empty if no row matched.
     */
    public String tva = "";
    public ArrayList<historiqueDetailVente> historiqueDetailVentes = new ArrayList<>();
    ResultSet generatedKeys = null;

    int generatedKey = -1;

    public HistoriqueVente historiqueVentes;
    public static String IpServerLocal = "192.168.0.2";

    /**
     * Keeps both references exactly as passed, with no copy made here, so changes the caller makes
     * to the list before run are what gets sent.
     */
    public sentVente(HistoriqueVente historiqueVentes, ArrayList<historiqueDetailVente> historiqueDetailVentes) {
        this.historiqueVentes = historiqueVentes;
        this.historiqueDetailVentes = historiqueDetailVentes;

    }

    /**
     * Performs the whole send on the calling thread and blocks on network calls; this is the only
     * place that assigns Db or changes etat.
     */
    @Override
    public void run() {

        // Uses the activity held statically by MainActivity as the SQLite context, so that
        // activity must already exist when the task runs.
        Db = new DbHelper(MainActivity.act);
        {
            try {
                // Loads the jTDS SQL Server driver; if it is missing, the trace is only printed
                // and the send still goes on to open the connection.
                Class.forName("net.sourceforge.jtds.jdbc.Driver");
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            Connection conn = null;
            try {
                Connexion cn = new Connexion("BD_MATTINE");
                conn = cn.getConnection("192.168.101.1");

                // These defaults describe a cash sale; the table branch below replaces them with
                // the table id, type Ticket and Etat 0, which the new-sortie insert writes to
                // SortieStock.
                String idTable1 = "NULL";
                String type1 = "ESPECE";
                int etatThirdTableFalse1 = 1;
                PreparedStatement sts4;
                ResultSet rs4;
                if (historiqueVentes.getIdTable() != -1) {//table sale, not a cash sale
                    idTable1 = "" + historiqueVentes.getIdTable();
                    // Looks for an open, unpaid sortie on this table and reads its seller, to
                    // decide whether the current user may add to it.
                    sts4 = conn.prepareStatement("select [Vendeur] from [BD_MATTINE].[dbo].[SortieStock]  where [Etat] = 0 and [isPayed] = 0 and [idTable] = ?");
                    sts4.setString(1, idTable1);
                    rs4 = sts4.executeQuery();
                    // With no matching row etat keeps its value, so a table with no open unpaid
                    // sortie goes on to the write.
                    if (rs4.next()) {
                        String vendeur = rs4.getString(1);
                        // Example: if seller A's CIN is on the open sortie and the device user's
                        // CIN is B's, etat becomes 1 and the block below is skipped entirely.
                        String user = Db.getUsersByCIN(Db.getUserCurrent()).getCIN();
                        if (vendeur.equals(user)) {
                            etat = 0;
                        } else {
                            etat = 1;
                        }
                    }

                    sts4.close();
                    type1 = "Ticket";
                    etatThirdTableFalse1 = 0;
                }


                // Only etat 0 writes anything; 1 returns with nothing sent and the local sale
                // untouched.
                if (etat == 0) {


                    // Unlike the seller check, this filters only on Etat = 0, not on isPayed. For
                    // a cash sale idTable1 is the text NULL, while cash rows saved by this class
                    // hold SQL NULL in idTable, which an equality test never matches.
                    PreparedStatement sts2 = conn.prepareStatement("select [numSortie],[nbrSuite] from [BD_MATTINE].[dbo].[SortieStock]  where [Etat] = 0 and  [idTable] = ?");
                    sts2.setString(1, idTable1);
                    ResultSet rs2 = sts2.executeQuery();


                    if (rs2.next()) {  // an open sortie already exists for this table


                        Log.v("sagatec", "AAAAAAAAA");

                        // The suite counter of the open sortie is raised by one for this send.
                        // Example: nbrSuite 2 gives 3, written as Statut "Suite~3" and nbrSuite 3
                        // in dettailtable_aff, and as the new nbrSuite of the SortieStock row.
                        int nbrSuite = rs2.getInt(2);
                        int newnbsuite = nbrSuite + 1;

                        for (int i = 0; i < historiqueDetailVentes.size(); i++) {//loop for each article taken by the client

                            ArrayList<Integer> msgIDs = new ArrayList<Integer>();
                            String oldMsg = "";
                            StringBuffer tmpbuff = new StringBuffer();
                            // getIdChoix is a space-separated list of local choice ids; a null
                            // value means the article has no choices and an empty msg.
                            if (historiqueDetailVentes.get(i).getIdChoix() != null) {

                                // For each id whose getMsg is 1, its message text is inserted into
                                // the server Message table; the new server id goes into tmpbuff
                                // and the text is appended to oldMsg with a leading bar. Other ids
                                // are copied to tmpbuff as they are. Example: ids "4 7", where 7
                                // is a message "no salt" that the server stores under 51, give
                                // tmpbuff "4 51 " and oldMsg "|no salt".
                                for (int j = 0; historiqueDetailVentes.get(i).getIdChoix().split(" ").length > j; j++) {//loop for each choice
                                    if (Db.getMsg(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]) == 1) {
                                        PreparedStatement st4 = conn.prepareStatement("insert into [BD_MATTINE].[dbo].[Message] values (?)", Statement.RETURN_GENERATED_KEYS);
                                        st4.setString(1, Db.getMsgById(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]));
                                        st4.executeUpdate();
                                        ResultSet rsMSG2 = st4.getGeneratedKeys();
                                        if (rsMSG2.next()) {
                                            oldMsg += "|" + Db.getMsgById(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]);
                                            tmpbuff.append("" + rsMSG2.getString(1));
                                            tmpbuff.append(" ");
                                        }


                                    } else {
                                        tmpbuff.append(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]);
                                        tmpbuff.append(" ");
                                    }

                                }
                            }

                            // Reads the quantity already recorded for this article on the open
                            // sortie into Qte; the insert below adds a new row and does not change
                            // that quantity.
                            PreparedStatement smt222 = conn.prepareStatement("Select [Quantite] from [BD_MATTINE].[dbo].[DetailsTable] where [numSortie] = ? and [Matricule] = ? ");
                            smt222.setInt(1, rs2.getInt(1));
                            smt222.setString(2, historiqueDetailVentes.get(i).getMatricule());
                            ResultSet rs222 = smt222.executeQuery();
                            int Qte = 0;
                            if (rs222.next()) {
                                Qte = rs222.getInt(1);
                            }

                            String[] tokens = tmpbuff.toString().split(" ");

                            // Fetches the VAT of the space that contains the table; each line's
                            // TVA column below still comes from the local article.
                            PreparedStatement smt2 = conn.prepareStatement("SELECT Espaces.TVA  FROM Espaces JOIN Tables_ on Espaces.idEspace=Tables_.idEspace WHERE Tables_.ID= ?");
                            smt2.setString(1, idTable1);
                            ResultSet rs = smt2.executeQuery();
                            if (rs.next()) {
                                tva = rs.getString(1);
                            }
                            PreparedStatement smt22 = conn.prepareStatement("SELECT [Quantite] ,[QteSansSuite] FROM [DetailsTable]  WHERE [numSortie]= ? AND [Matricule] = ?");
                            smt22.setInt(1, rs2.getInt(1));
                            smt22.setString(2, historiqueDetailVentes.get(i).getMatricule());
                            ResultSet rs22 = smt22.executeQuery();
                            int qteCurrent = 0;
                            int qteSansSuite = 0;
                            if (rs22.next()) {
                                qteCurrent = rs22.getInt(1);
                                qteSansSuite = rs22.getInt(2);
                            }


                            int oldQTE = 0;
                            Log.v("ZAKA", "oldQTE=" + oldQTE + " Message " + oldMsg);


                            // Each sent line becomes a new DetailsTable row on the open sortie,
                            // with Etat "Suite", Produit_Basic the text NULL, EtatImp 1, nothing
                            // paid yet, NewQte equal to the quantity, NewMsg equal to msg and the
                            // current user's CIN as Vendeur. TVA comes from the local article with
                            // the same matricule.
                            PreparedStatement sts3 = conn.prepareStatement("insert into [BD_MATTINE].[dbo].[DetailsTable] ([numSortie],[Matricule],[Quantite],[PrixTTC],[TVA],[msg],[Remise],[EtatImp],[QuantitePayee],[TypePaiement],[QteSansSuite],[Etat],[Produit_Basic],[NewQte],[NewMsg], [Vendeur]) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
                            sts3.setInt(1, rs2.getInt(1));
                            sts3.setString(2, historiqueDetailVentes.get(i).getMatricule());
                            sts3.setDouble(3, historiqueDetailVentes.get(i).getQuantite());
                            sts3.setDouble(4, historiqueDetailVentes.get(i).getPrixVente());
                            sts3.setString(5, Db.getArticleByMatricule(historiqueDetailVentes.get(i).getMatricule()).getTva());
                            sts3.setString(6, oldMsg);
                            sts3.setDouble(7, 0.0);
                            sts3.setInt(8, 1);
                            sts3.setInt(9, 0);
                            sts3.setString(10, null);
                            sts3.setInt(11, 0);
                            sts3.setString(12, "Suite");
                            sts3.setString(13, "NULL");
                            sts3.setDouble(14, historiqueDetailVentes.get(i).getQuantite());
                            sts3.setString(15, oldMsg);
                            sts3.setString(16, Db.getUsersByCIN(Db.getUserCurrent()).getCIN());
                            sts3.executeUpdate();

                            Log.v("ZAKA", "QTEEEEE " + historiqueDetailVentes.get(i).getQuantite());

                            Log.v("sagatec", "second line");

                            // Each menu component gets its own row at the component's own price,
                            // with the parent line's quantity and, in this branch, the parent
                            // article's TVA; TypeArticle 1 marks it as a component.
                            if (historiqueDetailVentes.get(i).getMenu() != null) {
                                for (int augm = 0; augm < historiqueDetailVentes.get(i).getMenu().size(); augm++) {
                                    String matric = historiqueDetailVentes.get(i).getMenu().get(augm);
                                    Article art = Db.getArticleByMatricule(matric);

                                    PreparedStatement stMenu = conn.prepareStatement("insert into [BD_MATTINE].[dbo].[DetailsTable] ([numSortie],[Matricule],[Quantite],[PrixTTC],[TVA],[Remise],[msg],[EtatImp],[TypeArticle],[QteSansSuite],[Etat],[Produit_Basic],[NewQte],[NewMsg], [Vendeur]) values(?,?,?,?,?,0,?,1,1,0,'NULL', 'Yes',?,?, ?)", Statement.RETURN_GENERATED_KEYS);
                                    stMenu.setInt(1, rs2.getInt(1));
                                    stMenu.setString(2, art.getMatricule());
                                    stMenu.setDouble(3, historiqueDetailVentes.get(i).getQuantite());
                                    stMenu.setDouble(4, art.getPrixVente());
                                    stMenu.setString(5, Db.getArticleByMatricule(historiqueDetailVentes.get(i).getMatricule()).getTva());
                                    stMenu.setString(6, oldMsg);
                                    stMenu.setDouble(7, historiqueDetailVentes.get(i).getQuantite());
                                    stMenu.setString(8, oldMsg);
                                    stMenu.setString(9, Db.getUsersByCIN(Db.getUserCurrent()).getCIN());
                                    stMenu.executeUpdate();

                                }


                            }

                            // Mirrors the line into dettailtable_aff, tagged with the suite number
                            // and EtatDaffichage "New" so that the rows of this send can be told
                            // apart from earlier suites.
                            PreparedStatement sts131 = conn.prepareStatement("insert into [BD_MATTINE].[dbo].[dettailtable_aff] ([numSortie],[Matricule],[Quantite],[PrixTTC],[TVA],[msg],[Remise],[EtatImp],[TypeArticle],[EtatSortie],[Statut],[EtatDaffichage],[nbrSuite]) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
                            sts131.setInt(1, rs2.getInt(1));
                            sts131.setString(2, historiqueDetailVentes.get(i).getMatricule());
                            sts131.setDouble(3, historiqueDetailVentes.get(i).getQuantite());
                            sts131.setDouble(4, historiqueDetailVentes.get(i).getPrixVente());
                            sts131.setString(5, Db.getArticleByMatricule(historiqueDetailVentes.get(i).getMatricule()).getTva());
                            // Index 7 is bound before index 6; JDBC binds parameters by index, so
                            // the order of these calls has no effect.
                            sts131.setDouble(7, 0.0);
                            sts131.setString(6, oldMsg);
                            sts131.setInt(8, 1);
                            sts131.setInt(9, 0);
                            sts131.setInt(10, 0);
                            sts131.setString(11, "Suite~" + newnbsuite);
                            sts131.setString(12, "New");
                            sts131.setInt(13, newnbsuite);
                            sts131.executeUpdate();
                            // Component rows in dettailtable_aff use the component's own TVA,
                            // unlike the DetailsTable component rows above, and TypeArticle 1.
                            if (historiqueDetailVentes.get(i).getMenu() != null) {
                                for (int augm = 0; augm < historiqueDetailVentes.get(i).getMenu().size(); augm++) {
                                    String matric = historiqueDetailVentes.get(i).getMenu().get(augm);
                                    Article art = Db.getArticleByMatricule(matric);

                                    PreparedStatement sts1311 = conn.prepareStatement("insert into [BD_MATTINE].[dbo].[dettailtable_aff] ([numSortie],[Matricule],[Quantite],[PrixTTC],[TVA],[msg],[Remise],[EtatImp],[TypeArticle],[EtatSortie],[Statut],[EtatDaffichage],[nbrSuite]) values(?,?,?,?,?,?,?,?,?,?,?,?,?)");
                                    sts1311.setInt(1, rs2.getInt(1));
                                    sts1311.setString(2, art.getMatricule());
                                    sts1311.setDouble(3, historiqueDetailVentes.get(i).getQuantite());
                                    sts1311.setDouble(4, art.getPrixVente());
                                    sts1311.setString(5, art.getTva());
                                    sts1311.setDouble(7, 0.0);
                                    sts1311.setString(6, oldMsg);
                                    sts1311.setInt(8, 1);
                                    sts1311.setInt(9, 1);
                                    sts1311.setInt(10, 0);
                                    sts1311.setString(11, "Suite~" + newnbsuite);
                                    sts1311.setString(12, "New");
                                    sts1311.setInt(13, newnbsuite);
                                    sts1311.executeUpdate();
                                }
                            }
                        }

                            // Runs once after the loop, even for an empty list. It adds getMontant
                            // to the stored Montant, sets the suite counter, sets Type to Ticket
                            // and EtatImp to 1. Example: a stored Montant of 40 and a sale worth
                            // 20.5 leave 60.5. This path does not call Db.deleteCol.
                            PreparedStatement st41 = conn.prepareStatement("Update [BD_MATTINE].[dbo].[SortieStock] set [Type] = 'Ticket' ,[NombrePersons]=?,[Montant]=[Montant]+?,[nbrSuite]=?,[EtatImp]=1 where [numSortie] = ?");
                            st41.setObject(1, Fragment.nombre_personnes);
                            st41.setDouble(2, getMontant());
                            st41.setString(3, String.valueOf(newnbsuite));
                            st41.setInt(4, rs2.getInt(1));
                            st41.executeUpdate();

                    }
                    else {//no open sortie yet
                        Log.v("sagatec", "IIIIIIIIIIIIIIIIIII");

                        // Plain statement kept for the final EtatImp update after the lines are
                        // inserted.
                        Statement statement22 = conn.createStatement();

                        String numCmd = null;
                        // Takes the NumCommande of the most recent SortieStock row by Date_,
                        // stored as "dd/MM/yyyy HH:mm:ss~n", to continue that day's sequence.
                        PreparedStatement smtt2 = conn.prepareStatement("select top 1 [NumCommande] from [BD_MATTINE].[dbo].[SortieStock] order by Date_ desc ");
                        ResultSet reslt = smtt2.executeQuery();
                        int num = 0;
                        if (reslt.next()) {
                            numCmd = reslt.getString(1);

                        }


                        // order numbers restart at 101 each day
                        if (numCmd != null) {
                            // Only the date part before the first space is compared with today's
                            // date. Example: a stored suffix of 117 from today gives 118, and any
                            // earlier day gives 101. A value without "~" or with a non-numeric
                            // suffix throws an unchecked exception, which the SQLException handler
                            // does not catch.
                            String[] ssplitNumCmd = numCmd.split("~");

                            Date dateInst = new Date();
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                            String output = simpleDateFormat.format(dateInst);

                            String[] dateTime = ssplitNumCmd[0].split(" ");
                            if (dateTime[0].equalsIgnoreCase(output)) {

                                num = Integer.parseInt(ssplitNumCmd[1]) + 1;
                            } else
                                num = 101;
                        } else
                            num = 101;


                        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                        // The calendar is captured here, so the listCommands timestamp is the time
                        // before the inserts, not after them.
                        Calendar calendar = Calendar.getInstance();
                        String newdate = dateFormat.format(new Date());
                        // The new order number joins the current date and time with the daily
                        // counter, matching the format parsed above.
                        String allNumCmd = newdate + "~" + num;
                        // Vendeur and User_ both receive the current user's CIN. idTable is bound
                        // as SQL NULL for cash sales.
                        PreparedStatement statementSortie = conn.prepareStatement("insert into SortieStock ([Etat],[Type],[Vendeur],[idTable],[Montant],[NumCommande],[NombrePersons],[User_]) values (?,?,?,?,?,?,?,?)", Statement.RETURN_GENERATED_KEYS);
                        // Etat is 0 for a table sale and 1 for a cash sale, as chosen in the
                        // defaults at the top of the block.
                        statementSortie.setInt(1, etatThirdTableFalse1);
                        statementSortie.setString(2, type1);
                        statementSortie.setString(3, Db.getUsersByCIN(Db.getUserCurrent()).getCIN());
                        if (historiqueVentes.getIdTable() != -1) {
                            statementSortie.setString(4, idTable1);
                        } else {
                            statementSortie.setNull(4, Types.VARCHAR);
                        }
                        statementSortie.setDouble(5, getMontant());
                        statementSortie.setString(6, allNumCmd);
                        statementSortie.setObject(7, Fragment.nombre_personnes);
                        statementSortie.setString(8, Db.getUsersByCIN(Db.getUserCurrent()).getCIN());
                        statementSortie.executeUpdate();

                        ResultSet keys = statementSortie.getGeneratedKeys();


                        // numSortie is the identity the server generated for the new SortieStock
                        // row; every detail row below is attached to it.
                        keys.next();
                        int numSortie = keys.getInt(1);

                        // Records the daily counter alone against the new sortie, so the short
                        // order number can be looked up without parsing NumCommande.
                        PreparedStatement ps2 = conn.prepareStatement("insert into listCommands ([numCommande],[numSortie],[dateCommand])  values (?,?,?) ");
                        ps2.setInt(1, num);
                        ps2.setInt(2, numSortie);
                        ps2.setTimestamp(3, new java.sql.Timestamp(calendar.getTimeInMillis()));

                        ps2.executeUpdate();
                        // Generated keys read again from the sortie insert; their first column
                        // serves as numSortie for the component rows and the final update.
                        ResultSet keysAfterInsert = statementSortie.getGeneratedKeys();

                        // Lines are written only for a positive generated id.
                        if (numSortie > 0) {
                            for (int i = 0; i < historiqueDetailVentes.size(); i++) {

                                ArrayList<Integer> msgIDs = new ArrayList<Integer>();

                                StringBuffer tmpbuff = new StringBuffer();
                                String oldMsg = "";

                                if (historiqueDetailVentes.get(i).getIdChoix() != null) {

                                    for (int j = 0; historiqueDetailVentes.get(i).getIdChoix().split(" ").length > j; j++) {
                                        if (Db.getMsg(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]) == 1) {
                                            PreparedStatement st4 = conn.prepareStatement("insert into[BD_MATTINE].[dbo].[Message] values (?)", Statement.RETURN_GENERATED_KEYS);
                                            st4.setString(1, Db.getMsgById(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]));
                                            st4.executeUpdate();
                                            ResultSet rsMSG = st4.getGeneratedKeys();
                                            if (rsMSG.next()) {

                                                Log.v("ZAKA", "MESSAGE CNT " + rsMSG.getString(1));
                                                Log.v("ZAKA", "MESSAGE CNT " + Db.getMsgById(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]));
                                                Log.v("ZAKA", "IDCHOIX " + historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]);
                                                oldMsg += "|" + Db.getMsgById(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]);
                                                tmpbuff.append("" + rsMSG.getString(1));
                                                tmpbuff.append(" ");
                                                Log.v("ZAKA", "MESSAGE List1 " + tmpbuff);
                                                Log.v("ZAKA", "MESSAGE List1---> " + oldMsg);

                                            }

                                        } else {
                                            tmpbuff.append(historiqueDetailVentes.get(i).getIdChoix().split(" ")[j]);
                                            tmpbuff.append(" ");
                                            Log.v("ZAKA", "MESSAGE LIST2 " + tmpbuff);
                                        }

                                    }
                                }
                                Log.v("ZAKA", "MESSAGE CNT " + tmpbuff);

                                String[] tokens = tmpbuff.toString().split(" ");

                                // Runs the space VAT query with the table id, which is -1 for a
                                // cash sale; its result is not read in this branch.
                                PreparedStatement smt2 = conn.prepareStatement("SELECT Espaces.TVA  FROM Espaces JOIN Tables_ on Espaces.idEspace=Tables_.idEspace WHERE Tables_.ID= ?");
                                smt2.setInt(1, historiqueVentes.getIdTable());
                                ResultSet rs = smt2.executeQuery();

                                Log.v("ZAKA Z", "MSG TMP " + oldMsg);
                                String tvaTMP = Db.getArticleByMatricule(historiqueDetailVentes.get(i).getMatricule()).getTva();
                                Log.v("shihab", "TVA " + tvaTMP);
                                // First rows of a new sortie are marked Etat "NULL" and
                                // Produit_Basic "Yes", unlike the "Suite" and "NULL" pair used
                                // when appending, with an empty TypePaiement and nothing paid.
                                PreparedStatement sts1 = conn.prepareStatement("insert into [BD_MATTINE].[dbo].[DetailsTable] ([numSortie],[Matricule],[Quantite],[PrixTTC],[TVA],[Remise],[msg],[EtatImp],[QuantitePayee],[TypePaiement],[QteSansSuite],[Etat],[Produit_Basic],[NewQte],[NewMsg],[Vendeur])values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?) ");
                                sts1.setInt(1, numSortie);
                                sts1.setString(2, historiqueDetailVentes.get(i).getMatricule());
                                sts1.setDouble(3, historiqueDetailVentes.get(i).getQuantite());
                                sts1.setDouble(4, historiqueDetailVentes.get(i).getPrixVente());
                                sts1.setString(5, tvaTMP);
                                sts1.setDouble(6, 0.0);
                                sts1.setString(7, oldMsg);
                                sts1.setInt(8, 1);
                                sts1.setDouble(9, 0.0);
                                sts1.setString(10, "");
                                sts1.setInt(11, 0);
                                sts1.setString(12, "NULL");

                                sts1.setString(13, "Yes");
                                sts1.setDouble(14, historiqueDetailVentes.get(i).getQuantite());
                                sts1.setString(15, oldMsg);
                                sts1.setString(16, Db.getUsersByCIN(Db.getUserCurrent()).getCIN());

                                sts1.executeUpdate();
                                sts1.getGeneratedKeys();
                                // Component rows take the component's own price and TVA and the
                                // parent's quantity; this branch writes no dettailtable_aff rows.
                                if (historiqueDetailVentes.get(i).getMenu() != null) {
                                    for (int augm = 0; augm < historiqueDetailVentes.get(i).getMenu().size(); augm++) {
                                        String matric = historiqueDetailVentes.get(i).getMenu().get(augm);
                                        Article art = Db.getArticleByMatricule(matric);

                                        // QteSansSuite and NewMsg are not in this column list, so
                                        // the server's defaults apply to them for component rows.
                                        PreparedStatement stMenu = conn.prepareStatement("insert into [BD_MATTINE].[dbo].[DetailsTable] ([numSortie],[Matricule],[Quantite],[PrixTTC],[TVA],[Remise],[msg],[EtatImp],[TypeArticle],[Etat],[Produit_Basic], [Vendeur], [NewQte]) values(?,?,?,?,?,0,?,1,1,'NULL','Yes',?,?)", Statement.RETURN_GENERATED_KEYS);
                                        stMenu.setInt(1, keysAfterInsert.getInt(1));
                                        stMenu.setString(2, art.getMatricule());
                                        stMenu.setDouble(3, historiqueDetailVentes.get(i).getQuantite());
                                        stMenu.setDouble(4, art.getPrixVente());
                                        stMenu.setString(5, art.getTva());
                                        stMenu.setString(6, oldMsg);
                                        stMenu.setString(7, Db.getUsersByCIN(Db.getUserCurrent()).getCIN());
                                        stMenu.setDouble(8, historiqueDetailVentes.get(i).getQuantite());
                                        stMenu.executeUpdate();

                                    }


                                }


                            }
                            // Marks the sortie as printed only after every line and component row
                            // has been inserted.
                            statement22.executeUpdate("Update SortieStock set EtatImp = 1  where [numSortie] = " + keysAfterInsert.getInt(1));
                            // The local sale is deleted only once all its lines are on the server,
                            // so a failure in the loop above keeps the local copy.
                            Db.deleteCol(historiqueVentes.getId());


                        }
                    }
                }
            } // end try

            catch (SQLException e1) {
                // Any SQLException from any step ends up here. Rows inserted before the failing
                // statement are not undone by this handler; etat -1 tells the caller the send
                // stopped.
                e1.printStackTrace();
                etat = -1;

            } finally {
                // Closing the connection also closes its statements, on success and failure.
                try {
                    // A failure while closing is ignored, so it cannot overwrite the etat already
                    // set.
                    if (conn != null) conn.close();
                } catch (SQLException e2) {
                }
            }
        }


    }

    /**
     * Returns 0, 1 or -1 as described on etat; it is meant to be read only after run has returned.
     */
    public int getEtat() {
        return etat;
    }

    /**
     * Sums quantity times price over the lines, then adds each menu component's price once, not
     * multiplied by the line quantity. Example: 2 × 3.5 plus 1 × 10 with components priced 1.5 and
     * 2 gives 7 + 10 + 3.5 = 20.5. An empty list gives 0.
     */
    public double getMontant() {
        double montant = 0, init = 0;
        for (int i = 0; i < historiqueDetailVentes.size(); i++) {
            if (historiqueDetailVentes.get(i).getMenu() != null) {
                for (int augm = 0; augm < historiqueDetailVentes.get(i).getMenu().size(); augm++) {
                    String matric = historiqueDetailVentes.get(i).getMenu().get(augm);
                    Article art = Db.getArticleByMatricule(matric);
                    montant += art.getPrixVente();
                }


            }


            // Only the line's own price is multiplied by its quantity; component prices are kept
            // in the separate sum above.
            init += historiqueDetailVentes.get(i).getQuantite() * historiqueDetailVentes.get(i).getPrixVente();
        }
        return init + montant;

    }
}
