/*
 * Lets the user pan a bitmap with one finger and pinch-zoom it with two, by editing the matrix the
 * view draws with. Each gesture snapshots the matrix into savedMatrix and rebuilds from that
 * snapshot on every move, so changes never pile up across move events. A touch that neither drags
 * over 5 px nor zooms counts as a click.
 */
package com.gi.playinglibrary.core.utils.imageview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

/**
 * Picture that the user moves by dragging and zooms by pinching. The zoom hint button, when
 * given, is hidden as soon as the picture is touched.
 */
public class TouchImageView extends ImageView {

	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;

	private ImageButton zoomHint;
	private Matrix matrix = new Matrix();
	private Matrix savedMatrix = new Matrix();
	private int mode = NONE;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	private float oldDist = 1f;
	private boolean moved;

	public TouchImageView(Activity activity, ImageButton zoomHint) {
		super(activity);
		this.zoomHint = zoomHint;
		setScaleType(ScaleType.MATRIX);
		setClickable(true);
	}

	public TouchImageView(Activity activity) {
		this(activity, null);
	}

	/**
	 * Shows the bitmap scaled to fit width x height, centred in that area.
	 */
	public void setImage(Bitmap bm, int width, int height) {
		setImageBitmap(bm);
		// Scales to fit inside the area, then centres the image: a 200x100 bitmap in 400x400 gets
		// scale 2, is drawn at 400x200 and is shifted down by 100.
		float baseScale = Math.min((float) width / bm.getWidth(), (float) height / bm.getHeight());
		matrix.reset();
		matrix.postScale(baseScale, baseScale);
		matrix.postTranslate((width - bm.getWidth() * baseScale) / 2,
				(height - bm.getHeight() * baseScale) / 2);
		setImageMatrix(matrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (zoomHint != null) {
				zoomHint.setVisibility(View.GONE);
			}
			savedMatrix.set(matrix);
			start.set(event.getX(), event.getY());
			mode = DRAG;
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			oldDist = spacing(event);
			// Fingers closer than 10 px do not start a zoom, which keeps oldDist from being a
			// near-zero divisor.
			if (oldDist > 10f) {
				savedMatrix.set(matrix);
				mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				mode = ZOOM;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG) {
				float dx = event.getX() - start.x;
				float dy = event.getY() - start.y;
				if (Math.abs(dx) > 5 || Math.abs(dy) > 5) {
					moved = true;
				}
				// dx and dy are measured from the gesture start, so applying them to the snapshot
				// gives the total offset.
				matrix.set(savedMatrix);
				matrix.postTranslate(dx, dy);
			} else if (mode == ZOOM) {
				float newDist = spacing(event);
				if (newDist > 10f) {
					matrix.set(savedMatrix);
					// The scale is relative to the starting spacing; fingers going from 100 to 150
					// px apart zoom 1.5x about their starting midpoint.
					float scale = newDist / oldDist;
					matrix.postScale(scale, scale, mid.x, mid.y);
					moved = true;
				}
			}
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger left on the screen goes on dragging
			int remaining = event.getActionIndex() == 0 ? 1 : 0;
			// Rebasing on the current matrix and the remaining finger's position keeps the picture
			// from jumping when the drag resumes.
			savedMatrix.set(matrix);
			start.set(event.getX(remaining), event.getY(remaining));
			mode = DRAG;
			break;
		case MotionEvent.ACTION_UP:
			// Click listeners fire only for a touch that stayed in place.
			if (!moved) {
				performClick();
			}
			mode = NONE;
			break;
		case MotionEvent.ACTION_CANCEL:
			mode = NONE;
			break;
		}
		setImageMatrix(matrix);
		return true;
	}

	private static float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
