/*
 * Serializable money value held as a long count of fen, with a display form that drops trailing
 * zeros.
 */
package ctrip.business.handle;

import java.io.Serializable;
import java.math.BigDecimal;

/** An amount in fen (hundredths of the currency unit). */
public class PriceType implements Serializable {
    public long priceValue;

    public PriceType() {
    }

    public PriceType(long priceValue) {
        this.priceValue = priceValue;
    }

    /** 1234 -> "12.34", 1200 -> "12". */
    public String getPriceValueForDisplay() {
        BigDecimal value = BigDecimal.valueOf(priceValue).movePointLeft(2).stripTrailingZeros();
        // A whole hundred strips to a negative scale, e.g. 10000 gives 1E+2, which setScale(0)
        // turns back into "100".
        return (value.scale() < 0 ? value.setScale(0) : value).toPlainString();
    }
}
