package app.editor;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Formats numbers for editor labels: a fixed number of decimals, halves rounded up, and '.' as the
 * separator whatever the locale, as SliderField.toFloat reads it. format(0.125f, 2) gives "0.13".
 */
public final class FloatFormat {
	public static String format(float value, int decimals) {
		// Float.toString gives the shortest decimal that reads back as the float, so 0.35f rounds
		// from "0.35" to "0.4" at one decimal. Its binary value is just under 0.35 and would give
		// "0.3". toPlainString keeps exponents out, so 1e-5f at 5 decimals is "0.00001". NaN and
		// infinities have no BigDecimal form and throw.
		return new BigDecimal(Float.toString(value)).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
	}
}
