/*
 * Pairs a matricule with a message id; both fields are public and can also be read through the
 * getters.
 */
package dalvevik.mattine.tools;

public class msgPers {
    public String matricule ;
    public int idmsg;

    public msgPers(String matricule, int idmsg) {
        this.matricule = matricule;
        this.idmsg = idmsg;
    }

    public String getMatricule() {
        return matricule;
    }

    public int getIdmsg() {
        return idmsg;
    }
}
