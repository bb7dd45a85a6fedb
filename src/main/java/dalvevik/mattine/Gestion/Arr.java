/*
 * Pairs a cat value, fixed at construction, with a pos value that can be changed later.
 */
package dalvevik.mattine.Gestion;

public class Arr {

    private int cat;
    private int pos;

    public Arr(int cat, int pos) {
        this.cat = cat;
        this.pos = pos;
    }

    public int getCat() {
        return cat;
    }

    public int getPos() {
        return pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
