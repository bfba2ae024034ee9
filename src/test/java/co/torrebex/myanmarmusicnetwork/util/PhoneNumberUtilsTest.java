/*
 * Checks checkPhoneNumber, accepting a 09 number and a +959 number and refusing numbers that
 * differ from these by one change.
 */
package co.torrebex.myanmarmusicnetwork.util;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PhoneNumberUtilsTest {

    @Test
    public void acceptsLocalAndInternationalMyanmarNumbers() {
        assertTrue(PhoneNumberUtils.checkPhoneNumber("092345678"));
        assertTrue(PhoneNumberUtils.checkPhoneNumber("+959765432100"));
    }

    @Test
    public void refusesShortWrongPrefixOrUnprefixedNumbers() {
        // 09234567 is the accepted 092345678 with a digit dropped; 091234567 has the right length
        // but 1 after 09; +958 and 959 break the international prefix.
        assertFalse(PhoneNumberUtils.checkPhoneNumber("09234567"));
        assertFalse(PhoneNumberUtils.checkPhoneNumber("091234567"));
        assertFalse(PhoneNumberUtils.checkPhoneNumber("+958765432100"));
        assertFalse(PhoneNumberUtils.checkPhoneNumber("959765432100"));
    }
}
