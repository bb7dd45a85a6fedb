package dalvevik.mattine.Gestion;

/**
 * Element type of Fragment.listCats; nothing reads its members.
 */
public class listCat {
}
