/*
 * Holds a table's id, its int etat, the int id of its Espace and an optional label. The id, etat
 * and label can change after construction.
 */
package dalvevik.mattine.Gestion;

public class Table {
    private int idTable;
    private int etat;
    private int Espace;
    private String labelTable;

    /**
     * Leaves labelTable null, so getLabelTable returns null until setLabelTable is called.
     */
    public Table(int idTable, int etat, int espace) {
        this.idTable = idTable;
        this.etat = etat;
        Espace = espace;
    }

    public Table(int idTable, int etat, int espace, String labelTable) {
        this.idTable = idTable;
        this.etat = etat;
        this.Espace = espace;
        this.labelTable=labelTable;
    }

    public int getIdTable() {
        return idTable;
    }

    public void setIdTable(int idTable) {
        this.idTable = idTable;
    }

    public int getEtat() {
        return etat;
    }

    public void setEtat(int etat) {
        this.etat = etat;
    }

    public int getEspace()
    {
        return Espace;
    }
    public String getLabelTable()
    {
        return labelTable;
    }

    public void setLabelTable(String labelTable) {
        this.labelTable = labelTable;
    }
}
