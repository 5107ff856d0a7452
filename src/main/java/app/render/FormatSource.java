package app.render;

/**
 * An axis scale as its record stores it. Category type 2 is a date axis, whose base unit and the
 * units' scales are 0 days, 1 months, 2 years; minimum and maximum are a Double or an Encoding
 * date; cross type 2 crosses at crossesAt.
 */
class FormatSource {
    DocumentHandle owner;
    int categoryType;
    boolean autoBaseUnit;
    int baseUnit;
    boolean autoMajorUnit;
    int majorUnitScale;
    double majorUnit;
    boolean autoMinorUnit;
    int minorUnitScale;
    double minorUnit;
    boolean autoMinimum;
    Object minimum;
    boolean autoMaximum;
    Object maximum;
    int crossType;
    double crossesAt;
    boolean autoCross;

    DocumentHandle getOwner() {
        return this.owner;
    }

    int getCategoryType() {
        return this.categoryType;
    }

    boolean isAutoBaseUnit() {
        return this.autoBaseUnit;
    }

    int getBaseUnit() {
        return this.baseUnit;
    }

    boolean isAutoMajorUnit() {
        return this.autoMajorUnit;
    }

    int getMajorUnitScale() {
        return this.majorUnitScale;
    }

    double getMajorUnit() {
        return this.majorUnit;
    }

    boolean isAutoMinorUnit() {
        return this.autoMinorUnit;
    }

    int getMinorUnitScale() {
        return this.minorUnitScale;
    }

    double getMinorUnit() {
        return this.minorUnit;
    }

    boolean isAutoMinimum() {
        return this.autoMinimum;
    }

    Object getMinimum() {
        return this.minimum;
    }

    boolean isAutoMaximum() {
        return this.autoMaximum;
    }

    Object getMaximum() {
        return this.maximum;
    }

    int getCrossType() {
        return this.crossType;
    }

    double getCrossesAt() {
        return this.crossesAt;
    }
}
