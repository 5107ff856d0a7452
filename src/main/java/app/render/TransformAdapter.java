package app.render;

/**
 * Maps the index with inputMapper first, then scales the result with outputConverter.
 */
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
      return this.outputConverter.scale(this.inputMapper.map(index));
   }

   @Override
   public int transformIndexPair(int first, int second) {
      return this.outputConverter.scale(this.inputMapper.mapPair(first, second));
   }

   /**
    * Only elements 1 and 2 are scaled: unscaled into mapper units, mapped, then scaled back. The
    * array needs at least three elements.
    */
   @Override
   public void transformArray(int[] values) {
      values[1] = this.outputConverter.unscale(values[1]);
      values[2] = this.outputConverter.unscale(values[2]);
      this.inputMapper.mapArray(values);
      values[1] = this.outputConverter.scale(values[1]);
      values[2] = this.outputConverter.scale(values[2]);
   }

   @Override
   public double transformToDouble(int index) {
      return this.outputConverter.scaleToDouble(this.inputMapper.map(index));
   }

   @Override
   public double transformPairToDouble(int first, int second) {
      return this.outputConverter.scaleToDouble(this.inputMapper.mapPair(first, second));
   }

   /**
    * Same steps with the inverse conversions, around the same mapArray.
    */
   @Override
   public void inverseTransformArray(int[] values) {
      values[1] = this.outputConverter.unscaleInverse(values[1]);
      values[2] = this.outputConverter.unscaleInverse(values[2]);
      this.inputMapper.mapArray(values);
      values[1] = this.outputConverter.scaleInverse(values[1]);
      values[2] = this.outputConverter.scaleInverse(values[2]);
   }
}
