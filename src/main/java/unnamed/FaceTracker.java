/*
 * Drives one shared native multi-face tracker that finds faces in a Bitmap and turns each tracked
 * face into a FaceInfo with landmark points, an estimated box and rotation angles. initTracker()
 * must succeed before detectFaces() does any work. detectFaces() converts the bitmap to NV21,
 * resets every tracker slot, runs detection and then update passes, and reads the results back
 * slot by slot; release() disposes the tracker and clears the initialised flag. Static helpers
 * build android Path outlines from a flat landmark array, and triangulate() splits the points into
 * triangles and writes them as point indices to a text file.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.RectF;

import com.uls.multifacetrackerlib.UlsMultiTracker;
import com.uls.multifacetrackerlib.UlsTrackerMode;
import com.teldatec.uups.api.model.commen.face.FaceInfo;
import com.teldatec.uups.api.model.commen.math.Euler;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

import org.opencv.imgproc.Subdiv2D;

/**
 * 人脸跟踪+关键点定位
 */
public class FaceTracker {

    /**
     * Created lazily in getInstance(); every caller shares this one tracker and its faceFound
     * state.
     */
    private static FaceTracker instance;

    private UlsMultiTracker tracker;
    /**
     * Result of the latest detection loop; initTracker, release and resetTracker each clear it.
     */
    private boolean faceFound;

    private boolean initialised = false;
    /**
     * The detect and track thresholds are passed together to setTrackerConfidenceThreshold in
     * initTracker.
     */
    private float detectThreshold = 0.4f;
    private float trackThreshold = 0.25f;
    private final int defaultFaces = 5;
    /**
     * Number of tracker slots. The tracker is sized by it in initTracker, and resetTracker and
     * collectFaces loop over the same count, so set it before initialising.
     */
    public int maxFaces = defaultFaces;


    private FaceTracker(){}

    /**
     * Synchronized so that two threads racing on first use cannot create two instances.
     */
    public static synchronized FaceTracker getInstance() {
        if (instance == null) {
            instance = new FaceTracker();
        }
        return instance;
    }

    /**
     * The shape array holds interleaved coordinates, so shape[2k] and shape[2k+1] are the x and y
     * of point k. Each branch appends one closed polygon through a fixed sequence of points; for
     * example, the isLeft branch starts at point 90 and ends at point 91. The caller's Path is
     * added to, not reset, and a null path or shape leaves it unchanged.
     */
    public static void drawEyesPath(Path path , float[] shape,boolean isLeft){
        if(path==null||shape==null){
            return;
        }
        if(isLeft){
            path.moveTo(shape[180],shape[181]);
            path.lineTo(shape[178],shape[179]);
            path.lineTo(shape[176],shape[177]);
            path.lineTo(shape[174],shape[175]);
            path.lineTo(shape[172],shape[173]);
            path.lineTo(shape[170],shape[171]);
            path.lineTo(shape[168],shape[169]);
            path.lineTo(shape[190],shape[191]);
            path.lineTo(shape[188],shape[189]);
            path.lineTo(shape[186],shape[187]);
            path.lineTo(shape[184],shape[185]);
            path.lineTo(shape[182],shape[183]);
            path.close();
        }else {
            path.moveTo(shape[96],shape[97]);
            path.lineTo(shape[98],shape[99]);
            path.lineTo(shape[100],shape[101]);
            path.lineTo(shape[102],shape[103]);
            path.lineTo(shape[104],shape[105]);
            path.lineTo(shape[106],shape[107]);
            path.lineTo(shape[108],shape[109]);
            path.lineTo(shape[110],shape[111]);
            path.lineTo(shape[112],shape[113]);
            path.lineTo(shape[114],shape[115]);
            path.lineTo(shape[116],shape[117]);
            path.lineTo(shape[118],shape[119]);
            path.close();
        }
    }

    /**
     * Uses the same interleaved indexing as drawEyesPath. Each branch starts at the same point as
     * the matching branch there and passes through one further point of it (shape[168] or
     * shape[108]), so the two outlines share those vertices.
     */
    public static void drawLipsPath(Path path , float[] shape,boolean isLeft){
        if(path==null||shape==null){
            return;
        }
        if(isLeft){
            path.moveTo(shape[180],shape[181]);
            path.lineTo(shape[200],shape[201]);
            path.lineTo(shape[198],shape[199]);
            path.lineTo(shape[196],shape[197]);
            path.lineTo(shape[194],shape[195]);
            path.lineTo(shape[192],shape[193]);
            path.lineTo(shape[168],shape[169]);
            path.lineTo(shape[206],shape[207]);
            path.lineTo(shape[204],shape[205]);
            path.lineTo(shape[202],shape[203]);
            path.close();
        }else {
            path.moveTo(shape[96],shape[97]);
            path.lineTo(shape[120],shape[121]);
            path.lineTo(shape[122],shape[123]);
            path.lineTo(shape[124],shape[125]);
            path.lineTo(shape[108],shape[109]);
            path.lineTo(shape[126],shape[127]);
            path.lineTo(shape[128],shape[129]);
            path.lineTo(shape[130],shape[131]);
            path.close();
        }
    }

    /**
     * Appends one closed eight-point polygon; the highest index read is 133, so shape must hold at
     * least 134 values.
     */
    public static void drawNosePath(Path path , float[] shape){
        if(path==null||shape==null){
            return;
        }
        path.moveTo(shape[66],shape[67]);
        path.lineTo(shape[68],shape[69]);
        path.lineTo(shape[70],shape[71]);
        path.lineTo(shape[72],shape[73]);
        path.lineTo(shape[74],shape[75]);
        path.lineTo(shape[132],shape[133]);
        path.lineTo(shape[130],shape[131]);
        path.lineTo(shape[128],shape[129]);
        path.close();
    }

    /**
     * Same form as drawNosePath; the highest index read is 143, so shape needs at least 144
     * values.
     */
    public static void drawBrowPath(Path path , float[] shape){
        if(path==null||shape==null){
            return;
        }
        path.moveTo(shape[76],shape[77]);
        path.lineTo(shape[78],shape[79]);
        path.lineTo(shape[80],shape[81]);
        path.lineTo(shape[82],shape[83]);
        path.lineTo(shape[84],shape[85]);
        path.lineTo(shape[142],shape[143]);
        path.lineTo(shape[140],shape[141]);
        path.lineTo(shape[138],shape[139]);
        path.close();
    }

    //构建画脸的path
    public static Path buildFacePath(float[] shape){
        // Joins points 0 through 32 (33 points, shape indices 0 to 65) in order and closes back to
        // point 0. Unlike the draw helpers there is no null check, and a new Path is returned.
        Path facePath = new Path();
        facePath.moveTo(shape[0],shape[1]);
        for(int i=1;i<=32;i++){
            facePath.lineTo(shape[i*2],shape[i*2+1]);
        }
        facePath.close();
        return facePath;
    }

    /**
     * Steps run in a fixed order: construct with maxFaces slots for NV21 byte input, set the
     * thresholds, activate with tracker_model, then initialise. The mode, precision and sticky
     * settings are applied only when initialise succeeds. A failed initialise still leaves a
     * tracker object in place, and release() disposes it.
     */
    public boolean initTracker(Context context, String tracker_model) {
        DebugLog.logError("initTracker 1");

        faceFound = false;
        tracker = new UlsMultiTracker(context, maxFaces, UlsMultiTracker.UlsTrackerInterfaceType.NV21_BYTEARRAY);
        DebugLog.logError("initTracker 2");

        tracker.setTrackerConfidenceThreshold(detectThreshold, trackThreshold);
        DebugLog.logError("initTracker 3");

        tracker.activate(tracker_model);
        DebugLog.logError("initTracker 4");

        initialised = tracker.initialise();
        DebugLog.logError("initTracker 5");
        if (initialised) {
            tracker.setTrackMode(UlsTrackerMode.TRACK_COMBINED);
            DebugLog.logError("initTracker 6");

            tracker.setHighPrecision(true);// 高质量定位
            DebugLog.logError("initTracker 7");

            tracker.setSticky(true);
            DebugLog.logError("initTracker 8");
        }
        DebugLog.logError("initTracker 9");

        return initialised;
    }

    public void release() {
        faceFound = false;
        // After this, detectFaces returns null until initTracker succeeds again.
        if (tracker != null) {
            tracker.dispose();
            tracker = null;
            initialised = false;
        }
    }

    public void resetTracker() {
        faceFound = false;
        // Resets each slot from 0 to maxFaces-1; the null check sits inside the loop, so before
        // init or after release this only clears faceFound.
        for (int i = 0; i < maxFaces; i++) {
            if(tracker!=null) tracker.resetTracker(i);
        }
    }

    public boolean isInitialised() {
        return initialised;
    }

    /**
     * Returns null if the bitmap is null or the tracker is not initialised, an empty list when the
     * update reports no live faces, and otherwise one FaceInfo per tracked slot. Every slot is
     * reset first, so tracking state from a previous call is not carried into this one.
     */
    public List<FaceInfo> detectFaces(Bitmap bitmap) {
        if(bitmap==null || !initialised){
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        byte[] nv21 = YuvConverter.bitmapToNv21(width, height, bitmap);
        resetTracker();

        final boolean lastFaceFound = faceFound;
        //寻找人脸
        int detectFailCounter = 5;
        int facesAlive = 0;

        // Detection is retried on the same image up to 5 times, stopping at the first success; the
        // update below runs even when all tries fail.
        do {
            long startTime = System.currentTimeMillis();
            faceFound = tracker.findFacesAndAdd(nv21, width, height, 0, UlsMultiTracker.ImageDataType.NV21);
            long endTime = System.currentTimeMillis();
            long duration = endTime - startTime;
            DebugLog.logError("zhangc", "isFindFace=" + faceFound + ",detect-duration=" + duration);

            detectFailCounter--;
        } while (!faceFound && detectFailCounter > 0);



        long startTime, endTime;
        //开始更新人脸
        startTime = System.currentTimeMillis();
        // facesAlive is the count that update reports; zero makes the method return an empty list
        // even if detection succeeded.
        facesAlive = tracker.update(nv21, width, height, UlsMultiTracker.ImageDataType.NV21);

        endTime = System.currentTimeMillis();
        DebugLog.logError("zhangc", "facesAlive="+facesAlive + ",lastIsFindFace=" + lastFaceFound + ",track-duration=" + (endTime - startTime));

        // 新找到人脸后再多更新几帧
        if (faceFound && !lastFaceFound) {
            // When faceFound is true and lastFaceFound is false, four more update passes run on
            // the same image, and only the last pass's count decides the result.
            for (int i = 0; i < 4; i++) {
                facesAlive = tracker.update(nv21, width, height, UlsMultiTracker.ImageDataType.NV21);
            }
        }
        if (facesAlive != 0) {
            return collectFaces();
        }else {
            return new ArrayList<>();
        }
    }

    /**
     * Walks every slot and treats a non-null shape as a tracked face. The raw shape is extended by
     * LandmarkExtender before it is stored, and the box is computed from the extended points.
     */
    private List<FaceInfo> collectFaces() {
        List<FaceInfo> faces = new ArrayList<>();
        for (int i = 0; i < maxFaces; i++) {
            float[] shape = tracker.getShape(i);
            if (shape != null) {
                //关键点
                FaceInfo face = new FaceInfo();

                DebugLog.logError("zhangc", "a face is tracked at index " + i);
                //点
                face.setScale(tracker.getScaleInImage(i));
                face.setPoints(LandmarkExtender.extendLandmarks(shape));
                //框
                face.setRect(computeFaceRect(face.getPoints(),face.getScale()));
                //姿态：Roll：侧倾（左右摇晃 ） Pitch：俯仰（上下点头）Yaw：偏航（转头）
                float[] eulerRadian = tracker.getRotationAngles(i);
                Euler euler = new Euler();
                // The angles come back as pitch, yaw and roll at indices 0, 1 and 2, so they are
                // moved into the Euler fields by name.
                euler.roll = eulerRadian[2];
                euler.pitch = eulerRadian[0];
                euler.yaw = eulerRadian[1];
                face.setEuler(euler);
                faces.add(face);
            }
        }
        return faces;
    }

    /**
     * Builds a FaceInfo from points already in memory rather than from the tracker. Returns null
     * for null points, and leaves the Euler unset when eulerRadian is null or has fewer than three
     * values.
     */
    public static FaceInfo createFaceInfo(float[] points , float[] eulerRadian , float scale){
        if(points==null){
            return null;
        }
        FaceInfo faceInfo = new FaceInfo();
        faceInfo.setScale(scale);
        faceInfo.setPoints(points);
        faceInfo.setRect(computeFaceRect(faceInfo.getPoints(),faceInfo.getScale()));
        if(eulerRadian!=null&&eulerRadian.length>=3){
            Euler euler = new Euler();
            euler.roll = eulerRadian[2];
            euler.pitch = eulerRadian[0];
            euler.yaw = eulerRadian[1];
            faceInfo.setEuler(euler);
        }
        return faceInfo;
    }

    // 由关键点和缩放比例估算人脸框
    private static RectF computeFaceRect(float[] points , float scale){
        // Reads the x of points 0 and 32 and the y of points 16, 43 and 65. The sides are padded
        // by 5×scale and the bottom by 3×scale, while the top is raised by three times the gap
        // between points 43 and 65. Example: x1=100, x2=300, y1=200, y3=180, y2=400 and scale=2
        // give left 90, right 310, top 200-60=140 and bottom 406.
        float x1 = points[0];
        float x2 = points[64];
        float y1 = points[87];
        float y2 = points[33];
        float y3 = points[131];
        RectF rect = new RectF();
        rect.left = x1-5*scale;
        rect.top = y1-(y1-y3)*3;
        rect.right = x2+5*scale;
        rect.bottom = y2+3*scale;
        return rect;
    }

    /**
     * Inserts every point into an OpenCV Subdiv2D that covers the image, reads back its triangles
     * as six floats each (three x,y vertices), and maps each vertex back to a point index. shape
     * must hold an even number of values.
     */
    void triangulate(float[] shape , int srcPhotoWidth , int srcPhotoHeight){
        org.opencv.core.Rect rect =new org.opencv.core.Rect(0,0,srcPhotoWidth,srcPhotoHeight);
        Subdiv2D subdiv = new Subdiv2D(rect);
        for(int i=0;i<shape.length;i+=2){
            org.opencv.core.Point point = new org.opencv.core.Point(shape[i],shape[i+1]);
            subdiv.insert(point);
        }

        org.opencv.core.MatOfFloat6 triangleList = new org.opencv.core.MatOfFloat6();
        subdiv.getTriangleList(triangleList);

        //求索引
        float[] datas = triangleList.toArray();
        List<int[]> index_list = new ArrayList<>();
        org.opencv.core.Point[] points3 = new org.opencv.core.Point[3];
        for(int i=0; i<datas.length/6; i++){

            points3[0] = new org.opencv.core.Point(datas[i*6+0], datas[i*6+1]);
            points3[1] = new org.opencv.core.Point(datas[i*6+2], datas[i*6+3]);
            points3[2] = new org.opencv.core.Point(datas[i*6+4], datas[i*6+5]);

            //去掉所有不在范围内的三角形
            if(!(rect.contains(points3[0]) && rect.contains(points3[1]) && rect.contains(points3[2])))
                continue;


            // A vertex matches point j when both of its coordinates are within 0.5 of that point.
            // The triangle is kept only when the match count is exactly three, and index_temp
            // keeps the last matching j for each vertex.
            int get_index_num = 0;
            int[] index_temp = new int[3];

            for (int n=0; n<3; n++){
                for (int j=0;j<shape.length/2;j++){
                    if(Math.abs(points3[n].x-shape[j*2])<0.5
                            && Math.abs(points3[n].y-shape[j*2+1])<0.5){
                        index_temp[n] = j;
                        get_index_num++;
                    }
                }
            }

            if(get_index_num == 3){
                index_list.add(index_temp);
            }

        }
        // The result is written as one line of three point indices per kept triangle.
        saveTriangles(index_list);
    }

    private void saveTriangles(List<int[]> index_list){

        // The file is deleted and recreated on each call, so only the latest triangulation is
        // kept. Creation and write errors are printed and are not passed to the caller.
        File file = new File("sdcard/trangles.txt");
        if(file.exists()){
            file.delete();
        }
        //创建文件
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //写文件
        try (RandomAccessFile out = new RandomAccessFile(file, "rwd")) {
            // "rwd" mode writes each update to the file content synchronously. Entries that are
            // null or not exactly three long are skipped, and each written line looks like "3, 7,
            // 12," followed by a newline.
            for (int[] triangle : index_list) {
                if(triangle==null||triangle.length!=3){
                    continue;
                }
                out.write(String.format("%d, %d, %d,\n", triangle[0], triangle[1], triangle[2]).getBytes());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
