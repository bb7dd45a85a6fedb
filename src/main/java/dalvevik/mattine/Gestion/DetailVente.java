/*
 * Immutable sale line: an article matricule, a double quantity, and the int id of the ticket it
 * belongs to.
 */
package dalvevik.mattine.Gestion;

public class DetailVente {
    private String Matricule;
    private double qte;
    private int idTicket;

    public DetailVente(String matricule, double qte, int idTicket) {
        Matricule = matricule;
        this.qte = qte;
        this.idTicket = idTicket;
    }

    public String getMatricule() {
        return Matricule;
    }

    public double getQte() {
        return qte;
    }

    public int getIdTicket() {
        return idTicket;
    }
}
