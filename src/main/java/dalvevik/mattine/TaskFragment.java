package dalvevik.mattine;

/**
 * Base of the screens shown in MainActivity's fragment_container.
 */
public class TaskFragment extends androidx.fragment.app.Fragment {
}
