/*
 * Draws and drives a touch colour picker that belongs to a BoardDialog: a hue strip at the top, a
 * 256 by 256 shade square below it for saturation and brightness, and three swatches along the
 * bottom. The constructor turns the starting colour into HSV, fills the strip colours, builds the
 * shade table for that hue and places the marker. Touches on the strip change the hue and rebuild
 * the table, and touches in the square move the marker; both read selectedColor from shadeTable at
 * the marker. Tapping the right swatch reports selectedColor to dialog.listener and dismisses the
 * dialog, while the left and middle swatches reload their own colours.
 */
package app.packs.chessenginestournament;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;

final class ColorPickerView extends View {

	private Paint wPaint; 
	private Paint bPaint; 
	
	private int measureWidthSpec; 
	private int measureHeightSpec; 
	private int viewWidth;
	private int viewHeight;
	
	/**
	 * Shown in the right swatch and reported on confirm; it is set only from the starting colour,
	 * a shadeTable entry or one of the other two swatch colours.
	 */
	private int selectedColor;
	private int originalColor; 
	/**
	 * Set once from the starting colour and shown in the middle swatch.
	 */
	private int savedColor; 
	
	private Paint paint;  
	/**
	 * In degrees from 0 to 360. Its strip column is 255 - hue*255/360, so hue 0 maps to column 255
	 * and hue 360 to column 0.
	 */
	private float hue = 0f;
	
	/**
	 * Marker centre in scaled pixels, unlike the margin and band fields, which are unscaled and
	 * multiplied by scale at each use.
	 */
	private int x=0; 
	private int y=0; 
	/**
	 * Six ramps of 43 steps each (0 to 252 in steps of 6) make 258 entries; onDraw uses only the
	 * first 256.
	 */
	private final int[] hueColors = new int[258]; 
	private final int[] spareBufferA = new int[100]; 
	private final int[] spareBufferB = new int[100]; 
	private int shadeTop;
	private int shadeBottom;
	/**
	 * Row-major, with index row*256 + column. Across a row the colour runs from white to the hue
	 * colour, and rows further down are darker.
	 */
	private int[] shadeTable = new int[256*256];
	final BoardDialog dialog;
	/**
	 * Every unscaled coordinate is multiplied by this; a constructor argument of -1 becomes 1
	 * together with wider margins.
	 */
	private int scale;

	private int marginLeft;
	private int marginTop;
	private int hueBarTop;
	private int hueBarHeight;
	private int sliderGap;
	private int gap;
	private int marginBottom;
	
	
	private int originalSwatchLeft;
	private int originalSwatchTop;
	private int originalSwatchRight;
	private int originalSwatchBottom;
	
	private int savedSwatchLeft;
	private int savedSwatchTop;
	private int savedSwatchRight;
	private int savedSwatchBottom;
	
	private int selectedSwatchLeft;
	private int selectedSwatchTop;
	private int selectedSwatchRight;
	private int selectedSwatchBottom;


	ColorPickerView(BoardDialog dialog, Context context, int color, int originalColor, int scale) {
		
		super(context);
		this.dialog = dialog;
		this.originalColor = originalColor;
		
		float hsv[] = new float[3];
		Color.colorToHSV( color, hsv);
		hue = hsv[0];
		
		// updateShadeTable reads hue, so hue has to be set before this call.
		updateShadeTable();		
		
		selectedColor = color;
		savedColor = selectedColor;
		
		// Same ramp walk as updateShadeTable's search, so hueColors[i] is the colour that method
		// picks for hue column i.
		float incr = 6f;
		int idx = 0;
		// fill the colors of the top hue strip
		for( float f = 0; f < 256; f += incr ) {
			hueColors[idx++] = Color.rgb( 255, 0, (int)f );
		}
		for( float f = 0; f < 256; f += incr ) {
			hueColors[idx++] = Color.rgb( 255-(int)f, 0, 255 );
		}
		for( float f = 0; f < 256; f += incr ) {
			hueColors[idx++] = Color.rgb( 0, (int)f, 255 );
		}
		for( float f = 0; f < 256; f += incr ) {
			hueColors[idx++] = Color.rgb( 0, 255, 255-(int)f );
		}
		for( float f = 0; f < 256; f += incr ) {
			hueColors[idx++] = Color.rgb( (int)f, 255, 0 );
		}
		for( float f = 0; f < 256; f += incr ) {
			hueColors[idx++] = Color.rgb( 255, 255-(int)f, 0 );
		}
		
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		if (scale == -1) {
			this.scale = 1;
			marginLeft = 40;
			marginTop = 40;
			hueBarTop = 40;
			marginBottom = 40;
		}
		else {
			this.scale = scale;
			marginLeft = 10;
			marginTop = 10;
			hueBarTop = 10;
			marginBottom = 10;
		}
		hueBarHeight = 45;
		sliderGap = 50;
		gap = 20;
		// Example: with scale -1 (so scale 1 and margins 40) the view is 336 by 471 and the shade
		// square spans 105 to 361. With scale 2 and margins 10 it is 552 by 822.
		viewWidth = (marginLeft+marginTop+256)*this.scale; 
		viewHeight = (hueBarTop+hueBarHeight+gap+256+gap+sliderGap+marginBottom)*this.scale;  
		shadeTop = hueBarTop+hueBarHeight+gap;
		shadeBottom = hueBarTop+hueBarHeight+gap+256; 
		
		// Saturation picks the column and brightness the row, counted up from the bottom.
		// Saturation 0.5 and brightness 1.0 at scale 1 give x 168 and y 105, the top edge.
		int rr = (int)(hsv[1]*100*256/100); 	
		x = rr+marginLeft; 
		y = shadeTop+256-(int)(hsv[2]*100*256/100);
		paint.setTextSize(20*this.scale);
		
		x *= this.scale;
		y *= this.scale;
		
		// A white ring inside a black ring keeps the marker visible on both light and dark shades.
		wPaint = new Paint(); 
		wPaint.setStrokeWidth(2*this.scale);
		wPaint.setStyle(Paint.Style.STROKE);
		wPaint.setAntiAlias(true);
		wPaint.setColor(Color.WHITE);

		bPaint = new Paint(); 
		bPaint.setStrokeWidth(2*this.scale);
		bPaint.setStyle(Paint.Style.STROKE);
		bPaint.setAntiAlias(true);
		bPaint.setColor(Color.BLACK);
		
		// The three swatches share the band under the shade square, each about a third of
		// 256*scale wide with small gaps: original, saved and selected, from left to right.
		originalSwatchLeft = marginLeft*this.scale; 
		originalSwatchTop = (hueBarTop+hueBarHeight+gap+256+gap)*this.scale;  
		originalSwatchRight = marginLeft*this.scale+((256*this.scale)/3)-2;
		originalSwatchBottom = viewHeight-marginBottom*this.scale;
		
		savedSwatchLeft = marginLeft*this.scale+((256*this.scale)/3)+2;
		savedSwatchTop = (hueBarTop+hueBarHeight+gap+256+gap)*this.scale;  
		savedSwatchRight = marginLeft*this.scale+(((256*this.scale)/3)*2)-2;
		savedSwatchBottom = viewHeight-marginBottom*this.scale;
		
		selectedSwatchLeft = marginLeft*this.scale+(((256*this.scale)/3)*2)+2;
		selectedSwatchTop = (hueBarTop+hueBarHeight+gap+256+gap)*this.scale;  
		selectedSwatchRight = (marginLeft+256)*this.scale;
		selectedSwatchBottom = viewHeight-marginBottom*this.scale;
	}

	private void updateShadeTable() {
		// hue goes around "backwards"
		int hueLine = 255-(int)(hue*255/360);
		int[] tempArray = new int[256];
		int cnt = 0;
		int red;
		int green;
		int blue;
		
		float incr = 6f;
		int jdx = 0;
		// If the counter never reaches hueLine, color keeps this starting value.
		int color = -65536;
		
		// find the color of the selected hue line; the counter runs on through all segments
		search: {
			for( float f = 0; f < 256; f += incr ) {
				if ( jdx == hueLine ) {
					color = Color.rgb( 255, 0, (int)f );
					break search;
				}
				jdx++;
			}
			for( float f = 0; f < 256; f += incr ) {
				if ( jdx == hueLine ) {
					color = Color.rgb( 255-(int)f, 0, 255 );
					break search;
				}
				jdx++;
			}
			for( float f = 0; f < 256; f += incr ) {
				if ( jdx == hueLine ) {
					color = Color.rgb( 0, (int)f, 255 );
					break search;
				}
				jdx++;
			}
			for( float f = 0; f < 256; f += incr ) {
				if ( jdx == hueLine ) {
					color = Color.rgb( 0, 255, 255-(int)f );
					break search;
				}
				jdx++;
			}
			for( float f = 0; f < 256; f += incr ) {
				if ( jdx == hueLine ) {
					color = Color.rgb( (int)f, 255, 0 );
					break search;
				}
				jdx++;
			}
			for( float f = 0; f < 256; f += incr ) {
				if ( jdx == hueLine ) {
					color = Color.rgb( 255, 255-(int)f, 0 );
					break search;
				}
				jdx++;
			}
		}

		cnt = 0; 
		for ( int ii = 0; ii < 256; ii++ ) {
			for ( int jj = 0; jj < 256; jj++ ) { 
				// Row 0 blends from white at column 0 to the hue colour at column 255 and is kept
				// in tempArray as the base for every later row.
				if ( ii == 0 ) {
					red = 255-((255 - Color.red(color))*jj/255);
					green = 255-((255 - Color.green(color))*jj/255);
					blue  = 255-((255 - Color.blue(color))*jj/255);
					shadeTable[cnt] = Color.rgb(red,green,blue);
					tempArray[jj] = shadeTable[cnt]; 
				}
				else {
					// Each later row scales row 0 by (255-ii)/255; for a row 0 entry of (0,0,255),
					// row 128 gives (0,0,127).
					red = ((255-ii)*Color.red(tempArray[jj]))/255;
					green = ((255-ii)*Color.green(tempArray[jj]))/255;
					blue = ((255-ii)*Color.blue(tempArray[jj]))/255; 
					shadeTable[cnt] = Color.rgb( red,green,blue );
				}
				cnt++;
			}
		}
	}		

	@Override 
	protected final void onDraw( Canvas canvas ) {
		// Same mapping as updateShadeTable, so the black 3*scale-wide line marks the column the
		// table was built from.
		int hueLine = 255-(int)(hue*255/360); 
		for ( int ii = 0; ii < 256; ii++ ) { 
			if ( hueLine == ii ) {
				paint.setColor( Color.BLACK ); 
				paint.setStrokeWidth( 3*scale );
			}
			else { 
				paint.setColor(hueColors[ii]); 
				paint.setStrokeWidth( 1*scale );
			}
			canvas.drawLine((marginLeft+ii)*scale, hueBarTop*scale,		
					(marginLeft+ii)*scale, (hueBarTop+hueBarHeight)*scale, paint);		
		}
		
		for ( int ii = 0; ii < 256; ii++ ) { 
			
			// Each column is a vertical gradient from its row 0 table entry to black, which
			// matches the linear darkening of the table rows.
			int[] colors = { shadeTable[ii], Color.BLACK };
			
			Shader shader = new LinearGradient( 0, shadeTop*scale, 0, shadeBottom*scale, 
					colors, null, Shader.TileMode.REPEAT);  
			paint.setShader(shader);
			canvas.drawLine((marginLeft+ii)*scale, shadeTop*scale,		
					(marginLeft+ii)*scale, shadeBottom*scale, paint);		
		}
		// Without this, the gradient would also paint the swatch fills and the next frame's hue
		// lines.
		paint.setShader(null);
		
		// Marker rings are centred on the scaled x and y.
		if ( ( x >= 0 ) && ( y >= 0 ) ) {
			canvas.drawCircle( x, y, 8*scale, wPaint );
			canvas.drawCircle( x, y, 10*scale, bPaint );
		}
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(originalColor);
		canvas.drawRect(originalSwatchLeft, originalSwatchTop, 
				originalSwatchRight, originalSwatchBottom, paint);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(savedColor);
		canvas.drawRect(savedSwatchLeft, savedSwatchTop, 
				savedSwatchRight, savedSwatchBottom, paint);
		
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(selectedColor);
		canvas.drawRect(selectedSwatchLeft, selectedSwatchTop, 
				selectedSwatchRight, selectedSwatchBottom, paint);
	}

	@Override 
	protected final void onMeasure( int widthMeasureSpec, int heightMeasureSpec ) {
		
		// Always reports the fixed size from the constructor, whatever the parent allows.
		setMeasuredDimension( viewWidth, viewHeight );
		measureWidthSpec = widthMeasureSpec;
		measureHeightSpec = heightMeasureSpec; 
	}

	/**
	 * An ACTION_DOWN always returns true, so the view keeps getting the rest of the gesture; other
	 * actions return false unless a branch returns earlier.
	 */
	@Override 
	public final boolean onTouchEvent( MotionEvent motionEvent ) { 
		float x2 = motionEvent.getX();
		float y2 = motionEvent.getY();
		
		int action = motionEvent.getAction(); 
		boolean result = true; 
		
		// check for hue selector touch
		if (( y2 > (hueBarTop * scale)) && ( y2 < ((hueBarTop+hueBarHeight)*scale) )) {
			// Only a press changes the hue, so dragging along the strip does nothing.
			if ( action != MotionEvent.ACTION_DOWN ) { 
				return false;
			}
			
			// Touches up to 10 unscaled units outside the strip are clamped just inside it, and
			// farther ones are consumed but ignored; at scale 1 with margin 40, x 35 becomes 41
			// and x 29 is ignored.
			if ( x2 < ((marginLeft-10)*scale) ) {
				return true;
			}
			if ( x2 < (marginLeft*scale) ) {
				x2 = (marginLeft*scale)+1;
			}
			if ( x2 > ((marginLeft+256+10)*scale)) {
				return true;
			}
			if ( x2 > ((marginLeft+256)*scale) ) {
				x2 = ((marginLeft+256)*scale)-1;
			}
			// The offset is taken in unscaled units: offset 0 gives 360 and offset 255 gives 0. Offset
			// 85 gives 170*360/255 = 240.
			hue = (((255*scale-( x2-(marginLeft*scale)))*360)/(255*scale));   
			
			updateShadeTable();
			
			// The marker stays where it is, and selectedColor is read again at that spot from the
			// rebuilt table.
			int rr = x - (marginLeft*scale);
			int vv = y - (shadeTop*scale);
			rr = rr/scale;
			vv = vv/scale;
			// Index is column + (row offset - 1)*256. At scale 1, margin 40 and shadeTop 105, a
			// marker at (168,235) gives 128 + 129*256 = 33152. Results of 0 or less are not
			// applied.
			rr = rr+(vv*256)-256;
			if ( ( rr > 0 ) && ( rr < shadeTable.length)) {
				selectedColor = shadeTable[rr];
			}
			invalidate();
		}
		
		if (( y2 > (shadeTop * scale)) && ( y2 < (shadeBottom*scale) )) {
			// Presses and moves in the square update the marker, and lifting the finger changes
			// nothing.
			if ( action == MotionEvent.ACTION_UP ) {  
				return true;
			}
			
			if ( x2 < ((marginLeft-10)*scale) ) {
				return true;
			}
			if ( x2 < (marginLeft*scale) ) {
				x2 = (marginLeft*scale)+1;
			}
			if ( x2 > ((marginLeft+256+10)*scale)) {
				return true;
			}
			if ( x2 > ((marginLeft+256)*scale) ) {
				x2 = ((marginLeft+256)*scale)-1;
			}
			if ( y2 < ((shadeTop-10)*scale)) {
				return true;
			}
			if ( y2 < (shadeTop*scale) ) { 
				y2 = (shadeTop*scale)+1; 
			}
			if ( y2 > ((shadeBottom+10)*scale)) {
				return true;
			}
			if ( y2 > (shadeBottom*scale) ) { 
				y2 = (shadeBottom*scale)-1; 
			}
			
			// The marker follows the clamped touch, but selectedColor and the redraw change only
			// when the index passes the range check.
			x = (int)x2; 
			y = (int)y2; 
			
			int rr = x - (marginLeft*scale);
			int vv = y - (shadeTop*scale);
			rr = rr/scale;
			vv = vv/scale;
			rr = rr+(vv*256)-256;
			if ( ( rr > 0 ) && ( rr < shadeTable.length)) {
				selectedColor = shadeTable[rr];
				invalidate(); 
			}
		}
		
		// Swatch taps respond to presses only. The left and middle swatches rebuild the hue and
		// marker from their colour's HSV, in the same way as the constructor.
		if (action == MotionEvent.ACTION_DOWN ) {
			if (( x2 > originalSwatchLeft ) && ( x2 < originalSwatchRight ) &&
					( y2 > originalSwatchTop ) && ( y2 < originalSwatchBottom ) ) {
				
				float hsv[] = new float[3];
				Color.colorToHSV( originalColor, hsv);
				hue = hsv[0];
				
				updateShadeTable();
				selectedColor = originalColor; 
				int rr = (int)(hsv[1]*100*256/100); 	
				x = rr+marginLeft; 
				y = shadeTop+256-(int)(hsv[2]*100*256/100);
				x *= scale;
				y *= scale;
				
				invalidate(); 
			}
			
			if (( x2 > savedSwatchLeft ) && ( x2 < savedSwatchRight ) &&
					( y2 > savedSwatchTop ) && ( y2 < savedSwatchBottom ) ) {
				
				float hsv[] = new float[3];
				Color.colorToHSV( savedColor, hsv);
				hue = hsv[0];
				
				updateShadeTable();
				selectedColor = savedColor;
				int rr = (int)(hsv[1]*100*256/100); 	
				x = rr+marginLeft; 
				y = shadeTop+256-(int)(hsv[2]*100*256/100);
				x *= scale;
				y *= scale;
				
				invalidate(); 
			}
			
			if (( x2 > selectedSwatchLeft ) && ( x2 < selectedSwatchRight ) &&
					( y2 > selectedSwatchTop ) && ( y2 < selectedSwatchBottom ) ) {
				
				// Reports the colour first, then closes the dialog that holds this view.
				dialog.listener.onColorSelected(selectedColor);
				dialog.dismiss();
			}
			return true;
		}
		
		result = false;
		return result;
	}		
}
