/*
 * Reads the listSelector drawable from the view's attributes and paints it across the whole layout
 * after the children are drawn, so it sits on top of them. The overrides keep that drawable in
 * step with the view: pressed and focus state, jumps on state restore, the touch hotspot and
 * invalidation all pass through to it.
 */
package dalvevik.mattine;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A modified version of the stock RelativeLayout that draws the listSelector drawable over its
 * child views.
 */
public class SelectorRelativeLayout extends RelativeLayout {
    /**
     * Single-entry attribute list; index 0 in getDrawable below refers to this entry.
     */
    private static final int[] ATTR_LIST_SELECTOR = new int[] {
            android.R.attr.listSelector
    };

    private final Drawable mSelector;

    public SelectorRelativeLayout(Context context) {
        this(context, null);
    }

    public SelectorRelativeLayout(Context context,
                                  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectorRelativeLayout(Context context,
                                  AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        final TypedArray a = context.obtainStyledAttributes(attrs, ATTR_LIST_SELECTOR, 0, 0);
        mSelector = a.getDrawable(0);
        a.recycle();

        // Without a selector this view draws nothing itself, so the default skip of draw for
        // layouts is lifted only when one exists; the callback routes the drawable's redraw
        // requests to this view.
        if (mSelector != null) {
            setWillNotDraw(false);
            mSelector.setCallback(this);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();

        final Drawable d = mSelector;
        if (d != null && d.isStateful()) {
            d.setState(getDrawableState());
        }
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();

        if (mSelector != null) {
            mSelector.jumpToCurrentState();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y) {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }

        super.drawableHotspotChanged(x, y);

        if (mSelector != null) {
            mSelector.setHotspot(x, y);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        final Drawable d = mSelector;
        if (d != null) {
            // Bounds are reset on every draw, so a size change needs no separate handling.
            d.setBounds(0, 0, getWidth(), getHeight());
            d.draw(canvas);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mSelector || super.verifyDrawable(who);
    }
}
