/*
 * Holds one article as a serializable value: its code, name, sale price, image bytes, category id
 * and quantity. The constructor sets all six fields, the getters read them, and quantity is the
 * only field with a setter.
 */
package dalvevik.mattine;

import java.io.Serializable;

public  class Article implements Serializable {
        private String Matricule;
        private String nom;
        private double prixVente;
        /**
         * The constructor stores the caller's array and getImage returns that same array, so a
         * change made through either reference shows in both.
         */
        private byte image[];
        private int idCategorie;
        private double qte;
        public Article(String matricule, String nom, double prixVente, byte[] image, int idCategorie,double qte) {
            this.Matricule = matricule;
            this.nom = nom;
            this.prixVente = prixVente;
            this.image=image;
            this.idCategorie=idCategorie;
            this.qte=qte;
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
        public byte[] getImage() {
            return image;
        }
        public int getIdCategorie() {
            return idCategorie;
        }

        public double getQte() {
            return qte;
        }

        public void setQte(double qte) {
            this.qte = qte;
        }
    }
