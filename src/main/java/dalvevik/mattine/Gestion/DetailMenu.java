/*
 * Immutable pairing of a menu key and a matricule with an int idc.
 */
package dalvevik.mattine.Gestion;

public class DetailMenu {

    private String NomMenu;
    private String Matricule;
    private int idc;

    /**
     * The idMenu argument is stored in NomMenu and returned by getIdMenu.
     */
    public DetailMenu(String idMenu, String matricule, int idc) {
        NomMenu = idMenu;
        Matricule = matricule;
        this.idc = idc;
    }

    public String getIdMenu() {
        return NomMenu;
    }

    public String getMatricule() {
        return Matricule;
    }

    public int getIdc() {
        return idc;
    }
}
