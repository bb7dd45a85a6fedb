/*
 * Immutable record of an id, a vendeur and a date string.
 */
package dalvevik.mattine.Gestion;

public class contentTable {
    private int Id;
    private String Vendeur;
    private String Date;

    /**
     * The date comes before vendeur in the arguments, the reverse of field order.
     */
    public contentTable(int id, String date, String vendeur) {
        Id = id;
        Vendeur = vendeur;
        Date = date;
    }

    public int getId() {
        return Id;
    }

    public String getVendeur() {
        return Vendeur;
    }

    public String getDate() {
        return Date;
    }
}
