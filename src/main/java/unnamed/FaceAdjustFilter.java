/*
 * Reshapes the eyes, nose, mouth, chin and face outline in a GPU fragment shader, driven by a flat
 * array of face landmark coordinates. setFaceLandmarks stores the array with the image size.
 * updateLandmarkUniforms then takes fixed landmark indices and derives centers, corners and radii
 * from them, queuing each as a uniform. Each point passes through the overridden setPoint, which
 * turns pixel coordinates into 0..1 texture coordinates and can mirror x. Each adjustment level is
 * kept raw and sent multiplied by its own scale. onInit looks up every uniform location and then
 * sends the stored landmarks, levels and debug flag again, so state set earlier reaches the new
 * program.
 */
package unnamed;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.teldatec.uups.R;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FaceAdjustFilter extends GPUImageFilter {
    /**
     * Interleaved pixel coordinates: landmark i has x at [2*i] and y at [2*i+1], as
     * landmarkDistance reads them; with index 93 used there, the array needs at least 188 floats.
     * Null makes updateLandmarkUniforms send faceValid 0 and nothing else.
     */
    private float[] landmarks;
    /**
     * Pixel size of the image the landmarks refer to, used as divisors for every point and
     * distance; a zero gives infinite or NaN coordinates through float division rather than an
     * exception.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Uniform locations, filled in by onInit once the program exists; each matches the shader
     * uniform named like the field without the Location suffix.
     */
    int aspectRatioLocation;
    int faceValidLocation;
    int eyeSizeLevelLocation;
    int eyeLeftLocation;
    int eyeRightLocation;
    int eyeLeftRadiusLocation;
    int eyeRightRadiusLocation;
    int eyeDistanceLevelLocation;
    int eyeLeftCornerInLocation;
    int eyeLeftCornerOutLocation;
    int eyeRightCornerInLocation;
    int eyeRightCornerOutLocation;
    int eyeHeightLevelLocation;
    int noseSizeLevelLocation;
    int noseHeightLevelLocation;
    int noseWingLevelLocation;
    int noseTipLevelLocation;
    int noseLeftLocation;
    int noseMiddleLocation;
    int noseRightLocation;
    int noseLeftRadiusLocation;
    int noseRightRadiusLocation;
    int noseTMLocation;
    int mouthSizeLevelLocation;
    int mouthLLocation;
    int mouthLMLocation;
    int mouthMLocation;
    int mouthRMLocation;
    int mouthRLocation;
    int mouthHeightLevelLocation;
    int mouthSmileLevelLocation;
    int faceLevelLocation;
    int faceLeftLocation;
    int faceRightLocation;
    int faceLeft0Location;
    int faceLeft1Location;
    int faceLeft2Location;
    int faceLeft3Location;
    int faceRight0Location;
    int faceRight1Location;
    int faceRight2Location;
    int faceRight3Location;
    int faceRadiusLocation;
    int faceLeftRadiusLocation;
    int faceRightRadiusLocation;
    int chinLevelLocation;
    int chinTopLocation;
    int chinBottomLocation;
    int chinRadiusLocation;
    /**
     * Raw levels as passed to the setters, kept unscaled so the getters and isAdjusted see what
     * the caller set and onInit can send them again.
     */
    float chinLevel = 0.0F;
    float faceLevel = 0.0F;
    float eyeSize = 0.0F;
    float eyeHeightLevel = 0.0F;
    float eyeDistanceLevel = 0.0F;
    float noseSizeLevel = 0.0F;
    float noseHeightLevel = 0.0F;
    float noseWingLevel = 0.0F;
    float noseTipLevel = 0.0F;
    float mouthSizeLevel = 0.0F;
    float mouthHeightLevel = 0.0F;
    float mouthSmileLevel = 0.0F;
    /**
     * Multipliers applied before a level is sent. Eye size, eye distance and eye height use 0.4,
     * with eyeHeightScale copying eyeScale at construction. Nose size, height and tip use 0.2,
     * nose wing 0.6, all mouth levels 1.0, chin 0.2 and face 0.1.
     */
    float eyeScale = 0.4F;
    float unusedScale = eyeScale;
    float eyeHeightScale = eyeScale;
    float noseScale = 0.2F;
    float noseWingScale = 0.6F;
    float mouthSizeScale = 1.0F;
    float mouthHeightScale = mouthSizeScale;
    float mouthSmileScale = mouthSizeScale;
    float chinScale = 0.2F;
    float faceScale = 0.1F;
    private boolean debugEnabled;
    private int debugLocation;
    /**
     * When true, normalizePoint flips x; a change only reaches point uniforms sent after the next
     * updateLandmarkUniforms.
     */
    private boolean mirrored = false;

    public FaceAdjustFilter() {
        // The inline vertex shader passes position and the texture coordinate's xy through
        // unchanged; the fragment shader is the encoded raw resource face_adjust.
        super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readEncodedRawResource(R.raw.face_adjust));
    }

    @Override
    public void onInit() {
        // super.onInit builds the program, so getProgram and every location lookup below are valid
        // only after it.
        super.onInit();
        int program = this.getProgram();
        this.aspectRatioLocation = GLES20.glGetUniformLocation(program, "aspectRatio");
        this.faceValidLocation = GLES20.glGetUniformLocation(program, "faceValid");
        this.eyeSizeLevelLocation = GLES20.glGetUniformLocation(program, "eyeSizeLevel");
        this.eyeLeftLocation = GLES20.glGetUniformLocation(program, "eyeLeft");
        this.eyeRightLocation = GLES20.glGetUniformLocation(program, "eyeRight");
        this.eyeLeftRadiusLocation = GLES20.glGetUniformLocation(program, "eyeLeftRadius");
        this.eyeRightRadiusLocation = GLES20.glGetUniformLocation(program, "eyeRightRadius");
        this.eyeDistanceLevelLocation = GLES20.glGetUniformLocation(program, "eyeDistanceLevel");
        this.eyeLeftCornerOutLocation = GLES20.glGetUniformLocation(program, "eyeLeftCornerOut");
        this.eyeLeftCornerInLocation = GLES20.glGetUniformLocation(program, "eyeLeftCornerIn");
        this.eyeRightCornerInLocation = GLES20.glGetUniformLocation(program, "eyeRightCornerIn");
        this.eyeRightCornerOutLocation = GLES20.glGetUniformLocation(program, "eyeRightCornerOut");
        this.eyeHeightLevelLocation = GLES20.glGetUniformLocation(program, "eyeHeightLevel");
        this.noseSizeLevelLocation = GLES20.glGetUniformLocation(program, "noseSizeLevel");
        this.noseHeightLevelLocation = GLES20.glGetUniformLocation(program, "noseHeightLevel");
        this.noseWingLevelLocation = GLES20.glGetUniformLocation(program, "noseWingLevel");
        this.noseTipLevelLocation = GLES20.glGetUniformLocation(program, "noseTipLevel");
        this.noseLeftLocation = GLES20.glGetUniformLocation(program, "noseLeft");
        this.noseMiddleLocation = GLES20.glGetUniformLocation(program, "noseMiddle");
        this.noseRightLocation = GLES20.glGetUniformLocation(program, "noseRight");
        this.noseLeftRadiusLocation = GLES20.glGetUniformLocation(program, "noseLeftRadius");
        this.noseRightRadiusLocation = GLES20.glGetUniformLocation(program, "noseRightRadius");
        this.noseTMLocation = GLES20.glGetUniformLocation(program, "noseTM");
        this.mouthSizeLevelLocation = GLES20.glGetUniformLocation(program, "mouthSizeLevel");
        this.mouthLLocation = GLES20.glGetUniformLocation(program, "mouthL");
        this.mouthLMLocation = GLES20.glGetUniformLocation(program, "mouthLM");
        this.mouthMLocation = GLES20.glGetUniformLocation(program, "mouthM");
        this.mouthRMLocation = GLES20.glGetUniformLocation(program, "mouthRM");
        this.mouthRLocation = GLES20.glGetUniformLocation(program, "mouthR");
        this.mouthHeightLevelLocation = GLES20.glGetUniformLocation(program, "mouthHeightLevel");
        this.mouthSmileLevelLocation = GLES20.glGetUniformLocation(program, "mouthSmileLevel");
        this.chinLevelLocation = GLES20.glGetUniformLocation(program, "chinLevel");
        this.chinTopLocation = GLES20.glGetUniformLocation(program, "chinTop");
        this.chinBottomLocation = GLES20.glGetUniformLocation(program, "chinBottom");
        this.chinRadiusLocation = GLES20.glGetUniformLocation(program, "chinRadius");
        this.faceLevelLocation = GLES20.glGetUniformLocation(program, "faceLevel");
        this.faceLeftLocation = GLES20.glGetUniformLocation(program, "faceLeft");
        this.faceRightLocation = GLES20.glGetUniformLocation(program, "faceRight");
        this.faceLeft0Location = GLES20.glGetUniformLocation(program, "faceLeft0");
        this.faceLeft1Location = GLES20.glGetUniformLocation(program, "faceLeft1");
        this.faceLeft2Location = GLES20.glGetUniformLocation(program, "faceLeft2");
        this.faceLeft3Location = GLES20.glGetUniformLocation(program, "faceLeft3");
        this.faceRight0Location = GLES20.glGetUniformLocation(program, "faceRight0");
        this.faceRight1Location = GLES20.glGetUniformLocation(program, "faceRight1");
        this.faceRight2Location = GLES20.glGetUniformLocation(program, "faceRight2");
        this.faceRight3Location = GLES20.glGetUniformLocation(program, "faceRight3");
        this.faceRadiusLocation = GLES20.glGetUniformLocation(program, "faceRadius");
        this.faceLeftRadiusLocation = GLES20.glGetUniformLocation(program, "faceLeftRadius");
        this.faceRightRadiusLocation = GLES20.glGetUniformLocation(program, "faceRightRadius");
        this.debugLocation = GLES20.glGetUniformLocation(program, "debug");
        // Sending landmarks and every stored level again means values set before initialization,
        // or before a program rebuild, reach the shader. The setters queue uniform writes that
        // GPUImageFilter runs on the next draw.
        this.updateLandmarkUniforms();
        this.setEyeSize(this.eyeSize);
        this.setEyeHeightLevel(this.eyeHeightLevel);
        this.setEyeDistanceLevel(this.eyeDistanceLevel);
        this.setNoseSizeLevel(this.noseSizeLevel);
        this.setNoseHeightLevel(this.noseHeightLevel);
        this.setNoseWingLevel(this.noseWingLevel);
        this.setNoseTipLevel(this.noseTipLevel);
        this.setMouthSizeLevel(this.mouthSizeLevel);
        this.setMouthHeightLevel(this.mouthHeightLevel);
        this.setMouthSmileLevel(this.mouthSmileLevel);
        this.setChinLevel(this.chinLevel);
        this.setFaceLevel(this.faceLevel);
        this.setDebugEnabled(this.debugEnabled);
    }

    /**
     * Example: a level of 0.5 stores 0.5 in eyeSize and sends 0.4 × 0.5 = 0.2 as eyeSizeLevel.
     */
    public void setEyeSize(float level) {
        this.eyeSize = level;
        float scaled = this.eyeScale * level;
        this.setFloat(this.eyeSizeLevelLocation, scaled);
    }

    public void setEyeHeightLevel(float level) {
        this.eyeHeightLevel = level;
        float scaled = this.eyeHeightScale * level;
        this.setFloat(this.eyeHeightLevelLocation, scaled);
    }

    /**
     * Scaled by eyeScale, the same 0.4 used for eye size, not by a factor of its own.
     */
    public void setEyeDistanceLevel(float level) {
        this.eyeDistanceLevel = level;
        float scaled = this.eyeScale * level;
        this.setFloat(this.eyeDistanceLevelLocation, scaled);
    }

    public void setNoseSizeLevel(float level) {
        this.noseSizeLevel = level;
        float scaled = this.noseScale * level;
        this.setFloat(this.noseSizeLevelLocation, scaled);
    }

    public void setNoseHeightLevel(float level) {
        this.noseHeightLevel = level;
        float scaled = this.noseScale * level;
        this.setFloat(this.noseHeightLevelLocation, scaled);
    }

    /**
     * The wing level alone uses 0.6: a level of 1 sends 0.6, three times what the other nose
     * setters send for the same level.
     */
    public void setNoseWingLevel(float level) {
        this.noseWingLevel = level;
        float scaled = this.noseWingScale * level;
        this.setFloat(this.noseWingLevelLocation, scaled);
    }

    public void setNoseTipLevel(float level) {
        this.noseTipLevel = level;
        float scaled = this.noseScale * level;
        this.setFloat(this.noseTipLevelLocation, scaled);
    }

    public void setMouthSizeLevel(float level) {
        this.mouthSizeLevel = level;
        float scaled = this.mouthSizeScale * level;
        this.setFloat(this.mouthSizeLevelLocation, scaled);
    }

    public void setMouthHeightLevel(float level) {
        this.mouthHeightLevel = level;
        float scaled = this.mouthHeightScale * level;
        this.setFloat(this.mouthHeightLevelLocation, scaled);
    }

    public void setMouthSmileLevel(float level) {
        this.mouthSmileLevel = level;
        float scaled = this.mouthSmileScale * level;
        this.setFloat(this.mouthSmileLevelLocation, scaled);
    }

    public void setChinLevel(float level) {
        this.chinLevel = level;
        float scaled = this.chinScale * level;
        this.setFloat(this.chinLevelLocation, scaled);
    }

    public void setFaceLevel(float level) {
        this.faceLevel = level;
        float scaled = this.faceScale * level;
        this.setFloat(this.faceLevelLocation, scaled);
    }

    /**
     * Keeps a reference to the caller's array, not a copy, so later changes to it show only at the
     * next updateLandmarkUniforms. Passing null turns the face effect off through faceValid 0.
     */
    public void setFaceLandmarks(float[] landmarks, int imageWidth, int imageHeight) {
        this.landmarks = landmarks;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.updateLandmarkUniforms();
    }

    /**
     * The getters return the raw level, not the scaled value sent to the shader.
     */
    public float getChinLevel() {
        return this.chinLevel;
    }

    public float getFaceLevel() {
        return this.faceLevel;
    }

    public float getEyeSize() {
        return this.eyeSize;
    }

    public float getEyeHeightLevel() {
        return this.eyeHeightLevel;
    }

    public float getEyeDistanceLevel() {
        return this.eyeDistanceLevel;
    }

    public float getNoseSizeLevel() {
        return this.noseSizeLevel;
    }

    public float getNoseHeightLevel() {
        return this.noseHeightLevel;
    }

    public float getNoseWingLevel() {
        return this.noseWingLevel;
    }

    public float getNoseTipLevel() {
        return this.noseTipLevel;
    }

    public float getMouthSizeLevel() {
        return this.mouthSizeLevel;
    }

    public float getMouthHeightLevel() {
        return this.mouthHeightLevel;
    }

    public float getMouthSmileLevel() {
        return this.mouthSmileLevel;
    }

    @Override
    public void setPoint(int location, PointF point) {
        // Overridden so every point uniform, from this class or any caller, is converted from
        // pixels to 0..1 texture space (mirrored when set) before GPUImageFilter uploads it;
        // callers must pass pixel coordinates.
        super.setPoint(location, this.normalizePoint(point));
    }

    public void updateLandmarkUniforms() {
        // Needs imageWidth and imageHeight set whenever landmarks is non-null; setFaceLandmarks
        // sets all three together.
        if (this.landmarks == null) {
            this.setFloat(this.faceValidLocation, 0.0F);
        } else {
            this.setFloat(this.faceValidLocation, 1.0F);
            // Height over width: a 720×1280 image sends 1280 / 720 ≈ 1.78. Multiplying by 1.0F
            // first forces float division, so the result does not truncate to 1.
            this.setFloat(this.aspectRatioLocation, this.imageHeight * 1.0F / this.imageWidth);
            this.updateEyes();
            this.updateNose();
            this.updateMouth();
            this.updateChin();
            this.updateFaceContour();
        }
    }

    private void updateEyes() {
        // Each eye is described by its two corner landmarks: 52 and 55 on the left, 58 and 61 on
        // the right. Landmarks 55 and 58 are sent as the inner corners.
        PointF leftEyeCenter = GeometryUtils.midPoint(this.landmarks, 52, 55);
        PointF rightEyeCenter = GeometryUtils.midPoint(this.landmarks, 58, 61);
        // The radius is the full corner-to-corner distance in image-width units: corners at x 300
        // and 372 in a 720-wide image give 72 / 720 = 0.1.
        float leftEyeRadius = this.landmarkDistance(this.landmarks, 52, 55);
        float rightEyeRadius = this.landmarkDistance(this.landmarks, 58, 61);
        PointF leftCornerIn = GeometryUtils.getPoint(this.landmarks, 55);
        PointF leftCornerOut = GeometryUtils.getPoint(this.landmarks, 52);
        PointF rightCornerIn = GeometryUtils.getPoint(this.landmarks, 58);
        PointF rightCornerOut = GeometryUtils.getPoint(this.landmarks, 61);
        this.setPoint(this.eyeLeftLocation, leftEyeCenter);
        this.setPoint(this.eyeRightLocation, rightEyeCenter);
        this.setPoint(this.eyeLeftCornerInLocation, leftCornerIn);
        this.setPoint(this.eyeLeftCornerOutLocation, leftCornerOut);
        this.setPoint(this.eyeRightCornerInLocation, rightCornerIn);
        this.setPoint(this.eyeRightCornerOutLocation, rightCornerOut);
        this.setFloat(this.eyeLeftRadiusLocation, leftEyeRadius);
        this.setFloat(this.eyeRightRadiusLocation, rightEyeRadius);
    }

    private void updateNose() {
        PointF leftWing = GeometryUtils.getPoint(this.landmarks, 47);
        PointF rightWing = GeometryUtils.getPoint(this.landmarks, 51);
        // Pushes each wing outward along the wing-to-wing line by 15% of its length. Wings at
        // (300, 500) and (400, 500) give an offset of (15, 0), so noseLeft is (285, 500) and
        // noseRight (415, 500).
        float offsetX = (rightWing.x - leftWing.x) * 0.15F;
        float offsetY = (rightWing.y - leftWing.y) * 0.15F;
        PointF noseLeft = new PointF(leftWing.x - offsetX, leftWing.y - offsetY);
        PointF noseMiddle = GeometryUtils.getPoint(this.landmarks, 49);
        PointF noseRight = new PointF(rightWing.x + offsetX, rightWing.y + offsetY);
        // The radii are each wing's distance to landmark 49, widened 1.9 times; they are measured
        // from the unshifted wing landmarks, not from the pushed-out points.
        float leftRadius = this.landmarkDistance(this.landmarks, 47, 49) * 1.9F;
        float rightRadius = this.landmarkDistance(this.landmarks, 51, 49) * 1.9F;
        PointF noseTM = GeometryUtils.getPoint(this.landmarks, 46);
        this.setPoint(this.noseLeftLocation, noseLeft);
        this.setPoint(this.noseMiddleLocation, noseMiddle);
        this.setPoint(this.noseRightLocation, noseRight);
        this.setPoint(this.noseTMLocation, noseTM);
        this.setFloat(this.noseLeftRadiusLocation, leftRadius);
        this.setFloat(this.noseRightRadiusLocation, rightRadius);
    }

    private void updateMouth() {
        PointF mouthL = GeometryUtils.getPoint(this.landmarks, 84);
        // Corners 84 and 90 are used as they are. The three inner mouth points come from
        // GeometryUtils.midPoint over the pairs 86/94, 87/93 and 88/92.
        PointF mouthLM = GeometryUtils.midPoint(this.landmarks, 86, 94);
        PointF mouthM = GeometryUtils.midPoint(this.landmarks, 87, 93);
        PointF mouthRM = GeometryUtils.midPoint(this.landmarks, 88, 92);
        PointF mouthR = GeometryUtils.getPoint(this.landmarks, 90);
        this.setPoint(this.mouthLLocation, mouthL);
        this.setPoint(this.mouthLMLocation, mouthLM);
        this.setPoint(this.mouthMLocation, mouthM);
        this.setPoint(this.mouthRMLocation, mouthRM);
        this.setPoint(this.mouthRLocation, mouthR);
    }

    private void updateChin() {
        PointF chinTop = GeometryUtils.getPoint(this.landmarks, 93);
        PointF chinBottom = GeometryUtils.getPoint(this.landmarks, 16);
        // The radius is 1.2 times the distance from landmark 93 to landmark 16, in image-width
        // units.
        float chinRadius = this.landmarkDistance(this.landmarks, 93, 16) * 1.2F;
        this.setPoint(this.chinTopLocation, chinTop);
        this.setPoint(this.chinBottomLocation, chinBottom);
        this.setFloat(this.chinRadiusLocation, chinRadius);
    }

    private void updateFaceContour() {
        PointF faceLeft = GeometryUtils.getPoint(this.landmarks, 9);
        PointF faceRight = GeometryUtils.getPoint(this.landmarks, 23);
        // Four samples per side, with the right side's indices counting down: 0 pairs with 32, 4
        // with 28, 8 with 24 and 12 with 20, each pair summing to 32.
        PointF faceLeft0 = GeometryUtils.getPoint(this.landmarks, 0);
        PointF faceLeft1 = GeometryUtils.getPoint(this.landmarks, 4);
        PointF faceLeft2 = GeometryUtils.getPoint(this.landmarks, 8);
        PointF faceLeft3 = GeometryUtils.getPoint(this.landmarks, 12);
        PointF faceRight0 = GeometryUtils.getPoint(this.landmarks, 32);
        PointF faceRight1 = GeometryUtils.getPoint(this.landmarks, 28);
        PointF faceRight2 = GeometryUtils.getPoint(this.landmarks, 24);
        PointF faceRight3 = GeometryUtils.getPoint(this.landmarks, 20);
        // faceRadius is 0.7 of the 9-to-23 span. The side radii measure from 9 and from 23 to
        // landmark 46, the same landmark sent as noseTM.
        float faceRadius = this.landmarkDistance(this.landmarks, 9, 23) * 0.7F;
        float faceLeftRadius = this.landmarkDistance(this.landmarks, 9, 46);
        float faceRightRadius = this.landmarkDistance(this.landmarks, 23, 46);
        this.setPoint(this.faceLeftLocation, faceLeft);
        this.setPoint(this.faceRightLocation, faceRight);
        this.setPoint(this.faceLeft0Location, faceLeft0);
        this.setPoint(this.faceLeft1Location, faceLeft1);
        this.setPoint(this.faceLeft2Location, faceLeft2);
        this.setPoint(this.faceLeft3Location, faceLeft3);
        this.setPoint(this.faceRight0Location, faceRight0);
        this.setPoint(this.faceRight1Location, faceRight1);
        this.setPoint(this.faceRight2Location, faceRight2);
        this.setPoint(this.faceRight3Location, faceRight3);
        this.setFloat(this.faceRadiusLocation, faceRadius);
        this.setFloat(this.faceLeftRadiusLocation, faceLeftRadius);
        this.setFloat(this.faceRightRadiusLocation, faceRightRadius);
    }

    // Distance between two landmarks, both axes divided by the image width
    private float landmarkDistance(float[] points, int first, int second) {
        // The update methods never reach the -1 branch, since they run only from the non-null
        // branch of updateLandmarkUniforms.
        if (points == null) {
            return -1.0F;
        } else {
            float dx = (points[first * 2] - points[second * 2]) / this.imageWidth;
            // dy is divided by the width too, so the result is a true length in width units
            // whatever the aspect ratio. Example: a 72-pixel vertical gap in a 720×1280 image
            // gives 0.1, not 72 / 1280.
            float dy = (points[first * 2 + 1] - points[second * 2 + 1]) / this.imageWidth;
            return (float)Math.sqrt(dx * dx + dy * dy);
        }
    }

    private PointF normalizePoint(PointF point) {
        // Divides x by width and y by height; mirroring replaces x with 1 − x. Example: x 180 in a
        // 720-wide image gives 0.25, or 0.75 mirrored. A new PointF is returned, so the caller's
        // point is left untouched.
        return this.mirrored ? new PointF(1.0F - point.x / this.imageWidth, point.y / this.imageHeight) : new PointF(point.x / this.imageWidth, point.y / this.imageHeight);
    }

    public void reset() {
        // Sets every level to 0, so isAdjusted returns false afterwards; the landmark uniforms are
        // left as they are.
        this.setAllLevels(0.0F);
    }

    /**
     * The same raw level goes to all twelve setters, and each applies its own scale. A level of
     * 1.0 sends 0.4 for the three eye levels, 0.2 for nose size, height and tip, 0.6 for the nose
     * wing, 1.0 for the three mouth levels, 0.2 for chin and 0.1 for face.
     */
    public void setAllLevels(float level) {
        this.setEyeSize(level);
        this.setEyeHeightLevel(level);
        this.setEyeDistanceLevel(level);
        this.setNoseSizeLevel(level);
        this.setNoseHeightLevel(level);
        this.setNoseWingLevel(level);
        this.setNoseTipLevel(level);
        this.setMouthSizeLevel(level);
        this.setMouthHeightLevel(level);
        this.setMouthSmileLevel(level);
        this.setChinLevel(level);
        this.setFaceLevel(level);
    }

    /**
     * The flag is stored so onInit() can apply it again to a new program.
     */
    public void setDebugEnabled(boolean debugEnabled) {
        this.debugEnabled = debugEnabled;
        // The shader receives the flag as a float, 1.0 or 0.0.
        if (debugEnabled) {
            this.setFloat(this.debugLocation, 1.0F);
        } else {
            this.setFloat(this.debugLocation, 0.0F);
        }

    }

    public void setMirrored(boolean mirrored) {
        // Does not resend points; the change shows once setFaceLandmarks or onInit runs
        // updateLandmarkUniforms again.
        this.mirrored = mirrored;
    }

    public boolean isAdjusted() {
        // Float.compare separates -0.0F from 0.0F and treats NaN as nonzero, so a level of -0.0F
        // or NaN counts as adjusted.
        return Float.compare(this.chinLevel, 0.0F) != 0 || Float.compare(this.faceLevel, 0.0F) != 0 || Float.compare(this.eyeSize, 0.0F) != 0 || Float.compare(this.eyeHeightLevel, 0.0F) != 0 || Float.compare(this.eyeDistanceLevel, 0.0F) != 0 || Float.compare(this.noseSizeLevel, 0.0F) != 0 || Float.compare(this.noseHeightLevel, 0.0F) != 0 || Float.compare(this.noseWingLevel, 0.0F) != 0 || Float.compare(this.noseTipLevel, 0.0F) != 0 || Float.compare(this.mouthSizeLevel, 0.0F) != 0 || Float.compare(this.mouthHeightLevel, 0.0F) != 0 || Float.compare(this.mouthSmileLevel, 0.0F) != 0;
    }
}
