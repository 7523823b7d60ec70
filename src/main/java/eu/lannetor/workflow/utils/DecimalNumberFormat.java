package eu.lannetor.workflow.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * An extended version of DecimalFormat allowing to display a fixed number of digits
 * @see java.text.DecimalFormat
 */
public class DecimalNumberFormat extends DecimalFormat {

    /**
     * To create a DecimalNumberformat, use the default locale
     * @param decimalNumber
     * The number of displayed decimal digits
     */
    public DecimalNumberFormat(int decimalNumber){
        this(decimalNumber,DecimalFormatSymbols.getInstance());
    }

    /**
     * To create a DecimalNumberFormat, define localised separators
     * @param decimalNumber
     * The number of displayed decimal digits
     * @param symbol
     * The localised decimal format symbol (decimal dot...)
     */
    public DecimalNumberFormat(int decimalNumber, DecimalFormatSymbols symbol){
        // The superclass needs a pattern at construction. "0" is replaced at once by the computed
        // one.
        super("0",symbol);
        super.applyPattern(createPattern(decimalNumber));
    }

    /**
     * Creates the pattern used by a DecimalNumberFormat.
     * The pattern can be used locally to create a new Format.
     * @param decimalNumber
     * The number of displayed decimal digits
     */
    public static String createPattern(int decimalNumber){
        // Zero decimals gives "0", with no separator. Otherwise one "0" per digit follows the
        // point, so 3 gives "0.000". A negative count skips the loop and yields "0.".
        if(decimalNumber==0){return "0";}
        String format="0.";
        for(int i=0;i<decimalNumber;i++){format+="0";}
        return format;
    }
}
