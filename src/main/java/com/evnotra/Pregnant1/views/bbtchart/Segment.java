/*
 * Holds one straight line segment as two float endpoints plus integer group and style tags, and
 * reports its axis-aligned bounding box.
 */
package com.evnotra.Pregnant1.views.bbtchart;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * 线段
 * 
 * 
 */
public class Segment {

	public float startX;
	public float startY;
	public float endX;
	public float endY;
	public int group = 0;
	public int style = 0;

	/**
	 * A null start or end leaves that endpoint at 0, 0.
	 */
	public Segment(PointF start, PointF end, int group, int style) {
		if (start != null) {
			this.startX = start.x;
			this.startY = start.y;
		}
		if (end != null) {
			this.endX = end.x;
			this.endY = end.y;
		}
		this.style = style;
		this.group = group;
	}

	/**
	 * 获得这条线段的边界。
	 */
	public RectF getBounds() {
		// Min and max are taken per axis so the box is right whatever the direction of the
		// segment, e.g. (5,1) to (2,4) gives left 2, top 1, right 5, bottom 4.
		float left = Math.min(startX, endX);
		float top = Math.min(startY, endY);
		float right = Math.max(startX, endX);
		float bottom = Math.max(startY, endY);
		return new RectF(left, top, right, bottom);
	}

	@Override
	public String toString() {
		return "Segment [startX=" + startX + ", startY=" + startY + ", endX=" + endX + ", endY=" + endY + "]";
	}

}
