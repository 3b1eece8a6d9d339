/*
 * Base layout for views that display one task of type T. Subclasses implement bindData to fill
 * their children from a task, and both constructors pass straight through to LinearLayout.
 */
package com.veldafen.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public abstract class TaskProfiler<T>  extends LinearLayout {
	public static final String TAG = "TaskProfiler";
	
    public TaskProfiler(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public TaskProfiler(Context context) {
        super(context);
    }
    
    /**
     * Package-private, so subclasses must live in com.veldafen.ui.
     */
    abstract void bindData(T task);
}
