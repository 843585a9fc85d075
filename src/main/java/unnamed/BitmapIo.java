package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;

import com.teldatec.uups.core.AppConstants;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Bitmap input and output: decoding files, resources and base64, scaling, rotating, copying,
 * watermarking, text pictures, and saving to files and to the album.
 */
public class BitmapIo {
    /** Longest side a picture file is decoded to. */
    private static final int MAX_DECODE_SIDE = 2048;
    private static final int JPEG_QUALITY = 95;

    /**
     * Decodes a picture file, sampled down to at most MAX_DECODE_SIDE on its longest side and
     * turned upright by its EXIF orientation. Null when the file can't be decoded.
     */
    public static Bitmap loadBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int degrees = 0;
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return degrees == 0 ? bitmap : rotate(bitmap, degrees, true);
    }

    public static Bitmap decodeResource(Context context, int resId) {
        return BitmapFactory.decodeResource(context.getResources(), resId);
    }

    public static Bitmap decodeData(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static Bitmap createBitmap(int width, int height) {
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap copy(Bitmap bitmap) {
        return bitmap == null ? null : bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static void recycle(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static Bitmap rotate(Bitmap bitmap, float degrees, boolean recycleSource) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap result = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return done(bitmap, result, recycleSource);
    }

    /**
     * Shrinks the picture so its longest side is at most maxSide; a smaller one is returned as is.
     */
    public static Bitmap scale(Bitmap bitmap, int maxSide, boolean recycleSource) {
        float factor = maxSide / (float) Math.max(bitmap.getWidth(), bitmap.getHeight());
        return factor >= 1f ? bitmap : scaleBitmap(bitmap, factor, recycleSource);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height, boolean recycleSource) {
        Bitmap result = Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
        return done(bitmap, result, recycleSource);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float factor, boolean recycleSource) {
        return scaleBitmap(bitmap, Math.round(bitmap.getWidth() * factor), Math.round(bitmap.getHeight() * factor),
                recycleSource);
    }

    /**
     * Scales the picture to the largest size that fits in the view's measured size.
     */
    public static Bitmap fitToView(Bitmap bitmap, View view, boolean recycleSource) {
        float factor = Math.min(view.getMeasuredWidth() / (float) bitmap.getWidth(),
                view.getMeasuredHeight() / (float) bitmap.getHeight());
        return scaleBitmap(bitmap, factor, recycleSource);
    }

    /**
     * A copy of the picture with the watermark in its bottom-right corner, a fifth of the
     * picture's width wide.
     */
    public static Bitmap addWatermark(Bitmap bitmap, Bitmap watermark, boolean recycleSource) {
        Bitmap result = copy(bitmap);
        if (watermark != null) {
            int width = result.getWidth() / 5;
            int height = width * watermark.getHeight() / watermark.getWidth();
            int margin = result.getWidth() / 40;
            Rect dst = new Rect(result.getWidth() - margin - width, result.getHeight() - margin - height,
                    result.getWidth() - margin, result.getHeight() - margin);
            new Canvas(result).drawBitmap(watermark, null, dst, new Paint(Paint.FILTER_BITMAP_FLAG));
        }
        return done(bitmap, result, recycleSource);
    }

    /**
     * The text drawn in one line with the typeface and colour on a transparent picture of its size.
     */
    public static Bitmap createTextBitmap(String text, Typeface typeface, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextSize(120);
        Paint.FontMetrics metrics = paint.getFontMetrics();
        int width = Math.max(1, (int) Math.ceil(paint.measureText(text)));
        int height = Math.max(1, (int) Math.ceil(metrics.descent - metrics.ascent));
        Bitmap result = createBitmap(width, height);
        new Canvas(result).drawText(text, 0, -metrics.ascent, paint);
        return result;
    }

    /**
     * A full-quality, editable (mutable ARGB_8888) copy of a cached picture.
     */
    public static Bitmap toOriginBitmap(Bitmap bitmap, boolean recycleSource) {
        return done(bitmap, copy(bitmap), recycleSource);
    }

    /**
     * Saves the picture as a new JPEG in the album folder, tells the media scanner and returns the
     * file's path.
     */
    public static String saveBitmap(Context context, Bitmap bitmap) throws IOException {
        String path = AppConstants.getDcimAlbumDir() + File.separator + "IMG_" + System.currentTimeMillis() + ".jpg";
        saveBitmap(context, bitmap, path);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        return path;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String path) throws IOException {
        saveBitmap(context, bitmap, path, Bitmap.CompressFormat.JPEG);
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String path, Bitmap.CompressFormat format)
            throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(format, JPEG_QUALITY, out)) {
                throw new IOException("cannot write " + path);
            }
        }
    }

    /**
     * Saves the picture as JPEG to dir/name; null when it can't be written.
     */
    public static File saveToFile(Bitmap bitmap, String dir, String name) {
        File file = new File(dir, name);
        try {
            saveBitmap(null, bitmap, file.getAbsolutePath());
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Width and height of a picture file without decoding it; null when unknown.
     */
    public static Point getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0 ? new Point(options.outWidth, options.outHeight) : null;
    }

    /**
     * Left and top gaps between the image view and its fit-centred drawable (0, 0 without one).
     * The flag counts the view's padding in when true.
     */
    public static int[] getBorderOffsets(ImageView imageView, boolean withPadding) {
        Drawable drawable = imageView.getDrawable();
        int[] offsets = new int[2];
        if (drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return offsets;
        }
        int width = imageView.getMeasuredWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        int height = imageView.getMeasuredHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        float factor = Math.min(width / (float) drawable.getIntrinsicWidth(), height / (float) drawable.getIntrinsicHeight());
        offsets[0] = Math.round((width - drawable.getIntrinsicWidth() * factor) / 2);
        offsets[1] = Math.round((height - drawable.getIntrinsicHeight() * factor) / 2);
        if (withPadding) {
            offsets[0] += imageView.getPaddingLeft();
            offsets[1] += imageView.getPaddingTop();
        }
        return offsets;
    }

    private static Bitmap done(Bitmap source, Bitmap result, boolean recycleSource) {
        if (recycleSource && result != source) {
            recycle(source);
        }
        return result;
    }
}
