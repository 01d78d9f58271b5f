/*
 * Records a shape outline step by step: lineTo and addArc each append a drawing segment and a
 * matching edge operation, move the end point and update the edge direction. Before each edge,
 * addOperation inserts a zero-size arc that turns the shadow to the edge's start direction.
 * applyTo replays the segments onto a Path, while toOperation closes the final turn and wraps a
 * snapshot of the operations. moveTo and reset clear both lists.
 */
package shape;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.google.android.material.shadow.ShadowRenderer;

/**
 * Records a path twice: segments replay onto an android Path, and operations describe its edges
 * for a ShadowRenderer. currentAngle tracks the edge direction in degrees between operations.
 */
public class ShapePath
{
	/**
	 * Only lineTo and addArc add segments, while turns from lineToAngle go only into operations,
	 * so the operations list can be longer than this one.
	 */
	public final List segments = new ArrayList();
	public final List operations = new ArrayList();
	
	public boolean closed;
	public ShapePath()
	{
		moveTo(0.0F, 0.0F);
	}
	
	public void addArc(float left, float top, float right, float bottom, float startAngle, float sweepAngle)
	{
		ArcPathSegment segment = new ShapePath.ArcPathSegment(left, top, right, bottom);
		ArcPathSegment.writeStartAngle(segment, startAngle);
		ArcPathSegment.writeSweepAngle(segment, sweepAngle);
		segments.add(segment);
		ShapePath.ArcEdgeOperation operation = new ShapePath.ArcEdgeOperation(segment);
		float toAngle = startAngle + sweepAngle;
		// A negative sweep draws the edge in the opposite direction
		boolean fromReversed = sweepAngle < 0.0F;
		// Example: startAngle 90 with sweepAngle -90 gives toAngle 0; reversed, fromAngle is (90 +
		// 180) % 360 = 270, and the edge ends facing (0 + 180) % 360 = 180.
		float fromAngle = fromReversed ? (startAngle + 180.0F) % 360.0F : startAngle;
		float fromToAngle = fromReversed ? (toAngle + 180.0F) % 360.0F : toAngle;
		addOperation (operation, fromAngle, fromToAngle);
		float centerX = (left + right) * 0.5F;
		// The end point lies on the ellipse inscribed in the bounds at toAngle: for bounds
		// 0,0,100,100 and toAngle 90 it is about (50, 100). endAngle is left unchanged.
		setEndX(centerX + (right - left) / 2.0F * (float)Math.cos(Math.toRadians(toAngle)));
		
		float centerY = (top + bottom) * 0.5F;
		setEndY(centerY + (bottom - top) / 2.0F * (float)Math.sin(Math.toRadians(toAngle)));
	}
	
	// Turns the edge direction to the given angle with a zero-size arc; turns of more than 180 degrees are skipped
	public final void lineToAngle(float toAngle)
	{
		if (getCurrentAngle() == toAngle)
			return;
		
		// Example: from 270 to 0 gives (0 - 270 + 360) % 360 = 90, a 90-degree turn; from 0 to 270
		// gives 270, so nothing is added and currentAngle stays 0.
		float angleAddition = (toAngle - getCurrentAngle() + 360.0F) % 360.0F;
		if (angleAddition > 180.0F)
			return;
		
		// The arc has zero-size bounds at the end point and goes only into operations, so it
		// shapes the shadow but adds nothing to the Path.
		ShapePath.ArcPathSegment segment = new ShapePath.ArcPathSegment(getEndX(), getEndY(), getEndX(), getEndY());
		ArcPathSegment.writeStartAngle(segment, getCurrentAngle());
		ArcPathSegment.writeSweepAngle(segment, angleAddition);
		operations.add(new ShapePath.ArcEdgeOperation(segment));
		setCurrentAngle(toAngle);
	}
	
	public final void addOperation(ShapePath.EdgeOperation operation, float fromAngle, float toAngle)
	{
		// The turn must come first so that it starts from the previous edge's direction;
		// afterwards currentAngle holds the new edge's ending direction, which the next turn
		// starts from.
		lineToAngle(fromAngle);
		operations.add(operation);
		setCurrentAngle(toAngle);
	}
	
	public void applyTo(Matrix transform, Path path)
	{
		int i = 0;
		int size = segments.size();
		while (i < size)
		{
			((ShapePath.PathSegment)segments.get(i)).applyTo(transform, path);
			++i;
		}
	}
	
	public boolean isClosed()
	{
		return closed;
	}
	
	public ShapePath.EdgeOperation toOperation(Matrix transform)
	{
		// Adds the closing turn to endAngle to this path's own operations; a second call with no
		// appends in between adds nothing.
		lineToAngle(getEndAngle());
		// Copying the matrix and the list keeps later changes to the caller's matrix, and later
		// appends to this path, out of the returned operation.
		final Matrix transformCopy = new Matrix(transform);
		final List copyOperations = new ArrayList(operations);
		return new ShapePath.EdgeOperation()
		{
			@Override
			public void draw(Matrix matrix, ShadowRenderer drawer, int i, Canvas canvas)
			{
				Iterator iterator = copyOperations.iterator();
				while (iterator.hasNext())
					((ShapePath.EdgeOperation)iterator.next()).draw(transformCopy, drawer, i, canvas);
			}
		};
	}
	
	public float currentAngle;
	public final float getCurrentAngle()
	{
		return currentAngle;
	}
	
	/**
	 * Set only by reset, as (startAngle + sweepAngle) % 360; toOperation turns to it at the end.
	 */
	public float endAngle;
	public final float getEndAngle()
	{
		return endAngle;
	}
	
	public float endX;
	public float getEndX()
	{
		return endX;
	}
	
	public float endY;
	public float getEndY()
	{
		return endY;
	}
	
	public float x;
	public float getX()
	{
		return x;
	}
	
	public float y;
	public float getY()
	{
		return y;
	}
	
	public void lineTo(float x, float y)
	{
		ShapePath.LinePathSegment segment = new ShapePath.LinePathSegment();
		ShapePath.LinePathSegment.writeX(segment, x);
		ShapePath.LinePathSegment.writeY(segment, y);
		segments.add(segment);
		// The pivot is the previous end point, read before setEndX and setEndY move the end to the
		// new point.
		ShapePath.LineEdgeOperation operation = new ShapePath.LineEdgeOperation(segment, getEndX(), getEndY());
		// Direction is the rotation angle plus 270: a line from (0,0) to (10,0) gives 270, and one
		// from (0,0) to (0,10) gives 90 + 270 = 360, which is not wrapped to 0.
		addOperation(operation, operation.getRotationAngle() + 270.0F, operation.getRotationAngle() + 270.0F);
		setEndX(x);
		setEndY(y);
	}
	
	public void moveTo(float x, float y)
	{
		// Starts a new outline facing 270 with zero sweep, so endAngle is also 270.
		reset(x, y, 270.0F, 0.0F);
	}
	
	public void reset(float startX, float startY, float startAngle, float sweepAngle)
	{
		setX(startX);
		setY(startY);
		setEndX(startX);
		setEndY(startY);
		setCurrentAngle(startAngle);
		// Example: startAngle 270 with sweepAngle 180 gives 450 % 360 = 90.
		setEndAngle((startAngle + sweepAngle) % 360.0F);
		segments.clear();
		operations.clear();
		closed = false;
	}
	
	public final void setCurrentAngle(float currentAngle)
	{
		this.currentAngle = currentAngle;
	}
	
	public final void setEndAngle(float endAngle)
	{
		this.endAngle = endAngle;
	}
	
	public final void setEndX(float endX)
	{
		this.endX = endX;
	}
	
	public final void setEndY(float endY)
	{
		this.endY = endY;
	}
	
	public final void setX(float x)
	{
		this.x = x;
	}
	
	public final void setY(float y)
	{
		this.y = y;
	}
	
	public static class ArcEdgeOperation extends ShapePath.EdgeOperation
	{
		public final ShapePath.ArcPathSegment arcSegment;
		public ArcEdgeOperation(ShapePath.ArcPathSegment segment)
		{
			arcSegment = segment;
		}
		
		@Override
		public void draw(Matrix matrix, ShadowRenderer drawer, int i, Canvas canvas)
		{
			float startAngle = ArcPathSegment.readStartAngle(arcSegment);
			float sweepAngle = ArcPathSegment.readSweepAngle(arcSegment);
			drawer.drawCornerShadow(canvas, matrix, new RectF(ArcPathSegment.readLeft(arcSegment), ArcPathSegment.readTop(arcSegment), ArcPathSegment.readRight(arcSegment), ArcPathSegment.readBottom(arcSegment)), i, startAngle, sweepAngle);
		}
	}
	
	public static class ArcPathSegment extends ShapePath.PathSegment
	{
		public float bottom;
		public final float getBottom()
		{
			return bottom;
		}
		
		public static float readBottom(ShapePath.ArcPathSegment arcpath)
		{
			return arcpath.getBottom();
		}
		
		public float left;
		public final float getLeft()
		{
			return left;
		}
		
		public static float readLeft(ShapePath.ArcPathSegment arcpath)
		{
			return arcpath.getLeft();
		}
		
		public float right;
		public final float getRight()
		{
			return right;
		}
		
		public static float readRight(ShapePath.ArcPathSegment arcpath)
		{
			return arcpath.getRight();
		}
		
		public float startAngle;
		public final float getStartAngle()
		{
			return startAngle;
		}
		
		public static float readStartAngle(ShapePath.ArcPathSegment arcpath)
		{
			return arcpath.getStartAngle();
		}
		
		public static void writeStartAngle(ShapePath.ArcPathSegment arcpath, float val)
		{
			arcpath.setStartAngle(val);
		}
		
		public float sweepAngle;
		public final float getSweepAngle()
		{
			return sweepAngle;
		}
		
		public static float readSweepAngle(ShapePath.ArcPathSegment arcpath)
		{
			return arcpath.getSweepAngle();
		}
		
		public static void writeSweepAngle(ShapePath.ArcPathSegment arcpath, float val)
		{
			arcpath.setSweepAngle(val);
		}
		
		public float top;
		public final float getTop()
		{
			return top;
		}
		
		public static float readTop(ShapePath.ArcPathSegment arcpath)
		{
			return arcpath.getTop();
		}
		
		/**
		 * One rectangle shared by all arc segments and overwritten on each applyTo call.
		 */
		public static final RectF tempRect = new RectF();
		public ArcPathSegment(float left, float top, float right, float bottom)
		{
			setLeft(left);
			setTop(top);
			setRight(right);
			setBottom(bottom);
		}
		
		@Override
		public void applyTo(Matrix transform, Path path)
		{
			// The path is mapped back by the inverse, the arc is appended, and the transform is
			// reapplied, so the arc bounds are in untransformed space; forceMoveTo false joins the
			// arc to the current point with a line.
			transform.invert(matrix);
			path.transform(matrix);
			tempRect.set(getLeft(), getTop(), getRight(), getBottom());
			path.arcTo(tempRect, getStartAngle(), getSweepAngle(), false);
			path.transform(transform);
		}
		
		public final void setBottom(float bottom)
		{
			this.bottom = bottom;
		}
		
		public final void setLeft(float left)
		{
			this.left = left;
		}
		
		public final void setRight(float right)
		{
			this.right = right;
		}
		
		public final void setStartAngle(float startAngle)
		{
			this.startAngle = startAngle;
		}
		
		public final void setSweepAngle(float sweepAngle)
		{
			this.sweepAngle = sweepAngle;
		}
		
		public final void setTop(float top)
		{
			this.top = top;
		}
	}
	
	public abstract static class EdgeOperation
	{
		/**
		 * Scratch matrix reused by LineEdgeOperation.draw, so no matrix is allocated per call.
		 */
		public final Matrix matrix = new Matrix();
		public static final Matrix identityMatrix = new Matrix();
		
		public final void drawWithIdentity(ShadowRenderer drawer, int i, Canvas canvas)
		{
			draw(identityMatrix, drawer, i, canvas);
		}
		
		public abstract void draw(Matrix matrix, ShadowRenderer drawer, int i, Canvas canvas);
	}
	
	public static class LineEdgeOperation extends ShapePath.EdgeOperation
	{
		public final ShapePath.LinePathSegment segment;
		public final float pivotX;
		public final float pivotY;
		public LineEdgeOperation(ShapePath.LinePathSegment segment, float pivotX, float pivotY)
		{
			this.segment = segment;
			this.pivotX = pivotX;
			this.pivotY = pivotY;
		}
		
		@Override
		public void draw(Matrix matrix, ShadowRenderer drawer, int i, Canvas canvas)
		{
			float deltaY = ShapePath.LinePathSegment.readY(segment) - pivotY;
			float deltaX = ShapePath.LinePathSegment.readX(segment) - pivotX;
			// The shadow runs along a zero-height rectangle as long as the segment, then is placed
			// by translating to the pivot and rotating: from (0,0) to (3,4) the length is 5 and
			// the rotation about 53.13 degrees.
			RectF rect = new RectF(0.0F, 0.0F, (float)Math.hypot(deltaY, deltaX), 0.0F);
			this.matrix.set(matrix);
			this.matrix.preTranslate(pivotX, pivotY);
			this.matrix.preRotate(getRotationAngle());
			drawer.drawEdgeShadow(canvas, this.matrix, rect, i);
		}
		
		public float getRotationAngle()
		{
			// atan returns values between -90 and 90 degrees; a vertical line with dx 0 yields
			// plus or minus 90 because the division gives an infinity.
			return (float)Math.toDegrees(Math.atan((ShapePath.LinePathSegment.readY(segment) - pivotY) / (ShapePath.LinePathSegment.readX(segment) - pivotX)));
		}
	}
	
	public static class LinePathSegment extends ShapePath.PathSegment
	{
		public float x;
		public static float readX(ShapePath.LinePathSegment linepath)
		{
			return linepath.x;
		}
		
		public static float writeX(ShapePath.LinePathSegment linepath, float val)
		{
			linepath.x = val;
			return val;
		}
		
		public float y;
		public static float readY(ShapePath.LinePathSegment linepath)
		{
			return linepath.y;
		}
		
		public static float writeY(ShapePath.LinePathSegment linepath, float val)
		{
			linepath.y = val;
			return val;
		}
		
		@Override
		public void applyTo(Matrix transform, Path path)
		{
			// Same inverse, append and reapply sequence as the arc segment, so x and y are in
			// untransformed coordinates.
			transform.invert(this.matrix);
			path.transform(this.matrix);
			path.lineTo(x, y);
			path.transform(transform);
		}
	}
	
	public abstract static class PathSegment
	{
		public final Matrix matrix = new Matrix();
		
		public abstract void applyTo(Matrix transform, Path path);
	}
}
