/*
 * Holds a category's id, designation and image bytes, an isNotDisplayedOnCaisse int, and an
 * optional parent id and position. No setters exist, so every field is fixed after construction.
 */
package dalvevik.mattine.Gestion;

public class Categorie {
    private int id;
    private String Designation;
    private byte[]image;
    private int isNotDisplayedOnCaisse;
    private int categorie_parent;
    private int pos;

    /**
     * The four-argument form leaves categorie_parent and pos at 0, which reads the same as an
     * explicit 0.
     */
    public Categorie(int id, String designation, byte[] image,int isNotDisplayedOnCaisse) {
        this.id = id;
        Designation = designation;
        this.image = image;
        this.isNotDisplayedOnCaisse=isNotDisplayedOnCaisse;
    }

    public Categorie(int id, String designation, byte[] image, int isNotDisplayedOnCaisse, int categorie_parent, int pos) {
        this.id = id;
        Designation = designation;
        this.image = image;
        this.isNotDisplayedOnCaisse = isNotDisplayedOnCaisse;
        this.categorie_parent = categorie_parent;
        this.pos = pos;
    }

    public int getId() {
        return id;
    }

    public String getDesignation() {
        return Designation;
    }

    /**
     * Returns the array itself, not a copy.
     */
    public byte[] getImage() {
        return image;
    }

    public int getIsNotDisplayedOnCaisse() {
        return isNotDisplayedOnCaisse;
    }

    public int getCategorie_parent() {
        return categorie_parent;
    }

    public int getPos() {
        return pos;
    }
}
