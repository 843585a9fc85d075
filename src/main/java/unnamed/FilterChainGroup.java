/*
 * A filter group that keeps the texture fed to its last filter, so later frames can skip redrawing
 * the earlier filters. renderRange passes each filter's framebuffer output to the next and, at the
 * last filter, records that filter's input through setOutputTexture. onDraw starts from index 0
 * when no texture is recorded; otherwise it starts near the end of the chain and feeds in the
 * recorded texture. addFilter counts new filters so that onDraw starts further back.
 * destroyFramebuffers spares the recorded texture, and prepareCapture clears it so the whole chain
 * draws again.
 */
package unnamed;

import android.opengl.GLES20;

import java.nio.FloatBuffer;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.OpenGlUtils;

public class FilterChainGroup extends GPUImageFilterGroup {
   /**
    * Texture id fed to the last filter on the previous draw, or -1 when none is kept.
    */
   protected int boundTexture = -1;
   /**
    * Filters added since the last draw; onDraw resets it to 0.
    */
   protected int pendingCount = 0;

   @Override
   protected void destroyFramebuffers() {
      if (mFrameBufferTextures != null) {
         for(int i = 0; i < mFrameBufferTextures.length; ++i) {
            // The recorded texture is one of these framebuffer textures and is kept alive for the
            // next draw.
            if (mFrameBufferTextures[i] != boundTexture) {
               OpenGlUtils.deleteTextures(1, mFrameBufferTextures, i);
            }
         }

         mFrameBufferTextures = null;
      }

      if (mFrameBuffers != null) {
         GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
         mFrameBuffers = null;
      }
   }

   @Override
   public void addFilter(GPUImageFilter filter) {
      ++pendingCount;
      super.addFilter(filter);
   }

   @Override
   public void onOutputSizeChanged(int width, int height) {
      super.onOutputSizeChanged(width, height);
   }

   @Override
   public void onDraw(int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
      runPendingOnDrawTasks();
      if (isInitialized() && mFrameBuffers != null && mFrameBufferTextures != null && mMergedFilters != null) {
         int total = mMergedFilters.size();

         // With a cached texture only the tail of the chain is drawn again
         int startIndex;
         if (boundTexture == -1) {
            startIndex = 0;
         } else {
            if (pendingCount > 0) {
               // Example: 5 merged filters with 1 pending give startIndex 3; with none pending
               // only index 4, the last filter, runs.
               startIndex = total - pendingCount - 1;
               texture = boundTexture;
            } else {
               startIndex = total - 1;
               texture = boundTexture;
            }
         }

         renderRange(startIndex, total, texture, vertexBuffer, textureBuffer);
         pendingCount = 0;
      }

   }

   protected void renderRange(int start, int end, int texture, FloatBuffer vertexBuffer, FloatBuffer textureBuffer) {
      int totalFilters = mMergedFilters.size();

      for(int i = start; i < end; ++i) {
         GPUImageFilter filter = mMergedFilters.get(i);
         if (i == 0) {
            filter.onDraw(texture, vertexBuffer, textureBuffer);
         } else if (i == totalFilters - 1) {
            setOutputTexture(texture);
            // An even filter count uses the flipped texture coordinates: a chain of 4 filters
            // flips, a chain of 3 does not.
            filter.onDraw(texture, mGLCubeBuffer, totalFilters % 2 == 0 ? mGLTextureFlipBuffer : mGLTextureBuffer);
         } else {
            filter.onDraw(texture, mGLCubeBuffer, mGLTextureBuffer);
         }

         // Steps beyond the length of mFrameBufferTextures pass their input texture through unchanged.
         texture = i < mFrameBufferTextures.length ? mFrameBufferTextures[i] : texture;
      }

   }

   @Override
   public void prepareCapture() {
      super.prepareCapture();
      // Deletes the recorded texture and sets -1, so the next onDraw starts again from index 0.
      setOutputTexture(-1);
   }

   /**
    * Replaces the last filter (adds it to an empty chain); only the tail of the chain is drawn
    * again.
    */
   public void setLastFilter(GPUImageFilter filter) {
      List<GPUImageFilter> filters = getFilters();
      if (!filters.isEmpty()) {
         filters.remove(filters.size() - 1);
      }
      addFilter(filter);
   }

   // Releases the previously cached texture before keeping the new one
   protected void setOutputTexture(int texture) {
      if (boundTexture != texture) {
         OpenGlUtils.deleteTexture(boundTexture);
         boundTexture = texture;
      }
   }
}
