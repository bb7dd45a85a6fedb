/*
 * An AsyncTask whose background step returns the string Succes.
 */
package dalvevik.mattine.tools;

import android.os.AsyncTask;

public class fille extends AsyncTask {

    @Override

    protected String doInBackground(Object[] objects) {

        String test = "Succes";
        return test ;
    }

}
