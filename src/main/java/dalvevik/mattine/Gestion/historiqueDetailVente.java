/*
 * Immutable detail line of a past sale: id, matricule, sale price, double quantity, an idChoix
 * string and a menu list of strings.
 */
package dalvevik.mattine.Gestion;

import java.util.ArrayList;

public class historiqueDetailVente {
    private int id;
    private String matricule;
    private double prixVente;
    private double quantite;
    private String idChoix;
    private ArrayList<String> menu;

    public historiqueDetailVente(int id, String matricule, double prixVente, double quantite, String idChoix, ArrayList<String> menu) {
        this.id = id;
        this.matricule = matricule;
        this.prixVente = prixVente;
        this.quantite = quantite;
        this.idChoix = idChoix;
        this.menu = menu;
    }

    public int getId() {
        return id;
    }

    public String getMatricule() {
        return matricule;
    }

    public double getPrixVente() {
        return prixVente;
    }

    public double getQuantite() {
        return quantite;
    }

    public String getIdChoix() {
        return idChoix;
    }

    /**
     * Returns the list given to the constructor itself, so changes made through it show in this
     * object.
     */
    public ArrayList<String> getMenu() {
        return menu;
    }
}
