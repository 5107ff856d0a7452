/*
 * Holds a list of Picture items tied to a drawing layer. Images from streams or files are handed
 * to the layer, while addItem and removeItem change the list directly. The add methods return
 * getCount() - 1, the index of the last item.
 */
package app.render;

import app.render.common.util.collection.ListUtil;
import app.render.common.util.io.DataStream;
import app.render.common.util.io.FileHelper;
import app.render.common.util.io.FileStream;

public class ObjectCollection extends ListBase {
   private DrawingLayer layer;

   ObjectCollection(DrawingLayer layer) {
      this.layer = layer;
   }

   int addSource(int x, int y, DataStream sourceStream) {
      return this.addSourceScaled(x, y, sourceStream, 100, 100);
   }

   int addSourceScaled(int x, int y, DataStream sourceStream, int upscaleX, int upscaleY) {
      this.layer.addImage(x, y, sourceStream, upscaleX, upscaleY);
      return this.getCount() - 1;
   }

   /**
    * A missing path throws LimitException with code 6. The stream is closed in the finally block
    * even when adding fails.
    */
   public int addFile(int x, int y, String path) {
      if (!FileHelper.exists(path)) {
         throw new LimitException(6, "File does not exist.");
      } else {
         FileStream in = FileHelper.open(path);
         try {
            this.addSource(x, y, in);
         } finally {
            in.close();
         }
         return this.getCount() - 1;
      }
   }

   int addItem(Picture value) {
      ListUtil.add(this.items, value);
      return this.getCount() - 1;
   }

   void removeItem(Picture item) {
      this.items.remove(item);
   }

   @Override
   public Picture get(int index) {
      return this.items.get(index);
   }
}
