/*
 * Combines a Mapper and a Scaler into an IndexTransform: single indices and cell pairs are mapped
 * first, and the scaler then converts the result, to an int with fromInternal or to a double with
 * toValue.
 */
package app.render;

class TransformAdapter implements IndexTransform {
   private Scaler outputConverter;
   private Mapper inputMapper;

   TransformAdapter(Scaler outputConverter, Mapper inputMapper) {
      super();
      this.outputConverter = outputConverter;
      this.inputMapper = inputMapper;
   }

   @Override
   public int transformIndex(int index) {
      return this.outputConverter.fromInternal(this.inputMapper.mapIndex(index));
   }

   @Override
   public int transformIndexPair(int first, int second) {
      return this.outputConverter.fromInternal(this.inputMapper.mapCell(first, second));
   }

   @Override
   public void transformArray(int[] values) {
      // Only elements 1 and 2 pass through the scaler, into internal units before mapRange and
      // back out after; the other elements reach mapRange as given, so the array needs at least
      // three elements.
      values[1] = this.outputConverter.toInternal(values[1]);
      values[2] = this.outputConverter.toInternal(values[2]);
      this.inputMapper.mapRange(values);
      values[1] = this.outputConverter.fromInternal(values[1]);
      values[2] = this.outputConverter.fromInternal(values[2]);
   }

   @Override
   public double transformToDouble(int index) {
      return this.outputConverter.toValue(this.inputMapper.mapIndex(index));
   }

   @Override
   public double transformPairToDouble(int first, int second) {
      return this.outputConverter.toValue(this.inputMapper.mapCell(first, second));
   }

   /**
    * Same steps as transformArray: the scaler has one pair of conversions.
    */
   @Override
   public void inverseTransformArray(int[] values) {
      this.transformArray(values);
   }
}
