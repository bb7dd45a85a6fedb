/*
 * Stores a sale id and a remaining amount; no member reads either value.
 */
package dalvevik.mattine.Gestion;

public class historiquePayment {
    private int idVente;

    private double   restPayer;

    public historiquePayment(int idVente, double restPayer) {
        this.idVente = idVente;
        this.restPayer = restPayer;
    }
}
