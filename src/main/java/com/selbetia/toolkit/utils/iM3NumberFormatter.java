/*
 * Spells numbers out in English words and formats US dollar strings. Every spellOutNumber overload
 * converts its argument to a BigDecimal. The BigDecimal overload splits it into an integer part
 * and the unscaled digits of the fraction, spells each with spellOutNumberPart and names the
 * fraction by its scale using DECIMAL_PLACES. spellOutNumberPart walks groups of three digits from
 * the most significant one and indexes GROUPS by that group's power of ten. The word tables are
 * the only shared state and are only read.
 */
package com.selbetia.toolkit.utils;

import android.annotation.TargetApi;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.Locale;

public final class iM3NumberFormatter
{

	/**
	 * Words for 0 to 19, used directly below twenty and for the hundreds digit.
	 */
	private static final String[] ONES =
	{ "zero", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve",
			"thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen" };

	/**
	 * Indexed by the tens digit; slots 0 and 1 are empty because 0 to 19 come from ONES.
	 */
	private static final String[] TENS =
	{ "", "", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety" };

	/**
	 * Indexed by a power of ten: 2 gives " hundred", and 3, 6, 9, 12, 15 and 18 give group suffixes;
	 * the blank entries sit at powers that never start a group.
	 */
	private static final String[] GROUPS =
	{ "", "", " hundred", " thousand", "", "", " million", "", "", " billion", "", "", " trillion", "", "", " quadrillion",
			"", "", " quintillion" };

	/**
	 * Indexed by the BigDecimal scale, which is the number of fraction digits, so scale 2 gives "
	 * hundredths".
	 */
	private static final String[] DECIMAL_PLACES =
	{ "", " tenths", " hundredths", " thousandths", " ten-thousandths", " hundred-thousandths", " millionths",
			" ten-millionths", " hundred-millionths", " billionths", " ten-billionths", " hundred-billionths", " trillionths",
			" ten-trillionths", " hundred-trillionths", " quadrillionths", " ten-quadrillionths", " hundred-quadrillionths" };

	/**
	 * 
	 * Private constructor to prevent instantiation.
	 * 
	 */

	private iM3NumberFormatter()
	{
	}

	/**
	 * Converts an integer into its written English equivalent.
	 * 
	 * @param i
	 *            The integer to convert to its written English equivalent.
	 * @return The written English String equivalent of the number.
	 */
	public static String spellOutNumber(int i)
	{
		// new BigDecimal(int) is exact and has scale 0, so no fraction is spelled.
		return spellOutNumber(new BigDecimal(i));
	}

	/**
	 * Converts a long into its written English equivalent.
	 * 
	 * @param l
	 *            The long to convert to its written English equivalent.
	 * @return The written English String equivalent of the number.
	 */
	public static String spellOutNumber(long l)
	{
		return spellOutNumber(new BigDecimal(l));
	}

	/**
	 * Converts a float into its written English equivalent.
	 * 
	 * @param f
	 *            The float to convert to its written English equivalent.
	 * @return The written English String equivalent of the number.
	 */
	public static String spellOutNumber(float f)
	{
		// The float's own shortest decimal string, so 0.1f is 0.1 and not its widened double value.
		return spellOutNumber(new BigDecimal(Float.toString(f)));
	}

	/**
	 * Converts a double into its written English equivalent.
	 * 
	 * @param d
	 *            The double to convert to its written English equivalent.
	 * @return The written English String equivalent of the number.
	 */
	public static String spellOutNumber(double d)
	{
		// valueOf uses the double's shortest decimal string, so 0.25 becomes scale 2 rather than
		// the long binary expansion that new BigDecimal(double) would produce.
		return spellOutNumber(BigDecimal.valueOf(d));
	}

	/**
	 * Converts a BigDecimal into its written English equivalent.
	 * 
	 * @param bd
	 *            The BigDecimal to convert to its written English equivalent.
	 * @return The written English String equivalent of the number.
	 */
	public static String spellOutNumber(BigDecimal bd)
	{
		// Fraction digits past the last DECIMAL_PLACES name are rounded away.
		if (bd.scale() >= DECIMAL_PLACES.length)
		{
			bd = bd.setScale(DECIMAL_PLACES.length - 1, RoundingMode.HALF_UP);
		}

		// Zero at any scale returns "zero" early, before the sign is checked.
		if (bd.signum() == 0)
		{
			return ONES[0];
		}
		else
		{
			// create a result string
			StringBuilder number = new StringBuilder();

			// if it is a negative number, prepend "negative"
			if (bd.signum() == -1)
			{
				number.append("negative ");
			}

			// longValue drops the fraction and keeps only the whole part.
			long head = bd.abs().longValue();
			// remainder(ONE) keeps the fraction with its scale, and its unscaled value is the
			// fraction digits as an integer; for example, 12.05 gives 0.05, which gives 5 at scale
			// 2.
			long tail = bd.abs().remainder(BigDecimal.ONE).unscaledValue().longValue();

			// if it is a whole number
			if (head > 0)
			{
				number.append(spellOutNumberPart(head));
			}

			// if it is a decimal number
			if (tail > 0)
			{
				// if it is a mixed number
				if (head > 0)
				{
					number.append(" and ");
				}

				// append decimal part
				number.append(spellOutNumberPart(tail)).append(DECIMAL_PLACES[bd.scale()]);
			}

			return number.toString();
		}
	}

	/**
	 * Returns an empty buffer for l <= 0; the caller only passes positive values.
	 */
	private static StringBuffer spellOutNumberPart(long l)
	{
		// create a result string
		StringBuffer number = new StringBuffer();

		// Trace for 1234567: 7 digits give magnitude 6 and head 1, so "one million" is written and
		// l becomes 234567; then magnitude 3 and head 234 give "two hundred thirty-four thousand";
		// then "five hundred sixty-seven".
		while (l > 0)
		{
			// get the length of the number
			int digits = Long.toString(l).length();
			// get the order of magnitude
			int magnitude = (int) Math.floor((digits - 1) / 3f) * 3;
			// get the leading group of up to 3 digits
			int head = (int) (l / (long) Math.pow(10, magnitude));

			// append a space for separation
			if (number.length() > 0)
			{
				number.append(" ");
			}

			// if there are more than 2 digits
			if (head >= 100)
			{
				// head / 100 is the hundreds digit, 1 to 9, since head has at most three digits.
				number.append(ONES[head / 100]).append(GROUPS[2]);

				// if the last 2 digits are not both zero
				if (head % 100 > 0)
				{
					number.append(" ");
				}
			}

			// if the last 2 digits are 20 or more
			if (head % 100 >= 20)
			{
				// For example, 45 gives TENS[4], "forty", and the next step appends "-five".
				number.append(TENS[(head % 100) / 10]);

				// if there is a non-zero ones digit
				if (head % 10 > 0)
				{
					number.append("-").append(ONES[head % 10]);
				}
			}
			// the last 2 digits are between 1 and 19
			else if (head % 100 > 0)
			{
				// Values 1 to 19 are read directly from ONES, so 12 gives "twelve" rather than a
				// tens word.
				number.append(ONES[head % 100]);
			}

			// remove the leading group
			l = l - head * (long) Math.pow(10, magnitude);
			// append the suffix
			number.append(GROUPS[magnitude]);
		}

		return number;
	}

	/**
	 * <p>Format a double number into an English currency string.</p> <br />
	 *
	 * <ul>
	 * <li>Supports up to two decimal places</li>
	 * <li>Uses rounding mode: RoundingMode.HALF_UP</li>
	 * <li>Requires Android SDK version 9 or higher</li>
	 * </ul>
	 * 
	 * @param number
	 * 		The number to format into a currency String representation.
	 */
	public static final String formatCurrency(double number)
	{
		// US currency keeps two fraction digits here, so 1234.5 gives "$1,234.50".
		return formatCurrency(number, 2);
	}
	
	/**
	 * <p>Format a double number into an English currency string.</p> <br />
	 *
	 * <ul>
	 * <li>Supports {@code 0, 1, 2, ..., n} decimal places</li>
	 * <li>Uses rounding mode: RoundingMode.HALF_UP</li>
	 * <li>Requires Android SDK version 9 or higher</li>
	 * </ul>
	 * 
	 * @param number
	 *          The number to format into a currency String representation.
	 * @param maximumFractionDigits 
	 *          The maximum number of fraction digits to use in the returned String.
	 * @return The number formatted, as a String, in English currency format.
	 */
	@TargetApi(9)
	public static final String formatCurrency(double number, int maximumFractionDigits)
	{
		// ----- create something to work with
		NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
		// ----- set number of decimal places
		format.setMaximumFractionDigits(maximumFractionDigits);
		// ----- set how we handle rounding of the decimal zeroes
		format.setRoundingMode(RoundingMode.HALF_UP);

		// For example, 2.5 with 0 fraction digits rounds HALF_UP to "$3"; a maximum below the
		// currency's minimum lowers that minimum too.
		return format.format(number);
	}
	
}
