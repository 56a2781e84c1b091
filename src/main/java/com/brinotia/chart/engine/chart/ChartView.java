/*
 * Android view hosting a ChartContext: it copies its own size into the shared Helper dimensions,
 * asks the context to draw, and turns raw MotionEvents into the context's touch-down, move, up,
 * pointer-down, zoom and hover calls. setChartContext must be called, and Helper.WIDTH and
 * Helper.HEIGHT must already be nonzero, before anything is drawn. The touch path uses the context
 * without a null check, and any exception there is logged and the event reported as not handled.
 */
package com.brinotia.chart.engine.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brinotia.chart.engine.utils.Helper;

public class ChartView extends View {

	private ChartContext chartContext;
	private Paint paint;
	private OnTouchChartView onTouchChartView;
	private boolean	isNeedLoadTemplate;
	public interface OnTouchChartView{
			public void touchChartView();
	}
	public ChartView(Context context) {
		super(context);
		init(context);
	}

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		
	}

	public ChartView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Writes the static Helper.context, so the most recently constructed view's context replaces
	 * any earlier one.
	 */
	private void init(Context context){
		Helper.context= context;
		paint = new Paint();
		paint.setAntiAlias(true);
	}

	public void addTouchChartListener(OnTouchChartView _listener){
			onTouchChartView =  _listener;
	}
	public ChartContext getChartContext() {
		return chartContext;
	}

	public void setChartContext(ChartContext chartContext) {
		this.chartContext = chartContext;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Skips drawing until a context is attached and Helper holds a nonzero size from
		// elsewhere.
		if(chartContext == null || Helper.WIDTH == 0 || Helper.HEIGHT == 0){
			return;
		}

		// Refreshes the shared size from this view and recomputes dimensions before every draw, so
		// resizes take effect on the next frame.
		Helper.WIDTH = getWidth();
		Helper.HEIGHT = getHeight();
		if(chartContext != null){
			chartContext.calculateDimens();
		}
		chartContext.draw(canvas, paint);

	}

	@Override
	public boolean onTouchEvent( MotionEvent event) {
		// Any exception while handling a touch is logged and reported as not handled.
		try {
			return onTouchEventInternal(event);
		} catch (Exception e) {
			Log.e("ChartView", "Touch handling failed", e);
		}
		return false;
	}

	private final boolean onTouchEventInternal( final MotionEvent event )
	{
		// Low byte gives the action kind; the pointer index below comes from the bits above it.
		int action = event.getAction() & MotionEvent.ACTION_MASK;
		
		if (getParent() != null) {
			// Stops a scrolling parent from taking the gesture away from the chart.
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		// events not explicitly handled below are reported as consumed
		boolean handled = true;
		final int index =( event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK )>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;

		PointF pxy = new PointF();
		final int count = event.getPointerCount();

		if (action == MotionEvent.ACTION_UP)
		{
			pxy = getPos(event , 0);
			handled = onTouchUp(event, pxy.x, pxy.y);
			if( handled )
			{
				invalidate();
			}
		}
		else if (action == MotionEvent.ACTION_POINTER_UP || //  >= 2
		       	 action == MotionEvent.ACTION_POINTER_UP + 256  || 	 // >= 3
		       	 action == MotionEvent.ACTION_POINTER_UP + 512)// >= 4
		{
			pxy = getPos( event, index );
			handled =  onTouchUp( event, pxy.x, pxy.y );
			if( handled )
			{
				invalidate();
			}
		}
		else if (action == MotionEvent.ACTION_DOWN) // only 1 point
		{
			pxy = getPos( event, 0 );
			handled = onTouchDown(pxy.x, pxy.y);
			if( handled )
			{
				invalidate();
			}
		}
		else if (action == MotionEvent.ACTION_POINTER_DOWN || //  >= 2
				action == MotionEvent.ACTION_POINTER_DOWN + 256  || //  >= 3
				action == MotionEvent.ACTION_POINTER_DOWN + 512)// >= 4
		{
			// A new pointer always triggers a repaint, whatever the context returns.
			pxy = getPos(event, index);
			onTwoDown(event, pxy.x, pxy.y);
			invalidate();
		}
		else if (action == MotionEvent.ACTION_MOVE)
		{

			// One pointer moves; more than one pointer attempts a zoom.
			if (count == 1)
			{
				pxy = getPos(event, 0);
				handled = onTouchMove(pxy.x, pxy.y);
				if( handled )
				{
					invalidate();
				}
			}
			else
			{
				// zoom when 2 point selected
				boolean zoomed = zoom(event);
				if( zoomed )
				{
					invalidate();
				}
			}
		}
		else if( action == MotionEvent.ACTION_HOVER_MOVE ){
			// Hover goes straight to the context and always repaints.
			pxy = getPos(event , 0);
	
			chartContext.hoverMove(pxy.x, pxy.y);
			invalidate();
		}
		return handled;
	}

	private PointF getPos(MotionEvent event, int index) {
		PointF pxy  = new PointF();
		pxy.x = event.getX( index );
		pxy.y = event.getY( index );
		return pxy;
	}

	private boolean zoom(MotionEvent event) {
		boolean handled=false;
		// Zoom only runs with exactly two pointers; three or more report not handled.
		if( event.getPointerCount() == 2 )
		{
			PointF finger0 = getPos(event,0);
			PointF finger1 = getPos(event,1);
			ChartContext context = getChartContext();
			handled = context.zoom(finger0, finger1); 
		}
		return handled;
	}

	private boolean onTouchMove(float x, float y) {
		boolean handled = false;
			ChartContext context = getChartContext();
			handled = context.touchMove(x, y);
		return handled;
	}

	private boolean onTwoDown(MotionEvent event, float x, float y) {
		boolean handled = false;
			ChartContext context = getChartContext();
			handled = context.onTwoDown(x, y);
		return handled;
	}

	private boolean onTouchDown(float x, float y) 
	{
		// The listener hears every first touch before the chart handles it.
		if( onTouchChartView != null)
		{
			onTouchChartView.touchChartView();
		}
		boolean handled = false;
			final ChartContext context = getChartContext();
			handled = context.touchDown(x, y);
		return handled;
	}

	private boolean onTouchUp( MotionEvent event, float x, float y )
	{
		boolean handled = false;
		ChartContext context = getChartContext();
		handled = context.touchUp( event, x, y );
		return handled;
	}

	public final boolean isNeedLoadTemplate()
	{
		return isNeedLoadTemplate;
	}

	public final void setNeedLoadTemplate( boolean isNeedLoadTemplate )
	{
		this.isNeedLoadTemplate = isNeedLoadTemplate;
	}

}
