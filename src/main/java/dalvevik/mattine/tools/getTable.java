/*
 * A service that keeps a CIN given at construction. Its onBind only creates a DbHelper from the
 * base context and returns no binder.
 */
package dalvevik.mattine.tools;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import dalvevik.mattine.Sqlite.DbHelper;

public class getTable extends Service {

    String CIN ;
    DbHelper Db;

    public getTable(String CIN) {
        this.CIN = CIN;
    }

    @Override
    public IBinder onBind(Intent intent) {


        Db = new DbHelper(getBaseContext());


        return null;
    }
}
