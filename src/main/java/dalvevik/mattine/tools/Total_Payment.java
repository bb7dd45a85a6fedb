/*
 * Adds up price times quantity, and the quantities alone, over a list of sale articles.
 */
package dalvevik.mattine.tools;

import java.util.ArrayList;

import dalvevik.mattine.Gestion.Article;

public class Total_Payment {

    private ArrayList<Article> venteArticle=new ArrayList<>();

    /**
     * calculateTotal adds into these without resetting them. Example: one article with qte 2 at
     * 5.0 gives 10.0 on the first call and 20.0 on the second.
     */
    double  total = 0 , qte = 0 ;
    public Total_Payment(ArrayList<Article> a)
    {venteArticle=a;
    }
    public double calculateTotal() {
        for (int i = 0; i < venteArticle.size(); i++) {
            total += venteArticle.get(i).getQte() * venteArticle.get(i).getPrixVente();
            qte += venteArticle.get(i).getQte() ;
        }

        return total ;
    }
    /**
     * Gives the sum left by earlier calculateTotal calls, or 0 before any call.
     */
    public double getTotal(){ return total ;}
    public double getQte(){ return qte ;}
}
