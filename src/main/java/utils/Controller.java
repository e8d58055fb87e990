/*
 * Holds one static, unsynchronized int; tests set it from 0 to 12 before sorting.
 */
package utils;

/**
 * Shared state of the app. choice_karine picks the tariff that Operator.compareTo sorts by.
 */
public class Controller {

	public static int choice_karine;
}
