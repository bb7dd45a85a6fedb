/*
 * Refreshes the local DbHelper store from the remote SQL Server. It copies active articles with
 * their images, composed-article pairs, categories, the Devise and MasterKey settings, active
 * users, messages and their category assignments. Each block runs its query, resets the matching
 * local table, and inserts the rows, all over one connection opened in onBind. The menu-detail
 * block depends on the fixed block order. An SQLException at any step stops the remaining blocks
 * and shows a toast on Login.Act.
 */
package dalvevik.mattine.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.Categorie;
import dalvevik.mattine.Gestion.DetailMenu;
import dalvevik.mattine.Gestion.Utilisateur;
import dalvevik.mattine.Gestion.msg;
import dalvevik.mattine.Gestion.msgDet;
import dalvevik.mattine.Login;
import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;

public class getData extends Service {

    byte[] bytes;
    DbHelper Db;
    BlobTobyte convert;


    @Override
    public IBinder onBind(Intent intent) {


        // This one helper object is closed after several blocks and then used again by the blocks
        // that follow.
        Db = new DbHelper(getBaseContext());

        try {
            // A missing driver class is only printed, and the connection attempt still goes ahead.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Connexion conn = new Connexion("BD_MATTINE");
        try (Connection con = conn.getConnection("192.168.101.1")) {
            // Only active articles (Etat 0) are fetched. idCategorie is selected twice, and its
            // second copy, column 5, is the one passed as the category.
            PreparedStatement st = con.prepareStatement("SELECT [Matricule],[Nom],[idCategorie],[Image],[idCategorie],[PrixVente],[idRaccourcis],[DefulteTVA],[pos] FROM [Article] where [Etat]=0");
            ResultSet res = st.executeQuery();
            // Local tables are emptied before their rows are fetched. A failure part way leaves
            // them empty or partly filled, with earlier steps not undone, and a toast says so.
            Db.Reset("MenuDetail");
            Db.Reset("Article");
            while (res.next()) {

                Log.v("dev get data", "Nom article --->" + res.getString(2));
                Log.v("dev get data", "POS --->" + res.getInt(9));
                Log.v("dev get data", "ID CAT --->" + res.getInt(3));

                // A null image blob stores null bytes; otherwise BlobTobyte turns the blob into a
                // byte array. bytes is a field reused across rows, so both branches have to set
                // it.
                if (res.getBlob(4) == null)
                    bytes = null;
                else {
                    convert = new BlobTobyte(res.getBlob(4));
                    bytes = convert.BlobTo();
                }
                // Column 6 is PrixVente, column 8 DefulteTVA and column 9 pos.
                Db.insertArticle(new Article(res.getString(1), res.getString(2), res.getDouble(6), bytes, res.getInt(5), 0, null, null, 0, null, res.getString(8), 0, res.getInt(9)));
            }

            Db.close();
            st.close();


            // Has to run after the articles are inserted, because each composed pair is looked up
            // in the local Article table by matricule; a pair naming an article that is not active
            // there is skipped.
            PreparedStatement ps = con.prepareStatement("SELECT [NumChoix],[IDArticle_compose],[IDArticle_Composant] FROM [ChoixArticle_Compose]");
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                Log.v("wama", "compose inside");
                // The composed matricule is passed to updateArticleCompose before its pair is
                // checked, even when the pair is then skipped. A matricule that appears in several
                // pairs is passed once per pair.
                Db.updateArticleCompose(rs.getString(2));
                Article art = Db.getArticleByMatricule(rs.getString(2));
                Article artCompose = Db.getArticleByMatricule(rs.getString(3));
                if (art.getNom() != null && artCompose.getMatricule() != null)
                    Db.insertDetailMenu(new DetailMenu(art.getNom(), artCompose.getMatricule(), artCompose.getIdCategorie()));

            }

            Db.close();

            ps.close();


            // Inactive categories and the one designated Matiere are left out.
            PreparedStatement stcat = con.prepareStatement("SELECT [Id],[Designation],[ImageCat_Petite],[IsNotDisplayedOnCaisse],[categorie_parent],[pos] FROM [Categorie] where etat=0 and [Designation] !='Matiere'");
            ResultSet rescat = stcat.executeQuery();
            // The reset comes after executeQuery, so a failed category query leaves the local
            // categories as they were.
            Db.Reset("Categorie");

            while (rescat.next()) {

                if (rescat.getBlob(3) == null)
                    bytes = null;
                else {
                    convert = new BlobTobyte(rescat.getBlob(3));
                    bytes = convert.BlobTo();
                }
                // Columns in order: id, designation, small image bytes, IsNotDisplayedOnCaisse,
                // categorie_parent and pos.
                Db.insertCategorie(new Categorie(rescat.getInt(1), rescat.getString(2), bytes, rescat.getInt(4), rescat.getInt(5), rescat.getInt(6)));
            }

            stcat.close();

            // Only Devise from the first settings row is stored. If the table has no row, the
            // local value stays as it was.
            PreparedStatement PI = con.prepareStatement("SELECT [AfficherQte],[Devise] FROM [BD_MATTINE].[dbo].[ParametresImprimante]");
            ResultSet rs1 = PI.executeQuery();

            if (rs1.next()) {
                Log.v("asgard", "devise is:" + rs1.getString(2));
                Db.updateParaDevise(rs1.getString(2));
                Log.v("asgarida", "devise updated");
            }

            /// Master Key
            PreparedStatement MK = con.prepareStatement("SELECT [MasterKey] FROM [BD_MATTINE].[dbo].[ParametresInformation]");
            ResultSet rs2 = MK.executeQuery();
            // Only the first row counts; when there is no row, the stored key stays as it was.
            if (rs2.next()) {
                // An empty MasterKey stores 1234. A non-numeric one leaves the stored key as it is.
                if (rs2.getString(1).isEmpty()) {
                    Db.updatePara(1234);
                    Log.v("mister", "masterkey is:  empty");
                } else {
                    try {
                        // Example: a MasterKey of 0042 parses to 42 and is stored as that int, so
                        // leading zeros are lost.
                        int mas = Integer.parseInt(rs2.getString(1));
                        Db.updatePara(mas);
                        Log.v("mister", "masterkey updated");
                    } catch (NumberFormatException e) {
                        // the stored key stays
                    }
                }
            }
            Db.close();
            MK.close();

            Log.v("asgarida", "step");

            // The local user table is reset like the other tables, so a user deactivated since the
            // last run is dropped.
            PreparedStatement PU = con.prepareStatement("SELECT [CIN],[Nom],[Password] FROM [BD_MATTINE].[dbo].[Utilisateur] where Etat = 0");
            ResultSet rs4 = PU.executeQuery();
            Db.Reset("user");
            Log.v("asgarida", "step");

            while (rs4.next()) {
                Log.v("asgarida", "step ok");
                Log.v("asgarida", "cin " + rs4.getString(1));
                Log.v("asgarida", "nom " + rs4.getString(2));
                // A user whose password is not a number can't type it on the PIN pad and is skipped.
                int password;
                try {
                    password = Integer.parseInt(rs4.getString(3));
                } catch (NumberFormatException e) {
                    continue;
                }
                Db.insertUser(new Utilisateur(rs4.getString(1), rs4.getString(2), password));

            }
            Db.close();
            PU.close();

            // Every message row is copied with no filter, and the third constructor value is 0 for
            // each one.
            PreparedStatement PM = con.prepareStatement("SELECT [ID],[Message] FROM [BD_MATTINE].[dbo].[Message]");
            ResultSet rs5 = PM.executeQuery();

            Db.Reset("msgCuisin");

            while (rs5.next()) {
                Db.insertMsg(new msg(rs5.getInt(1), rs5.getString(2), 0));
            }

            Db.close();
            PM.close();

            // Each assignment row links a message id to a category id and is copied as read.
            PreparedStatement AM = con.prepareStatement("SELECT [id],[idmessage] ,[idcat] FROM [BD_MATTINE].[dbo].[AffectationMessage]");
            ResultSet rs6 = AM.executeQuery();

            Db.Reset("detailMsgC");

            while (rs6.next()) {
                Db.insertMsgDet(new msgDet(rs6.getInt(1), rs6.getInt(2), rs6.getInt(3)));
            }

            Db.close();
            AM.close();
            con.close();


        } catch (SQLException e) {
            e.printStackTrace();
            // Reached only on the SQLException path; a missing driver class is just printed above.
            Toast.makeText(Login.Act, "synchronisation incomplete avec le serveur", Toast.LENGTH_SHORT).show();
        }
        // Returns no binder; the refreshed local store is the only result.
        return null;
    }


}
