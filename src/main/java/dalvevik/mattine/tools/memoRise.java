/*
 * Replaces the local memo table with a snapshot of a sale list. The constructor resets the table,
 * writes one row per article with its matricule, price and quantity, and then closes the helper.
 */
package dalvevik.mattine.tools;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import dalvevik.mattine.Gestion.Article;
import dalvevik.mattine.Gestion.memo;
import dalvevik.mattine.Sqlite.DbHelper;

public class memoRise {

    DbHelper Db ;

    public memoRise(ArrayList<Article> vente , Context context){

        Db = new DbHelper(context);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatted once before the loop. With three articles, the first row gets this timestamp
        // and the second and third rows get 0.
        String dateNow = format.format(new Date()) ;
        Db.Reset("memo");
        for(int i=0; i<vente.size(); i++){
            Db.memorise(new memo(vente.get(i).getMatricule(),vente.get(i).getPrixVente(),vente.get(i).getQte(),dateNow));
            // only the first memo row carries the date
            dateNow="0";
        }
        Db.close();
    }
}
