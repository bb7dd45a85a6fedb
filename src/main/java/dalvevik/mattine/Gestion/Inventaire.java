/*
 * Read-only inventory record: id, date string, int etat, idDepo, user, type string, two signature
 * byte arrays and a nomF string.
 */
package dalvevik.mattine.Gestion;

public class Inventaire {
    private int id;
    private String date;
    private int etat;
    private int idDepo;
    private String user;
    private String type;
    /**
     * Both arrays are stored and returned as the same references, so a caller that changes them
     * changes this record.
     */
    private byte[] mySign;
    private byte[] fSign;
    private String nomF;

    public Inventaire(int id, String date, int etat, int idDepo, String user, String type, byte[] mySign, byte[] fSign, String nomF) {
        this.id = id;
        this.date = date;
        this.etat = etat;
        this.idDepo = idDepo;
        this.user = user;
        this.type = type;
        this.mySign = mySign;
        this.fSign = fSign;
        this.nomF = nomF;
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

    public String getType() {
        return type;
    }

    public byte[] getMySign() {
        return mySign;
    }

    public byte[] getfSign() {
        return fSign;
    }

    public String getNomF() {
        return nomF;
    }
}
