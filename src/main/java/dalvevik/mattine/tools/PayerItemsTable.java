package dalvevik.mattine.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;

import dalvevik.mattine.Gestion.PaidItem;
import dalvevik.mattine.SqlServerConnection.Connexion;

/**
 * Pays single lines of a table's open order: each item's quantity is added to QuantitePayee of
 * the DetailsTable line whose ID it carries, and its payment type goes to TypePaiement.
 */
public class PayerItemsTable extends Service {

    private ArrayList<PaidItem> paidItems;

    /**
     * idTable names the table the lines belong to; the line IDs alone pick the rows.
     */
    public PayerItemsTable(int idTable, ArrayList<PaidItem> paidItems) {
        this.paidItems = paidItems;
    }

    @Override
    public IBinder onBind(Intent intent) {
        try {
            Connection con = new Connexion("BD_MATTINE").getConnection("192.168.101.1");
            PreparedStatement ps = con.prepareStatement("update [BD_MATTINE].[dbo].[DetailsTable] set [QuantitePayee] = ISNULL([QuantitePayee],0) + ?, [TypePaiement] = ? where [ID] = ?");
            for (PaidItem item : paidItems) {
                ps.setInt(1, item.getQte());
                ps.setString(2, item.getPayementType());
                ps.setInt(3, item.getId());
                ps.executeUpdate();
            }
            ps.close();
            con.close();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }
}
