/*
 * Holds a single series string, returned unchanged by getSeries.
 */
package galmevio.pi.SalesPackage;

public class SeriesDataObject {
    String series;

    public SeriesDataObject(String series) {
        this.series = series;
    }

    public String getSeries() {
        return series;
    }
}
