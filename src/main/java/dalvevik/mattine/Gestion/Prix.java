/*
 * Immutable record of a matricule with a price and a tax value, both doubles; getMatricule returns
 * the matr field.
 */
package dalvevik.mattine.Gestion;

public class Prix {


    private String matr;
    private double prix;
    private double tva;

    public Prix(String matr, double prix, double tva) {
        this.matr = matr;
        this.prix = prix;
        this.tva = tva;
    }

    public String getMatricule() {
        return matr;
    }

    public double getPrix() {
        return prix;
    }

    public double getTva() {
        return tva;
    }
}
