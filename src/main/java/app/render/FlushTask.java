/*
 * Writes a Loader record for the table, then one ItemTask record per table entry in iteration
 * order, and finally a closing op record with code 403.
 */
package app.render;

import java.util.Iterator;

class FlushTask extends Action {

  private EntryList table;

  FlushTask(EntryList table) {
    this.table = table;
  }

  @Override
  void run() {
    new Loader(table).writeTo(output);
    ParseContext entry;
    ItemTask task;
    Iterator iterator = table.iterator();

    while (iterator.hasNext()) {
      entry = (ParseContext) iterator.next();

      task = new ItemTask(entry);
      task.writeTo(output);
    }
    BaseRecord.writeOp(403, output);
  }
}
