/*
 * Holds a client's CIN, name, city, address, two phone numbers, country and an int etat, all
 * read-only after construction; it is Serializable.
 */
package dalvevik.mattine.Gestion;

import java.io.Serializable;

public class Client implements Serializable {
    private String CIN;
    private String Nom;
    private String Ville;
    private String Adresse;
    private String Tel;
    private String Tel2;
    private String Pays;
    private int etat;

    /**
     * Argument order differs from field order: tel2 comes fifth and tel seventh, after pays. So
     * new Client(cin, nom, ville, adr, "A", pays, "B", 0) gives getTel() "B" and getTel2() "A".
     */
    public Client(String CIN, String nom, String ville, String adresse, String tel2, String pays,String tel,int etat) {
        this.CIN = CIN;
        Nom = nom;
        Ville = ville;
        Adresse = adresse;
        Tel = tel;
        Tel2 = tel2;
        Pays = pays;
        this.etat=etat;
    }

    public String getCIN() {
        return CIN;
    }

    public String getNom() {
        return Nom;
    }

    public String getVille() {
        return Ville;
    }

    public String getAdresse() {
        return Adresse;
    }

    public String getTel() {
        return Tel;
    }

    public String getTel2() {
        return Tel2;
    }

    public String getPays() {
        return Pays;
    }

    public int getEtat()
    {
        return etat;
    }
}
