/*
 * Immutable user record made of a CIN, a name and an int Password, which cannot keep leading
 * zeros.
 */
package dalvevik.mattine.Gestion;

public class Utilisateur {
    private String CIN;
    private String nom;
    private int Password;

    public Utilisateur(String CIN, String nom, int password) {
        this.CIN = CIN;
        this.nom = nom;
        Password = password;
    }

    public String getCIN() {
        return CIN;
    }

    public String getNom() {
        return nom;
    }

    public int getPassword() {
        return Password;
    }
}
