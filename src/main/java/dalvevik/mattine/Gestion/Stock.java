/*
 * Immutable stock entry: an int id, an article matricule and a double quantity.
 */
package dalvevik.mattine.Gestion;

public class Stock {
    private int id;
    private  String  Matricule;
    private double qte;

    public Stock(int id, String matricule, double qte) {
        this.id = id;
        Matricule = matricule;
        this.qte = qte;
    }

    public String getMatricule() {
        return Matricule;
    }

    public double getQte() {
        return qte;
    }

    public int getId() {
        return id;
    }
}
