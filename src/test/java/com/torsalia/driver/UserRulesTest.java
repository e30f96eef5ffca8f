package com.torsalia.driver;

import static org.junit.Assert.*;

import com.torsalia.AppTestRunner;
import com.torsalia.bean.UserData;
import com.torsalia.utils.CST;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class UserRulesTest {
    /** Only gender 1 is 先生; the full name is empty without a name; the phone hides its middle four digits. */
    @Test
    public void userNames() {
        UserData u = new UserData();
        assertEquals("", u.FullName());
        assertEquals("女士", u.GenderName());
        u.Name = "王";
        u.Gender = 2;
        assertEquals("王女士", u.FullName());
        u.Gender = CST.GENDER_MALE;
        assertEquals("王先生", u.FullName());
        u.Name = "";
        assertEquals("", u.FullName());
        assertEquals("", u.phoneDisplay());
        u.Phone = "13812345678";
        assertEquals("138****5678", u.phoneDisplay());
        u.Phone = "010123";
        assertEquals("010123", u.phoneDisplay());
    }

    /** ID numbers: 18 characters, month 01–12, day up to 31, last a digit or x; passports: G, S, D, 14, 15, P., S., D. then 7–8 digits. */
    @Test
    public void idAndPassportPatterns() {
        for (String ok : new String[]{"11010519491231002X", "130203198001310018", "11010520001001123x"})
            assertTrue(ok, ok.matches(CST.CHECK_ID_CARD));
        for (String bad : new String[]{"01010519491231002X", "11010509491231002X", "110105194913310021",
                "110105194900310021", "110105194912321002", "110105194912|11002", "11010519491231002Y", "1101051949123100"})
            assertFalse(bad, bad.matches(CST.CHECK_ID_CARD));
        for (String ok : new String[]{"G1234567", "S12345678", "D1234567", "141234567", "1512345678", "P.1234567", "S.12345678", "D.1234567"})
            assertTrue(ok, ok.matches(CST.CHECK_PASSPAORT_ID));
        for (String bad : new String[]{"P1234567", "E12345678", "G123456", "G123456789", "161234567", "G.1234567", "g1234567"})
            assertFalse(bad, bad.matches(CST.CHECK_PASSPAORT_ID));
    }
}
