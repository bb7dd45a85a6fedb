/*
 * Marks a table as occupied when the remote SQL Server holds an unpaid SortieStock order for it,
 * then writes each table's state into the local DbHelper store. The list given to the constructor
 * is changed in place during onBind and returned as the same object by getTables. One connection
 * is reused for one query per table, in list order.
 */
package dalvevik.mattine.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import dalvevik.mattine.Gestion.Table;
import dalvevik.mattine.MainActivity;
import dalvevik.mattine.SqlServerConnection.Connexion;
import dalvevik.mattine.Sqlite.DbHelper;

public class TestTable extends Service {
    ArrayList<Table> tables ;
    DbHelper Db ;
    public TestTable(ArrayList<Table> tables) {
        this.tables = tables ;
    }

    @Override
    public IBinder onBind(Intent intent) {

        Db = new DbHelper(MainActivity.act);

        try {
            Class.forName("net.sourceforge.jtds.jdbc.Driver");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Connexion conn = new Connexion("BD_MATTINE");
        try (Connection con = conn.getConnection("192.168.101.1")) {
            // A table with no unpaid order keeps the state it already had. Example: a table
            // already at 0 with no unpaid row stays 0 and is written back as 0.
            for (int i = 0; i < tables.size(); i++) {
                PreparedStatement ps = con.prepareStatement("select 1 from [BD_MATTINE].[dbo].[SortieStock]   where [isPayed] = 0 and [idTable] = '" + tables.get(i).getIdTable() + "'");
                ResultSet rs = ps.executeQuery();
                // an unpaid order marks the table as occupied
                if (rs.next())
                    tables.get(i).setEtat(1);
                // Runs for every table, occupied or not, so after the loop the local store matches
                // the in-memory states.
                Db.updateEtat(tables.get(i).getIdTable() , tables.get(i).getEtat());
                ps.close();
            }
            con.close();


        }catch (SQLException e) {
            e.printStackTrace();
        }

        // Returns no binder; callers read the updated list through getTables.
        return null;
    }

    public ArrayList<Table> getTables() {
        return tables;
    }
}
