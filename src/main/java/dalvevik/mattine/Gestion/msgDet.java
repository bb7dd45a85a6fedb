package dalvevik.mattine.Gestion;

/**
 * Links a kitchen message to the category whose articles may carry it.
 */
public class msgDet {
    private int id;
    private int idMsg;
    private int idCat;

    public msgDet(int id, int idMsg, int idCat) {
        this.id = id;
        this.idMsg = idMsg;
        this.idCat = idCat;
    }

    public int getId() {
        return id;
    }

    public int getIdMsg() {
        return idMsg;
    }

    public int getIdCat() {
        return idCat;
    }
}
