/*
 * Renders an analog clock face into square ARGB bitmaps, with an optional digital time, battery
 * percentage and date boxes, and then draws hands from the current time on top. drawFace paints
 * the dial plus the hour and minute hands into a bitmap. selectBitmap copies that bitmap into
 * overlayBitmap and adds the second hand when it is enabled, and drawCenteredBitmap places the
 * result on a destination canvas, offset by the settings. All drawing goes through one shared
 * canvas and paint, which each draw method rebinds and resets. readFormatAndSize fills the static
 * flag and minimum size, and ensureBitmaps must allocate both bitmaps before selectBitmap runs.
 */
package app.clock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import lib.shared.app.common.util.graphics.ColorTools;
import style_7.militaryclock_7.R;

public class ClockFace
{
	public static final int[] rainbowColors=new int[]{0x00ff0000, 0x00ff8000,0x00ffff00,0x0000ff00,0x0000ffff,0x000080ff,0x000000ff,0x008000ff};
    
	/**
	 * Indexed by ClockSettings.fontIndex in drawFace, so that value must be 0 to 4 or the lookup
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static Typeface typefaces[]= new Typeface[]{
		Typeface.SANS_SERIF,
		Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD),
		Typeface.SERIF,
		Typeface.create(Typeface.SERIF, Typeface.BOLD),
		Typeface.MONOSPACE,
		};

	
	/**
	 * Passed to registerReceiver with a null receiver, which returns the last sticky battery
	 * broadcast without registering anything.
	 */
	public static final IntentFilter batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
	
	/**
	 * faceBitmap holds the dial with its hour and minute hands; overlayBitmap is a same-size copy
	 * that receives the second hand, so the dial need not be redrawn for each second.
	 */
	public Bitmap faceBitmap;
	public Bitmap overlayBitmap;

	

	/**
	 * ensureBitmaps sets this to -1 after reallocating, and -1 never equals a real minute from 0
	 * to 59.
	 */
	public int lastMinute=-1;
	public int lastSecond=-1;
	
	/**
	 * Shared drawing target that drawFace, selectBitmap and drawHand rebind with setBitmap;
	 * drawGradientCircle draws into whichever bitmap is bound at that moment.
	 */
	public Canvas canvas=new Canvas();
	public Paint paint=new Paint(Paint.ANTI_ALIAS_FLAG);
	public Rect textBounds=new Rect();
	public Rect secondaryBounds=new Rect();

	
	//text formats
	public final Locale locale;
	public final SimpleDateFormat format24h;
	public final SimpleDateFormat format12h;
	public final SimpleDateFormat amPmFormat;
	public final SimpleDateFormat weekdayFormat;
	public final SimpleDateFormat monthFormat;
	public final SimpleDateFormat dayFormat;

	public RectF dateBox=new RectF();
	public RectF monthBox=new RectF();
	public RectF weekdayBox=new RectF();
	
	/**
	 * Both are filled by readFormatAndSize; until it runs, use24Hour is false and minClockSize is
	 * 0.
	 */
	public static boolean use24Hour;
	public static int minClockSize;
	
    public ClockFace()
    {
    	// The formats capture the default locale once, so a locale change made later does not
    	// reach an existing instance.
    	locale=Locale.getDefault();
		format24h=new SimpleDateFormat("HH:mm", locale);
		format12h=new SimpleDateFormat("hh:mm", locale);
		amPmFormat =new SimpleDateFormat("a", locale);
		weekdayFormat =new SimpleDateFormat("EE", locale);
		monthFormat =new SimpleDateFormat("LLL", locale);
		dayFormat =new SimpleDateFormat("d", locale);
    }
    
 /**
  * Centres source on dest, then shifts it by settings.dx and settings.dy in steps of 1/200 of the
  * free space. Example: dest width 1000, face 387 and dx 100 give (1000-387)*100/200 = 306 extra
  * pixels to the right; integer division truncates.
  */
 public void drawCenteredBitmap(Canvas dest, ClockSettings settings, Bitmap source)
 {
	 int halfOffsetSize=source.getHeight();
	 int dx=(dest.getWidth()-settings.getFaceSize(source))*settings.dx/200;
	 int dy=(dest.getHeight()-settings.getFaceSize(source))*settings.dy/200;
	 dx+=(dest.getWidth()-halfOffsetSize)/2;
	 dy+=(dest.getHeight()-halfOffsetSize)/2;
	 dest.drawBitmap(source, dx,dy, null);
 }

    /**
     * Clears source, then places every ring, tick and label as a fraction of s, the face radius
     * from getFaceSize, around half, the bitmap centre. Battery, digital time and date appear only
     * when their settings are on, and hideHands leaves out the hour and minute hands.
     */
    public void drawFace(Context context, Bitmap source, ClockSettings settings, boolean hideHands)
    {
		int size=settings.getFaceSize(source);
		float half = source.getHeight() / 2.0f;
		float s=size/2.f;
		
		//draw clock face
		source.eraseColor(Color.TRANSPARENT);
		canvas.setBitmap(source);
		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		int backColor=settings.handColor;
		
		int red=Color.red(backColor);
		int green=Color.green(backColor);
		int blue=Color.blue(backColor);
		
		// Each channel is halved and truncated, so 0xffff8000 becomes 0xff804000; this darker
		// colour is the far end of the outer disk gradient.
		int darkerR=Math.min(255, Math.max(0, (int)((float)red*.5f)));
		int darkerG=Math.min(255, Math.max(0, (int)((float)green*.5f)));
		int darkerB=Math.min(255, Math.max(0, (int)((float)blue*.5f)));
		
		int darkerColor=Color.argb(255,darkerR,darkerG,darkerB);
		
		//draw disk background
		drawGradientCircle(half,s,s, backColor, darkerColor);

		//draw inner disk
		drawGradientCircle(half,s*0.915f,s,Color.rgb(0x80, 0x80, 0x80), Color.rgb(0xff, 0xff, 0xff));
		
		//draw inner disk
		drawGradientCircle(half,s*0.9f,s, 0xffffffff,0xffffffff);
		
		
		//draw minutes
		float s1 = s * 0.955f;
		// Stroke width of the thick ticks and radius of the white dots.
		float sizeOfTick = s * 0.010f;


		paint.setStrokeCap(Paint.Cap.BUTT);

		//draw text
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(0xff000000);
		paint.setTypeface(typefaces[settings.fontIndex]);
		float s2 =size*.03f;
		float s5 = size * 0.095f;
		float s6 = size * 0.060f;
		
		final float s7 = s * 0.730f;
		final float s3 = s * 0.910f;
		final float s4 = s * 0.890f;
		final float s8 = s * 0.840f;
		

		float sizeOfHand= s * 0.0025f;

		// One pass over every degree: multiples of 30 get a thick tick from 0.91s to 0.84s and an
		// outer label, other multiples of 6 get a thin tick of the same length, and all other
		// degrees get a short thin tick from 0.91s to 0.89s.
		for (int i = 0; i < 360; i+= 1)
		{
			float angle = (float) Math.toRadians(1*i);

			if (i % 30 == 0)
			{
				// Outer labels count minutes: i/6 turns 30° into 5 and 60° into 10, up to 55, and
				// at 0° a triangle glyph replaces the 0.
				String hours=""+(i / 6);
				
				if(i==0)
				{
					paint.setTextSize(size*0.035f);
					hours="\u25BC";
				}
				else
				{
					paint.setTextSize(s2);
				}
				if(i/6==20){
					paint.ascent();
				}
				
				paint.setStrokeWidth(sizeOfTick);

				float tx11 = pointX(angle, s3, half);
				float ty11 = pointY(angle, s3, half);
				float tx21 = pointX(angle, s8, half);
				float ty21 = pointY(angle, s8, half);
				canvas.drawLine(tx11, ty11, tx21, ty21, paint);
				
				// Rotating by i degrees about the centre keeps each label upright against the rim,
				// and save and restore keep later drawing unrotated. The label is white, and the
				// colour returns to black at the end of each iteration.
				canvas.save();
				float halfAscent=(paint.ascent()+paint.descent()/2.f);
				paint.setColor(0xffffffff);
				canvas.rotate(i, half,half);
				canvas.drawText(hours, half, half-s1-halfAscent/2.f, paint);
				canvas.restore();
			}
			else
			{
				if(i%6==0)
				{
					paint.setStrokeWidth(sizeOfHand);
					float tx12 = pointX(angle, s3, half);
					float ty12 = pointY(angle, s3, half);
					float tx22 = pointX(angle, s8, half);
					float ty22 = pointY(angle, s8, half);
					canvas.drawLine(tx12, ty12, tx22, ty22, paint);
				}
				else
				{
					paint.setStrokeWidth(sizeOfHand);
					float tx11 = pointX(angle, s3, half);
					float ty11 = pointY(angle, s3, half);
					float tx21 = pointX(angle, s4, half);
					float ty21 = pointY(angle, s4, half);
					canvas.drawLine(tx11, ty11, tx21, ty21, paint);
					// Short ticks at multiples of 5 up to 90° (5, 10 … 85, skipping 30 and 60,
					// which take other branches) also get a white dot at radius 0.955s.
					if((i%5==0)&&(i<=90))
					{
						float tx=pointX(angle, s1, half);
						float ty=pointY(angle, s1, half);
						paint.setColor(0xffffffff);
						canvas.drawCircle(tx, ty, sizeOfTick, paint);
					}
				}
			}
			paint.setColor(0xff000000);
		}



		paint.setColor(0xff000000);
		// The second pass places numerals 1 to 12 at radius 0.73s, and hour 0 at the top is shown
		// as 12.
		for (int i = 0; i < 360; i+= 1)
		{
			float angle = (float) Math.toRadians(1*i);
			float xOffset=0;
			if(i%30==0)
			{
				int hour=i/30;
				if(hour==0)
					hour=12;
				
				paint.setTextSize(s5);


				{
					float tx = pointX(angle, s7, half);
					float ty = pointY(angle, s7, half);

					// shift the side numbers horizontally
					if(hour==3)
						xOffset=-paint.ascent()/5;
					else if(hour==9)
						xOffset=+paint.ascent()/5;
					else if(hour==2)
						xOffset=-paint.ascent()/10;
					else if(hour==8)
						xOffset=+paint.ascent()/10;
					// ascent is negative, so subtracting (descent/2+ascent)/2 moves the baseline
					// down and roughly centres the digits on the point.
					canvas.drawText(""+hour, tx+xOffset, ty-(paint.descent()/2+paint.ascent())/2, paint);
				}
			}
		}
		
		{
			paint.setTextSize(s2);
			String str="NORTHWIND";
			// Fixed label centred 0.425s above the middle at the small text size.
			canvas.drawText(str, half, half-s*0.425f, paint);
			
		}
		
		Calendar calendar=Calendar.getInstance();

		paint.setTextSize(s6);
		// The height of "H" at size s6 serves as the line height for the digital time, the day
		// number and short month or weekday names.
		paint.getTextBounds("H", 0, 1, textBounds);


		// From API 21 the capacity property is already a percentage. Older versions scale the
		// sticky broadcast's level by its scale, so level 45 of scale 50 gives 90. A failure or a
		// zero value leaves 0, and 0 suppresses the text.
		if (settings.showBattery )
		{
			int batteryLevel = 0;
			int batteryScale = 0;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			{
				// battery manager
				BatteryManager bm=(BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
				batteryLevel=bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			}
			else
			{
				try
				{
					// battery manager
					Intent batteryStatus = context.registerReceiver(null, batteryFilter);
					if (batteryStatus!=null)
					{
						batteryLevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
						batteryScale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, 0);
					}
				}
				catch (Exception e) {}

				if (batteryLevel != 0 && batteryScale != 0)
				{
					batteryLevel = 100*batteryLevel / batteryScale;
				}
				else
				{
					batteryLevel = 0;
				}
			}
			if(batteryLevel>0)
			{
				paint.setTextSize(s6);
				String txt=""+batteryLevel+"%";
				float yy;
				yy=half-s*0.19f;
				
				canvas.drawText(txt, half, yy, paint);
			}
		}
		int yd=(int)(half+s*0.19f+textBounds.height());
		if(settings.showDigitalClock)
		{
			{
				String ts=""+(use24Hour ?format24h.format(calendar.getTime()):format12h.format(calendar.getTime()));
				{
					paint.setTextSize(s6);
					canvas.drawText(ts, half, yd, paint);
					
					if(!use24Hour)
					{
						String ampm=amPmFormat.format(calendar.getTime());
						// The AM/PM marker is cut to at most two characters and drawn left-aligned
						// just past the right edge of the centred time (half plus half its width),
						// at size s/12. It is raised so its top lines up with the top of the time.
						if((ampm.length()>2))
						{
							ampm=ampm.substring(0,2);
						}
						float wd=paint.measureText(ts)/2.f;
						paint.setTextSize(s/12.0f);
						paint.setTextAlign(Paint.Align.LEFT);
						paint.getTextBounds("A", 0, 1, secondaryBounds);
						
						int y=yd-(textBounds.height());
						// narrow no-break space before the AM/PM marker
						ampm="\u202F"+ampm;
						canvas.drawText(ampm, half +wd, (int) (y+secondaryBounds.height()), paint);
						paint.setTextAlign(Paint.Align.CENTER);
					}
				}
			}
		}
		
		float sizeOfBoxFrame= s * 0.005f;
		// The day box lies below centre from 0.375s to 0.535s, the month box right of centre from
		// 0.2s to 0.6s, and the weekday box mirrors it on the left. Each box gets a grey-to-white
		// mirrored gradient fill and an outline in col at alpha 0xc0. col is the hand colour
		// unless blackDateColor asks ColorTools.dateColor for a substitute.
		if(settings.showDate)
		{
			{
				int col=settings.handColor;
			
				if(settings.blackDateColor)
				{
					col=ColorTools.dateColor(settings.handColor);
				}
				
				paint.setColor(col);
				paint.setAlpha(0xc0);
				float dx=s*.1f;
				dateBox.set(half-dx, half+s*0.375f,half+dx,half+s*0.535f);
	
				Shader shader=new LinearGradient(0,dateBox.top,0,dateBox.top+(dateBox.bottom-dateBox.top)/2,0xffececec,0xffffffff, Shader.TileMode.MIRROR);
				paint.setAlpha(0xc0);
				paint.setShader(shader);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(dateBox, paint);
				paint.setShader(null);
				
				paint.setStrokeWidth(sizeOfBoxFrame);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(sizeOfBoxFrame);
				canvas.drawRect(dateBox, paint);
	
				//month box
				float bx=half+s*0.20f;
				monthBox.set(bx, half-s*0.08f, half+s*.6f,half+s*0.08f);
				shader=new LinearGradient(0,monthBox.top,0,half,0xffececec,0xffffffff, Shader.TileMode.MIRROR);
				paint.setShader(shader);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(monthBox, paint);
				paint.setShader(null);
				
				paint.setStrokeWidth(sizeOfBoxFrame);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(sizeOfBoxFrame);
				canvas.drawRect(monthBox, paint);
				
				//weekday box
				float right=half-s*0.20f;
				weekdayBox.set(half-s*.6f, half-s*0.08f, right,half+s*.08f);
				// Reuses the month box's shader, whose gradient runs from monthBox.top to half;
				// the weekday box has the same vertical range, so the fill matches.
				paint.setShader(shader);
				paint.setStyle(Paint.Style.FILL);
				canvas.drawRect(weekdayBox, paint);
				paint.setShader(null);
				
				paint.setStrokeWidth(sizeOfBoxFrame);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(sizeOfBoxFrame);
				canvas.drawRect(weekdayBox, paint);
	
				
				paint.setAlpha(0xff);
				{
					paint.setAntiAlias(true);
					
					paint.setStyle(Paint.Style.FILL);
		
					{
						SimpleDateFormat formatter =dayFormat;
						
						paint.setTextSize(s6);
						String dayString=""+ formatter.format(calendar.getTime());
						// With hideHandsByDoubleTap set, the boxes are still drawn but their text
						// is left out.
						if(!settings.hideHandsByDoubleTap)
						{
							float bottomDate=dateBox.centerY();
							canvas.drawText(dayString, half, bottomDate+textBounds.height()/2.f, paint);
						}
					}
				
					{
						paint.setTextSize(s6);
						SimpleDateFormat formatter =monthFormat;
						
						String monthString=""+ formatter.format(calendar.getTime()).toUpperCase();
						
						// Text size is scaled by maxWidth over the measured width and capped at
						// the current size, so it can only shrink. Example: a 0.4s box and 0.5s of
						// text give a factor of 0.38/0.5 = 0.76. The height of "A" at the new size
						// then centres the text vertically.
						if (monthString.length() > 3)
						{
							// shrink long names to fit the box
							float maxWidth = monthBox.width() * 0.95f;
							float calculatedTextWidth = paint.measureText(monthString);
							if (calculatedTextWidth > 0)
							{
								float requiredTextSize = paint.getTextSize() * (maxWidth / calculatedTextWidth);
								paint.setTextSize(Math.min(requiredTextSize, paint.getTextSize()));
								paint.getTextBounds("A", 0, 1, secondaryBounds);

								if (!settings.hideHandsByDoubleTap)
								{
									canvas.drawText(monthString, monthBox.centerX(), half + secondaryBounds.height() / 2.f, paint);
								}
							}
						}
						else
						{
							if (!settings.hideHandsByDoubleTap)
							{
								canvas.drawText(monthString, monthBox.centerX(), half + textBounds.height() / 2.f, paint);
							}
						}
					}
					
					{
						paint.setTextSize(s6);
						SimpleDateFormat formatter =weekdayFormat;
						
						String dayOfWeekName=""+ formatter.format(calendar.getTime()).toUpperCase();
						
						if(dayOfWeekName.length()>0)
						{
							char c=dayOfWeekName.charAt(dayOfWeekName.length()-1);
							// Drops a trailing period from an abbreviated weekday name before the
							// length test and measuring.
							if(c=='.')
								dayOfWeekName=dayOfWeekName.substring(0,dayOfWeekName.length()-1);
						}

						if (dayOfWeekName.length() > 3)
						{
							// shrink long names to fit the box
							float maxWidth = weekdayBox.width() * 0.95f;
							float calculatedTextWidth = paint.measureText(dayOfWeekName);
							if (calculatedTextWidth > 0)
							{
								float requiredTextSize = paint.getTextSize() * (maxWidth / calculatedTextWidth);
								paint.setTextSize(Math.min(requiredTextSize, paint.getTextSize()));
								paint.getTextBounds("A", 0, 1, secondaryBounds);

								if (!settings.hideHandsByDoubleTap)
								{
									canvas.drawText(dayOfWeekName, weekdayBox.centerX(), half + secondaryBounds.height() / 2.f, paint);
								}
							}
						}
						else
						{
							if (!settings.hideHandsByDoubleTap)
							{
								canvas.drawText(dayOfWeekName, weekdayBox.centerX(), half + textBounds.height() / 2.f, paint);
							}
						}
					}
					
				}
			}
		}
		
		paint.setColor(0xff000000);
		// Black centre disc of radius s/20 under the hands.
		canvas.drawCircle(half,half,s/20.f,paint);
		
		if(!hideHands)
		{
			drawHand(0, source, settings, false);
			drawHand(1, source, settings, false);
		}
    }

    /**
     * Returns faceBitmap unchanged when the second hand is off. Otherwise it copies faceBitmap
     * into overlayBitmap and draws the current second hand there, leaving faceBitmap untouched.
     */
    public Bitmap selectBitmap(ClockSettings settings)
    {
    	Bitmap bitmap=faceBitmap;
		if (settings.showSecondHand)
		{
			overlayBitmap.eraseColor(Color.TRANSPARENT);
			canvas.setBitmap(overlayBitmap);
			canvas.drawBitmap(faceBitmap, 0, 0, null);

			drawHand(2, overlayBitmap, settings, false);
			bitmap = overlayBitmap;
		}
		return bitmap;
    }
    
    /**
     * Angles are radians clockwise from twelve o'clock, with y growing downward: at 90° pointX
     * gives half+r1 and pointY gives half.
     */
    public final float pointX(float angle, float r1, float half)
    {
    	return half + r1 * (float) Math.sin(angle);
    }
    public final float pointY(float angle, float r1, float half)
    {
    	return half - r1 * (float) Math.cos(angle);
    }
    
   /**
    * First paints an opaque black disk, so translucent gradient colours blend over black. It then
    * repaints the disk with a diagonal gradient spanning the square of half-side r2, and CLAMP
    * holds the end colours beyond that square.
    */
   public final void drawGradientCircle(float half,float r1,float r2,int backColor,int darkerColor)
    {
    	paint.setColor(0xff000000);
		canvas.drawCircle(half, half, r1, paint);
		
    	Shader shader=new LinearGradient(half-r2,half-r2,half+r2,half+r2,backColor,darkerColor, Shader.TileMode.CLAMP);
    	
		paint.setShader(shader);
		canvas.drawCircle(half, half, r1, paint);
		paint.setShader(null);
    }
   
   
   
    /**
     * Reallocates only when min(width,height) differs from the current width, recycling the old
     * bitmaps first. The new side is at least minClockSize. On OutOfMemoryError both bitmaps are
     * retried at minClockSize, and a second failure propagates.
     */
    public void ensureBitmaps(int width,int height)
	{
		int size=Math.min(width, height);
		if (faceBitmap==null || size != faceBitmap.getWidth())
		{
			if(faceBitmap!=null)
			{
				faceBitmap.recycle();
				faceBitmap=null;
			}
			if(overlayBitmap!=null)
			{
				overlayBitmap.recycle();
				overlayBitmap=null;
			}
			
 		   	size=Math.max(size,minClockSize);
 		   	try
 			{
 				faceBitmap=Bitmap.createBitmap(size ,size , Bitmap.Config.ARGB_8888);
 				overlayBitmap=Bitmap.createBitmap(size ,size , Bitmap.Config.ARGB_8888);
 			}
 			catch(OutOfMemoryError e)
 			{
 				faceBitmap=Bitmap.createBitmap(minClockSize ,minClockSize , Bitmap.Config.ARGB_8888);
 				overlayBitmap=Bitmap.createBitmap(minClockSize ,minClockSize , Bitmap.Config.ARGB_8888);
 			}
 			lastMinute=-1;
 		}
	}
	
    /**
     * Must run before ensureBitmaps for minClockSize to be nonzero; use24Hour reflects the system
     * 12/24-hour setting at call time.
     */
    static public void readFormatAndSize(Context context)
	{
		//read 24 hour format
		use24Hour=DateFormat.is24HourFormat(context);
		
		minClockSize=context.getResources().getDimensionPixelSize(R.dimen.clock_min_size);
	}
	   
   
	/**
	 * Draws one hand over whatever emptyBitmap already holds, without clearing it. With
	 * forceHideHand the shadow is dropped and angle stays 0, so the hand is still drawn pointing
	 * at twelve.
	 */
	public void drawHand(int handType /*0 - hours, 1-minutes,2-seconds */, Bitmap emptyBitmap, ClockSettings settings, boolean forceHideHand)
	{
		canvas.setBitmap(emptyBitmap);
		
		int size = settings.getFaceSize(emptyBitmap);
		float half = emptyBitmap.getHeight() / 2.0f;
		float s=0.5f*size;
		
		Calendar calendar=Calendar.getInstance(); 

		paint.reset();
		paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeCap(Paint.Cap.BUTT);
		if(!forceHideHand)
		{
			float shadowSize = size * 0.01f;
			paint.setShadowLayer(shadowSize/2,shadowSize,shadowSize, 0x40000000);
		}

		float angle=0;
		if(!forceHideHand)
		{
			switch(handType)
			{
			case 0: //hours
				// Adds the minute fraction, so 3:30 gives (3+30/60)*30 = 105°. Calendar.HOUR runs
				// 0 to 11, so noon reads as 0.
				angle = ((float)calendar.get(Calendar.HOUR)+calendar.get(Calendar.MINUTE)/60.0f)*360.0f/12.0f;
				break;
			case 1: //minutes
				angle = 6*calendar.get(Calendar.MINUTE);
				break;
			case 2: //seconds
				angle = 6*calendar.get(Calendar.SECOND);
				break;
			}
		}
		
		if((handType==1)&&!forceHideHand)
		{
			//clean center area
			paint.setAlpha(0);
			canvas.drawCircle(half,half,s/20.f,paint);
			paint.setAlpha(0xff);
		}
		
		angle=(float) Math.toRadians(angle);

		float r1;
		float r2;
		float f2;
		float f1;

		// The second hand is a thin stroke from the centre to 0.85s plus a thicker counterweight
		// stroke 0.25s long in the opposite direction.
		if(handType==2)
		{
			r1=s*.85f;
			f1=s*.015f;
			r2=s*.25f;
			f2=s*.035f;

			paint.setColor(settings.handColor);
			
			float tx = pointX(angle, r1, half);
			float ty = pointY(angle, r1, half);
			
			paint.setStrokeWidth(f1);
			canvas.drawLine(tx, ty, half, half, paint);
			
			// counterweight on the opposite side
			float angle2=(float)(angle+Math.PI);
			
			tx = pointX(angle2, r2, half);
			ty = pointY(angle2, r2, half);
			
			paint.setStrokeWidth(f2);
			canvas.drawLine(tx, ty, half, half, paint);
		}
		else // hour hand, minute hand
		{
			paint.setColor(0xff000000);
			// Each hand is two strokes: a wider black border from the centre to r1, drawn with the
			// shadow, then a narrower hand-coloured stroke from 0.3s out to r3, slightly inside r1
			// so black shows at the tip. The hour hand is 0.07s wide and 0.605s long; the minute
			// hand is 0.055s wide and 0.795s long.
			float wid1 = (handType == 0) ? 0.070f : 0.055f;
			float r11 = (handType == 0) ? 0.605f : 0.795f;
			float wid2 = ((handType == 0) ? 0.050f : 0.035f);
			float r22 = (handType == 0) ? 0.595f : 0.785f;

			f1 = s * wid1;
			r1 = s * r11;
			f2 = s * wid2;
			float r3 = s * r22;

			//border
			float x1 = pointX(angle, r1, half);
			float y1 = pointY(angle, r1, half);
			paint.setStrokeWidth(f1);
			canvas.drawLine(x1, y1, half, half, paint);
			paint.clearShadowLayer();

			//main hand part
			paint.setColor(settings.handColor);
			float x3 = pointX(angle, r3, half);
			float y3 = pointY(angle, r3, half);

			paint.setStrokeWidth(f2);
			r2 = s * 0.3f;
			float x2 = pointX(angle, r2, half);
			float y2 = pointY(angle, r2, half);
			canvas.drawLine(x3, y3, x2, y2, paint);

			// Repaints the black centre disc over the inner ends of the minute hand.
			if (handType == 1)
			{
				paint.setColor(0xff000000);
				canvas.drawCircle(half, half, s / 20.f, paint);
			}
		}
		// Minute and second hands end with a hand-coloured cap of radius 0.04s, drawn without
		// shadow.
		if (handType > 0)
		{
			paint.setColor(settings.handColor);
			paint.clearShadowLayer();
			canvas.drawCircle(half,half,s*0.04f,paint);
		}
	}
  
    
}
