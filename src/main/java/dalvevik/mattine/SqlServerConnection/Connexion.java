package dalvevik.mattine.SqlServerConnection;

import android.os.StrictMode;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import dalvevik.mattine.Login;
import dalvevik.mattine.Sqlite.DbHelper;

/**
 * Opens a jTDS connection to one database of the restaurant's SQL Server. The server is the IP
 * saved in the settings dialog, with an optional ":port"; the address handed in is used only
 * when no IP is saved.
 */
public class Connexion {
    private String database;

    public Connexion(String database) {
        this.database = database;
    }

    public Connection getConnection(String ip) throws SQLException {
        // The callers query the server from the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        String saved = new DbHelper(Login.Act).getSetting();
        String server = saved == null || saved.isEmpty() ? ip : saved;
        // prepareSQL=0 sends each statement with its parameters inlined by the driver.
        return DriverManager.getConnection("jdbc:jtds:sqlserver://" + server + "/" + database + ";prepareSQL=0", "sa", "");
    }
}
