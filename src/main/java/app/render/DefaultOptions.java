/*
 * Configures an OptionBase with fixed settings when constructed, maps option ids to single flag
 * bits, and reports a fixed depth of 8.
 */
package app.render;

public class DefaultOptions extends OptionBase
{
    DefaultOptions(Host host)
    {
        super(host);
        // These assignments run after super(host), so they replace whatever settings the base
        // constructor left.
        this.settings = new Settings();
        this.settings.kind = 27;
        this.settings.mode = 0;
        this.settings.level = 1;
        this.settings.minValue = -2147483642;
        this.settings.maxValue = -2147483633;
        this.settings.flags = 2;
    }

    /** Maps an option id to its flag bit; ids without one map to 0. */
    @Override
    int mapCode(int id)
    {
        // Each listed id yields a different single bit between 4 and 16384, so results can be
        // combined with OR. Ids 3, 12 and any other unlisted id give 0, which adds no bit.
        switch (id)
        {
            case 1:
                return 32;
            case 2:
                return 8;
            case 4:
                return 16;
            case 5:
                return 64;
            case 6:
                return 128;
            case 7:
                return 256;
            case 8:
                return 512;
            case 9:
                return 1024;
            case 10:
                return 2048;
            case 11:
                return 4096;
            case 13:
                return 4;
            case 14:
                return 8192;
            case 15:
                return 16384;
            default:
                return 0;
        }
    }

    @Override
    public int getDepth()
    {
        return 8;
    }
}
