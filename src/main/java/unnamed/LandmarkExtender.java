/*
 * Works on face landmarks stored as a flat float array of x,y pairs, with point n at positions 2n
 * and 2n+1. extendLandmarks returns a longer copy with extra derived points. isFaceAligned tests
 * sets of landmarks against a score threshold. mirrorLandmarks swaps left and right counterparts
 * in place. All of them read and write through this index scheme via getX, getY, setPoint and
 * swapPoints.
 */
package unnamed;

public class LandmarkExtender {
	private static final float SCORE_THRESHOLD = 0.85f;

	/**
	 * Points 67, 68 and 104 to 112 are set by moving points 33 to 42 along the vector from point
	 * 46 to point 43, by 0.35 to 0.6 of its length. Point 107 starts from the midpoint of points
	 * 37 and 38. The input needs at least 106 points. With exactly 106, the 14 added floats hold
	 * points 106 to 112, while points 67, 68, 104 and 105 overwrite copied values.
	 */
	public static float[] extendLandmarks(float[] lmarks) {
		float[] ret = new float[lmarks.length + 14];
		System.arraycopy(lmarks, 0, ret, 0, lmarks.length);

		// Example: point 43 at (100, 80) and point 46 at (100, 120) give (0, -40), so point 33 at
		// (60, 70) yields point 67 at (60, 52).
		float dxTopNose = (getX(lmarks, 43) - getX(lmarks, 46));
		float dyTopNose = (getY(lmarks, 43) - getY(lmarks, 46));

		setPoint(ret, 67, (float)(getX(lmarks, 33) + 0.45 * dxTopNose), (float)(getY(lmarks, 33) + 0.45 * dyTopNose));
		setPoint(ret, 68, (float)(getX(lmarks, 34) + 0.35 * dxTopNose), (float)(getY(lmarks, 34) + 0.35 * dyTopNose));

		setPoint(ret, 104, (float)(getX(lmarks, 35) + 0.4 * dxTopNose), (float)(getY(lmarks, 35) + 0.4 * dyTopNose));
		setPoint(ret, 105, (float)(getX(lmarks, 36) + 0.45 * dxTopNose), (float)(getY(lmarks, 36) + 0.45 * dyTopNose));
		setPoint(ret, 106, (float)(getX(lmarks, 37) + 0.6 * dxTopNose), (float)(getY(lmarks, 37) + 0.6 * dyTopNose));
		setPoint(ret, 107, (float)((getX(lmarks, 37) + getX(lmarks, 38)) / 2.0f + 0.6 * dxTopNose), (float)((getY(lmarks, 37) + getY(lmarks, 38)) / 2.0f + 0.6 * dyTopNose));
		setPoint(ret, 108, (float)(getX(lmarks, 38) + 0.6 * dxTopNose), (float)(getY(lmarks, 38) + 0.6 * dyTopNose));
		setPoint(ret, 109, (float)(getX(lmarks, 39) + 0.45 * dxTopNose), (float)(getY(lmarks, 39) + 0.45 * dyTopNose));
		setPoint(ret, 110, (float)(getX(lmarks, 40) + 0.4 * dxTopNose), (float)(getY(lmarks, 40) + 0.4 * dyTopNose));
		setPoint(ret, 111, (float)(getX(lmarks, 41) + 0.35 * dxTopNose), (float)(getY(lmarks, 41) + 0.35 * dyTopNose));
		setPoint(ret, 112, (float)(getX(lmarks, 42) + 0.45 * dxTopNose), (float)(getY(lmarks, 42) + 0.45 * dyTopNose));

		return ret;
	}
	
	private static float getX(float[] xy, int idx) {
		return xy[idx * 2];
	}

	private static float getY(float[] xy, int idx) {
		return xy[idx * 2 + 1];
	}
	
	private static void setPoint(float[] xy, int idx, float X, float Y) {
		xy[idx * 2] = X;
		xy[idx * 2 + 1] = Y;
	}
	
	/**
	 * Returns true as soon as one non-null set has all four scores from
	 * GeometryUtils.cosineBetween strictly above 0.85. Two scores come from points 52 to 57 and
	 * two from points 58 to 63. A null, empty or all-null array gives false.
	 */
	public static boolean isFaceAligned(float[][] lmarkSet) {
		if (lmarkSet == null)
			return false;
		for (int j = 0; j < lmarkSet.length; ++j) {
			float[] lmarks = lmarkSet[j];
			if (lmarks == null)
				continue;
			float eye0x = getX(lmarks, 52);
			float eye0y = getY(lmarks, 52);
			float eye01x = getX(lmarks, 53);
			float eye01y = getY(lmarks, 53);
			float eye1x = getX(lmarks, 57);
			float eye1y = getY(lmarks, 57);
			float score0 = GeometryUtils.cosineBetween(eye0x, eye0y,
					eye01x, eye01y, eye1x, eye1y);
			float eye2x = getX(lmarks, 55);
			float eye2y = getY(lmarks, 55);
			float eye3x = getX(lmarks, 54);
			float eye3y = getY(lmarks, 54);
			float eye4x = getX(lmarks, 56);
			float eye4y = getY(lmarks, 56);
			float score1 = GeometryUtils.cosineBetween(eye2x, eye2y,
					eye3x, eye3y, eye4x, eye4y);

			eye0x = getX(lmarks, 58);
			eye0y = getY(lmarks, 58);
			eye01x = getX(lmarks, 59);
			eye01y = getY(lmarks, 59);
			eye1x = getX(lmarks, 63);
			eye1y = getY(lmarks, 63);
			float score2 = GeometryUtils.cosineBetween(eye0x, eye0y,
					eye01x, eye01y, eye1x, eye1y);
			eye2x = getX(lmarks, 61);
			eye2y = getY(lmarks, 61);
			eye3x = getX(lmarks, 60);
			eye3y = getY(lmarks, 60);
			eye4x = getX(lmarks, 62);
			eye4y = getY(lmarks, 62);
			float score3 = GeometryUtils.cosineBetween(eye2x, eye2y,
					eye3x, eye3y, eye4x, eye4y);
			if (score0 > SCORE_THRESHOLD && score1 > SCORE_THRESHOLD
					&& score2 > SCORE_THRESHOLD && score3 > SCORE_THRESHOLD) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Only exchanges each point with its left-right counterpart; no coordinate value changes. Each
	 * loop stops before the middle so that a pair is swapped once: 0 with 32 up to 15 with 17,
	 * leaving point 16 in place. Running past the middle would swap pairs back.
	 */
	public static void mirrorLandmarks(float[] lmarks) {
		// shape: (0, 32)
		for (int i = 0; i < 16; ++i) {
			swapPoints(lmarks, i, 32 - i);
		}
		// brow
		for (int i = 33; i < 38; ++i) {
			swapPoints(lmarks, i, 75 - i);
		}
		for (int i = 64; i < 68; ++i) {
			swapPoints(lmarks, i, 135 - i);
		}
		swapPoints(lmarks, 78, 79);
		swapPoints(lmarks, 80, 81);
		swapPoints(lmarks, 82, 83);
		// eye
		swapPoints(lmarks, 47, 51);
		swapPoints(lmarks, 48, 50);
		for (int i = 52; i < 56; ++i) {
			swapPoints(lmarks, i, 113 - i);
		}
		swapPoints(lmarks, 56, 63);
		swapPoints(lmarks, 57, 62);
		// nose
		swapPoints(lmarks, 72, 75);
		swapPoints(lmarks, 73, 76);
		swapPoints(lmarks, 74, 77);
		
		for (int i = 84; i < 87; ++i) {
			swapPoints(lmarks, i, 174 - i);
		}
		// mouth
		for (int i = 96; i < 98; ++i) {
			swapPoints(lmarks, i, 196 - i);
		}
		swapPoints(lmarks, 101, 103);
		
		swapPoints(lmarks, 95, 91);
		swapPoints(lmarks, 94, 92);
		
		swapPoints(lmarks, 104, 105);
	}

    /**
     * Scratch values shared by every swapPoints call.
     */
    private static float tmpX;
    private static float tmpY;
	private static void swapPoints(float[] points, int i, int j) {
		tmpX = points[i * 2 + 0];
		tmpY = points[i * 2 + 1];
		points[i * 2 + 0] = points[j * 2 + 0];
		points[i * 2 + 1] = points[j * 2 + 1];
		points[j * 2 + 0] = tmpX;
		points[j * 2 + 1] = tmpY;
	}
}
