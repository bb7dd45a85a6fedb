/*
 * Read-only record tying a client number and name to a sale id, the amount still to pay as a
 * double, and a date kept as a String.
 */
package dalvevik.mattine.Gestion;

public class CreditHistorique {
    private String NumClient;
    private String NomClient;
    private double RestPayer;
    private int idVente;
    private String date;

    /**
     * Nothing is parsed or checked; the date string and any restPayer value are stored as given.
     */
    public CreditHistorique(String numClient, String nomClient, double restPayer, int idVente, String date) {
        NumClient = numClient;
        NomClient = nomClient;
        RestPayer = restPayer;
        this.idVente = idVente;
        this.date = date;
    }

    public String getNumClient() {
        return NumClient;
    }

    public String getNomClient() {
        return NomClient;
    }

    public double getRestPayer() {
        return RestPayer;
    }

    public int getIdVente() {
        return idVente;
    }

    public String getDate() {
        return date;
    }
}
