/*
 * Holds two ints, c and pos, both readable and replaceable; unlike Arr, the first value also has a
 * setter.
 */
package dalvevik.mattine.Gestion;

public class ar{
    private int c;
    private int pos;

    public ar(int c, int pos) {
        this.c = c;
        this.pos = pos;
    }

    public int getC() {
        return c;
    }

    public int getPos() {
        return pos;
    }

    public void setC(int c) {
        this.c = c;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }
}
