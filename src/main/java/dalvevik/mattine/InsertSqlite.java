/*
 * Copies reference data from a remote SQL Server database, through the jTDS JDBC driver, into the
 * local SQLite store, and records sales locally before sending them from a background thread.
 * Insert opens one connection and works through articles, composite-article choices, categories,
 * clients and users in turn. For each table except the composite choices it queries the rows,
 * clears the matching local table through DbHelper.Reset, and inserts converted rows. Payment
 * types come from a fixed list instead. InsertHistoriquePayment writes a sale header, reads back
 * its local id, and writes one detail row per article. It then hands the same data to sentVente
 * and stores that result in the static etat field.
 */
package dalvevik.mattine;

import android.content.Context;
import android.util.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.Categorie;
import dalvevik.mattine.Gestion.Client;
import dalvevik.mattine.Gestion.HistoriqueVente;
import dalvevik.mattine.Gestion.Utilisateur;
import dalvevik.mattine.Gestion.historiqueDetailVente;
import dalvevik.mattine.Gestion.paymentType;
import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;
import dalvevik.mattine.tools.BlobTobyte;

public class InsertSqlite {
    /**
     * Local database helper, created again at the start of each public method and closed between
     * phases.
     */
    DbHelper Db;
    BlobTobyte convert;
    /**
     * Image buffer shared by the article and category loops; it is set to null for a null blob so
     * the previous row's image is not carried over.
     */
    byte[] bytes;
    /**
     * Status from the most recent sentVente run, written from a background thread and shared by
     * all instances.
     */
    public static int etat;



    public void Insert(Context context){
        Db=new DbHelper(context);
        try {
            // Loads the jTDS driver class; a failure is only printed, and the connection attempt
            // below still runs.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
             Connection connection = null;
             try {
                 Log.v("alice insert", "txxxxxt");
                 Connexion con = new Connexion("BD_MATTINE");
                 connection = con.getConnection("192.168.101.1");
             // idCategorie is selected twice, and the article's category is read from the second
             // copy (column 5); only rows with Etat 0 are copied.
             PreparedStatement ps = connection.prepareStatement("SELECT [Matricule],[Nom],[idCategorie],[Image],[idCategorie],[PrixVente],[idRaccourcis],[DefulteTVA],[pos] FROM [Article] where [Etat]=0");
                 ResultSet rs= ps.executeQuery();
                 // Clearing happens only after the query has succeeded, so an SQL failure before
                 // this point leaves the local articles untouched.
                 Db.Reset("Article");
                 while(rs.next()){
                     Log.v("alice insert", "Nom article --->"+ rs.getString(2));
                     Log.v("alice insert", "POS --->"+ rs.getInt(7));
                     Log.v("alice insert", "ID CAT --->"+ rs.getInt(3));

                     if(rs.getBlob(4)==null){
                       bytes= null;

                     }else{
                     convert=new BlobTobyte(rs.getBlob(4));
                       bytes=convert. BlobTo();}
                  // Columns map by position: Matricule, Nom, PrixVente, image, category, then
                  // fixed defaults, DefulteTVA as a string and pos.
                  Db.insertArticle(new Article(
                          rs.getString(1),
                          rs.getString(2),
                          rs.getDouble(6),
                          bytes,
                          rs.getInt(5),
                          0,
                          null,
                          null,
                          0,
                          null,
                          rs.getString(8),
                          rs.getInt(9)));
       }

         Log.v("wama", "wama2");
         Db.close();
                 ps.close();



                 PreparedStatement ps2 = connection.prepareStatement("SELECT [NumChoix],[IDArticle_compose],[IDArticle_Composant] FROM [ChoixArticle_Compose]");
                 ResultSet rs2= ps2.executeQuery();

                 while(rs2.next()){
                     Log.v("wama", "wama3");

                     // Runs after all articles are inserted, so the update can find each composite
                     // article; an article listed in several choices is updated once per row.
                     Db.updateArticleCompose(rs2.getString(2));

                 }
             Log.v("wama", "wama4");
             Db.close();
             ps2.close();

                 // Categories named 'Matiere' are never copied to the device.
                 PreparedStatement ps3 = connection.prepareStatement("SELECT [Id],[Designation],[ImageCat_Petite],[IsNotDisplayedOnCaisse],[categorie_parent],[pos] FROM [Categorie] where etat=0 and [Designation] !='Matiere'");
                 ResultSet rs3= ps3.executeQuery();

                 Db.Reset("Categorie");

                 while(rs3.next()){
                     if(rs3.getBlob(3)==null){
                         bytes= null;

                     }else{
                         convert=new BlobTobyte(rs3.getBlob(3));
                         bytes=convert. BlobTo();}

                     Db.insertCategorie(new Categorie(
                             rs3.getInt(1),
                             rs3.getString(2),
                             bytes,
                             rs3.getInt(4),
                             rs3.getInt(5),
                             rs3.getInt(6)));

                 }
             ps3.close();


                 PreparedStatement ps4 = connection.prepareStatement("SELECT [CIN],[Nom],[Ville],[Adresse],[Tel2],[Pays],[Tel] FROM [Client]");
                 ResultSet rs4= ps4.executeQuery();
                 Db.Reset("client");
                 // The placeholder "inconnue" client is inserted right after the reset, so the
                 // local table always has one entry even when the remote table is empty.
                 Db.insertClient(new Client(" inconnue ", " inconnue","  "," "," ","  ","  ",0));
                 while(rs4.next()){
                     Db.insertClient(new Client(rs4.getString(1),rs4.getString(2),rs4.getString(3),rs4.getString(4),rs4.getString(5),rs4.getString(6),rs4.getString(7),0));
                 }
             Db.close();
             ps4.close();
                 // Insert Table Of payment

                ArrayList<paymentType> table=new ArrayList<>();
                // Payment types use fixed ids 1 to 4 and are written on every synchronisation
                // without reading the server.
                table.add(new paymentType(1, "espece"));
                table.add(new paymentType(2, "credit"));
                table.add(new paymentType(3, "card"));
                table.add(new paymentType(4, "chéque"));
                for(int i =0; i<table.size();i++){
                    Db.typePayment(table.get(i));
                }

                 PreparedStatement ps6 = connection.prepareStatement("SELECT [CIN],[Nom],[Password] FROM [BD_MATTINE].[dbo].[Utilisateur] where Etat = 0");
                 ResultSet rs6 = ps6.executeQuery();
                 Db.Reset("user");
                 while(rs6.next()) {
                     int password;
                     try {
                         // Only numeric passwords are kept; a null or non-numeric value throws
                         // NumberFormatException, and that user is skipped.
                         password = Integer.parseInt(rs6.getString(3));
                     } catch (NumberFormatException e) {
                         continue;
                     }
                     Db.insertUser(new Utilisateur(rs6.getString(1), rs6.getString(2), password));
                 }
                 Db.close();
                 ps6.close();

         } catch (SQLException e) {
                     // An SQL error stops the remaining phases, but tables already copied keep
                     // their new contents.
                     e.printStackTrace();
         } finally {
                 // Closing the connection also closes its statements.
                 try {
                     if (connection != null) connection.close();
                 } catch (SQLException e) {
                 }
         }

    }
    /**
     * Records one sale locally and starts sending it to the server; it returns before the send
     * finishes.
     */
    public void InsertHistoriquePayment(Context context,String cin, String idclient, final ArrayList<Article> list, final int paymentType, final double prixTotale, double restePayer, int idtable) {
            Db = new DbHelper(context);
            Date date = new Date();
            final ArrayList<historiqueDetailVente> historiqueDetailVentes = new ArrayList<>();
            // Produces a 24-hour timestamp down to the second, shared by the local record and the
            // record that is sent.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            final String DateCurrent = formatter.format(date);
            // Id 0 is a placeholder; the real id is read back immediately afterwards, and this
            // order is needed so the detail rows point to this sale.
            Db.historiqueVente(new HistoriqueVente(0, DateCurrent, prixTotale, paymentType, restePayer, cin, idclient, idtable));
            int idLastVente = Db.getIdLastVente();
            Db.close();
            for (int i = 0; i < list.size(); i++) {
                // Each composition message is followed by one space, so the entries "A" and "B"
                // give "A B ".
                StringBuffer sbComposant = new StringBuffer();
                if (list.get(i).getMsgCp() != null) {
                    for (int j = 0; j < list.get(i).getMsgCp().size(); j++) {
                        sbComposant.append("" + String.valueOf(list.get(i).getMsgCp().get(j)));
                        sbComposant.append(" ");
                    }
                }

                Db.historiqueDetailVente(new historiqueDetailVente(idLastVente, list.get(i).getMatricule(), list.get(i).getPrixVente(), list.get(i).getQte(), sbComposant.toString(), list.get(i).getMatrMenu()));
                // Keeps an identical copy of each detail row in memory so the sender does not have
                // to read the database again.
                historiqueDetailVentes.add(new historiqueDetailVente(idLastVente, list.get(i).getMatricule(), list.get(i).getPrixVente(), list.get(i).getQte(), sbComposant.toString(), list.get(i).getMatrMenu()));
            }
            Db.close();

            Thread tr = new Thread(new Runnable() {
                @Override
                public void run()  {
                    sentVente sv = new sentVente(new HistoriqueVente(idLastVente, DateCurrent, prixTotale, paymentType, restePayer, cin, idclient, idtable), historiqueDetailVentes);
                    // run() is called directly, so the sending work happens inside this background
                    // thread.
                    sv.run();
                    etat=sv.getEtat();

                }
            });

            tr.start();

            // The check runs right after start, so etat is updated later and may still hold an
            // earlier sale's status when this method returns.
            if (!tr.isAlive()) {
                tr.interrupt();
            }


        }
}
