/*
 * Checks Myanmar mobile numbers: checkPhoneNumber strips a leading "09" or "+959" and passes the
 * rest to checkNumber, which tests the first digit and the length.
 */
package co.torrebex.myanmarmusicnetwork.util;

public class PhoneNumberUtils {

    /**
     * Accepts numbers that start with 2, 3, 4, 5, 6, 7 or 9 and have at least 7 digits; a leading
     * 0, 1 or 8 fails, as does an empty string.
     */
    public static boolean checkNumber(String number) {
        if (number.startsWith("2") ||
                number.startsWith("3") ||
                number.startsWith("4") ||
                number.startsWith("5") ||
                number.startsWith("6") ||
                number.startsWith("7") ||
                number.startsWith("9")) {
            if (number.length() >= 7) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static boolean checkPhoneNumber(String phoneNumber) {

        // Inputs of 8 characters or fewer fail. For example "09712345678" leaves "712345678",
        // which starts with 7 and is 9 long, so it passes.
        if (phoneNumber.length() > 8) {
            String separatedNumber = "";
            if (phoneNumber.startsWith("0")) {
                // The pattern matches "09" only at the start. Everything after it is checked.
                if (phoneNumber.split("^[0][9]", 2).length < 2) {
                    return false;
                }
                //Remove 09
                separatedNumber = phoneNumber.split("^[0][9]", 2)[1];
            } else if (phoneNumber.startsWith("+")) {
                // A "+" that is not followed by "959" gives a one-part split and fails.
                if (phoneNumber.split("^[+][9][5][9]", 2).length < 2) {
                    return false;
                }

                //Remove +959
                separatedNumber = phoneNumber.split("^[+][9][5][9]", 2)[1];
            }

            // Input starting with neither "0" nor "+" leaves the prefix-stripped number empty,
            // which checkNumber rejects.
            return checkNumber(separatedNumber);
        }

        return false;
    }

}
