package app.render;

/**
 * The items an option object shows, once they are known.
 */
class SeriesList {
    SeriesData data;

    SeriesData getData() {
        return this.data;
    }
}
