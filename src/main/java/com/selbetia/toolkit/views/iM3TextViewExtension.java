/*
 * Methods a view must offer to the shared text styling code: context, typeface, paint flags and
 * edit mode, which TextView already has, plus font and drawable tint setters.
 */
package com.selbetia.toolkit.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;

public interface iM3TextViewExtension {
 		
	public Context getContext();
	
    public void setTypeface(Typeface typeface);
	
    public void setFont(int filename);
    public void setFont(String filename);
    
    public void setDrawableTint(int color);
    public void setDrawableTint(ColorStateList color);
    
    public int getPaintFlags();
    public void setPaintFlags(int flags);
    
    public boolean isInEditMode();
	
}
