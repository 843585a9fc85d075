/*
 * Steadies landmarks across frames, keeping state in up to five slots (idx 0 to 4) and using the
 * same flat x,y layout as LandmarkExtender. Each stabilize call compares chosen points with the
 * previous call's values for the same slot. Depending on how far they moved, it takes the new
 * points or keeps the old ones in smoothed, and it records direction codes in history.
 * extendLandmarks is a stateless version of the derived-point step. isFaceAligned and
 * mirrorLandmarks use 66-point indices.
 */
package unnamed;

public class LandmarkStabilizer {
	/**
	 * Holds one 198-float output (99 points) per slot. Floats not rewritten in a call keep earlier
	 * values, and floats 132 to 171 are never written, so they stay 0.
	 */
	private static float[][] smoothed = new float[5][198];
	/**
	 * The last three 4-bit direction codes per slot, newest first.
	 */
	private static int[][] history = new int[5][3];
	/**
	 * Per slot, the previous call's x,y of points 51, 57, 37 and 40, in that order.
	 */
	private static float[][] prevPoints = new float[5][8];
	
	private static final float SCORE_THRESHOLD = 0.85f;
	
	public static float[] extendLandmarks(float[] lmarks) {
		// The input needs at least 132 floats (66 points). The result always has 198 floats, with
		// points 66 to 85 left at 0.
		float[] ret = new float[198];

		for (int i = 0; i < 66 * 2; ++i)
			ret[i] = lmarks[i];

		float midX = (getX(lmarks, 27) - getX(lmarks, 30));
		float midY = (getY(lmarks, 27) - getY(lmarks, 30));

		setPoint(ret, 86, (float)(getX(lmarks, 17) + 0.45 * midX), (float)(getY(lmarks, 17) + 0.45 * midY));
		setPoint(ret, 87, (float)(getX(lmarks, 18) + 0.35 * midX), (float)(getY(lmarks, 18) + 0.35 * midY));
		setPoint(ret, 88, (float)(getX(lmarks, 19) + 0.45 * midX), (float)(getY(lmarks, 19) + 0.45 * midY));

		setPoint(ret, 89, (float)(getX(lmarks, 20) + 0.5 * midX), (float)(getY(lmarks, 20) + 0.5 * midY));
		setPoint(ret, 90, (float)(getX(lmarks, 21) + 0.6 * midX), (float)(getY(lmarks, 21) + 0.6 * midY));
		setPoint(ret, 91, (float)((getX(lmarks, 21) + getX(lmarks, 22)) / 2.0f + 0.6 * midX), (float)((getY(lmarks, 21) + getY(lmarks, 22)) / 2.0f + 0.6 * midY));
		setPoint(ret, 92, (float)(getX(lmarks, 22) + 0.6 * midX), (float)(getY(lmarks, 22) + 0.6 * midY));
		setPoint(ret, 93, (float)(getX(lmarks, 23) + 0.5 * midX), (float)(getY(lmarks, 23) + 0.5 * midY));

		setPoint(ret, 94, (float)(getX(lmarks, 24) + 0.45 * midX), (float)(getY(lmarks, 24) + 0.45 * midY));
		setPoint(ret, 95, (float)(getX(lmarks, 25) + 0.35 * midX), (float)(getY(lmarks, 25) + 0.35 * midY));
		setPoint(ret, 96, (float)(getX(lmarks, 26) + 0.45 * midX), (float)(getY(lmarks, 26) + 0.45 * midY));

		// Points 97 and 98 read points 86 and 96 from ret, so they must be set after those.
		setPoint(ret, 97, (float)((getX(ret, 0) + getX(ret, 86)) / 2.0f + 0.2 * midX), (float)((getY(ret, 0) + getY(ret, 86)) / 2.0f + 0.2 * midY));
		setPoint(ret, 98, (float)((getX(ret, 16) + getX(ret, 96)) / 2.0f + 0.2 * midX), (float)((getY(ret, 16) + getY(ret, 96)) / 2.0f + 0.2 * midY));

		return ret;
	}
	
	/**
	 * idx picks the state slot and must be 0 to 4. Returns the slot's own array, not a copy, so
	 * the next call for the same idx changes what the caller holds.
	 */
	public static float[] stabilize(float[] lmarks, float diagonal, int idx) {
		boolean noBlink = true;
		int thisCode = 0;
		float deltaSquare = (prevPoints[idx][0] - lmarks[102]) * (prevPoints[idx][0] - lmarks[102]) +
				(prevPoints[idx][1] - lmarks[103]) * (prevPoints[idx][1] - lmarks[103]);
		float deltaSquare2 = (prevPoints[idx][2] - lmarks[114]) * (prevPoints[idx][2] - lmarks[114]) +
				(prevPoints[idx][3] - lmarks[115]) * (prevPoints[idx][3] - lmarks[115]);
		// Points 48 to 65 (floats 96 to 131) are refreshed from input unless points 51 and 57 both
		// moved a squared distance strictly between diagonal/30 and diagonal/2; in that case they
		// keep earlier values. Example: diagonal 300 gives bounds 10 and 150, and moves of (3, 2)
		// and (4, 0) give 13 and 16, so these points are held.
		if (!(deltaSquare > diagonal / 30.0f && deltaSquare2 > diagonal / 30.0f &&
			deltaSquare < diagonal / 2.0f  && deltaSquare2 < diagonal / 2.0f)) {
			for (int i = 96; i < 132; ++i) {
				smoothed[idx][i] = lmarks[i];
			}
		}
		float deltaSquare3 = (prevPoints[idx][4] - lmarks[74]) * (prevPoints[idx][4] - lmarks[74]) +
				(prevPoints[idx][5] - lmarks[75]) * (prevPoints[idx][5] - lmarks[75]);
		float deltaSquare4 = (prevPoints[idx][6] - lmarks[80]) * (prevPoints[idx][6] - lmarks[80]) +
				(prevPoints[idx][7] - lmarks[81]) * (prevPoints[idx][7] - lmarks[81]);
		// Points 36 to 47 (floats 72 to 95) take new values unless both moves here fall strictly
		// between diagonal/30 and diagonal/1.5 and the last three codes are not all equal to the
		// new code.
		if (deltaSquare3 > diagonal / 30.0f && deltaSquare4 > diagonal / 30.0f &&
			deltaSquare3 < diagonal / 1.5 && deltaSquare4 < diagonal / 1.5) {
			// Each bit marks a coordinate that decreased: 1 and 2 for x and y of point 37, 4 and 8
			// for point 40. Example: with history 5, 5, 5, a new code 5 lets points 36 to 47
			// update, while a new code 6 holds them.
			if (prevPoints[idx][4] - lmarks[74] > 0)
				thisCode |= 1;
			if (prevPoints[idx][5] - lmarks[75] > 0)
				thisCode |= 2;
			if (prevPoints[idx][6] - lmarks[80] > 0)
				thisCode |= 4;
			if (prevPoints[idx][7] - lmarks[81] > 0)
				thisCode |= 8;
			if (history[idx][0] == thisCode && history[idx][1] == thisCode &&
				history[idx][2] == thisCode) {
				
			} else {
				noBlink = false;
			}
			// The shift runs only inside the movement window, so frames outside it leave the
			// history unchanged.
			history[idx][2] = history[idx][1];
			history[idx][1] = history[idx][0];
			history[idx][0] = thisCode;
		}
		if (noBlink) {
			for (int i = 0; i < 24; ++i) {
				smoothed[idx][72 + i] = lmarks[72 + i];
			}
		}
		
		// Stored only after both comparisons above, which need the previous call's values.
		prevPoints[idx][0] = lmarks[102];
		prevPoints[idx][1] = lmarks[103];
		prevPoints[idx][2] = lmarks[114];
		prevPoints[idx][3] = lmarks[115];
		prevPoints[idx][4] = lmarks[74];
		prevPoints[idx][5] = lmarks[75];
		prevPoints[idx][6] = lmarks[80];
		prevPoints[idx][7] = lmarks[81];
		
		// Points 0 to 35 are always taken from the input.
		for (int i = 0; i < 72; ++i)
			smoothed[idx][i] = lmarks[i];

		// Points 86 to 98 are rebuilt as in extendLandmarks. Points 97 and 98 read points 0, 16,
		// 86 and 96 that were just written to smoothed.
		float midX = (getX(lmarks, 27) - getX(lmarks, 30));
		float midY = (getY(lmarks, 27) - getY(lmarks, 30));
		
		setPoint(smoothed[idx], 86, (float)(getX(lmarks, 17) + 0.45 * midX), (float)(getY(lmarks, 17) + 0.45 * midY));
		setPoint(smoothed[idx], 87, (float)(getX(lmarks, 18) + 0.35 * midX), (float)(getY(lmarks, 18) + 0.35 * midY));
		setPoint(smoothed[idx], 88, (float)(getX(lmarks, 19) + 0.45 * midX), (float)(getY(lmarks, 19) + 0.45 * midY));

		setPoint(smoothed[idx], 89, (float)(getX(lmarks, 20) + 0.5 * midX), (float)(getY(lmarks, 20) + 0.5 * midY));
		setPoint(smoothed[idx], 90, (float)(getX(lmarks, 21) + 0.6 * midX), (float)(getY(lmarks, 21) + 0.6 * midY));
		setPoint(smoothed[idx], 91, (float)((getX(lmarks, 21) + getX(lmarks, 22)) / 2.0f + 0.6 * midX), (float)((getY(lmarks, 21) + getY(lmarks, 22)) / 2.0f + 0.6 * midY));
		setPoint(smoothed[idx], 92, (float)(getX(lmarks, 22) + 0.6 * midX), (float)(getY(lmarks, 22) + 0.6 * midY));
		setPoint(smoothed[idx], 93, (float)(getX(lmarks, 23) + 0.5 * midX), (float)(getY(lmarks, 23) + 0.5 * midY));

		setPoint(smoothed[idx], 94, (float)(getX(lmarks, 24) + 0.45 * midX), (float)(getY(lmarks, 24) + 0.45 * midY));
		setPoint(smoothed[idx], 95, (float)(getX(lmarks, 25) + 0.35 * midX), (float)(getY(lmarks, 25) + 0.35 * midY));
		setPoint(smoothed[idx], 96, (float)(getX(lmarks, 26) + 0.45 * midX), (float)(getY(lmarks, 26) + 0.45 * midY));

		setPoint(smoothed[idx], 97, (float)((getX(smoothed[idx], 0) + getX(smoothed[idx], 86)) / 2.0f + 0.2 * midX), (float)((getY(smoothed[idx], 0) + getY(smoothed[idx], 86)) / 2.0f + 0.2 * midY));
		setPoint(smoothed[idx], 98, (float)((getX(smoothed[idx], 16) + getX(smoothed[idx], 96)) / 2.0f + 0.2 * midX), (float)((getY(smoothed[idx], 16) + getY(smoothed[idx], 96)) / 2.0f + 0.2 * midY));
		
		return smoothed[idx];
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
	 * Same test as LandmarkExtender.isFaceAligned but on points 36 to 41 and 42 to 47. Returns
	 * true once one non-null set has all four scores above 0.85.
	 */
	public static boolean isFaceAligned(float[][] lmarkSet) {
		if (lmarkSet == null)
			return false;
		for (int j = 0; j < lmarkSet.length; ++j) {
			float[] lmarks = lmarkSet[j];
			if (lmarks == null)
				continue;
			float eye0x = getX(lmarks, 36);
			float eye0y = getY(lmarks, 36);
			float eye01x = getX(lmarks, 37);
			float eye01y = getY(lmarks, 37);
			float eye1x = getX(lmarks, 41);
			float eye1y = getY(lmarks, 41);
			float score0 = GeometryUtils.cosineBetween(eye0x, eye0y,
					eye01x, eye01y, eye1x, eye1y);
			float eye2x = getX(lmarks, 39);
			float eye2y = getY(lmarks, 39);
			float eye3x = getX(lmarks, 38);
			float eye3y = getY(lmarks, 38);
			float eye4x = getX(lmarks, 40);
			float eye4y = getY(lmarks, 40);
			float score1 = GeometryUtils.cosineBetween(eye2x, eye2y,
					eye3x, eye3y, eye4x, eye4y);

			eye0x = getX(lmarks, 42);
			eye0y = getY(lmarks, 42);
			eye01x = getX(lmarks, 43);
			eye01y = getY(lmarks, 43);
			eye1x = getX(lmarks, 47);
			eye1y = getY(lmarks, 47);
			float score2 = GeometryUtils.cosineBetween(eye0x, eye0y,
					eye01x, eye01y, eye1x, eye1y);
			eye2x = getX(lmarks, 45);
			eye2y = getY(lmarks, 45);
			eye3x = getX(lmarks, 44);
			eye3y = getY(lmarks, 44);
			eye4x = getX(lmarks, 46);
			eye4y = getY(lmarks, 46);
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
	 * Swaps left-right counterparts among the first 66 points in place, from 0 with 16 through 7
	 * with 9. Points without partners, such as 8, 27 to 30, 33 and 51, stay put.
	 */
	public static void mirrorLandmarks(float[] lmarks) {
		for (int i = 0; i < 8; ++i) {
			swapPoints(lmarks, i, 16 - i);
		}
		for (int i = 17; i < 22; ++i) {
			swapPoints(lmarks, i, 43 - i);
		}
		swapPoints(lmarks, 31, 35);
		swapPoints(lmarks, 32, 34);
		for (int i = 36; i < 40; ++i) {
			swapPoints(lmarks, i, 81 - i);
		}
		swapPoints(lmarks, 40, 47);
		swapPoints(lmarks, 41, 46);
		for (int i = 48; i < 51; ++i) {
			swapPoints(lmarks, i, 102 - i);
		}
		swapPoints(lmarks, 55, 59);
		swapPoints(lmarks, 56, 58);
		swapPoints(lmarks, 60, 62);
		swapPoints(lmarks, 63, 65);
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
