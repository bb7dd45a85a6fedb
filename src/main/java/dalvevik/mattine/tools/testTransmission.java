/*
 * A Runnable that stores an idInv at construction; its run method has an empty body.
 */
package dalvevik.mattine.tools;

public class testTransmission implements Runnable
{

    private int  idInv;



    public testTransmission(int idInv) {
        this.idInv = idInv;


    }

    @Override
    public void run() {

    }



}
