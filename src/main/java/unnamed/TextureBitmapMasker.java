/*
 * Builds a bitmap from a cached texture image that keeps only the pixels at the positions listed
 * in a TextureData. The constructor stores the texture data and the bitmap manager.
 * createMaskedBitmap looks the source image up in the manager's cache by the texture URL, scales
 * it to the texture's size, reads its pixels through extractPixels, and copies only the listed
 * positions into a new ARGB_8888 bitmap.
 */
package unnamed;

import android.graphics.Bitmap;

import com.tuya.reactnativesweeper.bean.TextureData;
import com.tuya.reactnativesweeper.view.sweepercommon.texture.TextureBitmapManager;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;

public class TextureBitmapMasker {

    TextureData textureData;

    TextureBitmapManager bitmapManager;

    public TextureBitmapMasker(TextureData mTextureData, TextureBitmapManager bitmapManager) {
        this.textureData = mTextureData;
        this.bitmapManager = bitmapManager;
    }

    /**
     * Returns null when the inputs, the manager's loaded flag, the cache entry, the size, the
     * point list or the source bitmap rule out a result.
     */
    public Bitmap createMaskedBitmap() {
        if (textureData == null || bitmapManager == null) {
            return null;
        }
        if (!bitmapManager.loaded) {
            return null;
        }
        if (!bitmapManager.bitmapCache.containsKey(textureData.getUrl())) {
            return null;
        }
            Bitmap originBitmap = bitmapManager.bitmapCache.get(textureData.getUrl());
            if(originBitmap == null) {
                L.d("TextureBitmapDeal", "image not download");
                return null;
            }
            if (textureData.getWidth() <= 0 || textureData.getHeight() <= 0 || textureData.getPointList() == null || textureData.getPointList().size() == 0) {
                return null;
            }
            if (originBitmap.isRecycled()) {
                L.d("TextureBitmapDeal", "bitmap is recycled");
                return null;
            }

            // Scaling first makes the extracted array exactly width * height long, so its indices
            // line up with texArray and with the point indices.
            Bitmap bitmap = Bitmap.createScaledBitmap(originBitmap, textureData.getWidth(), textureData.getHeight(), true);
            int[] tempTexArray = extractPixels(bitmap);

            int scaledWidth = textureData.getWidth();
            int scaledHeight = textureData.getHeight();

            int[] texArray = new int[scaledWidth * scaledHeight];

            ArrayList<Integer> pointMapList = new ArrayList();
            for (int i = 0; i < textureData.getPointList().size(); i++) {
                TextureData.TexturePoint texturePoint = textureData.getPointList().get(i);
                // Points map to row-major indices into the scaled pixel array; with width 10,
                // point (3, 2) becomes 2 * 10 + 3 = 23.
                int pointValue = texturePoint.getY() * scaledWidth + texturePoint.getX();
                pointMapList.add(pointValue);
            }
            // Keep only the pixels at the texture points; all others become transparent.
            for (int i = 0; i < texArray.length; i++) {
                if (!pointMapList.contains(i)) {
                    texArray[i] = 0x00ffffff;
                } else {
                    texArray[i] = tempTexArray[i];
                }
            }
            return Bitmap.createBitmap(texArray, scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
    }

    public int[] extractPixels(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The stride equals the width, so row y starts at index y * width, which matches the
        // indexing used for the points.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return pixels;
    }

}
