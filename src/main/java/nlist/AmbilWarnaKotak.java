/*
 * Draws a square whose colour at each point is a white-to-hue gradient running across, multiplied
 * by a white-to-black gradient running down. setHue changes only the hue and asks for a redraw.
 * Both shaders are rebuilt on every draw, so they always match the view's current measured size.
 */
package nlist;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Saturation/brightness square of the picker for the current hue: saturation rises from left to
 * right and brightness falls from top to bottom.
 */
public class AmbilWarnaKotak extends View {
	private final Paint paint = new Paint();
	/**
	 * HSV triple with saturation and value fixed at 1, so HSVToColor gives the pure, brightest
	 * hue, and only index 0 ever changes.
	 */
	private final float[] color = { 1.f, 1.f, 1.f };

	public AmbilWarnaKotak(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Shader brightness = new LinearGradient(0.f, 0.f, 0.f, getMeasuredHeight(), Color.WHITE,
				Color.BLACK, Shader.TileMode.CLAMP);
		Shader saturation = new LinearGradient(0.f, 0.f, getMeasuredWidth(), 0.f, Color.WHITE,
				Color.HSVToColor(color), Shader.TileMode.CLAMP);
		// With MULTIPLY, the top-left corner is white times white, so white. The top-right is the
		// pure hue. The whole bottom edge is black, because black times anything is black.
		paint.setShader(new ComposeShader(brightness, saturation, PorterDuff.Mode.MULTIPLY));
		canvas.drawRect(0.f, 0.f, getMeasuredWidth(), getMeasuredHeight(), paint);
	}

	/**
	 * Hue is in degrees, as Color.HSVToColor reads index 0. invalidate schedules onDraw to repaint
	 * with the new hue.
	 */
	void setHue(float hue) {
		color[0] = hue;
		invalidate();
	}
}
