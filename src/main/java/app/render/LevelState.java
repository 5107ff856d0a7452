/*
 * Holds one owner's integer level, starting at 25; setLevel asks the owner to refresh, while
 * copyFrom copies silently.
 */
package app.render;

class LevelState {
   private int level = 25;
   private LevelOwner host;

   LevelState(LevelOwner host) {
      this.host = host;
   }

   int getLevel() {
      return this.level;
   }

   void setLevel(int level) {
      this.level = level;
      this.host.refresh(false);
   }

   void copyFrom(LevelState other) {
      this.level = other.level;
   }
}
