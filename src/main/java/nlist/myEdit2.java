/*
 * EditText that paints a ruled line just below each text baseline and keeps ruling down to the
 * bottom of the view. It then draws the text over the lines.
 */
package nlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.EditText;

import com.alviza.studytogglesfree.R;

public class myEdit2 extends EditText
{
	/**
	 * Reused by every onDraw call rather than allocated per frame. getLineBounds writes each
	 * line's bounds into it.
	 */
	private Rect bounds = new Rect();
	private Paint paint = new Paint();
	private Drawable closeIcon = getResources().getDrawable(R.drawable.close24);
	
	public myEdit2(Context context)
	{
		super(context);
		init();
	}
	public myEdit2(Context context, AttributeSet attrs)
	{
		super(context,attrs);
        // Only this constructor, the one used when inflating from XML, sets the stroke paint and
        // the colors.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0, 180, 255));
		setBackgroundColor(Color.WHITE);
		setHint("Enter Note");
		setTextColor(Color.BLACK);
	}
	public myEdit2(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	private void init()
	{
		
	}
	
	// draws a ruled line under every text line and continues the ruling to the bottom of the view
	@Override
	protected void onDraw(Canvas canvas)
	{
		int count = getLineCount(); 
        
        Rect r = bounds; 
        Paint p = paint; 
  
        for (int i = 0; i < count; i++) 
        { 
            int baseline = getLineBounds(i, r); 
  
            canvas.drawLine(r.left, baseline + 1, r.right, baseline + 1, p); 
        }
        int height = canvas.getHeight();
        Rect r0 = bounds;
        Paint p0 = paint;
        
        int lastBaseline = getLineBounds(getLineCount()-1, r0);
        
        // The ruling continues at the line height. With a last baseline of 100, a line height of
        // 40 and a canvas height of 250, lines are drawn at 101, 141, 181 and 221.
        for(int i=lastBaseline+1;i<height;i+=getLineHeight())
        {
        canvas.drawLine(r0.left,i,r0.right,i,p0);
        
        }
		
		// Called last so the text is drawn over the ruling.
		super.onDraw(canvas);
	}
}
