/*
 * Gives typed access to the property store of a drawing object's effects, where each getter and
 * setter reads or writes one numeric property id. Level and threshold are stored as scaled
 * integers: level so that 32768 means 100, threshold through a piecewise curve. The auto-gain and
 * soft-knee switches are bits 1 and 2 of one flag property. The frame, window, entries, label and
 * slot fields live only on this object and are not written to the store.
 */
package app.render;

import app.render.common.util.MathUtil;
import java.util.ArrayList;

public class DynamicsSettings {
   Value frame;
   ValuePair window = null;
   ArrayList entries = null;
   String label = null;
   int slot = -1;
   private PropertyStore driver;

   DynamicsSettings(DrawingObject owner) {
      this.driver = owner.getEffects().getProperties();
   }

   int getRawThreshold() {
      return this.driver.getInt(264, 65536);
   }

   public void setAttack(double value) {
      this.driver.setFloat(257, (float)value);
   }

   void setRawThreshold(int threshold) {
      this.driver.setValue(264, 0, Integer.valueOf(threshold));
   }

   public void setAutoGain(boolean enabled) {
      this.driver.setFlag(319, 1, enabled);
   }

   /**
    * Builds the window pair only when property 263 is present. Both values take its color, and the
    * second gets format entry 2 set to 0.
    */
   void initWindow() {
      if (this.driver.contains(263)) {
         Color color = this.driver.getColor(263, Color.getDefault());
         this.window = new ValuePair();
         this.window.first = new Value(true, 2, color.getValue());
         this.window.second = new Value(true, 2, color.getValue());
         this.window.second.getFormat().set(2, 0);
      }

   }

   /**
    * For example, a level of 50 is stored as 16384.
    */
   public void setLevel(double level) {
      this.driver.setValue(265, 0, Integer.valueOf((int)(level * 32768.0D / 100.0D)));
   }

   public void setSoftKnee(boolean enabled) {
      this.driver.setFlag(319, 2, enabled);
   }

   /**
    * The input is mapped to v in 0..100. Below 50 it scales linearly up to 65536; from 50 upward
    * it grows as 3276800 / (100 - v). For example, -100 stores 0, 0 stores 65536, and 50 (v = 75)
    * stores 131072.
    */
   public void setThreshold(double value) {
      double v = (value + 100.0D) / 2.0D;
      double r = v >= 50.0D ? 3276800.0D / (100.0D - v) : v * 131072.0D / 100.0D;
      this.driver.setValue(264, 0, Integer.valueOf((int)r));
   }

   boolean isBound() {
      return this.label != null || this.slot != -1;
   }

   public double getAttack() {
      return this.driver.getFloat(257, 0.0F);
   }

   public void setRatio(double ratio) {
      this.driver.setFloat(266, (float)ratio);
   }

   public double getLevel() {
      return MathUtil.round(this.driver.getInt(265, 0) / 32768.0D * 100.0D, 2);
   }

   public void setRelease(double release) {
      this.driver.setFloat(258, (float)release);
   }

   /**
    * Inverts setThreshold: a stored 131072 gives 100 - 100 / 4 = 75, and 75 * 2 - 100 = 50.
    */
   public double getThreshold() {
      double r = this.driver.getInt(264, 65536);
      if (r == 0.0D) {
         r = 0.0D;
      }

      r = r >= 65536.0D ? 100.0D - 100.0D / (r / 32768.0D) : r / 131072.0D * 100.0D;
      return r * 2.0D - 100.0D;
   }

   public void setHold(double hold) {
      this.driver.setFloat(259, (float)hold);
   }

   public double getRatio() {
      return this.driver.getFloat(266, 1.0F);
   }

   public void setGain(double gain) {
      this.driver.setFloat(256, (float)gain);
   }

   public double getRelease() {
      return this.driver.getFloat(258, 0.0F);
   }

   public double getHold() {
      return this.driver.getFloat(259, 0.0F);
   }

   public double getGain() {
      return this.driver.getFloat(256, 0.0F);
   }

   public boolean isAutoGain() {
      return this.driver.getFlag(319, 1, false);
   }

   public boolean isSoftKnee() {
      return this.driver.getFlag(319, 2, false);
   }
}
