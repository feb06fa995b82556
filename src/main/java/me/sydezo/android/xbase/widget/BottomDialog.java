/*
 * Builds a dialog with the bottom_dialog style that sits at the bottom of the window at a width
 * and height the caller gives. Both constructors pass their content view, inflated from a layout
 * resource or given directly, to configure. configure sets it as the dialog content, lets a touch
 * outside cancel the dialog and writes the size and bottom gravity into the window attributes.
 */
package me.sydezo.android.xbase.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import me.love.android.R;

public class BottomDialog extends Dialog
{
    private View contentView;

    public BottomDialog(Context context, int resource, boolean dim, int width, int height)
    {
    	super(context, R.style.bottom_dialog);
    	
    	LayoutInflater inflater=(LayoutInflater) context.getSystemService
    			(Context.LAYOUT_INFLATER_SERVICE);
    	// Inflating with a null parent drops the layout's root layout params, so the size comes
    	// only from width and height.
    	View contentView=inflater.inflate(resource, null);
    	this.configure(contentView, dim, width, height);    	
    }

    public BottomDialog(Context context, View contentView, boolean dim, int width, int height)
    {
    	super(context, R.style.bottom_dialog);
    	this.configure(contentView, dim, width, height);    	
    }
    
    public View getContentView()
    {
    	return this.contentView;
    }
    
    /**
     * Only replaces the field that getContentView returns; what the dialog shows is unchanged.
     */
    public void setContentRoot(View view)
    {
    	this.contentView = view;
    }
    
    public void configure(View contentView, boolean dim, int width, int height)
    {   
    	this.contentView = contentView;
        this.setCanceledOnTouchOutside(true);
        this.setContentView(contentView); 
        Window win = this.getWindow();
		
        if(!dim)
		{
			// A dim amount of 0 leaves the content behind the dialog undimmed; with dim true the
			// window keeps its current dim amount.
			win.setDimAmount(0);
		}
        WindowManager.LayoutParams layoutParams = win.getAttributes();
        layoutParams.width = width;         
        layoutParams.height = height;
        layoutParams.gravity= Gravity.BOTTOM;
        this.getWindow().setAttributes(layoutParams);
    }
}
