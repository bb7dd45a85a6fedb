/*
 * Loads the open order on one table from the remote SQL Server: its header (order number, date and
 * seller) goes into content, and its lines go into articles. The constructor fixes the table id.
 * onBind runs the queries and fills both lists, which stay empty until it has run. For each line,
 * the name, price, image and TVA come from the local DbHelper by matricule, while quantity, type
 * and line ID come from the server.
 */
package dalvevik.mattine.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.contentTable;
import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;

public class getContentTable extends Service {

    byte[] bytes;
    DbHelper Db;
    private int idTable ;
    /**
     * Each onBind run adds at most one entry, because only the first open order row is read.
     */
    private ArrayList<contentTable> content = new ArrayList<>() ;
    private ArrayList<Article> articles = new ArrayList<>() ;
    private String  seller , time ;
    BlobTobyte convert;

    public getContentTable(int idTable) {
        this.idTable = idTable ;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Uses the service's own base context, unlike the checks that go through MainActivity.act.
        Db = new DbHelper(getBaseContext());

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Connexion conn = new Connexion("BD_MATTINE");
        try (Connection con = conn.getConnection("192.168.101.1")) {
            // Selects the literal Credit for each open (Etat 0) order on the table. A returned row
            // therefore only proves that such an order exists, and the equals test below holds
            // whenever a row is found.
            PreparedStatement st = con.prepareStatement("select 'Credit' from [BD_MATTINE].[dbo].[SortieStock]  where [Etat] = 0 and [idTable] = '" + this.idTable + "'");
            ResultSet res = st.executeQuery();
            if (res.next()) {
                if ( res.getString(1).equals("Credit")) {
                    // Reads the same open order again to get its number, date and seller. If
                    // several are open, only the first row returned is used.
                    PreparedStatement ps = con.prepareStatement("select [numSortie] ,[Date_] , [Vendeur] from [BD_MATTINE].[dbo].[SortieStock] where [Etat] = 0 and [idTable] = '" + this.idTable + "'");
                    ResultSet rs = ps.executeQuery();
                    if (rs.next()) {
                        content.add(new contentTable(rs.getInt(1), rs.getString(2), rs.getString(3))) ;
                        // Lines are looked up by the order number read just above. A missing
                        // QuantitePayee comes back as 0 through ISNULL.
                        PreparedStatement stt = con.prepareStatement("select [Matricule] ,[Quantite],[TypeArticle],ISNULL([QuantitePayee],0),[ID] from [BD_MATTINE].[dbo].[DetailsTable] where [numSortie] = " + rs.getInt(1));
                        ResultSet ress = stt.executeQuery();
                        while (ress.next()) {
                            Log.v("DEV", "Matricule " + ress.getInt(1));
                            double qt = ress.getDouble(2);
                            // getinfoBymatricule is called twice per line. Index 0 supplies the
                            // name, and index 1 supplies a price string that is parsed to double.
                            // The fifth column, the line ID, is passed on as a string.
                            articles.add(new Article(ress.getString(1), Db.getinfoBymatricule(ress.getString(1))[0], Double.parseDouble(Db.getinfoBymatricule(ress.getString(1))[1]), Db.getImageArticl(ress.getString(1)), 1, qt, null, null, 0, null, Db.getArticleByMatricule(ress.getString(1)).getTva(), ress.getInt(3),String.valueOf(ress.getInt(5))));
                        }
                        stt.close();
                    }
                    ps.close();
                }
            }
            st.close();
            con.close();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // No binder is returned; the results are read through the two getters.
        return null;
    }


    /** methode will return the list content of Table */
    public ArrayList<contentTable> getContent() {
        return content;
    }

    /** methode will return the list Article of table */
    public ArrayList<Article> getArticles() {
        return articles;
    }
}
