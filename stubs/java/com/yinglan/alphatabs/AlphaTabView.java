/** Stand-in for AlphaTabsIndicator's AlphaTabView (not served by any registry here): one text tab of the bottom bar. */
package com.yinglan.alphatabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A centred text tab; the selected one (setSelected) is drawn blue, the others grey. Its text
 * comes from the layout or setText.
 */
public class AlphaTabView extends TextView {
    private static final int COLOR_SELECTED = 0xFF1E88E5;
    private static final int COLOR_NORMAL = 0xFF9E9E9E;

    public AlphaTabView(Context context) {
        this(context, null);
    }

    public AlphaTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        // No icons here, and fixed colours; the library's tab fades icons and text between colours
        // set in the layout.
        setTextColor(new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{COLOR_SELECTED, COLOR_NORMAL}));
    }
}
