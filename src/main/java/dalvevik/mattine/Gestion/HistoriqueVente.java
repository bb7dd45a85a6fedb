/*
 * Read-only record of one past sale: id, date string, total, int payment type, remaining amount,
 * user, client CIN and table id.
 */
package dalvevik.mattine.Gestion;

public class HistoriqueVente {
    private int nbrPersonnes;

    private int id;
    private String date;
    private double prixTotale;
    private int typePayment;
    private double restPayer;
    private String User;
    private String ClientCin;
    private int idTable;

    /**
     * Every value is stored as given; no check ties restPayer to prixTotale, so a remaining amount
     * above the total is accepted.
     */
    public HistoriqueVente(int id, String date, double prixTotale, int typePayment, double restPayer, String user,String clientCin, int idTable) {
        this.id = id;
        this.date = date;
        this.prixTotale = prixTotale;
        this.typePayment = typePayment;
        this.restPayer = restPayer;
        User = user;
        ClientCin = clientCin;
        this.idTable = idTable;
    }

    public String getDate() {
        return date;
    }

    public int getId() {
        return id;
    }

    public double getPrixTotale() {
        return prixTotale;
    }

    public int getTypePayment() {
        return typePayment;
    }

    public double getRestPayer() {
        return restPayer;
    }

    public String getUser() {
        return User;
    }

    public String getClientCin() {
        return ClientCin;
    }

    public int getIdTable() {
        return idTable;
    }
}
