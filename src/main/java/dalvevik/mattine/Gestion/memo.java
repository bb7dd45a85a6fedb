package dalvevik.mattine.Gestion;

/**
 * One line of the last order kept in the local memo table: an article sold with the date of the
 * order.
 */
public class memo extends article_vendue {
    private String date;

    public memo(String matric, double prix, double qte, String date) {
        super(matric, prix, qte);
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
