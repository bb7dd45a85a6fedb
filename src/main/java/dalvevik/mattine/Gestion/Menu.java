/*
 * Holds a menu entry's matricule, name, image bytes, boxed Double price, category id and idMenu,
 * all fixed after construction.
 */
package dalvevik.mattine.Gestion;

public class Menu {
    private String Matricule;
    private String nom;
    private byte[]image;
    /**
     * The price is a boxed Double and may be null; unboxing a null getPrix() into a double throws
     * NullPointerException.
     */
    private Double prix;
    private int idCate;
    private int idMenu;

    public Menu(String matricule, String nom, byte[] image, Double prix,int idCate,int idMenu) {
        Matricule = matricule;
        this.nom = nom;
        this.image = image;
        this.prix = prix;
        this.idCate=idCate;
        this.idMenu=idMenu;
    }

    public byte[] getImage() {
        return image;
    }

    public String getNom() {
        return nom;
    }

    public String getMatricule() {
        return Matricule;
    }

    public Double getPrix() {
        return prix;
    }
    public int getIdCate()
    {
        return idCate;
    }
}
