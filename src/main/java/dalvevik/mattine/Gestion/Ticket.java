/*
 * Immutable ticket record: id, client CIN, date string, total and remaining amount.
 */
package dalvevik.mattine.Gestion;

public class Ticket {
    private int idTicket;
    private String CIN;
    private String Date;
    private double Totale;
    private double restApayer;

    /**
     * No check ties restApayer to totale; both are stored as given.
     */
    public Ticket(int idTicket,String CIN, String date, double totale, double restApayer) {

        this.idTicket=idTicket;
        this.CIN = CIN;
        Date = date;
        Totale = totale;
        this.restApayer = restApayer;
    }

    public int getIdTicket() {
        return idTicket;
    }

    public String getCIN() {
        return CIN;
    }

    public String getDate() {
        return Date;
    }

    public double getTotale() {
        return Totale;
    }

    public double getRestApayer() {
        return restApayer;
    }
}
