/*
 * Writes an OptionSet to the inherited output. The header record always comes first. Only when at
 * least one of the two buffers holds items does a property record follow, then one counted block
 * per non-empty buffer, with each item written as its record plus a per-item op. Both branches end
 * with op 448, so a document with no items produces just the header and that op.
 */
package app.render;

class DocumentWriter extends Action
{
    private OptionSet document;

    DocumentWriter(OptionSet document)
    {
        this.document = document;
    }

    @Override
    void writeSections()
    {
        new HeaderRecord(this.document).writeTo(this.output);
        // A buffer counts only when it is non-null and holds more than zero items. Because &&
        // binds tighter than ||, each buffer's pair of tests is evaluated on its own.
        if (this.document.primaryBuffer != null && this.document.primaryBuffer.getCount() > 0 || this.document.secondaryBuffer != null && this.document.secondaryBuffer.getCount() > 0)
        {
            new PropertyRecord(this.document).writeTo(this.output);
            if (this.document.primaryBuffer != null && this.document.primaryBuffer.getCount() > 0)
            {
                // Opens the primary block with its item count. The loop then writes exactly that
                // many item records, each followed by op 458, and op 456 closes the block.
                BaseRecord.writeOp(455, this.document.primaryBuffer.getCount(), 4, this.output);
                int i = 0;
                while (i < this.document.primaryBuffer.getCount())
                {
                    OptionItem item = this.document.primaryBuffer.get(i);
                    new PrimaryItemRecord(item).writeTo(this.output);
                    BaseRecord.writeOp(458, this.output);
                    i++;
                }
                BaseRecord.writeOp(456, this.output);
            }
            if (this.document.secondaryBuffer != null && this.document.secondaryBuffer.getCount() > 0)
            {
                BaseRecord.writeOp(451, this.document.secondaryBuffer.getCount(), 4, this.output);
                int i = 0;
                while (i < this.document.secondaryBuffer.getCount())
                {
                    OptionItem item = this.document.secondaryBuffer.get(i);
                    new SecondaryItemRecord(item).writeTo(this.output);
                    BaseRecord.writeOp(454, this.output);
                    i++;
                }
                BaseRecord.writeOp(452, this.output);
            }
            // Op 450 is written only in this branch, after both buffer blocks; op 448 follows in
            // both branches.
            BaseRecord.writeOp(450, this.output);
            BaseRecord.writeOp(448, this.output);
        }
        else BaseRecord.writeOp(448, this.output);
    }
}
