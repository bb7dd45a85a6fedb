/*
 * Immutable inventory line holding its own id, an article matricule, the id of its inventory, and
 * a double quantity, so fractional counts such as 2.5 are kept.
 */
package dalvevik.mattine.Gestion;

public class DetailInventaire {
    private int id;
    private String Matricule;
    private int id_Inventaire;
    private double qte;

    public DetailInventaire(int id, String matricule, int id_Inventaire, double qte) {
        this.id = id;
        Matricule = matricule;
        this.id_Inventaire = id_Inventaire;
        this.qte = qte;
    }

    public int getId() {
        return id;
    }

    public String getMatricule() {
        return Matricule;
    }

    public int getId_Inventaire() {
        return id_Inventaire;
    }

    public double getQte() {
        return qte;
    }
}
