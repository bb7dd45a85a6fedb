/*
 * Shows the locally stored clients in a list that the search field filters, and lets the user pick
 * one for a sale. The list adapter reads the clientList field directly, so each filter pass
 * reassigns that field and then calls notifyDataSetChanged. Tapping a row copies that client into
 * infoClient and opens a detail dialog whose sale button publishes it through the static
 * clientvente and switches to the screen built by Fragment.newInstance. The shared floating button
 * opens the new-client screen, and a scan result placed in the search field reruns the same
 * filter.
 */
package dalvevik.mattine;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import dalvevik.mattine.Gestion.Client;
import dalvevik.mattine.Sqlite.DbHelper;
import dalvevik.mattine.tools.IntentIntegrator;
import dalvevik.mattine.tools.IntentResult;

public class client extends TaskFragment {
    /**
     * Static, so it points at the field of the most recently created view.
     */
    public static EditText search;
    public static ArrayList<Client> infoClient= new ArrayList<>();
    /**
     * Set to the chosen client's one-element list by the sale button; the payment screen replaces
     * it with an empty list after a sale.
     */
    public static ArrayList<Client> clientvente= new ArrayList<>();
ListView listClient;
    public static String ids="Inconnue";
    /**
     * Source for the adapter's count and rows; replacing this list and notifying the adapter is
     * what changes the display.
     */
    public ArrayList<Client> clientList=new ArrayList<>();
    public ArrayList<Article> listesSelect =new ArrayList<>();
    public ArrayList<Article> objectsRecieve =new ArrayList<Article>();
    ArrayAdapter adapter3;
    int click=0;
  DbHelper Db;
    /**
     * The id argument is not used; each call gives a new instance.
     */
    public static androidx.fragment.app.Fragment newInstance(long id) {
        return new client();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Db= new DbHelper(getActivity());
        View view = inflater.inflate(R.layout.client, container, false);
        search=(EditText)view.findViewById(R.id.searchClient);
        listClient=(ListView)view.findViewById(R.id.listClient);
        clientList=Db.getClient("-1");
        Db.close();
        Drawable dr = getResources().getDrawable(R.drawable.plus);
        MainActivity.fab.setBackgroundDrawable(dr);
        MainActivity.act.setTitle("choix du Client ... a servire");
        // The list passed here is only the initial one; ADAPTER1 overrides count and rows to read
        // clientList at each call.
        adapter3 = new ADAPTER1(getActivity(), android.R.layout.simple_list_item_1, clientList);
        listClient.setAdapter(adapter3);
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
                Pattern pattern;
                Matcher matcher;
                Matcher matcher1;
                Matcher matcher2;
                int i;
                ArrayList<Client> clientList2 = new ArrayList<>();
                // Empty or whitespace-only text restores the full list.
                if (search.getText().toString().trim().length() <= 0) {
                    clientList = Db.getClient("-1");
                    adapter3.notifyDataSetChanged();
                } else {
                    clientList = Db.getClient("-1");
                    // Keep the clients whose CIN, name or phone number contains the search text
                    pattern = Pattern.compile(Pattern.quote(editable.toString().toLowerCase()));
                    // The else-if chain adds a client at most once, even when several fields
                    // match; with search "06", a client whose CIN and phone both contain it is
                    // listed once.
                    for (i=0; i<clientList.size() ; i++) {
                        // Quoting makes the text match literally, so "." or "+" stand for
                        // themselves, and lower-casing both sides makes the match ignore case:
                        // "ali" finds the name "Alia".
                        matcher=pattern.matcher(clientList.get(i).getCIN().toLowerCase());
                        matcher1=pattern.matcher(clientList.get(i).getNom().toLowerCase());
                        matcher2=pattern.matcher(clientList.get(i).getTel().toLowerCase());
                        if(matcher.find() ){
                            clientList2.add(clientList.get(i));
                        }
                        else if(matcher1.find() ){
                            clientList2.add(clientList.get(i));
                        }
                        else if(matcher2.find() ){
                            clientList2.add(clientList.get(i));
                        }

                    }
                    // Each keystroke filters the full list reloaded above, not the previous
                    // result, so deleting characters widens the list again.
                    clientList=clientList2;
                }
                adapter3.notifyDataSetChanged();
            }
        });
        listClient.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the currently shown, possibly filtered, clientList, so the
                // tapped row's client is copied into a fresh one-element list.
                infoClient=new ArrayList<>();
                infoClient.add(new Client(clientList.get(position).getCIN(),clientList.get(position).getNom(),clientList.get(position).getVille(),clientList.get(position).getAdresse(),clientList.get(position).getTel2(),clientList.get(position).getPays(),clientList.get(position).getTel(),clientList.get(position).getEtat()));
                final AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.act);
                LayoutInflater inflater = MainActivity.act.getLayoutInflater();
                final View dialogLayout = inflater.inflate(R.layout.client_info, null);
                final TextView clientname=(TextView)dialogLayout.findViewById(R.id.clientname);
                final TextView clientnum=(TextView)dialogLayout.findViewById(R.id.clientnum);
                final TextView ClientAdresse=(TextView)dialogLayout.findViewById(R.id.clientAdresse);
                final TextView clienttel=(TextView)dialogLayout.findViewById(R.id.clienttel);
                clientname.setText(" "+infoClient.get(0).getNom());
                clientnum.setText("  "+infoClient.get(0).getCIN());
                ClientAdresse.setText("  "+infoClient.get(0).getAdresse()+"  "+infoClient.get(0).getVille());
                clienttel.setText("  "+infoClient.get(0).getTel());
                final Button clientVente=(Button)dialogLayout.findViewById(R.id.clientVente);
                // Created before its view is set so the sale button's listener can dismiss it.
                final AlertDialog alertDialog = builder.create();
                clientVente.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // clientvente shares this list rather than copying it; the next row tap
                      // builds a new infoClient, so the chosen client stays unchanged.
                      clientvente=infoClient;
                        final androidx.fragment.app.Fragment fragment = Fragment.newInstance(0L);
                        // commitAllowingStateLoss lets the swap run even after the activity saved
                        // its state, at the cost of the transaction being lost if that state is
                        // restored.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
                    alertDialog.dismiss();
                    }
                });
                alertDialog.setView(dialogLayout);
                alertDialog.show();
            }
        });
        // Goes to the same screen as the sale button but leaves clientvente as it was.
        view.findViewById(R.id.returne).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final androidx.fragment.app.Fragment fragment = Fragment.newInstance(0L);
                getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
            }
        });
        // The floating button is shared through MainActivity. This listener replaces any earlier
        // one and stays until another screen sets its own, so it goes through MainActivity.act
        // rather than this fragment, which may be detached by then.
        MainActivity.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final androidx.fragment.app.Fragment fragment = new_client.newInstance(0L);
                ((MainActivity) MainActivity.act).getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
            }
        });

        return view;
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A non-null result puts the scanned contents into the search field; setText runs the
        // watcher at once, which reloads the clients and filters them by that text.
        IntentResult codeResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, intent);
        if (codeResult != null) {
            String finalRecult=codeResult.getContents();
            // The list loaded here is replaced when setText below runs the watcher.
            clientList=Db.getClient("1");
            Toast.makeText(MainActivity.act,"yyyees : "+finalRecult,Toast.LENGTH_SHORT).show();
            search.setText(finalRecult);
        } else {
            Toast.makeText(MainActivity.act,"esseyer autre fois ",Toast.LENGTH_SHORT).show();
        }
    }
    private class ADAPTER1 extends ArrayAdapter {
        public ADAPTER1(Context context, int textViewResourceId, ArrayList<Client> objects) {
            super(context, textViewResourceId, objects);
        }

        @Override
        public int getCount() {
            return clientList.size();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            // A fresh row is inflated for every call, ignoring the recycled view; the row shows
            // name, address and CIN in the views with ids Nomprd, qte and imagearticle.
            view = inflater.inflate(R.layout.list_item_client, parent, false);
            TextView clientName=(TextView)view.findViewById(R.id.Nomprd);
            TextView clientAdresse=(TextView)view.findViewById(R.id.qte);
            TextView clientCin=(TextView)view.findViewById(R.id.imagearticle);
            clientName.setText(clientList.get(position).getNom());
            clientAdresse.setText(clientList.get(position).getAdresse());
            clientCin.setText(clientList.get(position).getCIN());
            return view;
        }
    }

}
