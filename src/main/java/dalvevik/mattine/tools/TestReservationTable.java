/*
 * Checks the remote SQL Server for an open unpaid order on one table, and whether the current
 * local user is the seller of that order. The constructor takes the table number. The check runs
 * inside onBind, which sets etat, and getEtat reads it afterwards, so onBind has to run before
 * getEtat means anything. The seller stored on the order is compared with the CIN of the current
 * user, read through the local DbHelper.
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

import dalvevik.mattine.MainActivity;
import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;

public class TestReservationTable extends Service {

    private int idtables ;
    /**
     * Starts at -1 and keeps that value when no open unpaid order matches, or when the query
     * fails.
     */
    int etat = -1 ;
    DbHelper Db ;
    public TestReservationTable(int idTable) {
        this.idtables = idTable;
    }


    @Override
    public IBinder onBind(Intent intent) {

        // Uses the context stored in MainActivity.act rather than the service's own context.
        Db = new DbHelper(MainActivity.act);

        try {
            // Loads the jTDS JDBC driver class for the connection below. A ClassNotFoundException
            // is only printed, and the connection attempt still goes ahead.
            Class.forName("net.sourceforge.jtds.jdbc.Driver");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Connexion conn = new Connexion("BD_MATTINE");
        try (Connection con = conn.getConnection("192.168.101.1")) {
            // The table is matched on Tables_.NumTable through the join, not on
            // SortieStock.idTable itself. Only the first returned row is read.
            PreparedStatement ps = con.prepareStatement("select [Vendeur]  from [BD_MATTINE].[dbo].[SortieStock] " +
                    "LEFT JOIN Tables_ ON Tables_.ID = SortieStock.idTable where [isPayed] = 0 and SortieStock.[Etat] = 0  and NumTable = '" + idtables + "'");
            ResultSet rs = ps.executeQuery();
            if ( rs.next() ) {
                // 1: the open order belongs to the current user, 0: to another seller
                if (rs.getString(1).equals(Db.getUsersByCIN(Db.getUserCurrent()).getCIN())) {
                    etat = 1;
                    Log.v("dev_res","Test Reservation etat 1 "+etat);
                }
                else {
                    etat = 0;
                    Log.v("dev_res","Test Reservation etat 0 "+etat);
                }

            }
            // Logged on every path that reaches here, after any change to etat.
            Log.v("dev_res","Test Reservation etat -1 "+etat);
            ps.close();
            con.close();
        }catch (SQLException e) {
            e.printStackTrace();
        }

        // No binder is handed back; the result is reachable only through getEtat.
        return null;
    }

    public int getEtat() {
        return etat;
    }

}
