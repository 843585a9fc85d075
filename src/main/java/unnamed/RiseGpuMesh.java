package unnamed;

import android.graphics.Rect;

import com.teldatec.uups.moudles.rise.RiseGpuImageView;

import java.util.List;

/**
 * Mesh of the rise tool: two horizontal lines split the picture into three bands, and the offset
 * stretches the middle band while the outer bands keep their size. The picture grows evenly up and
 * down and stays inside the view.
 * <p>
 * Vertices are (x, y) pairs in GL clip space (-1..1, y up) and texture coordinates are (u, v) pairs
 * (0..1, v down), both laid out as one GL_TRIANGLE_STRIP of two vertices per break line. Line
 * positions are rates: -1 is the top (left) edge of the view, 1 the bottom (right) edge.
 */
public class RiseGpuMesh implements RiseGpuImageView.RiseDataAdapter {
    private static final float[] FULL_CUBE = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /** Slider steps are -100..100; 100 stretches the band by half its length. */
    private static final float STRETCH_PER_STEP = 0.005f;
    private static final float FIRST_LINE = 0.35f;
    private static final float SECOND_LINE = 0.8f;

    /** True when the lines are vertical and the band is stretched horizontally. */
    private final boolean alongX;
    private RiseGpuImageView.RateListener listener;
    private float[] values;
    private float[] lines;
    private float stretch;
    private float applied;
    private float[] vertices;
    private float[] textureCoords;

    public RiseGpuMesh() {
        this(false);
    }

    protected RiseGpuMesh(boolean alongX) {
        this.alongX = alongX;
    }

    public void setListener(RiseGpuImageView.RateListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the slider delta. Returns false when the band does not change, for example when the
     * stretched picture already touches the view edges.
     */
    @Override
    public boolean applyOffset(float y) {
        stretch += y;
        float before = applied;
        build();
        if (listener != null) {
            float[] shown = shownBreaks();
            if (alongX) {
                listener.onHorizontalRateChange(shown[1], shown[2]);
            } else {
                listener.onVerticalRateChange(shown[1], shown[2]);
            }
        }
        return y == 0 || before != applied;
    }

    @Override
    public float[] getVertices() {
        if (vertices == null) {
            build();
        }
        return vertices;
    }

    @Override
    public float[] getTextureCoords() {
        if (textureCoords == null) {
            build();
        }
        return textureCoords;
    }

    @Override
    public void clearData() {
        lines = null;
        initData();
    }

    @Override
    public void initData() {
        stretch = 0;
        build();
    }

    @Override
    public void setTransformValues(float[] values) {
        if (values != null && values.length >= 8) {
            this.values = values.clone();
            lines = null;
        }
    }

    /**
     * positions are the two guide lines in view pixels along the stretch axis.
     */
    @Override
    public void setPositions(int width, int height, List<Float> positions) {
        if (positions == null || positions.size() < 2) {
            return;
        }
        float size = alongX ? width : height;
        float[] ends = pictureEnds();
        float first = clamp(2f * positions.get(0) / size - 1f, ends[0], ends[1]);
        float second = clamp(2f * positions.get(positions.size() - 1) / size - 1f, ends[0], ends[1]);
        lines = new float[]{Math.min(first, second), Math.max(first, second)};
        build();
    }

    /**
     * The axis is fixed by the class (RiseSmilingMesh has the vertical lines), so the flag changes
     * nothing here.
     */
    @Override
    public void setSmilingMode(boolean isSmiling) {
    }

    /**
     * The stretched picture in view pixels.
     */
    @Override
    public Rect computeBitmapRect(int width, int height) {
        float[] cube = cube();
        float[] shown = shownBreaks();
        float left = Math.min(cube[0], cube[2]);
        float right = Math.max(cube[0], cube[2]);
        float top = -Math.max(cube[1], cube[5]);
        float bottom = -Math.min(cube[1], cube[5]);
        if (alongX) {
            left = shown[0];
            right = shown[3];
        } else {
            top = shown[0];
            bottom = shown[3];
        }
        return new Rect(Math.round((left + 1f) * width / 2f), Math.round((top + 1f) * height / 2f),
                Math.round((right + 1f) * width / 2f), Math.round((bottom + 1f) * height / 2f));
    }

    @Override
    public float[] getValues() {
        return values;
    }

    private float[] cube() {
        return values != null ? values : FULL_CUBE;
    }

    /** The picture's first and last edge along the axis, as rates. */
    private float[] pictureEnds() {
        float[] cube = cube();
        if (alongX) {
            return new float[]{Math.min(cube[0], cube[2]), Math.max(cube[0], cube[2])};
        }
        return new float[]{-Math.max(cube[1], cube[5]), -Math.min(cube[1], cube[5])};
    }

    private float[] baseLines() {
        if (lines == null) {
            float[] ends = pictureEnds();
            float length = ends[1] - ends[0];
            lines = new float[]{ends[0] + FIRST_LINE * length, ends[0] + SECOND_LINE * length};
        }
        return lines;
    }

    /** Picture start, first line, second line and picture end after the stretch, as rates. */
    private float[] shownBreaks() {
        float[] ends = pictureEnds();
        float[] base = baseLines();
        float half = applied / 2f;
        return new float[]{ends[0] - half, base[0] - half, base[1] + half, ends[1] + half};
    }

    private void build() {
        float[] ends = pictureEnds();
        float[] base = baseLines();
        float band = base[1] - base[0];
        // The growth is split between both sides, so it is limited by the nearer view edge. A
        // band never shrinks below a tenth of its length.
        float grow = band * stretch * STRETCH_PER_STEP;
        float maxGrow = 2f * Math.min(ends[0] + 1f, 1f - ends[1]);
        applied = clamp(grow, -0.9f * band, Math.max(0f, maxGrow));

        float[] shown = shownBreaks();
        float length = ends[1] - ends[0];
        float[] cube = cube();
        float acrossStart = alongX ? Math.min(cube[1], cube[5]) : Math.min(cube[0], cube[2]);
        float acrossEnd = alongX ? Math.max(cube[1], cube[5]) : Math.max(cube[0], cube[2]);
        float[] breaks = {ends[0], base[0], base[1], ends[1]};
        vertices = new float[16];
        textureCoords = new float[16];
        for (int i = 0; i < 4; i++) {
            float t = length == 0 ? 0 : (breaks[i] - ends[0]) / length;
            int k = i * 4;
            if (alongX) {
                // Columns: bottom then top vertex of each vertical break line.
                vertices[k] = shown[i];
                vertices[k + 1] = acrossStart;
                vertices[k + 2] = shown[i];
                vertices[k + 3] = acrossEnd;
                textureCoords[k] = t;
                textureCoords[k + 1] = 1f;
                textureCoords[k + 2] = t;
                textureCoords[k + 3] = 0f;
            } else {
                // Rows: left then right vertex of each horizontal break line, top row first.
                vertices[k] = acrossStart;
                vertices[k + 1] = -shown[i];
                vertices[k + 2] = acrossEnd;
                vertices[k + 3] = -shown[i];
                textureCoords[k] = 0f;
                textureCoords[k + 1] = t;
                textureCoords[k + 2] = 1f;
                textureCoords[k + 3] = t;
            }
        }
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
