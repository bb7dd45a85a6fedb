package dalvevik.mattine.Gestion;

/**
 * Element type of MainActivity.msgCuisine; nothing reads its members.
 */
public class msgCuisine {
}
