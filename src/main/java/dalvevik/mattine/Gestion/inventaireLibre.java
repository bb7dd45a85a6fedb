/*
 * Immutable inventory header: id, date string, int etat, idDepo and user.
 */
package dalvevik.mattine.Gestion;

public class inventaireLibre {
    private int id;
    private String date;
    private int etat;
    private int idDepo;
    private String user;

    /**
     * Same fields as Inventaire, without type, the signatures or nomF.
     */
    public inventaireLibre(int id, String date, int etat, int idDepo, String user) {
        this.id = id;
        this.date = date;
        this.etat = etat;
        this.idDepo = idDepo;
        this.user = user;
    }

    public int getId() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public int getEtat() {
        return etat;
    }

    public int getIdDepo() {
        return idDepo;
    }

    public String getUser() {
        return user;
    }
}
