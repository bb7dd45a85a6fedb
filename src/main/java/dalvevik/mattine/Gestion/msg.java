package dalvevik.mattine.Gestion;

/**
 * A kitchen message. etat 0 marks a message synced from the server, 1 one typed on the device.
 */
public class msg {
    private int id;
    private String msg;
    private int etat;

    public msg(int id, String msg, int etat) {
        this.id = id;
        this.msg = msg;
        this.etat = etat;
    }

    public int getId() {
        return id;
    }

    public String getMsg() {
        return msg;
    }

    public int getEtat() {
        return etat;
    }
}
