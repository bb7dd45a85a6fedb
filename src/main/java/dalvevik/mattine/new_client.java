/*
 * On validate, the listener either answers a blank CIN or name with a snackbar and keeps the form,
 * or writes a Client through DbHelper and swaps a fresh clients list into MainActivity's
 * fragment_container. The helper is built in onCreateView, before any click can reach it.
 */
package dalvevik.mattine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;

import dalvevik.mattine.Gestion.Client;
import dalvevik.mattine.Sqlite.DbHelper;

/**
 * Form for a new client. A client needs a CIN and a name; it is stored locally and the clients
 * list is shown again.
 */
public class new_client extends TaskFragment {
    DbHelper Db;

    /**
     * The id is never read; every call returns an empty form.
     */
    public static androidx.fragment.app.Fragment newInstance(long id) {
        return new new_client();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Db = new DbHelper(getActivity());
        View view = inflater.inflate(R.layout.new_client, container, false);
        final EditText cin = (EditText) view.findViewById(R.id.newClientCin);
        final EditText nom = (EditText) view.findViewById(R.id.newClientNom);
        final EditText ville = (EditText) view.findViewById(R.id.newClientVille);
        final EditText adresse = (EditText) view.findViewById(R.id.newClientAdresse);
        final EditText tel = (EditText) view.findViewById(R.id.newClientTel);
        MainActivity.act.setTitle("Nouveau Client");
        view.findViewById(R.id.newClientValider).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a field of spaces count as empty; town, address and phone may
                // stay blank.
                if (cin.getText().toString().trim().isEmpty() || nom.getText().toString().trim().isEmpty()) {
                    Snackbar.make(v, "verifier les erreurs", Snackbar.LENGTH_LONG).show();
                } else {
                    // Values are stored as typed, untrimmed; the two empty strings and 0 fill the
                    // Client fields that have no input on this form.
                    Db.insertClient(new Client(cin.getText().toString(), nom.getText().toString(), ville.getText().toString(), adresse.getText().toString(), "", "", tel.getText().toString(), 0));
                    // The form is not put on the back stack, and commitAllowingStateLoss lets the
                    // swap go through even after the activity's state has been saved.
                    getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, client.newInstance(0L)).commitAllowingStateLoss();
                }
            }
        });
        return view;
    }
}
