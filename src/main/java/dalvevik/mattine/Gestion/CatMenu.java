/*
 * Holds an int id, a designation, an idArticl string that can be replaced later, and a list of
 * strings. The list is kept and returned as the same reference it was given.
 */
package dalvevik.mattine.Gestion;

import java.util.ArrayList;

public class CatMenu {
    int id;
    String Designation;
    String idArticl;

    ArrayList<String>arrayList;

    public CatMenu(int id, String designation,String idArticl,ArrayList<String>arrayList) {
        this.id = id;
        this.Designation = designation;
        this.idArticl=idArticl;
        this.arrayList=arrayList;
    }

    public int getId() {
        return id;
    }
    public String getIdArticl()
    {
        return idArticl;
    }
    public String getDesignation() {
        return Designation;
    }

    public void setIdArticl(String idArticl) {
        this.idArticl = idArticl;
    }

    public ArrayList<String> getArrayList() {
        return arrayList;
    }
}
