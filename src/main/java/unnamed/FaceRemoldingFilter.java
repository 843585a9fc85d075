/*
 * Drives a face-reshaping fragment shader whose feature positions and radii arrive from the caller
 * as ready-made float arrays. There is one setter per uniform, and no landmark processing or pixel
 * normalization happens here. Strength setters store a raw level and send it multiplied by a
 * per-feature scale. setTextureSize sends the aspect ratio and a per-pixel step, and
 * setSmoothLevel maps a level from 0 to 5 onto a smoothing parameter. onInit fills the location
 * fields, so setters reach the right uniforms only after it runs. onDraw then runs queued uniform
 * writes with this program bound and draws a four-vertex triangle strip.
 */
package unnamed;

import android.opengl.GLES20;

import com.teldatec.uups.R;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class FaceRemoldingFilter extends GPUImageFilter {
   /**
    * Uniform locations, one per shader uniform named like the field without the Location suffix;
    * all stay 0 until onInit fills them.
    */
   int noseDeltaLocation;
   int noseHeightDeltaLocation;
   int noseWingDeltaLocation;
   int noseTipDeltaLocation;

   int noseLeftLocation;
   int noseMiddleLocation;
   int noseRightLocation;
   int noseRadiusLocation;
   int noseLMLocation;
   int noseRMLocation;
   int noseTopLocation;
   int noseTMLocation;

   int mouthDeltaLocation;
   int mouthLLocation;
   int mouthLMLocation;
   int mouthMLocation;
   int mouthRMLocation;
   int mouthRLocation;
   int mouthHeightDeltaLocation;
   int mouthSmileDeltaLocation;

   int chinDeltaLocation;
   int chinTopLocation;
   int chinBottomLocation;
   int chinRadiusLocation;

   int faceDeltaLocation;
   int faceLeftLocation;
   int faceRightLocation;
   int faceRadiusLocation;

   int singleStepOffsetLocation;
   int smoothParamLocation;
   int aspectRatioLocation;
   int faceCountLocation;

   int eyeDeltaLocation;
   int eyeLeftLocation;
   int eyeRightLocation;
   int eyeRadiusLocation;
   int eyeDistanceDeltaLocation;
   int eyeLeftEdge1Location;
   int eyeLeftEdge2Location;
   int eyeRightEdge1Location;
   int eyeRightEdge2Location;
   int eyeHeightDeltaLocation;

   /**
    * Raw levels as last passed to the delta setters, before any scaling is applied.
    */
   float chinDelta = 0.0F;
   float faceDelta = 0.0F;
   float eyeDelta = 0.0F;
   float eyeHeightDelta = 0.0F;
   float eyeDistanceDelta = 0.0F;
   float noseDelta = 0.0F;
   float noseHeightDelta = 0.0F;
   float noseWingDelta = 0.0F;
   float noseTipDelta = 0.0F;
   float mouthDelta = 0.0F;
   float mouthHeightDelta = 0.0F;
   /**
    * Scales: eye, eye height and eye distance 0.4, with eyeHeightScale copying eyeScale at
    * construction. All four nose deltas use 0.2, the mouth, mouth height and smile deltas 1.0,
    * chin 0.2 and face 0.1.
    */
   float eyeScale = 0.4F;
   float weaknessPara = eyeScale;
   float eyeHeightScale = eyeScale;
   float noseScale = 0.2F;
   float mouthScale = 1.0F;
   float mouthHeightScale = mouthScale;
   float mouthSmileScale = mouthScale;
   float chinScale = 0.2F;
   float faceScale = 0.1F;

   /**
    * The smoothing level last applied; setSmoothLevel compares against it to skip repeats.
    */
   int smoothLevel = 0;

   public FaceRemoldingFilter() {
      // Same pass-through vertex shader as FaceAdjustFilter; the fragment shader is the encoded
      // raw resource face_remolding.
      super("attribute vec4 position;\nattribute vec4 inputTextureCoordinate;\n \nvarying vec2 textureCoordinate;\n \nvoid main()\n{\n    gl_Position = position;\n    textureCoordinate = inputTextureCoordinate.xy;\n}", GlUtils.readEncodedRawResource(R.raw.face_remolding));
   }

   /**
    * Locations are looked up only after super.onInit() has run. A name the fragment shader does not
    * declare gives -1.
    */
   @Override
   public void onInit() {
      super.onInit();
      int program = getProgram();
      aspectRatioLocation = GLES20.glGetUniformLocation(program, "aspectRatio");
      faceCountLocation = GLES20.glGetUniformLocation(program, "faceCount");
      eyeDeltaLocation = GLES20.glGetUniformLocation(program, "eyeDelta");
      eyeLeftLocation = GLES20.glGetUniformLocation(program, "eyeLeft");
      eyeRightLocation = GLES20.glGetUniformLocation(program, "eyeRight");
      eyeRadiusLocation = GLES20.glGetUniformLocation(program, "eyeRadius");
      eyeDistanceDeltaLocation = GLES20.glGetUniformLocation(program, "eyeDistanceDelta");
      eyeLeftEdge1Location = GLES20.glGetUniformLocation(program, "eyeLeftEdge1");
      eyeLeftEdge2Location = GLES20.glGetUniformLocation(program, "eyeLeftEdge2");
      eyeRightEdge1Location = GLES20.glGetUniformLocation(program, "eyeRightEdge1");
      eyeRightEdge2Location = GLES20.glGetUniformLocation(program, "eyeRightEdge2");
      eyeHeightDeltaLocation = GLES20.glGetUniformLocation(program, "eyeHeightDelta");
      noseDeltaLocation = GLES20.glGetUniformLocation(program, "noseDelta");
      noseHeightDeltaLocation = GLES20.glGetUniformLocation(program, "noseHeightDelta");
      noseWingDeltaLocation = GLES20.glGetUniformLocation(program, "noseWingDelta");
      noseTipDeltaLocation = GLES20.glGetUniformLocation(program, "noseTipDelta");
      noseLeftLocation = GLES20.glGetUniformLocation(program, "noseLeft");
      noseMiddleLocation = GLES20.glGetUniformLocation(program, "noseMiddle");
      noseRightLocation = GLES20.glGetUniformLocation(program, "noseRight");
      noseRadiusLocation = GLES20.glGetUniformLocation(program, "noseRadius");
      noseLMLocation = GLES20.glGetUniformLocation(program, "noseLM");
      noseRMLocation = GLES20.glGetUniformLocation(program, "noseRM");
      noseTopLocation = GLES20.glGetUniformLocation(program, "noseTop");
      noseTMLocation = GLES20.glGetUniformLocation(program, "noseTM");
      mouthDeltaLocation = GLES20.glGetUniformLocation(program, "mouthDelta");
      mouthLLocation = GLES20.glGetUniformLocation(program, "mouthL");
      mouthLMLocation = GLES20.glGetUniformLocation(program, "mouthLM");
      mouthMLocation = GLES20.glGetUniformLocation(program, "mouthM");
      mouthRMLocation = GLES20.glGetUniformLocation(program, "mouthRM");
      mouthRLocation = GLES20.glGetUniformLocation(program, "mouthR");
      mouthHeightDeltaLocation = GLES20.glGetUniformLocation(program, "mouthHeightDelta");
      mouthSmileDeltaLocation = GLES20.glGetUniformLocation(program, "mouthSmileDelta");
      chinDeltaLocation = GLES20.glGetUniformLocation(program, "chinDelta");
      chinTopLocation = GLES20.glGetUniformLocation(program, "chinTop");
      chinBottomLocation = GLES20.glGetUniformLocation(program, "chinBottom");
      chinRadiusLocation = GLES20.glGetUniformLocation(program, "chinRadius");
      faceDeltaLocation = GLES20.glGetUniformLocation(program, "faceDelta");
      faceLeftLocation = GLES20.glGetUniformLocation(program, "faceLeft");
      faceRightLocation = GLES20.glGetUniformLocation(program, "faceRight");
      faceRadiusLocation = GLES20.glGetUniformLocation(program, "faceRadius");
      singleStepOffsetLocation = GLES20.glGetUniformLocation(program, "singleStepOffset");
      smoothParamLocation = GLES20.glGetUniformLocation(program, "smoothParam");
      // Every new program starts with smoothing off, and smoothLevel says so.
      smoothLevel = 0;
      setFloat(smoothParamLocation, 0.0F);
   }

   public void setTextureSize(float width, float height) {
      // Example: 720×1280 sends aspectRatio 1280 / 720 ≈ 1.78 and the step pair 2 / 720 ≈ 0.00278
      // and 2 / 1280 = 0.0015625, two texels along each axis. This is float division, so a zero
      // width gives Infinity rather than an exception.
      setFloat(aspectRatioLocation, height / width);
      a(singleStepOffsetLocation, new float[]{2.0F / width, 2.0F / height});
   }

   public void setFaceCount(int faceCount) {
      // Sent as an int uniform through setInteger, not as a float.
      setInteger(faceCountLocation, faceCount);
   }

   public void setEyeDelta(float level) {
      eyeDelta = level;
      // Example: a level of 1 sends 0.4.
      float delta = eyeScale * level;
      setFloat(eyeDeltaLocation, delta);
   }

   public void setEyeLeft(float[] values) {
      // Passes the caller's array through unchanged, as do all the array setters below. Any
      // conversion to texture space has to be done before calling, since this class does none.
      d(eyeLeftLocation, values);
   }

   public void setEyeRight(float[] values) {
      d(eyeRightLocation, values);
   }

   public void setEyeRadius(float[] values) {
      d(eyeRadiusLocation, values);
   }

   public void setEyeHeightDelta(float level) {
      eyeHeightDelta = level;
      float delta = eyeHeightScale * level;
      setFloat(eyeHeightDeltaLocation, delta);
   }

   public void setEyeDistanceDelta(float level) {
      eyeDistanceDelta = level;
      float delta = eyeScale * level;
      setFloat(eyeDistanceDeltaLocation, delta);
   }

   public void setEyeLeftEdge1(float[] values) {
      d(eyeLeftEdge1Location, values);
   }

   public void setEyeLeftEdge2(float[] values) {
      d(eyeLeftEdge2Location, values);
   }

   public void setEyeRightEdge1(float[] values) {
      d(eyeRightEdge1Location, values);
   }

   public void setEyeRightEdge2(float[] values) {
      d(eyeRightEdge2Location, values);
   }

   public void setNoseDelta(float level) {
      noseDelta = level;
      // Nose size, height, wing and tip all share noseScale, so a level of 1 sends 0.2 for each.
      float delta = noseScale * level;
      setFloat(noseDeltaLocation, delta);
   }

   public void setNoseHeightDelta(float level) {
      noseHeightDelta = level;
      float delta = noseScale * level;
      setFloat(noseHeightDeltaLocation, delta);
   }

   public void setNoseWingDelta(float level) {
      noseWingDelta = level;
      float delta = noseScale * level;
      setFloat(noseWingDeltaLocation, delta);
   }

   public void setNoseTipDelta(float level) {
      noseTipDelta = level;
      float delta = noseScale * level;
      setFloat(noseTipDeltaLocation, delta);
   }

   public void setNoseLeft(float[] values) {
      d(noseLeftLocation, values);
   }

   public void setNoseMiddle(float[] values) {
      d(noseMiddleLocation, values);
   }

   public void setNoseRight(float[] values) {
      d(noseRightLocation, values);
   }

   public void setNoseRadius(float[] values) {
      d(noseRadiusLocation, values);
   }

   public void setNoseLM(float[] values) {
      d(noseLMLocation, values);
   }

   public void setNoseRM(float[] values) {
      d(noseRMLocation, values);
   }

   public void setNoseTop(float[] values) {
      d(noseTopLocation, values);
   }

   public void setNoseTM(float[] values) {
      d(noseTMLocation, values);
   }

   public void setMouthL(float[] values) {
      d(mouthLLocation, values);
   }

   public void setMouthLM(float[] values) {
      d(mouthLMLocation, values);
   }

   public void setMouthM(float[] values) {
      d(mouthMLocation, values);
   }

   public void setMouthRM(float[] values) {
      d(mouthRMLocation, values);
   }

   public void setMouthR(float[] values) {
      d(mouthRLocation, values);
   }

   public void setMouthDelta(float level) {
      mouthDelta = level;
      // mouthScale is 1.0, so the level is sent as it is.
      float delta = mouthScale * level;
      setFloat(mouthDeltaLocation, delta);
   }

   public void setMouthHeightDelta(float level) {
      mouthHeightDelta = level;
      float delta = mouthHeightScale * level;
      setFloat(mouthHeightDeltaLocation, delta);
   }

   public void setMouthSmileDelta(float level) {
      // Scaled by mouthSmileScale, which took mouthScale's 1.0 at construction; the level is not
      // kept in a field.
      float delta = mouthSmileScale * level;
      setFloat(mouthSmileDeltaLocation, delta);
   }

   public void setChinDelta(float level) {
      chinDelta = level;
      // A level of 1 sends 0.2.
      float delta = chinScale * level;
      setFloat(chinDeltaLocation, delta);
   }

   public void setChinTop(float[] values) {
      d(chinTopLocation, values);
   }

   public void setChinBottom(float[] values) {
      d(chinBottomLocation, values);
   }

   public void setChinRadius(float[] values) {
      d(chinRadiusLocation, values);
   }

   public void setFaceDelta(float level) {
      faceDelta = level;
      // A level of 1 sends 0.1, the smallest scale in this class.
      float delta = faceScale * level;
      setFloat(faceDeltaLocation, delta);
   }

   public void setFaceLeft(float[] values) {
      d(faceLeftLocation, values);
   }

   public void setFaceRight(float[] values) {
      d(faceRightLocation, values);
   }

   public void setFaceRadius(float[] values) {
      d(faceRadiusLocation, values);
   }

   public void setSmoothLevel(int level) {
      // Repeating the current level sends nothing, which relies on smoothLevel matching what the
      // shader last received; onInit keeps the two in step by resetting both to 0.
      if (level != smoothLevel) {
         smoothLevel = level;
         // Higher levels send smaller values: 1→3.0, 2→2.3, 3→1.7, 4→1.3 and 5→1.0, while 0 sends
         // 0. Any other level is stored in smoothLevel but sends nothing, so the shader keeps its
         // previous value.
         switch (level) {
         case 0:
            setFloat(smoothParamLocation, 0.0F);
            break;

         case 1:
            setFloat(smoothParamLocation, 3.0F);
            break;

         case 2:
            setFloat(smoothParamLocation, 2.3F);
            break;

         case 3:
            setFloat(smoothParamLocation, 1.7F);
            break;

         case 4:
            setFloat(smoothParamLocation, 1.3F);
            break;

         case 5:
            setFloat(smoothParamLocation, 1.0F);
         }
      }

   }

   @Override
   public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
      // The program is bound before the queued tasks run, so the uniform writes they make go to
      // this program rather than whichever one was current.
      GLES20.glUseProgram(mGLProgId);
      runPendingOnDrawTasks();
      if (mIsInitialized) {
         // glVertexAttribPointer reads from the buffer's current position, so both buffers are
         // rewound first; each vertex has two floats.
         vertexBuffer.position(0);
         GLES20.glVertexAttribPointer(mGLAttribPosition, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
         GLES20.glEnableVertexAttribArray(mGLAttribPosition);
         textureBuffer.position(0);
         GLES20.glVertexAttribPointer(mGLAttribTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, textureBuffer);
         GLES20.glEnableVertexAttribArray(mGLAttribTextureCoordinate);
         // A texture id of -1 skips binding, so the shader samples whatever texture is left on
         // unit 0.
         if (texture != -1) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glUniform1i(mGLUniformTexture, 0);
         }

         // onDrawArraysPre is the GPUImageFilter hook for setting extra state just before the draw
         // call.
         onDrawArraysPre();
         // Four vertices drawn as a triangle strip form one quad.
         GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
         // Attributes are disabled and the texture unbound afterwards, so state from this draw
         // does not carry into the next filter's draw.
         GLES20.glDisableVertexAttribArray(mGLAttribPosition);
         GLES20.glDisableVertexAttribArray(mGLAttribTextureCoordinate);
         GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      }

   }
}
