/*
 * Draws one line of brown Arial Bold text along the upper half of an ellipse. The style chosen at
 * construction fixes the arc box, the starting font size and the width the text must fit in.
 * setText shrinks the font in half-point steps until the text fits, and onDraw centers the text on
 * the arc with the paint left at that size. fitsText runs the same shrink against slightly
 * different limits and reports whether the text fits. Because it uses the same paint, it changes
 * the size onDraw uses until the next setText.
 */
package com.mirivan.CCFuturama.Widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.mirivan.CCFuturama.ColorPalette;
import com.mirivan.CCFuturama.FuturamaApplication;

public class NameplateText extends View  {
	private Paint textPaint;
	private Paint strokePaint;
	private String text = "";
	private Path arcPath;
	private NameplateStyle size;
	
	private void configure(NameplateStyle size)	{
		this.size = size;
		arcPath = new Path();
		// HIGH uses a raw 250x40 pixel box, while SMALL (90x14 dp) and NORMAL (135x20 dp) scale
		// with screen density.
		final RectF box = this.size == NameplateStyle.HIGH ? new RectF(0, 0, 250, 40) :
			this.size == NameplateStyle.SMALL ? new RectF(0, 0, FuturamaApplication.dpToPx(90), FuturamaApplication.dpToPx(14)) :
			new RectF(0, 0, FuturamaApplication.dpToPx(135), FuturamaApplication.dpToPx(20));
		// Starts at 180 degrees, the left end, and sweeps -180 through 270, which is the top in
		// Android's clockwise angles, to the right end, so text runs left to right over the upper
		// half.
		arcPath.addArc(box, 180, -180);
		
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(ColorPalette.colorBrown);
		strokePaint.setStrokeWidth(2);
	}
	
	public NameplateText(Context context) {
		super(context);
		this.configure(NameplateStyle.NORMAL);
	}
	
	public NameplateText(Context context, NameplateStyle size)	{
		super(context);
		this.configure(size);
	}
	
	public NameplateText(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.configure(NameplateStyle.NORMAL);
	}
	
	/**
	 * Created lazily on first use and then shared by setText, fitsText and onDraw; the typeface is
	 * loaded from the assets only at that first call.
	 */
	private Paint getTextPaint() {
		if (textPaint == null) {
			textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			textPaint.setColor(ColorPalette.colorBrown);
			textPaint.setTextSize(20);
			Typeface font = Typeface.createFromAsset(FuturamaApplication.getAppContext().getAssets(), "fonts/Arial_Bold.ttf");
			textPaint.setTypeface(font);
		}
		return textPaint;
	}
	
	public final void clear() {
		this.text = "";
		this.invalidate();
	}
	
	public final void setText(String text) {
		if (text == null) {
			text = "";
		}
			
		// The same text returns early without resizing, so the font keeps whatever size the last
		// resize or fitsText call left.
		if (this.text.compareTo(text) != 0) {
			this.text = text;

			// resize the font to fit the view
			float fontSize = this.size == NameplateStyle.HIGH ? 28 : this.size == NameplateStyle.SMALL ? 13 : 20;
			// SMALL may shrink down to 1 while the others stop at 15; the loop ends at minSize
			// even if the text is still too wide.
			float minSize = this.size == NameplateStyle.HIGH ? 15 : this.size == NameplateStyle.SMALL ? 1 : 15;
			Rect fontBounds = new Rect();
			this.getTextPaint().setTextSize(fontSize);
			this.getTextPaint().getTextBounds(this.text, 0, this.text.length(), fontBounds);
			int maxWidth = this.size == NameplateStyle.SMALL ? FuturamaApplication.dpToPx(70) :
				this.size == NameplateStyle.HIGH ? 200 : FuturamaApplication.dpToPx(113);
			// Example for NORMAL at density 1: 140 px wide text at size 20 against a 113 px limit
			// steps down by 0.5 and, if width scales linearly, stops at 16.
			while (fontSize > minSize && fontBounds.width() > maxWidth) {
				fontSize -= .5;
				this.getTextPaint().setTextSize(fontSize);
				this.getTextPaint().getTextBounds(this.text, 0, this.text.length(), fontBounds);
			}
			this.invalidate();
		}
	}
	
	public final boolean fitsText(String text)	{
		// SMALL starts here at 15 with an 80 dp limit, not setText's 13 and 70 dp, and every style
		// floors at 15, so SMALL never shrinks in this check.
		float fontSize = this.size == NameplateStyle.HIGH ? 28 : this.size == NameplateStyle.SMALL ? 15 : 20;
		float minSize = this.size == NameplateStyle.HIGH ? 15 : this.size == NameplateStyle.SMALL ? 15 : 15;
		Rect fontBounds = new Rect();
		this.getTextPaint().setTextSize(fontSize);
		this.getTextPaint().getTextBounds(text, 0, text.length(), fontBounds);
		int maxWidth = this.size == NameplateStyle.SMALL ? FuturamaApplication.dpToPx(80) :
			this.size == NameplateStyle.HIGH ? 200 : FuturamaApplication.dpToPx(113);
		while (fontSize > minSize && fontBounds.width() > maxWidth) {
			fontSize -= .5;
			this.getTextPaint().setTextSize(fontSize);
			this.getTextPaint().getTextBounds(text, 0, text.length(), fontBounds);
		}
		// Strictly less, so text exactly maxWidth wide counts as not fitting, although setText's
		// loop accepts it.
		return fontBounds.width() < maxWidth;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (this.text != null && this.text.length() != 0) {
			// draw the text even we if are not drawing the path
			Rect textBounds = new Rect();
			this.getTextPaint().getTextBounds(this.text, 0, this.text.length(), textBounds);
			// Half the space left in the box width becomes the start offset: for NORMAL at density
			// 1 with 95 px of text, (135 − 95) / 2 = 20 px along the arc.
			int textOffset = this.size == NameplateStyle.SMALL ? ((FuturamaApplication.dpToPx(90) - textBounds.width()) / 2) : 
				this.size == NameplateStyle.HIGH ? (250 - textBounds.width()) / 2 :
				(FuturamaApplication.dpToPx(135) - textBounds.width()) / 2;
			canvas.drawTextOnPath(this.text, arcPath, textOffset, 0, this
					.getTextPaint());
		}
	}
}
