/*
 * Holds an inventory id, an int etat that can change, a user name and idDepo.
 */
package dalvevik.mattine.Gestion;

public class inv_pr {
    private int idInv;
    private int etat;
    private int idDepo;
    private String User_;

    /**
     * The user comes third and idDepo fourth, the reverse of field order.
     */
    public inv_pr(int idInv, int etat, String user,int idDepo) {
        this.idInv = idInv;
        this.etat = etat;
        this.idDepo=idDepo;
        this.User_ = user;
    }

    public int getIdInv() {
        return idInv;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }

    public String getUser_() {
        return User_;
    }

    public int getIdDepo() {
        return idDepo;
    }
}
