/*
 * Holds the tabs of a chart screen, paints the current tab over a bottom tab bar, and routes
 * touch, zoom and hover input to the current tab. The tabs list and selectedPos pick the current
 * tab. Most input and editing methods dereference getCurrentTab() without a null check, so at
 * least one tab must exist and selectedPos must be in range before they run. calculateDimens
 * derives bar and button sizes from the static Helper.WIDTH and Helper.HEIGHT, and ChartView calls
 * it before every draw. Export and saveTemplate write files, and loadTemplate rebuilds the tab
 * list from XML and then builds each tab.
 */
package com.brinotia.chart.engine.chart;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Environment;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brinotia.chart.engine.EODDataManager;
import com.brinotia.chart.engine.chart.factory.ChartFactory;
import com.brinotia.chart.engine.chart.template.TemHandler;
import com.brinotia.chart.engine.chart.template.XMLObject;
import com.brinotia.chart.engine.utils.Config;
import com.brinotia.chart.engine.utils.Helper;
import com.brinotia.chart.engine.utils.XMLTag;
import com.brinotia.chart.enginev2.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.LinkedList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

public class ChartContext
{
	/**
	 * Chooses which cross-move icon getCrossMoveBitmap returns; starts true, so the active icon is
	 * used until setCrossMove(false).
	 */
	private boolean		isCrossMove		= true;
	
	public static int		tabBackgroundColor	= 0xFF4E575C; 
	public static int		tabHighLightColor	= 0xFFE3EA2E;
	
	//navigation
	public static int NAVIGATION_BACKGROUND_COLOR	= 0xFF2C2C2C;
	public static int NAVIGATION_TEXT_COLOR		= 0xFFFFFFFF;
	
	// COLOR
    public static int BACKGROUND_COLOR	    	= 0xFF000000;
    public static int PART_BACKGROUND_COLOR		= 0xFF000000;
    public static int TEXT_COLOR 				=  0xFFFFFFFF;
    public static int TEXT_AXIS_COLOR 			=  0xFF838383;
    public static int BORDER_COLOR				= 0xFF292929;
    
    // indicator menu color
    public static int INDICATOR_MENU_BACKGROUND_COLOR	= 0xFFFFFFFF;
    public static int INDICATOR_MENU_TEXT_COLOR			= 0xFF000000;
	/**
	 * Static, so it is decoded by the first constructor only and shared by every later instance.
	 */
	public static Bitmap indicatorBitmap;
	
	public static boolean isDrawTextShadow	= false;
	
	/**
	 * Origin of the whole context area; set to zero in the constructor and never changed in this
	 * class.
	 */
	private float			x;
	private float			y;
	
	//Config of Tabbar
	private RectF			barRec;
	/**
	 * Both cached rects store width and height in their right and bottom slots rather than edge
	 * coordinates; barRec is the bottom strip and tabRec the area above it.
	 */
	private RectF			tabRec;
	/**
	 * Both stay zero unless Config.enableMultipleTab4Chart is set when calculateDimens runs; with
	 * a zero height drawTabBar paints nothing.
	 */
	private float			TAB_BAR_WIDTH;
	private float			TAB_BAR_HEIGHT;

	public float			CLOSE_BUTTON_WIDTH;
	
	/**
	 * Position in tabs, not a tab id.
	 */
	private int				selectedPos;
	
	// list of Tab
	private LinkedList<Tab>	tabs;
	
	/**
	 * Static registry of long-press listeners shared by all instances, created by the first
	 * constructor.
	 */
	private static NotifyProcessManager				notifyProcessManager;
	
	/**
	 * Static and recomputed by every calculateDimens call as 15% of Helper.HEIGHT, for example 120
	 * for a height of 800.
	 */
	public static float RANGE_ALLOW;
	private Bitmap		crossMoveActiveBitmap;
	private Bitmap crossMoveUnactiveBitmap;
	
	private Bitmap		exportBitmap;

	/**
	 * Set by export() and cleared by the next draw, so each export() call produces one file.
	 */
	private boolean		isExport;
	private String		defSymbol;
	private Context		context;
	private ChartContextListener						listener;
	// set maximum tab size
	private int			maxTabSize;
	
	/**
	 * Called after the properties dialog applies or removes a chart so the host can repaint.
	 */
	public static interface ChartContextListener
	{
		public void onInvalidate();
	}
	/**
	 * Dimensions are computed before tabs exists, so calculateDimens skips its per-tab pass here;
	 * no tab is created, so callers must addTab or clearAll before any input method.
	 */
	public ChartContext( final Context context, final ChartContextListener listener, final String defSymbol )
	{
		this.context = context;
		this.listener = listener;
		this.defSymbol = defSymbol;
		if( notifyProcessManager == null )
		{
			notifyProcessManager = new NotifyProcessManager();
		}
		x = 0f;
		y = 0f;
		calculateDimens();
		tabs = new LinkedList<Tab>();
		ChartFactory.init();
		
		if( indicatorBitmap == null )
		{
			indicatorBitmap = BitmapFactory.decodeResource( context.getResources(), R.drawable.indicatoricon );
		}
		if( crossMoveActiveBitmap == null )
		{
			crossMoveActiveBitmap = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon_add_active );
		}
		if( crossMoveUnactiveBitmap == null )
		{
			crossMoveUnactiveBitmap = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon_add_unactive );
		}
		if( exportBitmap == null )
		{
			exportBitmap = BitmapFactory.decodeResource( context.getResources(), R.drawable.icon_export );
		}
	}
	
	public Context getContext()
	{
		return context;
	}
	
	public String getDefSymbol()
	{
		return defSymbol;
	}
	
	/**
	 * With Helper 1280x800 and multiple tabs enabled: CLOSE_BUTTON_WIDTH 45.04, TAB_BAR_HEIGHT 50,
	 * TAB_BAR_WIDTH 200, maxTabSize 6, RANGE_ALLOW 120.
	 */
	public void calculateDimens()
	{
		CLOSE_BUTTON_WIDTH = Helper.HEIGHT * 0.0563f;
		
		if(Config.enableMultipleTab4Chart)
		{
			TAB_BAR_HEIGHT = Helper.HEIGHT * 0.0625f;
			TAB_BAR_WIDTH = TAB_BAR_HEIGHT * 4;
		}
		
		// Float division: a zero TAB_BAR_WIDTH gives Infinity, which the int cast turns into
		// Integer.MAX_VALUE, and zero over zero gives NaN, which casts to 0 and blocks addTab.
		maxTabSize =  (int) (Helper.WIDTH / TAB_BAR_WIDTH);
		RANGE_ALLOW = Helper.HEIGHT * 0.15f;

		if( tabs != null )
		{
			for( final Tab tab : tabs )
			{
				tab.calculateDimens();
			}
		}
	}
	
	final Bitmap getCrossMoveBitmap()
	{
		return isCrossMove? crossMoveActiveBitmap : crossMoveUnactiveBitmap ;
	}
	
	final  Bitmap getExportBitmap(){
		return exportBitmap;
	}
	
	/**
	 * Linear search by tab id; returns null when no tab has that id.
	 */
	public Tab getTab( int id )
	{
		for( Tab tab : tabs )
		{
			if( tab.getId() == id )
			{
				return tab;
			}
		}
		return null;
	}

	/**
	 * Built once on first use; later calculateDimens calls do not rebuild it. For 1280x800 with a
	 * 50 bar it holds left 0, top 750, width 1280, height 50.
	 */
	private RectF getBarRec()
	{
		if( barRec == null )
		{
			barRec = new RectF( getX(), getY() + ( getHeight() - TAB_BAR_HEIGHT ), getWidth(), TAB_BAR_HEIGHT );
		}
		return barRec;
	}

	public RectF getTabRec()
	{
		if( tabRec == null )
		{
			tabRec = new RectF( getX(), getY(), getWidth(), getHeight() - TAB_BAR_HEIGHT );
		}
		return tabRec;
	}
	
	/**
	 * Null when there are no tabs or selectedPos has run past the end of the list.
	 */
	public Tab getCurrentTab(){
		return tabs.size() == 0 || selectedPos >= tabs.size() ? null : tabs.get(selectedPos);
	}
	/**
	 * Requires a current tab; the part and axis overloads below only forward to the given target.
	 */
	public void addChart(final Chart chart)
	{
		getCurrentTab().addChart(chart);
	}
	public void addChart(final Chart chart , final Part part)
	{
		part.addChart(chart);
	}
	public void addChart( final Chart chart, final Axis axis )
	{
		axis.addChart(chart);
	}
	
	 /**
	  * Paints the background, the current tab, then the tab bar; in export mode everything goes to
	  * an offscreen bitmap that is copied to the screen, saved, and recycled.
	  */
	 void draw( final Canvas canvas, final Paint paint )
	{
		Bitmap cacheBitmap = null; 
		Canvas cachedCanvas = canvas;
		
		if(isExport){
			cacheBitmap = Bitmap.createBitmap( (int)getWidth(), (int)getHeight(), Bitmap.Config.ARGB_8888 );
			cachedCanvas = new Canvas(cacheBitmap);
		}
		
		paint.setStyle( Paint.Style.FILL );
		paint.setColor(BACKGROUND_COLOR);
		cachedCanvas.drawRect( getX(), getY(), getWidth(), getHeight(), paint );
		final Tab currentTab= getCurrentTab();
		if( currentTab != null )
		{
			currentTab.draw(cachedCanvas, paint);
		}
		drawTabBar(cachedCanvas, paint);
		
		if(isExport){
			canvas.drawBitmap(cacheBitmap, 0,0,paint);
			boolean result = saveBitmap(cacheBitmap);
			if(result){
				Toast.makeText(context, "Success, please get it at sdcard/technicalchart/", Toast.LENGTH_SHORT).show();
			}
			// Safe to recycle here because saveBitmap compresses from its own cropped copy.
			cacheBitmap.recycle();
			isExport = false;
		}
	}
	
	private boolean saveBitmap( Bitmap image ) 
	{
		// Crops the tab bar off the bottom: a 1280x800 capture with a 50 bar becomes 1280x750.
		Bitmap exportBitmap = Bitmap.createBitmap(image, 0, 0, image.getWidth(), (image.getHeight()-(int)TAB_BAR_HEIGHT), new Matrix(), true);
		String fileName = "technical_export.png";
		// Fixed directory and file name, so each export overwrites the previous one.
		String iconsStoragePath = Environment.getExternalStorageDirectory() + "/technicalchart/";
		File sdIconStorageDir = new File(iconsStoragePath);
		sdIconStorageDir.mkdirs();

		try {

			String filePath = sdIconStorageDir.toString() + "/" + fileName;
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			BufferedOutputStream bos = new BufferedOutputStream(fileOutputStream);
			try {
				exportBitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
				bos.flush();
			} finally {
				bos.close();
			}
		} catch (FileNotFoundException e) {
			// Write failures are only logged; the cropped copy is recycled and false suppresses
			// the success toast.
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			exportBitmap.recycle();
			return false;
		} catch (IOException e) {
			Log.w("TAG", "Error saving image file: " + e.getMessage());
			exportBitmap.recycle();
			return false;
		}
		exportBitmap.recycle();
		return true;
	}
	
	void export(){
		isExport = true;
	}
	
	private void drawTabBar( final Canvas canvas, final Paint paint )
	{

		// A zero bar height means tabs are disabled, so neither tabs nor the add button are drawn.
		if( TAB_BAR_HEIGHT != 0 )
		{
			paint.setColor(tabBackgroundColor);
			paint.setStyle( Paint.Style.FILL );
			// draw rectangle
			RectF rec = getBarRec();
			// Adds left and top to the stored width and height to get the real right and bottom
			// edges.
			canvas.drawRect( rec.left , rec.top , (rec.left + rec.right), (rec.top + rec.bottom), paint );
			
			// Arm length of the plus sign, three fifths of the bar height: 30 for a 50 bar.
			final float triWidth = TAB_BAR_HEIGHT * 3f / 5f;
			
			for( int i = 0; i < tabs.size(); i++ )
			{
				Tab tab = tabs.get(i);
				// draw text
				float textOffset = ( i * (TAB_BAR_WIDTH) );
				int color = TEXT_COLOR;
				if( getCurrentTab().equals(tab) )
				{
					paint.setColor(tabHighLightColor);
					color = tabHighLightColor;
					// Highlight strip covers the top fifth of the selected tab's slot, and the
					// selected tab's text uses the same color.
					canvas.drawRect(rec.left + (textOffset) , rec.top, rec.left + (textOffset) + TAB_BAR_WIDTH , rec.top + TAB_BAR_HEIGHT / 5f, paint );
				}
				paint.setColor(color);

				float wStrf = paint.measureText( tab.getName() );
				// Centers the name horizontally in its slot, with the baseline one fifth of the
				// bar height above the bar's bottom.
				canvas.drawText( tab.getName(), (TAB_BAR_WIDTH - wStrf) / 2f + textOffset, rec.top + rec.bottom
				        - TAB_BAR_HEIGHT / 5f, paint);

			}
		
			// The plus sign goes in the first free slot and only while another tab may still be
			// added.
			if( tabs.size() < maxTabSize ) {
				float startX = tabs.size() * (TAB_BAR_WIDTH);
	
				// draw add button
				paint.setColor( TEXT_COLOR );
				canvas.drawLine( ( TAB_BAR_WIDTH - triWidth ) / 2f + startX, rec.top + rec.bottom / 2f , ( TAB_BAR_WIDTH + triWidth ) / 2 + startX, rec.top + rec.bottom / 2f, paint);
				canvas.drawLine( startX + ( TAB_BAR_WIDTH / 2f ), rec.top + ( rec.bottom - triWidth ) / 2f, startX + ( TAB_BAR_WIDTH / 2f ), rec.top + ( rec.bottom + triWidth ) / 2f, paint );
			}
		}
	}
	
	public final float getWidth()
	{
		return Helper.WIDTH;
	}

	public final float getHeight()
	{
		return Helper.HEIGHT;
	}
	
	public final float getX()
	{
		return x;
	}

	public final float getY()
	{
		return y;
	}
	
	/**
	 * Bar touches always report a repaint is needed; other touches report whatever the current tab
	 * returns.
	 */
	public boolean touchDown( final float x, final float y )
	{
		boolean isNeedInvalidate=true;
		if( isHandleBar( x, y ) )
		{
			// Slot index from x: with width 200, x 450 gives slot 2; slots at or past the tab
			// count do not change selection.
			int tab = (int) ( x / (TAB_BAR_WIDTH) );
			if( tab >= 0 && tab < tabs.size() )
			{
				selectedPos = tab;
			}else if(tab == tabs.size())
			{
			}
		}
		else
		{
			isNeedInvalidate = getCurrentTab().touchDown(x, y);
		}
		return isNeedInvalidate;
	}
	
	/**
	 * Tabs beyond maxTabSize are dropped without notice.
	 */
	public void addTab( final Tab tab ){
		if(tabs.size()<maxTabSize)
			this.tabs.add( tab );
	}

	/**
	 * Only y is tested, so any x counts once the touch is at or below the bar top.
	 */
	private boolean isHandleBar( final float x, final float y )
	{
		return y >= getBarRec().top && y <= getHeight();
	}
	
	public void remove(final Part part){
		getCurrentTab().removePart(part);
	}
	
	boolean isFirst(final Part part){
		return getCurrentTab().isFirst(part);
	}
	
	boolean isLast(final Part part){
		return getCurrentTab().isLast(part);
	}

	public boolean touchMove( final float x, final float y )
	{
		return getCurrentTab().touchMove(x,y);
	}
	
	public boolean touchUp( final MotionEvent event, final float x, final float y )
	{
		return getCurrentTab().touchUp( event , x,y);
	}
	
	void flipPart(final Tab tab,final Part part)
	{
		tab.splitPart(part);
	}

	void resize( final Tab tab , final Part part, final boolean isTopBorder , final float yMove )
	{
		tab.resize( part, isTopBorder ,yMove );
	}

	public boolean zoom( final PointF finger0, final PointF finger1 )
	{
		return getCurrentTab().zoom(finger0, finger1);
	}

	public boolean onTwoDown( final float x, final float y )
	{
		return getCurrentTab().onTwoDown(x,y);
	}

	/**
	 * Does nothing unless Config.enableAdvanceChart; the context must be an Activity because the
	 * dialog is built on its UI thread.
	 */
	void showProperties( final Chart chart)
	{
		if(Config.enableAdvanceChart)
		{
			final Activity activity = (Activity) context;
			activity.runOnUiThread( new Runnable()
			{

				@Override
				public void run()
				{
					final View view = Helper.getInflater().inflate( R.layout.innochart_parameter_layout, null );
					final LinearLayout indicatorLayout = (LinearLayout) view.findViewById( R.id.indicatorParamLayoutView );
					final LinearLayout drawderLayout = (LinearLayout) view.findViewById( R.id.drawderParamLayoutView );

					final View indicatorView = chart.getIndicator().getParamAsView();
					final View drawderView = chart.getDrawder().getParamAsView();
					if( indicatorView != null )
					{
						indicatorLayout.addView( indicatorView );
					}

					if( drawderView != null )
					{
						drawderLayout.addView( drawderView );
					}

					// When only one parameter view exists, the other pane is hidden and the
					// remaining one gets weight 2.
					if( indicatorView == null && drawderView != null )
					{
						LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) drawderLayout.getLayoutParams();
						layout.weight = 2.0f;

						indicatorLayout.setVisibility( View.GONE );

					}
					else if( drawderView == null && indicatorView != null )
					{
						LinearLayout.LayoutParams layout = (LinearLayout.LayoutParams) indicatorLayout.getLayoutParams();
						layout.weight = 2.0f;

						drawderLayout.setVisibility( View.GONE );
					}

					final AlertDialog.Builder builder = new AlertDialog.Builder( context );
					builder.setTitle( chart.getIndicator().getName() + " properties" );

					builder.setView( view );
					builder.setInverseBackgroundForced( true );
					// The positive button is labelled cancel and passes false to the drawer's
					// updateParamOnView.
					builder.setPositiveButton( "cancel", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							chart.getDrawder().updateParamOnView( drawderView, false );
							dialog.dismiss();

						}
					} );
					// Applies both parameter sets; data refresh, part rebuild and repaint happen
					// only if the chart is still found in the current tab.
					builder.setNegativeButton( "Apply", new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick( DialogInterface dialog, int which )
						{
							chart.getIndicator().updateParamOnView( indicatorView );
							chart.getDrawder().updateParamOnView( drawderView, true );

							Tab tab = getCurrentTab();
							Part part = tab.findPartByChart( chart );
							if( part == null )
							{
								dialog.dismiss();
							}
							else
							{
								// Stores the indicator against the current tab's stock symbol
								// before the part is rebuilt.
								EODDataManager.getInstance().putData( chart.getIndicator(), tab.getStockSymbol() );

								part.build();
								dialog.dismiss();
								if( listener != null )
								{
									listener.onInvalidate();
								}

							}

						}
					} );
					
					// The Remove button is added only when Config.isEnableRemoveChart is set.
					if( Config.isEnableRemoveChart )
					{
						builder.setNeutralButton( "Remove", new DialogInterface.OnClickListener()
						{
	
							@Override
							public void onClick( DialogInterface dialog, int which )
							{
								Tab tab = getCurrentTab();
								Part part = tab.findPartByChart( chart );
								if( part != null )
								{
									part.remove( chart );
								}
	
								dialog.dismiss();
								if( listener != null )
								{
									listener.onInvalidate();
								}
							}
						} );
					}

					builder.create().show();

				}
			} );

		}
	}
	
	/**
	 * Empties the list and adds one new tab, whose id is 0 because the list is empty at that
	 * point.
	 */
	public void clearAll()
	{
		tabs.clear();
		addTab( new Tab( tabs.size(), this ) );
	}
	
	void registerLongPressListener( final LongPressListener longPressListener )
	{
		notifyProcessManager.add(longPressListener);
	}

	void removeLongPressListener( final LongPressListener longPressListener )
	{
		notifyProcessManager.remove(longPressListener);
	}
	
	public boolean isCrossMove()
	{
		return isCrossMove;
	}

	public void hoverMove( float x, float y )
	{
		getCurrentTab().hoverMove(x,y);
		
	}

	public void setCrossMove( boolean isCrossMove )
	{
		this.isCrossMove = isCrossMove;
	}
	
	/**
	 * Returns an empty string when the package lookup fails.
	 */
	public static String getInstalledDir(Context context)
	{
		PackageManager packageManager =context.getPackageManager();
		String packageName = context.getPackageName();
		String dataDir = "";
		try
		{
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			dataDir = packageInfo.applicationInfo.dataDir;
		}
		catch (PackageManager.NameNotFoundException nnfe){}
		return dataDir;
	}
	
	/**
	 * Writes a ChartContext root holding the current tab id, the text-shadow flag and each tab's
	 * own template.
	 */
	public boolean saveTemplate()
	{
		boolean isSuccess = false;
		StringBuilder builder = XMLTag.createBuilder();
		XMLTag.buildStartTag(builder, "ChartContext" );
		XMLTag.buildAttributeTag(builder, "currentTab", getCurrentTab().getId());
		XMLTag.buildAttributeTag(builder, "isDrawTextShadow", isDrawTextShadow );
		for(Tab tab : tabs)
		{
			tab.saveTemplate( builder );
		}
		XMLTag.buildEndTag(builder, "ChartContext" );
		
		// Stored under the app's data directory and overwritten on each save.
		String iconsStoragePath =  getInstalledDir(context) + "/InnoFiles";
		File sdIconStorageDir = new File(iconsStoragePath);
		sdIconStorageDir.mkdirs();
		try {

			String filePath = sdIconStorageDir.toString() + "/Innochart.xml";
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);
			try {
				fileOutputStream.write(builder.toString().getBytes());
				fileOutputStream.flush();
			} finally {
				fileOutputStream.close();
			}
			// Reached only after the write and close succeed; any IO failure leaves the result
			// false.
			isSuccess = true;
			
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
		
		return isSuccess;
	}
	
	/**
	 * Replaces the whole tab list from the XML file: each child object becomes a Tab with its id
	 * attribute.
	 */
	public void loadTemplate(File template)
	{
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		try
		{
			SAXParser saxParser = saxParserFactory.newSAXParser();
			TemHandler chartHandler = new TemHandler();
			saxParser.parse( template, chartHandler );
			XMLObject contextObject = chartHandler.getResult();
			
			isDrawTextShadow = contextObject.getAttributeAsBoolean("isDrawTextShadow");
			selectedPos = contextObject.getAttributeAsInt("currentTab");
			tabs = new LinkedList<Tab>();
			final LinkedList<LinkedList<XMLObject>> objectList=contextObject.objectList;
			for(final LinkedList<XMLObject> array : objectList)
			{
				for( final XMLObject object: array  )
				{
					Tab tab = new Tab( object.getAttributeAsInt("id"), this  );
					tab.loadTemplate(object);
					tabs.add( tab );
				}
			}
			
			// Each tab is built only after every tab has been loaded.
			for(Tab tab : tabs)
			{
				tab.buildAll();
			}
			
		}
		catch ( Exception e )
		{
			// Any parse or build failure is only printed; fields assigned before the failure keep
			// their new values.
			e.printStackTrace();
		}
	}
	
	void loadTemplate( final XMLObject xmlObject )
	{
	}
}
