/*
 * Carries one article's data: matricule, name, sale price, image bytes, category id, quantity, the
 * msgC and msgCp Integer lists, an int menu value, a matrMenu list of Strings and a tva value held
 * as text. The full constructors differ only in which of typearticle, id and pos they also fill,
 * and any field a constructor skips keeps its Java default. Because the class is Serializable,
 * every field type it uses, including ArrayList and byte[], must stay serializable.
 */
package dalvevik.mattine.Gestion;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * There is no explicit serialVersionUID, so the JVM computes one from the class shape, and adding
 * or removing a field changes it.
 */
public class Article implements Serializable {
    private String Matricule;
    private String nom;
    private double prixVente;
    private byte[]image;
    private int idCategorie;
    private double qte;
    private ArrayList<Integer> msgC;
    private ArrayList<Integer> msgCp;
    private int menu;
    private ArrayList<String> matrMenu;
    private String tva;
    private int typearticle;
    private int pos;
    private String id;

    /**
     * Leaves every field at its default: null references, 0 and 0.0.
     */
    public Article() {
    }

    /**
     * typearticle and pos stay 0 and id stays null with this form.
     */
    public Article(String matricule, String nom, double prixVente, byte[] image, int idCategorie, double qte, ArrayList<Integer> msgC, ArrayList<Integer> msgCp, int menu, ArrayList<String> matrMenu,String tva) {
        Matricule = matricule;
        this.nom = nom;
        this.prixVente = prixVente;
        this.image = image;
        this.idCategorie = idCategorie;
        this.qte = qte;
        this.msgC = msgC;
        this.msgCp = msgCp;
        this.menu = menu;
        this.matrMenu = matrMenu;
        this.tva = tva;
    }

    /**
     * Same as the eleven-argument form plus typearticle; pos stays 0 and id stays null.
     */
    public Article(String matricule, String nom, double prixVente, byte[] image, int idCategorie, double qte, ArrayList<Integer> msgC, ArrayList<Integer> msgCp, int menu, ArrayList<String> matrMenu, String tva, int typearticle) {
        Matricule = matricule;
        this.nom = nom;
        this.prixVente = prixVente;
        this.image = image;
        this.idCategorie = idCategorie;
        this.qte = qte;
        this.msgC = msgC;
        this.msgCp = msgCp;
        this.menu = menu;
        this.matrMenu = matrMenu;
        this.tva = tva;
        this.typearticle = typearticle;
    }

    /**
     * Adds a String id and leaves pos at 0. The overload is chosen by the type of the last
     * argument: a String picks this one and an int picks the pos form below.
     */
    public Article(String matricule, String nom, double prixVente, byte[] image, int idCategorie, double qte, ArrayList<Integer> msgC, ArrayList<Integer> msgCp, int menu, ArrayList<String> matrMenu, String tva, int typearticle, String id) {
        Matricule = matricule;
        this.nom = nom;
        this.prixVente = prixVente;
        this.image = image;
        this.idCategorie = idCategorie;
        this.qte = qte;
        this.msgC = msgC;
        this.msgCp = msgCp;
        this.menu = menu;
        this.matrMenu = matrMenu;
        this.tva = tva;
        this.typearticle = typearticle;
        this.id = id;
    }

    /**
     * Sets pos instead of id, so id stays null here.
     */
    public Article(String matricule, String nom, double prixVente, byte[] image, int idCategorie, double qte, ArrayList<Integer> msgC, ArrayList<Integer> msgCp, int menu, ArrayList<String> matrMenu, String tva, int typearticle, int pos) {
        Matricule = matricule;
        this.nom = nom;
        this.prixVente = prixVente;
        this.image = image;
        this.idCategorie = idCategorie;
        this.qte = qte;
        this.msgC = msgC;
        this.msgCp = msgCp;
        this.menu = menu;
        this.matrMenu = matrMenu;
        this.tva = tva;
        this.typearticle = typearticle;
        this.pos = pos;
    }

    public String getMatricule() {
        return Matricule;
    }

    public String getNom() {
        return nom;
    }

    public double getPrixVente() {
        return prixVente;
    }

    /**
     * Returns the stored array itself, so writes into it change this article's image.
     */
    public byte[] getImage() {
        return image;
    }

    public int getIdCategorie() {
        return idCategorie;
    }

    public double getQte() {
        return qte;
    }

    /**
     * Quantity is the only numeric field with a setter; price and category are fixed after
     * construction.
     */
    public void setQte(double qte) {
        this.qte = qte;
    }

    /**
     * Returns the stored list itself, so adding or removing ids through it changes this article.
     */
    public ArrayList<Integer> getMsgC() {
        return msgC;
    }

    public void setMsgC(ArrayList<Integer> msgC) {
        this.msgC = msgC;
    }

    public ArrayList<Integer> getMsgCp() {
        return msgCp;
    }

    public void setMsgCp(ArrayList<Integer> msgCp) {
        this.msgCp = msgCp;
    }

    public int getMenu() {
        return menu;
    }

    /**
     * Also the stored list itself, not a copy.
     */
    public ArrayList<String> getMatrMenu() {
        return matrMenu;
    }

    public void setMatrMenu(ArrayList<String> matrMenu) {
        this.matrMenu = matrMenu;
    }

    public String getTva() {
        return tva;
    }

    public void setTva(String tva) {
        this.tva = tva;
    }

    /**
     * Stays 0 when the eleven-argument constructor was used.
     */
    public int getTypearticle() {
        return typearticle;
    }

    public void setTypearticle(int typearticle) {
        this.typearticle = typearticle;
    }

    /**
     * 0 unless the pos constructor was used.
     */
    public int getPos() {
        return pos;
    }

    /**
     * null unless the String-id constructor was used.
     */
    public String getId() {
        return id;
    }
}
