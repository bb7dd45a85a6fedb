/*
 * No member sets or reads its two private String fields.
 */
package dalvevik.mattine.Gestion;

public class Detail_Detail {
    private String idMenu;
    private String matricule;

}
