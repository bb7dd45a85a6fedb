package dalvevik.mattine.Gestion;

/**
 * A way of paying a sale, such as cash or card.
 */
public class paymentType {
    private int id;
    private String name;

    public paymentType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
