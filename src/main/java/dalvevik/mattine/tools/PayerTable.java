package dalvevik.mattine.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import dalvevik.mattine.SqlServerConnection.Connexion;

/**
 * Settles the whole open order of one table on the server: its unpaid sortie is marked paid and
 * closed, so the table reads free again.
 */
public class PayerTable extends Service {

    private int idTable;

    public PayerTable(int idTable) {
        this.idTable = idTable;
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            Connection con = new Connexion("BD_MATTINE").getConnection("192.168.101.1");
            PreparedStatement ps = con.prepareStatement("update [BD_MATTINE].[dbo].[SortieStock] set [isPayed] = 1, [Etat] = 1 where [Etat] = 0 and [isPayed] = 0 and [idTable] = ?");
            ps.setInt(1, idTable);
            ps.executeUpdate();
            ps.close();
            con.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
