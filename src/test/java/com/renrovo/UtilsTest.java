/*
 * Calls spin 500 times on nested spintax to collect every result: three choices for the first
 * group times two for the second, one of them empty, make six. Text with a bare bar and no braces
 * comes back unchanged.
 */
package com.renrovo;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.HashSet;
import java.util.Set;

public class UtilsTest {

    @Test
    public void spinPicksEveryChoiceOfNestedSpintax() {
        Set<String> seen = new HashSet<String>();
        for (int i = 0; i < 500; i++) {
            seen.add(Utils.spin("{Hi|{Good|Nice} day}, {Ann|}!"));
        }
        assertEquals(new HashSet<String>(java.util.Arrays.asList("Hi, Ann!", "Good day, Ann!", "Nice day, Ann!",
                "Hi, !", "Good day, !", "Nice day, !")), seen);
        assertEquals("No spintax | here", Utils.spin("No spintax | here"));
    }
}
