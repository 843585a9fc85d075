package com.teldatec.hz.uualgorithm;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the app maker's native image library (the JNI class over a .so that can't be had):
 * the same static calls, done in plain Java on the pixels. Acne spots are found on the face skin
 * and filled from the skin around them; eye pouches are lightened towards the skin around them;
 * teeth are whitened inside a mask; eyes are lit inside their outlines; a region is grown from
 * strokes; a segmentation mask is thresholded. Style transfer can't be done here, so nativeStyler
 * hands back a plain copy of the picture.
 * <p>
 * Landmarks are the face tracker's interleaved x, y pairs in pixels of the bitmap given with them.
 * A mask is white where the work is done, on black or on transparent, of any size: it is
 * stretched over the picture. Results are new bitmaps the size of the picture; null input gives
 * null.
 */
public class UUAlgotithmJni {
    private static final int[] LEFT_EYE = {52, 53, 54, 55, 56, 57};
    private static final int[] RIGHT_EYE = {58, 59, 60, 61, 62, 63};
    private static final int[] LEFT_BROW = {33, 34, 35, 36, 37, 66, 65, 64};
    private static final int[] RIGHT_BROW = {38, 39, 40, 41, 42, 71, 70, 69};
    private static final int[] LIPS = {84, 85, 86, 87, 88, 89, 90, 91, 92, 93, 94, 95};
    private static final int EXTENDED_LENGTH = 226;

    private static float[] acneSpots;
    private static Bitmap eyePouchSource;
    private static float[] eyePouchPoints;

    /**
     * Finds the spots that are darker than the skin around them: small patches inside the face
     * outline that touch neither its edge nor the eyes, brows, nostrils and lips.
     * nativeAcneDetect2 hands them out.
     */
    public static int nativeAcneDetectInit(Bitmap src, float[] points) {
        acneSpots = new float[0];
        if (src == null || points == null) {
            return -1;
        }
        Rect box = bounds(points, faceOutline(points), 1f, src.getWidth(), src.getHeight());
        if (box.isEmpty()) {
            return -1;
        }
        int w = box.width(), h = box.height();
        float[] skin = new float[w * h];
        fillPolygon(points, faceOutline(points), 1f, skin, box, 1f);
        fillPolygon(points, LEFT_EYE, 1.8f, skin, box, 0f);
        fillPolygon(points, RIGHT_EYE, 1.8f, skin, box, 0f);
        fillPolygon(points, LEFT_BROW, 1.3f, skin, box, 0f);
        fillPolygon(points, RIGHT_BROW, 1.3f, skin, box, 0f);
        fillPolygon(points, LIPS, 1.2f, skin, box, 0f);
        float noseX = points[98], noseY = points[99];
        float noseRadius = 0.75f * (float) Math.hypot(points[94] - points[102], points[95] - points[103]);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (Math.hypot(box.left + x - noseX, box.top + y - noseY) < noseRadius) {
                    skin[y * w + x] = 0f;
                }
            }
        }

        int[] pixels = new int[w * h];
        src.getPixels(pixels, 0, w, box.left, box.top, w, h);
        float[] lum = new float[w * h];
        for (int i = 0; i < lum.length; i++) {
            lum[i] = luminance(pixels[i]);
        }
        float faceWidth = (float) Math.hypot(points[64] - points[0], points[65] - points[1]);
        int radius = Math.max(2, (int) (faceWidth / 25));
        float[] around = boxBlur(lum, w, h, radius);
        boolean[] spot = new boolean[w * h];
        for (int i = 0; i < spot.length; i++) {
            spot[i] = skin[i] > 0 && lum[i] < around[i] - Math.max(6f, 0.08f * around[i]);
        }

        List<Float> found = new ArrayList<>();
        int[] queue = new int[w * h];
        double maxArea = Math.PI * radius * radius;
        for (int start = 0; start < spot.length; start++) {
            if (!spot[start]) {
                continue;
            }
            spot[start] = false;
            queue[0] = start;
            int head = 0, tail = 1;
            long sumX = 0, sumY = 0;
            boolean onEdge = false;
            while (head < tail) {
                int i = queue[head++];
                sumX += i % w;
                sumY += i / w;
                for (int j : neighbours(i, w, h)) {
                    onEdge |= j < 0 || skin[j] == 0;
                    if (j >= 0 && spot[j]) {
                        spot[j] = false;
                        queue[tail++] = j;
                    }
                }
            }
            if (!onEdge && tail >= 2 && tail <= maxArea) {
                found.add(box.left + 0.5f + (float) sumX / tail);
                found.add(box.top + 0.5f + (float) sumY / tail);
                found.add(2f * (float) Math.sqrt(tail / Math.PI) + 1f);
            }
        }
        acneSpots = new float[found.size()];
        for (int i = 0; i < acneSpots.length; i++) {
            acneSpots[i] = found.get(i);
        }
        return 0;
    }

    /**
     * The spots of the last detection as (x, y, radius) triples in picture pixels.
     */
    public static float[] nativeAcneDetect2() {
        return acneSpots == null ? new float[0] : acneSpots;
    }

    public static void nativeAcneDetectRelease() {
        acneSpots = null;
    }

    /**
     * Fills the masked pixels from the skin around them, ring by ring from the edge inwards.
     */
    public static Bitmap nativeAcne(Bitmap src, Bitmap mask) {
        if (src == null || mask == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = pixels(src);
        float[] weight = maskWeights(mask, w, h);
        Rect box = bounds(weight, w, h);
        if (box == null) {
            return toBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
        }
        int[] filled = new int[box.width() * box.height()];
        int[] colors = new int[filled.length];
        int count;
        do {
            count = 0;
            for (int y = box.top; y < box.bottom; y++) {
                for (int x = box.left; x < box.right; x++) {
                    int i = y * w + x;
                    if (weight[i] <= 0.5f) {
                        continue;
                    }
                    int n = 0, r = 0, g = 0, b = 0;
                    for (int dy = -1; dy <= 1; dy++) {
                        for (int dx = -1; dx <= 1; dx++) {
                            int nx = x + dx, ny = y + dy;
                            if (nx >= 0 && ny >= 0 && nx < w && ny < h && weight[ny * w + nx] <= 0.5f) {
                                int c = pixels[ny * w + nx];
                                r += Color.red(c);
                                g += Color.green(c);
                                b += Color.blue(c);
                                n++;
                            }
                        }
                    }
                    if (n > 0) {
                        filled[count] = i;
                        colors[count++] = Color.argb(Color.alpha(pixels[i]), r / n, g / n, b / n);
                    }
                }
            }
            for (int k = 0; k < count; k++) {
                pixels[filled[k]] = colors[k];
                weight[filled[k]] = 0f;
            }
        } while (count > 0);
        return toBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * The optimised variant of nativeAcne; here both fill the same way.
     */
    public static Bitmap nativeAcne2(Bitmap src, Bitmap mask) {
        return nativeAcne(src, mask);
    }

    /**
     * Keeps the picture and the face for nativeEyePouchAuto.
     */
    public static int nativeEyePouchAutoInit(Bitmap src, float[] points) {
        eyePouchSource = src;
        eyePouchPoints = points;
        return src == null || points == null ? -1 : 0;
    }

    /**
     * The picture of the last init with the areas under both eyes lightened; strength 0 leaves
     * them as they are, 1 lightens the middle of each area fully.
     */
    public static Bitmap nativeEyePouchAuto(float strength, Bitmap.Config config) {
        if (eyePouchSource == null || eyePouchSource.isRecycled() || eyePouchPoints == null) {
            return null;
        }
        int w = eyePouchSource.getWidth(), h = eyePouchSource.getHeight();
        int[] pixels = pixels(eyePouchSource);
        lighten(pixels, pouchWeights(eyePouchPoints, 52, 55, 56, 57, w, h), strength, w, h);
        lighten(pixels, pouchWeights(eyePouchPoints, 58, 61, 62, 63, w, h), strength, w, h);
        return toBitmap(pixels, w, h, config);
    }

    public static void nativeEyePouchAutoRelease() {
        eyePouchSource = null;
        eyePouchPoints = null;
    }

    /**
     * Lightens the masked area towards the skin around it, as nativeEyePouchAuto does. The app
     * always passes option true; this stand-in has no use for it.
     */
    public static Bitmap nativeEyePouchMask(Bitmap src, Bitmap mask, boolean option, float strength) {
        if (src == null || mask == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = pixels(src);
        lighten(pixels, maskWeights(mask, w, h), strength, w, h);
        return toBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Takes the colour out of the masked pixels and brightens them, both by strength.
     */
    public static Bitmap nativeToothWhite(Bitmap src, Bitmap mask, float strength) {
        if (src == null || mask == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = pixels(src);
        float[] weight = maskWeights(mask, w, h);
        for (int i = 0; i < pixels.length; i++) {
            if (weight[i] > 0) {
                float k = strength * weight[i];
                float desaturate = Math.min(1f, 2f * k);
                int c = pixels[i];
                float lum = luminance(c);
                float[] rgb = {Color.red(c), Color.green(c), Color.blue(c)};
                for (int j = 0; j < 3; j++) {
                    rgb[j] += desaturate * (lum - rgb[j]);
                    rgb[j] += k * (255 - rgb[j]);
                }
                pixels[i] = Color.argb(Color.alpha(c), clamp(rgb[0]), clamp(rgb[1]), clamp(rgb[2]));
            }
        }
        return toBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Brightens the eyes inside their outlines by strength (0 to 1). The app always passes option
     * true; this stand-in has no use for it.
     */
    public static Bitmap nativeEyeLight(Bitmap src, float[] points, boolean option, float strength) {
        if (src == null || points == null) {
            return null;
        }
        int w = src.getWidth(), h = src.getHeight();
        int[] pixels = pixels(src);
        float[] weight = new float[w * h];
        Rect all = new Rect(0, 0, w, h);
        fillPolygon(points, LEFT_EYE, 1f, weight, all, 1f);
        fillPolygon(points, RIGHT_EYE, 1f, weight, all, 1f);
        for (int i = 0; i < pixels.length; i++) {
            if (weight[i] > 0) {
                int c = pixels[i];
                pixels[i] = Color.argb(Color.alpha(c), light(Color.red(c), strength),
                        light(Color.green(c), strength), light(Color.blue(c), strength));
            }
        }
        return toBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Grows the white strokes into the neighbouring pixels of the picture whose colour is close to
     * that of the stroke they grow from, a short way out. The mask comes back at the strokes' size,
     * white on transparent; without grow it holds the strokes alone.
     */
    public static Bitmap nativeRegion(Bitmap origin, Bitmap strokes, boolean grow) {
        if (origin == null || strokes == null) {
            return null;
        }
        int w = strokes.getWidth(), h = strokes.getHeight();
        Bitmap small = Bitmap.createScaledBitmap(origin, w, h, true);
        int[] pixels = pixels(small);
        if (small != origin) {
            small.recycle();
        }
        float[] weight = maskWeights(strokes, w, h);
        int[] seed = new int[w * h];
        int[] depth = new int[w * h];
        boolean[] inside = new boolean[w * h];
        int[] queue = new int[w * h];
        int tail = 0;
        for (int i = 0; i < weight.length; i++) {
            if (weight[i] > 0.5f) {
                inside[i] = true;
                seed[i] = pixels[i];
                queue[tail++] = i;
            }
        }
        int maxDepth = grow ? Math.max(2, Math.min(w, h) / 20) : 0;
        for (int head = 0; head < tail; head++) {
            int i = queue[head];
            if (depth[i] >= maxDepth) {
                continue;
            }
            for (int j : neighbours(i, w, h)) {
                if (j >= 0 && !inside[j] && colorDistance(pixels[j], seed[i]) < 40) {
                    inside[j] = true;
                    seed[j] = seed[i];
                    depth[j] = depth[i] + 1;
                    queue[tail++] = j;
                }
            }
        }
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = inside[i] ? Color.WHITE : Color.TRANSPARENT;
        }
        return toBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * White where the raw mask reaches the threshold (0 to 1), transparent elsewhere.
     */
    public static Bitmap nativeSegmentationReprocessing(Bitmap rawMask, float threshold) {
        if (rawMask == null) {
            return null;
        }
        int w = rawMask.getWidth(), h = rawMask.getHeight();
        int[] pixels = pixels(rawMask);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = weight(pixels[i]) >= threshold ? Color.WHITE : Color.TRANSPARENT;
        }
        return toBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    public static int nativeStylerInit(AssetManager assets) {
        return 0;
    }

    public static void nativeStylerRelease() {
    }

    /**
     * Style transfer needs the maker's trained networks: the picture comes back unchanged.
     */
    public static Bitmap nativeStyler(Bitmap origin, Bitmap style) {
        return origin == null ? null : origin.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * Contour points 0 to 32, closed over the forehead points the extender adds, or over the brows
     * when the points are not extended.
     */
    private static int[] faceOutline(float[] points) {
        int[] outline = new int[33 + (points.length >= EXTENDED_LENGTH ? 9 : 10)];
        for (int i = 0; i <= 32; i++) {
            outline[i] = i;
        }
        for (int i = 33; i < outline.length; i++) {
            outline[i] = points.length >= EXTENDED_LENGTH ? 112 - (i - 33) : 42 - (i - 33);
        }
        return outline;
    }

    /**
     * Weights (0 to 1) of an ellipse under one eye: across the eye's width, below its lower lid,
     * highest in the middle.
     */
    private static float[] pouchWeights(float[] p, int cornerA, int cornerB, int lidA, int lidB, int w, int h) {
        float[] weight = new float[w * h];
        float ax = p[cornerA * 2], ay = p[cornerA * 2 + 1];
        float width = (float) Math.hypot(p[cornerB * 2] - ax, p[cornerB * 2 + 1] - ay);
        if (width <= 0) {
            return weight;
        }
        float ux = (p[cornerB * 2] - ax) / width, uy = (p[cornerB * 2 + 1] - ay) / width;
        float dx = -uy, dy = ux;
        if (dy < 0) {
            dx = -dx;
            dy = -dy;
        }
        float cx = (p[lidA * 2] + p[lidB * 2]) / 2 + dx * 0.35f * width;
        float cy = (p[lidA * 2 + 1] + p[lidB * 2 + 1]) / 2 + dy * 0.35f * width;
        float across = 0.55f * width, down = 0.3f * width;
        int left = Math.max(0, (int) (cx - across)), right = Math.min(w, (int) (cx + across) + 1);
        int top = Math.max(0, (int) (cy - across)), bottom = Math.min(h, (int) (cy + across) + 1);
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                float a = ((x - cx) * ux + (y - cy) * uy) / across;
                float b = ((x - cx) * dx + (y - cy) * dy) / down;
                weight[y * w + x] = Math.max(0f, 1f - a * a - b * b);
            }
        }
        return weight;
    }

    /**
     * Moves the weighted pixels that are darker than the skin around them towards its colour, by
     * strength times weight. The skin is the mean of the unweighted pixels near the area that are
     * lighter than the area on average.
     */
    private static void lighten(int[] pixels, float[] weight, float strength, int w, int h) {
        Rect box = bounds(weight, w, h);
        if (box == null) {
            return;
        }
        int margin = Math.max(2, Math.max(box.width(), box.height()) / 4);
        box.inset(-margin, -margin);
        box.intersect(0, 0, w, h);
        double inner = 0;
        int n = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                if (weight[y * w + x] > 0) {
                    inner += luminance(pixels[y * w + x]);
                    n++;
                }
            }
        }
        inner /= n;
        long r = 0, g = 0, b = 0;
        int m = 0;
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int c = pixels[y * w + x];
                if (weight[y * w + x] == 0 && luminance(c) >= inner) {
                    r += Color.red(c);
                    g += Color.green(c);
                    b += Color.blue(c);
                    m++;
                }
            }
        }
        if (m == 0) {
            return;
        }
        int skin = Color.rgb((int) (r / m), (int) (g / m), (int) (b / m));
        float skinLum = luminance(skin);
        for (int y = box.top; y < box.bottom; y++) {
            for (int x = box.left; x < box.right; x++) {
                int i = y * w + x;
                int c = pixels[i];
                if (weight[i] > 0 && luminance(c) < skinLum) {
                    float k = Math.min(1f, strength * weight[i]);
                    pixels[i] = Color.argb(Color.alpha(c),
                            clamp(Color.red(c) + k * (Color.red(skin) - Color.red(c))),
                            clamp(Color.green(c) + k * (Color.green(skin) - Color.green(c))),
                            clamp(Color.blue(c) + k * (Color.blue(skin) - Color.blue(c))));
                }
            }
        }
    }

    /**
     * The four neighbours of pixel i, -1 where it is at the picture's edge.
     */
    private static int[] neighbours(int i, int w, int h) {
        int x = i % w, y = i / w;
        return new int[]{x > 0 ? i - 1 : -1, x < w - 1 ? i + 1 : -1, y > 0 ? i - w : -1, y < h - 1 ? i + w : -1};
    }

    private static int light(int channel, float strength) {
        return clamp(channel + 0.3f * strength * (255 - channel));
    }

    /**
     * Sets area to value at the pixels of box inside the polygon of the given points, grown by
     * scale about their centre. area is laid out over box.
     */
    private static void fillPolygon(float[] p, int[] index, float scale, float[] area, Rect box, float value) {
        float[] xs = new float[index.length], ys = new float[index.length];
        scaledPolygon(p, index, scale, xs, ys);
        Rect bounds = bounds(p, index, scale, Integer.MAX_VALUE, Integer.MAX_VALUE);
        if (!bounds.intersect(box)) {
            return;
        }
        for (int y = bounds.top; y < bounds.bottom; y++) {
            for (int x = bounds.left; x < bounds.right; x++) {
                float px = x + 0.5f, py = y + 0.5f;
                boolean in = false;
                for (int i = 0, j = xs.length - 1; i < xs.length; j = i++) {
                    if ((ys[i] > py) != (ys[j] > py)
                            && px < (xs[j] - xs[i]) * (py - ys[i]) / (ys[j] - ys[i]) + xs[i]) {
                        in = !in;
                    }
                }
                if (in) {
                    area[(y - box.top) * box.width() + x - box.left] = value;
                }
            }
        }
    }

    private static void scaledPolygon(float[] p, int[] index, float scale, float[] xs, float[] ys) {
        float cx = 0, cy = 0;
        for (int k : index) {
            cx += p[k * 2] / index.length;
            cy += p[k * 2 + 1] / index.length;
        }
        for (int i = 0; i < index.length; i++) {
            xs[i] = cx + (p[index[i] * 2] - cx) * scale;
            ys[i] = cy + (p[index[i] * 2 + 1] - cy) * scale;
        }
    }

    /**
     * Pixel bounds of the scaled polygon, clipped to a w by h picture.
     */
    private static Rect bounds(float[] p, int[] index, float scale, int w, int h) {
        float[] xs = new float[index.length], ys = new float[index.length];
        scaledPolygon(p, index, scale, xs, ys);
        float left = Float.MAX_VALUE, top = Float.MAX_VALUE, right = -Float.MAX_VALUE, bottom = -Float.MAX_VALUE;
        for (int i = 0; i < xs.length; i++) {
            left = Math.min(left, xs[i]);
            top = Math.min(top, ys[i]);
            right = Math.max(right, xs[i]);
            bottom = Math.max(bottom, ys[i]);
        }
        Rect rect = new Rect((int) Math.floor(left), (int) Math.floor(top), (int) Math.ceil(right) + 1, (int) Math.ceil(bottom) + 1);
        if (!rect.intersect(0, 0, w, h)) {
            rect.setEmpty();
        }
        return rect;
    }

    /**
     * Bounds of the pixels with a weight above 0, or null when there are none.
     */
    private static Rect bounds(float[] weight, int w, int h) {
        Rect rect = null;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (weight[y * w + x] > 0) {
                    if (rect == null) {
                        rect = new Rect(x, y, x + 1, y + 1);
                    } else {
                        rect.union(x, y, x + 1, y + 1);
                    }
                }
            }
        }
        return rect;
    }

    /**
     * Mean over a (2r + 1) square around each value, clipped at the edges.
     */
    private static float[] boxBlur(float[] values, int w, int h, int r) {
        float[] rows = new float[w * h];
        float[] out = new float[w * h];
        double[] sums = new double[Math.max(w, h) + 1];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                sums[x + 1] = sums[x] + values[y * w + x];
            }
            for (int x = 0; x < w; x++) {
                int a = Math.max(0, x - r), b = Math.min(w, x + r + 1);
                rows[y * w + x] = (float) ((sums[b] - sums[a]) / (b - a));
            }
        }
        for (int x = 0; x < w; x++) {
            for (int y = 0; y < h; y++) {
                sums[y + 1] = sums[y] + rows[y * w + x];
            }
            for (int y = 0; y < h; y++) {
                int a = Math.max(0, y - r), b = Math.min(h, y + r + 1);
                out[y * w + x] = (float) ((sums[b] - sums[a]) / (b - a));
            }
        }
        return out;
    }

    /**
     * The mask stretched over a w by h picture, as weights from 0 (black or transparent) to 1
     * (opaque white).
     */
    private static float[] maskWeights(Bitmap mask, int w, int h) {
        Bitmap scaled = Bitmap.createScaledBitmap(mask, w, h, true);
        int[] pixels = pixels(scaled);
        if (scaled != mask) {
            scaled.recycle();
        }
        float[] weight = new float[w * h];
        for (int i = 0; i < pixels.length; i++) {
            weight[i] = weight(pixels[i]);
        }
        return weight;
    }

    private static float weight(int color) {
        return luminance(color) / 255f * Color.alpha(color) / 255f;
    }

    private static float luminance(int color) {
        return 0.299f * Color.red(color) + 0.587f * Color.green(color) + 0.114f * Color.blue(color);
    }

    private static double colorDistance(int a, int b) {
        int dr = Color.red(a) - Color.red(b), dg = Color.green(a) - Color.green(b), db = Color.blue(a) - Color.blue(b);
        return Math.sqrt(dr * dr + dg * dg + db * db);
    }

    private static int clamp(float value) {
        return Math.max(0, Math.min(255, Math.round(value)));
    }

    private static int[] pixels(Bitmap bitmap) {
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return pixels;
    }

    private static Bitmap toBitmap(int[] pixels, int w, int h, Bitmap.Config config) {
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }
}
