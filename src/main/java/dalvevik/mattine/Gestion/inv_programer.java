/*
 * Tracks one matricule under an entry id, with an int etat and a boxed Double count, both
 * replaceable.
 */
package dalvevik.mattine.Gestion;

public class inv_programer {
    private int id;
    private String matric;
    private int etat;
    private Double count;

    public inv_programer(int id, String matric, int etat, Double count) {
        this.id = id;
        this.matric = matric;
        this.etat = etat;
        this.count = count;
    }

    public int getId() {
        return id;
    }

    public String getMatric() {
        return matric;
    }

    public int getEtat() {
        return etat;
    }
    /**
     * May return null; unboxing that into a double throws NullPointerException.
     */
    public Double getCount()
    {
        return count;
    }

    public void setCountt(Double count) {
        this.count = count;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }
}
