/*
 * No member sets or reads its three private fields.
 */
package dalvevik.mattine.Gestion;

public class HistoriqueInventaire {
    private String TypeInventaire;
    private  String date;
    private int id;

}
