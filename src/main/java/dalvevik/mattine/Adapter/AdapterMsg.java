/*
 * Shows messages as list rows. The row count and each row's id come from the shared
 * MainActivity.messages list, and each id's text is fetched through DbHelper. Ids also present in
 * MainActivity.msgClick get a different background colour on the row's marker image.
 */
package dalvevik.mattine.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import dalvevik.mattine.MainActivity;
import dalvevik.mattine.R;
import dalvevik.mattine.Sqlite.DbHelper;

public class AdapterMsg extends ArrayAdapter {
    /**
     * Built from the static MainActivity.act when the adapter is created, so it uses whatever
     * activity that field holds at that moment.
     */
    DbHelper Db = new DbHelper(MainActivity.act);
    public AdapterMsg(Context context, int resource, ArrayList<Integer> objects) {
        super(context, resource, objects);

    }


    @Override
    public int getCount() {
        // The count follows MainActivity.messages, not the list passed to the constructor, so
        // every position indexes that shared list.
        return MainActivity.messages.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent ){
        View right = LayoutInflater.from(getContext()).inflate(R.layout.item_msg,parent,false);
        ImageView chkMsg = (ImageView) right.findViewById(R.id.chekMsg);
        TextView msg = (TextView) right.findViewById(R.id.msg);
        // The id is turned into a String for the lookup, and string concatenation turns the result
        // into text whatever its type.
        msg.setText(""+Db.getMsgById(MainActivity.messages.get(position).toString()));
        // contains compares with Integer.equals, so an id matches by value, not by object
        // identity.
        if(MainActivity.msgClick.contains(MainActivity.messages.get(position)))
            chkMsg.setBackgroundColor(MainActivity.act.getResources().getColor(R.color.global_color_carrot_primary_dark));
        else
            chkMsg.setBackgroundColor(MainActivity.act.getResources().getColor(R.color.global_color_carrot_control_activated));
        return right;
    }
}
