package dalvevik.mattine;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of catego_item in the menu dialog; the dialog only sets its background colour.
 */
public class SelectorLinearLayout extends LinearLayout {
    public SelectorLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
