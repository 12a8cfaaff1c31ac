/*
 * Gives the number of days in a month for a given year, using a Gregorian leap-year test for
 * February; any month outside 1–12 returns 100.
 */
package com.belrevio.client.utils.popwindows;

public class DateUtil {

	/**
	 * 返回特定年月有几天，月份无效时返回100
	 */
	public static int getNumberOfDays(int year, int month) {
		int result;
		switch (month) {
		case 2:
			if (isRunYear(year)) {
				result = 29;
			} else {
				result = 28;
			}
			break;
		case 1:
		case 3:
		case 5:
		case 7:
		case 8:
		case 10:
		case 12:
			result = 31;
			break;
		case 4:
		case 6:
		case 9:
		case 11:
			result = 30;
			break;
		default:
			result = 100;
			break;
		}
		return result;
	}

	/**
	 * 判断特定年是不是闰年
	 */
	private static boolean isRunYear(int year) {
		boolean flag = false;
		// Divisible by 4 but not by 100, or divisible by 400: 2024 and 2000 are leap years, 1900
		// is not.
		if ((year % 4 == 0) && (year % 100 != 0) || (year % 400 == 0)) {
			flag = true;
		} else {
			flag = false;
		}
		return flag;
	}

}
