/*
 * Builds a shape's outline into a caller's Path from four corner treatments and four edges,
 * visiting the corners clockwise from top-right (index 0) to top-left (index 3). The first pass
 * fills each corner's PathBuilder and a matrix that moves and turns it onto its bounds corner,
 * then places each edge matrix at that corner's end point. The second pass joins corners and edges
 * into one contour, collects edges that overlap a corner in a separate path that is unioned in at
 * the end, and, when a shadow target is given, stores copies of each piece. Scratch fields are
 * reused across calls, so one instance must not run on two threads at once.
 */
package app.ui;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Looper;

import java.util.ArrayList;
import java.util.BitSet;

public final class RoundedRectPathProvider {
	/**
	 * Always true as set in the constructor, which enables clipping for edges that overlap a
	 * corner.
	 */
	public final boolean clipEnabled;
	/**
	 * Each corner has one PathBuilder, and each corner and edge has one matrix, indexed 0
	 * top-right, 1 bottom-right, 2 bottom-left and 3 top-left.
	 */
	public final PathBuilder[] cornerTreatments;
	public final Matrix[] cornerMatrices;
	public final Matrix[] edgeMatrices;
	public final PointF tempPoint;
	public final Path edgePath = new Path();
	public final Path innerPath = new Path();
	public final PathBuilder edgeTreatment = new PathBuilder();
	/**
	 * Two-element (x, y) scratch buffers for Matrix.mapPoints, which overwrites them in place.
	 */
	public final float[] pointBuffer = new float[2];
	public final float[] tempPoints = new float[2];
	public final Path tempPath = new Path();
	public final Path cornerPath = new Path();

	public RoundedRectPathProvider() {
		this.cornerTreatments = new PathBuilder[4];
		this.cornerMatrices = new Matrix[4];
		this.edgeMatrices = new Matrix[4];
		this.tempPoint = new PointF();
		this.clipEnabled = true;

		for(int i = 0; i < 4; ++i) {
			this.cornerTreatments[i] = new PathBuilder();
			this.cornerMatrices[i] = new Matrix();
			this.edgeMatrices[i] = new Matrix();
		}

	}

	public static RoundedRectPathProvider getInstance() {
		// The main thread shares one instance, while any other thread gets a fresh one so that two
		// threads never write the same scratch fields.
		return Looper.getMainLooper().getThread() == Thread.currentThread() ? Singletons.INSTANCE : new RoundedRectPathProvider();
	}

	public final void calculatePath(ShapeAppearanceModel shapeModel, float[] cornerSizes, float cornerFactor, RectF bounds, NegatedValueFactory shadowTarget, Path path) {
		// rewind clears the paths but keeps their storage for reuse, and innerPath becomes the
		// bounds rectangle that clipped edges are cut against.
		path.rewind();
		this.edgePath.rewind();
		this.innerPath.rewind();
		this.innerPath.addRect(bounds, Path.Direction.CW);
		int index = 0;

		AnimationListenerBase cornerProvider;
		RectValueProvider cornerSize;
		PathBuilder corner;
		float angle;
		// The loop update runs after each body: it moves the edge matrix to the corner's mapped
		// end point in pointBuffer and turns it by the same angle, so each edge begins where its
		// corner ends.
		for(; index < 4; this.edgeMatrices[index].setTranslate(this.pointBuffer[0], this.pointBuffer[1]), this.edgeMatrices[index].preRotate(angle), ++index) {
			if (cornerSizes == null) {
				if (index == 1) {
					cornerSize = shapeModel.bottomRightSize;
				} else if (index == 2) {
					cornerSize = shapeModel.bottomLeftSize;
				} else if (index == 3) {
					cornerSize = shapeModel.topLeftSize;
				} else {
					cornerSize = shapeModel.topRightSize;
				}
			} else {
				// Explicit sizes replace the model's corner sizes and follow the same index order.
				cornerSize = new ClampedCornerSize(cornerSizes[index]);
			}

			if (index == 1) {
				cornerProvider = shapeModel.bottomRightCorner;
			} else if (index == 2) {
				cornerProvider = shapeModel.bottomLeftCorner;
			} else if (index == 3) {
				cornerProvider = shapeModel.topLeftCorner;
			} else {
				cornerProvider = shapeModel.topRightCorner;
			}

			corner = this.cornerTreatments[index];
			// getClass() only throws a NullPointerException when the model has no treatment for
			// this corner.
			cornerProvider.getClass();
			cornerProvider.addCorner(corner, cornerFactor, cornerSize.computeValue(bounds));
			// Index 0 gives 90 degrees, 1 gives 180, 2 gives 270, and 3 gives (4 % 4) * 90 = 0.
			angle = (float)((index + 1) % 4 * 90);
			this.cornerMatrices[index].reset();
			if (index == 1) {
				this.tempPoint.set(bounds.right, bounds.bottom);
			} else if (index == 2) {
				this.tempPoint.set(bounds.left, bounds.bottom);
			} else if (index == 3) {
				this.tempPoint.set(bounds.left, bounds.top);
			} else {
				this.tempPoint.set(bounds.right, bounds.top);
			}

			this.cornerMatrices[index].setTranslate(this.tempPoint.x, this.tempPoint.y);
			this.cornerMatrices[index].preRotate(angle);
			corner = this.cornerTreatments[index];
			this.pointBuffer[0] = corner.endX;
			this.pointBuffer[1] = corner.endY;
			this.cornerMatrices[index].mapPoints(this.pointBuffer);
			this.edgeMatrices[index].reset();
		}

		for(index = 0; index < 4; ++index) {
			corner = this.cornerTreatments[index];
			corner.getClass();
			this.pointBuffer[0] = 0.0F;
			this.pointBuffer[1] = corner.startY;
			this.cornerMatrices[index].mapPoints(this.pointBuffer);
			// The first corner opens the contour, and each later corner is joined by a line from
			// where the previous edge ended.
			if (index == 0) {
				path.moveTo(this.pointBuffer[0], this.pointBuffer[1]);
			} else {
				path.lineTo(this.pointBuffer[0], this.pointBuffer[1]);
			}

			this.cornerTreatments[index].appendTo(this.cornerMatrices[index], path);
			// With a shadow target, the corner's flag is cleared and its shadow operations are
			// stored together with the matrix that places them.
			if (shadowTarget != null) {
				corner = this.cornerTreatments[index];
				Matrix cornerMatrix = this.cornerMatrices[index];
				ShadowHost host = shadowTarget.owner;
				BitSet shadowFlags = host.activeCornerPaths;
				shadowFlags.set(index, false);
				DrawNode[] cornerNodes = host.cornerPaths;
				corner.addConnectingShadow(corner.endShadowAngle);
				// The matrix and the operation list are copied because the builders and matrices
				// are reused by the next corner and by the next call.
				Matrix cornerMatrixCopy = new Matrix(cornerMatrix);
				ArrayList cornerOperations = new ArrayList<>(corner.shadowCompatOperations);
				cornerNodes[index] = new MatrixGroup(cornerOperations, cornerMatrixCopy);
			}

			int nextIndex = (index + 1) % 4;
			corner = this.cornerTreatments[index];
			this.pointBuffer[0] = corner.endX;
			this.pointBuffer[1] = corner.endY;
			this.cornerMatrices[index].mapPoints(this.pointBuffer);
			corner = this.cornerTreatments[nextIndex];
			corner.getClass();
			this.tempPoints[0] = 0.0F;
			this.tempPoints[1] = corner.startY;
			this.cornerMatrices[nextIndex].mapPoints(this.tempPoints);
			// Gap from this corner's end to the next corner's start, shortened by 0.001 and never
			// below 0; for example, an end at (100, 10) and a start at (100, 40) give 29.999.
			float edgeLength = Math.max((float)Math.hypot((double)(this.pointBuffer[0] - this.tempPoints[0]), (double)(this.pointBuffer[1] - this.tempPoints[1])) - 0.001F, 0.0F);
			corner = this.cornerTreatments[index];
			this.pointBuffer[0] = corner.endX;
			this.pointBuffer[1] = corner.endY;
			this.cornerMatrices[index].mapPoints(this.pointBuffer);
			// The distance to the center is computed but not used
			if (index != 1 && index != 3) {
				Math.abs(bounds.centerY() - this.pointBuffer[1]);
			} else {
				Math.abs(bounds.centerX() - this.pointBuffer[0]);
			}

			this.edgeTreatment.setup(0.0F, 270.0F, 0.0F);
			(index == 1 ? shapeModel.bottomEdge
					: index == 2 ? shapeModel.leftEdge
					: index == 3 ? shapeModel.topEdge
					: shapeModel.rightEdge).getClass();
			this.edgeTreatment.setEdge(edgeLength, 0.0F);
			this.tempPath.reset();
			this.edgeTreatment.appendTo(this.edgeMatrices[index], this.tempPath);
			// An edge overlapping a corner is clipped to the outside of the bounds and drawn as a separate path
			if (this.clipEnabled && (this.isCornerIntersecting(this.tempPath, index) || this.isCornerIntersecting(this.tempPath, nextIndex))) {
				this.tempPath.op(this.tempPath, this.innerPath, Path.Op.DIFFERENCE);
				this.pointBuffer[0] = 0.0F;
				this.pointBuffer[1] = this.edgeTreatment.startY;
				this.edgeMatrices[index].mapPoints(this.pointBuffer);
				this.edgePath.moveTo(this.pointBuffer[0], this.pointBuffer[1]);
				this.edgeTreatment.appendTo(this.edgeMatrices[index], this.edgePath);
			} else {
				// Edges that are clear of both neighbouring corners join the main contour
				// directly.
				this.edgeTreatment.appendTo(this.edgeMatrices[index], path);
			}

			if (shadowTarget != null) {
				Matrix edgeMatrix = this.edgeMatrices[index];
				ShadowHost host = shadowTarget.owner;
				// Edge flags use indices 4 to 7, after the four corner flags.
				host.activeCornerPaths.set(index + 4, false);
				DrawNode[] edgeNodes = host.edgePaths;
				this.edgeTreatment.addConnectingShadow(this.edgeTreatment.endShadowAngle);
				Matrix edgeMatrixCopy = new Matrix(edgeMatrix);
				ArrayList edgeOperations = new ArrayList<>(this.edgeTreatment.shadowCompatOperations);
				edgeNodes[index] = new MatrixGroup(edgeOperations, edgeMatrixCopy);
			}
		}

		path.close();
		this.edgePath.close();
		// The clipped edges are merged into the outline by union, but only when at least one was
		// collected.
		if (!this.edgePath.isEmpty()) {
			path.op(this.edgePath, Path.Op.UNION);
		}

	}

	/**
	 * Builds the corner's path and intersects the edge with it in place, so the edge path passed
	 * in comes back changed. An empty RectF already has a width or height of at most 0, so the
	 * result is true exactly when the bounds of the intersection are non-empty.
	 */
	public final boolean isCornerIntersecting(Path edge, int index) {
		this.cornerPath.reset();
		this.cornerTreatments[index].appendTo(this.cornerMatrices[index], this.cornerPath);
		RectF pathBounds = new RectF();
		edge.computeBounds(pathBounds, true);
		this.cornerPath.computeBounds(pathBounds, true);
		edge.op(this.cornerPath, Path.Op.INTERSECT);
		edge.computeBounds(pathBounds, true);
		boolean intersecting;
		if (pathBounds.isEmpty() && (pathBounds.width() <= 1.0F || pathBounds.height() <= 1.0F)) {
			intersecting = false;
		} else {
			intersecting = true;
		}

		return intersecting;
	}
}
