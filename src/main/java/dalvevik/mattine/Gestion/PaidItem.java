/*
 * Records a quantity of one article, identified by matricule, against a payment type string,
 * optionally with a sale price and an id. Every field has a setter, so an item can be adjusted
 * after it is built.
 */
package dalvevik.mattine.Gestion;

public class PaidItem {

    private String payementType;
    /**
     * The quantity is an int here, so fractional quantities cannot be stored.
     */
    private int qte;
    private  String matricule;

    /**
     * prixVente stays 0.0 and id stays 0 with this form.
     */
    public PaidItem(String payementType, int qte, String matricule) {
        this.payementType = payementType;
        this.qte = qte;
        this.matricule = matricule;
    }

    /**
     * These fields are declared between constructors but start like any field: 0.0 and 0 unless a
     * constructor or setter writes them.
     */
    private double prixVente;
    private int id;
    public PaidItem(String payementType, int qte, String matricule, double prixVente) {
        this.payementType = payementType;
        this.qte = qte;
        this.matricule = matricule;
        this.prixVente = prixVente;
    }

    /**
     * Full form, and the only constructor that sets id.
     */
    public PaidItem(String payementType, int qte, String matricule, double prixVente, int id) {
        this.payementType = payementType;
        this.qte = qte;
        this.matricule = matricule;
        this.prixVente = prixVente;
        this.id = id;
    }

    public String getPayementType() {
        return payementType;
    }

    public void setPayementType(String payementType) {
        this.payementType = payementType;
    }

    public int getQte() {
        return qte;
    }

    public void setQte(int qte) {
        this.qte = qte;
    }

    public String getMatricule() {
        return matricule;
    }

    public void setMatricule(String matricule) {
        this.matricule = matricule;
    }

    public double getPrixVente() {
        return prixVente;
    }

    public void setPrixVente(double prixVente) {
        this.prixVente = prixVente;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
