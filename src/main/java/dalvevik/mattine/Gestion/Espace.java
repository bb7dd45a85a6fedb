/*
 * Immutable pair of an int id and a Libele label.
 */
package dalvevik.mattine.Gestion;

public class Espace {
    private int id;
    private String Libele;

    public Espace(int id, String libele) {
        this.id = id;
        Libele = libele;
    }

    public int getId() {
        return id;
    }

    public String getLibele() {
        return Libele;
    }
}
