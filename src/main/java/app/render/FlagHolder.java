/*
 * Stores thirty independent boolean flags, each false until set. Getters and setters touch only
 * their own field, with no validation or change notification, so flags can be set in any order and
 * no flag implies another.
 */
package app.render;

public class FlagHolder {
   private boolean scrollable;
   private boolean hidden;
   /**
    * dropping and dragging are separate fields, so both can be true at once.
    */
   private boolean dropping;
   private boolean rotatable;
   private boolean selectable;
   private boolean resizable;
   private boolean movable;
   private boolean visibleOnline;
   private boolean enabled;
   private boolean focused;
   private boolean highlighted;
   /**
    * expanded and collapsed are stored apart; nothing here keeps them opposite.
    */
   private boolean expanded;
   private boolean frozen;
   private boolean saved;
   private boolean dragging;
   private boolean hovered;
   private boolean collapsed;
   private boolean pressed;
   private boolean loaded;
   private boolean checked;
   /**
    * setSelected does not consult selectable, so a flag marked not selectable can still be
    * selected.
    */
   private boolean selected;
   /**
    * editable and readOnly are independent; both may be true together.
    */
   private boolean editable;
   private boolean opened;
   private boolean border;
   private boolean transparent;
   private boolean readOnly;
   /**
    * closed and opened are separate fields with no link between them.
    */
   private boolean closed;
   private boolean animated;
   private boolean filled;
   private boolean stretched;

   /**
    * No field is assigned here; Java's default leaves every flag false.
    */
   public FlagHolder() {
      super();
   }

   public boolean isStretched() {
      return this.stretched;
   }

   public boolean isEnabled() {
      return this.enabled;
   }

   public boolean isTransparent() {
      return this.transparent;
   }

   public boolean isAnimated() {
      return this.animated;
   }

   public void setSelectable(boolean value) {
      this.selectable = value;
   }

   public boolean isOpened() {
      return this.opened;
   }

   public void setResizable(boolean value) {
      this.resizable = value;
   }

   public boolean isSelectable() {
      return this.selectable;
   }

   public void setScrollable(boolean value) {
      this.scrollable = value;
   }

   public boolean isResizable() {
      return this.resizable;
   }

   public void setFrozen(boolean value) {
      this.frozen = value;
   }

   public boolean isFocused() {
      return this.focused;
   }

   public void setCollapsed(boolean value) {
      this.collapsed = value;
   }

   public boolean isScrollable() {
      return this.scrollable;
   }

   public void setHovered(boolean value) {
      this.hovered = value;
   }

   public boolean isHighlighted() {
      return this.highlighted;
   }

   public void setPressed(boolean value) {
      this.pressed = value;
   }

   public boolean isExpanded() {
      return this.expanded;
   }

   public void setDragging(boolean value) {
      this.dragging = value;
   }

   public boolean isFrozen() {
      return this.frozen;
   }

   public void setSelected(boolean value) {
      this.selected = value;
   }

   public boolean isCollapsed() {
      return this.collapsed;
   }

   public void setSaved(boolean value) {
      this.saved = value;
   }

   public boolean isHovered() {
      return this.hovered;
   }

   public void setChecked(boolean value) {
      this.checked = value;
   }

   public boolean isPressed() {
      return this.pressed;
   }

   public void setLoaded(boolean value) {
      this.loaded = value;
   }

   public boolean isDragging() {
      return this.dragging;
   }

   public void setDropping(boolean value) {
      this.dropping = value;
   }

   public boolean isSelected() {
      return this.selected;
   }

   /**
    * Writes the border field; its reader is hasBorder rather than an is-prefixed getter.
    */
   public void setHasBorder(boolean value) {
      this.border = value;
   }

   public boolean isSaved() {
      return this.saved;
   }

   public void setReadOnly(boolean value) {
      this.readOnly = value;
   }

   public boolean isChecked() {
      return this.checked;
   }

   public void setHidden(boolean value) {
      this.hidden = value;
   }

   public boolean isLoaded() {
      return this.loaded;
   }

   public void setEditable(boolean value) {
      this.editable = value;
   }

   public boolean isDropping() {
      return this.dropping;
   }

   public void setClosed(boolean value) {
      this.closed = value;
   }

   /**
    * Reads the value stored by setHasBorder.
    */
   public boolean hasBorder() {
      return this.border;
   }

   public void setFilled(boolean value) {
      this.filled = value;
   }

   public boolean isReadOnly() {
      return this.readOnly;
   }

   public void setStretched(boolean value) {
      this.stretched = value;
   }

   public boolean isMovable() {
      return this.movable;
   }

   public void setTransparent(boolean value) {
      this.transparent = value;
   }

   public boolean isHidden() {
      return this.hidden;
   }

   public void setAnimated(boolean value) {
      this.animated = value;
   }

   public boolean isEditable() {
      return this.editable;
   }

   public boolean isRotatable() {
      return this.rotatable;
   }

   public boolean isVisibleOnline() {
      return this.visibleOnline;
   }

   public boolean isClosed() {
      return this.closed;
   }

   public boolean isFilled() {
      return this.filled;
   }
}
