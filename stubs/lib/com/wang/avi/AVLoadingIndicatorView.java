// Stand-in for the loading-indicator library com.wang.avi, which no registry here serves.
// The app only shows and hides it (setVisibility), so a plain indeterminate ProgressBar does.
package com.wang.avi;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The library's class extends View, not ProgressBar.
 */
public class AVLoadingIndicatorView extends ProgressBar {
    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
