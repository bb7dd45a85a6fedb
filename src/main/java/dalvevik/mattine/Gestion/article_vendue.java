/*
 * Immutable sold-article line: matricule, unit price and double quantity; the constructor
 * parameter mat fills matric.
 */
package dalvevik.mattine.Gestion;

public class article_vendue {
    private String matric;
    private double prix;
    private double qte;

    public article_vendue(String mat, double prix, double qte) {
        matric=mat;
        this.prix = prix;
        this.qte = qte;
    }

    public String getMatric() {
        return matric;
    }

    public double getPrix() {
        return prix;
    }

    public double getQte() {
        return qte;
    }
}
