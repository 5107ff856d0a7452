/*
 * Holds an integer level, 10 by default, whose accepted range depends on percentMode; copyFrom
 * takes all three fields from another instance.
 */
package app.render;

public class ClampedLevel {
   private boolean percentMode;
   private boolean locked;
   private int level;

   public ClampedLevel() {
      super();
      this.percentMode = false;
      this.locked = false;
      this.level = 10;
   }

   public int getLevel() {
      return this.level;
   }

   /**
    * Out-of-range values are dropped without error: percent mode accepts 0 to 100, otherwise 1 to
    * 1000, so setLevel(0) takes effect only in percent mode.
    */
   public void setLevel(int level) {
      if (this.percentMode) {
         if (level < 0 || level > 100) {
            return;
         }
      } else if (level <= 0 || level > 1000) {
         return;
      }

      this.level = level;
   }

   void copyFrom(ClampedLevel source) {
      this.percentMode = source.percentMode;
      this.locked = source.locked;
      this.level = source.level;
   }

   public void setLocked(boolean locked) {
      this.locked = locked;
   }

   /**
    * Changing the mode does not recheck the stored level, which keeps its value until the next
    * accepted setLevel.
    */
   public void setPercentMode(boolean percentMode) {
      this.percentMode = percentMode;
   }

   public boolean isLocked() {
      return this.locked;
   }

   public boolean isPercentMode() {
      return this.percentMode;
   }
}
